/*
 * Fetches the current user from the server, replaces the app's stored user and posts
 * UpdateUserUIEvent. A defeated or empty response changes nothing.
 */
package com.solnevik.mooda.net

import com.solnevik.mooda.App
import com.solnevik.mooda.beans.event.UpdateUserUIEvent

import org.greenrobot.eventbus.EventBus

internal suspend fun updateUserCoroutine() {
    val baseBeanLicence = App.apis.getUser()
    if (baseBeanLicence.isDefeated()) {
        return
    }
    if (baseBeanLicence.dataIsNullOrEmpty()) {
        return
    }
    App.get().user = baseBeanLicence.data!!
    EventBus.getDefault().post(UpdateUserUIEvent())
}
