/*
 * Draws one week row of a calendar as a FrameLayout: seven day cells, then note bars that span
 * several days. One inflated day-cell view is rebound and drawn once per column instead of being
 * added as seven children. onMeasure loads the row's notes and splits each note into runs around
 * excluded weekdays. It stacks overlapping bars into rows, lays them out and grows the view's
 * height to fit them. onDraw paints the grid, the cells and the bars built by the last measure.
 * setData starts a new layout and loads face and sticker bitmaps asynchronously. Taps are matched
 * against column rectangles that are recorded while drawing.
 */
package com.solnevik.mooda.widget.calendar

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.core.view.GestureDetectorCompat
import app.ads.UserSession
import app.config.AppConfig
import app.ads.NoteStyles
import app.core.main.view.calendar.EndTimeComparator
import app.handler.IntegerListTypeToken
import app.core.main.view.calendar.StartTimeComparator
import me.simple.ktx.dp
import me.simple.ktx.gone
import me.simple.ktx.visible
import com.solnevik.mooda.ext.loadBitmap
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.GsonUtils
import com.noober.background.drawable.DrawableCreator
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.DayBean
import com.solnevik.mooda.beans.db.LocalRepo
import com.solnevik.mooda.beans.db.NoteBean
import com.solnevik.mooda.beans.event.RefreshNoteViewYEvent
import org.greenrobot.eventbus.EventBus
import java.util.Calendar
import java.util.Collections
import java.util.TreeMap
import app.ads.DATE_FORMAT
import app.ads.copyCalendar
import app.ads.formatCalendar
import app.ads.daysBetween
import app.ads.parseWithFormat

/**
 * The constructor takes a click callback, so this view can only be created in code. onItemClick
 * receives the tapped column index and its DayBean.
 */
@SuppressLint("ViewConstructor")
class MonthLineView(
    context: Context,
    var onItemClick: (position: Int, DayBean) -> Unit
) : FrameLayout(context) {

    /**
     * The days of this row in column order, so index i is drawn in column i. dayRects has seven
     * slots, which means at most seven days can be drawn.
     */
    val dayBeans = mutableListOf<DayBean>()
    /**
     * Inset on both sides of each note bar and the vertical gap between stacked bars.
     */
    private val cellPadding = 2.dp
    /**
     * Never attached as a child. onMeasure measures it once per pass, and onDraw lays it out and
     * draws it again for every column.
     */
    private val mHeaderView: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.item_month_day, this@MonthLineView, false)
    }
    /**
     * Holds the bar views laid out by onMeasure. It is cleared and refilled only when onMeasure
     * takes the logged-in branch with days present. onDraw draws whatever it holds.
     */
    private val noteTextViews = mutableSetOf<NoteTextView>()
    private val fillPaint =
        Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#EBEFFC") }
    /**
     * Shared by the today fill and the selected fill; its color is reassigned before each of the
     * two draws.
     */
    private val highlightPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.TRANSPARENT }

    /**
     * Column bounds written during onDraw and read by the tap handler. Until the first draw they
     * are all empty, so no tap can match a column.
     */
    private val dayRects: Array<Rect> = Array(7) { Rect() }
    private val gestureListener = GestureListener()
    private val gestureDetector by lazy { GestureDetectorCompat(context, gestureListener) }
    /**
     * Day offsets within the week, used as the starting values when a note is split around its
     * excluded days.
     */
    private val mIndexes = listOf(0, 1, 2, 3, 4, 5, 6)

    init {
        setBackgroundColor(Color.WHITE)
    }

    /**
     * Returning true for every event keeps the whole gesture stream coming to this view. Without
     * it the detector would not receive the later events it needs to confirm a single tap.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(event)
        return true
    }

    /**
     * A single instance is reused and posted at the end of every measure pass.
     */
    private val refreshEvent = RefreshNoteViewYEvent()


    /**
     * rowEnds maps each row to the right edge of the widest bar placed in it. Returns the first
     * row at or after rowIndex that is empty or ends at or before l. Example: with rowEnds {0:300,
     * 1:150}, l=200 and rowIndex 0, row 0 ends at 300, which is past 200, so the search moves on;
     * row 1 ends at 150, so the result is 1.
     */
    fun findAvailableRow(rowIndex: Int, rowEnds: TreeMap<Int, Int>, l: Int): Int {
        val rightValue = rowEnds[rowIndex] ?: return rowIndex
        return if (l >= rightValue) {
            rowIndex
        } else {
            findAvailableRow(rowIndex + 1, rowEnds, l)
        }
    }

    /**
     * One span of a note, with startCal and endCal already clipped to a run of included days.
     * Because it is a data class, identical spans collapse inside the frontItems set.
     */
    @Keep
    data class NoteWrapper(

        val startCal: Calendar,

        val endCal: Calendar,

        val note: NoteBean
    )

    /**
     * Draws the grid first, then each day cell, then the note bars, so the bars lie on top of the
     * cells.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Draw grid lines
        val cellWidth = width / 7
        /**
         * Boundaries 1 to 6 are the inner column edges, and each line is 1dp wide and centred on
         * its edge. cellWidth uses integer division, so for a width of 1080 it is 154 and the last
         * 2 px on the right belong to no column.
         */
        for (i in 1..6) {
            val start = i * cellWidth
            canvas.drawRect(
                RectF(start - 0.5f.dp, 0f, start + 0.5f.dp, height.toFloat()),
                fillPaint
            )
        }
        canvas.drawRect(
            Rect(0, height - 1.dp, width, height),
            fillPaint
        )

        if (dayBeans.isNotEmpty()) {
            val cellWidth = width / 7
            with(mHeaderView) {
                val tvDay = findViewById<TextView>(R.id.tv_dayOfMonth)
                val tvFestival = findViewById<TextView>(R.id.tv_festival)
                val ivNote = findViewById<ImageView>(R.id.iv_note)
                val ivFace = findViewById<ImageView>(R.id.iv_face)
                // Every property is set in both branches because the same header view is reused
                // for every column. Skipping an else branch would leave the previous day's text,
                // colour or image on this day.
                dayBeans.forEachIndexed { index, dayBean ->
                    tvDay.text = dayBean.dayOfMonth.toString()
                    // Only the first festival is shown; a null or empty list hides the label.
                    dayBean.getFestivalList()?.let {
                        if (it.isNotEmpty()) {
                            tvFestival.visible()
                            val festivalItem = it.first()
                            tvFestival.text = festivalItem.V
                        } else tvFestival.gone()
                    } ?: tvFestival.gone()
                    if (dayBean.inMonth) {
                        tvDay.setTextColor(Color.parseColor("#32323E"))
                    } else {
                        tvDay.setTextColor(Color.parseColor("#CACFDF"))
                    }
                    // Only in-month days that have a vacation status get a coloured background.
                    // Work days get one colour and other days get another.
                    if (dayBean.hasVacationsStatus() && dayBean.inMonth) {
                        val createDrawable = DrawableCreator.Builder().apply {
                            setSolidColor(if (dayBean.isWorkDay()) Color.parseColor("#FF8585") else Color.parseColor("#81D1BA"))
                        }.build()
                        tvDay.background = createDrawable
                    } else {
                        tvDay.setBackgroundColor(Color.TRANSPARENT)
                    }
                    if (dayBean.noteSticker != null) {
                        ivNote.visible()
                        ivNote.setImageBitmap(dayBean.noteSticker)
                    } else {
                        ivNote.gone()
                    }
                    var left = index * cellWidth
                    var right = left + cellWidth
                    // The rect covers the full view height, note area included, so a tap anywhere
                    // in the column selects that day.
                    dayRects[index].set(left, 0, right, this@MonthLineView.height)
                    // The today fill is drawn first and the selected fill second, so a day that is
                    // both shows the selected colour. The transparent case draws nothing visible.
                    highlightPaint.color =
                        if (dayBean.toDay) Color.parseColor("#ECEFFA") else Color.TRANSPARENT
                    canvas.drawRect(dayRects[index], highlightPaint)
                    highlightPaint.color =
                        if (dayBean.isSelected) Color.parseColor("#fff4d9") else Color.TRANSPARENT
                    canvas.drawRect(dayRects[index], highlightPaint)
                    if (dayBean.diaryMood != null) {
                        ivFace.visible()
                        ivFace.setImageBitmap(dayBean.diaryMood)
                    } else {
                        ivFace.gone()
                    }
                    // The height comes from the header's measured height set in onMeasure, not
                    // from this view's height. Bars are placed below that height.
                    layout(left, 0, right, measuredHeight)
                    this@MonthLineView.drawChild(
                        canvas,
                        mHeaderView,
                        0
                    )
                }
            }
        }

        /**
         * Bar positions were fixed by layout() in onMeasure, so here they are only drawn.
         */
        if (noteTextViews.isNotEmpty()) {
            noteTextViews.forEach {
                drawChild(canvas, it, 0)

            }
        }


    }

    /**
     * The spec sizes are taken whatever the measure mode is. The height starts at the given size
     * and only grows when bars reach below it.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var mWidth = MeasureSpec.getSize(widthMeasureSpec)
        var mHeight = MeasureSpec.getSize(heightMeasureSpec)

        var headerMaxHeight = 0
        var cellWidth = mWidth / 7 // 计算每个子视图的实际宽度
        // A zero width spec would give zero-width cells, so the header is measured against one
        // seventh of the screen width instead.
        if (cellWidth == 0) {
            cellWidth = ScreenUtils.getScreenWidth() / 7
        }
        mHeaderView.measure(
            MeasureSpec.makeMeasureSpec(
                cellWidth,
                MeasureSpec.EXACTLY
            ),
            MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.AT_MOST)
        )

        // App.instance and the open id are both force-unwrapped, so this branch throws if either
        // is null.
        if (App.instance!!.isLoggedIn && dayBeans.isNotEmpty()) {
            noteTextViews.clear()
            headerMaxHeight = mHeaderView.measuredHeight

            val first = dayBeans.first()
            val last = dayBeans.last()
            // The query range runs from the first to the last day of the row, formatted with
            // DATE_FORMAT.
            val firstStr = formatCalendar(DATE_FORMAT, first.calendar)
            val lastStr = formatCalendar(DATE_FORMAT, last.calendar)
            val noteListInTime =
                LocalRepo.getNoteListInTime(UserSession.getOpenIdOrNull()!!, firstStr, lastStr)
            if (!noteListInTime.isNullOrEmpty()) {
                val frontItems = mutableSetOf<NoteWrapper>()
                noteListInTime.forEach { note ->
                    val startTime =
                        parseWithFormat(DATE_FORMAT, note.StartTime)
                    val endTime =
                        parseWithFormat(DATE_FORMAT, note.EndTime)
                    // A note with no exclude list becomes one span covering its whole date range.
                    if (note.exclude.isNullOrEmpty()) {
                        frontItems.add(NoteWrapper(startTime, endTime, note))
                    } else {
                        // If the exclude list is null or fails to parse, it becomes an empty list,
                        // and the note then falls through to a whole span.
                        val excludeList = try {
                            GsonUtils.fromJson<List<Int>>(note.exclude, IntegerListTypeToken().rawType)
                                ?.map { it.toInt() }
                                ?: emptyList()
                        } catch (e: Exception) {
                            emptyList()
                        }

                        if (excludeList.isNotEmpty()) {
                            val result = mutableSetOf<List<Int>>()
                            // In the Monday-first layout the offsets stay 0 to 6. Otherwise, when
                            // 6 is not excluded, 6 becomes -1 and sorts to the front, so after the
                            // later +1 shift, value 6 stands for column 0 and values 0 to 5 stand
                            // for columns 1 to 6.
                            val carry =
                                if (AppConfig.isWeekFirstDayMonday)
                                    mIndexes.toMutableList() else mIndexes.toMutableList().apply {
                                    if (!excludeList.contains(6)) { // 第7天未被排除时置为-1并排到最前
                                        this[6] = -1
                                        if (this.size > 1) {
                                            Collections.sort(this)
                                        }
                                    }
                                }
                            // -2 标记被排除的日期
                            excludeList.forEach { value ->
                                val indexOf = carry.indexOf(value)
                                // Exclude values that are not found in carry are ignored.
                                if (indexOf != -1) {
                                    carry[indexOf] = -2
                                }
                            }
                            // This shift turns the values back into day offsets from the row's
                            // first day. Example: with exclude [0], carry is [-1,-2,1,2,3,4,5],
                            // which becomes [0,-2,2,3,4,5,6].
                            if (!AppConfig.isWeekFirstDayMonday) {
                                carry.forEachIndexed { index, value ->
                                    if (value != -2) {
                                        carry[index] = value + 1
                                    }
                                }
                            }
                            // Splits carry into maximal runs that contain no -2. Example,
                            // Monday-first with exclude [2,5]: carry [0,1,-2,3,4,-2,6] gives runs
                            // [0,1], [3,4] and [6]. Empty runs, which come from adjacent or
                            // leading -2 values, are skipped by the check below.
                            var subListStart = 0
                            carry.forEachIndexed { index, value ->
                                if (value == -2 || index == carry.size - 1) {
                                    val subList = carry.subList(
                                        subListStart,
                                        if (index == carry.size - 1 && value != -2) carry.size else index
                                    )
                                    if (subListStart != if (index == carry.size - 1 && value != -2) carry.size else index) {
                                        result.add(subList)
                                    }
                                }
                                if (value == -2) {
                                    subListStart = index + 1
                                }
                            }

                            // The first and last offsets of a run become dates counted from the
                            // row's first day. The run is kept only if it overlaps the note's
                            // dates, and it is then clipped to them.
                            result.forEach { subList ->
                                val firstValue = subList.first()
                                val lastValue = subList.last()
                                val start = copyCalendar(first.calendar).apply {
                                    add(Calendar.DAY_OF_MONTH, firstValue)
                                }
                                val end = copyCalendar(first.calendar).apply {
                                    add(Calendar.DAY_OF_MONTH, lastValue)
                                }
                                if (end.timeInMillis >= startTime.timeInMillis && start.timeInMillis <= endTime.timeInMillis) {
                                    frontItems.add(
                                        NoteWrapper(
                                            if (start.before(startTime)) startTime else start,
                                            if (end.after(endTime)) endTime else end,
                                            note
                                        )
                                    )
                                }
                            }
                        } else {
                            frontItems.add(NoteWrapper(startTime, endTime, note))
                        }
                    }
                }

                // rowEnds tracks the right edge reached in each bar row. previousNoteRowIndex
                // holds the left pixel of the previously placed bar, not a row number.
                var row = 0
                var previousNoteRowIndex = -1
                var maxBottom = mHeight
                val rowEnds = TreeMap<Int, Int>()

                // sortedWith is stable, so the final order follows EndTimeComparator, and ties
                // keep their StartTimeComparator order.
                frontItems.sortedWith(StartTimeComparator()).sortedWith(EndTimeComparator())
                    .forEach { noteWrapper ->
                        val responseNote = noteWrapper.note

                        // This throws if a note has no ColorCode.
                        val colorCode = responseNote.ColorCode!!

                        val bg = NoteStyles.getColorRes(colorCode)
                        val bgSelected = NoteStyles.getFinishedRes(colorCode)
                        val finalResId = if (responseNote.IsFinish) bgSelected else bg
                        val strokeResId = NoteStyles.getStrokeColorRes(colorCode)
                        val streakResId = NoteStyles.getStreakRes(colorCode)

                        val finishBg = NoteStyles.createBackground(
                            2f.dp, finalResId,
                            strokeResId, streakResId, responseNote.IsFinish
                        )

                        val textView: NoteTextView = NoteTextView(context).apply {
                            setNoteBackground(finishBg)
                            text = responseNote.Content
                            background
                        }
                        var startCal = noteWrapper.startCal
                        // s is the start column and e is the exclusive end column. Example: with
                        // offsets 2 to 4 and cellWidth 150, l is 300 and r is 750, so the bar
                        // covers three cells. Clamping l to 0 and r to the row width keeps
                        // cross-week bars inside the row.
                        val s = daysBetween(first.calendar, startCal)
                        val endCal = noteWrapper.endCal
                        val e = daysBetween(first.calendar, endCal) + 1
                        var l = s * cellWidth
                        if (l <= 0) {
                            l = 0
                        }
                        var r = e * cellWidth

                        // 便签跨周的情况下，view的宽度不要大于行宽
                        val rowWidth = mWidth

                        if (r >= rowWidth) {
                            r = rowWidth
                        }
                        // Clipping the start to the first day makes the completed-day segments
                        // count from the first visible column.
                        if (startCal.timeInMillis < first.calendar.timeInMillis) {
                            startCal = first.calendar
                        }

                        val noteBean = noteWrapper.note
                        // The number of columns the clamped bar covers.
                        val dayCount = (r - l) / cellWidth
                        // For an unfinished note with completed dates, this builds the date string
                        // of each covered day. It marks index i when a completed entry equals or
                        // contains that date. Example: three days with a completed entry matching
                        // the second day gives segments [1].
                        if (!noteBean.IsFinish && !noteBean.completedDatesJson.isNullOrEmpty()) {
                            textView.segmentColor = ContextCompat.getColor(
                                textView.context,
                                NoteStyles.getFinishedRes(noteBean.ColorCode)
                            )
                            textView.segmentCount = dayCount
                            val completedDatesJsonToList = noteBean.completedDatesJsonToList()
                            val datesBetween = mutableListOf<String>()
                            val startDate = copyCalendar(startCal)
                            if (dayCount > 0) {
                                repeat(dayCount) {
                                    val format = formatCalendar(DATE_FORMAT, startDate)
                                    datesBetween.add(format)
                                    startDate.add(Calendar.DAY_OF_YEAR, 1)
                                }
                            }
                            textView.segments.clear()
                            datesBetween.forEachIndexed { index, dateStr ->
                                completedDatesJsonToList.forEach { completedDatesStr ->
                                    if (dateStr == completedDatesStr || completedDatesStr.contains(
                                            dateStr
                                        )
                                    ) {
                                        if (!textView.segments.contains(index)) {
                                            textView.segments.add(index)
                                        }
                                    }
                                }
                            }

                            textView.invalidate()
                        }
                        // When the bar starts at a new left edge, rows are scanned in key order.
                        // It takes the first row whose end is at or before l, or else one past the
                        // last full row counted. Example: rowEnds {0:450} and l=300 gives row 1;
                        // l=450 then reuses row 0. A bar with the same left edge as the previous
                        // one searches from the previous row plus one.
                        row = if (l != previousNoteRowIndex) {
                            var rr = 0
                            for ((key, value) in rowEnds) {
                                if (l < value) {
                                    rr += 1
                                } else {
                                    rr = key
                                    break
                                }
                            }
                            rr
                        } else {
                            findAvailableRow(row + 1, rowEnds, l)
                        }
                        // Taken together, these two checks leave rowEnds[row] as the larger of its
                        // old value and r.
                        if (!rowEnds.containsKey(row)) {
                            rowEnds[row] = r
                        }
                        if (rowEnds.containsKey(row)) {
                            if (r > rowEnds[row]!!) {
                                rowEnds[row] = r
                            }
                        }

                        // 只需要测量任务条默认的高度即可，因为是一行多少个的视图需要完全展示
                        textView.measure(
                            MeasureSpec.makeMeasureSpec(
                                (r - l) - cellPadding * 2,
                                MeasureSpec.EXACTLY
                            ),
                            MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.AT_MOST)
                        )
                        // Each row is one bar height plus a padding gap below the header. Example:
                        // with a header of 60 px, bars of 20 px and padding of 4 px, row 2 starts
                        // at 60+2*24=108.
                        val noteWrapperHeight = textView.measuredHeight
                        val top = headerMaxHeight + (row) * (noteWrapperHeight + cellPadding)
                        val bottom = top + noteWrapperHeight
                        // The horizontal inset of cellPadding on each side matches the measured
                        // width of (r-l) minus twice the padding.
                        textView.layout(
                            l + cellPadding,
                            top,
                            r - cellPadding,
                            bottom
                        )
                        noteTextViews.add(textView)
                        if (bottom > maxBottom) {
                            maxBottom = bottom
                        }
                        previousNoteRowIndex = l
                    }

                // The height only grows, to the lowest bar bottom plus one padding. It never drops
                // below the size from the spec.
                if (maxBottom > mHeight) {
                    mHeight = maxBottom + cellPadding
                }
            }
        }

        // The event is posted on every measure pass, including passes where no notes were loaded.
        setMeasuredDimension(mWidth, mHeight)
        EventBus.getDefault().post(refreshEvent)
    }


    /**
     * requestLayout makes onMeasure reload this row's notes. When logged out, the method returns
     * before any bitmap loads start. Each finished load writes its bitmap onto the DayBean it was
     * started for and redraws.
     */
    fun setData(itemList: List<DayBean>) {
        this@MonthLineView.dayBeans.clear()
        this@MonthLineView.dayBeans.addAll(itemList)
        requestLayout()
        if (App.instance!!.isLoggedOut) return
        itemList.forEach {
            it.diary?.let { diary ->
                diary.loadFaceBitmap { bitmap ->
                    it.diaryMood = bitmap
                    invalidate()
                }
            }
        }
        itemList.forEach {
            // This throws if no open id is available.
            val userId = UserSession.getOpenIdOrNull()!!
            val date = formatCalendar(DATE_FORMAT, it.calendar)
            val noteBeanList =
                LocalRepo.getNotesByStartTimeSortBySticker(
                    userId,
                    date
                )
            val currentHadSticker = LocalRepo.currentHadSticker(
                userId,
                date
            )
            // A sticker is loaded only when the day reports a sticker and there is at least one
            // note, and only from the first returned note when that note has an empty FaceCode.
            if (currentHadSticker && !noteBeanList.isNullOrEmpty()) {
                val noteBean = noteBeanList.first()
                if (noteBean.FaceCode.isNullOrEmpty()) {
                    noteBean.getSticker(context) { extra ->
                        context.loadBitmap(
                            extra?.coverPicture
                        ) { bitmap ->
                            it.noteSticker = bitmap
                            invalidate()
                        }
                    }
                }
            }
        }
    }


    /**
     * 手势监听
     */
    inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * Picks the first column rect that contains the tap. If none does, for example in the
         * leftover pixels on the right or before any draw, index 0 is used, and that falls back to
         * the first day.
         */
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            if (dayBeans.isNotEmpty()) {
                var selectedDateIndex = 0
                for ((index, rect) in dayRects.withIndex()) {
                    if (rect.contains(e.x.toInt(), e.y.toInt())) {
                        selectedDateIndex = index
                        break
                    }
                }
                this@MonthLineView.onItemClick.invoke(
                    selectedDateIndex,
                    dayBeans[selectedDateIndex]
                )
            }
            return super.onSingleTapConfirmed(e)
        }
    }

}
