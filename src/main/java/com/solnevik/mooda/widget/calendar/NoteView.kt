/*
 * Shows one calendar day as a list: a diary row first, but only for days before the current
 * moment, then that day's notes. setData must run first, since the event handlers do nothing while
 * no day is set. Copy and delete actions come from the note item binder and go to companion
 * functions, which change this view's items and adapter directly. EventBus events then keep the
 * list current: diary events patch the first row, and any note add or update rebuilds the whole
 * list.
 */
package com.solnevik.mooda.widget.calendar

import android.app.Dialog
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.appwidget.TodayNoteWidget
import com.solnevik.mooda.beans.DayBean
import com.solnevik.mooda.beans.NoteDiaryBean
import com.solnevik.mooda.beans.db.LocalRepo
import com.solnevik.mooda.beans.db.NoteBean
import com.solnevik.mooda.beans.event.AddOrUpdateDiaryEvent
import com.solnevik.mooda.beans.event.AddOrUpdateNoteEvent
import com.solnevik.mooda.beans.event.DelDiaryEvent
import com.solnevik.mooda.beans.event.DelNoteEvent
import com.solnevik.mooda.beans.event.RefreshCalendarViewEvent
import com.solnevik.mooda.dialogs.AlertDialog
import com.solnevik.mooda.dialogs.NoteDateDialog
import com.solnevik.mooda.itembinder.NoteItemBinder
import com.solnevik.mooda.widget.NoteDateHeader
import com.solnevik.mooda.widget.datepicker.DateWheelViewWrapper

import me.simple.ktx.toast
import com.solnevik.mooda.itembinder.NoteDiaryItemBinder
import com.solnevik.mooda.utils.TrackHelper

import com.drakeet.multitype.MultiTypeAdapter

import java.util.Calendar
import java.util.Locale
import java.util.UUID

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.ads.DATE_FORMAT
import app.ads.formatCalendar
import app.ads.formatMidnight
import app.ads.getMondayWeekIndex
import app.ads.parseWithFormat
import com.blankj.utilcode.util.TimeUtils

class NoteView @JvmOverloads constructor(context: Context,set:AttributeSet ?=null, defStyle:Int=0):FrameLayout(context,set,defStyle){


    /**
     * Inflated with attachToRoot false, so the init block can attach it with match-parent params.
     */
    private val rootView = LayoutInflater.from(context).inflate(2131493090, this, false)
    private val recyclerView = rootView.findViewById<RecyclerView>(R.id.recyclerView)
    /**
     * Backing list of the adapter: every change to it must be followed by a notify call on the
     * adapter.
     */
    val items = mutableListOf<Any>()
    val adapter = MultiTypeAdapter(items)



    private var day: DayBean? = null

    companion object{
        /**
         * Shared by all NoteView instances: holds the date formatted by the latest setData call;
         * reading it before any setData throws.
         */
        lateinit var currentDate:String


        /**
         * Soft delete: the note is flagged and rewritten through insertNote rather than removed,
         * then row i is dropped from the list.
         */
        private fun showDeleteDialog(view:NoteView,bean: NoteBean, i: Int) {

            val context = view.context
            val dialog = AlertDialog(context).also {
                it.show()
                it.setTitleRes(2131755196)
                it.setMessageRes(2131755195)

            }
            // The left button only cancels; both buttons record a tracking event, "1" for cancel
            // and "2" for confirm.
            dialog.setLeftClickListener {
                dialog.dismiss()
                TrackHelper.onEvent("Card.delete.C","1")
            }


            dialog.setRightClickListener {
                bean.isDelete = true
                bean.LastUpdateTime = TimeUtils.getNowMills()
                LocalRepo.insertNote(bean)
                view.items.removeAt(i)
                view.adapter.notifyItemRemoved(i)
                // Other listeners and the home-screen widget are told so they can refresh their
                // own note data.
                EventBus.getDefault().post(DelNoteEvent())
                TodayNoteWidget.sendUpdateBroadcast()
                dialog.dismiss()
                TrackHelper.onEvent("Card.delete.C","2")
            }
        }

        /**
         * Offers a copy of the note preset to the day after its EndTime; for example, an EndTime
         * on day 31 of a 31-day month presets day 1 of the next month, because Calendar rolls the
         * overflow over.
         */
        private fun copyNote(view:NoteView,bean: NoteBean){
            val context = view.context
            if (bean.EndTime.isNullOrEmpty()){
                context.toast("endTime is null")
                return
            }
            val calendar = parseWithFormat(DATE_FORMAT, bean.EndTime!!)
            val dialog = NoteDateDialog(context, context.getString(2131755055)).also {
                it.show()
            }
            // Only year, month and day are set, so the hour and minute fields keep the current
            // time of day.
            val instance = Calendar.getInstance(Locale.CHINA)
            instance.set(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DATE)+1)
            dialog.findViewById<NoteDateHeader>(R.id.st_start).let {
                it.setDate(instance)
            }
            dialog.findViewById<NoteDateHeader>(R.id.st_end).let {
                it.setDate(instance)
            }
            dialog.findViewById<DateWheelViewWrapper>(R.id.dateView).let{
                it.setCurrentCalender(dialog.findViewById<NoteDateHeader>(R.id.st_start).currentCalender)
            }
            // Builds a new row: id 0 with a fresh RepoId, both times formatted at midnight,
            // unfinished, not deleted and with no exclusions; the generated id is stored back on
            // the copy.
            val onSure: (Calendar, Calendar, Dialog) -> Unit = { start, end, dialog ->
                val uuid = UUID.randomUUID().toString()
                val startTime = formatMidnight(start)
                val endTime = formatMidnight(end)
                val newBean = bean.copy(id = 0L, EndTime = endTime, RepoId = uuid, StartTime = startTime,isDelete = false,IsFinish = false,exclude = null)
                 val insertNote = LocalRepo.insertNote(newBean)
                dialog.dismiss()
                newBean.id = insertNote
                EventBus.getDefault().post(RefreshCalendarViewEvent())
            }
            dialog.findViewById<ImageView>(R.id.iv_sure).setOnClickListener {
                NoteDateDialog.confirm(dialog,onSure, it)
            }

        }


    }


    init {
        addView(rootView,LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        adapter.register(NoteDiaryBean::class, NoteDiaryItemBinder())
        // The copy callback ignores the position and the delete callback passes it on, because
        // only deletion removes a row.
        adapter.register(NoteBean::class, NoteItemBinder({ _, it ->
            copyNote(this,it)
        }) { i, it ->
            showDeleteDialog(this,it,i)
        })
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Called on every intercept check, so that scrolling ancestors do not take over gestures
        // that start inside this list.
        parent.requestDisallowInterceptTouchEvent(true)
        return super.onInterceptTouchEvent(ev)
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Checked because attach can happen more than once and EventBus rejects a second register
        // call for the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }


    fun setData(bean: DayBean) {
        day = bean
        val diary = bean.diary
        items.clear()

        // Compares full instants, so a day whose calendar time is still ahead of now gets no diary
        // row.
        if (bean.calendar.time.before(Calendar.getInstance().time)) {
            items.add(NoteDiaryBean(diary, bean.calendar))
        }
        val currentDate = formatCalendar(DATE_FORMAT, bean.calendar)
        NoteView.currentDate = currentDate

        // Throws if there is no app instance, no user or no openId.
        val notes = LocalRepo.getNoteListByTimeOrderByFinished(App.instance!!.user!!.openId!!, currentDate)
        val exclude = getMondayWeekIndex(bean.calendar)
        val toRemove = mutableListOf<NoteBean>()
        notes.forEach {


            // Drops notes whose exclude text contains this date's Monday-based week index; for
            // index 3, an exclude value of "3" removes the note.
            if (!it.exclude.isNullOrEmpty() && it.exclude!!.contains(exclude.toString())) {
                    toRemove.add(it)
                }

        }
        // Removed after the loop, since removing inside forEach would modify the list while
        // iterating it.
        notes.removeAll(toRemove)


        items.addAll(notes)
        adapter.notifyDataSetChanged()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onDelDiaryEvent(event: DelDiaryEvent) {
        // Only the list of the deleted diary's day clears its diary.
        if (day?.diary?.LocalId != event.localId) return
        day?.diary = null

        if (items.isEmpty()) return
        // Only position 0 can hold the diary row, because setData adds it before any notes.
        val bean = items.first()
        // 未来日期的列表里没有日记项
        if (bean !is NoteDiaryBean) return
        bean.diaryEntity = null
        adapter.notifyItemChanged(0)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onUpdateDiaryEvent(event: AddOrUpdateDiaryEvent) {
        val entity = event.diary
        // Only the list of the diary's own day takes it.
        if (day?.let { entity.Time.startsWith(formatCalendar(DATE_FORMAT, it.calendar)) } != true) return
        day?.diary = entity

        if (items.isEmpty()) return
        val bean = items.first()
        if (bean !is NoteDiaryBean) return
        bean.diaryEntity = entity
        adapter.notifyItemChanged(0)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onAddOrUpdateNoteEvent(event: AddOrUpdateNoteEvent) {
        // Any note change rebuilds the list from the repository, whatever date the note belongs
        // to.
        val day = day ?: return
        setData(day)
    }

}
