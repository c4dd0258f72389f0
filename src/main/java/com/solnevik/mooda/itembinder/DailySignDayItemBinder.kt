/*
 * Draws one day cell of a sign-in calendar grid from a DailySignDayBean. The cell's look depends
 * on three flags: whether the day can be signed, whether it is already signed, and whether it is
 * selected. A month label is shown when isShowMonth is set. Only signable days pass their bean to
 * the onItemClick callback given to the constructor.
 */
package com.solnevik.mooda.itembinder

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.solnevik.mooda.R
import com.solnevik.mooda.beans.custom.DailySignDayBean

import me.simple.ktx.click
import me.simple.ktx.gone
import me.simple.ktx.invisible
import me.simple.ktx.visible
import com.drakeet.multitype.ItemViewBinder

import java.util.Calendar
import app.ads.getMonthValue

class DailySignDayItemBinder(
    val onItemClick: (item: DailySignDayBean) -> Unit
) :
    ItemViewBinder<DailySignDayBean, DailySignDayItemBinder.VH>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): VH {
        val itemView = inflater.inflate(R.layout.item_sign_day, parent, false)
        return VH(itemView)
    }

    override fun onBindViewHolder(holder: VH, item: DailySignDayBean) {
        val vh: VH = holder
        val data: DailySignDayBean = item
        // The cell shows the day of the month from the bean's Calendar. The month value is only
        // used for the optional label further down.
        val day = data.calendar.get(Calendar.DAY_OF_MONTH)
        val month = getMonthValue(data.calendar)
        vh.tvDay.text = day.toString()
        // Holders are recycled, so each branch sets the background, the check icon and the text
        // colour again. This stops a previous day's look from showing through.
        if (data.isCanSign) {
            vh.viewBackground.visible()
            vh.tvMonth.gone()
            vh.tvDay.setTextColor(Color.parseColor("#8E7760"))
            // Signed wins over selected. A signed day gets bg_day_signed and the visible check
            // icon whatever isSelected is.
            if (data.isSigned) {
                vh.viewBackground.setBackgroundResource(R.drawable.bg_day_signed)
                vh.ivSigned.visible()
            } else {
                if (data.isSelected) {
                    vh.viewBackground.setBackgroundResource(R.drawable.bg_day_toda)
                    vh.tvDay.setTextColor(Color.WHITE)
                } else {
                    vh.viewBackground.setBackgroundResource(R.drawable.bg_day_default)
                    vh.tvDay.setTextColor(Color.parseColor("#8E7760"))
                }
                vh.ivSigned.invisible()
            }
            vh.itemView.click {
                onItemClick.invoke(data)
            }
        } else {
            vh.viewBackground.gone()
            vh.tvDay.setTextColor(Color.parseColor("#CACFDF"))
            vh.ivSigned.invisible()

            vh.itemView.click {
                // Days that cannot be signed ignore clicks
            }
        }
        // This check runs last, so it decides the month label's visibility. It overrides the
        // gone() set in the signable branch above.
        if (data.isShowMonth) {
            vh.tvMonth.visible()
            // The label is the month value followed by 月.
            vh.tvMonth.text = "${month}月"
        } else {
            vh.tvMonth.gone()
        }
    }

    /**
     * Each view is found with findViewById once, on first access, and then cached for the life of
     * the holder.
     */
    inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val viewBackground by lazy {
            itemView.findViewById<View>(R.id.view_background)
        }
        val ivSigned by lazy {
            itemView.findViewById<ImageView>(R.id.ivSigned)
        }

        val tvDay by lazy {
            itemView.findViewById<TextView>(R.id.tvDay)
        }

        val tvMonth by lazy {
            itemView.findViewById<TextView>(R.id.tvMonth)
        }
    }

}
