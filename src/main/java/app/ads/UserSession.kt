package app.ads

import com.solnevik.mooda.App
import com.solnevik.mooda.beans.User
import com.tencent.mmkv.MMKV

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

/**
 * The same session reached through one object, for callers that qualify the name.
 */
object UserSession {

    private const val KEY_VIP_TOKEN = "vip_token"

    /**
     * The server knows a user by this OpenId; null while logged out.
     */
    fun getOpenIdOrNull(): String? = currentUserOpenId

    fun getCurrentUserId(): Long? = currentUserId

    /**
     * Paid or free VIP of the signed-in user; a logged-out session is never VIP.
     */
    fun isVip(app: App?): Boolean {
        if (app == null || app.isLoggedOut) return false
        return app.user?.isUsefulVip() == true
    }

    /**
     * Kept in MMKV so the VIP grant from the server outlives the process.
     */
    fun setVipToken(token: String?) {
        MMKV.defaultMMKV()!!.encode(KEY_VIP_TOKEN, token ?: "")
    }
}
