/*
 * A day-picker dialog, not cancelable by back or outside touch, which reads year, month and day
 * from the wheel view in its layout and passes them to a caller callback. The close icon is wired
 * in onCreateAfter, while the sure icon is wired only when the caller picks one of the two
 * listener setters: one gives the picker's own date string, the other a Calendar at midnight of
 * the chosen day. Neither setter dismisses the dialog, so the callback must close it if needed.
 */
package com.solnevik.mooda.dialogs

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import com.solnevik.mooda.R
import com.solnevik.mooda.utils.CalendarHelper
import com.solnevik.mooda.utils.LogHelper
import com.solnevik.mooda.widget.datepicker.DateWheelView
import me.simple.ktx.singleClick
import me.simple.nicedialog.NiceDialog
import java.util.Calendar

/**
 * 选择日期-年月日
 */
class ChoiceDateDialog(context: Context) : NiceDialog(context) {

    override fun setLayoutRes(): Int {
        return R.layout.dialog_choice_date
    }

    override fun onCreateAfter(savedInstanceState: Bundle?) {
        setCancelable(false)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
    }

    fun setOnSureClickListener(onSure: (String) -> Unit) {
        findViewById<ImageView>(R.id.iv_sure).setOnClickListener {
            // The date string is handed over as the picker formats it, with no parsing or checking
            // here.
            val dateStr = findViewById<DateWheelView>(R.id.pickerView).getDateString()
            onSure.invoke(dateStr)
        }
    }

    fun setOnSureClickListener2(block: (Calendar) -> Unit) {
        findViewById<ImageView>(R.id.iv_sure).singleClick {
            val calendar = CalendarHelper.getCalendar()
            // The wheel reports a 1-based month while Calendar months are 0-based, hence the minus
            // one: picker month "3" becomes 2, which is March. The wheel values are parsed with
            // toInt, so a non-numeric value would throw.
            calendar.set(
                findViewById<DateWheelView>(R.id.pickerView).getYear().toInt(),
                findViewById<DateWheelView>(R.id.pickerView).getMonth().toInt()-1,
                findViewById<DateWheelView>(R.id.pickerView).getDay().toInt(),
                0,0,0
            )
            // The formatted string is used only for the debug log below.
            val dateStr = CalendarHelper.format(
                CalendarHelper.yyyy_MM_dd_HH_mm_ss,
                calendar)
            LogHelper.debug("choice date = $dateStr")
            block.invoke(calendar)
        }
    }
}
