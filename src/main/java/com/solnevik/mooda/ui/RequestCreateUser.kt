/*
 * Sends the create-or-update user request on an IO coroutine, then on the main thread hides
 * loading, reports the outcome by toast and, on success, stores the user and loads diaries.
 */
package com.solnevik.mooda.ui

import androidx.lifecycle.lifecycleScope
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.User
import com.solnevik.mooda.beans.req.CreateUserBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.simple.ktx.toast

fun MainActivity.createUserRequest(body: CreateUserBody) {
    lifecycleScope.launch(Dispatchers.IO) {
        val resp = App.apis.createOrUpdateUser(body)
        withContext(Dispatchers.Main) {
            // Hidden before branching, so loading ends on success and failure alike.
            hideLoading()
            if (!resp.isDefeated() && !resp.dataIsNullOrEmpty()) {
                toast(R.string.str_login_success)
                val newUser: User = resp.data!!
                // Stored before getCurrentMonthDiaryList runs, so that request sees the new user.
                App.instance.user = newUser
                getCurrentMonthDiaryList()
            } else {
                toast(R.string.str_login_error)
            }
        }
    }
}
