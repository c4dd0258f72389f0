/*
 * Binds CustomServiceBean rows as images loaded with Glide from PictureUrl, and passes the bean to
 * onItemClick when any part of the row is tapped.
 */
package com.solnevik.mooda.itembinder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.drakeet.multitype.ItemViewBinder
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.CustomServiceBean
import me.simple.nm.ItemViewHolder

/**
 * The lambda reads this var when the tap happens, so replacing it later changes what existing rows
 * call.
 */
class ServiceItemBinder(
    var onItemClick: (CustomServiceBean) -> Unit
) :
    ItemViewBinder<CustomServiceBean, ItemViewHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ItemViewHolder {
        return ItemViewHolder(inflater.inflate(R.layout.item_service, parent, false))
    }

    override fun onBindViewHolder(holder: ItemViewHolder, item: CustomServiceBean) {
        holder.itemView.apply {
            setOnClickListener {
                onItemClick(item)
            }
            // Glide ties the request to the ImageView, so loading into a recycled view replaces
            // any earlier request for it.
            Glide.with(findViewById<ImageView>(R.id.iv_service))
                .load(item.PictureUrl)
                .into(findViewById<ImageView>(R.id.iv_service))
        }
    }
}
