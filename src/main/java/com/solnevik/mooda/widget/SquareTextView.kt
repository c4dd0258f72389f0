/*
 * A text view kept square by measuring both axes with the width spec.
 */
package com.solnevik.mooda.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class SquareTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height spec is dropped, so a wrap_content or fixed height has no effect.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
