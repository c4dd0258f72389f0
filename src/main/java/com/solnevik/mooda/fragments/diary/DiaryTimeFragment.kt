/*
 * Time picker panel for diary time entries, driven by EventBus while its view exists. A sticky
 * DiaryTimeClickEvent carries the tapped DiaryAddTimeLayout. The handler sets the hour and minute
 * wheels to that layout's time, or to now if it has none, highlights the layout, and unhighlights
 * the previous one. Delete posts a DiaryTimeFragmentClickEvent with code 0. OK writes the wheel
 * time into the layout, posts code 1, and clears the selection.
 */
package com.solnevik.mooda.fragments.diary

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.fragment.BaseFragment
import me.simple.ktx.click
import me.simple.ktx.postEvent
import com.sendtion.xrichtext.DiaryAddTimeLayout
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.event.DiaryTimeClickEvent
import com.solnevik.mooda.beans.event.DiaryTimeFragmentClickEvent
import com.solnevik.mooda.widget.datepicker.TimeWheelView
import java.util.Calendar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.ads.todayCalendar
import app.ads.parseWithFormat
import app.ads.TIME_FORMAT

/**
 * 时间选择
 */
class DiaryTimeFragment : BaseFragment() {
    /**
     * Layout being edited; set by the click event and reset to null after OK.
     */
    var selectedTimeLayout: DiaryAddTimeLayout? = null
    override fun getLayoutId(): Int = 2131493007
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with unregister in onDestroyView so the handler only runs while the view exists;
        // sticky delivery lets an event posted before registration still arrive.
        EventBus.getDefault().register(this)
    }
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onDiaryTimeClickEvent(event: DiaryTimeClickEvent) {
        // post defers the update to the wheel view's message queue instead of running it inside
        // event delivery.
        view!!.findViewById<TimeWheelView>(R.id.timeView).post {
            val text = view!!.findViewById<TimeWheelView>(R.id.timeView)
            val timeData = event.itemView.time
            // An empty or null time falls back to today; otherwise the string is parsed with
            // TIME_FORMAT.
            val time = if (timeData.isNullOrEmpty()) {
                todayCalendar()
            } else {
                parseWithFormat(TIME_FORMAT, timeData)
            }
            val hour = time.get(Calendar.HOUR_OF_DAY)
            val minute = time.get(Calendar.MINUTE)
            // For example, 9:05 looks up "09" and "05" in the wheel's lists; a value not found
            // leaves that wheel where it was.
            val hIndex = text.hours.indexOf(String.format("%02d", hour))
            val mIndex = text.minutes.indexOf(String.format("%02d", minute))
            if (hIndex != -1) {
                text.hourWheel.currentItem = hIndex
            }
            if (mIndex != -1) {
                text.minuteWheel.currentItem = mIndex
            }
            setLayoutSelected(event.itemView, true)
            // Tapping the same layout again keeps it highlighted; only a different previous layout
            // is cleared.
            if (event.itemView != selectedTimeLayout) {
                selectedTimeLayout?.let {
                    setLayoutSelected(it, false)
                }
            }
            selectedTimeLayout = event.itemView
        }
    }
    override fun initListener() {
        view!!.findViewById<View>(R.id.tvDel).click {
            // Code 0 carries the current layout, which may be null, and keeps the selection.
            postEvent(DiaryTimeFragmentClickEvent(0, selectedTimeLayout))
        }
        view!!.findViewById<View>(R.id.tvOk).click {
            val timeStr = view!!.findViewById<TimeWheelView>(R.id.timeView).getTime()
            // With no selection nothing is written, but the event is still posted with null.
            selectedTimeLayout?.setTime(timeStr)
            selectedTimeLayout?.apply {
                setLayoutSelected(this, false)
            }
            postEvent(DiaryTimeFragmentClickEvent(1, selectedTimeLayout))
            // Cleared after posting, so listeners still receive the layout.
            selectedTimeLayout = null
        }
    }
    override fun initData() {
    }
    override fun initView() {
    }
    /**
     * Highlights by giving tvItemTitle a background resource; 0 removes the background.
     */
    fun setLayoutSelected(layout: DiaryAddTimeLayout, selected: Boolean) {
        val tvItemTitle = layout.findViewById<TextView>(R.id.tvItemTitle)
        if (selected) {
            tvItemTitle.setBackgroundResource(2131231371)
        } else {
            tvItemTitle.setBackgroundResource(0)
        }
    }
}
