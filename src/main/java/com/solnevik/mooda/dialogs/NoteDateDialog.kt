package com.solnevik.mooda.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.solnevik.mooda.R
import com.solnevik.mooda.widget.NoteDateHeader
import com.solnevik.mooda.widget.datepicker.DateWheelViewWrapper
import me.simple.nicedialog.NiceDialog
import java.util.Calendar

/**
 * Picks a start and an end day for a note. The header that is selected (start at first) follows
 * the wheel; tapping the other header switches to it. Sure hands both days to the sure listener,
 * unless the end lies before the start.
 */
class NoteDateDialog(context: Context, private val title: String? = null) : NiceDialog(context) {

    private var onSure: ((Calendar, Calendar, Dialog) -> Unit)? = null
    private var editingStart = true

    private val startHeader by lazy { findViewById<NoteDateHeader>(R.id.st_start) }
    private val endHeader by lazy { findViewById<NoteDateHeader>(R.id.st_end) }
    private val dateView by lazy { findViewById<DateWheelViewWrapper>(R.id.dateView) }

    override fun setLayoutRes(): Int = R.layout.dialog_note_date

    override fun onCreateAfter(savedInstanceState: Bundle?) {
        if (title != null) findViewById<TextView>(R.id.tv_title)?.text = title
        startHeader.setTitle("开始")
        endHeader.setTitle("结束")
        select(true)
        startHeader.setOnClickListener { select(true) }
        endHeader.setOnClickListener { select(false) }
        dateView.setOnDateSelected { year, month, day ->
            (if (editingStart) startHeader else endHeader).setDateByParts(year, month, day)
        }
        findViewById<ImageView>(R.id.iv_sure).setOnClickListener { confirm(this, onSure, it) }
    }

    private fun select(start: Boolean) {
        editingStart = start
        startHeader.applySelectedStyle(start)
        endHeader.applySelectedStyle(!start)
        dateView.setCurrentCalender((if (start) startHeader else endHeader).currentCalender.clone() as Calendar)
    }

    fun setDate(start: Calendar, end: Calendar) {
        startHeader.setDate(start.clone() as Calendar)
        endHeader.setDate(end.clone() as Calendar)
        select(editingStart)
    }

    fun setOnSureClickListener(listener: (start: Calendar, end: Calendar, dialog: Dialog) -> Unit) {
        onSure = listener
    }

    companion object {
        /**
         * Reads both headers of the dialog and passes them on; an end before the start only shows a
         * toast and keeps the dialog open.
         */
        fun confirm(dialog: Dialog, onSure: ((Calendar, Calendar, Dialog) -> Unit)?, view: View) {
            val start = dialog.findViewById<NoteDateHeader>(R.id.st_start).currentCalender
            val end = dialog.findViewById<NoteDateHeader>(R.id.st_end).currentCalender
            if (end.before(start) && !isSameDay(start, end)) {
                ToastUtils.showShort("结束日期不能早于开始日期")
                return
            }
            onSure?.invoke(start, end, dialog)
        }

        private fun isSameDay(a: Calendar, b: Calendar) =
            a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)
    }
}
