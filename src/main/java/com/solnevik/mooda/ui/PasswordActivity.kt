/*
 * A four-digit PIN screen that turns a password lock on, checks the current PIN before editing it
 * or turning it off, sets a new PIN, or gates entry behind the PIN, depending on the type extra
 * passed to start. Each digit tap goes through enterPwd, which fills mPwds and the indicator dots.
 * The fourth digit calls pwdEnterComplete, which uses mType to choose between verifyPwd and
 * createOrUpdatePwd. Both run their App.apis call in lifecycleScope and switch to Main for UI
 * work. A successful update stores the new PasswordStatus on App.instance.user and returns
 * RESULT_OK with PWD_STATE. Three failed checks reveal the forgot-password link, which opens a
 * ServiceDialog.
 */
package com.solnevik.mooda.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.jaeger.library.StatusBarUtil
import com.simple.proxy.ARProxy
import com.simple.proxy.OnResultListener
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.base.BaseActivity
import com.solnevik.mooda.beans.CustomServiceBean
import com.solnevik.mooda.beans.req.UpdatePwdBody
import com.solnevik.mooda.beans.req.VerifyPwdBody
import com.solnevik.mooda.dialogs.ServiceDialog
import com.solnevik.mooda.utils.TrackHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.simple.ktx.invisible
import me.simple.ktx.launchSafeWhenCreated
import me.simple.ktx.setOnDebounceClickListener
import me.simple.ktx.toast
import me.simple.ktx.visible

class PasswordActivity : BaseActivity() {

    companion object {

        const val TYPE_OPEN_PWD = "type_open_pwd"
        const val TYPE_CLOSE_PWD = " type_close_pwd"
        const val TYPE_EDIT_PWD = " type_edit_pwd"
        const val TYPE_VERIFY_PWD = " type_verify_pwd"
        const val TYPE_NEW_PWD = " type_new_pwd"
        const val TYPE = "type"
        const val REQ_CODE = 111
        const val PWD_STATE="pwd_state"

        /**
         * The context is cast to FragmentActivity, so any other Context throws ClassCastException.
         * ARProxy delivers the screen's result to onResultListener under REQ_CODE.
         */
        fun start(context: Context, type: String, onResultListener: OnResultListener?=null) {
            ARProxy.with(context as FragmentActivity)
                .navTo(PasswordActivity::class.java)
                .putExtra(TYPE,type)
                .getResult(REQ_CODE,onResultListener)
        }
    }

    /**
     * Counts failed verifications for this activity instance only, and nothing here resets it.
     */
    private var mFailPwdCount = 0
    private val mType by lazy {
        intent.getStringExtra(TYPE)
    }
    /**
     * Entered digits in tap order. Position i matches child i of ll_indicator, which is how
     * enterPwd and delPwd find the dot to change.
     */
    private val mPwds = arrayListOf<Int>()
    private var mServiceList: List<CustomServiceBean>? = null

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        findViewById<ImageView>(R.id.iv_key1).setOnClickListener {
            enterPwd(1)
        }

        findViewById<ImageView>(R.id.iv_key2).setOnClickListener {
            enterPwd(2)
        }

        findViewById<ImageView>(R.id.iv_key3).setOnClickListener {
            enterPwd(3)
        }

        findViewById<ImageView>(R.id.iv_key4).setOnClickListener {
            enterPwd(4)
        }

        findViewById<ImageView>(R.id.iv_key5).setOnClickListener {
            enterPwd(5)
        }

        findViewById<ImageView>(R.id.iv_key6).setOnClickListener {
            enterPwd(6)
        }

        findViewById<ImageView>(R.id.iv_key7).setOnClickListener {
            enterPwd(7)
        }

        findViewById<ImageView>(R.id.iv_key8).setOnClickListener {
            enterPwd(8)
        }

        findViewById<ImageView>(R.id.iv_key9).setOnClickListener {
            enterPwd(9)
        }

        findViewById<ImageView>(R.id.iv_key0).setOnClickListener {
            enterPwd(0)
        }

        findViewById<ImageView>(R.id.iv_keyDel).setOnClickListener {
            delPwd()
        }

        findViewById<TextView>(R.id.tv_forgetPwd).setOnDebounceClickListener {
            getService()
            TrackHelper.onEvent("Forgetpassword.C")
        }


    }

    override fun initData() {

    }

    override val layoutId: Int get() {
        return R.layout.activity_password
    }

    /**
     * In verify mode the back arrow is hidden, and together with onBackPressed this leaves no way
     * off the screen except a correct PIN. New-PIN mode only swaps the title text.
     */
    override fun initView() {
        when (mType) {
            TYPE_VERIFY_PWD -> {
                findViewById<ImageView>(R.id.iv_back).invisible()
            }

            TYPE_NEW_PWD -> {
                findViewById<TextView>(R.id.tv_pwdTitle).setText(R.string.str_please_enter_new_pwd)
                findViewById<ImageView>(R.id.iv_back).visible()
            }

            else -> {
                findViewById<ImageView>(R.id.iv_back).visible()
            }
        }
    }

    override fun onPrepare(savedInstanceState: Bundle?) {
        super.onPrepare(savedInstanceState)
        StatusBarUtil.setTransparent(this)
    }

    /**
     * For taps 1, 2, 3, 4, dots 0 to 3 light up in turn, and the fourth tap joins the digits into
     * "1234". The digit is added before the dot lookup, so if a child is not an ImageView the
     * digit stays in mPwds but no dot changes.
     */
    private fun enterPwd(key: Int) {
        mPwds.add(key)
        val index = mPwds.size - 1
        if (index in 0..3) {
            val vChild = findViewById<LinearLayout>(R.id.ll_indicator).getChildAt(index) as? ImageView
                ?: return
            vChild.setImageResource(R.drawable.sp_pwd_sel)

            if (mPwds.size >= 4) {
                val pwd = StringBuilder()
                mPwds.forEach {
                    pwd.append(it)
                }
                pwdEnterComplete(pwd.toString())
            }
        }

    }

    /**
     * Removes the last digit and clears the dot at the same index. With nothing entered it does
     * nothing.
     */
    private fun delPwd() {
        if (mPwds.size == 0) {
            return
        }

        val index = mPwds.size - 1
        mPwds.removeAt(index)
        (findViewById<LinearLayout>(R.id.ll_indicator).getChildAt(index) as ImageView?)?.setImageResource(R.drawable.sp_pwd_un_sel)
    }

    /**
     * Open mode saves the PIN with status 1. New-PIN mode keeps the user's current PasswordStatus,
     * so a non-null user is required or the !! throws.
     */
    private fun pwdEnterComplete(pwd: String) {
        //密码输入完成
        when (mType) {
            TYPE_OPEN_PWD -> {
                createOrUpdatePwd(pwd, 1)
            }
            TYPE_EDIT_PWD -> {
                verifyPwd(pwd)
            }
            TYPE_CLOSE_PWD -> {
                verifyPwd(pwd)
            }
            TYPE_VERIFY_PWD -> {
                verifyPwd(pwd)
            }
            TYPE_NEW_PWD -> {
                createOrUpdatePwd(pwd, App.instance.user!!.PasswordStatus)
            }
        }
    }

    /**
     * If no one is logged in, the entry is cleared and no request is sent. On failure the digits
     * are cleared and counted toward the forgot-password threshold.
     */
    private fun verifyPwd(pwd: String) {
        if (!App.instance.isLoggedIn) {
            clearPwd()
            return
        }
        val user = App.instance.user!!

        showLoading()
        lifecycleScope.launchSafeWhenCreated {
            val result = App.apis.verifyPwd(VerifyPwdBody().apply {
                OpenId = user.openId
                Password = pwd
            })

            withContext(Dispatchers.Main) {
                hideLoading()
                if (result.isDefeated()) {
                    toast(R.string.str_pwd_error)
                    clearPwd()
                    checkShowForgetPwd()
                    return@withContext
                }

                // Edit mode opens a fresh TYPE_NEW_PWD screen and finishes without setting a
                // result. Close mode re-sends the PIN it just verified with status 0. Verify mode
                // simply finishes.
                when (mType) {
                    TYPE_EDIT_PWD -> {
                        start(mContext, TYPE_NEW_PWD)
                        finish()
                    }
                    TYPE_CLOSE_PWD -> {
                        createOrUpdatePwd(pwd, 0)
                    }
                    TYPE_VERIFY_PWD -> {
                        finish()
                    }
                }
            }
        }

    }

    /**
     * Clears every dot in ll_indicator, however many digits had been entered.
     */
    private fun clearPwd() {
        mPwds.clear()
        val childCount = findViewById<LinearLayout>(R.id.ll_indicator).childCount
        for (i in 0 until childCount) {
            val vChild = findViewById<LinearLayout>(R.id.ll_indicator).getChildAt(i) as ImageView
            vChild.setImageResource(R.drawable.sp_pwd_un_sel)
        }
    }


    //密码验证失败三次,显示忘记密码
    private fun checkShowForgetPwd() {
        // The check is >= 3, so the link appears on the third failure and the impression event
        // fires again on each later failure.
        mFailPwdCount++
        if (mFailPwdCount >= 3) {
            findViewById<TextView>(R.id.tv_forgetPwd).visible()

            TrackHelper.onEvent("Forgetpassword.IM")
        }
    }

    /**
     * Requires a logged-in user because of the !! on App.instance.user. On failure only the
     * server's msg is shown, if there is one, and the entered digits stay as they are.
     */
    fun createOrUpdatePwd(pwd: String, pwdState: Int) {
        showLoading()
        val body = UpdatePwdBody()
        body.OpenId = App.instance.user!!.openId
        body.Password = pwd
        body.PasswordStatus = pwdState
        lifecycleScope.launchSafeWhenCreated {
            val bean = App.apis.updatePwd(body)
            withContext(Dispatchers.Main) {
                hideLoading()
                if (bean.isDefeated()) {
                    bean.msg?.let { toast(it) }
                    return@withContext
                }
                // The local user is updated before the result is set, so the caller sees the new
                // status both in App.instance.user and in the PWD_STATE extra, for example 0 after
                // closing the lock.
                val user=App.instance.user!!
                user.PasswordStatus=pwdState
                App.instance.user=user
                Intent().apply {
                    putExtra(PWD_STATE,pwdState)

                }.also {
                   setResult(Activity.RESULT_OK,it)
                }
                finish()
            }
        }
    }

    /**
     * When mServiceList is empty, the list is fetched from the server. An error or an empty list
     * shows a toast instead of the dialog, and null entries are dropped before the dialog is
     * shown.
     */
    private fun getService() {
        if (mServiceList.isNullOrEmpty()) {
            lifecycleScope.launchSafeWhenCreated {
                val result = App.apis.getServices()
                withContext(Dispatchers.Main) {
                    if (result.isDefeated() || result.dataIsNullOrEmpty()) {
                        toast(R.string.str_get_services_error)
                        return@withContext
                    }
                    val list = result.data!!
                    if (list.isEmpty()) {
                        toast(R.string.str_get_services_error)
                        return@withContext
                    }
                    showServiceDialog(list.filterNotNull())
                }

            }
        } else {
            showServiceDialog(mServiceList!!)
        }
    }

    /**
     * serviceList.first() throws on an empty list, so callers pass a non-empty one. The two
     * callbacks send separate tracking events for each dialog button.
     */
    private fun showServiceDialog(serviceList: List<CustomServiceBean>) {
        //默认使用第一个客服信息
        val info = serviceList.first()
        val dialog = ServiceDialog(this, info, { _, _ ->
            TrackHelper.onEvent("Forget.Customer.C[0]")
        }, { _, _ ->
            TrackHelper.onEvent("Forget.Customer.C[1]")

        })
        dialog.show()
        // The dismiss listener is set after show(), and the impression event below fires once each
        // time the dialog is shown.
        dialog.setOnDismissListener {
            //关闭
            TrackHelper.onEvent("Forget.Customer.C[2]")
        }

        //展示
        TrackHelper.onEvent("Forget.Customer.IM")
    }

    /**
     * In verify mode the back press is ignored. Every other mode falls through to the normal
     * behaviour, which finishes the screen.
     */
    override fun onBackPressed() {
        if (mType == TYPE_VERIFY_PWD) {

        }else{
            super.onBackPressed()
        }
    }
}
