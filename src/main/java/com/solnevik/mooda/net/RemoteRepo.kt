/*
 * Starts network requests to App.mainApi from GlobalScope and stores the replies in AppConfig,
 * MaterialConfig, SPUtils preferences or LocalRepo boxes. Most public calls return early when
 * offline or logged out. They then launch a coroutine whose CoroutineExceptionHandler catches
 * failures. Most use quietHandler, which logs the error and passes it to NetErrorHandler; the two
 * background sync calls also show the error, track an event and report a crash. The private fetch
 * tasks drop a reply that isDefeated or has empty data before writing anything, so a failed or
 * empty reply leaves the stored state unchanged.
 */
package com.solnevik.mooda.net

import com.umeng.commonsdk.internal.crash.UMCrashManager
import com.solnevik.mooda.App
import com.solnevik.mooda.configs.AppConfig
import com.solnevik.mooda.utils.TrackHelper
import com.solnevik.mooda.utils.launchSafely
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.coroutine.errors.NetErrorHandler
import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.solnevik.mooda.beans.db.LocalRepo
import com.solnevik.mooda.beans.req.BootAppBody
import com.solnevik.mooda.beans.req.ReportOpenActionBody
import com.solnevik.mooda.configs.MaterialConfig
import com.solnevik.mooda.utils.LogHelper

object RemoteRepo {

    /**
     * 获取日历数据
     * 本地已有数据时不再请求接口
     */
    fun getCalendarData() {
        // Both guards return before launching. Calendar data is fetched at most once while
        // AppConfig still holds a copy.
        if (NetHelper.isNotConnect()) return
        if (AppConfig.getCalendarData() != null) return
        // Adding Dispatchers.IO to the handler runs the request off the main thread. Failures
        // reach the quiet "calendar" handler instead of crashing.
        GlobalScope.launch(getCalendarDataHandler() + Dispatchers.IO) {
            getCalendarDataTask()
        }
    }

    /**
     * 切换到主线程
     * @param onComplete (Long) -> Unit
     */
    suspend inline fun withMainComplete(
        num: Long,
        crossinline onComplete: (Long) -> Unit = { }
    ) {
        // The function is inline with a crossinline callback, so the lambda is inlined but may not
        // return non-locally from inside withContext. The callback runs on the main thread with
        // the given number.
        withContext(Dispatchers.Main) {
            onComplete.invoke(num)
        }
    }

    suspend inline fun withMainError(crossinline onError: () -> Unit = { }) {
        withContext(Dispatchers.Main) {
            onError.invoke()
        }
    }

    /**
     * 同步日记
     */
    fun backgroundSyncDiary(
        onComplete: (Long) -> Unit = { },
        onError: (Throwable) -> Unit = { }
    ) {
        if (!App.get().isLoggedIn) return
        if (NetHelper.isNotConnect()) return
        // Exceptions thrown by syncDiary reach this handler. It calls the caller's onError, shows
        // the error, tracks event "bsd.e" with the user's openId and reports a crash.
        GlobalScope.launch(CoroutineExceptionHandler { _, throwable ->
            onError.invoke(throwable)
            NetHelper.showError(throwable)
            TrackHelper.onEvent("bsd.e", App.get().user!!.openId!!)
            UMCrashManager.reportCrash(App.get(), throwable)
        }) {
            // Only onComplete is passed on, so the inner onError is the default no-op.
            // Caller-visible errors come only through the handler above.
            syncDiary(onComplete)
        }
    }

    /**
     * 同步日记
     */
    suspend fun syncDiary(
        onComplete: (Long) -> Unit = { },
        onError: () -> Unit = { }
    ) {
        // The diary work runs on Dispatchers.IO. Callers may call this from the main thread and
        // resume there afterwards.
        withContext(Dispatchers.IO) {
            syncDiaryCoroutine(onError, onComplete)
        }
    }

    suspend fun syncAllDiary(
        onComplete: (Long) -> Unit = {},
        onError: () -> Unit = {}
    ) {
        withContext(Dispatchers.IO) {
            this.syncAllDiary(onError, onComplete)
        }
    }

    /**
     * 同步笔记
     */
    fun backgroundSyncNote(
        onComplete: (Long) -> Unit = { },
        onError: (Throwable) -> Unit = { }
    ) {
        if (!App.get().isLoggedIn) return
        if (NetHelper.isNotConnect()) return
        // Mirrors backgroundSyncDiary, but tracks "bsn.e" and runs syncNote.
        GlobalScope.launch(CoroutineExceptionHandler { _, throwable ->
            onError.invoke(throwable)
            NetHelper.showError(throwable)
            TrackHelper.onEvent("bsn.e", App.get().user!!.openId!!)
            UMCrashManager.reportCrash(App.get(), throwable)
        }) {
            syncNote(onComplete)
        }
    }

    /**
     * 同步笔记
     */
    suspend fun syncNote(
        onComplete: (Long) -> Unit = { },
        onError: () -> Unit = { }
    ) {
        withContext(Dispatchers.IO) {
            syncNoteCoroutine(onError, onComplete)
        }
    }

    suspend fun syncAllNote(
        onComplete: (Long) -> Unit = { },
        onError: () -> Unit = { }
    ) {
        withContext(Dispatchers.IO) {
            this.syncAllNote(onError, onComplete)
        }
    }

    fun syncAll() {
        if (!App.get().isLoggedIn) return
        if (NetHelper.isNotConnect()) return
        // Each background call checks login and connectivity again. The diary and note syncs run
        // as two independent coroutines, so one failing does not stop the other.
        backgroundSyncDiary()
        backgroundSyncNote()
    }

    fun updateUser() {
        GlobalScope.launchSafely {
            updateUserCoroutine()
        }
    }

    fun reportOpenAction() {
        // Unlike the material calls, this one launches without a connectivity check. An offline
        // failure ends in the quiet "openAction" handler.
        GlobalScope.launch(reportOpenActionHandler()) {
            reportOpenActionTask()
        }
    }

    fun getDiaryFaceMaterial() {
        if (NetHelper.isNotConnect()) return
        GlobalScope.launch(getDiaryFaceMaterialHandler()) {
            getDiaryFaceMaterialTask()
        }
    }

    fun getDiaryWallpaperMaterial() {
        if (NetHelper.isNotConnect()) return
        GlobalScope.launch(getDiaryWallpaperMaterialHandler()) {
            getDiaryWallpaperMaterialTask()
        }
    }

    fun getDiaryStickerMaterial() {
        if (NetHelper.isNotConnect()) return
        GlobalScope.launch(getDiaryStickerMaterialHandler()) {
            getDiaryStickerMaterialTask()
        }
    }

    fun getDiaryFontMaterial() {
        if (NetHelper.isNotConnect()) return
        GlobalScope.launch(getDiaryFontMaterialHandler()) {
            getDiaryFontMaterialTask()
        }
    }

    fun getAdConfig() {
        GlobalScope.launch(getAdConfigHandler()) {
            getAdConfigTask()
        }
    }

    fun getNoteStickerMaterial() {
        if (NetHelper.isNotConnect()) return
        // The note-sticker type has no named task or handler function. It calls fetchMaterial
        // directly with its own quiet handler.
        GlobalScope.launch(quietHandler("material")) {
            fetchMaterial(TYPE_NOTE_STICKER)
        }
    }

    /** 获取配置信息 (启动图、绑定地址、弹窗金币)，存入 mooda_config 的 sysConfig */
    fun getSysConfig() {
        if (NetHelper.isNotConnect()) return
        GlobalScope.launch(quietHandler("sysConfig")) {
            val bean = App.mainApi.getMainData()
            if (bean.isDefeated() || bean.dataIsNullOrEmpty()) return@launch
            // The data part of the reply is stored as a JSON string under "sysConfig". Each
            // success overwrites the previous value.
            AppConfig.spConfig.put("sysConfig", Gson().toJson(bean.data))
        }
    }

    /** 提交启动App信息 */
    fun postBootApp(body: BootAppBody) {
        if (NetHelper.isNotConnect()) return
        GlobalScope.launch(quietHandler("boot")) {
            // The reply is not inspected. Only a thrown error is noticed, and the quiet handler
            // logs it.
            App.mainApi.createBoot(body)
        }
    }

    /** 同步气泡：取上次同步后的变化写入本地，再保存新的同步时间 */
    fun syncBubbles() {
        if (!App.get().isLoggedIn) return
        if (NetHelper.isNotConnect()) return
        GlobalScope.launch(quietHandler("bubbles") + Dispatchers.IO) {
            // The request sends the time saved by the last successful sync, so the server returns
            // only changes after it.
            val bean = App.mainApi.getBubbles(AppConfig.getSyncBubblesTime())
            if (bean.isDefeated() || bean.dataIsNullOrEmpty()) return@launch
            val data = bean.data!!
            // Bubbles are written before the sync time is saved. If the put throws, the time is
            // not advanced and the next sync asks for the same range again. An empty list skips
            // the write but still advances the time.
            data.bubblesData?.takeIf { it.isNotEmpty() }?.let { LocalRepo.bubbleBox.put(it) }
            AppConfig.updateSyncBubblesTime(data.LastSynTime)
        }
    }

    // ---- the work behind the public calls above ----

    private const val TYPE_FACE = 1
    /**
     * These codes, with TYPE_FACE above, are sent as the type argument of getMaterial. In
     * fetchMaterial they also pick the preference key and the MaterialConfig field.
     */
    private const val TYPE_WALLPAPER = 2
    private const val TYPE_STICKER = 3
    private const val TYPE_FONT = 4
    private const val TYPE_NOTE_STICKER = 5

    private fun quietHandler(name: String) = CoroutineExceptionHandler { _, e ->
        LogHelper.debug("RemoteRepo.$name 失败: $e")
        // The tag only appears in the debug log. Every caller of quietHandler gets the same error
        // handling.
        NetErrorHandler.handleError(e, false)
    }

    private fun getCalendarDataHandler() = quietHandler("calendar")
    private fun reportOpenActionHandler() = quietHandler("openAction")
    private fun getDiaryFaceMaterialHandler() = quietHandler("face")
    private fun getDiaryWallpaperMaterialHandler() = quietHandler("wallpaper")
    private fun getDiaryStickerMaterialHandler() = quietHandler("sticker")
    private fun getDiaryFontMaterialHandler() = quietHandler("font")
    private fun getAdConfigHandler() = quietHandler("adConfig")

    private suspend fun getCalendarDataTask() {
        val bean = App.mainApi.getCalendarData()
        if (bean.isDefeated() || bean.dataIsNullOrEmpty()) return
        AppConfig.putCalendarData(bean.data)
    }

    /** 上报本地记录的打开次数，成功后删除已上报的记录 */
    private suspend fun reportOpenActionTask() {
        val openId = App.get().openId ?: return
        // Only records for the current openId are sent and later removed. Records kept for other
        // ids stay in the box.
        val actions = LocalRepo.openActionBox.all.filter { it.openId == openId }
        if (actions.isEmpty()) return
        val body = actions.map { ReportOpenActionBody(Time = it.time, Num = it.num) }
        val bean = App.mainApi.reportUserLoginStatistics(body)
        // Removal happens only when the reply is not defeated, so a failed report leaves the
        // records for the next attempt.
        if (!bean.isDefeated()) LocalRepo.openActionBox.remove(actions)
    }

    private suspend fun getDiaryFaceMaterialTask() = fetchMaterial(TYPE_FACE)
    private suspend fun getDiaryWallpaperMaterialTask() = fetchMaterial(TYPE_WALLPAPER)
    private suspend fun getDiaryStickerMaterialTask() = fetchMaterial(TYPE_STICKER)
    private suspend fun getDiaryFontMaterialTask() = fetchMaterial(TYPE_FONT)

    /** Asks for one material type with the stored key; a reply with items replaces the stored set. */
    private suspend fun fetchMaterial(type: Int) {
        // Any type outside 1–4 falls to the note-sticker branch. For example, type 2 maps to
        // "key_wallpaper" here and to getWallpaperMaterial() below.
        val spKey = when (type) {
            TYPE_FACE -> "key_face"
            TYPE_WALLPAPER -> "key_wallpaper"
            TYPE_STICKER -> "key_sticker"
            TYPE_FONT -> "key_font"
            else -> "key_note_sticker"
        }
        val current = when (type) {
            TYPE_FACE -> MaterialConfig.getFaceMaterial()
            TYPE_WALLPAPER -> MaterialConfig.getWallpaperMaterial()
            TYPE_STICKER -> MaterialConfig.getStickerMaterial()
            TYPE_FONT -> MaterialConfig.getFontMaterial()
            else -> MaterialConfig.getNoteStickerMaterial()
        }
        // The key of the material already held is sent with the request. When nothing is stored
        // yet, an empty string is sent.
        val bean = App.mainApi.getMaterial(type, current?.key ?: "")
        if (bean.isDefeated() || bean.dataIsNullOrEmpty()) return
        val material = bean.data!!
        // A reply whose mainData list is null or empty is ignored, so it cannot replace a stored
        // set that has items.
        if (material.mainData.isNullOrEmpty()) return
        // The reply is persisted in "material_config" before the in-memory MaterialConfig field is
        // replaced, so both hold the same set after a success.
        SPUtils.getInstance("material_config").put(spKey, Gson().toJson(material))
        when (type) {
            TYPE_FACE -> MaterialConfig.faceMaterial = material
            TYPE_WALLPAPER -> MaterialConfig.wallpaperMaterial = material
            TYPE_STICKER -> MaterialConfig.stickerMaterial = material
            TYPE_FONT -> MaterialConfig.fontMaterial = material
            else -> MaterialConfig.noteStickerMaterial = material
        }
    }

    private suspend fun getAdConfigTask() {
        val bean = App.mainApi.getAdConfig()
        if (bean.isDefeated() || bean.dataIsNullOrEmpty()) return
        val config = bean.data!!
        // The switch and the platform come from the same reply and are saved one after the other.
        AppConfig.setAdIsOpen(config.adSwitch)
        AppConfig.setAdPlatform(config.adPlatform)
    }

}
