/*
 * Binds guide pages: each row shows the item's background image and an optional indicator image.
 */
package com.solnevik.mooda.itembinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.GuideItem

class GuideItemBinder: ItemViewBinder<GuideItem, GuideItemBinder.VH>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): VH {
        val itemView = inflater.inflate(R.layout.item_guide, parent, false)
        return VH(itemView)
    }

    override fun onBindViewHolder(holder: VH, item: GuideItem) {
        holder.bind(item)
    }

    class VH(itemView: View): RecyclerView.ViewHolder(itemView) {

        val ivGuide: ImageView

        val ivIndicator: ImageView

        init {
            ivGuide = itemView.findViewById(R.id.ivGuide)
            ivIndicator = itemView.findViewById(R.id.ivIndicator)
        }

        /**
         * Both images are set on every bind, so a recycled holder does not keep the previous
         * page's pictures. bgResId goes straight to setImageResource, so it must be a valid
         * drawable resource id.
         */
        fun bind(item: GuideItem) {
            ivGuide.setImageResource(item.bgResId)
            // When indicatorResId is null, ivIndicator is cleared.
            item.indicatorResId?.let {
                ivIndicator.setImageResource(it)
            } ?: ivIndicator.setImageDrawable(null)
        }
    }
}
