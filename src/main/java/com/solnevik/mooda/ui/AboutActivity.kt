/*
 * Shows the about screen as a three-row list and handles taps on its rows. initData appends rows
 * to mItems, which mAdapter wraps directly, and then refreshes the adapter. The click callback
 * registered in initView dispatches on the row type: one type opens a feedback dialog, another
 * opens a logout confirmation. Feedback is sent to the backend in a lifecycle coroutine, and only
 * for a logged-in user, with a loading indicator shown around the request. Confirming logout
 * clears the session and closes every activity.
 */
package com.solnevik.mooda.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.drakeet.multitype.MultiTypeAdapter
import com.jaeger.library.StatusBarUtil
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.base.BaseActivity
import com.solnevik.mooda.beans.SettingItemBean
import com.solnevik.mooda.beans.req.CreateFeedbackBody
import com.solnevik.mooda.dialogs.AlertDialog
import com.solnevik.mooda.dialogs.FeedbackDialog
import com.solnevik.mooda.itembinder.SettingItemBinder
import com.solnevik.mooda.utils.TrackHelper
import com.solnevik.mooda.widget.Toolbar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.simple.ktx.launchSafeWhenCreated
import me.simple.ktx.toast

class AboutActivity : BaseActivity() {
    /**
     * Shared by reference with mAdapter, so rows added here need an adapter notification before
     * they appear.
     */
    private val mItems = arrayListOf<Any>()

    private val mAdapter = MultiTypeAdapter(mItems)

    override fun onPrepare(savedInstanceState: Bundle?) {
        super.onPrepare(savedInstanceState)
        StatusBarUtil.setTransparent(this)
    }

    override val layoutId get() = R.layout.activity_about
    override fun initView() {
        findViewById<Toolbar>(R.id.toolbar_about).run {
            setTitle(R.string.str_about_us)
            setOnBackListenter {
                finish()
            }
        }
        // item types: 4 = feedback, 6 = app version, 7 = logout
        mAdapter.register(SettingItemBean::class, SettingItemBinder() {
            when (it.type) {
                4 -> {
                    showFeedbackDialog()
                    TrackHelper.onEvent("feedback.C", "feedback.IM")
                }

                7 -> {
                    showLogoutDialog()
                    TrackHelper.onEvent("quit.C")
                }
            }
        })
        findViewById<RecyclerView>(R.id.rv_about).run {
            layoutManager = LinearLayoutManager(mContext)
            adapter = mAdapter
        }
    }

    override fun initData() {
        val feedback = getString(R.string.str_setting_feedback)
        mItems.add(SettingItemBean(
                4,
                R.drawable.ic_setting_feeback,
                feedback,
                true
        ))

        // The version text is a fixed literal appended to the label, not read from the package.
        val version = getString(R.string.str_setting_app_version) + "1.0.1"
        mItems.add(SettingItemBean(
                6,
                R.drawable.ic_setting_app_version,
                version,
                false
        ))

        val logout = getString(R.string.str_setting_logout)
        mItems.add(SettingItemBean(
                7,
                R.drawable.ic_setting_logout,
                logout,
                true
        ))

        // Required because the rows were added to the shared list after the adapter was created.
        mAdapter.notifyDataSetChanged()
    }

    override fun initListener() {

    }

    private fun showFeedbackDialog() {
        val dialog = FeedbackDialog(this).also { it.show() }
        // Submitting always dismisses the dialog and records the event, even when feedback()
        // returns early for a logged-out user.
        dialog.setOnSubmitClickListener { feedback ->
            feedback(feedback)
            dialog.dismiss()
            TrackHelper.onEvent("OK.feedback.c")
        }
    }

    private fun feedback(content: String) {
        // A logged-out user gets no request and no message. This check relies on user being
        // non-null whenever isLoggedIn is true, because user is read with !! below.
        if (!App.instance.isLoggedIn) return
        showLoading()
        lifecycleScope.launchSafeWhenCreated {
            val body = CreateFeedbackBody().also {
                it.OpenId = App.instance.user!!.openId
                it.Content = content
            }

            var resp = App.apis.createFeedback(body)

            // Moves to the main thread for UI work. hideLoading runs on both outcomes, and a
            // failure whose msg is null shows no toast.
            withContext(Dispatchers.Main) {
                hideLoading()
                if (resp.isDefeated()) {
                    resp.msg?.also {
                        toast(it)
                    }
                } else {
                    toast(R.string.str_submit_success)
                }
            }
        }
    }

    private fun showLogoutDialog() {
        val dialog = AlertDialog(this).also { it.show() }
        dialog.setRightIconRes(R.drawable.ic_setting_logout)
        dialog.setTitleRes(R.string.str_setting_logout)
        dialog.setMessageRes(R.string.str_sure_logout)
        // The left button only closes the dialog and leaves the session intact.
        dialog.setLeftClickListener {
            dialog.dismiss()
        }
        // Logout state is cleared first, then this screen and every remaining activity are
        // finished, leaving no open screens.
        dialog.setRightClickListener {
            TrackHelper.onEvent("OK.quit.C")
            App.instance.logout()
            dialog.dismiss()
            finish()
            ActivityUtils.finishAllActivities()
        }
    }

    companion object {
        /**
         * No FLAG_ACTIVITY_NEW_TASK is added, so callers pass an Activity context.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, AboutActivity::class.java))
        }
    }
}
