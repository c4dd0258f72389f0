/*
 * Bottom sheet confirming a sync; the close icon and the confirm icon both just dismiss it, and no
 * callback reaches the caller.
 */
package com.solnevik.mooda.dialogs

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import me.simple.ktx.singleClick
import com.solnevik.mooda.R
import me.simple.nicedialog.NiceBottomDialog

class SyncSuccessDialog(context: Context) : NiceBottomDialog(context) {

    override fun setLayoutRes(): Int {
        return R.layout.dialog_sync_result
    }

    override fun onCreateAfter(bundle: Bundle?) {
        findViewById<ImageView>(R.id.ivClose).singleClick {
            dismiss()
        }

        findViewById<ImageView>(R.id.ivSure).singleClick {
            dismiss()
        }
    }
}
