/*
 * Full-screen dialog that reveals a badge. When it is shown, it loads the badge picture, makes the
 * image visible, plays the Lottie view and runs a combined grow-and-spin animation on the image.
 * The badge field is read inside the show listener, so it must be set before show(). Dismissing
 * hides the image and clears its animation, so the next show starts from scratch. A tap anywhere
 * on the root view dismisses the dialog.
 */
package com.solnevik.mooda.dialogs

import android.content.Context
import android.graphics.Camera
import android.os.Bundle
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.view.animation.Transformation
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.resp.MedalBean
import me.simple.ktx.gone
import me.simple.ktx.singleClick
import me.simple.ktx.visible
import com.solnevik.mooda.ext.load
import me.simple.nicedialog.NiceFullScreenDialog
import app.ads.AnimationEndListener

class GetBadgeDialog(
    context: Context
) : NiceFullScreenDialog(context) {
    var badge:MedalBean.BadgeData?=null
    override fun setLayoutRes(): Int {
        return 2131492952
    }


    override fun onCreateAfter(savedInstanceState: Bundle?) {
        findViewById<ConstraintLayout>(R.id.dialogRootView).singleClick {
            dismiss()
        }
        // Grows from nothing to full size about the view's own centre, because both pivots are 0.5
        // relative to self; a 200 px image starts as a point at (100, 100).
        val scale= ScaleAnimation(0f,1f,0f,1f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f)
        // Passing true shares this set's interpolator with both children, and the 800 ms duration
        // set on it applies to them too, so the scale and the flip run in step.
        val animationSet = AnimationSet(true)
        animationSet.duration=800
        animationSet.interpolator=AccelerateDecelerateInterpolator()


        animationSet.addAnimation(scale)
        animationSet.addAnimation(FlipAnimation())

        setOnShowListener {
            findViewById<ImageView>(R.id.ivAnimBadge).load(badge?.picture)
            findViewById<ImageView>(R.id.ivAnimBadge).visible()
            findViewById<LottieAnimationView>(R.id.lottieView).playAnimation()
            animationSet.setAnimationListener(AnimationEndListener {

            })
            findViewById<ImageView>(R.id.ivAnimBadge).startAnimation(animationSet)
        }
        setOnDismissListener {
            findViewById<ImageView>(R.id.ivAnimBadge).gone()
            findViewById<ImageView>(R.id.ivAnimBadge).clearAnimation()
        }
    }

    inner class FlipAnimation : Animation() {

        private var pivotX = 0f
        private var pivotY = 0f
        private var camera = Camera()

        override fun applyTransformation(interpolatedTime: Float, transformation: Transformation) {
            val matrix = transformation.matrix
            camera.save()
            // 720 degrees over the run gives two full turns about the Y axis; at interpolatedTime
            // 0.5 the image has turned 360 degrees and faces the front again.
            camera.rotateY(720 * interpolatedTime)
            camera.getMatrix(matrix)
            // The pre-translate and post-translate pair moves the centre of rotation from the
            // view's top-left corner to its middle.
            matrix.preTranslate(-pivotX, -pivotY)
            matrix.postTranslate(pivotX, pivotY)
            camera.restore()
        }

                override fun initialize(width: Int, height: Int, parentWidth: Int, parentHeight: Int) {
                    super.initialize(width, height, parentWidth, parentHeight)
                    // The pivots come from the animated view's own size, so a 120 by 80 view turns
                    // about (60, 40).
                    pivotX = width / 2f
                    pivotY = height / 2f

        }
    }
}
