/*
 * Loads the user on the IO dispatcher, stores it on the App singleton and posts a UI update event.
 */
package com.solnevik.mooda.activities

import com.solnevik.mooda.App
import com.solnevik.mooda.beans.User
import com.solnevik.mooda.beans.event.UpdateUserUIEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainActivity.loadUser() {
    val result = withContext(Dispatchers.IO) {
        userResult()
    }
    // On failure nothing is stored or posted, but checkVersion still runs, as it does on success.
    if (result.isFailure()) {
        checkVersion()
        return
    }
    val user: User = result.data!!
    // The loaded user must carry an openId
    user.openId!!
    App.instance!!.user = user
    UpdateUserUIEvent().postEvent()
    checkVersion()
}
