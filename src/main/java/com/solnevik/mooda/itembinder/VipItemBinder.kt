/*
 * Draws one VIP row from a VipItemBean: a left icon, a text and a right icon, all three set again
 * on each bind.
 */
package com.solnevik.mooda.itembinder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.drakeet.multitype.ItemViewBinder
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.VipItemBean
import me.simple.nm.ItemViewHolder

class VipItemBinder : ItemViewBinder<VipItemBean, ItemViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ItemViewHolder {
        return ItemViewHolder(inflater.inflate(R.layout.item_vip,parent,false))
    }

    override fun onBindViewHolder(holder: ItemViewHolder, item: VipItemBean) {
        // The holder is the generic ItemViewHolder, so views are found by id on each bind. Both
        // images take drawable resource ids from the bean.
        holder.itemView.findViewById<ImageView>(R.id.ivLeft).setImageResource(item.leftResId)
        holder.itemView.findViewById<TextView>(R.id.tvItemText).text = item.itemText
        holder.itemView.findViewById<ImageView>(R.id.ivRight).setImageResource(item.rightResId)
    }
}
