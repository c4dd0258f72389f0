/*
 * Inflates the static VIP page header. VipHeaderBean serves only as the type key that makes
 * MultiType choose this layout.
 */
package app.ui.binder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.drakeet.multitype.ItemViewBinder
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.VipHeaderBean
import me.simple.nm.ItemViewHolder

class VipHeaderBinder : ItemViewBinder<VipHeaderBean, ItemViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ItemViewHolder {
        val view = inflater.inflate(R.layout.item_vip_header, parent, false)
        return ItemViewHolder(view)
    }

    /**
     * Left empty because the layout needs no data from the bean.
     */
    override fun onBindViewHolder(holder: ItemViewHolder, item: VipHeaderBean) {
    }
}
