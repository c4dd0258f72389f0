/*
 * Models a user parsed by Gson. Annotated fields map to capitalized JSON keys, while unannotated
 * ones such as isFreeVip, Password, IsBubbles and PasswordStatus match keys spelled exactly like
 * the property. Small helpers turn integer flags into booleans, and update() makes this instance
 * the app-wide current user.
 */
package com.solnevik.mooda.beans

import com.google.gson.annotations.SerializedName
import com.solnevik.mooda.App
import com.solnevik.mooda.beans.resp.UserExtraData

class User {
    @SerializedName("Id")
    var id: Long = 0
    @SerializedName("NickName")
    var nickName: String? = null
    @SerializedName("Email")
    var email: String? = null
    @SerializedName("Headimgurl")
    var headimgurl: String? = null
    @SerializedName("OpenId")
    var openId: String? = null
    @SerializedName("Phone")
    var phone: String? = null
    // 是否已完成首次登录的资料填写
    @SerializedName("ZeroGuide")
    var zeroGuide: Boolean = false
    @SerializedName("IsVip")
    var isVip: Boolean = false
    /**
     * Has no SerializedName, so Gson fills it only from a key spelled isFreeVip; isUsefulVip
     * counts it as VIP.
     */
    var isFreeVip: Boolean = false
    @SerializedName("VipExpirationTime")
    var vipExpirationTime: String? = null
    @SerializedName("IsSvip")
    var isSvip: Boolean = false
    @SerializedName("VipStartAt")
    var vipStartAt: String? = null
    @SerializedName("VipEndAt")
    var vipEndAt: String? = null
    @SerializedName("LifeStage")
    var lifeStage: Int = 0
    @SerializedName("UserExtraData")
    var userExtraData: UserExtraData? = null
    @SerializedName("NextLevelExp")
    var nextLevelExp: Long = 0
    @SerializedName("Exp")
    var exp: Long = 0
    @SerializedName("GoldNum")
    var goldNum: Long = 0
    var Password: String? = null
    // 气泡样式。0：关闭。1：开启
    var IsBubbles: Int = 0
    // 1：已设置。0：未设置
    var PasswordStatus: Int = 0
    /**
     * 小灰点提示标记
     */
    @SerializedName("NoticeData")
    var noticeData: List<NoticeData>? = null
    //LoginType : 0：微信登录。1：QQ登录

    @SerializedName("LoginType")
    val loginType: Int = 1

    // 个性化推荐。0：开启。-1：关闭
    @SerializedName("PersonRecom")
    var personRecom: Int = 0

    /**
     * Returns true only when IsBubbles is exactly 1; 0 or any other value reads as closed.
     */
    fun bubblesIsOpen(): Boolean {
        return IsBubbles == 1
    }

    /**
     * Either the paid or the free VIP flag grants access; isSvip is not checked here.
     */
    fun isUsefulVip(): Boolean {
        return isVip || isFreeVip
    }

    /**
     * Stores this user as the signed-in one.
     */
    fun update() {
        // Replaces whatever user App.instance held before with this instance.
        App.instance.user = this
    }

    /**
     * Returns true only when PasswordStatus is 1, meaning a password is set; any other value
     * returns false.
     */
    fun pwdIsOpen(): Boolean {
        return PasswordStatus == 1
    }

    /**
     * 标题下的小灰点的数据
     */
    class NoticeData {

        var Id: Int? = null

        /**
         * 标记状态。0：未标记。1：已标记.
         * 本地字段，本次进入free只显示小红点,
         * 切换后台或pause时修改为已读,
         */
        var Status: Int = 0
        /**
         * 本条报告创建时间
         */

        var Time: String? = null
        /**
         * 小灰标提示文字内容。为空则不显示小灰点
         */

        var Content: String? = null
    }

    /**
     * Prints only the id, password status and notice data, leaving the other fields out.
     */
    override fun toString(): String {
        return "User(Id=$id, PasswordStatus=$PasswordStatus, noticeData=$noticeData)"
    }
}
