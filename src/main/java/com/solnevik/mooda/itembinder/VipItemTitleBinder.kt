/*
 * Binds a VipTitleItemBean to a section heading row by copying its title into tvVipTitle.
 */
package com.solnevik.mooda.itembinder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.drakeet.multitype.ItemViewBinder
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.VipTitleItemBean
import me.simple.nm.ItemViewHolder

class VipItemTitleBinder: ItemViewBinder<VipTitleItemBean,ItemViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ItemViewHolder {
       return ItemViewHolder(inflater.inflate(R.layout.item_vip_title,parent,false))
    }

    override fun onBindViewHolder(holder: ItemViewHolder, item: VipTitleItemBean) {
        // Setting the text on every bind overwrites whatever title a recycled heading showed
        // before.
        holder.itemView.findViewById<TextView>(R.id.tvVipTitle).text = item.title
    }
}
