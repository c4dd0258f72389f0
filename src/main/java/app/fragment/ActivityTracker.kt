/*
 * Counts started activities app-wide to catch the moment the app becomes visible again and run the
 * password check. onActivityStarted tests the count before incrementing, and onActivityStopped
 * decrements it.
 */
package app.fragment

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.solnevik.mooda.activities.PasswordActivity
import com.solnevik.mooda.activities.SplashActivity
import com.solnevik.mooda.base.BaseActivity
import com.solnevik.mooda.utils.checkPwdIsOpen

class ActivityTracker : Application.ActivityLifecycleCallbacks {

    /**
     * Zero means no activity is started; the tracker must be registered before any activity starts
     * to stay balanced.
     */
    var startedCount: Int = 0

    override fun onActivityCreated(activity: Activity, s: Bundle?) {

    }

    override fun onActivityStarted(activity: Activity) {
        // 全局检测加锁，当没有任何可视的Activity时再启动Activity，就检查加锁
        if (startedCount == 0 &&
            !(activity is SplashActivity) &&
            !(activity is PasswordActivity) &&
            activity is BaseActivity
        ) {
            // Splash, password and non-BaseActivity screens are skipped.
            activity.checkPwdIsOpen()
        }
        startedCount++
    }

    override fun onActivityResumed(activity: Activity) {

    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {
        startedCount--
    }

    override fun onActivitySaveInstanceState(activity: Activity, s: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }
}
