/*
 * Builds the consent dialog entirely in code: a title, a message whose 《隐私政策》 part opens the
 * privacy link in WebActivity, and two equal-width buttons. Back presses and outside taps cannot
 * dismiss it, so the buttons are the only way out. If no agree listener was set, agreeing only
 * records the consent and closes the dialog.
 */
package com.solnevik.mooda.dialogs

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.solnevik.mooda.activities.WebActivity
import com.solnevik.mooda.configs.AppConfig

/**
 * Privacy consent. It can't be cancelled: "同意" records the consent and runs the agree listener;
 * "不同意" closes the screen that asked, so nothing that needs consent starts.
 */
class PrivacyDialog(private val host: Context) : Dialog(host) {

    private var onAgree: (() -> Unit)? = null

    fun setOnAgreeClickListener(listener: () -> Unit) {
        onAgree = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // 20 dp converted to pixels. It pads every side of the root, and half of it pads the
        // message above and below.
        val pad = (20 * context.resources.displayMetrics.density).toInt()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            setPadding(pad, pad, pad, pad)
        }
        root.addView(TextView(context).apply {
            text = "隐私政策"
            textSize = 18f
            gravity = Gravity.CENTER
        })
        val link = "《隐私政策》"
        val message = SpannableStringBuilder("感谢使用！请在使用前阅读并同意")
        // start is read before the link is appended, so the span covers exactly the link. For
        // example, the 15-character prefix gives the span 15 to 21.
        val start = message.length
        message.append(link)
        message.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebActivity.start(context, AppConfig.PRIVACY_LINK, "隐私政策")
            }
        }, start, message.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        message.append("。我们只会在您同意后初始化统计与广告服务。")
        root.addView(TextView(context).apply {
            text = message
            // Without LinkMovementMethod the ClickableSpan would not react to taps.
            movementMethod = LinkMovementMethod.getInstance()
            setPadding(0, pad / 2, 0, pad / 2)
        })
        val buttons = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        buttons.addView(Button(context).apply {
            text = "不同意"
            setOnClickListener {
                // Only an Activity host is finished; any other Context just loses the dialog.
                dismiss()
                (host as? Activity)?.finish()
            }
        }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        buttons.addView(Button(context).apply {
            text = "同意"
            setOnClickListener {
                // The consent is recorded before the listener runs.
                AppConfig.alreadyShowPrivacyDialog()
                dismiss()
                onAgree?.invoke()
            }
        }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        root.addView(buttons)
        setContentView(root)
        window?.let { w ->
            w.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // 85% of the screen width, for example 918 px on a 1080 px screen. The transparent
            // window background leaves only the white root visible.
            val width = (context.resources.displayMetrics.widthPixels * 0.85f).toInt()
            w.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
