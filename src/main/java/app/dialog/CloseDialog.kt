/*
 * A dialog that cannot be dismissed by cancelling and closes only when its close icon is tapped.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import me.simple.nicedialog.NiceDialog
import com.solnevik.mooda.R

/**
 * 关闭的Dialog
 */
class CloseDialog(context: Context) : NiceDialog(context) {
    override fun setLayoutRes(): Int = 2131492954
    override fun onCreateAfter(bundle: Bundle?) {
        // With cancelling off, back presses and outside taps no longer dismiss, so the close icon
        // is this class's only way out.
        setCancelable(false)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(::onCloseClick)
    }
    private fun onCloseClick(view: View){
        dismiss()
    }

}
