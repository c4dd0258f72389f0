/*
 * Shows the settings screen as a list of rows and handles taps by row type. The rows are plain
 * beans in a list that backs a MultiTypeAdapter, and a tap on a row passes that row's type to one
 * dispatcher. Logging out first uploads any diaries or notes changed since the last sync, then
 * asks for confirmation. Deleting the account calls the remote API. Both paths end the same way:
 * they wipe the local database, close every activity and reopen the splash screen.
 */
package com.solnevik.mooda.activities

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.drakeet.multitype.MultiTypeAdapter
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.base.BaseActivity
import com.solnevik.mooda.beans.SettingItemBean
import com.solnevik.mooda.beans.db.DiaryEntity_
import com.solnevik.mooda.beans.db.NoteBean_
import com.solnevik.mooda.beans.db.ObjectBox
import com.solnevik.mooda.dialogs.AlertDialog
import com.solnevik.mooda.net.RemoteRepo

import app.ui.binder.SettingItemBinder
import app.config.AppConfig
import app.repo.DiaryRepo
import app.repo.NoteRepo
import me.simple.ktx.singleClick
import com.jaeger.library.StatusBarUtil
import com.simple.proxy.ARProxy
import com.blankj.utilcode.util.ActivityUtils

import kotlinx.android.synthetic.main.activity_aboutsetting.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.solnevik.mooda.utils.TrackHelper

class AboutActivity : BaseActivity() {

    /**
     * Shared with the adapter below, so any change to it needs a notify call. Positions matter,
     * because the email result writes to index 1.
     */
    private val settingItems: MutableList<Any> = ArrayList()
    private val adapter = MultiTypeAdapter(settingItems)

    override val layoutId: Int get() = R.layout.activity_aboutsetting

    override fun onPrepare(savedInstanceState: Bundle?) {
        StatusBarUtil.setTransparent(this@AboutActivity)
        rootView.setBackgroundResource(R.drawable.app_theme_color_bg)
    }

    override fun initView() {
        toolbar_about.setTitle(R.string.app_title_setting)
        toolbar_about.setOnBackListener { finish() }
        // The binder passes each clicked row's type to onSettingItemClick, so the type numbers
        // used in initData must match the cases there.
        adapter.register(SettingItemBean::class, SettingItemBinder() {
            onSettingItemClick(it.type)
        })
        rv_about.layoutManager = LinearLayoutManager(this)
        rv_about.adapter = adapter
    }

    /**
     * Rows are appended in a fixed order: version (6), user ID (12), studio (18), log out (7). Of
     * these, only types 7 and 18 have a branch in onSettingItemClick, so taps on 6 and 12 do
     * nothing.
     */
    override fun initData() {

        // version row
        val settingItemBean = SettingItemBean(
            type = 6,
            imageResId = R.drawable.ic_about,
            titleString = getString(R.string.app_name) + "1.9.7-" + AppConfig.channel,
            showArrow = false
        )
        settingItems.add(settingItemBean)


        // user id row
        settingItems.add(
            SettingItemBean(
                type = 12,
                imageResId = R.drawable.ic_user_id,
                titleString = "我的ID：${App.instance.user?.id}",
                showArrow = false
            )
        )

        // studio row
        settingItems.add(
            SettingItemBean(
                type = 18,
                imageResId = R.drawable.ic_houses_add,
                titleString = "示例团队",
                showArrow = true
            )
        )

        // log-out row
        val quitBean = SettingItemBean(
            type = 7,
            imageResId = R.drawable.ic_quit,
            titleString = getString(R.string.str_setting_logout),
            showArrow = true
        )
        settingItems.add(quitBean)

        // One full refresh after all rows are appended. Each call to initData appends to
        // settingItems, so rows already in the list stay.
        adapter.notifyDataSetChanged()
    }

    override fun initListener() {
        tvDelAccount.singleClick {
            showDeleteAccountDialog()
        }
    }

    /**
     * The when has no else branch, so any type without a case is silently ignored.
     */
    private fun onSettingItemClick(type: Int) {
        when (type) {
            // feedback
            4 -> {
                WebActivity.start(
                    this,
                    AppConfig.buildFeedbackUrl(this),
                    "用户反馈"
                )
                TrackHelper.onEvent("feedback.C", "feedback.IM")
            }

            // bind e-mail
            10 -> {
                App.instance.user?.let { user ->
                    if (user.email.isNullOrEmpty()) {
                        // Only runs when the user has no email yet. A returned result puts its
                        // "email" extra into the row at index 1, which initData fills with the
                        // user ID row, and redraws only that position.
                        ARProxy.with(this@AboutActivity).navTo(BindEmailActivity::class.java).putExtra("type", " type_bind_email").getResult(10) { _, _, data ->
                            data?.let {
                                (settingItems[1] as SettingItemBean).settingValue =
                                    data.getStringExtra("email")
                                adapter.notifyItemChanged(1)
                            }
                        }

                        TrackHelper.onEvent("Bindmailbox.C")
                    }
                }
            }

            // log out, syncing unsent diaries and notes first
            7 -> {
                // Checked before the non-null assertion on the next line.
                if (App.instance.isLoggedOut) {
                    ToastUtils.showShort("没有登录?")
                    return
                }
                val user = App.instance.user!!

                // A connection is required even when nothing turns out to need syncing.
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showShort("请检查网络连接状态")
                    return
                }

                // Counts diaries whose LastUpdateTime is later than the last diary sync time. With
                // syncDiaryTime = 1000 and diaries updated at 900 and 1200, the count is 1.
                val newDiary = DiaryRepo.query().apply {
                    greater(
                        DiaryEntity_.LastUpdateTime,
                        AppConfig.syncDiaryTime
                    )
                }.build().count()

                val openId = user.openId!!
                // Limits the count to the current user's notes changed after the last note sync.
                // The equal condition filters on the same openId passed to queryByOpenId.
                val newNote = NoteRepo.queryByOpenId(openId).apply {
                    equal(
                        NoteBean_.OpenId,
                        openId
                    )
                    greater(
                        NoteBean_.LastUpdateTime,
                        AppConfig.syncNoteTime
                    )
                }.build().count()

                // Any change in either store triggers both uploads. For example, 0 diaries plus 2
                // notes gives 2, so the diary sync, then the note sync, runs under a loading
                // indicator before the confirmation dialog appears.
                if (newDiary + newNote > 0) {
                    launch {
                        this@AboutActivity.showLoading()
                        RemoteRepo.syncDiary()
                        RemoteRepo.syncNote()
                        this@AboutActivity.hideLoading()
                        ToastUtils.showShort("同步数据完成")
                        showQuitDialog()
                    }
                } else {
                    // Nothing is pending, so the screen goes straight to the confirmation dialog.
                    showQuitDialog()
                }
            }

            // studio page
            18 -> {
                startActivity(Intent(this, StudioActivity::class.java))
            }

        }
    }

    /**
     * The dialog is shown before its title, message and icon are set. Its left button only closes
     * it, while the right button starts the deletion.
     */
    private fun showDeleteAccountDialog() {
        val dialog = AlertDialog(this)
        dialog.show()
        dialog.findViewById<TextView>(R.id.mTvTitle).apply {
            text = "删除账号"
            setTextColor(Color.parseColor("#F07364"))
        }
        dialog.mMessageView.text = "注销后将清空所有数据并删除账号\n请谨慎考虑操作"
        dialog.setRightIconRes(R.drawable.ic_delete_account)
        dialog.setLeftClickListener {
            onCancelDialogClick(dialog, it)
        }
        dialog.setRightClickListener {
            onConfirmDeleteClick(dialog, it)
        }
    }

    private fun onCancelDialogClick(dialog: AlertDialog, view: View) {
        dialog.dismiss()
    }

    /**
     * The dialog is closed first, then the request runs in a lifecycle-bound coroutine.
     */
    private fun onConfirmDeleteClick(dialog: AlertDialog, view: View) {
        dialog.dismiss()
        lifecycleScope.launchWhenCreated {
            // runCatching wraps both the loading indicator and the network call. Any exception
            // therefore lands in onFailure, where the loading indicator is hidden and a retry
            // message is shown.
            val result = runCatching {
                showLoading()
                withContext(Dispatchers.IO) {
                    App.mainApi.cancelAccount(
                        hashMapOf("openId" to App.instance.openId!!)
                    )
                }
            }
            result.onSuccess {
                hideLoading()
                // A response that arrives but is marked defeated keeps all local data. Only a
                // non-defeated response wipes it.
                if (it.isDefeated()) {
                    ToastUtils.showShort("注销账号失败，请重试")
                } else {
                    clearDataAndRestart()
                }
            }
            result.onFailure {
                hideLoading()
                ToastUtils.showShort("注销账号失败，请重试")
            }
        }
    }

    /**
     * The right button does not dismiss this dialog, because clearDataAndRestart finishes the
     * whole activity stack.
     */
    private fun showQuitDialog() {
        TrackHelper.onEvent("quit.C")
        val quitDialog = AlertDialog(this)
        quitDialog.show()
        quitDialog.setRightIconRes(R.drawable.ic_quit)
        quitDialog.setTitleRes(R.string.str_setting_logout)
        quitDialog.setMessageRes(R.string.quit_account_message)
        quitDialog.setLeftClickListener { view ->
            onDismissDialogClick(quitDialog, view)
        }
        quitDialog.setRightClickListener { view ->
            onQuitAccountClick(view)
        }
    }

    private fun onDismissDialogClick(dialog: AlertDialog, view: View) {
        dialog.dismiss()
    }

    /**
     * The view parameter is not used. The method logs the confirm event and then resets the app.
     */
    fun onQuitAccountClick(view: View) {
        TrackHelper.onEvent("OK.quit.C")
        clearDataAndRestart()
    }

    /**
     * Session state is cleared first, then every ObjectBox object and the OAuth data. Splash is
     * started from this activity after all activities are closed, so it becomes the only screen.
     */
    private fun clearDataAndRestart() {
        App.instance.logout()
        ObjectBox.boxStore.removeAllObjects()
        App.instance.deleteOauth(this)
        finish()
        ActivityUtils.finishAllActivities()
        startActivity(Intent(this, SplashActivity::class.java))
    }

}
