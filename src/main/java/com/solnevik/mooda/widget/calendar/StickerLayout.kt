/*
 * Draws its children in grayscale while finished is true, and normally otherwise. The grayscale
 * paint is built once in init, and the finished setter invalidates the view so that a change shows
 * at once.
 */
package com.solnevik.mooda.widget.calendar

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.os.Build
import android.util.AttributeSet
import android.widget.LinearLayout

class StickerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {

    private val grayscaleMatrix: ColorMatrix = ColorMatrix()
    private val grayscalePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    var finished:Boolean=false
        set(value) {
            field = value
            invalidate()
        }


    init {
        grayscaleMatrix.setSaturation(0f) // 设置饱和度为0，转换为黑白
        grayscalePaint.setColorFilter(ColorMatrixColorFilter(grayscaleMatrix)) // 设置灰度滤镜
    }


    override fun draw(canvas: Canvas) {
        if (!finished) {
            super.draw(canvas)
            return
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // Children draw into an offscreen layer; restore then composites it through the
            // zero-saturation filter.
            canvas.saveLayer(null, grayscalePaint)
        } else {
            // The flags overload is used below API 21.
            canvas.saveLayer(null, grayscalePaint, Canvas.ALL_SAVE_FLAG)
        }
        super.draw(canvas)
        canvas.restore()
    }

}
