/*
 * Collects an email address from a signed-in user, checks its format, asks for confirmation in an
 * EmailSentDialog and then sends a bind request through App.mainApi. The next button leads to
 * onNextClick, which validates the input and opens the dialog, and the dialog's callback calls
 * bindEmail. On success the cached App.instance.user gets the new email, and the lazily read
 * "type" extra decides which result the caller receives before the screen finishes. The same extra
 * also decides the result when the user backs out.
 */
package com.solnevik.mooda.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.dialog.EmailSentDialog
import me.simple.ktx.toast
import com.jaeger.library.StatusBarUtil
import com.solnevik.mooda.utils.launchSafely
import me.simple.ktx.logDebug
import com.tendcloud.tenddata.TCAgent
import com.umeng.analytics.MobclickAgent
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.base.BaseActivity
import com.solnevik.mooda.beans.req.BindEmailBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.util.regex.Pattern

class BindEmailActivity : BaseActivity() {

    /**
     * Read from the launching intent on first access; it is null when the extra is absent, and
     * then no type branch below matches.
     */
    val mType by lazy { intent.getStringExtra("type") }
    override val layoutId: Int get() = R.layout.activity_bind_email

    override fun onPrepare(savedInstanceState: Bundle?) {
        StatusBarUtil.setLightMode(this)
    }

    override fun initView() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackClick(it) }
    }

    override fun initData() {

    }

    override fun initListener() {
        findViewById<Button>(R.id.next).setOnClickListener { onNextClick(it) }
    }

    /**
     * Hardware back and the toolbar back button both go through finishWithResult, so they return
     * the same result.
     */
    override fun onBackPressed() {
        finishWithResult()
    }

    fun finishWithResult() {
      // The extra must equal this literal exactly; every other type leaves the activity's default
      // result, RESULT_CANCELED, when the user backs out.
      if (mType == " type_open_pwd") setResult(Activity.RESULT_OK, Intent())
        finish()
    }


    /**
     * 返回按钮点击
     */
    private fun onBackClick(view: View){
        finishWithResult()
    }

    /**
     *下一步
     */
    private fun onNextClick(view: View){
        val et_email = findViewById<EditText>(R.id.et_email).text
       //检查邮箱格式
        val email = when {
            et_email.isEmpty() -> {
                findViewById<TextView>(R.id.tv_error_prompt).text = getString(R.string.No_mail)
                null
            }
            Pattern.matches("[\\w.-]+@[\\w-]+(\\.[\\w-]+)*\\.[a-z]+", et_email) -> {
                // Clears any error prompt left from an earlier attempt.
                findViewById<TextView>(R.id.tv_error_prompt).text = ""
                et_email.toString().trim()
            }
            else -> {
                findViewById<TextView>(R.id.tv_error_prompt).text = getString(R.string.error_mail_toast)
                null
            }
        }

        // A null email means the prompt already shows the reason. A valid one logs the input
        // event, and binding starts only from the dialog's confirm callback.
        email?.let { result ->
            logDebug("Mailboxinput.C ---- Mailboxinput.IM", "MaiDian")
            TCAgent.onEvent(App.instance, "Mailboxinput.C", "Mailboxinput.IM")
            MobclickAgent.onEvent(App.instance, "Mailboxinput.C", "Mailboxinput.IM")
            Timber.d("Mailboxinput.C ---- Mailboxinput.IM")
            EmailSentDialog(this, result, true) {
                logDebug("OK.Mailbox.C ---- OK.Mailbox.C", "MaiDian")
                TCAgent.onEvent(App.instance, "OK.Mailbox.C", "OK.Mailbox.C")
                MobclickAgent.onEvent(App.instance, "OK.Mailbox.C", "OK.Mailbox.C")
                Timber.d("OK.Mailbox.C ---- OK.Mailbox.C")
                bindEmail (result)
            }.show()
        }
    }

    /**
     * Does nothing when no one is logged in, and no loading indicator is shown then. Request
     * errors go to onError, which hides loading and shows a failure toast.
     */
    private fun bindEmail (email: String){
        if(App.instance.isLoggedIn) {
         showLoading()
            lifecycleScope.launchSafely(
                block = {
                    val body = BindEmailBody()
                    val user = App.instance.user!!
                    body.OpenId = user.openId
                    body.Email = email
                    val result = App.mainApi.bindEmail (body)
                    withContext(Dispatchers.Main) {
                        // Loading is hidden before the result is checked, so it closes on both
                        // success and failure.
                        hideLoading()
                        // On failure the server message is shown if present, no result is set and
                        // the screen stays open for another try.
                        if(result.isDefeated()){
                            result.msg?.let {
                                this@BindEmailActivity.toast(it)
                            }
                            return@withContext
                        }
                        this@BindEmailActivity.toast(R.string.Bind_successful)
                        val user = App.instance.user!!
                        user.email = email
                        // The mutated user is assigned back, so the App-level property is set
                        // again and not only changed in place.
                        App.instance.user = user
                        // Only the bind-email caller gets the new address in the result data. The
                        // forget and open types get RESULT_OK with no data, and any other type
                        // finishes with no result set.
                        when(mType) {
                            " type_bind_email" -> {
                                val data = Intent()
                                data.putExtra("email",email)
                                setResult(Activity.RESULT_OK,data)
                            }
                            "type_forget_pwd" -> {
                                setResult(Activity.RESULT_OK,null)
                            }
                            " type_open_pwd" -> {
                                setResult(Activity.RESULT_OK,null)
                            }
                        }
                        finish()
                    }
                },
                onError = {
                  hideLoading()
                    this@BindEmailActivity.toast("绑定邮箱失败")
                }
            )
        }
    }
}
