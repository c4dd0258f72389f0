/*
 * Shows one note color swatch per VipNoteColorItemBean. NoteUtils builds the swatch drawable and
 * decides the VIP flag from the bean's propertyBean. A tap passes the whole bean to onItemClick.
 */
package com.solnevik.mooda.itembinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.drakeet.multitype.ItemViewBinder
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.VipNoteColorItemBean
import com.solnevik.mooda.utils.NoteUtils
import me.simple.ktx.dp
import me.simple.nm.ItemViewHolder

class VipNoteColorItemBinder(val onItemClick: (VipNoteColorItemBean) -> Unit) :
    ItemViewBinder<VipNoteColorItemBean, ItemViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ItemViewHolder {
        return ItemViewHolder(inflater.inflate(R.layout.item_vip_note_color, parent, false))
    }

    override fun onBindViewHolder(holder: ItemViewHolder, item: VipNoteColorItemBean) {
        // The flag shows only when noteColorIsVip accepts the property code. Using GONE rather
        // than INVISIBLE frees its space otherwise.
        holder.itemView.findViewById<ImageView>(R.id.ivVipFlag)
            .setVisibility(if (NoteUtils.noteColorIsVip(item.propertyBean.code)) View.VISIBLE else View.GONE)
        // A new drawable is built on each bind from 8 dp converted to pixels plus the fill, stroke
        // and streak resource ids.
        holder.itemView.findViewById<View>(R.id.viewNoteColor).background =
            NoteUtils.createColorDrawable(8f.dp, item.propertyBean.colorResId,item.propertyBean.strokeColorResId, item.propertyBean.streakResId)
        holder.itemView.setOnClickListener { onItemClick.invoke(item) }
    }

}
