/*
 * Binds one MoodListBean to the item_mood layout and looks the views up by id on each bind instead
 * of caching them in the holder. Each bind fills the weekday, the day of month, the year-month
 * header, the title, the text and the face GIF. It then wires the card, its text and the share
 * icon to the callbacks.
 */
package com.solnevik.mooda.itembinder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.drakeet.multitype.ItemViewBinder
import com.sendtion.xrichtext.RichTextView
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.MoodListBean
import com.solnevik.mooda.utils.FaceUtils
import com.solnevik.mooda.utils.TimeHelper
import me.simple.ktx.singleClick
import me.simple.nm.ItemViewHolder

/**
 * One diary of the server's mood list (v1) on the diary card: a tap on the card opens it, the share
 * icon shares it.
 */
class MoodListItemBinder(
    var itemClick: (MoodListBean) -> Unit,
    var onReEdit: (MoodListBean) -> Unit,
    var onShare: (MoodListBean) -> Unit
) : ItemViewBinder<MoodListBean, ItemViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ItemViewHolder {
        return ItemViewHolder(inflater.inflate(R.layout.item_mood, parent, false))
    }

    override fun onBindViewHolder(holder: ItemViewHolder, item: MoodListBean) {
        val itemView = holder.itemView
        itemView.findViewById<TextView>(R.id.tv_week).text = item.Week
        itemView.findViewById<TextView>(R.id.tv_day_in_month).text = TimeHelper.getDayInMonth(item.Time)
        // Time is yyyy-MM-dd...; the header shows its year and month.
        itemView.findViewById<TextView>(R.id.tv_yearMonth).text = item.Time.take(7)
        itemView.findViewById<TextView>(R.id.etDiaryTitle).text = item.Title
        itemView.findViewById<RichTextView>(R.id.richTextView).apply {
            // The rich text view is reused along with the holder, so its old content is cleared
            // before the new text is added at index 0.
            clearAllLayout()
            addTextViewAtIndex(0, item.Content)
            // Taps on the text call itemClick as well, matching a tap on the card.
            setOnTextViewClickListener { itemClick(item) }
        }
        // FaceUtils maps the FaceCode to the GIF resource shown in ivFace.
        Glide.with(itemView).load(FaceUtils.getGifRes(item.FaceCode)).into(itemView.findViewById<ImageView>(R.id.ivFace))
        itemView.singleClick { itemClick(item) }
        itemView.findViewById<ImageView>(R.id.iv_shareMood).setOnClickListener { onShare(item) }
    }
}
