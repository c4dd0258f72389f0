/*
 * Opens the choice dialog as soon as the view is set up and sends the chosen type with the user's
 * open id. The saving flag decides which path closes the screen. Closing the dialog before a
 * choice finishes the activity; after a choice, the end of the request finishes it instead.
 */
package com.solnevik.mooda.activities.star

import android.content.Context
import android.content.Intent
import app.ads.UserSession
import app.handler.star.StarSettingExceptionHandler
import com.blankj.utilcode.util.ToastUtils
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.base.BaseActivity
import com.solnevik.mooda.beans.req.StarSettingBody
import com.solnevik.mooda.dialogs.StarSettingDialog
import com.solnevik.mooda.dialogs.StarSettingSureClick
import com.solnevik.mooda.widget.HanTextView
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import me.simple.ktx.singleClick

/**
 * Who may see my star lists. The screen is the choice dialog: the choice is sent for every list
 * with SetPrivacy; closing the dialog without a choice leaves the screen.
 */
class StarSettingActivity : BaseActivity() {

    /**
     * Set before save() starts, so a dismissal of the dialog after a choice does not finish the
     * activity while the request is still running.
     */
    private var saving = false

    override val layoutId: Int get() = R.layout.activity_star_setting

    override fun initView() {
        val dialog = StarSettingDialog(this)
        dialog.setOnDismissListener { if (!saving) finish() }
        dialog.show()
        dialog.findViewById<HanTextView>(R.id.btnSetting).singleClick(block = StarSettingSureClick(dialog) { type ->
            saving = true
            save(type)
        })
    }

    override fun initData() {}

    override fun initListener() {}

    private fun save(type: Int) {
        showLoading()
        launch(StarSettingExceptionHandler(CoroutineExceptionHandler, this)) {
            // The same type fills all four privacy fields. The open id goes in as getOpenIdOrNull
            // returns it, which may be null.
            val result = App.mainApi.setPrivacy(StarSettingBody(type, type, type, type, UserSession.getOpenIdOrNull()))
            hideLoading()
            // A failed response shows the server's message and a success shows fixed text. Either
            // way the activity then finishes.
            ToastUtils.showShort(if (result.isFailure) result.msg else "设置成功")
            finish()
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, StarSettingActivity::class.java))
        }
    }
}
