/*
 * Resets the logged-in user's password once the typed address matches the user's stored email.
 * initView masks the stored address into hintEmail, which appears in both the prompt and the
 * mismatch error. onNextClick checks the input and then, in lifecycleScope, sends a random
 * four-digit password with the user's openId through App.mainApi.retrievePassword. On success it
 * shows EmailSentDialog and saves the same password locally; on failure it toasts the server
 * message.
 */
package com.solnevik.mooda.activities

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import me.simple.ktx.toast
import com.solnevik.mooda.utils.TrackHelper
import app.config.AppConfig
import app.dialog.EmailSentDialog
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.base.BaseActivity
import com.solnevik.mooda.beans.req.BindEmailBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.security.SecureRandom
import java.util.regex.Pattern

/**
 * 找回密码界面
 **/
class FindPwdActivity : BaseActivity() {
    /**
     * Assigned in initView from the user's email, masked when it is long enough, and read by
     * onNextClick for the mismatch message.
     */
    lateinit var hintEmail: String

    override fun onPrepare(savedInstanceState: Bundle?) {
        com.jaeger.library.StatusBarUtil.setLightMode(this)
    }

    override val layoutId: Int get() =
        R.layout.activity_find_pwd

    override fun initData() {
    }

    /**
     * 事件监听
     */
    override fun initListener() {
        findViewById<Button>(R.id.next).setOnClickListener { onNextClick(it) }
    }

    private fun onNextClick(view: View) {
        val etEmail = findViewById<EditText>(R.id.et_email)
        val text = etEmail.text
        // Stays null unless the input passes every check; only then does the request below run.
        var temp: String? = null
        if (text.isEmpty()) {
            findViewById<TextView>(R.id.tv_error_prompt).text = getString(R.string.email_null)
        } else if (!Pattern.matches("[\\w.-]+@[\\w-]+(\\.[\\w-]+)*\\.[a-z]+", text.toString())) {
            findViewById<TextView>(R.id.tv_error_prompt).text = getString(R.string.email_error)
        } else if (text.toString() == App.instance.user!!.email!!) {
            findViewById<TextView>(R.id.tv_error_prompt).text = ""
            temp = text.trim().toString()
        } else {
            findViewById<TextView>(R.id.tv_error_prompt).text =
                String.format(getString(R.string.email_error_hint), hintEmail)
        }
        temp?.let {
            if (App.instance.isLoggedIn) {
                showLoading()
                lifecycleScope.launch {
                    val body = BindEmailBody()
                    body.OpenId = App.instance.user!!.openId
                    //生成4位随机数
                    val tempPwd =
                        (1000 + SecureRandom().nextInt(9000)).toString()
                    body.NewPassword = tempPwd
                    val result = App.mainApi.retrievePassword(body)
                    withContext(Dispatchers.Main) {
                        hideLoading()
                        // On failure, no dialog is shown and nothing is saved.
                        if (result.isDefeated()) {
                            result.msg?.let { this@FindPwdActivity.toast(it) }
                            return@withContext
                        }
                        EmailSentDialog(
                            this@FindPwdActivity,
                            App.instance.user!!.email!!, false
                        ) {
                            // Confirming the dialog closes the screen and records the tracking
                            // event.
                            finish()
                            TrackHelper.onEvent("OK.Repassword.C", "OK.Repassword.IM")
                        }.show()
                        // The password is saved as soon as the dialog appears, without waiting for
                        // the user to confirm it.
                        AppConfig.saveLocalPassword(tempPwd)
                    }
                }
            }
        }
    }

    /**
     * View初始化
     */
    override fun initView() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackClick(it) }
        val enterEmail = findViewById<TextView>(R.id.tv_prompt_email)
        App.instance.user?.let {
            it.email?.let {
                hintEmail = it
                try {
                    val subString = it.substring(0, it.indexOf("@") + 1)
                    if (subString.length > 3) {
                        hintEmail = it.replaceRange(
                            2, it.indexOf("@") + 1, "*******"
                        )
                    }
                } catch (e: IndexOutOfBoundsException) {
                    val temp = "errorEmail-$hintEmail"
                    TrackHelper.onEvent(temp)
                } finally {
                    // Setting the prompt in finally means it appears whether masking succeeded or
                    // threw.
                    enterEmail.text = String.format(getString(R.string.find_pwd_hint), hintEmail)
                }
            }
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

}
