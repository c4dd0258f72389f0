package com.app.core.dialog

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import com.solnevik.mooda.R
import me.simple.nicedialog.NiceDialog

/**
 * Centered notice: the caller puts its text into R.id.tvContent after show(). The close icon
 * dismisses; the OK button does only what [setOnOkClick] gives it.
 */
class ContentDialog(context: Context) : NiceDialog(context) {

    override fun setLayoutRes(): Int = R.layout.dialog_content

    override fun onCreateAfter(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
    }

    /**
     * Call after show(), once the views exist.
     */
    fun setOnOkClick(onOk: () -> Unit) {
        findViewById<ImageView>(R.id.ivSure).setOnClickListener {
            onOk()
        }
    }
}
