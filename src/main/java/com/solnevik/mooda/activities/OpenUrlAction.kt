package com.solnevik.mooda.activities

import app.ads.SaveImageTarget
import com.bumptech.glide.Glide

/**
 * 以位图加载 URL 并交给 SaveImageTarget 处理。
 *
 * @param activity 用于获取宿主 Activity 的 StarDetailActivity 实例
 */
internal class OpenUrlAction(
    private val activity: StarDetailActivity,
) : (String) -> Unit {
    override fun invoke(url: String) {
        activity.let { hostActivity ->
            if (hostActivity.isDestroyed || hostActivity.isFinishing) {
                return@let
            }
            Glide.with(hostActivity).asBitmap().load(url)
                .into(SaveImageTarget())
        }
    }
}
