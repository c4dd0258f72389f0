/*
 * Forwards each PermissionUtils grant or denial result to the matching lambda passed to the
 * constructor.
 */
package app.ads

import com.blankj.utilcode.util.PermissionUtils

class PermissionListener(val onGranted:()->Unit,val onDenied:()->Unit) : PermissionUtils.SimpleCallback {

    override fun onDenied() {
        onDenied.invoke()
    }

    override fun onGranted() {
        onGranted.invoke()
    }

}
