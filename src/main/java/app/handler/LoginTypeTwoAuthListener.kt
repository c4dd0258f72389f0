/*
 * Handles UMeng authorization callbacks for the login screen. On success it builds a
 * CreateUserBody with LoginType 2 from the returned profile map and hands it to
 * LoginActivity.createUser. Every callback writes a debug log line first. Start, error and cancel
 * then show a toast, and cancellation uses its own message. Compared with
 * LoginTypeOneAuthListener, this listener differs in the login type value, the logging and the
 * cancel toast.
 */
package app.handler

import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.solnevik.mooda.R
import com.solnevik.mooda.activities.LoginActivity
import com.solnevik.mooda.beans.req.CreateUserBody
import me.simple.ktx.toast
import me.simple.ktx.logDebug

class LoginTypeTwoAuthListener(private val activity: LoginActivity) : UMAuthListener {

    /**
     * 授权开始的回调
     *
     * @param platform 平台名称
     */
    override fun onStart(platform: SHARE_MEDIA) {
        logDebug("onStart")
        activity.toast(R.string.uland_login_msg_start_auth)
    }

    /**
     * 授权成功的回调
     *
     * @param platform 平台名称
     * @param action   行为序号
     * @param data     用户资料返回
     */
    override fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>?) {
        logDebug("onComplete")
        // Null or empty data is treated as a failure, and no user is created.
        if (data == null || data.isEmpty()) {
            activity.toast(R.string.uland_login_failure)
        } else {
            "三方信息：$data"
            val openid = data["openid"]//openid
            val unionid = data["unionid"]
            val profile_image_url = data["profile_image_url"]
            val province = data["province"]//省份
            val city = data["city"]//城市
            val gender = data["gender"]
            val name = data["name"]

            val createUserBody = CreateUserBody()
            // The value 2 is what separates this body from the one LoginTypeOneAuthListener
            // builds, which sets 1.
            createUserBody.LoginType = 2
            createUserBody.OpenId = openid
            createUserBody.UnionId = unionid
            createUserBody.Headimgurl = profile_image_url
            createUserBody.Province = province
            createUserBody.City = city
            createUserBody.NickName = name
            createUserBody.Sex = LoginActivity.parseGender(activity,gender)
            LoginActivity.createUser(activity, createUserBody)
        }
    }

    /**
     * 授权失败的回调
     *
     * @param platform 平台名称
     * @param action   行为序号
     * @param t        错误原因
     */
    override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
        logDebug("onError")
        activity.toast(R.string.uland_login_failure)
    }

    /**
     * 授权取消的回调
     *
     * @param platform 平台名称
     * @param action   行为序号
     */
    override fun onCancel(platform: SHARE_MEDIA, action: Int) {
        logDebug("onCancel")
        activity.toast(R.string.uland_login_cancelled)
    }
}
