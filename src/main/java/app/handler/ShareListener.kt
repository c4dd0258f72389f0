/*
 * UMeng share callback that reports a finished share through NetHelper.completeShareTask for the
 * given activity, while start, cancel and error are ignored.
 */
package app.handler

import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.solnevik.mooda.activities.GunGunYuActivity
import com.solnevik.mooda.net.NetHelper

class ShareListener(private val activity: GunGunYuActivity) : UMShareListener {

    override fun onResult(p0: SHARE_MEDIA) {
        NetHelper.completeShareTask(activity)
    }

    override fun onCancel(p0: SHARE_MEDIA) {

    }

    override fun onError(p0: SHARE_MEDIA, p1: Throwable) {

    }

    override fun onStart(p0: SHARE_MEDIA) {

    }

}
