/*
 * A free-text feedback dialog: the submit icon trims the input and, if anything remains, hands it
 * to the callback and closes, while the close icon dismisses without submitting.
 */
package com.solnevik.mooda.dialogs

import android.content.Context
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import com.solnevik.mooda.R
import me.simple.nicedialog.NiceDialog

class FeedbackDialog(context: Context) : NiceDialog(context) {

    override fun setLayoutRes(): Int {
        return R.layout.dialog_feedback
    }

    override fun onCreateAfter(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
    }

    fun setOnSubmitClickListener(onSubmit: (String) -> Unit) {
        findViewById<ImageView>(R.id.iv_feedback).setOnClickListener {
            val feedback = findViewById<EditText>(R.id.et_feedback).text.toString().trim()
            // Blank or whitespace-only input is ignored silently, with no message, and the dialog
            // stays open.
            if (feedback.isEmpty()) {
                return@setOnClickListener
            }
            onSubmit.invoke(feedback)
            dismiss()
        }
    }
}
