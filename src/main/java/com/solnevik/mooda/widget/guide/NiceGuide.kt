package com.solnevik.mooda.widget.guide

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

/**
 * One step of a first-use guide: dims the screen, redraws the anchor view in place (or the given
 * image over it) and shows the layoutId hint below (gravity 0), from the middle (1) or above (2)
 * the anchor. A tap anywhere removes the guide and runs the callback.
 */
class NiceGuide private constructor(private val activity: Activity) {

    var layoutId: Int = 0
    var gravity: Int = 0

    fun into(anchor: View, anchorImageRes: Int, onDone: () -> Unit = NiceGuideIntoLambda) {
        val decor = activity.window.decorView as? ViewGroup ?: return
        if (anchor.width == 0 || anchor.height == 0) return
        val location = IntArray(2)
        anchor.getLocationInWindow(location)

        val guideLayout = NiceGuideLayout(activity)
        guideLayout.anchorX = location[0]
        guideLayout.anchorY = location[1]
        guideLayout.anchorWidth = anchor.width
        guideLayout.anchorHeight = anchor.height
        guideLayout.gravity = gravity

        val anchorCopy = ImageView(activity)
        anchorCopy.tag = "anchorView"
        if (anchorImageRes != 0) {
            anchorCopy.setImageResource(anchorImageRes)
        } else {
            val bitmap = Bitmap.createBitmap(anchor.width, anchor.height, Bitmap.Config.ARGB_8888)
            anchor.draw(Canvas(bitmap))
            anchorCopy.setImageBitmap(bitmap)
        }
        guideLayout.addView(anchorCopy, FrameLayout.LayoutParams(anchor.width, anchor.height))

        if (layoutId != 0) {
            val mask = LayoutInflater.from(activity).inflate(layoutId, guideLayout, false)
            mask.tag = "maskView"
            guideLayout.addView(mask)
        }

        guideLayout.setOnClickListener {
            decor.removeView(guideLayout)
            onDone()
        }
        decor.addView(
            guideLayout,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }

    companion object {
        fun from(activity: Activity): NiceGuide = NiceGuide(activity)
    }
}
