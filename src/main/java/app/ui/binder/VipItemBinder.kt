/*
 * Binds one VIP benefit row from a VipItemBean: a left icon, a line of text and a right icon, set
 * through Kotlin synthetic properties of item_vip.
 */
package app.ui.binder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.drakeet.multitype.ItemViewBinder
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.VipItemBean
import kotlinx.android.synthetic.main.item_vip.view.*
import me.simple.nm.ItemViewHolder

class VipItemBinder : ItemViewBinder<VipItemBean, ItemViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ItemViewHolder {
        val view = inflater.inflate(R.layout.item_vip, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, item: VipItemBean) {
        // run makes itemView the receiver, so the synthetic ids resolve against this row's views.
        holder.itemView.run {
            ivLeft.setImageResource(item.leftResId)
            tvItemText.text = item.itemText
            ivRight.setImageResource(item.rightResId)
        }
    }
}
