/*
 * Binds one official message row onto the generic ItemViewHolder. That holder keeps no view
 * references, so every child view is found with findViewById on each bind. Nickname, title and
 * avatar are copied straight from the item. The time is formatted by comparing its day with today,
 * and a tap hands the item, without a position, to onItemClick.
 */
package app.ui.binder

import android.view.LayoutInflater
import android.view.ViewGroup
import me.simple.ktx.singleClick
import com.solnevik.mooda.ext.loadAvatar
import me.simple.nm.ItemViewHolder
import com.drakeet.multitype.ItemViewBinder
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.resp.StarMsgBean
import com.solnevik.mooda.widget.HanTextView
import de.hdodenhof.circleimageview.CircleImageView
import app.ads.CHINESE_DATE_FORMAT
import app.ads.TIME_FORMAT
import app.ads.formatCalendar
import app.ads.isSameDay
import app.ads.parseWithDefaultFormats
import app.ads.todayMidnight

class StarMsgOfficialItemBinder(
    val onItemClick: (item: StarMsgBean.MessageData) -> Unit
) :
    ItemViewBinder<StarMsgBean.MessageData, ItemViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ItemViewHolder {
        return ItemViewHolder(
            inflater.inflate(
                R.layout.item_star_msg_official,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ItemViewHolder, item: StarMsgBean.MessageData) {
        val itemView = holder.itemView
        itemView.findViewById<HanTextView>(R.id.tvTitle).text = item.nickName
        itemView.findViewById<HanTextView>(R.id.tvMsg).text = item.title
        itemView.findViewById<CircleImageView>(R.id.ivAvatar).loadAvatar(item.headimgurl)

        // tvTime is only written with a time when createTime is non-empty. Otherwise the view is
        // cleared on this bind.
        if (!item.createTime.isNullOrEmpty()) {
            val calendar = parseWithDefaultFormats(item.createTime!!)
            // A time on today's date uses TIME_FORMAT; any other date, earlier or later, uses
            // CHINESE_DATE_FORMAT.
            val isToday =
                isSameDay(calendar, todayMidnight())
            val timeStr = if (isToday) {
                formatCalendar(TIME_FORMAT, calendar)
            } else {
                formatCalendar(CHINESE_DATE_FORMAT, calendar)
            }

            itemView.findViewById<HanTextView>(R.id.tvTime).text = timeStr
        } else {
            itemView.findViewById<HanTextView>(R.id.tvTime).text = ""
        }

        // The listener is replaced on each bind, so a recycled row reports the item it now shows.
        holder.itemView.singleClick { onItemClick(item) }
    }

}
