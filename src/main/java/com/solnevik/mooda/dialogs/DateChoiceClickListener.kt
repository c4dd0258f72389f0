/*
 * Click handler that reads the date now on the dialog's wheel picker, passes it to the given
 * callback, and only then dismisses the dialog.
 */
package com.solnevik.mooda.dialogs

import android.view.View
import com.solnevik.mooda.widget.datepicker.DateWheelViewWrapper
import java.util.Calendar

class DateChoiceClickListener(
    private val dialog: NoteChoiceDateDialog,
    private val block: (calendar: Calendar) -> Unit
) : (View) -> Unit {
    override fun invoke(view: View) {
        val wheelViewWrapper = dialog.findViewById<DateWheelViewWrapper>(2131296447)
        val calendar = wheelViewWrapper.getCalendar()
        block(calendar)
        dialog.dismiss()
    }
}
