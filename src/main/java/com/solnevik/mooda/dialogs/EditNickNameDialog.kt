/*
 * A nickname editor where the caller can preload the current name, and the sure listener returns
 * the edited text. The clear icon empties the field without closing, and the close icon dismisses
 * without a callback. An empty field blocks submission with a toast and keeps the dialog open. The
 * text is not trimmed, so a name of spaces alone passes.
 */
package com.solnevik.mooda.dialogs

import android.content.Context
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import com.solnevik.mooda.R
import me.simple.ktx.clearText
import me.simple.ktx.setTextAndSelectionEnd
import me.simple.ktx.toast
import me.simple.nicedialog.NiceDialog

class EditNickNameDialog(context: Context) : NiceDialog(context) {

    override fun setLayoutRes(): Int {
        return R.layout.dialog_edit_nick_name
    }

    override fun onCreateAfter(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }

        findViewById<ImageView>(R.id.ivClearText).setOnClickListener {
            findViewById<EditText>(R.id.etNickName).clearText()
        }
    }

    /**
     * The cursor is placed after the text so the user can keep typing from the end.
     */
    fun setNickName(name: String) {
        findViewById<EditText>(R.id.etNickName).setTextAndSelectionEnd(name)
    }

    fun setOnSureClickListener(onSure: (String) -> Unit) {
        findViewById<ImageView>(R.id.ivSure).setOnClickListener {
            // The check only rejects a field with zero characters.
            val nickName = findViewById<EditText>(R.id.etNickName).text.toString()
            if (nickName.isEmpty()) {
                context.toast("昵称不能为空")
                return@setOnClickListener
            }

            // The callback runs before dismiss, so it sees the dialog still showing.
            onSure.invoke(nickName)
            dismiss()
        }
    }
}
