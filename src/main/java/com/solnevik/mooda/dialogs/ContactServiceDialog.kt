/*
 * A full-screen contact panel with no callbacks or input: a tap anywhere on its root layout
 * dismisses it.
 */
package com.solnevik.mooda.dialogs

import android.content.Context
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import com.solnevik.mooda.R
import me.simple.ktx.singleClick
import me.simple.nicedialog.NiceFullScreenDialog

/**
 *  联系客服弹窗
 */
class ContactServiceDialog(context: Context) : NiceFullScreenDialog(context) {

    override fun setLayoutRes(): Int {
        return R.layout.dialog_contact_service
    }

    override fun onCreateAfter(savedInstanceState: Bundle?) {
        findViewById<ConstraintLayout>(R.id.contactDialogView).singleClick {
            dismiss()
        }
    }
}
