/*
 * An edit text that uses a shared font, loaded once off the main thread, and stops its parent from
 * intercepting touches while it is pressed or dragged.
 */
package com.solnevik.mooda.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText
import com.simple.spiderman.SpiderMan
import kotlin.concurrent.thread

open class HanEditText : AppCompatEditText {

    companion object {

        /**
         * Volatile, so a font written by the loader thread is seen by views built on the main
         * thread. This field is separate from HanTextView's, so each class needs its own
         * initTypeface call.
         */
        @Volatile
        private var typeface: Typeface? = null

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
        // Qualified with Companion because a bare typeface would resolve to the view's own
        // property. Views built before loading finishes keep the default font and are not updated
        // later.
        Companion.typeface?.let {
            setTypeface(it)
        }
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            // Asking the parent not to intercept on down and move lets text be scrolled or
            // selected inside a scrolling container; up hands touches back to the parent.
            MotionEvent.ACTION_DOWN -> parent.requestDisallowInterceptTouchEvent(true)
            MotionEvent.ACTION_MOVE -> parent.requestDisallowInterceptTouchEvent(true)
            MotionEvent.ACTION_UP -> parent.requestDisallowInterceptTouchEvent(false)
        }
        return super.onTouchEvent(event)
    }
}
