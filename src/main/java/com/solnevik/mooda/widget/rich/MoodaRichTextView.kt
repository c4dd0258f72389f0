/*
 * An empty subclass of RichTextView that passes all three constructor forms straight to it.
 */
package com.solnevik.mooda.widget.rich

import android.content.Context
import android.util.AttributeSet
import com.sendtion.xrichtext.RichTextView

class MoodaRichTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RichTextView(context, attrs, defStyleAttr) {
}
