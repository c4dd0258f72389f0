/*
 * Fills a two-slot reminder row from the first two entries of a bean's noticeData, each slot
 * showing a time, a content text and an on/off switch. Taps go back through four lambdas: one for
 * each slot area and one for each switch, which carries its checked state. Every bind rewrites all
 * six views and re-attaches the listeners, so recycled rows don't show or report stale data.
 */
package com.solnevik.mooda.itembinder

import android.view.LayoutInflater
import android.view.ViewGroup

import com.drakeet.multitype.ItemViewBinder
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.SettingItemBean

import kotlinx.android.synthetic.main.item_settting_notify.view.*

import me.simple.ktx.visible
import me.simple.nm.ItemViewHolder

class SettingNotifyItemBinder(
    var onNotify1Click: () -> Unit,
    var onNotify2Click: () -> Unit,
    var onChecked1Click: (Boolean) -> Unit,
    var onChecked2Click: (Boolean) -> Unit
) : ItemViewBinder<SettingItemBean, ItemViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        ItemViewHolder(inflater.inflate(R.layout.item_settting_notify, parent, false))

    override fun onBindViewHolder(holder: ItemViewHolder, item: SettingItemBean) {
        holder.itemView.apply {
            // Null or empty noticeData puts both slots in the default state: "00:00", the edit
            // prompt text and the switch off.
            if (item.noticeData.isNullOrEmpty()) {
                tv_notifyTime1.text = "00:00"
                tv_notifyTime2.text = "00:00"
                tv_editNotify1.text = context.getString(R.string.str_setting_edit_notify)
                tv_editNotify2.text = context.getString(R.string.str_setting_edit_notify)
                switch_notify1.isChecked = false
                switch_notify2.isChecked = false
            } else {
                // Only Status 1 counts as enabled, and entries past the second are ignored. For a
                // single entry with Status 1 and Time 07:30, slot 1 shows 07:30 switched on and
                // slot 2 falls back to the default.
                val notify1 = item.noticeData!![0]
                tv_notifyTime1.text = notify1.Time
                tv_editNotify1.text = notify1.Content
                switch_notify1.isChecked = notify1.Status==1

                if (item.noticeData!!.size > 1) {
                    val notic2 = item.noticeData!![1]
                    tv_notifyTime2.text = notic2.Time
                    tv_editNotify2.text = notic2.Content
                    switch_notify2.isChecked = notic2.Status==1
                } else {
                    tv_notifyTime2.text = "00:00"
                    tv_editNotify2.text = context.getString(R.string.str_setting_edit_notify)
                    switch_notify2.isChecked = false
                }
            }
            switch_notify1.visible()
            switch_notify2.visible()

            view_notify1.setOnClickListener {
                onNotify1Click.invoke()
            }

            view_notify2.setOnClickListener {
                onNotify2Click.invoke()
            }

            // These are click listeners rather than checked-change listeners, so the isChecked
            // assignments above don't trigger callbacks.
            switch_notify1.setOnClickListener {
                onChecked1Click.invoke(switch_notify1.isChecked)
            }

            switch_notify2.setOnClickListener {
                onChecked2Click.invoke(switch_notify2.isChecked)
            }
        }
    }
}
