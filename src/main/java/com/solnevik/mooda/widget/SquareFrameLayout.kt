/*
 * FrameLayout measured with its width spec in both directions, so the parent's height spec never
 * affects its size; with an exact width of 200 px it measures 200 by 200 px.
 */
package com.solnevik.mooda.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class SquareFrameLayout @JvmOverloads constructor(context: Context,
                                                  attrs: AttributeSet? = null,
                                                  defStyleAttr: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Every branch makes the same call, so comparing the packed spec values, which mix mode
        // and size bits, does not change the result.
        when {
            widthMeasureSpec < heightMeasureSpec -> {
                super.onMeasure(widthMeasureSpec, widthMeasureSpec)
            }
            widthMeasureSpec > heightMeasureSpec -> {
                super.onMeasure(widthMeasureSpec, widthMeasureSpec)
            }
            else -> {
                super.onMeasure(widthMeasureSpec, widthMeasureSpec)
            }
        }
    }
}
