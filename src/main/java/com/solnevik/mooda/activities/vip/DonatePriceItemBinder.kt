package com.solnevik.mooda.activities.vip

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.drakeet.multitype.ItemViewBinder
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.resp.VipConfigResult

/**
 * One price option of the donate page: the selected or unselected price picture by isChecked,
 * and its label picture when it has one. Taps go to [onItemClick] with the item and its position.
 */
class DonatePriceItemBinder(
    val onItemClick: (item: VipConfigResult.Picture, position: Int) -> Unit
) : ItemViewBinder<VipConfigResult.Picture, DonatePriceItemBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_donate_price, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: VipConfigResult.Picture) {
        val price = if (item.isChecked) item.SelectedPricePicture else item.UnselectedPricePicture
        Glide.with(holder.ivBg).load(price).into(holder.ivBg)
        if (item.LabelPicture.isEmpty()) {
            holder.ivIcon.visibility = View.GONE
        } else {
            holder.ivIcon.visibility = View.VISIBLE
            Glide.with(holder.ivIcon).load(item.LabelPicture).into(holder.ivIcon)
        }
        holder.itemView.setOnClickListener(DonatePriceClick(this, item, holder))
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivBg: ImageView = itemView.findViewById(R.id.ivBg)
        val ivIcon: ImageView = itemView.findViewById(R.id.ivIcon)
    }
}
