/*
 * Shows a four-digit PIN pad that sets, changes, verifies or removes the app's local lock
 * password, with the mode taken from the "type" extra of the launching intent. applyIntentType
 * copies that extra into pageType and adjusts the title and back button. Each key press goes
 * through inputDigit, which lights one indicator per digit and, at the fourth digit, either saves
 * the PIN through AppConfig or passes it to verifyPassword. A successful verification finishes the
 * screen, clears the stored PIN, or starts a second instance to enter a new PIN.
 */
package com.solnevik.mooda.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.tendcloud.tenddata.TCAgent
import com.umeng.analytics.MobclickAgent
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.base.BaseActivity
import com.solnevik.mooda.dialogs.ForgetPwdDialog

import me.simple.ktx.logDebug
import me.simple.ktx.logError

import app.config.AppConfig

import activity.result.XActivityResult
import activity.result.listener.OnResultCallback

import com.jaeger.library.StatusBarUtil

import com.solnevik.mooda.ext.loadCenterCrop
import me.simple.ktx.click
import me.simple.ktx.gone
import me.simple.ktx.toast
import me.simple.ktx.visible

import kotlinx.android.synthetic.main.activity_password.*

import timber.log.Timber

class PasswordActivity : BaseActivity() {
    /**
     * Digits typed so far, in order; index i matches child i of ll_indicator, so inputDigit and
     * the delete key both use size - 1 as the indicator position.
     */
    private val pinDigits = ArrayList<Int>()
    /**
     * Failed verifications in this activity instance; nothing resets it, so once it passes 3 every
     * later failure keeps the forget-password link shown.
     */
    private var failCount = 0
    /**
     * Mode string from the intent, compared literally, including the leading space some values
     * carry, so callers must pass exactly these strings; null when the extra is absent, which
     * falls to the else branches.
     */
    private var pageType: String? = ""

    override val layoutId: Int get() {
        return  R.layout.activity_password
    }

    override fun onPrepare(savedInstanceState: Bundle?) {
        StatusBarUtil.setTranslucent(this)
        val intent = intent
        applyIntentType(intent)

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            applyIntentType(intent)
        }
    }

    /**
     * Runs from onPrepare and again from onNewIntent, so a reused instance picks up the new mode.
     * Verify mode hides the back button and keeps the layout's title; an unknown or missing type
     * only shows the back button.
     */
    private fun applyIntentType(intent: Intent) {
        pageType = intent.getStringExtra("type")
        when(pageType){
            " type_new_pwd" ->{
                //设置提示语
                findViewById<TextView>(R.id.tv_pwdTitle).setText(R.string.text_pwd_set_new_psw)
                //返回键显示
                iv_back.visible()
            }
            " type_edit_pwd" ->{
                findViewById<TextView>(R.id.tv_pwdTitle).setText("请输入旧密码")
                iv_back.visible()
            }
            " type_verify_pwd" ->{
                iv_back.gone()
            }
            "type_open_pwd" ->{
                findViewById<TextView>(R.id.tv_pwdTitle).setText("请设置密码")
                //返回键显示
                iv_back.visible()
            }
            else ->{
                iv_back.visible()
            }
        }
    }

    override fun initData() {

    }

    override fun initView() {
        //背景
        rootView.loadCenterCrop(R.drawable.bg_p_password)
    }

    override fun initListener() {
        iv_back.setOnClickListener {
            finishWithResult()
        }
        iv_key1.setOnClickListener {
            highlightKey(it)
            inputDigit(1)
        }
        iv_key2.setOnClickListener {
            highlightKey(it)
            inputDigit(2)

        }
        iv_key3.setOnClickListener {
            highlightKey(it)
            inputDigit(3)

        }
        iv_key4.setOnClickListener {
            highlightKey(it)
            inputDigit(4)

        }
        iv_key5.setOnClickListener {
            highlightKey(it)
            inputDigit(5)

        }
        iv_key6.setOnClickListener {
            highlightKey(it)
            inputDigit(6)

        }
        iv_key7.setOnClickListener {
            highlightKey(it)
            inputDigit(7)

        }
        iv_key8.setOnClickListener {
            highlightKey(it)
            inputDigit(8)

        }
        iv_key9.setOnClickListener {
            highlightKey(it)
            inputDigit(9)

        }
        iv_key0.setOnClickListener {
            highlightKey(it)
            inputDigit(0)

        }
        iv_keyDel.setOnClickListener {
            if (pinDigits.size == 0) {
                return@setOnClickListener
            }
            // Drops the newest digit and resets the indicator at its index; if more digits are
            // stored than there are indicators, getChildAt returns null and only the digit is
            // removed.
            val position = pinDigits.size - 1
            pinDigits.removeAt(position)
            val indicator = ll_indicator.getChildAt(position) as ImageView? ?: return@setOnClickListener
            indicator.setImageResource(R.drawable.icon_password_normal)
        }


        tv_forgetPwd.setOnClickListener {
            showForgetDialog()
        }

        // Returning true consumes the long press, so no click follows it.
        tv_forgetPwd.setOnLongClickListener {
            onForgetLongClick(this, it)
            true
        }
    }

    fun showForgetDialog() {
        val dialog = ForgetPwdDialog(this)
        dialog.show()
        // Re-login reports the event to three analytics sinks, clears the user and all AppConfig
        // preferences, deletes OAuth data, then opens the splash screen.
        dialog.btnReLogin.click {
            logDebug("Logout.C", "MaiDian")
            TCAgent.onEvent(App.instance, "Logout.C")
            MobclickAgent.onEvent(App.instance, "Logout.C")
            Timber.d("Logout.C")
            dialog.dismiss()
            App.instance.user =  null
            AppConfig.spConfig.clear()
            App.instance.deleteOauth(this)
            this.startActivity(Intent(this,SplashActivity::class.java))
        }
    }

    private fun highlightKey(target: View) {
        // Shows the pressed background and removes it 300 ms later through the view's message
        // queue; resource 0 clears the background.
        target.setBackgroundResource(R.drawable.bg_r5_password_key_selector)
        target.postDelayed(({
            target.setBackgroundResource(0)
        }), 300L)
    }


    private fun inputDigit(digit: Int) {
        // The digit is stored before the range check, so position is 0 for the first key and 3 for
        // the fourth; a fifth key gives position 4 and returns without lighting anything.
        pinDigits.add(digit)
        val position = pinDigits.size - 1
        if (position !in 0..3) {
            return
        }
        val indicator = ll_indicator.getChildAt(position) as? ImageView ?: return
        indicator.setImageResource(R.drawable.icon_password_select)
        // Example: keys 1, 2, 0, 8 yield "1208". Open and new modes save it at once; open mode
        // returns RESULT_OK to the caller, while new mode finishes without setting a result.
        if (pinDigits.size >= 4) {
            val inputPwd = pinDigits.joinToString("")
            when (pageType) {
                " type_verify_pwd", " type_edit_pwd", " type_close_pwd" -> {
                    verifyPassword(inputPwd)
                }
                "type_open_pwd" -> {
                    //保存密码
                    AppConfig.saveLocalPassword(inputPwd)
                    finishWithResult()
                }
                " type_new_pwd" -> {
                    //保存密码
                    AppConfig.saveLocalPassword(inputPwd)
                    finish()
                }
            }
        }
    }

    private fun verifyPassword(inputPwd: String) {
        val app = App.instance
        // When no user is logged in, the entry is discarded and the pad reset without counting a
        // failure.
        if (!app.isLoggedIn) {
            resetIndicators()
            return
        }
        App.instance.user!!
        val localPwd = AppConfig.getLocalPassword()
        // An empty stored PIN accepts any input: stored "" with input "5555" is valid; stored
        // "1234" with input "1243" is not.
        val isValid = !TextUtils.isEmpty(inputPwd) && (TextUtils.isEmpty(localPwd) || localPwd == inputPwd)
        if (!isValid) {
            toast(R.string.text_pwd_try_later)
            resetIndicators()
            failCount++
            if (failCount > 3) {
                logDebug("Forgetpassword.IM", "MaiDian")
                TCAgent.onEvent(App.instance, "Forgetpassword.IM")
                MobclickAgent.onEvent(App.instance, "Forgetpassword.IM")
                Timber.d("Forgetpassword.IM")
                tv_forgetPwd.visible()
                tv_uid.visible()
                val user = App.instance.user
                tv_uid.text = "uid:${user?.id}"
            }
            return
        }
        resetIndicators()
        // Success clears the pad first. Edit mode starts a fresh instance in new-PIN mode and does
        // not finish this one.
        when (pageType) {
            " type_verify_pwd" -> {
                finish()
            }
            " type_close_pwd" -> {
                //清除密码并关闭软件锁
                AppConfig.saveLocalPassword("")
                // Saving an empty string turns the lock off, because verifyPassword then accepts
                // any PIN.
                finishWithResult()
            }
            " type_edit_pwd" -> {
                PasswordActivity.start(this, " type_new_pwd")
            }
        }
    }

    private fun resetIndicators() {
        // Clears the digits and returns every indicator to the empty icon; each child of
        // ll_indicator is cast to ImageView.
        pinDigits.clear()
        val count = ll_indicator.childCount
        if (count <= 0) {
            return
        }
        for (index in 0 until count) {
            val indicator = ll_indicator.getChildAt(index) as ImageView
            indicator.setImageResource(R.drawable.icon_password_normal)
        }
    }

    override fun onBackPressed() {
        // super is not called, so in verify mode the back key does nothing and the lock cannot be
        // dismissed; other modes close with RESULT_OK.
        if (pageType != " type_verify_pwd") {
            finishWithResult()
        }
    }

    private fun finishWithResult() {
        // The result is always RESULT_OK with an empty Intent, so callers learn only that the
        // screen closed, not whether a PIN was saved or cleared.
        val data = Intent()
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    companion object {
        /** The long click on "forgot password"; also called by app.handler.PasswordLongClickListener. */
        @JvmStatic
        fun onForgetLongClick(activity: PasswordActivity, view: View): Unit = with(activity) {
            // Shows the current user's id, or "null" when no user is set.
            toast("uid == ${App.instance.user?.id}")
        }

        fun start(context: Context, type: String) {
            // Plain launch with no result callback; verifyPassword uses it to chain from edit mode
            // to new-PIN mode.
            val intent = Intent(context, PasswordActivity::class.java)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }

        @JvmStatic
        fun startForResult(context: Context, type: String, result: OnResultCallback) {
            try {
                // Uses request code 111 through XActivityResult to deliver the outcome to result;
                // any exception while launching is logged and shown as a failure toast instead of
                // propagating.
                val data = XActivityResult.getInstance(context, PasswordActivity::class.java)
                data.intent.putExtra("type", type)
                data.startForResult(111, result)
            } catch (e: Exception) {
                logError(e)
                e.printStackTrace()
                context.toast(R.string.text_tip_operation_fail)
            }

        }
    }
}
