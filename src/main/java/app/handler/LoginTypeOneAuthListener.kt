/*
 * Receives UMeng third-party authorization callbacks for the login screen and turns a successful
 * result into a CreateUserBody with LoginType 1. Start, failure and empty results only show a
 * toast, and cancellation does nothing. The filled body and the activity passed in at construction
 * go to LoginActivity.createUser.
 */
package app.handler

import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.solnevik.mooda.R
import com.solnevik.mooda.activities.LoginActivity
import com.solnevik.mooda.beans.req.CreateUserBody
import me.simple.ktx.toast

class LoginTypeOneAuthListener(private val activity: LoginActivity) : UMAuthListener {

    override fun onStart(platform: SHARE_MEDIA) {
        activity.toast(R.string.uland_login_msg_start_auth)
    }

    override fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>?) {
        // A null or empty profile map counts as a failed authorization, because there is nothing
        // to build a user from.
        if (data == null || data.isEmpty()) {
            activity.toast(R.string.uland_login_failure)
        } else {
            "三方信息：$data"
            // A key that is absent from the map gives null, and that null is assigned to the body
            // unchanged.
            val openid = data["openid"]//openid
            val unionid = data["unionid"]
            val profile_image_url = data["profile_image_url"]
            val province = data["province"]//省份
            val city = data["city"]//城市
            val gender = data["gender"]
            val name = data["name"]

            val createUserBody = CreateUserBody()
            createUserBody.LoginType = 1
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

    override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
        activity.toast(R.string.uland_login_failure)
    }

    override fun onCancel(platform: SHARE_MEDIA, action: Int) {
    }
}
