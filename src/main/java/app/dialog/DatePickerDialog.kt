package app.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.solnevik.mooda.R
import com.solnevik.mooda.widget.datepicker.YMWheelView
import me.simple.nicedialog.NiceDialog
import java.util.Calendar
import app.ads.formatCalendar
import app.ads.DATE_FORMAT

/**
 * 选择日期弹窗
 */
class DatePickerDialog constructor(context: Context) : NiceDialog(context) {

    override fun setLayoutRes(): Int {
        return R.layout.dialog_date_picker
    }

    override fun onCreateAfter(savedInstanceState: Bundle?) {
        // Back presses and outside taps won't close it, leaving the close icon as the way out.
        setCancelable(false)

        findViewById<ImageView>(R.id.iv_close).setOnClickListener { onCloseClicked(this, it) }
    }

}

/**
 * Hiding is the only effect; no date is passed back when the dialog is closed this way.
 */
private fun onCloseClicked(dialog: DatePickerDialog, view: View) {
    dialog.dismiss()
}

/**
 * The dialog is dismissed first, so block runs after it has closed, with the wheel's calendar.
 */
fun onConfirmClicked(dialog: DatePickerDialog, block: (Calendar) -> Unit, view: View) {
    dialog.dismiss()
    val calendar = dialog.findViewById<YMWheelView>(R.id.pickerView).getCalendar()
    // Only built for the debug log, which is empty in this build
    val msg = "选择的日期 = ${formatCalendar(DATE_FORMAT, calendar)}"
    block(calendar)
}
