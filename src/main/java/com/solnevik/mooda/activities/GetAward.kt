/*
 * Requests a gold award on the IO dispatcher, then on the caller's context hides loading, toasts
 * the outcome, stores today's midnight date under add_diary_date and dismisses the dialog.
 */
package com.solnevik.mooda.activities

import android.view.Gravity
import com.solnevik.mooda.App
import com.blankj.utilcode.util.ToastUtils
import com.solnevik.mooda.beans.req.AwardGoldBody
import com.solnevik.mooda.dialogs.AwardDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.config.AppConfig
import app.ads.DATE_FORMAT
import app.ads.formatCalendar
import app.ads.todayMidnight

suspend fun AddOrUpdateDiaryActivity.getAward(awardDialog: AwardDialog, awardReqBody: AwardGoldBody) {
    val bean = withContext(Dispatchers.IO) {
        App.mainApi.awardGold(awardReqBody)
    }
    hideLoading()
    // The apply { return } leaves the function right after the toast, so a failed award neither
    // stores the date nor dismisses the dialog.
    if (bean.isFailure()) ToastUtils.showShort(bean.msg).apply { return }
    ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 0).show("获取奖励成功")
    AppConfig.spConfig.put("add_diary_date", formatCalendar(DATE_FORMAT, todayMidnight()))
    awardDialog.dismiss()
}
