package app.ads

import com.solnevik.mooda.App
import com.solnevik.mooda.beans.User

/**
 * 当前登录用户信息封装。
 */
val currentUser: User?
    get() = App.instance!!.user

/**
 * Both ids are null when no user is set, and throw if App.instance is null.
 */
val currentUserId: Long?
    get() = currentUser?.id

val currentUserOpenId: String?
    get() = currentUser?.openId
