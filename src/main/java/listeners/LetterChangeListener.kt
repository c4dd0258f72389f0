package listeners

import com.simple.vclayout.VerCodeLayout
import com.solnevik.mooda.App
import com.solnevik.mooda.activities.bind.VerifyCodeActivity
import com.solnevik.mooda.beans.req.BindPhoneBody

/**
 * Once all code boxes are filled, binds the phone the screen was opened with, using that code.
 * Signed out, nothing is sent.
 */
class LetterChangeListener(private val activity: VerifyCodeActivity) : VerCodeLayout.OnCompleteListener {
    override fun onComplete(code: String) {
        val openId = App.instance?.user?.openId ?: return
        val intent = activity.intent
        val phone = intent.getStringExtra(VerifyCodeActivity.EXTRA_PHONE) ?: ""
        val areaCode = intent.getStringExtra(VerifyCodeActivity.EXTRA_AREA_CODE) ?: ""
        activity.bindPhone(BindPhoneBody(openId, phone, code, areaCode))
    }
}
