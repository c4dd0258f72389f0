package com.solnevik.mooda.net

import com.umeng.commonsdk.internal.crash.UMCrashManager
import com.solnevik.mooda.App
import com.solnevik.mooda.configs.AppConfig
import com.solnevik.mooda.utils.TrackHelper
import com.solnevik.mooda.utils.launchSafe
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object RemoteRepo {

    /**
     * 获取日历数据
     * 本地已有数据时不再请求接口
     */
    fun getCalendarData() {
        if (NetHelper.isNotConnect()) return
        // Any calendar data already held skips the request, so this call never refreshes an
        // existing value.
        if (AppConfig.calendarData != null) return
        // Only this launch names Dispatchers.IO; the other GlobalScope launches here name no
        // dispatcher, so they start on Dispatchers.Default.
        GlobalScope.launch(getCalendarDataHandler() + Dispatchers.IO) {
            getCalendarDataTask()
        }
    }

    /**
     * 切换到主线程
     * @param onComplete (Long) -> Unit
     */
    private suspend inline fun withMainComplete(
        num: Long,
        crossinline onComplete: (Long) -> Unit = { }
    ) {
        // The callback runs on the main thread, and the caller stays suspended until it returns.
        withContext(Dispatchers.Main) {
            onComplete.invoke(num)
        }
    }

    private suspend inline fun withMainError(crossinline onError: () -> Unit = { }) {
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
        // The handler runs on the thread where the failure surfaced, not on the main thread, so
        // onError must not assume it can touch views.
        GlobalScope.launch(CoroutineExceptionHandler { _, throwable ->
            onError.invoke(throwable)
            NetHelper.showError(throwable)
            TrackHelper.onEvent("bsd.e", App.get().user!!.openId!!)
            UMCrashManager.reportCrash(App.get(), throwable)
        }) {
            // Only onComplete is passed, so syncDiary's own onError stays a no-op. A failure
            // reaches the caller through the handler above as a Throwable.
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
        withContext(Dispatchers.IO) {
            syncDiaryWork(onError, onComplete)
        }
    }

    suspend fun syncAllDiary(
        onComplete: (Long) -> Unit = {},
        onError: () -> Unit = {}
    ) {
        withContext(Dispatchers.IO) {
            syncAllDiaryWork(onError, onComplete)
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
            syncNoteWork(onError, onComplete)
        }
    }

    suspend fun syncAllNote(
        onComplete: (Long) -> Unit = { },
        onError: () -> Unit = { }
    ) {
        withContext(Dispatchers.IO) {
            syncAllNoteWork(onError, onComplete)
        }
    }

    fun syncAll() {
        if (!App.get().isLoggedIn) return
        if (NetHelper.isNotConnect()) return
        // The diary and note syncs are separate GlobalScope jobs, so they run at the same time and
        // a failure in one does not cancel the other.
        backgroundSyncDiary()
        backgroundSyncNote()
    }

    fun updateUser() {
        GlobalScope.launchSafe {
            updateUserTask()
        }
    }

    fun reportOpenAction() {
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
        // Unlike the material fetches, this runs even without a connection, leaving any failure to
        // the handler.
        GlobalScope.launch(getAdConfigHandler()) {
            getAdConfigTask()
        }
    }

}
