/*
 * Tips dialog shown from its own layout, whose two views are looked up lazily on first access. The
 * cancel text dismisses the dialog, while the re-login view is public and gets no handler in this
 * class.
 */
package com.solnevik.mooda.dialogs

import android.content.Context
import android.os.Bundle
import android.view.View
import com.solnevik.mooda.R
import me.simple.ktx.singleClick
import me.simple.nicedialog.NiceDialog

class ForgetPwdDialog(
    context: Context
) : NiceDialog(context) {

    override fun setLayoutRes(): Int {
        return R.layout.dialog_forget_pwd_tips
    }

    val tvCancel by lazy {
        findViewById<View>(R.id.tvCancel)
    }

    val btnReLogin by lazy {
        findViewById<View>(R.id.btnReLogin)
    }

    override fun onCreateAfter(savedInstanceState: Bundle?) {

        tvCancel.singleClick {
            dismiss()
        }

    }


}
