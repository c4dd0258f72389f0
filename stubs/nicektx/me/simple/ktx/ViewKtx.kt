/** Stand-in for NiceKTX view helpers (not served): visibility shortcuts and debounced click listeners. */
package me.simple.ktx

import android.os.SystemClock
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
