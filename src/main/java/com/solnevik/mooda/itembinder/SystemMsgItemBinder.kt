/*
 * Binds SystemMsgBean rows with the bean's title and description. Two separate AppConfig checks,
 * keyed by the message id, choose the row background and whether the new badge shows. A tap hands
 * the bean itself to onItemClick, and this binder only reads AppConfig without writing to it.
 */
package com.solnevik.mooda.itembinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.SystemMsgBean
import com.solnevik.mooda.configs.AppConfig
import me.simple.ktx.gone
import me.simple.ktx.singleClick
import me.simple.ktx.visible

class SystemMsgItemBinder(val onItemClick:(SystemMsgBean) ->Unit) : ItemViewBinder<SystemMsgBean, SystemMsgItemBinder.VH>() {

    class VH(itemView: View) : RecyclerView.ViewHolder(itemView){
        val ivNew = itemView.findViewById<ImageView>(R.id.ivNew)
        val tvMsgTitle = itemView.findViewById<TextView>(R.id.tvMsgTitle)
        val tvMsgDesc = itemView.findViewById<TextView>(R.id.tvMsgDesc)
        private val viewItem = itemView.findViewById<View>(R.id.viewItem)
        fun bind(item:SystemMsgBean){
            tvMsgTitle.text = item.title
            tvMsgDesc.text = item.describe
            // Both branches set a background, so a recycled view never keeps the previous row's
            // look.
            if(AppConfig.isReadSystemMsg(item.id)){
                //消息已读
                viewItem.setBackgroundResource(R.drawable.ic_sytem_msg_item_read)
            }else{
                viewItem.setBackgroundResource(R.drawable.ic_system_msg_item_bg)
            }

            // This check is independent of isReadSystemMsg, so the badge and the background follow
            // two separate AppConfig queries.
            if(AppConfig.isReadNewestSystemMsg(item.id)){
                ivNew.gone()
            }else{
                ivNew.visible()
            }
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): VH {
        val root = inflater.inflate(R.layout.item_system_msg,parent,false)
        return VH(root)
    }

    override fun onBindViewHolder(holder: VH, item: SystemMsgBean) {
        // The listener captures this item, so it is reset on every bind and recycled views don't
        // report an older bean.
        holder.itemView.singleClick {
            onItemClick.invoke(item)
        }
        holder.bind(item)
    }
}
