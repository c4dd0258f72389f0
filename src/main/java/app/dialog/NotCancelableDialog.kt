package app.dialog

import android.content.Context
import android.os.Bundle
import base.dialog.BaseSimpleDialog

class NotCancelableDialog(context: Context) : BaseSimpleDialog(context) {
    override fun layoutId(): Int = 2131492988
    override fun initView(bundle: Bundle?) {
       // Back presses and outside touches cannot dismiss this dialog.
       setCancelable(false)
    }

}
