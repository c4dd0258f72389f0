/*
 * Binds sticker thumbnails in the diary sticker picker. Each row loads the item's picture (not its
 * cover) and shows the VIP badge only for VIP items. A tap posts an AddStickerEvent with the item
 * through EventBus and sends a tracking event.
 */
package com.solnevik.mooda.itembinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.MaterialBean
import com.solnevik.mooda.beans.event.AddStickerEvent
import com.solnevik.mooda.ext.load
import com.solnevik.mooda.utils.TrackHelper
import me.simple.ktx.gone
import me.simple.ktx.singleClick
import me.simple.ktx.visible
import org.greenrobot.eventbus.EventBus

class DiaryStickerIconItemBinder :
    ItemViewBinder<MaterialBean.MaterialData, DiaryStickerIconItemBinder.VH>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): VH {
        val view = inflater.inflate(R.layout.item_diary_sticker, parent, false)
        return VH(view)
    }

    override fun onBindViewHolder(holder: VH, item: MaterialBean.MaterialData) {
        holder.bind(item)
        holder.itemView.singleClick {
            EventBus.getDefault().post(AddStickerEvent(item))
            // The value is the row's adapter position at tap time, converted to text; for example,
            // the third row sends "2".
            TrackHelper.onEvent("Diary.paster.[group_id].C",holder.adapterPosition.toString())
        }
    }

    class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivSticker: ImageView = itemView.findViewById(R.id.ivSticker)
        private val ivVip: ImageView = itemView.findViewById(R.id.ivVip)

        fun bind(item: MaterialBean.MaterialData) {
            ivSticker.load(item.picture)
            // Both branches set the badge, so a recycled row never keeps the VIP badge from the
            // item it showed before.
            if (item.isVip) {
                ivVip.visible()
            } else {
                ivVip.gone()
            }
        }

    }
}
