/*
 * When an ad fails to load, hides the activity's loading view and shows a short toast; adUnlocked
 * is left unchanged.
 */
package com.solnevik.mooda.activities

import com.blankj.utilcode.util.ToastUtils

class AdLoadFailureAction(private val activity: AddOrUpdateDiaryActivity) : () -> Unit {
    override fun invoke() {
        activity.hideLoading()
        ToastUtils.showShort("加载广告失败，请重试")
    }
}
