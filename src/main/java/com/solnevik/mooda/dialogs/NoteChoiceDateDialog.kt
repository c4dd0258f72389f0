package com.solnevik.mooda.dialogs

import android.content.Context
import android.os.Bundle
import android.view.View
import com.solnevik.mooda.R
import me.simple.ktx.singleClick
import me.simple.nicedialog.NiceDialog

class NoteChoiceDateDialog(
    context: Context,
) : NiceDialog(context) {

    override fun setLayoutRes(): Int {
        return R.layout.dialog_note_choice_date
    }

    override fun onCreateAfter(savedInstanceState: Bundle?) {
        // The close icon only dismisses the dialog.
        findViewById<View>(R.id.iv_close).singleClick {
            dismiss()
        }
    }

}
