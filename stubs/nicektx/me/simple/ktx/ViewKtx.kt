/** Stand-in for NiceKTX view helpers (not served): visibility shortcuts, plain and debounced click listeners. */
package me.simple.ktx

import android.annotation.SuppressLint
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

/** Plain click listener: every tap runs [block]. */
@Suppress("UNCHECKED_CAST")
fun <T : View> T.click(block: (T) -> Unit) {
    setOnClickListener { block(it as T) }
}

/** Click listener that ignores taps coming within [interval] ms of the last accepted one. */
@Suppress("UNCHECKED_CAST")
fun <T : View> T.singleClick(interval: Int = 300, block: (T) -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (last != 0L && now - last < interval) return@setOnClickListener
        last = now
        block(it as T)
    }
}

/** Older name of [singleClick]. */
fun <T : View> T.setOnDebounceClickListener(interval: Int = 300, block: (T) -> Unit) =
    singleClick(interval, block)

/** Debounced click listener whose view shrinks a little while pressed and springs back on release. */
@SuppressLint("ClickableViewAccessibility")
fun <T : View> T.setScaleOnTouch(scale: Float = 0.9f, block: (T) -> Unit) {
    setOnTouchListener { v, event ->
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> v.animate().scaleX(scale).scaleY(scale).setDuration(100).start()
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> v.animate().scaleX(1f).scaleY(1f).setDuration(100).start()
        }
        false
    }
    singleClick(block = block)
}
