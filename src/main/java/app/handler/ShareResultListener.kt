/*
 * Social share listener for ShareActivity. Only a completed share does anything: it reports the
 * share task through NetHelper.completeShareTask. The start, cancel and error callbacks are empty,
 * so those outcomes leave the task unreported.
 */
package app.handler

import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.solnevik.mooda.ui.ShareActivity
import com.solnevik.mooda.net.NetHelper

/**
 * 分享结果监听器
 * @property activity ShareActivity
 * @param activity ShareActivity
 */
class ShareResultListener(private val activity:ShareActivity) : UMShareListener {
    override fun onResult(media: SHARE_MEDIA?) {
        // 在分享页的生命周期内上报分享任务完成
        NetHelper.completeShareTask(activity)
    }

    override fun onStart(media: SHARE_MEDIA?) {
    }

    override fun onCancel(media: SHARE_MEDIA?) {
    }

    override fun onError(media: SHARE_MEDIA?, t: Throwable?) {
    }
}
