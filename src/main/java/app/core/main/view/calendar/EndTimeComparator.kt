package app.core.main.view.calendar

import com.solnevik.mooda.widget.calendar.MonthLineView

/**
 * Orders note bars of the month line by the time they end, earliest first.
 */
class EndTimeComparator : Comparator<MonthLineView.NoteWrapper> {
    override fun compare(o1: MonthLineView.NoteWrapper, o2: MonthLineView.NoteWrapper): Int {
        return o1.endCal.timeInMillis.compareTo(o2.endCal.timeInMillis)
    }
}
