/*
 * Shows a share sheet with four tappable rows, each passing a different SHARE_MEDIA target to the
 * callback the caller stored in shareListener. The dialog shares nothing itself and does not
 * dismiss on a tap.
 */
package com.solnevik.mooda.dialogs

import android.content.Context
import android.os.Bundle
import android.widget.LinearLayout
import me.simple.ktx.singleClick
import com.umeng.socialize.bean.SHARE_MEDIA
import com.solnevik.mooda.R
import me.simple.nicedialog.NiceDialog

open class ShareDialog(context: Context) : NiceDialog(context) {

    /**
     * Set by the caller before any row is tapped; while it is null, taps are ignored.
     */
    var shareListener: ((SHARE_MEDIA?) -> Unit)? = null

    override fun setLayoutRes(): Int {
        return R.layout.dialog_share
    }

    override fun onCreateAfter(bundle: Bundle?) {
        //微信
        findViewById<LinearLayout>(R.id.view_wx).singleClick {
            shareListener?.invoke(SHARE_MEDIA.WEIXIN)
        }
        //朋友圈
        findViewById<LinearLayout>(R.id.view_pyq).singleClick {
            shareListener?.invoke(SHARE_MEDIA.WEIXIN_CIRCLE)
        }
        //QQ
        findViewById<LinearLayout>(R.id.view_qq).singleClick {
            shareListener?.invoke(SHARE_MEDIA.QQ)
        }
        //QQ空间
        findViewById<LinearLayout>(R.id.view_qqZone).singleClick {
            shareListener?.invoke(SHARE_MEDIA.QZONE)
        }
    }

}
