/*
 * Fills a settings row from a SettingItemBean: an icon from imageResId, a title, an optional arrow
 * and a value text. A tap on the whole row passes the bean to onItemClick. The generic
 * ItemViewHolder keeps no view references, so every view is looked up by id on each bind.
 */
package app.ui.binder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.solnevik.mooda.R
import com.solnevik.mooda.beans.SettingItemBean

import me.simple.ktx.invisible
import me.simple.ktx.singleClick
import me.simple.ktx.visible

import com.drakeet.multitype.ItemViewBinder

import me.simple.nm.ItemViewHolder

class SettingItemBinder(
    var onItemClick: (bean: SettingItemBean) -> Unit
) : ItemViewBinder<SettingItemBean, RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup
    ): RecyclerView.ViewHolder {
        val itemView = layoutInflater.inflate(R.layout.item_setting, viewGroup, false)
        return ItemViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: SettingItemBean) {
        val h = holder as ItemViewHolder

        h.itemView.apply {
            findViewById<ImageView>(R.id.iv_settingIcon).setImageResource(item.imageResId)
            findViewById<TextView>(R.id.tv_settingTitle).text = item.titleString
            if (item.showArrow) {
                // Both branches set the arrow, so a recycled row never keeps the arrow visibility
                // of the bean it showed before.
                findViewById<ImageView>(R.id.iv_settingArrow).visible()
            } else {
                findViewById<ImageView>(R.id.iv_settingArrow).invisible()
            }
            findViewById<TextView>(R.id.tv_setting_value).text = item.settingValue
            // singleClick is called on the item view, the receiver of apply. The handler captures
            // the bean bound now, so after a rebind the tap reports the row's current bean.
            singleClick {
                onItemClick(item)
            }
        }
    }
}
