/*
 * Connects WebView file-upload requests to a system content picker and sends the picked file back.
 * Both chooser hooks store the WebView's callback in a field, then call the subclass's
 * openCustomFileChooser with the accepted MIME types. The companion openFileChooser builds a
 * GET_CONTENT chooser, launches it through ARProxy and passes the result to
 * onActivityResultReceiveValue. That method delivers to the callback for the running SDK level and
 * then clears it, so each request is answered at most once.
 */
package me.simple.webview

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.simple.proxy.ARProxy
import com.simple.proxy.OnResultListener

/**
 * WebChromeClient基类
 */
abstract class NiceWebChromeClient : WebChromeClient() {

    /**
     * Legacy single-Uri callback, set by openFileChooser and cleared after one delivery.
     */
    private var valueCallback: ValueCallback<Uri>? = null
    private var valueCallbackAndroidL: ValueCallback<Array<Uri>>? = null

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
    }

    final override fun openFileChooser(
        uploadFile: ValueCallback<Uri>,
        acceptType: String,
        capture: String
    ) {
        this.valueCallback = uploadFile
        openCustomFileChooser(arrayOf(acceptType))
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        this.valueCallbackAndroidL = filePathCallback
        openCustomFileChooser(fileChooserParams?.acceptTypes)
        // Returning true tells WebView the callback will be answered here, so the stored callback
        // must later get a value or further uploads may stall.
        return true
    }

    /**
     * 打开上传文件框的方法，参数为可接受的MIME-Type
     */
    abstract fun openCustomFileChooser(acceptTypes: Array<String>?)

    private fun onReceiveValue(intent: Intent?, resultCode: Int) {
        if (valueCallback == null) return
        var uri: Uri? = null
        if (intent != null && resultCode == Activity.RESULT_OK) {
            uri = intent.data
        }
        // A cancelled pick or missing data delivers null; clearing the field afterwards turns any
        // later result into a no-op.
        valueCallback!!.onReceiveValue(uri)
        valueCallback = null
    }

    private fun onReceiveValueAndroidL(intent: Intent?, resultCode: Int) {
        if (valueCallbackAndroidL == null) return
        var uri: Uri? = null
        if (intent != null && resultCode == Activity.RESULT_OK) {
            uri = intent.data
        }
        // On cancel an empty array is passed instead of a single null element.
        if (uri != null) {
            valueCallbackAndroidL!!.onReceiveValue(arrayOf(uri))
        } else {
            valueCallbackAndroidL!!.onReceiveValue(arrayOf())
        }
        valueCallbackAndroidL = null
    }

    fun onActivityResultReceiveValue(intent: Intent?, resultCode: Int) {
        // The callback is chosen by the running SDK level, not by which hook stored one, so a
        // callback stored under the other level is skipped.
        if (Build.VERSION.SDK_INT >= 21) {
            onReceiveValueAndroidL(intent, resultCode)
        } else {
            onReceiveValue(intent, resultCode)
        }
    }


    companion object {
        private const val CHOOSER_FILE_CODE = 1101

        fun openFileChooser(
            activity: FragmentActivity,
            webChromeClient: NiceWebChromeClient,
            title: String,
            acceptTypes: Array<String>?,
            mimeType: String? = "image/*"
        ) {
            val i = Intent(Intent.ACTION_GET_CONTENT)
            i.addCategory(Intent.CATEGORY_OPENABLE)
            // For example, ["image/png, image/jpeg", ".pdf"] gives [image/png, image/jpeg]; ".pdf"
            // is dropped because it has no slash.
            val types = acceptTypes?.flatMap { it.split(",") }?.map { it.trim() }?.filter { it.contains("/") }
            i.type = when {
                types.isNullOrEmpty() -> mimeType
                types.size == 1 -> types[0]
                else -> "*/*"
            }
            if (types != null && types.size > 1 && Build.VERSION.SDK_INT >= 19) {
                i.putExtra(Intent.EXTRA_MIME_TYPES, types.toTypedArray())
            }
            val chooserIntent = if (Build.VERSION.SDK_INT >= 21) {
                Intent(Intent.ACTION_CHOOSER).apply {
                    putExtra(Intent.EXTRA_INTENT, i)
                    putExtra(Intent.EXTRA_TITLE, title)
                }
            } else {
                Intent.createChooser(i, title)
            }
            ARProxy.with(activity).putExtras(chooserIntent).getResult(CHOOSER_FILE_CODE,
                object : OnResultListener {
                    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                        // Results for other request codes are ignored.
                        if (requestCode != CHOOSER_FILE_CODE) return
                        webChromeClient.onActivityResultReceiveValue(data, resultCode)
                    }
                }
            )
        }
    }

}
