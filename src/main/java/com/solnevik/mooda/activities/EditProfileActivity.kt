/*
 * Shows and edits the logged-in user's profile: nickname, avatar, login type and platform name.
 * initView fills the views from App.instance.user and closes the screen when nobody is logged in,
 * and initListener wires taps on the avatar and the name. An avatar tap chains image picking,
 * cropping and uploadImage, whose returned URL goes to updateHeadUrl. A name tap opens
 * NickNameDialog, whose confirm goes to updateNickName. Each network call runs in the activity's
 * lifecycleScope and switches to Dispatchers.Main for view work. On success it writes the changed
 * user back to App.instance.user and posts UpdateUserUIEvent.
 */
package com.solnevik.mooda.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.base.BaseActivity
import com.solnevik.mooda.beans.event.UpdateUserUIEvent
import com.solnevik.mooda.beans.req.UpdateNickNameBody
import com.solnevik.mooda.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import me.simple.ktx.singleClick
import me.simple.ktx.toast
import com.solnevik.mooda.ext.load
import com.solnevik.mooda.ext.loadCenterCrop
import com.solnevik.mooda.utils.launchSafely
import me.simple.ktx.launchSafeWhenCreated
import com.solnevik.mooda.ext.loadAvatar
import app.config.AppConfig
import app.dialog.NickNameDialog
import com.jaeger.library.StatusBarUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import kotlinx.android.synthetic.main.activity_edit_profile.*
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus

class EditProfileActivity : BaseActivity() {

    override val layoutId: Int get() = R.layout.activity_edit_profile

    override fun onPrepare(savedInstanceState: Bundle?) {
        StatusBarUtil.setTransparent(this)
    }

    override fun initListener() {
        profileAvatar.singleClick {
            // The picked image's path goes to the crop screen, and only the cropped result's path
            // is uploaded.
            ChoiceImageActivity.pickSingleImage(this) {
                CropActivity.startCrop(this, it.path) {
                    uploadImage(this, it)
                }
            }
        }
        tvUserName.singleClick {
            // The dialog is seeded with the name on screen, so an unchanged name can be told apart
            // later.
            showEditNameDialog(this, tvUserName.text.toString())
        }
    }


    override fun initView() {
        rootView.loadCenterCrop(R.drawable.bg_main)
        val app = App.instance
        // This check must come before the user!! dereference below, which would throw for a
        // logged-out user.
        if (!app.isLoggedIn) {
            finish()
            return
        }
        editProfileToolbar.setOnBackListener {
            finish()
        }
        editProfileToolbar.setTitle("编辑资料")
        val user = app.user!!
        tvUserName.text = user.nickName
        profileAvatar.load(user.headimgurl)
        // Code 1 shows the WeChat icon and code 2 the QQ icon; any other value leaves the layout's
        // defaults in place.
        if (user.loginType == 1) {
            ivLoginType.setImageResource(R.drawable.ic_weixin)
            tvLoginType.text = "微信"
        } else if (user.loginType == 2) {
            ivLoginType.setImageResource(R.drawable.ic_qq)
            tvLoginType.text = "QQ"
        }
        // With no configured platform name, for example null or "", the user's nickname is shown
        // in its place.
        if (AppConfig.platformName.isNullOrEmpty()) {
            tvPlatformName.text = user.nickName
        } else {
            tvPlatformName.text = AppConfig.platformName
        }
    }

    override fun initData() {

    }


    companion object {
        fun start(context: Context) {
            val intent = Intent(context, EditProfileActivity::class.java)
            context.startActivity(intent)
        }

        //更新头像
        private fun uploadImage(activity: EditProfileActivity, imagePath: String) {
            // Loading is shown before launch; both the first lambda and the Main-thread branch
            // hide it again.
            activity.showLoading()
            activity.lifecycleScope.launchSafeWhenCreated({
                activity.hideLoading()
                activity.toast("上传头像失败")
            }) {
                val params = hashMapOf<String, RequestBody>()
                val file = File(imagePath)
                val requestBody = RequestBody.create(
                    "application/x-www-form-urlencoded".toMediaTypeOrNull(),
                    file
                )
                // The key carries a quoted filename after the part name, so a multipart part built
                // from it names the file. For "/sdcard/a.jpg" the key becomes file";
                // filename="a.jpg.
                params["file\"; filename=\"" + file.name] = requestBody
                val body = App.mainApi.uploadFile(params)
                withContext(Dispatchers.Main) {
                    activity.hideLoading()
                    // A failed response or empty data counts as failure. Only otherwise is data!!
                    // dereferenced.
                    if (body.isDefeated() || body.dataIsNullOrEmpty()) {
                        activity.toast("上传头像失败")
                    } else {
                        val data = body.data!!
                        val url = data.Url
                        activity.profileAvatar.load(url)
                        // The avatar is shown at once from the uploaded URL, and the user record
                        // is changed only after the second request succeeds.
                        updateHeadUrl(activity, url)
                    }
                }
            }
        }

        private fun showEditNameDialog(activity: EditProfileActivity, name: String) {
            val nickNameDialog = NickNameDialog(activity)
            nickNameDialog.show()
            val etNickName = nickNameDialog.findViewById<EditText>(R.id.etNickName)
            etNickName.setText(name)
            // Puts the cursor at the end of the prefilled name.
            etNickName.setSelection(etNickName.text.length)
            // Runs the update only when the text differs from the starting name. Confirming "Tom"
            // unchanged sends no request.
            val updateLambda: (String) -> Unit = {
                if (name != it) {
                    updateNickName(activity, it)
                }
            }
            nickNameDialog.findViewById<ImageView>(R.id.ivSure)
                .setOnClickListener { nickNameDialog.onSureClick(updateLambda, it) }
        }

        private fun updateHeadUrl(activity: EditProfileActivity, url: String) {
            val app = App.instance
            // Does nothing when logged out, so user!! below is reached only with a user present.
            if (app.isLoggedIn) {
                val user = app.user!!
                activity.lifecycleScope.launchSafeWhenCreated({
                    activity.toast("更新头像失败")
                }) {
                    // OpenId is sent as its string form, for example "null" if openId is null.
                    val body = App.mainApi.updateHeadImage(hashMapOf("Headimgurl" to url, "OpenId" to user.openId.toString()))
                    withContext(Dispatchers.Main) {
                        if (body.isDefeated()) {
                            activity.toast("更新头像失败")
                        } else {
                            // The user object is changed and then assigned back through app.user,
                            // so the stored user holds the new avatar. The event then tells
                            // listeners to refresh.
                            user.headimgurl = url
                            app.user = user
                            EventBus.getDefault().post(UpdateUserUIEvent())
                        }
                    }
                }
            }
        }

        //更新昵称
        private fun updateNickName(activity: EditProfileActivity, name: String) {
            val app = App.instance
            // Same login guard as updateHeadUrl. The loading state starts only after it passes.
            if (app.isLoggedIn) {
                val user = app.user!!
                activity.showLoading()
                activity.lifecycleScope.launchSafeWhenCreated({
                    activity.toast("修改昵称失败")
                    activity.hideLoading()
                }) {
                    val updateNickNameBody = UpdateNickNameBody()
                    updateNickNameBody.NickName = name
                    updateNickNameBody.OpenId = user.openId
                    val body = App.mainApi.updateNickName(updateNickNameBody)
                    withContext(Dispatchers.Main) {
                        if (body.isDefeated()) {
                            activity.hideLoading()
                            activity.toast("修改昵称失败")
                        } else {
                            activity.hideLoading()
                            // The label, user.nickName and app.user are all updated only after the
                            // server accepts the name, so a failure leaves the old name
                            // everywhere.
                            activity.tvUserName.text = name
                            user.nickName = name
                            app.user = user
                            EventBus.getDefault().post(UpdateUserUIEvent())
                        }
                    }
                }
            }
        }
    }
}
