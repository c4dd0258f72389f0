/*
 * Collects a user's profile (avatar, nickname, gender and a life stage chosen from a three-column
 * grid) and submits it. initView sets the background and builds the grid, initData fills it and
 * copies avatar and name from App.instance.user, and initListener wires every click. The avatar
 * path runs pick, crop, upload, then a server head-image update, then a local user update and an
 * UpdateUserUIEvent. The fields selectedNum, gender and nickName hold the current choices until
 * the submit button sends them in an UpdateLicenseBody. On success the user is marked with
 * zeroGuide and MainActivity opens.
 */
package com.solnevik.mooda.activities.checkin

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.drakeet.multitype.MultiTypeAdapter
import com.umeng.analytics.MobclickAgent
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.activities.ChoiceImageActivity
import com.solnevik.mooda.activities.CropActivity
import com.solnevik.mooda.activities.MainActivity
import com.solnevik.mooda.base.BaseActivity
import com.solnevik.mooda.beans.LocalImageBean
import com.solnevik.mooda.beans.event.UpdateUserUIEvent
import com.solnevik.mooda.beans.item.CheckInLifeItem
import com.solnevik.mooda.beans.req.UpdateLicenseBody
import me.simple.ktx.toast
import com.solnevik.mooda.widget.BitmapBackgroundDrawable
import com.solnevik.mooda.ext.loadBitmap
import com.solnevik.mooda.ext.launchRequest
import me.simple.ktx.logDebug
import com.jaeger.library.StatusBarUtil
import me.simple.ktx.dp2px
import me.simple.ktx.click
import me.simple.ktx.gone
import me.simple.ktx.visible
import com.solnevik.mooda.ext.loadAvatar
import com.solnevik.mooda.ext.load
import me.simple.ktx.setMargin
import timber.log.Timber
import com.solnevik.mooda.dialogs.EditNickNameDialog
import me.simple.ktx.launchWhenCreated
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CheckInActivity : BaseActivity() {

    private val rootView: View by lazy { findViewById(R.id.rootView) }
    private val ivBack: View by lazy { findViewById(R.id.ivBack) }
    private val rvLife: RecyclerView by lazy { findViewById(R.id.rvLife) }

    private val avatarView: ImageView by lazy { findViewById(R.id.avatarView) }
    private val tvName: TextView by lazy { findViewById(R.id.tvName) }

    private val ivGirl: ImageView by lazy { findViewById(R.id.ivGirl) }
    private val ivGirlChecked: ImageView by lazy { findViewById(R.id.ivGirlChecked) }

    private val ivBoy: ImageView by lazy { findViewById(R.id.ivBoy) }
    private val ivBoyChecked: ImageView by lazy { findViewById(R.id.ivBoyChecked) }

    private val btnCheckIn: View by lazy { findViewById(R.id.btnCheckIn) }

    private val viewAvatar: View by lazy { findViewById(R.id.viewAvatar) }
    private val viewName: View by lazy { findViewById(R.id.viewName) }

    private val lifeItems = arrayListOf<CheckInLifeItem>()
    private val lifeAdapter = MultiTypeAdapter(lifeItems)
    /**
     * Starts at 1 to match the first grid item, which initData creates already checked.
     */
    private var selectedNum = 1
    /**
     * 1 stands for the boy choice and 2 for the girl choice; initView calls selectGirl, so the
     * screen first shows 2.
     */
    private var gender = 1

    /**
     * Seeded from the stored user in initData and replaced by the edit dialog; if still null at
     * submit, an empty string is sent.
     */
    private var nickName: String? = null

    /**
     * Left empty, so the system back action does nothing and only ivBack closes the screen.
     */
    override fun onBackPressed() {}

    override val layoutId: Int get() = R.layout.activity_check_in

    override fun initView() {
        StatusBarUtil.setTransparent(this)

        logDebug("U.UserDetail.Show", "MaiDian")
        // 用户进入用户信息填写页
        MobclickAgent.onEvent(App.instance, "U.UserDetail.Show")
        Timber.d("U.UserDetail.Show")

        // The callback wraps the decoded bitmap in a BitmapBackgroundDrawable and uses it as the
        // root background.
        loadBitmap(
            R.drawable.huodeng
        ) {
            rootView.background = BitmapBackgroundDrawable().apply {
                bitmap = it
            }
        }

        val lifeItemBinder = CheckInLifeItemBinder()
        // Keeps a single selection: every item is unchecked, the tapped one is checked, and the
        // whole list redraws. For example, the third item sets selectedNum to 3.
        lifeItemBinder.onItemClick = { item, position ->
            lifeItems.forEach {
                it.isChecked = false
            }
            item.isChecked = true
            lifeAdapter.notifyDataSetChanged()
            selectedNum = item.num
        }
        lifeAdapter.register(CheckInLifeItem::class.java, lifeItemBinder)
        rvLife.layoutManager = GridLayoutManager(this, 3)
        rvLife.adapter = lifeAdapter
        // Converts 15 dp to pixels for the grid's top margin.
        rvLife.setMargin(top = resources.dp2px(15f).toInt())

        selectGirl()
    }

    override fun initData() {
        // Clearing first stops the five items from being added twice if initData runs again.
        lifeItems.clear()
        lifeItems.add(
            CheckInLifeItem(
                "小学",
                1,
                true
            )
        )
        lifeItems.add(CheckInLifeItem("初中", 2))
        lifeItems.add(CheckInLifeItem("高中", 3))
        lifeItems.add(CheckInLifeItem("大学", 4))
        lifeItems.add(CheckInLifeItem("工作", 5))

        lifeAdapter.notifyDataSetChanged()

        // With no stored user, the avatar and name keep their layout defaults and nickName stays
        // null.
        App.instance.user?.let {
            avatarView.loadAvatar(it.headimgurl)
            tvName.text = it.nickName
            nickName = it.nickName
        }
    }

    override fun initListener() {
        ivBack.click { finish() }

        btnCheckIn.click {

        }

        ivGirl.click {
            selectGirl()
        }
        // Mirrors selectGirl but sets gender to 1 and swaps which icon is checked.
        ivBoy.click {
            gender = 1
            ivBoyChecked.visible()
            ivGirlChecked.gone()

            ivBoy.setImageResource(R.drawable.boy_check)
            ivGirl.setImageResource(R.drawable.girl_uncheck)
        }

        //上传头像
        viewAvatar.click {

            //选择完成图片
            val choiceImage: (LocalImageBean) -> Unit = {
                CropActivity.startCrop(this, it.path) { path ->
                    showLoading()

                    // The first lambda handles a network error; it must hide the loading view
                    // itself, because the success path below is not reached.
                    lifecycleScope
                        .launchWhenCreated({
                            //netException
                            hideLoading()
                            this@CheckInActivity.toast("上传头像失败")
                        }) {
                            val paramMap: HashMap<String, RequestBody> = hashMapOf()
                            val file = File(path)
                            val reqFile: RequestBody = file.asRequestBody("application/x-www-form-urlencoded".toMediaTypeOrNull())
                            // The key closes the name quote and adds a filename attribute, so the
                            // part header also carries the file name, for example "avatar.jpg".
                            paramMap["file\"; filename=\"${file.name}"] = reqFile

                            //调用接口上传图片
                            val imgUrl = App.mainApi.uploadFile(paramMap)
                            // Moves to the main thread, because the loading view, toast and
                            // ImageView may only be touched there.
                            withContext(Dispatchers.Main) {
                                hideLoading()
                                // A failed flag and an empty payload are both treated as failure;
                                // the return leaves only this withContext block.
                                if (imgUrl.isDefeated() || imgUrl.dataIsNullOrEmpty()) {
                                    this@CheckInActivity.toast("上传头像失败")
                                    return@withContext
                                }

                                // data is non-empty here, given the check above.
                                val url = imgUrl.data!!.Url
                                avatarView.load(url)
                                //更新用户头像 服务器

                                App.instance.let { app ->
                                    if (app.isLoggedIn) {
                                        // If the user is not logged in, the new avatar is only
                                        // shown on screen and neither the server nor the stored
                                        // user changes.
                                        val user = app.user!!
                                        // A second request sends the uploaded URL as Headimgurl,
                                        // along with the user's OpenId. Its error handler only
                                        // shows a toast, since the loading view is already hidden.
                                        lifecycleScope
                                            .launchWhenCreated({
                                                //netException
                                                this@CheckInActivity.toast("更新头像失败")
                                            }) {
                                                val params = HashMap<String, String>()
                                                params["Headimgurl"] = url
                                                params["OpenId"] = user.openId.toString()
                                                val bean = App.mainApi.updateHeadImage(params)
                                                withContext(Dispatchers.Main) {
                                                    if (bean.isDefeated() ) {
                                                        this@CheckInActivity.toast("更新头像失败")
                                                    } else {
                                                        //更新本地用户数据
                                                        user.headimgurl = url
                                                        // Assigning the user back to App.instance stores it,
                                                        // and the posted event lets other screens refresh
                                                        // their user display.
                                                        App.instance.user = user
                                                        EventBus.getDefault().post(UpdateUserUIEvent())
                                                    }
                                                }
                                            }

                                    }
                                }

                            }
                        }

                }
            }

            // The chosen image goes to CropActivity, and the cropped file path is then uploaded.
            ChoiceImageActivity.pickSingleImage(this, choiceImage)
        }
        //修改名称

        viewName.click {
            // The dialog is shown before the current name is filled in; a null name shows as
            // empty.
            val nameDialog = EditNickNameDialog(this)
            nameDialog.show()
            nameDialog.setNickName(nickName ?: "")
            // Only changes local state; the server receives the name when the check-in button is
            // pressed.
            nameDialog.setOnSureClickListener { name ->
                nickName = name
                tvName.text = nickName
            }
        }


        btnCheckIn.click {
            // Does nothing when there is no stored user. It needs openId and headimgurl to be
            // non-null, because the non-null assertions throw otherwise.
            App.instance.user?.let { user ->

                val ul = UpdateLicenseBody(user.openId!!, user.headimgurl!!, nickName ?: "", gender, selectedNum)

                launchRequest {
                    // The request runs on the IO dispatcher, and its result is handled back in the
                    // scope that launchRequest started.
                    val result = withContext(Dispatchers.IO) {
                        App.mainApi.updateLicense(ul)
                    }
                    if (result.isDefeated()) {
                        // Shows the server's own message on failure.
                        ToastUtils.showShort(result.msg)
                    } else {
                        // Marks the user with zeroGuide and stores the user again before
                        // MainActivity opens. finish then removes this screen from the back stack.
                        user.zeroGuide = true
                        App.instance.user = user
                        MainActivity.startActivity(this@CheckInActivity)
                        finish()
                    }
                }

            }
        }
    }

    /**
     * Selects the girl option: sets gender to 2, shows its check mark and swaps both images to
     * their checked or unchecked versions.
     */
    private fun selectGirl() {
        gender = 2
        ivBoyChecked.gone()
        ivGirlChecked.visible()

        ivBoy.setImageResource(R.drawable.boy_uncheck)
        ivGirl.setImageResource(R.drawable.girl_check)
    }
}
