/*
 * Hosts one web page in a NiceWebView and bridges that page to native features. start() passes the
 * url and title as intent extras; initView attaches the lazily built webView with both clients,
 * and initData loads the url or closes the screen when it is missing. Pages reach native code in
 * two ways: links caught in webClient (app schemes opened externally, an image request answered
 * with Base64), and prompt() messages prefixed with __invoke__ that webChromeClient routes to
 * handleJsPrompt. Commands answer the JsPromptResult at once, while later outcomes of sharing and
 * payment reach the page through postJsCallback.
 */
package com.solnevik.mooda.activities

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.webkit.JsPromptResult
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.simple.spiderman.SpiderMan
import com.tendcloud.tenddata.TCAgent
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.base.BaseActivity
import com.solnevik.mooda.beans.event.UpdateDailyTaskEvent
import com.solnevik.mooda.beans.event.UpdateMedalEvent
import app.config.AppConfig
import com.solnevik.mooda.dialogs.PayDialog
import me.simple.ktx.gone
import me.simple.ktx.toast
import me.simple.ktx.visible
import kotlinx.coroutines.launch
import app.coroutine.errors.NetErrorHandler
import com.solnevik.mooda.net.NetHelper
import com.solnevik.mooda.net.RemoteRepo
import me.simple.ktx.logDebug
import app.ads.PayManager
import com.solnevik.mooda.utils.PayUtils
import kotlinx.android.synthetic.main.activity_web_layout.*
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.simple.webview.NiceWebView
import me.simple.webview.NiceWebChromeClient
import me.simple.webview.NiceWebChromeClient.Companion.openFileChooser
import me.simple.webview.NiceWebViewClient
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import timber.log.Timber

/**
 * 通用WebView
 */
class WebActivity : BaseActivity() {

    companion object {

        /**
         * Does nothing for a null or empty url, so callers need not check; any exception from
         * building or starting the intent is printed and shown via SpiderMan instead of being
         * thrown.
         */
        fun start(context: Context, url: String?, title: String?) {
            if (url.isNullOrEmpty()) return
            try {
                val starter = Intent(context, WebActivity::class.java)
                starter.putExtra("url", url)
                starter.putExtra("title", title)
                context.startActivity(starter)
            } catch (e: Exception) {
                e.printStackTrace()
                SpiderMan.show(e)
            }
        }

    }

    // 创建NiceWebView
    private val webView by lazy {
        // Created from the activity on first access in initView; the same instance serves the
        // whole activity and is released in onDestroy.
        NiceWebView(this)
    }

    /**
     * Read once from the launch intent; it is also the reference whose origin onJsPrompt compares
     * page origins against.
     */
    private val url by lazy {
        intent.getStringExtra("url")
    }

    private val title by lazy {
        intent.getStringExtra("title")
    }

    override fun onPrepare(savedInstanceState: Bundle?) {
        com.jaeger.library.StatusBarUtil.setTransparent(this)
        com.jaeger.library.StatusBarUtil.setLightMode(this)
    }

    override fun initData() {
        // Catches launches that bypass start(), which would otherwise leave a blank page.
        if (url.isNullOrEmpty()) {
            toast("url is null")
            finish()
            return
        }
        // The non-null assertion holds because the empty check above returns first.
        webView.loadUrl(url!!)
    }

    override fun initListener() {
        iv_webBack.setOnClickListener { onBackClick(it) }
    }

    override fun initView() {
        webView.webViewClient = webClient
        webView.webChromeClient = webChromeClient
        // A View can have only one parent and addView throws otherwise, so any earlier parent is
        // detached first.
        val parent = (webView.parent)
        if (parent != null) {
            (parent as ViewGroup).removeView(webView)
        }
        web_content.addView(webView)
        if (!title.isNullOrEmpty()) {
            tv_webTitle.text = title
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results to the share SDK so it can complete shares and fire the UMShareListener
        // set in shareWeb.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // Back first walks the page history and only closes the activity when there is none;
        // onBackClick reuses this.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // The web view is released before super.onDestroy, while the activity is still alive.
        webView.release()
        super.onDestroy()
    }

    /** ==================================================== 获取LayoutID ================================================ */

    override val layoutId: Int get() = R.layout.activity_web_layout

    /** ==================================================== 各种点击事件 ================================================ */

    /**
     * 返回上一页或关闭窗口
     */
    private fun onBackClick(view: View) {
        onBackPressed()
    }

    /** ================================================= JS回调 ==================================================== */

    /**
     * JS调用结果回调
     */
    private fun runJsCallback(callback: String?, boolean: Boolean) {
        // Builds a javascript: URL that calls the named global function with true or false, e.g.
        // callback onPaid with true loads javascript:onPaid(true); the name is inserted as given.
        webView.loadUrl("javascript:${callback}($boolean)")
    }

    private fun sendUserInfo(result: JsPromptResult?) {
        // A logged-out user gets a cancelled prompt; past this check user is asserted non-null.
        if (App.instance!!.isLoggedOut) {
            result?.cancel()
            return
        }
        val user = App.instance!!.user!!
        val did = AppConfig.getDeviceId()
        val imei = AppConfig.imei
        // Gson serializes this map into one JSON object string that becomes the prompt's return
        // value.
        val map = hashMapOf("userId" to user.id.toString(),
                "deviceId" to did,
                "idfa" to imei,
                "cid" to "Contoso_Android",
                "version" to "1.9.7",
                "openId" to user.openId,
                "isVip" to user.isVip)
        val userInfo = Gson().toJson(map)
        result?.confirm(userInfo)
    }

    /** ===============================================  H5 ====================================================== */

    private fun openExternal(url: String?) {
        // Uri.parse throws on null and startActivity throws when no app handles the scheme; both
        // are caught and only printed.
        try {
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun sendBase64ToJs(codeStr: String?) {
        // The text is wrapped in single quotes, which standard Base64 never contains; callers
        // remove newlines first so the literal stays on one line.
        webView.loadUrl("javascript:filecodecallback('${codeStr}')")
    }

    private fun callbackImage(path: String?) {
        // The empty handler swallows any failure in the coroutine; only the explicit toasts tell
        // the user.
        launch(CoroutineExceptionHandler { _, _ -> }) {
            withContext(Dispatchers.Default) {
                // decodeFile returns null for unreadable or non-image files; the toast then runs
                // on Main and the block ends without calling the page.
                val originalBitmap = BitmapFactory.decodeFile(path) ?: run {
                    withContext(Dispatchers.Main) { ToastUtils.showShort("图片转base64失败") }
                    return@withContext
                }
                val width = originalBitmap.width
                val height = originalBitmap.height
                var resizeWidth = width
                var resizeHeight = height
                var resize = false
                // Halves both sides together until neither exceeds 1024, keeping the aspect ratio:
                // 3000x2000 becomes 1500x1000, then 750x500; 1024x800 is left unchanged.
                while (resizeWidth > 1024 || resizeHeight > 1024) {
                    resizeWidth /= 2
                    resizeHeight /= 2
                    resize = true

                }
                val resizeBitmap: Bitmap
                if (resize) {
                    resizeBitmap = Bitmap.createScaledBitmap(originalBitmap, resizeWidth, resizeHeight, true)
                } else
                    resizeBitmap = originalBitmap

                val codeStr = try {
                    val os = ByteArrayOutputStream()
                    // PNG is lossless so the quality argument has no effect; output size is
                    // controlled only by the downscale above.
                    resizeBitmap.compress(Bitmap.CompressFormat.PNG, 100, os)
                    val array = os.toByteArray()
                    // Base64.DEFAULT inserts line breaks into the output, which are stripped
                    // before the text is sent.
                    val code = Base64.encode(array, Base64.DEFAULT)
                    String(code)
                } catch (e: Exception) {
                    null
                }

                val codeWrap = codeStr?.replace("\n","")
                withContext(Dispatchers.Main) {
                    if (codeWrap.isNullOrEmpty())
                        ToastUtils.showShort("图片转base64失败")
                    else
                        sendBase64ToJs(codeWrap)
                }
            }
        }
    }

    /**
     * 页面加载
     */
    private val webClient = object : NiceWebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
            if (url.isNullOrEmpty()) return super.shouldOverrideUrlLoading(view, url)
            // Links with these schemes are handed to the system, and returning true keeps the web
            // view from trying to load them.
            if (url.startsWith("sinaweibo") || url.startsWith("weixin") || url.startsWith("xhs")) {
                openExternal(url)
                return true
            }
            // Exact match only; the page asks for an image with this link and receives it through
            // callbackImage and filecodecallback.
            if (url == "protocol://getfilecode#filecodecallback") {
                ChoiceImageActivity.pickSingleImage(this@WebActivity) {
                    callbackImage(it.path)
                }
                return true
            } else {
                view.loadUrl(url)
                return super.shouldOverrideUrlLoading(view, url)
            }
        }

        // This overload defers straight to the base class, so the scheme and image checks above
        // run only where the string overload is called.
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
            return super.shouldOverrideUrlLoading(view, request)
        }
    }

    /**
     * 内容加载
     */
    private val webChromeClient = object : NiceWebChromeClient() {
        // Delegates to the library's chooser with an empty string as the third argument and the
        // page's accept types.
        override fun openCustomFileChooser(acceptTypes: Array<String>?) =
            openFileChooser(this@WebActivity, this, "", acceptTypes)

        override fun onJsPrompt(view: WebView?, url: String?, message: String?, defaultValue: String?, result: JsPromptResult?): Boolean {
            // Every __invoke__ prompt is consumed here and returns true, so no prompt dialog
            // appears whether the command is served or cancelled.
            if (!message.isNullOrEmpty() && message.startsWith("__invoke__")) {
                // Only a page of the origin that the app opened reaches the bridge; a page linked from it gets no answer.
                if (origin(url) == origin(this@WebActivity.url)) handleJsPrompt(message, result) else result?.cancel()
                return true
            }
            return super.onJsPrompt(view, url, message, defaultValue, result)
        }

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            pbWeb.visible()
            // The bar is shown on every update and hidden above 95: 96 and 100 hide it, 95 leaves
            // it visible.
            pbWeb.progress = newProgress.toLong()
            if (newProgress > 95) pbWeb.gone()


        }
    }

    private fun origin(link: String?) = Uri.parse(link.orEmpty()).let { "${it.scheme}://${it.authority}" }

    private fun handleJsPrompt(message: String, result: JsPromptResult?) {
        // Removes the marker, expecting a JSON body such as {"cmd":"track","args":{"event":"e"}};
        // every occurrence of the marker is removed, not only the leading one.
        val fmt = message.replace("__invoke__", "")
        try {
            val jsonObject = JSONObject(fmt)
            val cmd = jsonObject.optString("cmd")
            // optString returns an empty string for a missing cmd key, which is answered with
            // cancel.
            if (cmd.isEmpty()) {
                result?.cancel()
                return
            }
            // args is null when absent; each command handler checks it itself.
            val args = jsonObject.optJSONObject("args")
            when (cmd) {
                "startPay" -> if (args != null) doPay(result, args)
                "fetchUserInfo" -> sendUserInfo(result)
                "finishPage" -> {
                    result?.confirm("success")
                    finish()
                }
                "updateUserInfo" -> {
                    RemoteRepo.updateUser()
                    result?.confirm("success")
                }
                "track" -> trackEvent(args, result)
                "shareWeb" -> shareWeb(args, result)
                else -> {
                    result?.cancel()
                }
            }
        } catch (e: Exception) {
            // Malformed JSON lands here: the prompt is cancelled and the error goes to the shared
            // handler with its second argument set to true.
            result?.cancel()
            NetErrorHandler.handleError(e, true)
        }
    }

    private fun trackEvent(args: JSONObject?, result: JsPromptResult?) {
        args ?: return
        val event = args.optString("event")
        val label = args.optString("label")
        // An empty event name still confirms success so the page gets an answer, but nothing is
        // tracked.
        if (event.isEmpty()) {
            result?.confirm("success")
            return
        }
        // The same event goes to both analytics agents and the log, with the label only when one
        // is given.
        if (label.isNotEmpty()){
            logDebug("$event ---- $label", "MaiDian")
            TCAgent.onEvent(App.instance!!, event, label)
            MobclickAgent.onEvent(App.instance!!, event, label)
            Timber.d("$event ---- $label")
        }else{
            logDebug(event, "MaiDian")
            TCAgent.onEvent(App.instance!!, event)
            MobclickAgent.onEvent(App.instance!!, event)
            Timber.d(event)
        }

        result?.confirm("success")
    }

    private fun shareWeb(args: JSONObject?, result: JsPromptResult?) {
        args ?: return
        val platform = args.optString("platform")
        val title = args.optString("title")
        val text = args.optString("content")
        val thumbImg = args.optString("thumb_img")
        val url = args.optString("url")
        val callback = args.optString("callback")

        // Builds a web share card from page fields; optString turns missing keys into empty
        // strings.
        val thumb = UMImage(this, thumbImg)
        val umWeb = UMWeb(url)
        umWeb.title = title
        umWeb.setThumb(thumb)
        umWeb.description = text

        // Any unknown or missing platform value falls back to SHARE_MEDIA.QQ.
        val media = when (platform) {
            "wx" -> SHARE_MEDIA.WEIXIN
            "wx_timeline" -> SHARE_MEDIA.WEIXIN_CIRCLE
            "qzone" -> SHARE_MEDIA.QZONE
            else -> SHARE_MEDIA.QQ
        }
        ShareAction(this).withText(title)
            .setPlatform(media)
            .withMedia(umWeb)
            .setCallback(object : UMShareListener {
                override fun onResult(shareMedia: SHARE_MEDIA?) {
                    // Success calls the page's callback with true and completes the share task;
                    // cancel reports nothing to the page.
                    postJsCallback(callback, true)
                    NetHelper.completeShareTask(this@WebActivity)
                }

                override fun onCancel(shareMedia: SHARE_MEDIA?) {}

                override fun onError(shareMedia: SHARE_MEDIA?, throwable: Throwable?) {
                    postJsCallback(callback, false)
                }

                override fun onStart(shareMedia: SHARE_MEDIA?) {

                }

            })
            .share()
        // Confirm returns right after share() starts, before any outcome, so the page learns the
        // result only through the callback.
        result?.confirm("success")
    }

    private fun doPay(result: JsPromptResult?, args: JSONObject) {
        val goodsId = args.optString("goodsId")
        val callback = args.optString("callback")
        // Nothing is ordered until the user picks a pay type in the dialog; the lambda receives
        // that type string.
        val payDialog = PayDialog(this) { type ->
            showLoading()
            // Order creation comes first and its response data, asserted non-null, is passed to
            // PayManager.pay.
            PayUtils.createOrder(this, type, goodsId, { unifyData ->
                this.hideLoading()
                // On payment success the page gets true and user, medal and daily-task state are
                // refreshed; payment failure only hides loading, while order failure calls the
                // page with false.
                PayManager.pay(this, type, unifyData.data!!, {
                    this.hideLoading()
                    this.postJsCallback(callback, true)
                    RemoteRepo.updateUser()
                    UpdateMedalEvent().postEvent()
                    UpdateDailyTaskEvent().postEvent()
                }, {
                    this.hideLoading()
                })
            }, {
                this.hideLoading()
                this.postJsCallback(callback, false)
            })
            // The event is logged right after order creation starts, not after it finishes; types
            // other than "1" and "2" log nothing.
            if (type == "1") {
                val eventName = "weixinpay.C"
                val label = "weixinpay.IM"
                logDebug("$eventName ---- $label", "MaiDian")
                TCAgent.onEvent(App.instance!!, eventName, label)
                MobclickAgent.onEvent(App.instance!!, eventName, label)
                Timber.d("$eventName ---- $label")
            } else if (type == "2") {
                val eventName = "zfbpay.C"
                val label = "zfbpay.IM"
                logDebug("$eventName ---- $label", "MaiDian")
                TCAgent.onEvent(App.instance!!, eventName, label)
                MobclickAgent.onEvent(App.instance!!, eventName, label)
                Timber.d("$eventName ---- $label")
            }
        }
        payDialog.show()
        // The prompt is confirmed as soon as the dialog is shown, before any choice is made.
        result?.confirm("success")
    }

    /**
     * Null or empty callbacks are skipped; otherwise the call runs 300 ms later on the looper of
     * the calling thread, which Handler() binds to.
     */
    private fun postJsCallback(callback: String?, boolean: Boolean) {
        if (!callback.isNullOrEmpty()) {
            Handler().postDelayed({
                runJsCallback(callback, boolean)
            }, 300)
        }
    }
}
