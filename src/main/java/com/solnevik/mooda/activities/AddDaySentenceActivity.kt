package com.solnevik.mooda.activities

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import com.app.core.dialog.ContentDialog
import app.coroutine.errors.ReportingHandler
import me.simple.ktx.singleClick
import app.ads.UserSession
import me.simple.ktx.logDebug
import com.blankj.utilcode.util.ToastUtils
import com.jaeger.library.StatusBarUtil
import com.tendcloud.tenddata.TCAgent
import com.blankj.utilcode.util.KeyboardUtils
import com.solnevik.mooda.utils.SpanBuilder
import com.umeng.analytics.MobclickAgent
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.base.BaseActivity
import com.solnevik.mooda.beans.req.AddDaySentenceBody
import com.solnevik.mooda.beans.resp.AddDaySentenceBean
import com.solnevik.mooda.widget.HanEditText
import com.solnevik.mooda.widget.HanTextView
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class AddDaySentenceActivity : BaseActivity() {
    companion object {
        /**
         * Sends the trimmed text of etDaySentence to the server after hiding the soft keyboard. It
         * does nothing when the trimmed text is empty or the app reports a logged-out state. The
         * loading indicator is shown before the coroutine starts and hidden on both the success
         * and the error path.
         */
        fun submitDaySentence(activity: AddDaySentenceActivity) {
            KeyboardUtils.hideSoftInput(activity)
            val daySentence = activity.findViewById<HanEditText>(R.id.etDaySentence).text.toString().trim()
            if (daySentence.isNotEmpty()) {
                if (!App.instance!!.isLoggedOut) {
                    val exceptionHandler = ReportingHandler(CoroutineExceptionHandler.Key)
                    // The non-null assertion throws if no open id is stored, even though the
                    // logged-out check above has passed.
                    val userId = UserSession.getOpenIdOrNull()!!
                    val body = AddDaySentenceBody(userId, daySentence)
                    activity.showLoading()

                    activity.launch(exceptionHandler) {
                        // The catch hides the loading indicator and then rethrows. Without it, a
                        // network or parsing error would leave the indicator on screen while the
                        // error travels on to exceptionHandler.
                        val result = try {
                            withContext(Dispatchers.IO) {
                                App.mainApi.postDaySentence(body)
                            }
                        } catch (e: Throwable) {
                            activity.hideLoading()
                            throw e
                        }
                        activity.hideLoading()
                        // A failed result only shows the server's msg in a toast, and the activity
                        // stays open so the user can edit and retry.
                        if (result.isFailure()) {
                            ToastUtils.showShort(result.msg)
                        } else {
                            // Report the contribution event to the analytics services
                            logDebug("Push.contribute.C", "MaiDian")
                            // The same event name goes to the debug log, both analytics agents and
                            // Timber, in that order.
                            TCAgent.onEvent(App.instance!!, "Push.contribute.C")
                            MobclickAgent.onEvent(App.instance!!, "Push.contribute.C")
                            Timber.d("Push.contribute.C")
                            // The unchecked cast throws ClassCastException if data is not an
                            // AddDaySentenceBean, and that error reaches exceptionHandler.
                            val dayBean = result.data as AddDaySentenceBean
                            // Type 0 shows a toast and closes the screen. Type 1 shows a dialog
                            // whose ok button dismisses it. Any other value shows a dialog with no
                            // ok handler attached here.
                            when (dayBean.type) {
                                0 -> {
                                    ToastUtils.showShort("\u6295\u7a3f\u6210\u529f")
                                    activity.finish()
                                }
                                1 -> {
                                    val failMsg = SpanBuilder()
                                        .append("\u8bf7\u4ed4\u7ec6\u6838\u5bf9\u6295\u7a3f\u5185\u5bb9\uff0c\u5b57\u6570\u4e0d\u80fd\u8d85\u8fc7", ForegroundColorSpan(Color.parseColor("#FF9F6B4A")))
                                        .append("30\u4e2a", ForegroundColorSpan(Color.parseColor("#FFFF5050")))
                                        .append("\uff0c\u4efb\u610f\u6807\u70b9\u7b26\u53f7\u4e5f\u4f1a\u6309\u7167\u4e00\u4e2a\u5b57\u8ba1\u7b97", ForegroundColorSpan(Color.parseColor("#FF9F6B4A")))
                                    // Both dialog messages are three colored segments, with the
                                    // middle segment set in a contrasting color.
                                    val failDialog = activity.showContentDialog(failMsg)
                                    failDialog.setOnOkClick {
                                        failDialog.dismiss()
                                    }
                                }
                                else -> {
                                    val repeatMsg = SpanBuilder()
                                        .append("\u6bcf\u5929\u53ea\u80fd\u6295\u7a3f", ForegroundColorSpan(Color.parseColor("#FF9F6B4A")))
                                        .append("1\u6b21", ForegroundColorSpan(Color.parseColor("#FFFF5050")))
                                        .append("\u54df\uff0c\u6709\u66f4\u591a\u4f18\u8d28\u5185\u5bb9\u8bf7\u7559\u5230\u660e\u5929\u518d\u5206\u4eab\u5427~", ForegroundColorSpan(Color.parseColor("#FF9F6B4A")))
                                    activity.showContentDialog(repeatMsg)
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * The dialog is shown before tvContent is looked up and filled. It is returned so callers
         * can attach an ok handler, as the type 1 branch does.
         */
        private fun AddDaySentenceActivity.showContentDialog(contentMsg: CharSequence): ContentDialog {
            val failDialog = ContentDialog(this)
            failDialog.show()
            failDialog.findViewById<HanTextView>(R.id.tvContent).text = contentMsg
            return failDialog
        }

        /**
         * The companion forwards to the private showRemainCount so that the text watcher's update
         * goes through one shared place.
         */
        private fun refreshRemainCount(activity: AddDaySentenceActivity, s: Int) {
            activity.showRemainCount(s)
        }

        /**
         * The listener passes the soft keyboard height. A positive height scrolls the ScrollView
         * to the bottom so the input stays visible, and zero scrolls it back to the top.
         */
        private fun scrollForKeyboard(activity: AddDaySentenceActivity, it: Int) {
            if (it > 0) {
                activity.findViewById<ScrollView>(R.id.scrollView).fullScroll(View.FOCUS_DOWN)
            } else {
                activity.findViewById<ScrollView>(R.id.scrollView).fullScroll(View.FOCUS_UP)
            }
        }

    }

    override fun initData() {
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.ivBack).singleClick {
            finish()
        }
        findViewById<ImageView>(R.id.ivAddDaySentence).singleClick {
            submitDaySentence(this)
        }
        // After each edit, the remaining count is 30 minus the raw length. For example, 12
        // characters show 18 and 33 characters show -3. The length includes surrounding
        // whitespace, which submitDaySentence trims before sending.
        findViewById<HanEditText>(R.id.etDaySentence).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val realText = s?.length ?: 0
                refreshRemainCount(this@AddDaySentenceActivity, 30 - realText)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        // The listener is registered once per initListener call and reports keyboard height
        // changes to scrollForKeyboard.
        KeyboardUtils.registerSoftInputChangedListener(this) {
            scrollForKeyboard(this, it)
        }
    }

    override fun initView() {
        StatusBarUtil.setTransparent(this)
        StatusBarUtil.setLightMode(this)
        // The initial count of 30 matches an empty input field, before any text change has fired.
        showRemainCount(30)
    }

    /**
     * Rebuilds the whole tvRemainLength text on each call, with the number in its own color
     * between two fixed segments.
     */
    private fun showRemainCount(s: Int) {
        findViewById<HanTextView>(R.id.tvRemainLength).text = SpanBuilder()
            .append("（还剩余", ForegroundColorSpan(Color.parseColor("#FF9E9688")))
            .append(s.toString(), ForegroundColorSpan(Color.parseColor("#FFFF5050")))
            .append("字哦～）", ForegroundColorSpan(Color.parseColor("#FF9E9688")))
    }

    /**
     * This layout supplies every view id that the methods above look up.
     */
    override val layoutId: Int get() {
        return R.layout.activity_add_day_sentence
    }

}
