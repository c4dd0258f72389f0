/*
 * Drives the translator the way a user would. It opens it from the home screen, checks that the
 * tips dialog appears on the first visit only, and round-trips a phrase through encode, clear and
 * clipboard paste. It then posts a star holding the cipher and checks that the star's menu item
 * opens a full-screen view showing the decoded phrase. The helper clickItem finds a view by its
 * exact text and clicks its nearest clickable ancestor.
 */
package com.solnevik.mooda

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.ads.COMPACT_DATE_FORMAT
import app.ads.formatCalendar
import app.ads.todayCalendar
import app.config.AppConfig
import com.solnevik.mooda.activities.FullscreenEmotionActivity
import com.solnevik.mooda.activities.GunGunYuActivity
import com.solnevik.mooda.activities.MainActivity
import com.solnevik.mooda.activities.StarDetailActivity
import com.solnevik.mooda.beans.req.PostStarBody
import com.solnevik.mooda.dialogs.GunGunYuTipsDialog
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Job K1: the GunGunYu translator from home, and a star's "滚滚语翻译" showing the decoded text full screen. */
@RunWith(MoodaTestRunner::class)
class GunGunYuJobsTest {
    @get:Rule
    val serverRule = ServerRule()

    /** Clicks the clickable view that holds the text [text] under [root] (list rows take the click). */
    private fun clickItem(root: View, text: String) {
        // Depth-first search in child order; the first TextView whose whole text equals the given
        // text wins.
        fun find(v: View): View? = when {
            v is TextView && v.text.toString() == text -> v
            v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it)) }.firstOrNull()
            else -> null
        }
        // With no match, the test fails here, naming the missing text.
        var view: View? = find(root) ?: throw AssertionError("no view shows \"$text\"")
        // Row text views usually have no listener, so this climbs parents until one has one; if
        // none does, view ends null and the !! below fails.
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        view!!.performClick()
        // Runs the work the click posted to the main looper before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun encodeDecode_tipsOnce_starTranslation() {
        val user = signIn()
        // Stores today in the key the home screen writes after opening the VIP page, so today it
        // starts no VIP page and the studio click's activity is the one read next.
        AppConfig.spConfig.put("show_vip_page_date", formatCalendar(COMPACT_DATE_FORMAT, todayCalendar()))
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        home.findViewById<View>(R.id.viewStudio).performClick()
        val coder = Robolectric.buildActivity(GunGunYuActivity::class.java, started(home, GunGunYuActivity::class.java)).setup().get()

        // the tips show on the first visit only
        shadowOf(Looper.getMainLooper()).idle()
        // single() also fails if the tips dialog was shown twice.
        val tips = ShadowDialog.getShownDialogs().filterIsInstance<GunGunYuTipsDialog>().single()
        tips.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        // This stored flag is what keeps the tips away on the second visit below.
        assertTrue(AppConfig.spConfig.getBoolean("GUN_GUN_YU_TIPS_DIALOG_SHOWED", false))

        // encode plain text, then paste the cipher back and get the text again
        val plain = "今天有点想你"
        coder.findViewById<EditText>(R.id.etNormal).setText(plain)
        coder.findViewById<View>(R.id.ivEncode).performClick()
        val cipher = coder.findViewById<EditText>(R.id.etCipher).text.toString()
        // Ciphers are framed by this prefix and suffix, so the paste below can recognise one.
        assertTrue(cipher.startsWith("~呜嗷") && cipher.endsWith("啊"))
        coder.findViewById<View>(R.id.tvClear).performClick()
        assertEquals("", coder.findViewById<EditText>(R.id.etNormal).text.toString())
        (coder.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("", cipher))
        coder.findViewById<View>(R.id.ivPaste).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(plain, coder.findViewById<EditText>(R.id.etNormal).text.toString())

        // Clears the record of shown dialogs, so the check below only sees dialogs from the new
        // activity.
        ShadowDialog.reset()
        Robolectric.buildActivity(GunGunYuActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(ShadowDialog.getShownDialogs().any { it is GunGunYuTipsDialog })

        // a star holding a cipher offers "滚滚语翻译", which shows the decoded words full screen
        runBlocking { App.mainApi.createSecret(PostStarBody(user.openId!!, "悄悄话：$cipher", null)) }
        // Takes the first star of page 1 (size 10); the signed-in user has created only this one.
        val starId = runBlocking { App.mainApi.getMySecretList(user.openId!!, 1, 10) }.data!!.secretData!!.first().id
        val detail = Robolectric.buildActivity(StarDetailActivity::class.java,
            Intent(App.instance, StarDetailActivity::class.java).putExtra("extra_id", starId)).setup().get()
        idleUntil("the star") { detail.findViewById<TextView>(R.id.tvContent).text.isNotEmpty() }
        detail.findViewById<View>(R.id.ivStarMore).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        clickItem(ShadowDialog.getLatestDialog().window!!.decorView, "滚滚语翻译")
        val full = Robolectric.buildActivity(FullscreenEmotionActivity::class.java, started(detail, FullscreenEmotionActivity::class.java)).setup().get()
        // The full-screen activity's content view is a single TextView holding the shown text.
        val shown = (full.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as TextView).text.toString()
        assertNotEquals(cipher, shown)
        assertEquals(plain, shown)
    }
}
