package app.core.main.view.calendar

import com.solnevik.mooda.widget.calendar.MonthLineView

/**
 * Orders the notes of a week row by the day they start in that row, earliest first.
 */
class StartTimeComparator : Comparator<MonthLineView.NoteWrapper> {
    override fun compare(o1: MonthLineView.NoteWrapper, o2: MonthLineView.NoteWrapper): Int =
        o1.startCal.timeInMillis.compareTo(o2.startCal.timeInMillis)
}
