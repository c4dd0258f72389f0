/*
 * Shows the splash layout for three seconds, then opens the main screen and closes itself.
 * initData starts a CountDownTimer of 3000 ms that ticks every 1000 ms without acting on the
 * ticks. onDestroy cancels the timer and clears the field, so a splash destroyed early does not
 * launch the main screen.
 */
package com.solnevik.mooda.ui

import android.os.Bundle
import android.os.CountDownTimer

import com.jaeger.library.StatusBarUtil
import com.solnevik.mooda.R
import com.solnevik.mooda.base.BaseActivity

class SplashActivity : BaseActivity() {

    private var mCountDownTimer: CountDownTimer? = null

    override val layoutId: Int get() {
        return R.layout.activity_splash
    }

    override fun initView() {
    }

    override fun initListener() {
    }

    override fun initData() {
        startTimer()
    }

    override fun onPrepare(savedInstanceState: Bundle?) {
        super.onPrepare(savedInstanceState)
        StatusBarUtil.setTranslucent(this)
    }

    private fun startTimer() {
        mCountDownTimer = object : CountDownTimer(3000, 1000){
            override fun onTick(millisUntilFinished: Long) {
            }

            // Runs once the 3000 ms have elapsed, and finishing here keeps the splash out of the
            // back stack.
            override fun onFinish() {
                MainActivity.start(mContext)
                finish()
            }
        }
        mCountDownTimer!!.start()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mCountDownTimer != null) {
            mCountDownTimer?.cancel()
            mCountDownTimer = null
        }
    }
}
