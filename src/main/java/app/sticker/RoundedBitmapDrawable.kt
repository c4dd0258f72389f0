/*
 * Draws a bitmap clipped to a rounded rectangle that fills its bounds. The corner radius defaults
 * to 8 dp, converted through the app instance.
 */
package app.sticker

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable

import com.solnevik.mooda.App

import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * 圆角Bitmap
 */
class RoundedBitmapDrawable(
    resources: Resources,
    bitmap: Bitmap,
    private val cornerRadius: Float = AutoSizeUtils.dp2px(
        App.instance!!,
        8f
    ).toFloat(), //圆角的弧度
) :
    BitmapDrawable(resources, bitmap) {

    private val clipPath = Path()

    override fun draw(canvas: Canvas) {

        // The path is rebuilt on each draw so the clip follows the current bounds.
        clipPath.rewind()
        clipPath.addRoundRect(
            RectF(bounds),
            cornerRadius,
            cornerRadius,
            Path.Direction.CCW
        )
        // Saving and restoring keep the clip to this bitmap, so later drawing on the canvas is not
        // clipped.
        val saveCount = canvas.save()
        canvas.clipPath(clipPath)
        super.draw(canvas)
        canvas.restoreToCount(saveCount)
    }


}
