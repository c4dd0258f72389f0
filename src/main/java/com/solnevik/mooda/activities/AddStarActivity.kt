/*
 * Lets a logged-in user write a short text post, attach images, pick one mood label and publish
 * it. It can be prefilled from a saved diary entry. Labels come from CacheRepo into a list shared
 * with a grid adapter, and tapping a label records its id in selectedLabelId. Sending runs login,
 * text and label checks, then plays a loading animation for 1.5 s. After that, postFile uploads
 * the local images and createSecret sends the post. Back navigation asks for confirmation while
 * any text or image is present.
 */
package com.solnevik.mooda.activities

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.drakeet.multitype.MultiTypeAdapter
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.base.BaseActivity
import com.solnevik.mooda.beans.event.UpdateDailyTaskEvent
import com.solnevik.mooda.beans.req.PostStarBody
import com.solnevik.mooda.beans.resp.StarLabelBean
import com.solnevik.mooda.dialogs.AlertDialog
import com.solnevik.mooda.net.CacheRepo
import com.solnevik.mooda.widget.AddImageView
import kotlinx.coroutines.CoroutineExceptionHandler
import app.handler.AddStarErrorHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import app.ui.binder.StarLabelBinder2
import app.dialog.SvgaDialog
import app.repo.DiaryRepo
import me.simple.ktx.click
import me.simple.ktx.gone
import me.simple.ktx.visible
import com.solnevik.mooda.utils.JsUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.jaeger.library.StatusBarUtil
import app.ads.currentUserOpenId
import java.io.File
import com.solnevik.mooda.utils.TrackHelper

class AddStarActivity : BaseActivity() {
    /**
     * Null or empty when the screen is opened without a diary, which skips the diary prefill in
     * initView.
     */
    private val mDiaryId by lazy { intent.getStringExtra(KEY_DIARY) }
    private val mSVGLoadingDialog by lazy { SvgaDialog(this) }

    /**
     * The adapter below wraps this same list, so the list is changed in place and never
     * reassigned.
     */
    private val labels = mutableListOf<StarLabelBean>()
    private val labelAdapter = MultiTypeAdapter(labels)
    /**
     * Stays null until a label is tapped, and submit refuses to post while it is null.
     */
    private var selectedLabelId: Long? = null

    companion object {
        fun start(context: Context, diaryId: String?) {
            val intent = Intent(context, AddStarActivity::class.java)
            intent.putExtra(KEY_DIARY, diaryId)
            context.startActivity(intent)
        }
    }

    override val layoutId: Int get() {
        return R.layout.activity_add_star
    }

    /**
     * Clears and refills the adapter's list so the grid shows the cached labels without a new
     * adapter.
     */
    override fun initData() {
        CacheRepo.getStarLabel(this) {
            labels.clear()
            labels.addAll(it)
            labelAdapter.notifyDataSetChanged()
        }
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.ivSendStar).click {
            submit()
        }
        findViewById<ImageView>(R.id.ivAddStarBack).click {
            onBackPressed()
        }

        findViewById<EditText>(R.id.etStar).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // A null Editable leaves the hint as it is. The hint is hidden only when text
                // exists and tvDesc is visible, and shown in every other case.
                val len = s?.length ?: return
                if (len > 0 && findViewById<TextView>(R.id.tvDesc).visibility == View.VISIBLE) {
                    findViewById<ConstraintLayout>(R.id.hintWrapper).gone()
                } else {
                    findViewById<ConstraintLayout>(R.id.hintWrapper).visible()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    override fun initView() {

        StatusBarUtil.setTranslucent(this)
        StatusBarUtil.setLightMode(this)
        TrackHelper.onEvent("Community.create.M")

        // The picker is limited to the free slots, so with maxCount 9 and 3 images it allows 6
        // more. The picked paths are appended after the existing ones.
        findViewById<AddImageView>(R.id.addImageView).onAddImageItemClickListener = {
            ChoiceImageActivity.pickMultipleImages(
                this,
                findViewById<AddImageView>(R.id.addImageView).maxCount - findViewById<AddImageView>(R.id.addImageView).images!!.size
            ) {
                findViewById<AddImageView>(R.id.addImageView).images = findViewById<AddImageView>(R.id.addImageView).images!! + it.map { it.path }
            }
        }

        // The diary is loaded only when an id was given and the user is logged in. The "1"/"2"
        // event depends only on whether an id was given.
        if (!mDiaryId.isNullOrEmpty()) {
            if (App.instance.isLoggedOut) {
                ToastUtils.showShort(R.string.login_toast)
            } else {
                val uid = App.instance.user!!.id
                // Failures while loading the diary are only printed, and the fields stay empty.
                launch(CoroutineExceptionHandler { c, t ->
                    t.printStackTrace()
                }) {
                    useDiary(uid)
                }
            }
            TrackHelper.onEvent("New.content.C", "1")
        } else {
            TrackHelper.onEvent("New.content.C", "2")
        }

        // A tap marks only the tapped label as selected and clears the rest. notifyDataSetChanged
        // runs once per label inside the loop.
        labelAdapter.register(StarLabelBean::class, StarLabelBinder2 { item ->
            selectedLabelId = item.id
            labels.forEach { it2 ->
                it2.isSelected = it2.id == item.id
                labelAdapter.notifyDataSetChanged()
            }
        })
        // Five label columns per row.
        findViewById<RecyclerView>(R.id.rvLabel).layoutManager = GridLayoutManager(this, 5)
        findViewById<RecyclerView>(R.id.rvLabel).adapter = labelAdapter
    }

    /**
     * The order of checks is login, then non-empty trimmed text, then a chosen label, and only the
     * trimmed text is posted. On success the animation plays for 1.5 s before postStar starts.
     */
    private fun submit() {
        KeyboardUtils.hideSoftInput(this@AddStarActivity)
        if (App.instance.isLoggedOut) {
            ToastUtils.showShort(R.string.login_toast)
        } else {
            val openId = currentUserOpenId.orEmpty()
            val content = findViewById<EditText>(R.id.etStar).text.toString()
            val data = content.trim()
            if (data.isEmpty()) {
                ToastUtils.showShort("内容不能为空")
            } else {
                selectedLabelId?.let {
                    mSVGLoadingDialog.show()
                    mSVGLoadingDialog.playSvga("post_star.svga")
                    Handler().postDelayed({
                        postStar(openId, data)
                    }, 1500)
                } ?: ToastUtils.showShort("请选择一个心情后，再放飞你的小星星")

            }

        }
    }

    private fun postStar(openId: String, data: String) {
        // On an exception the dialog is dismissed and the error shown, so the user stays on
        // the screen with their input intact.
        launch(AddStarErrorHandler(CoroutineExceptionHandler, this)) {
            // Images are uploaded before the post body is built, so the body carries the returned
            // URLs rather than local paths.
            val postImgs = postFile()
            val body = PostStarBody(openId, data, postImgs, selectedLabelId)
            val result = withContext(Dispatchers.IO) {
                App.mainApi.createSecret(body)
            }
            // The dialog is dismissed before the result is checked, so it closes on both success
            // and server-side failure.
            hideLoading()
            if (result.isFailure) {
                ToastUtils.showShort(result.msg)
            } else {
                ToastUtils.showShort("发表故事成功")
                // Tells listeners that a daily task may have changed, then closes the screen.
                UpdateDailyTaskEvent().postEvent()
                finish()
                TrackHelper.onEvent("New.contentok.C")
            }
        }
    }

    override fun hideLoading() {
        mSVGLoadingDialog.dismiss()
    }

    /**
     * Any untrimmed text, even spaces, or any attached image triggers the discard prompt.
     * Otherwise the screen closes directly.
     */
    override fun onBackPressed() {
        if (findViewById<EditText>(R.id.etStar).text.isNotEmpty()) {
            showDiscardDialog()
            return
        }

        if (findViewById<AddImageView>(R.id.addImageView).images!!.isNotEmpty()) {
            showDiscardDialog()
            return
        }
        finish()
    }

    /**
     * The right button discards the draft and closes the screen, and the left button only closes
     * the dialog.
     */
    private fun showDiscardDialog() {
        val dialog = AlertDialog(this)
        dialog.show()
        dialog.setTitle("确认放弃这条故事吗？")
        dialog.mMessageView.text = "每个故事都有自己的意义哟"
        dialog.setRightClickListener {
            dialog.dismiss()
            finish()
        }
        dialog.setLeftClickListener {
            dialog.dismiss()
        }
    }

    /**
     * Paths starting with "http" are kept as they are, and local files are uploaded one at a time
     * in list order. A failed upload is skipped without a message, so three images with one
     * failure yield two URLs.
     */
    private suspend fun postFile() = withContext(Dispatchers.IO) {
        val postImgs = ArrayList<String>()
        findViewById<AddImageView>(R.id.addImageView).images!!.forEach { filePath ->
            if (filePath.startsWith("http")) {
                postImgs.add(filePath)
            } else {
                val file = File(filePath)
                // Every file is sent with the form-urlencoded media type, whatever its real type.
                val fileBody = RequestBody.create(
                    "application/x-www-form-urlencoded".toMediaTypeOrNull(),
                    file
                )
                val filePars = HashMap<String, RequestBody>()
                // The part key carries the file name into the Content-Disposition header
                filePars["file\"; filename=\"${file.name}"] = fileBody
                val baseEntity =
                    App.mainApi.uploadFile(filePars)
                if (!baseEntity.isFailure) {
                    postImgs.add(baseEntity.data!!.Url)
                }
            }
        }
        postImgs
    }

    /**
     * Returns without changes when no diary matches the local id. Its content is parsed off the
     * main thread before the fields are filled.
     */
    private suspend fun useDiary(uid: Long) {
        val diary =
            withContext(Dispatchers.IO) { DiaryRepo.getByLocalId(uid, mDiaryId!!) }
                ?: return
        val editDataList = withContext(Dispatchers.IO) {
            JsUtils.parser(diary.Content)
        }
        // Text pieces are joined with no separator: entries "a", an image, then "b" give the text
        // "ab" and one photo.
        var text = ""
        val photos = ArrayList<String>()
        editDataList.forEach {
            it.imagePath.takeIf { !it.isNullOrEmpty() }?.let { img ->
                photos.add(img)
            }

            it.inputStr.takeIf { !it.isNullOrEmpty() }?.let { line ->
                text += line
            }
        }
        // Replaces, rather than appends to, any images already attached.
        findViewById<AddImageView>(R.id.addImageView).images = photos
        findViewById<EditText>(R.id.etStar).setText(text)
    }
}

/**
 * Intent extra key under which start passes the diary id that mDiaryId reads back.
 */
const val KEY_DIARY = "extra_diary_id";
