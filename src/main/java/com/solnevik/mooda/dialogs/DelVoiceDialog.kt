/*
 * Simple dialog shown from its own layout; the only behaviour set up here is that a tap on the
 * close icon, wired through singleClick, dismisses it.
 */
package com.solnevik.mooda.dialogs

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import com.solnevik.mooda.R
import me.simple.ktx.singleClick
import me.simple.nicedialog.NiceDialog

class DelVoiceDialog(
    context: Context,
) : NiceDialog(context) {

    override fun setLayoutRes(): Int {
        return R.layout.dialog_del_voice
    }

    override fun onCreateAfter(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivClose).singleClick {
            dismiss()
        }
    }
}
