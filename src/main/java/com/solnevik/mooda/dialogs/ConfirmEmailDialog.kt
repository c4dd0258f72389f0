/*
 * One layout serves two messages, chosen by isConfirmEmail: either the plain address for
 * confirming, or a "new password sent" notice with a masked address shown in color. The confirm
 * button runs the optional callback before closing, and back or an outside touch also closes the
 * dialog without running it.
 */
package com.solnevik.mooda.dialogs

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.Button
import android.widget.TextView
import com.solnevik.mooda.R
import me.simple.nicedialog.NiceDialog

/**
 *  邮箱确认弹窗
 */
class ConfirmEmailDialog(context: Context,
                         private val email:String = "", // 邮箱地址
                         private val isConfirmEmail:Boolean = true, //true:邮箱确认弹窗,false:发送密码弹窗
                         private val onConfirm:(() -> Unit)? = null
                         ) : NiceDialog(context) {

    override fun setLayoutRes(): Int {
        return R.layout.dialog_confirm_email
    }

    override fun onCreateAfter(savedInstanceState: Bundle?) {
        setCancelable(true)
        findViewById<Button>(R.id.confirm).setOnClickListener {
            onConfirm?.invoke()
            dismiss()
        }
        if(isConfirmEmail) {
            findViewById<TextView>(R.id.tv_email).text = email
        }else {
            // In this mode the tv_email view holds the send_new_psw string instead of the address.
            findViewById<TextView>(R.id.tv_email).text = context.getText(R.string.send_new_psw)
            // 保留前两位，其余直到 @ 的部分用星号遮盖
            val showEmail = email.replaceRange(
                2,
                email.lastIndexOf("@").coerceAtLeast(2),
                "*******")
            // The prefix before the address is five characters long, which is why the colored span
            // starts at 5 and spans the masked address's length.
            val showMessage = "已发送至：$showEmail" + "邮箱\n前往邮箱即可查看密码"
            val style = SpannableString(showMessage)
            style.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF6E99DF")),
                5, 5 + showEmail.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            findViewById<TextView>(R.id.tv_desc).text = style
        }
    }
}
