/*
 * Click handler that passes the selected row's type to onClick and then dismisses; if no row is
 * selected it reports 0.
 */
package com.solnevik.mooda.dialogs

import android.view.View
import com.solnevik.mooda.beans.item.StarSettingItemBean

class StarSettingSureClick(private val dialog: StarSettingDialog, private val onClick:(Int) -> Unit): (View) -> Unit {
    override fun invoke(view: View) {
        var type = 0

        dialog.items.forEach {
            if (it.isSelected) {
                type = it.type
            }
        }

        onClick.invoke(type)

        dialog.dismiss()
    }
}
