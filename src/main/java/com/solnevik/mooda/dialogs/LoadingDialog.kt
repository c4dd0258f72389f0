/*
 * A bare loading dialog: it shows its layout with no dim behind it and sets up no views or
 * listeners.
 */
package com.solnevik.mooda.dialogs

import android.content.Context
import android.os.Bundle
import com.solnevik.mooda.R
import me.simple.nicedialog.NiceDialog

class LoadingDialog(context: Context) : NiceDialog(context) {
    override fun setLayoutRes(): Int {
        return R.layout.dialog_loading
    }

    override fun setDimAmount(): Float {
        return 0F
    }

    override fun onCreateAfter(savedInstanceState: Bundle?) {
    }
}
