/*
 * Binds a `FontDataBean` to a row whose text shows the font's `Name` drawn in the font chosen by
 * `setFont(item.Id)`, with a check mark when `isChecked` is set. A tap reports the row's position
 * and item to `onItemClick`.
 */
package com.solnevik.mooda.itembinder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import com.drakeet.multitype.ItemViewBinder
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.FontDataBean
import com.solnevik.mooda.utils.setFont
import com.solnevik.mooda.widget.FontTextView
import me.simple.ktx.invisible
import me.simple.ktx.singleClick
import me.simple.ktx.visible
import me.simple.nm.ItemViewHolder

class ChoiceFontItemBinder(
    var onItemClick: (position: Int, itemData: FontDataBean) -> Unit,
    var onDownloadClick: (position: Int, itemData: FontDataBean) -> Unit
) : ItemViewBinder<FontDataBean, ItemViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ItemViewHolder {
        val itemView = inflater.inflate(R.layout.item_choice_font, parent, false)
        return ItemViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, item: FontDataBean) {
        // `adapterPosition` is read when the tap happens, not at bind time; it is
        // `RecyclerView.NO_POSITION` (-1) while the holder is being removed.
        holder.itemView.singleClick {
            onItemClick(holder.adapterPosition, item)
        }
        holder.itemView.apply {
            // The views are looked up by id on each bind, since the shared `ItemViewHolder` keeps
            // no references to them.
            findViewById<FontTextView>(R.id.tv_customFont).setText(item.Name)
            findViewById<FontTextView>(R.id.tv_customFont).setFont(item.Id)
            // Both branches set the check mark, so a recycled row never keeps an old checked
            // state.
            if (item.isChecked) {
                findViewById<ImageView>(R.id.iv_checked).visible()
            } else {
                findViewById<ImageView>(R.id.iv_checked).invisible()
            }
        }
    }
}
