/*
 * A text view whose instances use a font that initTypeface loads once from assets on a background
 * thread; views created before that load completes keep the default font.
 */
package com.solnevik.mooda.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.simple.spiderman.SpiderMan
import kotlin.concurrent.thread

open class HanTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    companion object {

        @Volatile
        internal var typeface: Typeface? = null

        @SuppressLint("CheckResult")
        fun initTypeface(context: Context) {
            thread {
                try {
                    typeface = Typeface.createFromAsset(context.assets, "fonts/han.ttf")
                } catch (e: Exception) {
                    SpiderMan.show(e)
                }
            }
        }
    }

    init {
        // Companion is named because a plain typeface here means the view's own property.
        Companion.typeface?.let {
            setTypeface(it)
        }
    }
}
