package app.ui.binder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import me.simple.nm.ItemViewHolder
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.VipTitleItemBean

/**
 * Shows the title of a VipTitleItemBean. ItemViewHolder keeps no view fields, so the lookup below
 * runs on each bind.
 */
class VipTitleItemBinder : ItemViewBinder<VipTitleItemBean, RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_vip_title, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: VipTitleItemBean) {
        holder as ItemViewHolder
        val tvVipTitle = holder.itemView.findViewById<TextView>(R.id.tvVipTitle)
        tvVipTitle.text = item.title
    }
}
