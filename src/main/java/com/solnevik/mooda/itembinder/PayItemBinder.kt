/*
 * Binds PayItemBean rows with an icon and title, and hands the bean to onPayClick when the row's
 * pay button is pressed.
 */
package com.solnevik.mooda.itembinder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.drakeet.multitype.ItemViewBinder
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.PayItemBean
import me.simple.nm.ItemViewHolder

class PayItemBinder(
    private val onPayClick: (PayItemBean) -> Unit
) : ItemViewBinder<PayItemBean, ItemViewHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ItemViewHolder {
        return ItemViewHolder(inflater.inflate(R.layout.item_pay_item, parent, false))
    }

    override fun onBindViewHolder(holder: ItemViewHolder, item: PayItemBean) {
        holder.itemView.apply {
            findViewById<ImageView>(R.id.ivPayIcon).setImageResource(item.iconResId)
            findViewById<TextView>(R.id.tvTitle).text = item.titleText

            //费用
            val btnPay = findViewById<Button>(R.id.btnPay)
            // Only the button is clickable, not the whole row. The listener is replaced on each
            // bind, so a recycled button reports the item it now shows.
            btnPay.setOnClickListener {
                onPayClick(item)
            }
        }
    }
}
