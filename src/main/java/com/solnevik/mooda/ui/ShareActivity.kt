/*
 * Shows one diary as a card that can be resized and shared as an image to a social platform. The
 * screen is opened through start with either a server id or a local id. initView closes the screen
 * when neither is present. initData then loads the diary, from the local database when a local id
 * exists and otherwise through the API on a coroutine, and bindView fills the card. The scale
 * buttons resize the card, and the share dialog draws the card at its current size into the shared
 * image.
 */
package com.solnevik.mooda.ui

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.drawToBitmap
import androidx.lifecycle.lifecycleScope

import com.jaeger.library.StatusBarUtil
import app.handler.ShareResultListener
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.base.BaseActivity
import com.solnevik.mooda.beans.DiaryDetail
import com.solnevik.mooda.db.DiaryDB
import com.solnevik.mooda.utils.JsUtils
import com.solnevik.mooda.dialogs.ShareDialog
import com.solnevik.mooda.utils.FaceUtils
import com.solnevik.mooda.utils.TimeHelper
import com.solnevik.mooda.utils.TrackHelper

import kotlinx.android.synthetic.main.activity_share.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import me.simple.ktx.dp
import me.simple.ktx.launchSafeWhenCreated
import me.simple.ktx.setOnDebounceClickListener
import me.simple.ktx.toast
import me.simple.nsv.NiceStateView
import me.simple.nsv.sample.NiceSampleEmptyView
import me.simple.nsv.sample.NiceSampleLoadingView

class ShareActivity : BaseActivity() {

    companion object {
        /**
         * Opens the screen for a diary known by its server id; a value of 0 counts as no id.
         */
        fun start(ctx: Context, id: Int) {
            val intent = Intent(ctx, ShareActivity::class.java)
            intent.putExtra(ID, id)
            ctx.startActivity(intent)
        }

        /** Shares a diary of this device, found by its LocalId. */
        fun start(ctx: Context, localId: String) {
            ctx.startActivity(Intent(ctx, ShareActivity::class.java).putExtra(LOCAL_ID, localId))
        }

        const val ID = "id"
        const val LOCAL_ID = "local_id"
    }

    /**
     * Reads 0 when the extra is missing, which initView and getDiaryDetail take as no server id.
     */
    internal val mId by lazy { intent.getIntExtra(ID, 0) }
    private val localId by lazy { intent.getStringExtra(LOCAL_ID) }
    /**
     * Wraps the content view so that loading, empty and content states can take its place; it is
     * built lazily on first use in getDiaryDetail.
     */
    private val mNiceStateView by lazy {
        NiceStateView.builder()
            .registerLoading(NiceSampleLoadingView())
            .registerEmpty(NiceSampleEmptyView())
            .wrapContent(content)
    }

    override val layoutId: Int get() {
        return R.layout.activity_share
    }

    override fun initView() {
        // With neither id there is nothing to load, so the screen closes.
        if (mId == 0 && localId == null) {
            toast("id is null")
            finish()
        }
    }


    override fun initListener() {
        iv_shareBack.setOnClickListener {
            finish()
        }
        iv_share.setOnClickListener {
            showShareDialog()
        }
        view_basic.setOnDebounceClickListener {
            setContentScale(0)
            TrackHelper.onEvent("share.scale.C[1]")
        }
        view_1_by_1.setOnDebounceClickListener {
            setContentScale(1)
            TrackHelper.onEvent("share.scale.C[2]")
        }
        view_3_by_4.setOnDebounceClickListener {
            setContentScale(2)
            TrackHelper.onEvent("share.scale.C[3]")
        }
        view_16_by_9.setOnDebounceClickListener {
            setContentScale(3)
            TrackHelper.onEvent("share.scale.C[4]")
        }
    }

    override fun initData() {
        getDiaryDetail()
    }

    override fun onPrepare(savedInstanceState: Bundle?) {
        super.onPrepare(savedInstanceState)
        StatusBarUtil.setTransparent(this)
    }

    private fun getDiaryDetail() {
        // A local id takes precedence: the diary is read synchronously for the current user (user
        // id 0 when none), and the method returns before any network call.
        localId?.let { id ->
            val diary = DiaryDB.getNotDelDiary(App.instance.user?.id ?: 0, id) ?: return mNiceStateView.showEmpty()
            mNiceStateView.showContent()
            // The stored content is turned into plain text by joining the inputStr of each parsed
            // element with line breaks and skipping elements that have none.
            return bindView(DiaryDetail(id, diary.Title, JsUtils.parser(diary.Content).mapNotNull { it.inputStr }.joinToString("\n"), diary.FaceCode, diary.Week, diary.Time, diary.FontDataId, diary.FontType))
        }
        mNiceStateView.showLoading()
        // Without a local id, the diary is fetched by its server id, and the result is handled on
        // the main thread because it updates views.
        lifecycleScope.launchSafeWhenCreated {
            val bean = App.apis.getDiaryDetail(mId.toString())
            withContext(Dispatchers.Main) {
                // Failed or empty responses show the empty state, so the data!! below is reached
                // only after both checks pass.
                if (bean.isDefeated() || bean.dataIsNullOrEmpty()) {
                    mNiceStateView.showEmpty()
                    return@withContext
                }
                mNiceStateView.showContent()
                bindView(bean.data!!)
            }
        }
    }

    internal fun bindView(item: DiaryDetail) {
        tv_week.text = item.Week
        tv_day_in_month.text = TimeHelper.getDayInMonth(item.Time)
        tv_diaryTitle.text = item.Title
        et_diaryContent.setText(item.Content)
        // The emoji gif plays only for faces that FaceUtils reports as dynamic and is paused
        // otherwise.
        iv_diaryEmoji.setGifResource(FaceUtils.getGifRes(item.FaceCode))
        if (FaceUtils.isDynamic(item.FaceCode)) {
            iv_diaryEmoji.play()
        } else {
            iv_diaryEmoji.pause()
        }
    }

    private fun showShareDialog() {
        ShareDialog(this).apply {
            show()
            // The diary title becomes the share text, and the content view is drawn at its current
            // size to an ARGB_8888 bitmap, so the last chosen scale shapes the image; after
            // sharing, the dialog closes and four platforms each log their own event.
            shareListener = { shareType ->
                val mTitle = this@ShareActivity.tv_diaryTitle.text.toString()
                //生成图片
                val bitmap = this@ShareActivity.content.drawToBitmap(Bitmap.Config.ARGB_8888)
                val image = UMImage(this@ShareActivity, bitmap)
                ShareAction(this@ShareActivity).withText(mTitle).setPlatform(shareType)
                    .withMedia(image)
                    .setCallback(ShareResultListener(this@ShareActivity))
                    .share()
                this.dismiss()

                when (shareType) {
                    SHARE_MEDIA.QQ -> {
                        TrackHelper.onEvent("share.C[3]")
                    }
                    SHARE_MEDIA.WEIXIN -> {
                        TrackHelper.onEvent("share.C[1]")
                    }
                    SHARE_MEDIA.WEIXIN_CIRCLE -> {
                        TrackHelper.onEvent("share.C[2]")
                    }
                    SHARE_MEDIA.QZONE -> {
                        TrackHelper.onEvent("share.C[4]")
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Width is fixed at 321dp in pixels and height is derived from it with integer arithmetic; at
     * 3x density the width is 963, so type 2 gives 963/3*4 = 1284 and type 3 gives 963/9*14 =
     * 1498, while type 0 or any other value keeps the height as wrap-content.
     */
    private fun setContentScale(type: Int) {
        val params = diary_content.layoutParams
        val contentWidth = 321.dp
        val contentHeight = when (type) {
            1 -> contentWidth //比例 1：1
            2 -> contentWidth / 3 * 4 //比例 3：4
            3 -> contentWidth / 9 * 14 //16：9 选项，实际比例 9：14
            else -> ConstraintLayout.LayoutParams.WRAP_CONTENT
        }
        params.width = contentWidth
        params.height = contentHeight
        // Assigning layoutParams again requests a new layout; changing the fields alone would not.
        diary_content.layoutParams = params
    }
}
