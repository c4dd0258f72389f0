/*
 * Permission callback for file storage access. When permission is granted it runs the given
 * callback; when it is denied it only shows a short toast, and the callback does not run.
 */
package app.handler

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils

/**
 * 文件读写权限请求监听器
 * @property callback Function0<Unit>
 * @param callback Function0<Unit>
 */
class FileStoragePermissionListener(private val callback: () -> Unit):PermissionUtils.SimpleCallback {
    override fun onGranted() {
        callback.invoke()
    }

    override fun onDenied() {
        ToastUtils.showShort("需要您提供文件读写权限")
    }

}
