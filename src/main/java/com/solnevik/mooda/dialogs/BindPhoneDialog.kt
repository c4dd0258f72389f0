/*
 * Non-cancelable prompt that either opens BindPhoneActivity and closes, or just closes; both
 * buttons are looked up lazily, on first use inside onCreateAfter.
 */
package com.solnevik.mooda.dialogs

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.solnevik.mooda.R
import com.solnevik.mooda.activities.bind.BindPhoneActivity
import me.simple.ktx.click
import me.simple.nicedialog.NiceDialog

class BindPhoneDialog(context:Context):NiceDialog(context) {
    override fun setLayoutRes(): Int = R.layout.dialog_bind_phone

    private val btnBind by lazy {
        findViewById<View>(R.id.btnBind)
    }
    private val btnGiveUp by lazy {
        findViewById<View>(R.id.btnGiveUp)
    }
    override fun onCreateAfter(savedInstanceState: Bundle?) {
        // Back press and outside taps do not close it, so one of the two buttons is the only way
        // out.
        setCancelable(false)
        btnBind.click {
            context.startActivity(Intent(context, BindPhoneActivity::class.java))
            dismiss()
        }
        btnGiveUp.click {
            dismiss()
        }
    }
}
