/*
 * Binds each other-user entry of the VIP window list to a bare TextView that shows the nickname,
 * with no layout file.
 */
package com.solnevik.mooda.dialogs

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.solnevik.mooda.beans.resp.VipWindowResult

/**
 * One user of the limited-discount dialog's list: shows the nickname.
 */
class VipUserBinder : ItemViewBinder<VipWindowResult.OtherUserData, VipUserBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // The TextView is the whole item view, and its padding values are in raw pixels.
        return ViewHolder(TextView(parent.context).apply { setPadding(16, 8, 16, 8) })
    }

    override fun onBindViewHolder(holder: ViewHolder, item: VipWindowResult.OtherUserData) {
        holder.tvName.text = item.nickName
    }

    /**
     * The holder keeps the TextView both as its item view and as tvName.
     */
    class ViewHolder(val tvName: TextView) : RecyclerView.ViewHolder(tvName)
}
