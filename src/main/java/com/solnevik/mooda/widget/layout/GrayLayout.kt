/*
 * A ConstraintLayout that can render itself and all its children in grayscale. setGray puts the
 * view on a hardware layer and either adds or removes a paint that desaturates the composited
 * layer.
 */
package com.solnevik.mooda.widget.layout

import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

class GrayLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * A colour matrix with saturation 0 drops all colour, so anything drawn through this paint
     * comes out gray.
     */
    private val grayPaint: Paint = run {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        val matrix = ColorMatrix()
        matrix.setSaturation(0f)
        val f = ColorMatrixColorFilter(matrix)
        paint.colorFilter = f
        paint
    }


    /**
     * Both branches keep the hardware layer. Passing a null paint only drops the gray filter.
     */
    fun setGray(isGray: Boolean) {
        if (isGray) setLayerType(LAYER_TYPE_HARDWARE, grayPaint) else setLayerType(
            LAYER_TYPE_HARDWARE, null
        )
    }
}
