/*
 * Empty abstract WebViewClient base for subclasses to extend; it overrides no callbacks.
 */
package app.web

import android.webkit.WebViewClient

abstract class BaseWebViewClient : WebViewClient()
