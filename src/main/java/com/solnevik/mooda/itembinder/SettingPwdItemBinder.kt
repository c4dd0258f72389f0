/*
 * Binds the password-lock settings row. The bean's pwdIsOpen() result drives the switch and
 * whether the edit icon is shown. The switch reports changes through switchClick, and tapping the
 * edit icon calls editPwdClick.
 */
package com.solnevik.mooda.itembinder

import android.view.LayoutInflater
import android.view.ViewGroup

import com.drakeet.multitype.ItemViewBinder
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.SettingItemBean

import kotlinx.android.synthetic.main.item_setting_pwd.view.*

import me.simple.ktx.invisible
import me.simple.ktx.visible
import me.simple.nm.ItemViewHolder

class SettingPwdItemBinder(
    var editPwdClick: () -> Unit,
    var switchClick: (Boolean) -> Unit
) : ItemViewBinder<SettingItemBean, ItemViewHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ItemViewHolder {
        val view = inflater.inflate(R.layout.item_setting_pwd, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: ItemViewHolder,
        item: SettingItemBean
    ) {
        holder.itemView.apply {
            // The switch and edit icon follow the row's PasswordStatus (the server PIN) on every bind.
            val openStatus = item.pwdIsOpen()
            switch_settingBubble.checked = openStatus
            // Both branches run, so a recycled view's icon always matches the current bean.
            if (openStatus) iv_settingEditPwd.visible() else iv_settingEditPwd.invisible()

            // Fires on user taps only: MoodaSwitch reports clicks, not the assignment above.
            switch_settingBubble.setOnCheckedChangeListener { _, isChecked ->
                switchClick.invoke(isChecked)
            }

            // setOnClickListener replaces any earlier listener, so rebinding a recycled view
            // leaves a single handler that calls the current editPwdClick.
            iv_settingEditPwd.setOnClickListener {
                editPwdClick.invoke()
            }
        }
    }
}
