/*
 * Gives every instance a bundled font from assets and removes extra font padding; if loading
 * fails, the default typeface stays and the error is only printed.
 */
package com.solnevik.mooda.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class FontTextView : AppCompatTextView {
    constructor(context: Context) : super(context) {
        try {
            // The font is read from assets again for each view created.
            val fontFace = Typeface.createFromAsset(this.context.assets, "fonts/sy_songti.otf")
            typeface = fontFace
            includeFontPadding = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        try {
            val fontFace = Typeface.createFromAsset(this.context.assets, "fonts/sy_songti.otf")
            typeface = fontFace
            includeFontPadding = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
