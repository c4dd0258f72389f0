/*
 * Saves the diary being edited. It builds HTML from the editor items on a background dispatcher,
 * stores the diary locally, records the save event, refreshes both diary widgets, posts an update
 * event and starts a background sync. Stickers used in this diary are merged ahead of the stored
 * sticker history and written back as JSON. It then shows an award dialog, whose dismissal
 * finishes the activity, or it finishes at once when the stored add-diary date is today.
 */
package com.solnevik.mooda.activities

import com.blankj.utilcode.util.ToastUtils
import com.sendtion.xrichtext.RichTextEditor
import com.tendcloud.tenddata.TCAgent
import com.umeng.analytics.MobclickAgent
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.appwidget.SevenDayDiaryWidget
import com.solnevik.mooda.appwidget.TodayDiaryWidget
import com.solnevik.mooda.beans.MaterialBean
import com.solnevik.mooda.beans.event.AddOrUpdateDiaryEvent
import com.solnevik.mooda.configs.MaterialConfig
import com.solnevik.mooda.dialogs.AwardDialog
import com.solnevik.mooda.net.RemoteRepo

import me.simple.ktx.logDebug

import com.blankj.utilcode.util.GsonUtils
import app.config.AppConfig
import app.repo.DiaryRepo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber
import app.ads.DATE_FORMAT
import app.ads.formatCalendar
import app.ads.todayMidnight

internal suspend fun AddOrUpdateDiaryActivity.saveDiary(editList: List<RichTextEditor.EditData>) {
    this.showLoading()
    val contentHtml = withContext(Dispatchers.IO) {
        buildContentHtml(editList)
    }
    this.hideLoading()
    // Null or empty HTML means nothing was written, so the user is told and nothing is stored,
    // synced or closed.
    if (contentHtml.isNullOrEmpty()) {
        ToastUtils.showShort(R.string.write_anything_please)
        return
    }
    mDiary.Content = contentHtml
    DiaryRepo.put(mDiary)   // 保存本地

    logDebug("OK.writediary.C","MaiDian")
    TCAgent.onEvent(App.instance!!, "OK.writediary.C")
    MobclickAgent.onEvent(App.instance!!, "OK.writediary.C")
    Timber.d("OK.writediary.C")

    TodayDiaryWidget.requestUpdate()
    SevenDayDiaryWidget.requestUpdate()

    // Only a new diary completes the add-diary task; an edited one just gets a different toast.
    if (mIsNewDiary) {
        ToastUtils.showShort(R.string.the_diary_has_been_saved_locally)
        completeAddDiaryTask()
    } else {//已存在
        ToastUtils.showShort(R.string.the_diary_has_been_updated_locally)
    }

    val newMaterials: List<MaterialBean.MaterialData> = stickers
    if (newMaterials.isNotEmpty()){
        // The set keeps insertion order and drops duplicates, so this diary's stickers come first
        // and older history entries that repeat them are discarded.
        val set:MutableSet<MaterialBean.MaterialData> = mutableSetOf()
        val oldHistory = MaterialConfig.getHistoryStickers()
        set.addAll(newMaterials)
        set.addAll(oldHistory)
        // Only the front of the merged set is kept: with 20 distinct stickers, the first 16 are
        // stored and the last four oldest history entries are lost.
        val tempMaterialSet = if(set.size>15){
            set.toMutableList().subList(0, 16).toSet()
        }else{ set}
        val stickersStr = GsonUtils.toJson(tempMaterialSet)
        MaterialConfig.materialSp.put("history_diary_stickers",stickersStr)
    }

    //保存成功之后更新日记列表
    val resultEntity = mDiary
    val updateDiaryEvent = AddOrUpdateDiaryEvent(resultEntity)
    updateDiaryEvent.postEvent()

    RemoteRepo.backgroundSyncDiary()//将日记同步到服务器

    //今天看日记的时候，不弹窗激励广告
    val isSameDay = if (AppConfig.spConfig.getString("add_diary_date").isEmpty()) {
        false
    } else {
        formatCalendar(DATE_FORMAT, todayMidnight()) == AppConfig.spConfig.getString("add_diary_date")
    }
    if (!isSameDay) {
        var isVip = false
        // Logged-out users are treated as non-VIP; for a logged-in user, the user object is
        // assumed to be present.
        if (!App.instance!!.isLoggedOut) {
            isVip = App.instance!!.user!!.isUsefulVip()
        }
        var dialog = AwardDialog(this)
        dialog.show()
        dialog.setDesc("执着追求并从中得到最大快乐的人,才是成功者")
        if (isVip) {
            dialog.showPlayReward()
            dialog.setBottomTeaText()
        } else {
            dialog.showWatchReward()
            dialog.setBottomDrinkText()
        }
        dialog.startToAwardClick()
        with(dialog) {
            // Closing the dialog in any way finishes the activity, so the editor stays open while
            // the dialog is up.
            setOnDismissListener {
                finish()
            }
            setWatchBtnClick(AwardDialogAction(this@saveDiary, isVip, dialog))
        }
    } else {
        // The add-diary date matches today, so no dialog is shown and the activity closes right
        // after saving.
        finish()
    }
}
