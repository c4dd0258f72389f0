/*
 * Shows a month grid with a note panel beneath it in one FrameLayout. The month view reports day
 * selection through its callback. That callback shows or hides the panel, fills it with the day's
 * data, slides it to the selected position and matches its height to what the month view requests.
 * The selected index is kept so the panel can be moved again when note or layout events arrive
 * through the default EventBus. Those handlers reload the grid from the stored Calendar, so
 * setCalendar must run before any of them fire.
 */
package com.solnevik.mooda.widget.calendar

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.solnevik.mooda.beans.DayBean
import com.solnevik.mooda.beans.db.NoteBean
import com.solnevik.mooda.beans.event.DayViewClickEvent
import com.solnevik.mooda.beans.event.DelNoteEvent
import com.solnevik.mooda.beans.event.EditNoteEvent
import com.solnevik.mooda.beans.event.NoteIsFinishEvent
import com.solnevik.mooda.beans.event.RefreshNoteViewYEvent
import me.simple.ktx.gone
import me.simple.ktx.visible
import java.util.Calendar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CalendarView : FrameLayout {

    private fun setNoteData(data: DayBean) {
        noteView.setData(data)
    }

    /**
     * Reassigning layoutParams, not just mutating the height, is what makes the panel lay out
     * again at the month view's requested height.
     */
    private fun syncNoteViewHeight() {
        val noteViewH = monthView.noteViewHeight
        val lp = noteView.layoutParams
        lp.height = noteViewH
        noteView.layoutParams = lp
    }

    private lateinit var calendar: Calendar
    /**
     * Only -1 and 1 let day-click events refresh the month selection; any other value skips it.
     */
    var type = -1
    /**
     * -1 means no day is selected; otherwise it is the grid child index used to reposition the
     * note panel.
     */
    private var selectedPosition = -1
    private val noteView by lazy { NoteView(context) }
    private val monthView by lazy {
        // Runs on each selection change, and the panel height is synced in both branches.
        MonthView(context) { index, isSelected, dayBean ->
            if (isSelected) {
                selectedPosition = index
                noteView.visible()
                setNoteData(dayBean)
                moveNoteViewTo(index)
                // Posted after local state is set; this view receives its own post in
                // onDayViewClickEvent while registered.
                EventBus.getDefault().post(DayViewClickEvent(dayBean))
            } else {
                selectedPosition = -1
                noteView.gone()
            }
            syncNoteViewHeight()
        }
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)

    constructor(
        context: Context,
        attr: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attr, defStyleAttr) {
        // Children are added without a layout pass each time, so a single requestLayout follows.
        // The panel is added first, so the month view is drawn over it.
        addViewInLayout(
            noteView,
            -1,
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT),
            true
        )
        addViewInLayout(
            monthView,
            -1,
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT),
            true
        )
        requestLayout()

        // Hidden until a day is selected.
        noteView.gone()
    }

    fun isMonthSelected() = monthView.open

    fun getCalendar() = calendar

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The check keeps a repeated attach from registering twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun noteIsFinishEvent(messageEvent: NoteIsFinishEvent) {
        monthView.setCalendar(calendar)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDelNoteEvent(messageEvent: DelNoteEvent) {
        // After the grid is rebuilt, the panel is realigned to the day that is still selected.
        monthView.setCalendar(calendar)
        if (selectedPosition != -1) {
            moveNoteViewTo(selectedPosition)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEditNoteEvent(messageEvent: EditNoteEvent) {
        monthView.setCalendar(calendar)
        val noteView = this.noteView
        val extra = messageEvent.bean
        if (noteView.items.isNotEmpty()) {
            // When the edited note shows its face, every other NoteBean has the flag cleared in
            // place with no adapter notification, so only the redraw of changed rows shows it.
            val faceCode = extra.IsShowFaceCode
            noteView.items.forEach {
                if (it is NoteBean) {
                    if (it.RepoId == extra.RepoId) {
                        //替换
                        val index = noteView.items.indexOf(it)
                        if (index == -1) {
                            // Because forEach is inline, this return leaves the whole handler, not
                            // just this item.
                            return
                        }
                        noteView.items[index] = extra
                        noteView.adapter.notifyItemChanged(index)
                    } else {
                        //不用刷新
                        if (faceCode) {
                            it.IsShowFaceCode = false
                        }
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshNoteViewYEvent(extra: RefreshNoteViewYEvent) {
        if (selectedPosition != -1) {
            moveNoteViewTo(selectedPosition)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDayViewClickEvent(messageEvent: DayViewClickEvent) {
        if (type == -1 || type == 1) {
            monthView.updateSelection()
        }
    }

    fun setCalendar(calendar: Calendar) {
        this.calendar = calendar
        monthView.setCalendar(calendar)
    }

    /**
     * Targets a y equal to the measured height of the grid child at index. For example, a child
     * measured at 120 px with the panel already at y 120 skips the 300 ms animation.
     */
    fun moveNoteViewTo(index: Int) {
        val child = monthView.getChildAt(index)
        val hasLocation = noteView.y
        val dayViewBottom = child.measuredHeight
        if (hasLocation == dayViewBottom.toFloat()) {
            return
        }
        noteView
            .animate()
            .y(dayViewBottom.toFloat())
            .setDuration(300)
            .start()
    }

    fun reloadMonth() {
        monthView.collapse()
    }
}
