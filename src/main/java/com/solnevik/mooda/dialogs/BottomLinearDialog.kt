/*
 * A bottom sheet listing text rows. The caller adds rows with addLinear and then calls setUp. Each
 * row runs its own callback and then closes the sheet.
 */
package com.solnevik.mooda.dialogs

import android.content.Context
import android.os.Bundle
import com.solnevik.mooda.R
import me.simple.nicedialog.NiceBottomDialog
import me.simple.building.BuildingRecyclerView

class BottomLinearDialog(context: Context) : NiceBottomDialog(context) {

    private val brv by lazy { findViewById<BuildingRecyclerView>(R.id.recyclerView) }

    override fun setLayoutRes() = R.layout.dialog_bottom_linear

    override fun onCreateAfter(savedInstanceState: Bundle?) {
    }

    /**
     * The text is converted to a String before binding, so any styling on the CharSequence is
     * lost. The callback runs before dismiss, while the dialog is still showing.
     */
    fun addLinear(text: CharSequence, onItemClick: () -> Unit = {}) {
        val item = brv.addItem(R.layout.item_bottom_dialog_linear)
        item.config()
        item.onBind {
            it.setText(R.id.textView, text.toString())
        }
        item.onItemClick {
            onItemClick()
            dismiss()
        }
    }

    /**
     * Shows the rows added so far: call once, after the last addLinear.
     */
    fun setUp() {
        brv.setUp()
    }
}
