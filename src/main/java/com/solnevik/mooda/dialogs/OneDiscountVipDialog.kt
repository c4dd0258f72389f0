/*
 * Shows a dialog that the back key cannot dismiss. The close icon shrinks and fades the root view,
 * then dismisses the dialog. The get button and the content image both open DonateActivity with
 * the same source label and then dismiss at once. The views are looked up by findViewById the
 * first time the click setup uses them.
 */
package com.solnevik.mooda.dialogs

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation

import app.ads.AnimationEndListener

import me.simple.nicedialog.NiceDialog

import com.solnevik.mooda.R
import com.solnevik.mooda.activities.vip.DonateActivity

import me.simple.ktx.singleClick

class OneDiscountVipDialog(context: Context) : NiceDialog(context) {
    private val dialogRootView by lazy { findViewById<View>(R.id.root_view) }
    private val ivClose by lazy { findViewById<View>(R.id.iv_close) }
    private val btnGet by lazy { findViewById<View>(R.id.btn_get) }
    private val ivContent by lazy { findViewById<View>(R.id.iv_content) }

    override fun onCreateAfter(bundle: Bundle?) {
        //禁用返回键
        setCancelable(false)
        // The scale pivot sits at 90% of the view's own width and height, so the view shrinks from
        // full size to 20% toward a point near its bottom-right corner.
        ivClose.singleClick { _ ->
            //执行退出动画
            val scaleAnimation =
                ScaleAnimation(
                    1f,
                    0.2f,
                    1f,
                    0.2f,
                    Animation.RELATIVE_TO_SELF,
                    0.9f,
                    Animation.RELATIVE_TO_SELF,
                    0.9f
                )

            val alphaAnim = AlphaAnimation(1f, 0f)

            // Passing true makes both animations share one interpolator, and the 500 ms duration
            // set on the set applies to the scale and the fade alike.
            val animationSet = AnimationSet(true).apply {
                addAnimation(scaleAnimation)
                addAnimation(alphaAnim)
                duration = 500L
                // The dismiss call waits for the animation to end, because dismissing at once
                // would remove the window before the exit animation could be seen.
                setAnimationListener(AnimationEndListener { this@OneDiscountVipDialog.dismiss() })
            }
            dialogRootView.startAnimation(animationSet)
        }
        btnGet.singleClick {
            // The same fixed label is passed from both entry points, so DonateActivity cannot tell
            // which view was tapped.
            DonateActivity.start(context, "老用户弹窗")
            dismiss()
        }
        ivContent.singleClick {
            DonateActivity.start(context, "老用户弹窗")
            dismiss()
        }
    }

    override fun setLayoutRes() = R.layout.dialog_one_discount_vip

    /**
     * The dialog dims the window behind it only lightly.
     */
    override fun setDimAmount() = 0.2f
}
