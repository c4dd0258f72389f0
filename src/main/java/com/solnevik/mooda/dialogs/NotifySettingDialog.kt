/*
 * Collects reminder text and a time from a wheel picker. The close icon dismisses the dialog.
 * `setOnSureClickListener` wires the confirm icon to validate the text and hand both values to the
 * caller.
 */
package com.solnevik.mooda.dialogs

import android.content.Context
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import com.solnevik.mooda.R
import com.solnevik.mooda.widget.datepicker.TimeWheelView
import me.simple.ktx.logD
import me.simple.ktx.toast
import me.simple.nicedialog.NiceDialog
import java.text.SimpleDateFormat
import java.util.Locale

class NotifySettingDialog(context: Context) : NiceDialog(context) {

    override fun setLayoutRes(): Int = R.layout.dialog_notify_setting

    private val sdf = SimpleDateFormat("HH:mm", Locale.CHINA)

    override fun onCreateAfter(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
    }

    fun setOnSureClickListener(onSure: (String, String) -> Unit) {
        findViewById<ImageView>(R.id.iv_sure).setOnClickListener {
            val etText = findViewById<EditText>(R.id.et_notifySetting)
            val editStr = etText.text.toString()
            // Empty text only shows a toast and leaves the dialog open.
            if (editStr.isEmpty()) {
                context.toast(R.string.str_content_is_null)
                return@setOnClickListener
            }
            // Built without zero padding, so hour 9 and minute 5 give "9:5".
            val timeStr =
                "${findViewById<TimeWheelView>(R.id.timePicker).hour}:${
                    findViewById<TimeWheelView>(R.id.timePicker).minute
                }"
            timeStr.logD()
            // The dialog is not dismissed here, so closing it after confirmation is left to the
            // caller.
            onSure.invoke(editStr, timeStr)
        }
    }

}
