package app.coroutine.errors

import com.blankj.utilcode.util.NetworkUtils
import com.solnevik.mooda.App
import com.solnevik.mooda.net.RemoteRepo
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object BackgroundSyncManager {
    /**
     * Sync diary in background if network is available and user is logged-in.
     * @param onComplete callback handed to the sync coroutine
     * @param onError callback for exceptions thrown by the sync coroutine
     */
    fun syncDiary(
        onComplete: (Any?) -> Unit = { },
        onError: (Throwable) -> Unit = { }
    ) {
        // This throws if App.instance is not set. Logged-out users get no sync and no callback.
        if (!App.instance!!.isLoggedIn) {
            return
        }
        // When offline, nothing launches, so neither onComplete nor onError is called.
        if (NetworkUtils.isConnected()) {
            val handler = CallbackExceptionHandler(CoroutineExceptionHandler.Key, onError)
            // GlobalScope ties the sync to no lifecycle, and uncaught failures go to the handler.
            GlobalScope.launch(handler) { RemoteRepo.syncDiary(onComplete) }
        }
    }

    /**
     * Sync notes in background if network is available and user is logged-in.
     * @param onComplete callback handed to the sync coroutine
     * @param onError callback for exceptions thrown by the sync coroutine
     */
    fun syncNote(
        onComplete: (Any?) -> Unit = { },
        onError: (Throwable) -> Unit = { }
    ) {
        if (!App.instance!!.isLoggedIn) {
            return
        }
        if (NetworkUtils.isConnected()) {
            // onError runs first, and then the error is reported through NetErrorHandler.
            val handler = CallbackReportingHandler(CoroutineExceptionHandler.Key, onError)
            GlobalScope.launch(handler) { RemoteRepo.syncNote(onComplete) }
        }
    }

    /**
     * Each sync call repeats the login and network checks on its own.
     */
    fun syncAll() {
        if (!App.instance!!.isLoggedIn) {
            return
        }
        if (NetworkUtils.isConnected()) {
            syncDiary()
            syncNote()
        }
    }
}
