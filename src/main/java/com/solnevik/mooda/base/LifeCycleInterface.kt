/*
 * Tracks how many activities are currently started, so it can tell when the app comes back to the
 * foreground. On that transition it asks checkPwdIsOpen to handle the password check. This only
 * works if the callbacks are registered before any activity starts, so every start is matched by a
 * stop.
 */
package com.solnevik.mooda.base

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.solnevik.mooda.activities.PasswordActivity
import com.solnevik.mooda.activities.SplashActivity
import com.solnevik.mooda.utils.checkPwdIsOpen

class LifeCycleInterface : Application.ActivityLifecycleCallbacks {

    /**
     * Raised in onActivityStarted and lowered in onActivityStopped, so it is zero only when no
     * activity is visible. For example, A starts (1), B starts (2), A stops (1): the count never
     * reaches 0, so no check runs.
     */
    private var activityFrontCount = 0

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        // The count is checked before it is raised, so only the first start after every activity
        // has stopped counts. Splash and password screens are skipped so the check does not run
        // again on the screen that does the checking.
        if (activityFrontCount == 0) {//从后台回到前台
            if(activity !is SplashActivity && activity !is PasswordActivity && activity is BaseActivity) {
                checkPwdIsOpen(activity)
            }
        }
        activityFrontCount++
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        activityFrontCount--
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
