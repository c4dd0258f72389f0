/** Stand-in for NiceWebView (simplepeng, not served): a WebView with JavaScript and DOM storage on, and release(). */
package me.simple.webview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.webkit.WebView

class NiceWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs) {

    init {
        @SuppressLint("SetJavaScriptEnabled")
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
    }

    /** Detaches the view from its parent and destroys it; the view can't be used afterwards. */
    fun release() {
        (parent as? ViewGroup)?.removeView(this)
        stopLoading()
        removeAllViews()
        destroy()
    }
}
