/*
 * Runs the login screen: the QQ and WeChat buttons log a tracking event and ask UMShareAPI for
 * that platform's user info through an auth listener. Activity results are passed back to
 * UMShareAPI. createUser saves the nickname, sends the user to the server in a coroutine and, on
 * success, stores the user and login type, starts a background sync, then opens the guide or the
 * main screen and finishes. parseGender turns a gender string into a numeric code.
 */
package com.solnevik.mooda.activities

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import app.handler.LoginTypeOneAuthListener
import app.handler.LoginTypeTwoAuthListener
import app.config.AppConfig
import app.coroutine.errors.BackgroundSyncManager
import me.simple.ktx.singleClick
import me.simple.ktx.toast
import com.solnevik.mooda.ext.loadCenterCrop
import com.solnevik.mooda.utils.launchSafely
import com.jaeger.library.StatusBarUtil
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.base.BaseActivity
import com.solnevik.mooda.beans.req.CreateUserBody
import com.solnevik.mooda.utils.TrackHelper
import kotlinx.android.synthetic.main.activity_login.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoginActivity : BaseActivity() {

    override fun initData() {
    }

    override fun initListener() {
        //QQ登录点击事件
        ivQQLogin.singleClick { loginWithQq(this) }
        //微信登录点击事件
        ivWxLogin.singleClick { loginWithWechat(this) }
    }

    override fun initView() {
        StatusBarUtil.setTransparent(this)
        ivGif.loadCenterCrop(R.drawable.bg_login)
    }

    override val layoutId get() = R.layout.activity_login


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // UMShareAPI needs this result to finish the platform authorization started by
        // getPlatformInfo.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        /**
         * QQ登录
         * @param context Activity
         */
        fun loginWithQq(context: LoginActivity) {
            // The same event name is used for both buttons; the value "1" marks QQ and "2" marks
            // WeChat.
            TrackHelper.onEvent("Logon.C", "1")
            UMShareAPI.get(context).getPlatformInfo(context, SHARE_MEDIA.QQ, LoginTypeTwoAuthListener(context))
        }

        /**
         * 微信登录
         * @param context Activity
         */
        fun loginWithWechat(context: LoginActivity) {
            TrackHelper.onEvent("Logon.C", "2")
            UMShareAPI.get(context).getPlatformInfo(context, SHARE_MEDIA.WEIXIN, LoginTypeOneAuthListener(context))
        }

        /**
         * 用户性别
         * @param context Activity
         */
        fun parseGender(context: LoginActivity, gender: String?): Int =
            if (gender.isNullOrEmpty()) 0 else {
                when (gender) {
                    "男" -> 1
                    "女" -> 2
                    else -> 0
                }
            }

        /**
         * 新增用户到服务器
         * @param body CreateUserBody 创建用户参数
         * @param context Activity
         */
        fun createUser(context: LoginActivity, body: CreateUserBody) {
            //保存昵称
            AppConfig.spConfig.put("platform_name", body.NickName)
            // Each outcome must call hideLoading: the failure block below does, and so does the
            // Main-thread block after the request.
            context.showLoading()
            // The first block shows the load_fail toast and hides the loader. The second block
            // sends the request.
            context.lifecycleScope.launchSafely({
                context.toast(R.string.load_fail)
                context.hideLoading()
            }) {
                val bean = App.mainApi.createOrUpdateUser(body)
                // UI work such as toasts and starting activities is moved to the main thread once
                // the request has returned.
                withContext(Dispatchers.Main) {
                    context.hideLoading()
                    // The call counts as failed if the response reports a defeat or carries no
                    // data. Both cases show the same load_fail toast.
                    if (bean.isDefeated() || bean.dataIsNullOrEmpty()) {
                        context.toast(R.string.load_fail)
                    } else {
                        context.toast(R.string.login_success)
                        // The !! cannot throw here, because the branch above has already rejected
                        // null or empty data.
                        val user = bean.data!!
                        //保存用户信息
                        App.instance.user = user
                        //保存用户选择的登录方式
                        AppConfig.spConfig.put("login_type", "${body.LoginType}")
                        //全局同步
                        BackgroundSyncManager.syncAll()
                        //未看过引导则进入新手引导
                        if (AppConfig.noClearConfig.getBoolean("guide_status", true)) {
                            context.startActivity(Intent(context, GuideActivity::class.java))
                        } else {
                            MainActivity.startActivity(context)
                        }
                        // Finishing removes the login screen, so pressing Back from the next
                        // screen does not return to it.
                        context.finish()
                    }
                }
            }
        }
    }
}
