package com.solnevik.mooda.dialogs

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import com.solnevik.mooda.R
import core.base.dialog.BaseDialog
import me.simple.ktx.singleClick

class DelVoiceDialog(
    context: Context,
) : BaseDialog(context) {

    override fun getLayoutId(): Int {
        return R.layout.dialog_del_voice
    }

    override fun onCreateAfter(savedInstanceState: Bundle?) {
        // Only the close icon is wired here, and tapping it just dismisses the dialog.
        findViewById<ImageView>(R.id.ivClose).singleClick {
            dismiss()
        }
    }
}
