package com.solnevik.mooda.utils

import android.app.Activity
import android.content.Intent
import app.config.AppConfig
import com.solnevik.mooda.activities.PasswordActivity

/**
 * App lock: when a local password is set, the password screen opens in verify mode over the given
 * screen, so the diary can't be read without it. Without a password nothing happens.
 */
fun checkPwdIsOpen(activity: Activity) {
    if (AppConfig.getLocalPassword().isEmpty()) return
    val intent = Intent(activity, PasswordActivity::class.java)
    intent.putExtra("type", " type_verify_pwd")
    activity.startActivity(intent)
}

@JvmName("checkThisPwdIsOpen")
fun Activity.checkPwdIsOpen() = checkPwdIsOpen(this)
