/*
 * Subclass of RichTextEditor that adds no behavior, and its three constructors pass their
 * arguments unchanged to the parent's, including the (Context, AttributeSet) form used for XML
 * inflation.
 */
package com.solnevik.mooda.widget

import android.content.Context
import android.util.AttributeSet
import com.sendtion.xrichtext.RichTextEditor

class RichEditorWrapper : RichTextEditor {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )


}
