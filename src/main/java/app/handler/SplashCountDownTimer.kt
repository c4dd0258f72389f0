package app.handler

import android.os.CountDownTimer
import com.solnevik.mooda.activities.SplashActivity

/**
 * 启动页倒计时，结束后跳转
 * @property activity SplashActivity
 * @param activity SplashActivity
 * @param millis Long
 */
class SplashCountDownTimer(private val activity:SplashActivity,millis:Long):CountDownTimer(millis,1000){
    /**
     * With millis 3000, navigation happens after about 3 s; the ticks every 1000 ms do nothing.
     */
    override fun onFinish() {
        activity.navigateNext()
    }

    override fun onTick(millisUntilFinished: Long) {
    }
}
