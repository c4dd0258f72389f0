package app.ui.binder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.BaseItemBinder
import app.base.holder.SimpleHolder
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.VipTitleItemBean

/**
 * Shows the title of a VipTitleItemBean. SimpleHolder keeps no view fields, so the lookup below
 * runs on each bind.
 */
class VipTitleItemBinder : BaseItemBinder() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_vip_title, parent, false)
        return SimpleHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        holder as SimpleHolder
        item as VipTitleItemBean
        val tvVipTitle = holder.itemView.findViewById<TextView>(R.id.tvVipTitle)
        tvVipTitle.text = item.title
    }
}
