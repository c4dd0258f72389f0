/*
 * Dialog reporting a sent email. When showFullEmail is false it masks the address and colors the
 * masked part inside a description; otherwise it shows the address as given. Confirm runs
 * onConfirm, if set, then dismisses.
 */
package app.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.solnevik.mooda.R
import me.simple.nicedialog.NiceDialog

/**
 * 邮件已发送弹窗
 */
class EmailSentDialog constructor(
    context: Context,
    private val email: String,
    private val showFullEmail: Boolean,
    val onConfirm: (() -> Unit)?
) : NiceDialog(context) {

    override fun setLayoutRes(): Int {
        return R.layout.dialog_sent_email
    }

    override fun onCreateAfter(savedInstanceState: Bundle?) {
        setCancelable(true)
        findViewById<Button>(R.id.confirm).setOnClickListener { onConfirmClicked(this, it) }

        if (!showFullEmail) {
            findViewById<TextView>(R.id.tv_email).setText(context.getText(R.string.format_email_send))
            val prefixEmail = email.replaceRange(2, email.indexOf("@").coerceAtLeast(2), "*******")
            val desc = "已发送至：${prefixEmail}邮箱\n前往邮箱即可查看密码"
            val spannableStr = SpannableString(desc)
            // Offset 5 is the length of the "已发送至：" prefix, so the span covers exactly the masked
            // address.
            spannableStr.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF6E99DF")),
                5, 5 + prefixEmail.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            findViewById<TextView>(R.id.tv_desc).setText(spannableStr)
        } else {
            findViewById<TextView>(R.id.tv_email).setText(email)
        }
    }

}

private fun onConfirmClicked(dialog: EmailSentDialog, view: View) {
    dialog.onConfirm?.invoke()
    dialog.dismiss()
}
