/*
 * Subclasses GifView without adding or overriding anything, so it behaves exactly like a GifView.
 */
package com.solnevik.mooda.widget

import android.content.Context
import android.util.AttributeSet
import com.cunoraz.gifview.library.GifView

/**
 * JvmOverloads generates both the (Context) and (Context, AttributeSet) constructors, and XML
 * layout inflation calls the two-argument one.
 */
class MoodFaceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : GifView(context, attrs) {
}
