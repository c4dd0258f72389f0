/*
 * A nickname entry dialog: the close icon dismisses it, the clear icon empties the field and
 * raises the keyboard, and onSureClick passes a non-empty entry to the caller's callback before
 * dismissing.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import me.simple.nicedialog.NiceDialog
import com.solnevik.mooda.R
import com.blankj.utilcode.util.KeyboardUtils
import me.simple.ktx.toast

class NickNameDialog(context: Context) : NiceDialog(context) {

    override fun setLayoutRes(): Int = 2131492961

    override fun onCreateAfter(bundle: Bundle?) {
        findViewById<ImageView>(R.id.ivClose).setOnClickListener(::onCloseClick)
        findViewById<ImageView>(R.id.ivClearText).setOnClickListener(::onClearClick)

    }

    /**
     * Clears the nickname field, moves focus to it and brings up the keyboard.
     */
    private fun onClearClick(view: View?) {
        // The field is cleared before the keyboard is shown, so the user starts typing into an
        // empty field.
        findViewById<EditText>(R.id.etNickName).setText("")
        KeyboardUtils.showSoftInput(findViewById<EditText>(R.id.etNickName))

    }

    private fun onCloseClick(view: View?) {
        dismiss()
    }

    /**
     * Empty input only shows a toast and leaves the dialog open; otherwise onSure receives the
     * exact, untrimmed text before dismiss, so a name made only of spaces still passes.
     */
    internal fun onSureClick(onSure: (String) -> Unit, view: View) {
        val etInput = findViewById<EditText>(R.id.etNickName).text.toString()
        if (etInput.isEmpty()) context.toast("昵称不能为空")
        else {
            onSure(etInput)
            dismiss()
        }
    }

}
