/*
 * Shows the signed-in user's id as a single text row. Login state and the user are read from the
 * App singleton at bind time, not from the UidItemBean.
 */
package com.solnevik.mooda.itembinder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.drakeet.multitype.ItemViewBinder
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.UidItemBean
import me.simple.nm.ItemViewHolder

class UidItemBinder : ItemViewBinder<UidItemBean, ItemViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ItemViewHolder {
        return ItemViewHolder(inflater.inflate(R.layout.item_uid, parent, false))
    }

    override fun onBindViewHolder(holder: ItemViewHolder, item: UidItemBean) {
        // When logged out the text is cleared, so a recycled view shows no earlier uid.
        if(!App.get().isLoggedIn){
            holder.itemView.findViewById<TextView>(R.id.tvUid).text = ""
            return
        }
        val user = App.get().user!!
        // Any id type prints through its string form, so an id of 42 shows as uid:42.
        holder.itemView.findViewById<TextView>(R.id.tvUid).text = String.format("uid:%s",user.id)
    }
}
