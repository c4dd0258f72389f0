/*
 * Shows each MaterialBean.MainData as a sticker indicator cell. The holder loads the cover picture
 * and copies isSelected onto the image's selected state. A tap reports the cell's adapter position
 * to onItemClick.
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
import com.solnevik.mooda.ext.load
import me.simple.ktx.singleClick

class StickerIndicatorItemBinder(val onItemClick:(Int) ->Unit) : ItemViewBinder<MaterialBean.MainData, StickerIndicatorItemBinder.VH>() {

    class VH(itemView: View) : RecyclerView.ViewHolder(itemView){
        /**
         * The !! makes a layout without ivStickerIndicator fail when the holder is created rather
         * than later.
         */
        val ivStickerIndicator = itemView.findViewById<ImageView>(R.id.ivStickerIndicator)!!

        fun bind(item:MaterialBean.MainData){
            ivStickerIndicator.load(item.coverPicture)
            ivStickerIndicator.isSelected = item.isSelected
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): VH {
        val root = inflater.inflate(R.layout.item_sticker_indicator,parent,false)
        return VH(root)
    }

    override fun onBindViewHolder(holder: VH, item: MaterialBean.MainData) {
        holder.bind(item)
        holder.itemView.singleClick {
            // The position is read when the tap happens, not when the cell is bound, so a cell
            // moved by later changes reports where it sits now.
            onItemClick.invoke(holder.adapterPosition)
        }
    }
}
