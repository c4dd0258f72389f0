/*
 * Holds QQ and wx login buttons but handles neither click itself; the caller attaches each
 * button's action through the two setters.
 */
package com.solnevik.mooda.dialogs

import android.content.Context
import android.os.Bundle
import android.view.View
import com.solnevik.mooda.R
import me.simple.nicedialog.NiceDialog

class LoginDialog(context: Context) : NiceDialog(context) {

    /**
     * Looked up on the first setter call and then kept, so the setters should run once the layout
     * is in place.
     */
    private val mQQLoginBtn by lazy {
        findViewById<View>(R.id.btn_qqLogin)
    }
    private val mWxLoginBtn by lazy {
        findViewById<View>(R.id.btn_wxLogin)
    }


    override fun setLayoutRes(): Int {
        return R.layout.dialog_login
    }

    override fun onCreateAfter(savedInstanceState: Bundle?) {}

    fun setOnQQLoginClickListener(l: View.OnClickListener) {
        mQQLoginBtn.setOnClickListener(l)
    }

    fun setOnWxLoginClickListener(l: View.OnClickListener) {
        mWxLoginBtn.setOnClickListener(l)
    }

}
