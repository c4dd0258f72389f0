package me.simple.webview

import android.webkit.WebViewClient

/**
 * WebViewClient基类
 */
abstract class NiceWebViewClient : WebViewClient() {
}
