/*
 * Binds StickerBean rows, showing each sticker's drawable and copying its isSelected flag onto the
 * row view. Taps are forwarded to the onItemClick callback supplied by the owner.
 */
package com.solnevik.mooda.itembinder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import com.drakeet.multitype.ItemViewBinder
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.StickerBean
import me.simple.nm.ItemViewHolder

class NoteStickerBinder(
    val onItemClick: (StickerBean) -> Unit
) :
    ItemViewBinder<StickerBean, ItemViewHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ItemViewHolder {
        return ItemViewHolder(inflater.inflate(R.layout.item_note_sticker, parent, false))
    }

    override fun onBindViewHolder(holder: ItemViewHolder, item: StickerBean) {
        holder.itemView.apply {
            // Selection state lives in the bean and the row only reflects it. The owner must
            // change isSelected and rebind for the view state to change.
            isSelected = item.isSelected
            findViewById<ImageView>(R.id.iv_sticker).setImageResource(item.imageRes)
            holder.itemView.setOnClickListener {
                onItemClick(item)
            }
        }
    }

}
