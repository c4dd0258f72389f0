/*
 * Binds a reply message row with an avatar loaded from headimgurl, a colored message text and a
 * time label. The message is built with SpanBuilder from a fixed prefix, the replier's nickName
 * and a fixed suffix, each part with its own color. When createTime falls on today the time label
 * shows the time of day; otherwise it shows a date, using the date helpers from app.ads. A tap on
 * the row passes the MessageData to onItemClick.
 */
package app.ui.binder

import android.graphics.Color
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.solnevik.mooda.R
import com.solnevik.mooda.beans.resp.StarMsgBean
import com.solnevik.mooda.widget.HanTextView

import de.hdodenhof.circleimageview.CircleImageView

import me.simple.ktx.singleClick
import com.solnevik.mooda.ext.loadAvatar

import com.solnevik.mooda.utils.SpanBuilder

import com.drakeet.multitype.ItemViewBinder


import me.simple.nm.ItemViewHolder
import app.ads.CHINESE_DATE_FORMAT
import app.ads.TIME_FORMAT
import app.ads.formatCalendar
import app.ads.isSameDay
import app.ads.parseWithDefaultFormats
import app.ads.todayMidnight

class StarMsgBinder(
    val onItemClick: (bean: StarMsgBean.MessageData) -> Unit
) : ItemViewBinder<StarMsgBean.MessageData, RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup
    ): RecyclerView.ViewHolder {
        val itemView = layoutInflater.inflate(R.layout.item_star_msg, viewGroup, false)
        return ItemViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: StarMsgBean.MessageData) {
        val h = holder as ItemViewHolder
        h.itemView.apply {
            val ivAvatar = h.itemView.findViewById<CircleImageView>(R.id.ivAvatar)
            ivAvatar.loadAvatar(item.headimgurl)
            // The parts are appended in order, so the text reads prefix, then nickname, then
            // suffix, and each part carries its own ForegroundColorSpan.
            val span = SpanBuilder()
            span.append("用户：", ForegroundColorSpan(Color.parseColor("#32323E")))
            span.append(item.nickName, ForegroundColorSpan(Color.parseColor("#BA8EF6")))
            span.append("对你进行了回复", ForegroundColorSpan(Color.parseColor("#32323E")))
            h.itemView.findViewById<HanTextView>(R.id.tvMsg).text = span
            // Without createTime, tvTime is cleared so a recycled holder does not keep the previous
            // row's time text.
            if (!item.createTime.isNullOrEmpty()) {
                val time = parseWithDefaultFormats(item.createTime!!)
                // The time is compared with today's midnight. A message from earlier today shows
                // only its time via TIME_FORMAT, while one from yesterday or before shows a date
                // via CHINESE_DATE_FORMAT.
                val today = todayMidnight()
                val format =
                    if (isSameDay(time, today)) formatCalendar(TIME_FORMAT, time) else formatCalendar(
                        CHINESE_DATE_FORMAT, time
                    )
                h.itemView.findViewById<HanTextView>(R.id.tvTime).text = format
            } else {
                h.itemView.findViewById<HanTextView>(R.id.tvTime).text = ""
            }
            // The click handler captures the item bound now, so after recycling the callback gets
            // the row's current message.
            h.itemView.singleClick {
                onItemClick(item)
            }
        }
    }
}
