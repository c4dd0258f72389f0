package app.dialog

import android.content.Context
import android.os.Bundle
import base.dialog.BaseDialog

class BlankDialog(context: Context) : BaseDialog(context) {

    /**
     * A zero dim amount leaves the content behind this dialog undimmed.
     */
    override fun dimAmount(): Float = 0f
    override fun layoutId(): Int = 2131492968

    override fun initView(bundle: Bundle?) {
    }

}
