/*
 * BitmapDrawable that draws its bitmap clipped to a rounded rectangle covering its bounds, with
 * the radius defaulting to 8dp converted to pixels through AutoSizeUtils.
 */
package com.solnevik.mooda.widget

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import com.solnevik.mooda.App
import me.jessyan.autosize.utils.AutoSizeUtils

class WallpaperDrawable(
    res: Resources?,
    bitmap: Bitmap?,
    val radius: Float = AutoSizeUtils.dp2px(App.get(), 8f).toFloat()
) : BitmapDrawable(res, bitmap) {

    private val mPath = Path()

    override fun draw(canvas: Canvas) {
        // One path is reused by every draw, and rewind clears it while keeping its storage.
        mPath.rewind()
        mPath.addRoundRect(RectF(bounds), radius, radius, Path.Direction.CCW)
        // Saving and restoring keep the clip limited to this drawable, so later drawing on the
        // same canvas is not clipped.
        val saveCount = canvas.save()
        canvas.clipPath(mPath)
        super.draw(canvas)
        canvas.restoreToCount(saveCount)
    }
}
