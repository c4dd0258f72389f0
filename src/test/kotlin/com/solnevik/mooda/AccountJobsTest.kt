/*
 * One Robolectric test walks the account flows in order on shared state. It signs in, renames the
 * user in the profile editor, replaces the avatar through the image picker, the crop screen and
 * the permission bridge, logs out from About, then signs in again and deletes the account. Each
 * step waits with idleUntil and checks the screen, the cached App.instance.user and the server
 * through App.mainApi. Later steps depend on earlier ones: the diary saved before log-out must
 * come back after the second sign-in.
 */
package com.solnevik.mooda

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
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
import com.solnevik.mooda.activities.ChoiceImageActivity
import com.solnevik.mooda.activities.CropActivity
import com.solnevik.mooda.activities.EditProfileActivity
import com.solnevik.mooda.activities.SettingActivity
import com.solnevik.mooda.activities.SplashActivity
import com.solnevik.mooda.beans.LocalImageBean
import com.solnevik.mooda.dialogs.AlertDialog
import com.yalantis.ucrop.view.UCropView
import com.yanzhenjie.permission.bridge.BridgeActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.URL

/** Jobs G1 (edit the nickname and, through C9, the avatar), G6 (log out, syncing first) and G7 (delete the account), from the settings screen. */
@RunWith(MoodaTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real bitmaps, for the crop
class AccountJobsTest {
    @get:Rule
    val serverRule = ServerRule()

    private fun clickRow(activity: Activity, listId: Int, title: String) {
        // The row is found by its visible title, so renaming a settings entry breaks this lookup.
        // Idling the main looper runs the work the click posted, such as starting an activity or
        // showing a dialog.
        findRow(activity.findViewById(listId)) { it.findViewById<TextView>(R.id.tv_settingTitle)?.text?.toString() == title }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun confirm() {
        // The cast fails the test if the latest dialog is not an AlertDialog.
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
        // The save is asynchronous, so the test waits for the editor to show the new name before
        // it reads the server.
        idleUntil("the new nickname") { editor.findViewById<TextView>(R.id.tvUserName).text.toString() == "小满" }
        // The server, the cached user and the still-open settings card must all show the new name.
        assertEquals("小满", runBlocking { App.mainApi.getUser() }.data!!.nickName)
        assertEquals("小满", App.instance.user!!.nickName)
        assertEquals("小满", settings.findViewById<TextView>(R.id.tvNickName).text.toString())

        // C9/G1: a picked picture is cropped (storage asked through AndPermission's bridge) and the crop becomes the avatar
        System.setProperty("robolectric.bindRealServices", "true") // a bound service is the one the manifest declares, as on a phone
        editor.findViewById<View>(R.id.profileAvatar).performClick()
        val picked = File(editor.cacheDir, "picked.png").apply {
            // The PNG is written to the editor's cache dir so the faked picker result points at a
            // real file.
            outputStream().use { Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // This hands the editor the result the picker would return: RESULT_OK with a
        // LocalImageBean for the file.
        shadowOf(editor).receiveResult(nextStarted(editor, ChoiceImageActivity::class.java), Activity.RESULT_OK,
            Intent().putExtra(ChoiceImageActivity.EXTRA_IMAGE_ITEM, LocalImageBean(picked.path)))
        val cropIntent = nextStarted(editor, CropActivity::class.java)
        // The crop screen is built from the exact intent the editor started, so it gets the same
        // extras.
        val crop = Robolectric.buildActivity(CropActivity::class.java, cropIntent).setup().get()
        val app = shadowOf(editor.application)
        // The storage request starts BridgeActivity from the application, so the test waits until
        // it is the next started activity.
        idleUntil("the storage request") { app.peekNextStartedActivity()?.component?.className == BridgeActivity::class.java.name }
        val bridge = Robolectric.buildActivity(BridgeActivity::class.java, app.nextStartedActivity).setup().get()
        val asked = shadowOf(bridge).lastRequestedPermission
        // Permissions are granted in the shadow app first so later checks pass. Then the bridge
        // receives the same grant as if the user had accepted.
        app.grantPermissions(*asked.requestedPermissions)
        bridge.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        val cropView = crop.findViewById<UCropView>(R.id.cropView)
        idleUntil("the picture in the crop view") { cropView.cropImageView.drawable != null }
        crop.findViewById<View>(R.id.tv_finish).performClick()
        idleUntil("the crop") { crop.isFinishing }
        val cropped = File(shadowOf(crop).resultIntent.getStringExtra("result_path")!!)
        // The crop's own result code and intent are passed back to the editor, as onActivityResult
        // would receive them.
        shadowOf(editor).receiveResult(cropIntent, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
        // An avatar URL containing the cropped file's name shows that the upload finished.
        idleUntil("the new avatar") { App.instance.user!!.headimgurl?.contains(cropped.name) == true }
        val avatarUrl = runBlocking { App.mainApi.getUser() }.data!!.headimgurl!!
        // Identical bytes prove that the server stores exactly the cropped file.
        assertArrayEquals(cropped.readBytes(), URL(avatarUrl).readBytes())

        // G6: Settings → About → log out first sends an unsynced diary, then clears the device and restarts at the splash
        DiaryRepo.save(App.instance.user!!.id.toLong(), DiaryEntity.createDiary().apply { Title = "退出前写的" })
        clickRow(settings, R.id.rv_setting, "关于我们")
        val about = openNext(settings, AboutActivity::class.java)
        clickRow(about, R.id.rv_about, "退出登录")
        idleUntil("the log-out dialog") { ShadowDialog.getLatestDialog() is AlertDialog }
        confirm()
        // This is checked right after confirm with no idling in between.
        assertEquals(0, DiaryRepo.query().build().count())
        assertNull(App.instance.user)
        // The stored user is expected to be an empty string, not a missing key.
        assertEquals("", AppConfig.spConfig.getString("user"))
        assertEquals(SplashActivity::class.java.name, shadowOf(about).nextStartedActivity.component!!.className)

        // G7: signed in again, About's delete-account removes the user on the server and wipes the device
        val user = signIn()
        idleUntil("the diary back from the server") { DiaryRepo.query().build().find().any { it.Title == "退出前写的" } }
        // A fresh About screen is built because the first one already started the splash screen.
        val about2 = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        about2.findViewById<View>(R.id.tvDelAccount).performClick()
        confirm()
        idleUntil("the account to be deleted") { App.instance.user == null }
        assertEquals(SplashActivity::class.java.name, shadowOf(about2).nextStartedActivity.component!!.className)
        // The old user is put back so that getUser is asked as the deleted account, and a failure
        // shows the server no longer has it.
        App.instance.user = user
        assertTrue(runBlocking { App.mainApi.getUser() }.isFailure())
    }
}
