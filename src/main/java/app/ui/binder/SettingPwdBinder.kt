/*
 * Binds the password-lock settings row. Its switch shows whether a local password is stored, and
 * the edit icon is visible only while one exists. The SettingItemBean passed in is not read; the
 * state comes from AppConfig each time the row is bound. Switch changes and edit taps go to the
 * two constructor callbacks, so storing or removing the password is left to the caller.
 */
package app.ui.binder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import app.config.AppConfig

import com.solnevik.mooda.R
import com.solnevik.mooda.beans.SettingItemBean
import com.solnevik.mooda.widget.MoodaSwitch

import me.simple.ktx.invisible
import me.simple.ktx.visible

import com.drakeet.multitype.ItemViewBinder

import me.simple.nm.ItemViewHolder

class SettingPwdBinder(
    var editPwdClick: () -> Unit,
    var switchClick: (checked: Boolean) -> Unit
) : ItemViewBinder<SettingItemBean, RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup
    ): RecyclerView.ViewHolder {
        val itemView = layoutInflater.inflate(R.layout.item_setting_pwd, viewGroup, false)
        return ItemViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: SettingItemBean) {
        val h = holder as ItemViewHolder
        val view = h.itemView
            // TextUtils.isEmpty is true for both null and "", so either one counts as no password
            // and turns the switch off.
            val isOpen = !TextUtils.isEmpty(AppConfig.getLocalPassword())
            // The checked state is set before this bind attaches its listener below, so restoring
            // the state does not reach that listener.
            view.findViewById<MoodaSwitch>(R.id.switch_settingBubble)
                .checked = isOpen

            if (isOpen) {
                view.findViewById<ImageView>(R.id.iv_settingEditPwd).visible()
            } else {
                view.findViewById<ImageView>(R.id.iv_settingEditPwd).invisible()
            }
        // switchClick gets the new checked value. Nothing here reverts the switch, so undoing the
        // change, if needed, is up to the caller.
        h.itemView.findViewById<MoodaSwitch>(R.id.switch_settingBubble)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                switchClick(isChecked)
            }
        h.itemView.findViewById<ImageView>(R.id.iv_settingEditPwd)
            .setOnClickListener {
                editPwdClick.invoke()
            }
    }
}
