/*
 * Screen that takes a phone number and area code and requests a verification code for them. Typing
 * sets phoneValid and recolours the get-code button at five or more characters. A valid tap sends
 * PhoneCodeBody through App.mainApi.getPhoneCode on the IO dispatcher and, on success, opens
 * VerifyCodeActivity with both values as extras. The area code starts at 86 and is replaced by the
 * AreaCodeActivity callback, and any BindPhoneEvent on the default EventBus closes the screen.
 */
package com.solnevik.mooda.activities.bind

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import me.simple.ktx.singleClick
import com.blankj.utilcode.util.ToastUtils
import com.umeng.analytics.MobclickAgent
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.base.BaseActivity
import com.solnevik.mooda.beans.event.BindPhoneEvent
import com.solnevik.mooda.beans.req.PhoneCodeBody
import me.simple.ktx.clearText
import com.solnevik.mooda.ext.loadBitmap
import com.solnevik.mooda.ext.launchRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.simple.ktx.logD
import me.jessyan.autosize.internal.CustomAdapt
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.solnevik.mooda.widget.BitmapBackgroundDrawable
import com.jaeger.library.StatusBarUtil
import timber.log.Timber

class BindPhoneActivity : BaseActivity(), CustomAdapt {
    private val rootView by lazy { findViewById<View>(R.id.root_view) }
    private val viewAreaCode by lazy { findViewById<View>(R.id.view_area_code) }
    private val tvAreaCode by lazy { findViewById<TextView>(R.id.tv_area_code) }
    private val etPhone by lazy { findViewById<EditText>(R.id.et_phone) }
    private val ivClearPhone by lazy { findViewById<View>(R.id.iv_clear_phone) }
    private val btnGetCode by lazy { findViewById<View>(R.id.btn_get_code) }
    private val ivBack by lazy { findViewById<View>(R.id.iv_back) }
    // 初始是+86
    private var areaCode = "86"
    /**
     * Set only by the text watcher below; while false, taps on the get-code button do nothing.
     */
    private var phoneValid = false

    override fun initListener() {
        ivBack.singleClick {
            finish()
        }

        ivClearPhone.singleClick {
            etPhone.clearText()
        }

        viewAreaCode.singleClick {
            AreaCodeActivity.start(this@BindPhoneActivity) { area ->
                areaCode = area
                // The stored code has no plus sign, which is added only for display, so area "44"
                // shows "+44".
                tvAreaCode.text = String.format("+%s", areaCode)
            }
        }

        etPhone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    // Counts raw characters before trimming, so " 1234" (5 characters) turns the
                    // button green though only four digits are sent.
                    if (s.length >= 5) {
                        phoneValid = true
                        btnGetCode.setBackgroundResource(R.drawable.shape_get_code_green)
                    } else {
                        phoneValid = false
                        btnGetCode.setBackgroundResource(R.drawable.shape_get_code_gray)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        btnGetCode.singleClick {
            if (phoneValid) {
                // Trimming here means whitespace-only input that passed the length check still
                // ends at the empty-number toast.
                val phone = etPhone.text.toString().trim()
                if (phone.isEmpty()) {
                    ToastUtils.showShort("手机号不能为空")
                    return@singleClick
                }
                if (phone.isEmpty()) {
                    ToastUtils.showShort("手机号为空")
                    return@singleClick
                }
                if (areaCode.isEmpty()) {
                    ToastUtils.showShort("区号为空")
                    return@singleClick
                }
                val body = PhoneCodeBody(phone, areaCode)
                launchRequest(onError = {
                }) {
                    // Only the request runs on the IO dispatcher; the rest of the block resumes in
                    // the caller's context, where toasts and startActivity are made.
                    val data = withContext(Dispatchers.IO) {
                        App.mainApi.getPhoneCode(body)
                    }
                    // On failure the server message is shown and the user stays on this screen to
                    // edit the number.
                    if (data.isDefeated()) {
                        ToastUtils.showShort(data.msg)
                    } else {
                        val intent =
                            Intent(this@BindPhoneActivity, VerifyCodeActivity::class.java).apply {
                                // The extras carry the same trimmed phone and area code that were
                                // sent in the request body.
                                putExtra("extra_area_code", areaCode)
                                putExtra("extra_phone", phone)
                            }
                        this@BindPhoneActivity.startActivity(intent)
                    }
                }
            }
        }
    }

    override fun initView() {
        StatusBarUtil.setTransparent(this)
        // Without this registration onBindPhoneEvent would never be called.
        EventBus.getDefault().register(this)
        "U.Phone.Show".logD("MaiDian")
        MobclickAgent.onEvent(App.instance!!, "U.Phone.Show")
        Timber.d("U.Phone.Show")
        // The background is applied only after the bitmap is delivered; invalidateSelf asks for a
        // redraw with it.
        loadBitmap(R.drawable.bg_bind_phone) {
            rootView.background = BitmapBackgroundDrawable().apply {
                bitmap = it
                invalidateSelf()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBindPhoneEvent(event: BindPhoneEvent) {
        // Any BindPhoneEvent posted to the default bus closes this screen, whatever it contains.
        finish()
    }

    override fun initData() {
    }

    override val layoutId: Int get() = R.layout.activity_bind_phone

    /**
     * With isBaseOnWidth true, AutoSize scales the layout so the screen width counts as 375dp.
     */
    override fun getSizeInDp(): Float {
        return 375f
    }

    override fun isBaseOnWidth(): Boolean {
        return true
    }

}
