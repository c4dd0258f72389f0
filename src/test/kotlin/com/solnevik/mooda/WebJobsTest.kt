package com.solnevik.mooda

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Looper
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebView
import android.widget.TextView
import app.config.AppConfig
import app.network.http.client.factory.HttpFactory
import com.solnevik.mooda.activities.ChoiceImageActivity
import com.solnevik.mooda.activities.SettingActivity
import com.solnevik.mooda.activities.WebActivity
import com.solnevik.mooda.beans.LocalImageBean
import com.solnevik.mooda.beans.req.UpdateNickNameBody
import com.solnevik.mooda.net.RemoteRepo
import com.solnevik.mooda.dialogs.PayDialog
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

private fun webView(web: Activity) = web.findViewById<ViewGroup>(R.id.web_content).getChildAt(0) as WebView

/** The JS the app ran on the page last, once [done] holds (callbacks come after a delay). */
private fun lastJs(web: Activity, done: (String) -> Boolean): String {
    idleUntil("the page's callback") {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        done(shadowOf(webView(web)).lastLoadedUrl)
    }
    return shadowOf(webView(web)).lastLoadedUrl
}

/** Job K2: the in-app browser: a page of the server, links out of it, a picture asked by the page, no address. */
@RunWith(MoodaTestRunner::class)
class WebPageJobTest {
    @get:Rule
    val serverRule = ServerRule()

    /** An image file of [w] x [h]. */
    private fun image(name: String, w: Int, h: Int) = File(App.instance.cacheDir, name).apply {
        outputStream().use { Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }.path

    @Test
    fun page_externalLinks_fileCode_noUrl() {
        signIn()
        // Settings' invite row opens the server's invite page (its address comes with the app config)
        RemoteRepo.getSysConfig()
        idleUntil("the app config") { AppConfig.getSysConfig() != null }
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        findRow(settings.findViewById(R.id.rv_setting)) { it.findViewById<TextView>(R.id.tv_settingTitle)?.text?.toString() == "邀请好友得大奖" }.performClick()
        val web = openNext(settings, WebActivity::class.java)
        val view = webView(web)
        assertEquals("萌星计划", web.findViewById<TextView>(R.id.tv_webTitle).text.toString())
        assertEquals(HttpFactory.baseUrl() + "bind", shadowOf(view).lastLoadedUrl)
        val client = shadowOf(view).webViewClient

        // a link on the page opens in place; WeChat and Xiaohongshu links go to their apps
        val next = HttpFactory.baseUrl() + "img/next.png"
        assertFalse(client.shouldOverrideUrlLoading(view, next))
        assertEquals(next, shadowOf(view).lastLoadedUrl)
        for (link in listOf("weixin://dl/officialaccounts", "xhsdiscover://user/5f1")) {
            assertTrue(client.shouldOverrideUrlLoading(view, link))
            val app = shadowOf(web).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, app.action)
            assertEquals(link, app.dataString)
        }

        // the page asks for a picture twice: a small one comes back as it is, a large one halved until it fits 1024
        for ((w, h, sent) in listOf(Triple(300, 200, 300 to 200), Triple(2400, 1600, 600 to 400))) {
            assertTrue(client.shouldOverrideUrlLoading(view, "protocol://getfilecode#filecodecallback"))
            val pick = shadowOf(web).nextStartedActivityForResult
            assertEquals(ChoiceImageActivity::class.java.name, pick.intent.component!!.className)
            val picked = Intent().putExtra(ChoiceImageActivity.EXTRA_IMAGE_ITEM, LocalImageBean(image("p$w.png", w, h)))
            val before = shadowOf(view).lastLoadedUrl
            shadowOf(web).receiveResult(pick.intent, Activity.RESULT_OK, picked)
            val js = lastJs(web) { it != before && it.startsWith("javascript:filecodecallback('") }
            val png = Base64.decode(js.removePrefix("javascript:filecodecallback('").removeSuffix("')"), Base64.DEFAULT)
            val bitmap = BitmapFactory.decodeByteArray(png, 0, png.size)
            assertEquals(sent, bitmap.width to bitmap.height)
        }

        // no address: nothing opens, and a screen started without one closes at once
        shadowOf(web).clearNextStartedActivities()
        WebActivity.start(web, null, "空")
        assertNull(shadowOf(web).nextStartedActivity)
        val empty = Robolectric.buildActivity(WebActivity::class.java, Intent(App.instance, WebActivity::class.java)).setup().get()
        assertEquals("url is null", ShadowToast.getTextOfLatestToast())
        assertTrue(empty.isFinishing)
    }
}

/** Job H1: the VIP web page's bridge to the app (opened from Settings); nothing here pays. */
@RunWith(MoodaTestRunner::class)
class VipWebBridgeJobTest {
    @get:Rule
    val serverRule = ServerRule()

    /** The page of [web] asks the app through the JS prompt bridge; the answer it gets. */
    private fun invoke(web: Activity, message: String, from: String = web.intent.getStringExtra("url")!!): String? {
        var answer: String? = null
        val result = JsPromptResult(JsResult.ResultReceiver { answer = (it as JsPromptResult).stringResult })
        val view = webView(web)
        assertTrue(shadowOf(view).webChromeClient.onJsPrompt(view, from, "__invoke__$message", "", result))
        return answer
    }

    @Test
    fun vipPageBridge_payStaysUnpaid() {
        val user = signIn()
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.btnOpenVip).performClick()
        val web = openNext(settings, WebActivity::class.java)
        assertTrue(shadowOf(webView(web)).lastLoadedUrl.endsWith("/mao-activity/#/"))

        // fetchUserInfo: who is asking, not VIP
        val info = JSONObject(invoke(web, """{"cmd":"fetchUserInfo"}""")!!)
        assertEquals(user.openId, info.getString("openId"))
        assertEquals(user.id.toString(), info.getString("userId"))
        assertFalse(info.getBoolean("isVip"))
        // a page of another origin, linked from this one, gets no answer and opens no pay dialog
        assertNull(invoke(web, """{"cmd":"fetchUserInfo"}""", "https://elsewhere.example/mao-activity/#/"))
        assertNull(invoke(web, """{"cmd":"startPay","args":{"goodsId":"mooda.all.android","callback":"payDone"}}""", "https://elsewhere.example/"))
        assertFalse(ShadowDialog.getLatestDialog() is PayDialog)

        // updateUserInfo: the app reads the user again from the server
        runBlocking { App.mainApi.updateNickName(UpdateNickNameBody().apply { OpenId = user.openId; NickName = "小满" }) }
        assertEquals("success", invoke(web, """{"cmd":"updateUserInfo"}"""))
        idleUntil("the user read again") { App.instance.user!!.nickName == "小满" }

        // startPay without its goods asks nothing; with them, the pay dialog, the order, and the pay answer: unpaid
        invoke(web, """{"cmd":"startPay"}""")
        assertFalse(ShadowDialog.getLatestDialog() is PayDialog)
        assertEquals("success", invoke(web, """{"cmd":"startPay","args":{"goodsId":"mooda.all.android","callback":"payDone"}}"""))
        val pay = ShadowDialog.getLatestDialog() as PayDialog
        shadowOf(Looper.getMainLooper()).idle()
        (findText(pay.window!!.decorView, "微信支付").parent as View).findViewById<View>(R.id.btnPay).performClick()
        assertEquals("javascript:payDone(false)", lastJs(web) { it.startsWith("javascript:payDone") })
        assertEquals("支付订单信息不存在", ShadowToast.getTextOfLatestToast())
        assertFalse(App.instance.user!!.isUsefulVip())
        assertFalse(runBlocking { App.mainApi.getUser() }.data!!.isUsefulVip())

        // finishPage closes the page
        invoke(web, """{"cmd":"finishPage"}""")
        assertTrue(web.isFinishing)
    }
}
