package com.solnevik.mooda

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.network.http.client.factory.HttpFactory
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import server.MoodaServer

/** The server stand-in on a free port, with the app's base URL pointed at it for one test. */
class ServerRule : ExternalResource() {
    val server = MoodaServer()

    override fun before() {
        HttpFactory.setBaseUrl("http://127.0.0.1:${server.start(0)}/")
    }

    override fun after() {
        HttpFactory.setBaseUrl(null)
        server.stop()
    }
}

/** Runs the main looper until [done] holds; requests run on other threads, so this also waits. */
fun idleUntil(what: String, timeoutMs: Long = 20000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(10)
    }
    assertTrue("timed out waiting for $what", done())
}

/** The first view under [root] that shows [text]. */
fun findText(root: View, text: String): View {
    fun find(v: View): View? = when {
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it)) }.firstOrNull()
        else -> null
    }
    return find(root) ?: throw AssertionError("no view shows \"$text\"")
}

/** The tappable cell of the face named [name] on the mood screen (the whole cell takes the tap). */
fun faceCell(mood: android.app.Activity, name: String): View {
    idleUntil("the face $name") { runCatching { findText(mood.window.decorView, name) }.isSuccess }
    var cell = findText(mood.window.decorView, name)
    while (!cell.hasOnClickListeners()) cell = cell.parent as View
    return cell
}

/** Clicks the first view under [root] that shows [text]. */
fun clickText(root: View, text: String) {
    findText(root, text).performClick()
}

/** A returning user: consent given, guide seen, signed in with QQ on the login screen. */
fun signIn(): com.solnevik.mooda.beans.User {
    app.config.AppConfig.spConfig.put("can_show_privacy_dialog", false)
    app.config.AppConfig.noClearConfig.put("guide_status", false)
    val login = org.robolectric.Robolectric.buildActivity(com.solnevik.mooda.activities.LoginActivity::class.java).setup().get()
    login.findViewById<View>(R.id.ivQQLogin).performClick()
    idleUntil("sign-in") { App.instance.user != null && login.isFinishing }
    shadowOf(login).nextStartedActivity // the home screen it opens; tests start their own
    return App.instance.user!!
}

/** The very next screen [from] started, which must be of [type]. */
fun nextStarted(from: android.app.Activity, type: Class<*>): android.content.Intent {
    val intent = shadowOf(from).nextStartedActivity
    org.junit.Assert.assertNotNull("${from.javaClass.simpleName} started nothing", intent)
    org.junit.Assert.assertEquals(type.name, intent.component!!.className)
    return intent
}

/** That next screen, created and shown. */
fun <T : android.app.Activity> openNext(from: android.app.Activity, type: Class<T>): T =
    org.robolectric.Robolectric.buildActivity(type, nextStarted(from, type)).setup().get()

/** The next screen [from] started of [type] (a screen may start others too). */
fun started(from: android.app.Activity, type: Class<*>): android.content.Intent {
    var intent: android.content.Intent?
    do {
        intent = shadowOf(from).nextStartedActivity
    } while (intent != null && intent.component?.className != type.name)
    return intent ?: throw AssertionError("${from.javaClass.simpleName} did not start ${type.simpleName}")
}

/** Types [pin] on the PIN pad of [screen] (either PIN screen). */
fun typePin(screen: android.app.Activity, pin: String) {
    val keys = listOf(R.id.iv_key0, R.id.iv_key1, R.id.iv_key2, R.id.iv_key3, R.id.iv_key4,
        R.id.iv_key5, R.id.iv_key6, R.id.iv_key7, R.id.iv_key8, R.id.iv_key9)
    pin.forEach { screen.findViewById<View>(keys[it - '0']).performClick() }
    shadowOf(Looper.getMainLooper()).idle()
}

/** The row of [list] that [match]es, scrolled into view (rows are laid out only when on screen). */
fun findRow(list: androidx.recyclerview.widget.RecyclerView, match: (View) -> Boolean): View {
    for (i in 0 until (list.adapter?.itemCount ?: 0)) {
        list.scrollToPosition(i)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
        val row = list.findViewHolderForAdapterPosition(i)?.itemView ?: continue
        if (match(row)) return row
    }
    throw AssertionError("no such row in the list")
}

/** Signs the current user out and another in: WeChat gives a second identity, QQ the first one again. */
fun switchUser(wechat: Boolean): com.solnevik.mooda.beans.User {
    val url = HttpFactory.baseUrl()
    App.instance.logout()
    HttpFactory.setBaseUrl(url)
    if (!wechat) return signIn()
    app.config.AppConfig.spConfig.put("can_show_privacy_dialog", false)
    app.config.AppConfig.noClearConfig.put("guide_status", false)
    val login = org.robolectric.Robolectric.buildActivity(com.solnevik.mooda.activities.LoginActivity::class.java).setup().get()
    login.findViewById<View>(R.id.ivWxLogin).performClick()
    idleUntil("WeChat sign-in") { App.instance.user != null && login.isFinishing }
    shadowOf(login).nextStartedActivity
    return App.instance.user!!
}

/** Taps the sticker tile [name] in [editor]'s sticker panel, on its group's tab (the one after the history tab). */
fun tapSticker(editor: androidx.fragment.app.FragmentActivity, name: String) {
    var panel: com.solnevik.mooda.fragments.DiaryStickerFragment? = null
    idleUntil("the sticker groups") {
        panel = editor.supportFragmentManager.fragments.filterIsInstance<com.solnevik.mooda.fragments.DiaryStickerFragment>().firstOrNull()
        (panel?.view?.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvStickerIndicator)?.adapter?.itemCount ?: 0) > 1
    }
    val tabs = panel!!.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvStickerIndicator)
    findRow(tabs) { tabs.getChildAdapterPosition(it) == 1 }.performClick()
    var tiles: androidx.recyclerview.widget.RecyclerView? = null
    idleUntil("the group's stickers") {
        tiles = panel!!.childFragmentManager.fragments.filterIsInstance<com.solnevik.mooda.fragments.DiaryStickerIconFragment>()
            .firstOrNull()?.view?.findViewById(R.id.rvStickerIcon)
        (tiles?.adapter?.itemCount ?: 0) > 0
    }
    val items = (tiles!!.adapter as com.drakeet.multitype.MultiTypeAdapter).items
    findRow(tiles!!) { (items[tiles!!.getChildAdapterPosition(it)] as com.solnevik.mooda.beans.MaterialBean.MaterialData).name == name }.performClick()
}
