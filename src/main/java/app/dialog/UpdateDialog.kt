/*
 * An update prompt that shows release notes and an update button, which runs the optional
 * onConfirm and then dismisses. When forceUpdate is set, the dialog cannot be cancelled and its
 * ignore option is hidden.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import me.simple.nicedialog.NiceDialog
import com.solnevik.mooda.R

class UpdateDialog(context: Context, private val content: String, private val forceUpdate:Boolean, private val onConfirm: (()->Unit)?) : NiceDialog(context) {
    override fun setLayoutRes(): Int = 2131492987

    override fun onCreateAfter(bundle: Bundle?) {
        setCancelable(!forceUpdate)
        findViewById<Button>(R.id.btn_update).setOnClickListener(::onUpdateClick)
        findViewById<TextView>(R.id.tv_ignore_update).setOnClickListener(::onIgnoreClick)
        // Each literal backslash-n pair becomes a real line break, and then every space is
        // removed, so "a\nb c" displays as "a", a line break, then "bc".
        val displayContent = content.replace("\\n", "\n")
        findViewById<TextView>(R.id.tv_update_content).text = displayContent.replace(" ", "")
        content.trimMargin()
        findViewById<TextView>(R.id.tv_ignore_update).visibility = if(forceUpdate){
            View.GONE
        }else{
            View.VISIBLE
        }

    }

    private fun onIgnoreClick(view: View) {
        dismiss()
    }

    private fun onUpdateClick(view: View) {
        // A null onConfirm is skipped, so the button still dismisses the dialog.
        onConfirm?.invoke()
        dismiss()
    }
}
