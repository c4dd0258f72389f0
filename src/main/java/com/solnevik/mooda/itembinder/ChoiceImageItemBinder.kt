/*
 * Binds one local image in a pick-an-image list. Each bind sets the row's checkbox from the item's
 * isSelected and loads the image from its path into the square image view with Glide. A tap ticks
 * the box right away, then calls onItemClick half a second later. A tap never unticks the box; it
 * only changes again when the item's isSelected is re-read at the next bind.
 */
package com.solnevik.mooda.itembinder

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import com.bumptech.glide.Glide
import com.drakeet.multitype.ItemViewBinder
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.LocalImageBean
import me.simple.nm.ItemViewHolder
import me.simple.nm.views.SquareImageView

class ChoiceImageItemBinder(
    var context: Activity,
    var onItemClick: (position: Int, bean: LocalImageBean) -> Unit
) : ItemViewBinder<LocalImageBean, ItemViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ItemViewHolder {
        val view =
            inflater.inflate(R.layout.item_choice_image, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, item: LocalImageBean) {
        val itemView = holder.itemView
        itemView.findViewById<CheckBox>(R.id.cb_checked).isChecked = item.isSelected

        itemView.setOnClickListener {
            val checkBox = itemView.findViewById<CheckBox>(R.id.cb_checked)
            checkBox.isChecked = true
            // The delay keeps the tick on screen before the callback runs. The position is read
            // when the delay ends rather than at the tap, so it can be RecyclerView.NO_POSITION
            // (-1) if the row is no longer bound by then.
            itemView.postDelayed(
                {
                    onItemClick(holder.adapterPosition, item)
                },
                500
            )
        }

        Glide.with(itemView.context)
            .load(item.path)
            .into(itemView.findViewById<SquareImageView>(R.id.iv_clover))
    }
}
