/*
 * Ignores a granted permission; on denial it shows a short toast saying recording needs the
 * permission.
 */
package app.daily

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils

class RecordPermissionCallback : PermissionUtils.SimpleCallback {
    override fun onGranted() {
    }

    override fun onDenied() {
        ToastUtils.showShort("录音需要授予权限")
    }
}
