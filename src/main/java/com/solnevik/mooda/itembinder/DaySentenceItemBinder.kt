/*
 * Binds one sentence entry to the item_day_sentence layout. The holder looks up the four views
 * once, and each bind fills them from the item and sets the click listeners. Only the avatar and
 * the nickname get a listener, built from this binder and the item, so taps on the text or the
 * time do nothing here.
 */
package com.solnevik.mooda.itembinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.drakeet.multitype.ItemViewBinder
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.resp.DaySentenceBean
import com.solnevik.mooda.widget.HanTextView

/**
 * One sentence of the day: the author's avatar and name, the sentence and when it was posted. A
 * tap on the author hands the item to [onItemClick].
 */
class DaySentenceItemBinder(
    val onItemClick: (item: DaySentenceBean.DetailsData) -> Unit
) : ItemViewBinder<DaySentenceBean.DetailsData, DaySentenceItemBinder.SentenceHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SentenceHolder {
        return SentenceHolder(inflater.inflate(R.layout.item_day_sentence, parent, false))
    }

    override fun onBindViewHolder(holder: SentenceHolder, item: DaySentenceBean.DetailsData) {
        // Loading into the holder's own view replaces any request left over from the item it
        // showed before it was recycled.
        Glide.with(holder.ivAvatar).load(item.headImgUrl).into(holder.ivAvatar)
        holder.tvNickName.text = item.nickName
        holder.tvContent.text = item.content
        holder.tvTime.text = item.time
        // A new listener is made on each bind, so a recycled holder reports the item it now shows;
        // one instance serves both views.
        val click = DaySentenceItemClickListener(this, item)
        holder.ivAvatar.setOnClickListener(click)
        holder.tvNickName.setOnClickListener(click)
    }

    class SentenceHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAvatar: ImageView = itemView.findViewById(R.id.ivAvatar)
        val tvNickName: HanTextView = itemView.findViewById(R.id.tvNickName)
        val tvContent: TextView = itemView.findViewById(R.id.tvContent)
        val tvTime: TextView = itemView.findViewById(R.id.tvTime)
    }
}
