/*
 * Binds one settings row to a recycled view. The icon, title resource, optional arrow and value
 * text come from a SettingItemBean. A tap on the whole row passes that bean to the onItemClick
 * lambda supplied when the binder is registered.
 */
package com.solnevik.mooda.itembinder

import android.view.LayoutInflater
import android.view.ViewGroup

import com.drakeet.multitype.ItemViewBinder
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.SettingItemBean

import kotlinx.android.synthetic.main.item_setting.view.*

import me.simple.ktx.invisible
import me.simple.ktx.singleClick
import me.simple.ktx.visible
import me.simple.nm.ItemViewHolder

class SettingItemBinder(
    var onItemClick: (SettingItemBean) -> Unit
) : ItemViewBinder<SettingItemBean, ItemViewHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ItemViewHolder {
        val view = inflater.inflate(R.layout.item_setting, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: ItemViewHolder,
        item: SettingItemBean
    ) {
        holder.itemView.apply {
            iv_settingIcon.setImageResource(item.imageResId)
            tv_settingTitle.setText(item.titleString)

            // Both branches set the arrow, so a recycled view never keeps the previous row's arrow
            // state.
            if (item.showArrow) iv_settingArrow.visible() else iv_settingArrow.invisible()

            tv_setting_value.text = item.settingValue

            // The closure captures this bind's item, so after recycling a tap reports the bean now
            // shown.
            singleClick{
                onItemClick.invoke(item)
            }
        }
    }
}
