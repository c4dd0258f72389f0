/*
 * Inflates the VIP list header. The VipHeaderBean only selects this binder and carries nothing the
 * layout uses.
 */
package com.solnevik.mooda.itembinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.drakeet.multitype.ItemViewBinder
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.VipHeaderBean
import me.simple.nm.ItemViewHolder

class VipHeaderItemBinder : ItemViewBinder<VipHeaderBean, ItemViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ItemViewHolder {
        return ItemViewHolder(inflater.inflate(R.layout.item_vip_header, parent, false))
    }

    /**
     * Nothing is bound here, so every header shows the layout as inflated.
     */
    override fun onBindViewHolder(holder: ItemViewHolder, item: VipHeaderBean) {
    }
}
