/*
 * Non-cancelable welcome offer that shows a live countdown to local midnight and sends the user to
 * DonateActivity from either the button or the content image. countdownTask is posted on tvHour
 * when the dialog is created, reposts itself every second, and is removed in onDetachedFromWindow.
 * The close icon plays a shrink-and-fade animation before the dialog goes away.
 */
package com.solnevik.mooda.dialogs

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.widget.TextView
import app.ads.AnimationEndListener
import com.solnevik.mooda.R
import com.solnevik.mooda.activities.vip.DonateActivity
import me.simple.ktx.click
import me.simple.nicedialog.NiceDialog

/**
 *
 * 文件描述: 新用户福利 弹窗
 */
class NewUserWelfareDialog(context:Context):NiceDialog(context) {
    override fun setLayoutRes(): Int = R.layout.dialog_new_user_welfare

    private val dialogRootView: View by lazy {
        findViewById(R.id.rootView)
    }

    private val ivClose: View by lazy {
        findViewById(R.id.ivClose)
    }

    private val btnGet:View  by lazy {
        findViewById(R.id.btnGet)
    }

    private val ivContent:View by lazy {
        findViewById(R.id.ivContent)
    }

    private val tvHour:TextView by lazy {
        findViewById(R.id.tvHour)
    }

    private val tvMinute:TextView by lazy {
        findViewById(R.id.tvMinute)
    }

    private val tvSecond:TextView by lazy {
        findViewById(R.id.tvSecond)
    }

    /**
     * Holds the last full HH:MM:SS string written by countdownTask; empty until the first tick.
     */
    var countdownText:String=""

    /** Shows the time left until midnight in tvHour/tvMinute/tvSecond and runs again a second later. */
    val countdownTask: Runnable = object : Runnable {
        override fun run() {
            val now = java.util.Calendar.getInstance()
            // Seconds left today: at 22:30:15 that is 86400 − 81015 = 5385, shown as 01:29:45; at
            // exactly midnight it shows 24:00:00.
            val left = (24 * 3600 - (now.get(java.util.Calendar.HOUR_OF_DAY) * 3600 + now.get(java.util.Calendar.MINUTE) * 60 + now.get(java.util.Calendar.SECOND)))
            countdownText = "%02d:%02d:%02d".format(left / 3600, left / 60 % 60, left % 60)
            tvHour.text = "%02d".format(left / 3600)
            tvMinute.text = "%02d".format(left / 60 % 60)
            tvSecond.text = "%02d".format(left % 60)
            tvHour.postDelayed(this, 1000)
        }
    }

    override fun onCreateAfter(savedInstanceState: Bundle?) {
        setCancelable(false)

        ivClose.click {
            // Shrinks to 20% around a pivot at 90% of the view's width and height while fading
            // out, both over 500 ms.
            val scaleAnimation = ScaleAnimation(1.0f, .2f, 1.0f, .2f, ScaleAnimation.RELATIVE_TO_SELF, .9f,
                ScaleAnimation.RELATIVE_TO_SELF, .9f
            )
            val alphaAnimation = AlphaAnimation(1.0f, 0.0f)
            val animationSet = AnimationSet(true)
            animationSet.addAnimation(scaleAnimation)
            animationSet.addAnimation(alphaAnimation)
            animationSet.duration = 500
            // dismiss is run through AnimationEndListener rather than directly, so the dialog
            // stays up while the 500 ms animation plays.
            animationSet.setAnimationListener(AnimationEndListener { dismiss() })
            dialogRootView.startAnimation(animationSet)

        }

        btnGet.click {
            DonateActivity.start(context, "新用户弹窗")
            dismiss()
        }
        ivContent.click {
            DonateActivity.start(context, "新用户弹窗")
            dismiss()
        }
        tvHour.post(countdownTask)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the once-a-second reposting so the task does not keep updating views after the
        // dialog leaves the window.
        tvHour.removeCallbacks (countdownTask)
    }

    companion object{
        const val DEFAULT_NUM=0
    }
}
