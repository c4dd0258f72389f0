/*
 * Abstract WebChromeClient base in which the progress and title callbacks only forward to the
 * platform defaults. The file-chooser callback reads the accept types, leaves filePathCallback
 * untouched and returns true, which tells the WebView the request is handled.
 */
package app.web

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

abstract class BaseWebChromeClient : WebChromeClient() {

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ): Boolean {
        fileChooserParams?.acceptTypes
        return true
    }
}
