/*
 * Acts as the award dialog's button handler: VIP users get the award at once, while others see
 * loading and an ad prompt that grants the award on reward or hides loading on failure.
 */
package com.solnevik.mooda.activities

import com.solnevik.mooda.dialogs.AwardDialog

import app.ads.AdUtils

class AwardDialogAction(val activity:AddOrUpdateDiaryActivity,val isVip:Boolean,val dialog:AwardDialog):()->Unit {

    override fun invoke() {
        if (isVip) {//会员直接奖励
            activity.getAward(dialog)
        } else {//激励视频回调
            activity.showLoading()
            AdUtils.showWatchAdOrVip(
                activity, onReward = {
                    activity.getAward(dialog)
                }, onFailed = {
                    activity.hideLoading()
                });
        }
    }
}
