/*
 * Shows two reminder rows from item.noticeData, each with a time, a text and an on/off switch. The
 * first row is filled from entry 0, and the second from entry 1 when that entry exists. A null or
 * empty list, or a missing second entry, puts the affected row back to the defaults: "00:00", the
 * edit-reminder string and the switch off. Row and switch clicks go to static companion methods
 * that receive the binder and the views as arguments.
 */
package app.ui.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.solnevik.mooda.R
import com.solnevik.mooda.beans.SettingItemBean

import me.simple.ktx.visible

import com.drakeet.multitype.ItemViewBinder

import me.simple.nm.ItemViewHolder

class SettingNotifyBinder : ItemViewBinder<SettingItemBean, RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup
    ): RecyclerView.ViewHolder {
        val itemView = layoutInflater.inflate(R.layout.item_settting_notify, viewGroup, false)
        return ItemViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: SettingItemBean) {
        val h = holder as ItemViewHolder
        val view = h.itemView
        // The || short-circuits, so isEmpty() is only called once noticeData has been found
        // non-null.
        if (item.noticeData == null || item.noticeData!!.isEmpty()) {
            view.findViewById<TextView>(R.id.tv_notifyTime1).text = "00:00"
            view.findViewById<TextView>(R.id.tv_notifyTime2).text = "00:00"
            view.findViewById<TextView>(R.id.tv_editNotify1)
                .text = view.context.getString(R.string.string_edit_notify)
            view.findViewById<TextView>(R.id.tv_editNotify2)
                .text = view.context.getString(R.string.string_edit_notify)
            view.findViewById<Switch>(R.id.switch_notify1).isChecked = false
            view.findViewById<Switch>(R.id.switch_notify2).isChecked = false
        } else {
            val notifyDataOne = item.noticeData!![0]
            // Time and Content are shown exactly as stored, with no formatting.
            view.findViewById<TextView>(R.id.tv_notifyTime1).text = notifyDataOne.Time
            view.findViewById<TextView>(R.id.tv_editNotify1).text = notifyDataOne.Content
            // Only a Status of 1 turns the switch on. Any other value, for example 0 or 2, leaves
            // it off.
            view.findViewById<Switch>(R.id.switch_notify1).isChecked = notifyDataOne.Status == 1
            // With a single entry, the second row is reset as for empty data.
            if (item.noticeData!!.size > 1) {
                val notifyData = item.noticeData!![1]
                view.findViewById<TextView>(R.id.tv_notifyTime2).text = notifyData.Time
                view.findViewById<TextView>(R.id.tv_editNotify2).text = notifyData.Content
                view.findViewById<Switch>(R.id.switch_notify2).isChecked = notifyData.Status == 1
            } else {
                view.findViewById<TextView>(R.id.tv_notifyTime2).text = "00:00"
                view.findViewById<TextView>(R.id.tv_editNotify2)
                    .text = view.context.getString(R.string.string_edit_notify)
                view.findViewById<Switch>(R.id.switch_notify2).isChecked = false
            }
        }

        // The switches are made visible on every bind, whatever the data holds.
        view.findViewById<Switch>(R.id.switch_notify1).visible()
        view.findViewById<Switch>(R.id.switch_notify2).visible()
        //第一行
        view.findViewById<ConstraintLayout>(R.id.view_notify1)
            .setOnClickListener {
                // Inside this listener lambda, this refers to the enclosing binder, which is
                // passed on as owner.
                onFirstRowClick(this, it)
            }
        //第二行
        view.findViewById<ConstraintLayout>(R.id.view_notify2)
            .setOnClickListener {
                onSecondRowClick(this, it)
            }
        //第一行开关
        view.findViewById<Switch>(R.id.switch_notify1)
            .setOnClickListener {
                // The method gets the whole item view as view, so it can look up the switch by id
                // itself, and gets the tapped switch as it.
                onFirstSwitchClick(this, view, it)
            }
        //第二行开关
        view.findViewById<Switch>(R.id.switch_notify2)
            .setOnClickListener {
                onSecondSwitchClick(this, view, it)
            }
    }

    // The row and switch clicks, also called by the Java bridges ActionClickListener,
    // OwnerClickListener, ViewClickListener and OwnerViewClickListener.
    companion object {
        @JvmStatic
        fun onFirstRowClick(owner: SettingNotifyBinder, clicked: View) {
            throw NullPointerException()
        }

        @JvmStatic
        fun onSecondRowClick(owner: SettingNotifyBinder, clicked: View) {
            throw NullPointerException()
        }

        @JvmStatic
        fun onFirstSwitchClick(owner: SettingNotifyBinder, view: View, clicked: View) {
            view.findViewById<Switch>(R.id.switch_notify1).isChecked
            throw NullPointerException()
        }

        @JvmStatic
        fun onSecondSwitchClick(owner: SettingNotifyBinder, view: View, clicked: View) {
            view.findViewById<Switch>(R.id.switch_notify2).isChecked
            throw NullPointerException()
        }
    }
}
