package com.solnevik.mooda.dialogs

import android.content.Context
import android.os.Bundle
import android.view.View
import java.util.Calendar
import com.solnevik.mooda.R
import com.solnevik.mooda.widget.datepicker.DateWheelViewWrapper
import me.simple.ktx.singleClick
import me.simple.nicedialog.NiceDialog

class NoteChoiceDateDialog(
    context: Context,
) : NiceDialog(context) {

    override fun setLayoutRes(): Int {
        return R.layout.dialog_note_choice_date
    }

    override fun onCreateAfter(savedInstanceState: Bundle?) {
        // The close icon only dismisses the dialog.
        findViewById<View>(R.id.iv_close).singleClick {
            dismiss()
        }
    }

    /**
     * Runs [block] with the wheel's date when the confirm icon is tapped, then closes the dialog.
     * Call after show().
     */
    fun setOnDateChoiceListener(block: (Calendar) -> Unit) {
        findViewById<View>(R.id.iv_sure).singleClick {
            block(findViewById<DateWheelViewWrapper>(R.id.dateWheelViewWrapper).getCalendar())
            dismiss()
        }
    }

}
