/*
 * Binds payment option rows. The icon and title come from resource ids on the item. Only the pay
 * button, not the whole row, forwards the item to the constructor callback.
 */
package app.ui.binder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import me.simple.nm.ItemViewHolder
import com.drakeet.multitype.ItemViewBinder
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.PayItemBean

class PayBinder(private val onPayClick: (PayItemBean) -> Unit
) : ItemViewBinder<Any, RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return ItemViewHolder(inflater.inflate(R.layout.item_pay_item,parent,false))
    }

    /**
     * Every item bound here must be a PayItemBean, because the cast below throws
     * ClassCastException for any other type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        holder as ItemViewHolder
        item as PayItemBean
        holder.itemView.apply {
            findViewById<ImageView>(R.id.ivPayIcon).setImageResource(item.iconResId)
            findViewById<TextView>(R.id.tvTitle).setText(item.titleText)
            findViewById<Button>(R.id.btnPay).setOnClickListener {
                onPayClick.invoke(item)
            }
        }
    }

}
