/*
 * Sends each analytics event to the TCAgent and MobclickAgent SDKs and to two debug logs, all
 * using the application context from App.get(). The onEvent overloads differ in which SDKs receive
 * the label and the map. The report helpers build fixed payloads and pass them through those
 * overloads.
 */
package com.solnevik.mooda.utils

import com.simple.spiderman.SpiderMan
import com.tendcloud.tenddata.TCAgent
import com.umeng.analytics.MobclickAgent
import com.solnevik.mooda.App
import com.solnevik.mooda.configs.AppConfig
import me.simple.ktx.logDebug
import timber.log.Timber
import java.util.HashMap

object TrackHelper {

    /**
     * Tag under which logDebug writes every event line.
     */
    const val TAG = "MaiDian"

    fun onEvent(event: String) {
        logDebug("$event", TAG)
        TCAgent.onEvent(App.get(), event)
        MobclickAgent.onEvent(App.get(), event)
        Timber.d(event)
    }

    fun onEvent(event: String, label: String) {
        logDebug("$event ---- $label", TAG)
        TCAgent.onEvent(App.get(), event, label)
        MobclickAgent.onEvent(App.get(), event, label)
        Timber.d("$event ---- $label")
    }

    /**
     * The label goes only to TCAgent and the logs, while MobclickAgent receives the event and the
     * map.
     */
    fun onEvent(event: String, label: String, map: Map<String, String>) {
        logDebug("$event ---- $label --- $map", TAG)
        TCAgent.onEvent(App.get(), event, label, map)
        MobclickAgent.onEvent(App.get(), event, map)
        Timber.d("$event ---- $label --- $map")
    }

    /**
     * Only MobclickAgent and the logs get this event, and TCAgent is not called.
     */
    fun onEvent(event: String, map: Map<String, String>) {
        logDebug("$event --- $map", TAG)
        Timber.d("$event --- $map")
        MobclickAgent.onEvent(App.get(), event, map)
    }

    /**
     * In debug builds the throwable goes to SpiderMan.show and is not reported; in other builds it
     * goes to TCAgent.onError.
     */
    fun reportError(e: Throwable) {
        if (AppConfig.isDebug) {
            //just for debug
            SpiderMan.show(e)
        } else {
            TCAgent.onError(App.get(), e)
        }
    }

    fun reportOpenApp() {
        // For a logged-out user this returns early, so nothing is sent.
        if (App.get().isLoggedOut) return
        val map = HashMap<String, String>()
        // Kotlin's nullable toString turns a null user or openId into the text "null".
        map["userid"] = App.get().user?.openId.toString()
        map["deviceid"] = AppConfig.getDeviceId()
        map["imei"] = AppConfig.getIMEI()
        onEvent("MGGRC.Customize_Lanch", map)
    }

    /**
     * These ad helpers use the map-only overload, so their payload reaches MobclickAgent and the
     * logs only.
     */
    fun reportTTSplashShow() {
        onEvent("", hashMapOf("adprovider" to "TT", "adid" to "887328535"))
    }

    fun reportTTSplashClick() {
        onEvent("", hashMapOf("adprovider" to "TT", "adid" to "887328535"))
    }

    fun reportTTVideoShow() {
        onEvent("", hashMapOf("adprovider" to "TT", "adid" to "945227089"))
    }

    fun reportTTVideoClick(){
        onEvent("", hashMapOf("adprovider" to "TT", "adid" to "945227089"))
    }
}
