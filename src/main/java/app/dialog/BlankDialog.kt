/*
 * A NiceDialog that only shows its fixed layout, with the screen behind it left undimmed and no
 * setup after creation.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import me.simple.nicedialog.NiceDialog

class BlankDialog(context: Context) : NiceDialog(context) {

    override fun setDimAmount(): Float = 0f
    override fun setLayoutRes(): Int = 2131492968

    override fun onCreateAfter(bundle: Bundle?) {
    }

}
