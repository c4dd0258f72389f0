/*
 * Shows a full-screen level-up dialog in which the current badge picture shrinks while turning
 * edge-on about its vertical centre line, is swapped for the new badge picture, then turns back to
 * face the viewer at full size. Callers set badgeData and upLevelBadge before showing. The show
 * listener loads the first picture and, after 300 ms, plays both Lottie views and starts the
 * outgoing flip. The end listener of that flip loads the second picture and chains the incoming
 * flip, and dismissing stops whatever animation is on the badge view.
 */
package com.solnevik.mooda.dialogs

import android.content.Context
import android.graphics.Camera
import android.os.Bundle
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.view.animation.Transformation
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.resp.MedalBean
import com.solnevik.mooda.ext.resetView
import me.simple.ktx.singleClick
import com.solnevik.mooda.ext.load

import app.ads.AnimationEndListener

import me.simple.nicedialog.NiceFullScreenDialog

class UpLevelDialog(context: Context) : NiceFullScreenDialog(context) {

    /**
     * Badge shown when the dialog opens; it is read in the show listener, so it must be set before
     * show().
     */
    var badgeData: MedalBean.BadgeData? = null
    /**
     * Badge swapped in when the outgoing flip ends; it is read only at that point.
     */
    var upLevelBadge: MedalBean.BadgeData? = null

    override fun setLayoutRes(): Int {
        return R.layout.dialog_up_level
    }

    override fun onCreateAfter(savedInstanceState: Bundle?) {
        findViewById<ConstraintLayout>(R.id.dialogRootView).singleClick {
            dismiss()
        }

        // Flip the current badge out, then swap in the new picture and flip it back in
        val animSet: AnimationSet = AnimationSet(true).apply {
            // Shrinks from 1 to 0.8 around the view centre, which is where the incoming scale
            // starts, so the size does not jump at the swap.
            val scaleAnimation = ScaleAnimation(
                1f,
                0.8f,
                1f,
                0.8f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            )
            val rotate3dOutAnimation = Rotate3dOutAnimation()
            addAnimation(scaleAnimation)
            addAnimation(rotate3dOutAnimation)
            // Holds the view edge-on at 0.8 after these 150 ms, so the old picture does not snap
            // back into view before the new one turns in.
            fillAfter = true
            duration = 150
            setAnimationListener(AnimationEndListener {
                // The view is edge-on at this moment, so the picture change is not seen.
                findViewById<ImageView>(R.id.ivAnimBadge).load(upLevelBadge?.picture)
                val animSetIn: AnimationSet = AnimationSet(true).apply {
                    val inScaleAnimation =
                        ScaleAnimation(
                            0.8f,
                            1f,
                            0.8f,
                            1f,
                            Animation.RELATIVE_TO_SELF,
                            0.5f,
                            Animation.RELATIVE_TO_SELF,
                            0.5f
                        )
                    val rotate3dInAnimation = Rotate3dInAnimation()
                    addAnimation(inScaleAnimation)
                    addAnimation(rotate3dInAnimation)
                    // The incoming set ends at scale 1 with no rotation, which is the view's own
                    // state, so dropping the transform afterwards shows no change.
                    fillAfter = false
                    duration = 440
                }

                findViewById<ImageView>(R.id.ivAnimBadge).startAnimation(animSetIn)
            })
        }


        setOnShowListener {
            findViewById<ImageView>(R.id.ivAnimBadge).resetView()
            findViewById<ImageView>(R.id.ivAnimBadge).load(badgeData?.picture)
            // The 300 ms delay lets the dialog appear with the old badge before the effects and
            // the flip begin.
            findViewById<ImageView>(R.id.ivAnimBadge).postDelayed({
                findViewById<LottieAnimationView>(R.id.lottieBottom).playAnimation()
                findViewById<LottieAnimationView>(R.id.lottieUp).playAnimation()
                findViewById<ImageView>(R.id.ivAnimBadge).startAnimation(animSet)
            }, 300)
        }

        setOnDismissListener {
            // Clearing as well as cancelling detaches the animation, so the held fill-after
            // transform is not left on the view.
            findViewById<ImageView>(R.id.ivAnimBadge).animation?.cancel()
            findViewById<ImageView>(R.id.ivAnimBadge).clearAnimation()
        }
    }

    /**
     * Turns the view from facing the viewer (0 degrees) to edge-on (-90 degrees) about its
     * vertical centre, so the picture is gone by the last frame.
     */
    inner class Rotate3dOutAnimation : Animation() {
        var pivotX = 0f
        var pivotY = 0f
        val camera = Camera()
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            val matrix = t.matrix
            //相机位置，用作改变动画起始点的，默认是0，0 是在左上角，假设此处是50，50，则默认图片就会从中间开始
            camera.save()
            //翻转Y轴进行翻转
            // 可以将interpolatedTime理解为观察者看到的时间，一开始观察者自然看到的是最开始的点
            camera.rotateY(-90 * interpolatedTime)
            // Camera rotation is about the origin. Translating by minus the pivot before it and
            // plus the pivot after it makes the turn happen about the centre: a 200x100 view turns
            // about (100, 50).
            camera.getMatrix(matrix)
            matrix.preTranslate(-pivotX, -pivotY)
            matrix.postTranslate(pivotX, pivotY)
            // restore undoes this frame's rotateY, so each frame starts again from the base
            // rotation instead of adding up.
            camera.restore()
        }

        override fun initialize(width: Int, height: Int, parentWidth: Int, parentHeight: Int) {
            super.initialize(width, height, parentWidth, parentHeight)
            pivotX = width * 1F / 2F
            pivotY = height * 1F / 2F
        }
    }

    /**
     * Uses the same projection as the outgoing class, but initialize leaves a 90 degree turn on
     * the camera, so each frame is 90 - 90*t: edge-on at t=0 and facing at t=1.
     */
    inner class Rotate3dInAnimation : Animation() {
        var pivotX = 0f
        var pivotY = 0f
        val camera = Camera()
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            val matrix = t.matrix
            //相机位置，用作改变动画起始点的，默认是0，0 是在左上角，假设此处是50，50，则默认图片就会从中间开始
            camera.save()
            //翻转Y轴进行翻转
            // 可以将interpolatedTime理解为观察者看到的时间，一开始观察者自然看到的是最开始的点
            camera.rotateY(-90 * interpolatedTime)
            camera.getMatrix(matrix)
            matrix.preTranslate(-pivotX, -pivotY)
            matrix.postTranslate(pivotX, pivotY)
            camera.restore()
        }

        override fun initialize(width: Int, height: Int, parentWidth: Int, parentHeight: Int) {
            super.initialize(width, height, parentWidth, parentHeight)
            pivotX = width * 1F / 2F
            pivotY = height * 1F / 2F
            // This is applied outside save/restore, so it stays as the camera's base rotation for
            // every frame.
            camera.rotateY(90F)
        }
    }
}
