/*
 * A round image view kept square by measuring against its width alone.
 */
package com.solnevik.mooda.widget

import android.content.Context
import android.util.AttributeSet
import com.bytedance.sdk.openadsdk.core.widget.RoundImageView

class SquareRImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RoundImageView(
    context, attrs, defStyleAttr
) {


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width spec is passed for both axes, so height follows width whatever the height spec
        // says.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
