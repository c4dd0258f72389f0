/*
 * A dialog showing its fixed layout that back presses and outside taps cannot dismiss.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import me.simple.nicedialog.NiceDialog

class NotCancelableDialog(context: Context) : NiceDialog(context) {
    override fun setLayoutRes(): Int = 2131492988
    override fun onCreateAfter(bundle: Bundle?) {
       setCancelable(false)
    }

}
