/*
 * A year-and-month picker dialog that cannot be canceled by back or outside touch; only the close
 * icon or a sure listener ends it. Each setter sets the click handler on the same sure icon, so
 * the one called last wins. The string version leaves the dialog open, while the Calendar version
 * dismisses it first and then reads the wheel, whose views are still there after dismiss.
 */
package com.solnevik.mooda.dialogs

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import com.solnevik.mooda.R
import com.solnevik.mooda.utils.CalendarHelper
import com.solnevik.mooda.utils.LogHelper
import com.solnevik.mooda.widget.datepicker.YMWheelView
import me.simple.nicedialog.NiceDialog
import java.util.Calendar

class ChoiceYmDateDialog(context: Context) : NiceDialog(context) {

    override fun setLayoutRes(): Int {
        return R.layout.dialog_choice_date_ym
    }

    override fun onCreateAfter(savedInstanceState: Bundle?) {
        setCancelable(false)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
    }

    fun setOnSureClickListener(onSure: (String) -> Unit) {
        findViewById<ImageView>(R.id.iv_sure).setOnClickListener {
            val dateStr = findViewById<YMWheelView>(R.id.pickerView).getYM()
            onSure.invoke(dateStr)
        }
    }

    fun setOnSureListener(block: (Calendar) -> Unit) {
        findViewById<ImageView>(R.id.iv_sure).setOnClickListener {
            dismiss()
            val calendar = findViewById<YMWheelView>(R.id.pickerView).getCalendar()
            // The chosen date is formatted only for logging, and the Calendar passed on is the one
            // the wheel built.
            LogHelper.debug("选择的日期 = ${CalendarHelper.format(calendar)}")
            block.invoke(calendar)
        }
    }
}
