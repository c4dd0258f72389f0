package app.ui.binder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.drakeet.multitype.ItemViewBinder
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.VipItemBean
import kotlinx.android.synthetic.main.item_vip.view.*
import lib.list.holder.SimpleHolder

/**
 * Row showing a left icon, text and right icon from the item.
 */
class VipItemBinder : ItemViewBinder<VipItemBean, SimpleHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleHolder {
        val view = inflater.inflate(R.layout.item_vip, parent, false)
        return SimpleHolder(view)
    }

    override fun onBindViewHolder(holder: SimpleHolder, item: VipItemBean) {
        // Every field is set on each bind so recycled rows never show old values.
        holder.itemView.run {
            ivLeft.setImageResource(item.leftResId)
            tvItemText.text = item.itemText
            ivRight.setImageResource(item.rightResId)
        }
    }
}
