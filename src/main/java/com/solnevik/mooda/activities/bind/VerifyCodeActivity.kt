/*
 * Shows a screen where the user enters a verification code sent to a phone number, which is read
 * from the intent extras under the companion keys. On entry, initView starts a 60-second
 * countdown, and the resend button does nothing until that countdown finishes and sets canResend.
 * A resend requests a new code through mainApi, and on success it updates the prompt and restarts
 * the countdown. bindPhone submits the binding, stores the phone on the cached user, logs an
 * analytics event, posts BindPhoneEvent and closes the screen.
 */
package com.solnevik.mooda.activities.bind

import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.simple.vclayout.VerCodeEditText
import com.umeng.analytics.MobclickAgent
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.base.BaseActivity
import com.solnevik.mooda.beans.event.BindPhoneEvent
import com.solnevik.mooda.beans.req.BindPhoneBody
import com.solnevik.mooda.beans.req.PhoneCodeBody
import me.simple.ktx.click
import com.solnevik.mooda.ext.launchRequest
import listeners.LetterChangeListener
import me.simple.ktx.logDebug
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.jessyan.autosize.internal.CustomAdapt
import org.greenrobot.eventbus.EventBus
import com.jaeger.library.StatusBarUtil
import timber.log.Timber

class VerifyCodeActivity : BaseActivity(), CustomAdapt {
    private val ivBack by lazy { findViewById<View>(R.id.iv_back) }

    private val verCodeView by lazy {
        findViewById<VerCodeEditText>(R.id.verCodeView)
    }

    private val tvPhone by lazy { findViewById<TextView>(R.id.tvPhone) }

    private val btnGetCode by lazy { findViewById<TextView>(R.id.btnGetCode) }

    /**
     * Both extras are read lazily and may be null if the caller omitted them, which the resend
     * handler checks before building a request.
     */
    private val areaCode by lazy { intent.getStringExtra(EXTRA_AREA_CODE) }
    private val phone by lazy { intent.getStringExtra(EXTRA_PHONE) }

    private var countDownTimer: CountDownTimer? = null

    /**
     * Becomes true only in the countdown's onFinish or after a failed resend request, and
     * startCountDown sets it back to false.
     */
    private var canResend = false

    override val layoutId: Int get() = R.layout.activity_verify_code

    override fun initListener() {
        ivBack.click { finish() }
        btnGetCode.click {
            // Taps made while the countdown is running fall through this check and are ignored.
            if (canResend) {
                if (phone.isNullOrEmpty()) {
                    ToastUtils.showShort("手机号为空")
                    return@click
                }
                if (areaCode.isNullOrEmpty()) {
                    ToastUtils.showShort("区号为空")
                    return@click
                }
                // The two empty checks above ensure neither value is null here.
                val body = PhoneCodeBody(phone!!, areaCode!!)
                // A failed request lets the user ask for a new code again
                launchRequest(onError = { canResend = true }) {
                    val baseBean = withContext(Dispatchers.IO) {
                        App.mainApi.getPhoneCode(body)
                    }
                    if (baseBean.isDefeated()) {
                        ToastUtils.showShort(baseBean.msg)
                        return@launchRequest
                    }
                    tvPhone.text = String.format("已发送验证码至 %s", phone)
                    startCountDown()
                }
            }
        }
    }

    override fun initView() {
        StatusBarUtil.setTransparent(this)
        startCountDown()
        // The completion listener receives this activity, so entering the full code is handled
        // outside this class.
        verCodeView.setOnCompleteListener(LetterChangeListener(this))
    }

    fun startCountDown() {
        canResend = false
        // Cancelling the previous timer stops two timers from writing to the button at once.
        countDownTimer?.cancel()
        // The timer runs for 60000 ms and ticks every 1000 ms, and integer division shows whole
        // seconds, so 59500 ms remaining displays 59.
        object : CountDownTimer(60 * 1000, 1000) {
            override fun onFinish() {
                canResend = true
                btnGetCode.setBackgroundResource(R.drawable.sw_rect_bg_e8e8eb_r4)
                btnGetCode.text = "重新获取"
            }

            override fun onTick(millisUntilFinished: Long) {
                btnGetCode.text = String.format("重新获取（%ss）", millisUntilFinished / 1000)
                btnGetCode.setBackgroundResource(R.drawable.sw_rect_bg_ededef_r4)
            }
        }.apply { countDownTimer = this }.start()
    }

    override fun initData() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops later ticks from updating views of a destroyed activity.
        countDownTimer?.cancel()
    }

    fun bindPhone(body: BindPhoneBody) {
        launchRequest {
            val baseBean = withContext(Dispatchers.IO) { App.mainApi.bindPhone(body) }
            if (baseBean.isDefeated()) {
                ToastUtils.showShort(baseBean.msg)
                return@launchRequest
            }
            val userBean = App.instance!!.user
            // When no user is cached, the update is skipped, but the event and the finish still
            // run.
            userBean?.let {
                userBean.phone = phone
                App.instance!!.user = userBean
            }
            logDebug("U.PhoneSuccess","MaiDian")
            MobclickAgent.onEvent(App.instance!!, "U.PhoneSuccess")
            Timber.d("U.PhoneSuccess")
            EventBus.getDefault().post(BindPhoneEvent())
            ToastUtils.showShort("手机号绑定成功")
            finish()
        }
    }

    /**
     * Together with isBaseOnWidth, this scales the layout against a 375 dp design width.
     */
    override fun getSizeInDp(): Float = 375f

    override fun isBaseOnWidth(): Boolean = true

    companion object {
        const val EXTRA_AREA_CODE = "extra_area_code"
        const val EXTRA_PHONE = "extra_phone"
    }

}
