package com.solnevik.mooda

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.config.AppConfig
import app.dialog.NickNameDialog
import app.repo.DiaryRepo
import com.solnevik.mooda.beans.db.DiaryEntity
import com.solnevik.mooda.activities.AboutActivity
import com.solnevik.mooda.activities.EditProfileActivity
import com.solnevik.mooda.activities.SettingActivity
import com.solnevik.mooda.activities.SplashActivity
import com.solnevik.mooda.dialogs.AlertDialog
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Jobs G1 (edit the nickname), G6 (log out, syncing first) and G7 (delete the account), from the settings screen. */
@RunWith(MoodaTestRunner::class)
class AccountJobsTest {
    @get:Rule
    val serverRule = ServerRule()

    private fun clickRow(activity: Activity, listId: Int, title: String) {
        findRow(activity.findViewById(listId)) { it.findViewById<TextView>(R.id.tv_settingTitle)?.text?.toString() == title }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun confirm() {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<View>(R.id.rightIcon).performClick()
    }

    @Test
    fun editNickName_logOut_deleteAccount() {
        signIn()
        // G1: the name on the settings card opens the profile editor; a new nickname is saved on the server
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.tvNickName).performClick()
        val editor = openNext(settings, EditProfileActivity::class.java)
        editor.findViewById<View>(R.id.tvUserName).performClick()
        val nameDialog = ShadowDialog.getLatestDialog() as NickNameDialog
        nameDialog.findViewById<EditText>(R.id.etNickName).setText("小满")
        nameDialog.findViewById<View>(R.id.ivSure).performClick()
        idleUntil("the new nickname") { editor.findViewById<TextView>(R.id.tvUserName).text.toString() == "小满" }
        assertEquals("小满", runBlocking { App.mainApi.getUser() }.data!!.nickName)
        assertEquals("小满", App.instance.user!!.nickName)
        assertEquals("小满", settings.findViewById<TextView>(R.id.tvNickName).text.toString())

        // G6: Settings → About → log out first sends an unsynced diary, then clears the device and restarts at the splash
        DiaryRepo.save(App.instance.user!!.id.toLong(), DiaryEntity.createDiary().apply { Title = "退出前写的" })
        clickRow(settings, R.id.rv_setting, "关于我们")
        val about = openNext(settings, AboutActivity::class.java)
        clickRow(about, R.id.rv_about, "退出登录")
        idleUntil("the log-out dialog") { ShadowDialog.getLatestDialog() is AlertDialog }
        confirm()
        assertEquals(0, DiaryRepo.query().build().count())
        assertNull(App.instance.user)
        assertEquals("", AppConfig.spConfig.getString("user"))
        assertEquals(SplashActivity::class.java.name, shadowOf(about).nextStartedActivity.component!!.className)

        // G7: signed in again, About's delete-account removes the user on the server and wipes the device
        val user = signIn()
        idleUntil("the diary back from the server") { DiaryRepo.query().build().find().any { it.Title == "退出前写的" } }
        val about2 = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        about2.findViewById<View>(R.id.tvDelAccount).performClick()
        confirm()
        idleUntil("the account to be deleted") { App.instance.user == null }
        assertEquals(SplashActivity::class.java.name, shadowOf(about2).nextStartedActivity.component!!.className)
        App.instance.user = user
        assertTrue(runBlocking { App.mainApi.getUser() }.isFailure())
    }
}
