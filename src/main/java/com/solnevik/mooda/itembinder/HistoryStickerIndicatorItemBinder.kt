/*
 * Renders one indicator per sticker-history entry and reports taps to the owner through the
 * onItemClick callback, passing the row's adapter position. Every row gets the same drawable and
 * differs only in its selected state, so any highlight of the current entry comes from that state.
 */
package com.solnevik.mooda.itembinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.item.HistoryStickerIndicatorItem
import me.simple.ktx.singleClick

class HistoryStickerIndicatorItemBinder(val onItemClick: (Int) -> Unit): ItemViewBinder<HistoryStickerIndicatorItem, HistoryStickerIndicatorItemBinder.VH>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): VH {
        return VH(inflater.inflate(R.layout.item_sticker_indicator, parent, false))
    }

    override fun onBindViewHolder(holder: VH, item: HistoryStickerIndicatorItem) {
        holder.bind(item)
        // The position is read when the tap happens, so it reflects moves made after the bind. It
        // is RecyclerView.NO_POSITION (-1) while the row is being removed.
        holder.itemView.singleClick {
            onItemClick(holder.adapterPosition)
        }
    }

    class VH(itemView: View): RecyclerView.ViewHolder(itemView) {

        private val ivStickerIndicator: ImageView

        init {
            ivStickerIndicator = itemView.findViewById(R.id.ivStickerIndicator)
        }

        fun bind(item: HistoryStickerIndicatorItem) {
            ivStickerIndicator.setImageResource(R.drawable.ic_history_sticker_indicator)
            ivStickerIndicator.isSelected = item.isSelected
        }
    }

}
