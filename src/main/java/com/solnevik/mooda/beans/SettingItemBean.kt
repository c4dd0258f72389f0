/*
 * Describes one row of a settings list. A type code from the companion constants picks the row
 * kind, and the second constructor fills the display fields: icon, title, value, arrow and checked
 * state. The 1/0 flags and the notice list use SettingBean's field names and types. Neither
 * constructor takes them, so they must be set after construction and are read through the two
 * helpers at the end.
 */
package com.solnevik.mooda.beans

class SettingItemBean {
    var IsBubbles: Int = 0
    /**
     * Defaults to 0 here, unlike SettingBean's 1, so pwdIsOpen returns false until this is set.
     */
    var PasswordStatus: Int = 0

    var titleString: String = ""
    var settingValue: String? = ""
    var showArrow: Boolean = true

    var noticeData: MutableList<SettingBean.NoticeData> = mutableListOf()
    /**
     * Has no default, so every constructor must assign it; a row built with the one-argument
     * constructor keeps the defaults, for example an empty title and showArrow true.
     */
    var type: Int
    var imageResId: Int = 0
    var isChecked: Boolean = false

    constructor(type: Int) {
        this.type = type
    }

    /**
     * settingValue defaults to null here, unlike the property's empty-string default, so rows
     * built without a value hold null.
     */
    constructor(
        type: Int,
        imageResId: Int,
        titleString: String,
        showArrow: Boolean,
        settingValue: String? = null,
        isChecked: Boolean = false
    ) {
        this.type = type
        this.imageResId = imageResId
        this.titleString = titleString
        this.showArrow = showArrow
        this.settingValue = settingValue
        this.isChecked = isChecked
    }

    companion object {
        const val TYPE_PWD = 1  //密码保护
        const val TYPE_NOTIFY = 2   //消息通知
        const val TYPE_INSPIRE_US = 3   //五星好评
        const val TYPE_FEEDBACK = 4   //意见反馈
        const val TYPE_PRIVACY_LINK = 5   //隐私链接
        const val TYPE_APP_VERSION = 6   //当前版本
        const val TYPE_LOGOUT = 7   //退出登录
        const val TYPE_ABOUT_US = 8   //关于我们
        const val TYPE_MAIN_BUBBLE = 9   //主页气泡
        const val TYPE_BIND_EMAIL = 10   //绑定邮箱
        const val TYPE_WEEK_FIRST_DAY = 11   //每周第一天
        const val TYPE_MY_UID = 12   //我的uid
        const val TYPE_LOG = 13   //生成日志
        const val TYPE_BUTTON_SOUND = 14   //按钮声音
        const val TYPE_SYNC_ALL = 15   //同步所有
        const val TYPE_HELP = 16   //帮助与反馈
        const val TYPE_INVITE_NEW = 17   //新人专享
        const val TYPE_STUDIO=18      //自己的工作室
    }

    /**
     * Only exactly 1 counts as on; 0 or any other number reads as off.
     */
    fun mainBubblesIsOpen(): Boolean = this.IsBubbles == 1
    fun pwdIsOpen(): Boolean = this.PasswordStatus == 1

}
