/*
 * Footer row of the VIP list, whose two text links each open WebActivity on a fixed agreement page
 * with its own title. The constructor's Context is kept as a property, but the links start the
 * page from the item view's context.
 */
package com.solnevik.mooda.itembinder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.drakeet.multitype.ItemViewBinder
import com.solnevik.mooda.R
import com.solnevik.mooda.activities.WebActivity
import com.solnevik.mooda.beans.VipFooterBean
import me.simple.nm.ItemViewHolder

class VipFooterItemBinder(val context: Context) :
    ItemViewBinder<VipFooterBean, ItemViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ItemViewHolder {
        return ItemViewHolder(inflater.inflate(R.layout.item_vip_footer, parent, false))
    }

    override fun onBindViewHolder(holder: ItemViewHolder, item: VipFooterBean) {
        // setOnClickListener replaces the earlier listener, so rebinding a recycled footer does
        // not stack handlers.
        holder.itemView.findViewById<TextView>(R.id.tvUserAgreement).setOnClickListener {
            WebActivity.start(holder.itemView.context,"http://b.example/agreement/?key=moodauser","用户协议")
        }

        holder.itemView.findViewById<TextView>(R.id.tvPrivacy).setOnClickListener {
            WebActivity.start(holder.itemView.context,"http://b.example/agreement/?key=mooda","隐私条款")
        }
    }
}
