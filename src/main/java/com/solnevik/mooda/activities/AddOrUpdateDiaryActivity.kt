/*
 * Runs the screen that creates a new diary entry or edits an existing one. Rich text, images,
 * voice clips, wallpaper, stickers, font and alignment all end up on the single `mDiary` entity.
 * `initView` fills the screen from the launch intent or from the stored entry. Panel fragments and
 * other screens report choices back through EventBus handlers, which update the views and `mDiary`
 * together. A four-page bottom pager is sized to the last measured keyboard height and switched
 * only by the toolbar buttons. Saving turns the editor items into an HTML-like string, uploading
 * local images and audio first when online, then stores the entity through `DiaryRepo`.
 */
package com.solnevik.mooda.activities

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.BitmapDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.sendtion.xrichtext.RichTextEditor
import com.simple.spiderman.SpiderMan
import com.stfalcon.imageviewer.StfalconImageViewer
import com.yanzhenjie.permission.AndPermission
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.appwidget.SevenDayDiaryWidget
import com.solnevik.mooda.appwidget.TodayDiaryWidget
import com.solnevik.mooda.base.BaseActivity
import com.solnevik.mooda.beans.BgExtraData
import com.solnevik.mooda.beans.FaceExtraData
import com.solnevik.mooda.beans.LocalImageBean
import com.solnevik.mooda.beans.MaterialBean.MaterialData
import com.solnevik.mooda.beans.db.DiaryEntity
import com.solnevik.mooda.beans.event.AddStickerEvent
import com.solnevik.mooda.beans.event.ChangFontEvent
import com.solnevik.mooda.beans.event.ChoiceDefaultWallpaperEvent
import com.solnevik.mooda.beans.event.ChoiceWallpaperEvent
import com.solnevik.mooda.beans.event.DelDiaryEvent
import com.solnevik.mooda.beans.event.DelStickerEvent
import com.solnevik.mooda.beans.event.RecordVoiceEvent
import com.solnevik.mooda.beans.nav.NewDiaryNav
import com.solnevik.mooda.beans.req.AwardGoldBody
import app.config.AppConfig
import com.solnevik.mooda.configs.MaterialConfig
import app.repo.DiaryRepo
import com.solnevik.mooda.dialogs.AlertDialog
import com.solnevik.mooda.dialogs.AwardDialog
import com.solnevik.mooda.dialogs.DelVoiceDialog
import com.solnevik.mooda.dialogs.WatchAdVideoDialog
import me.simple.ktx.singleClick
import com.solnevik.mooda.ext.loadFaceExtra
import com.solnevik.mooda.ext.loadDiaryWallpaper
import me.simple.ktx.toast
import me.simple.ktx.registerOnCreate
import com.solnevik.mooda.fragments.DiaryFontFragment
import com.solnevik.mooda.fragments.DiaryRecordVoiceFragment
import com.solnevik.mooda.fragments.DiaryStickerFragment
import com.solnevik.mooda.fragments.DiaryWallpaperFragment
import app.sticker.PlaybackHelper
import app.ads.AdUtils
import app.ads.SaveImageTarget
import app.handler.FileStoragePermissionListener
import com.solnevik.mooda.db.DiaryDB
import com.solnevik.mooda.utils.CommonHelper
import com.solnevik.mooda.utils.JsUtils
import app.ads.FaceHelper
import com.solnevik.mooda.utils.TrackHelper
import app.ads.getFontFile
import com.solnevik.mooda.utils.RequestHelper
import com.solnevik.mooda.utils.SoundHelper
import kotlinx.android.synthetic.main.activity_add_or_update_diary.*
import kotlinx.coroutines.CoroutineExceptionHandler
import app.handler.AddDiaryErrorHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.jessyan.autosize.utils.AutoSizeUtils
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.util.Calendar
import app.ads.LONG_WEEKDAYS
import app.ads.formatMidnight
import app.ads.getDayOfMonth
import app.ads.getMonthValue
import app.ads.getSundayWeekIndex
import app.ads.getYear
import app.ads.parseWithDefaultFormats
import app.ads.todayCalendar

class AddOrUpdateDiaryActivity : BaseActivity() {


    companion object {

        /**
         * Opens the screen for an existing entry by its local id. The launch carries no "tag_nav"
         * extra, so an empty id makes the screen treat it as a new diary with no navigation data,
         * which only shows a failure toast.
         */
        @JvmStatic
        fun start2(context: Context, localId: String) {
            val starter = Intent(context, AddOrUpdateDiaryActivity::class.java)
            starter.putExtra("tag_diary_id", localId)
            context.startActivity(starter)
        }
    }

    /**
     * Single player shared by all voice items, so at most one clip plays at a time; `playVoice`
     * replaces it and `onDestroy` releases it.
     */
    internal var mediaPlayer: MediaPlayer? = null
    /**
     * The voice item view whose icon and animation currently show playback; `pauseVoice` resets
     * that view before another item starts.
     */
    internal var playingVoiceView: View? = null
    /**
     * Soft keyboard height in pixels, used as the bottom panel height; 0 means not yet measured in
     * this session.
     */
    private var broadHeight = 0
    /**
     * Alignment code kept in step with `setAlignment`: 0 centred, 1 start, 2 end. It is written to
     * `mDiary.FontType` on save.
     */
    private var fontType: Int = 0
    /**
     * Set once a rewarded video completes. For the rest of this activity it lifts the non-VIP
     * image cap from 3 to 10.
     */
    internal var adUnlocked = false
    internal var voiceRecorded = false

    /**
     * Throws if no user is present; the first access happens after the logout check in `initView`.
     */
    private val mUser by lazy { App.instance!!.user!! }
    private val mDiaryId by lazy { intent.getStringExtra("tag_diary_id") }
    /**
     * A missing or empty id selects the new-diary path everywhere in this class.
     */
    internal val mIsNewDiary by lazy { mDiaryId.isNullOrEmpty() }
    /**
     * For an existing entry the lookup must succeed. A missing entry throws on first access
     * instead of yielding null.
     */
    internal val mDiary by lazy {
        if (mIsNewDiary) {
            DiaryEntity.createDiary()
        } else {
            DiaryRepo.getByLocalId(mUser.id, mDiaryId!!)!!
        }
    }

    /**
     * Stickers added through `onAddStickerEvent`, kept in step with `onDelStickerEvent`. Saving
     * reads sticker data from `stickerScrollView`, not from this list.
     */
    internal val stickers: MutableList<MaterialData> = mutableListOf()
    /**
     * Index of the bottom page last opened by a toolbar button; -1 means no page is selected.
     * `switchBottomPanel` uses it to decide between toggling and switching.
     */
    private var lastPanelIndex: Int = -1

    override fun initView() {
        TrackHelper.onEvent("diary.IM")

        EventBus.getDefault().registerOnCreate(this)
        // Both decorative backgrounds are decoded at half width and height through `inSampleSize`,
        // which uses a quarter of the pixel memory.
        rootView.background = BitmapDrawable(
            resources,
            BitmapFactory.decodeResource(resources, 2131230859, BitmapFactory.Options().apply {
                inSampleSize = 2
            })
        )

        viewBookBackground.background = BitmapDrawable(
            resources,
            BitmapFactory.decodeResource(resources, 2131230917, BitmapFactory.Options().apply {
                inSampleSize = 2
            })
        )

        // The screen closes before anything touches `mDiary`, so the repository lookup never runs
        // for a logged-out user.
        if (App.instance!!.isLoggedOut) {
            ToastUtils.showShort(2131755215)
            finish()
            return
        }
        //点击富文本时显示底部面板，并弹出键盘
        richEditor.setOnEditTextClickListener {
            showBottomPanel()
            // The panel is shown first. After 100 ms the keyboard is toggled only if it is still
            // hidden, so an already open keyboard is not closed again.
            bottomViewPager.postDelayed({
                if (!KeyboardUtils.isSoftInputVisible(this)) {
                    KeyboardUtils.toggleSoftInput()
                }
            }, 100)
        }
        // New diary: the date, mood face and title all come from the `NewDiaryNav` extra. Time is
        // stored as that day's midnight, and the weekday name is looked up by its Sunday-based
        // index.
        if (mIsNewDiary) {
            val nav = intent.getParcelableExtra<NewDiaryNav>("tag_nav")
            if (nav == null) {
                ToastUtils.showShort("新建日记失败")
            } else {
                val createTime = nav.time
                val calendar = todayCalendar()
                calendar.timeInMillis = createTime
                showDate(calendar)
                val faceExtraData = FaceHelper.buildFaceExtraData(nav.material, nav.isGif)
                showFace(faceExtraData)

                etDiaryTitle.setText(nav.material.name)
                etDiaryTitle.setSelection(etDiaryTitle.length())

                mDiary.faceExtraData = faceExtraData.toJson()
                mDiary.Time = formatMidnight(calendar)
                mDiary.Week = LONG_WEEKDAYS[getSundayWeekIndex(calendar)]
                mDiary.Title = nav.material.name
            }


            // The title is focused and the keyboard requested even when the nav extra is missing.
            etDiaryTitle.requestFocus()
            KeyboardUtils.showSoftInput(etDiaryTitle)
        } else {
            ivDelDiary.isVisible = true
            showDate(parseWithDefaultFormats(mDiary.Time))
            // Entries without stored face data get it computed first. The second check covers the
            // case where the computation still left it empty.
            if (mDiary.faceExtraData.isNullOrEmpty()) {
                FaceHelper.updateFaceExtraData(mDiary)
            }
            if (!mDiary.faceExtraData.isNullOrEmpty()) {
                showFace(mDiary.getFaceExtras()!!)
            }
            etDiaryTitle.setText(mDiary.Title)
            etDiaryTitle.setSelection(etDiaryTitle.length())

            showContent(mDiary)

            if (mDiary.getWallpaper() != null) {
                val wallpaper = mDiary.getWallpaper()!!

                diaryWallpaper.loadDiaryWallpaper(wallpaper.picture)
            }

            val fontDataId = mDiary.FontDataId
            // 0 means no custom font. Otherwise only the first `mainData` group is searched for an
            // item whose code string equals the stored id. The font file name is the URL's last
            // path segment, for example "a/b/c.ttf" gives "c.ttf".
            if (fontDataId == 0) {
                resetTypeface()
            } else {
                val material = MaterialConfig.getFontMaterial()
                if (!material?.mainData.isNullOrEmpty()) {
                    val materialData = material!!.mainData!![0]
                    if (!materialData.materialData.isNullOrEmpty()) {
                        for (data in materialData.materialData!!) {
                            if (data.code == fontDataId.toString()) {
                                val fileUrl = data.fileUrl
                                //字体文件名取链接最后一个 / 之后的部分
                                val urlFilePath = fileUrl.substring(fileUrl.lastIndexOf("/") + 1)
                                setFontTypeFace(getFontFile(urlFilePath))
                                break
                            }
                        }
                    }
                }
            }
            // Applies the stored alignment right away. `showContent` applies it again once the
            // asynchronously parsed items have been added.
            setAlignment(mDiary.FontType)

            if (mDiary.getStickers() != null) {
                val stickersExtrasData = mDiary.getStickers()!!
                for (sticker in stickersExtrasData.stickers) {
                    stickerScrollView.addSticker(sticker)
                }
            }
        }
        // Swiping is disabled, so pages change only through `switchBottomPanel`.
        bottomViewPager.isUserInputEnabled = false
        bottomViewPager.adapter = BottomPagerAdapter(this)
    }

    override fun initData() {
    }

    override val layoutId: Int get() = R.layout.activity_add_or_update_diary

    override fun initListener() {
        iv_back.singleClick {
            onBackPressed()
        }
        // Saves, then plays the button sound; the save itself runs asynchronously.
        ivSaveDiary.singleClick {
            saveDiary()
            SoundHelper.playButtonSound()
        }
        ivDelDiary.singleClick {
            showDeleteDialog()
            TrackHelper.onEvent("delete.C")
            TrackHelper.onEvent("delete.IM")
        }

        //插入图片事件监听
        richEditor.setOnRtImageClickListener { view, imagePath ->
            previewImage(view, imagePath)
        }

        //键盘弹出时记录键盘高度，底部面板使用相同高度
        KeyboardUtils.registerSoftInputChangedListener(window) { height ->
            if (height > 0) {
                lastPanelIndex = -1
                broadHeight = height
                showBottomPanel()
            }
        }

        // If the keyboard is open, it is hidden and the panel collapses 100 ms later. Otherwise
        // the panel is shown and the keyboard opened, using the same delayed check as a click in
        // the editor.
        iv_keyBroad.singleClick {
            lastPanelIndex = -1
            if (KeyboardUtils.isSoftInputVisible(this)) {
                KeyboardUtils.hideSoftInput(this)
                bottomViewPager.postDelayed({ bottomViewPager.isGone = true }, 100)
            } else {
                showBottomPanel()
                bottomViewPager.postDelayed({
                    if (!KeyboardUtils.isSoftInputVisible(this)) {
                        KeyboardUtils.toggleSoftInput()
                    }
                }, 100)
            }
        }
        // The indices passed below match the page order in `BottomPagerAdapter`: 0 voice, 1
        // wallpaper, 2 sticker, 3 font.
        ivRecodeVoice.singleClick {
            switchBottomPanel(0)
        }
        ivDiaryWallpaper.singleClick {
            switchBottomPanel(1)
        }

        ivDiarySticker.singleClick {
            switchBottomPanel(2)
        }

        ivChangeFont.singleClick {
            switchBottomPanel(3)
        }

        ivFontAlign.singleClick {
            cycleFontAlignment()
        }

        ivChoiceImage.singleClick {
            requestChoiceImage()
        }

        ivFace.singleClick {
            changeMood()
        }
    }

    private fun changeMood() {
        ChoiceDiaryMoodActivity.start(this, ChangeMoodCallback(this))
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Only pauses, keeping the player so that `onDestroy` can release it.
     */
    override fun onPause() {
        super.onPause()
        pauseVoice(playingVoiceView)
    }

    override fun onDestroy() {
        // Persists the keyboard height only if one was measured, so later screens can size the
        // panel before the keyboard appears.
        if (broadHeight > 0) {
            AppConfig.spConfig.put("key_broad_height", broadHeight)
        }
        super.onDestroy()
        // The keyboard listener and the player are released here to avoid leaking this activity's
        // window and native audio resources.
        KeyboardUtils.unregisterSoftInputChangedListener(window)
        mediaPlayer?.apply {
            stop()
            release()
        }
        playingVoiceView = null
    }

    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
    }

    /**
     * Back first collapses an open panel. A new diary then asks for confirmation before
     * discarding, while an existing entry closes without a prompt.
     */
    override fun onBackPressed() {
        if (bottomViewPager.isShown) {
            KeyboardUtils.hideSoftInput(this)
            bottomViewPager.isGone = true
            return
        }
        if (mIsNewDiary) {
            val dialog = AlertDialog(this@AddOrUpdateDiaryActivity).apply {
                show()
            }
            dialog.run {
                setTitleRes(2131755205)
                setMessageRes(2131755204)
                mCloseView.setImageResource(2131230843)
                mLeftTextView.isVisible = false
                setRightIconRes(2131230938)

                setLeftClickListener { dialog.dismiss() }
                setRightClickListener {
                    dialog.dismiss()
                    finish()
                }
            }
            return
        }
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddStickerEvent(event: AddStickerEvent) {
        val sticker = event.item
        // A sticker marked VIP is not added while video ads are enabled; control goes to `AdUtils`
        // instead.
        if (sticker.isVip && AppConfig.isVideoAdEnabled) {
            AdUtils.showWatchAdOrVip(this, from = "Decor")
            return
        }
        stickerScrollView.addSticker(sticker)

        stickers.add(sticker)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeFontEvent(event: ChangFontEvent) {
        // A null item means the default font: the id becomes 0 and the default typeface is
        // restored. Otherwise the item code must parse as an integer, and the typeface changes
        // only when a font file came with the event.
        with(event.item) {
            if (this == null) {
                mDiary.FontDataId = 0
                resetTypeface()
            } else {
                mDiary.FontDataId = code.toInt()
                if (event.fontFile != null) {
                    setFontTypeFace(event.fontFile!!)
                }

                TrackHelper.onEvent("Diary.typeface.C", code)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChoiceDefaultWallpaperEvent(event: ChoiceDefaultWallpaperEvent) {
        // Clears both the on-screen wallpaper and the stored data; an empty `bgExtraData` means
        // the default background.
        diaryWallpaper.background = null
        mDiary.bgExtraData = ""
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChoiceWallpaperEvent(event: ChoiceWallpaperEvent) {
        val bgData = event.item
        // Same VIP gate as for stickers. The diary keeps both the code and the picture, which is
        // what `initView` reloads later.
        if (bgData.isVip && AppConfig.isVideoAdEnabled) {
            AdUtils.showWatchAdOrVip(this, from = "Context")
            return
        }
        diaryWallpaper.loadDiaryWallpaper(bgData.picture)
        mDiary.bgExtraData = BgExtraData(bgData.code, bgData.picture).toJson()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDelStickerEvent(event: DelStickerEvent) {
        // Matches are collected first and removed afterwards, because removing from the list while
        // iterating it would throw. Every sticker with the event's code is removed, duplicates
        // included.
        val deleteList = mutableListOf<MaterialData>()
        for (sticker in stickers) {
            if (event.code == sticker.code) {
                deleteList.add(sticker)
            }
        }
        stickers.removeAll(deleteList)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRecordVoiceEvent(event: RecordVoiceEvent) {
        voiceRecorded = true
        val file = event.file
        // Index -1 and `requestFocus` true hand placement to `createVoiceItemLayout`.
        addVoiceItemLayout(file.absolutePath, event.duration, true, -1)
    }

    internal fun choiceImage() {
        val user = App.instance!!.user!!
        val imageCount = richEditor.imageCount

        // The limit of 10 applies to everyone. Below it, a non-VIP user with 3 or more images and
        // no ad unlock gets the watch-ad dialog instead of the picker.
        if (imageCount >= 10) {
            ToastUtils.showShort("最多上传10张图片")
            return
        }
        if (!user.isUsefulVip() && imageCount >= 3 && !adUnlocked) {

            ToastUtils.showShort("非会员最多上传3张图片")
            showWatchAdDialog()

            return
        }
        // The picker may return only what fits under the cap. For example, a non-VIP user without
        // an unlock who has 1 image gets 3 - 1 = 2, and a VIP with 4 images gets 10 - 4 = 6.
        val maxCount = (if (!user.isUsefulVip() && !adUnlocked) 3 else 10) - imageCount

        ChoiceImageActivity.pickMultipleImages(this, maxCount) { imageItems: List<LocalImageBean> ->
            showLoading()
            val paths = ArrayList<String>()
            for (bean in imageItems) {
                paths.add(bean.path)
            }
            // The handler hides the loading indicator if insertion throws, so the spinner does not
            // stay up.
            launch(CoroutineExceptionHandler { _, throwable ->
                throwable.printStackTrace()
                hideLoading()
            }) {
                insertTextItems(paths)
                hideLoading()
            }
        }
    }

    private fun showWatchAdDialog() {
        WatchAdVideoDialog(this@AddOrUpdateDiaryActivity).run {
            show()
            setButtonText("观看视频可上传10张照片")
            // The ad loads only after the phone-state permission is granted.
            setOnWatchAdVideoClickListener {
                requestPhonePermission { loadAd() }
            }
        }
    }

    internal fun loadAd() {
        // The loading indicator shows when loading starts and hides on failure. A finished video
        // sets `adUnlocked`, and closing the ad reopens the picker only when the unlock happened,
        // this time with the higher cap.
        AdUtils.loadVideoAd(this, onAdLoad = {
            showLoading()
        }, onFailed = {
            hideLoading()
        }, onSuccess = {
            adUnlocked = true
        }, onAdClose = {
            if (adUnlocked) {
                choiceImage()
            }
        })
    }

    private fun resetTypeface() {
        etDiaryTitle.typeface = Typeface.DEFAULT
        richEditor.setTypeFace(Typeface.DEFAULT)
    }

    private fun showBottomPanel() {
        // Falls back to the height saved by an earlier `onDestroy`, and then to 230 dp converted
        // to pixels.
        if (broadHeight <= 0) {
            broadHeight = AppConfig.spConfig
                .getInt("key_broad_height", AutoSizeUtils.dp2px(this, 230f))
        }

        bottomViewPager.layoutParams.height = broadHeight
        bottomViewPager.isVisible = true
    }

    private fun showDate(calendar: Calendar) {
        //显示当前时间
        val year = getYear(calendar)
        val month = getMonthValue(calendar)
        val day = getDayOfMonth(calendar)
        val dayOfWeek = LONG_WEEKDAYS[getSundayWeekIndex(calendar)]

        // The day is zero-padded to two digits, for example 7 becomes "07". Year and month are
        // printed without padding.
        tv_day_in_month.text = "%02d".format(day)
        tv_week.text = dayOfWeek
        tv_yearMonth.text = "%s年%s月".format(year, month)
    }

    internal fun showFace(faceExtraData: FaceExtraData) {
        ivFace.loadFaceExtra(faceExtraData)
    }

    private fun showContent(diary: DiaryEntity) {
        diary.let { entity ->
            val content = entity.Content
            //内容由解析结果重新填充，先移除默认的输入框
            richEditor.allLayout.removeViewAt(0)
            lifecycleScope.launch(Dispatchers.IO) {
                val dataList = parseContent(content)
                withContext(Dispatchers.Main) {
                    for (editData in dataList) {
                        val index = richEditor.allLayout.childCount
                        // Each item becomes exactly one view: text first, then image, then voice.
                        // Voice items need a non-empty path.
                        when {
                            editData.inputStr != null -> richEditor.addEditTextAtIndex(index, editData.inputStr as CharSequence)
                            editData.imagePath != null -> richEditor.addImageViewAtIndex(index, editData.imagePath)
                            !editData.voicePath.isNullOrEmpty() ->
                                addVoiceItemLayout(editData.voicePath, editData.voiceDuration.toString(), false, -1)
                        }
                    }
                    setAlignment(entity.FontType)
                }
            }
        }
    }

    private fun setFontTypeFace(fontFile: File) {
        // A missing font file is skipped silently and the current typeface stays.
        if (!fontFile.exists()) {
            return
        }

        launch(CoroutineExceptionHandler { _, throwable -> throwable.printStackTrace() }) {
            // The font file is read off the main thread. The result is applied to the title and
            // the editor after returning from `withContext`.
            val typeface = withContext(Dispatchers.IO) { Typeface.createFromFile(fontFile) }
            etDiaryTitle.typeface = typeface
            richEditor.setTypeFace(typeface)
        }
    }

    //支持编辑时插入录音
    internal fun addVoiceItemLayout(
        path: String,
        duration: String,
        requestFocus: Boolean,
        index: Int,
    ): View {
        // The two callbacks handle play and delete; each runs only after storage permission is
        // granted. Play pauses whatever item was playing before it claims `playingVoiceView`.
        return richEditor.createVoiceItemLayout(path, duration, { itemView, voicePath ->
            requestStoragePermission {
                pauseVoice(playingVoiceView)
                playingVoiceView = itemView
                playVoice(voicePath, itemView)
            }
        }, { itemView, voicePath ->
            requestStoragePermission {
                showDelVoiceDialog(itemView, voicePath)
            }
        }, requestFocus, index)
    }

    /**
     * A null view only pauses the player. Otherwise the item's icon and animation are reset first.
     * `playingVoiceView` is left unchanged here.
     */
    internal fun pauseVoice(view: View?) {
        if (view != null) {
            val ivVoice = view.findViewById<ImageView>(2131296666)
            ivVoice.setImageResource(2131230933)
            stopVoiceAnimation(view)
        }
        mediaPlayer?.pause()
    }

    internal fun playVoice(audioPath: String, view: View) {
        // The old player is released even if the new one could not be created. In that case
        // `mediaPlayer` becomes null, the item view is not switched to its playing state, and no
        // completion listener is set.
        val player = PlaybackHelper.createPlayer(this, audioPath)
        this.mediaPlayer?.release()
        this.mediaPlayer = player
        if (player != null) {
            val ivview = view.findViewById<ImageView>(2131296666)
            ivview.setImageResource(2131231233)
            startVoiceAnimation(view)
        }

        this.mediaPlayer?.setOnCompletionListener {
            playingEnded(view)
        }
    }

    /**
     * Once playback finishes, the player is released and cleared, so the next play creates a fresh
     * one.
     */
    private fun playingEnded(view: View) {
        stopVoiceAnimation(view)

        view.findViewById<ImageView>(2131296666).setImageResource(2131230933)
        mediaPlayer?.release()
        mediaPlayer = null
    }

    internal fun startVoiceAnimation(parent: View) {
        // The cast throws if the item's animation view does not hold an `AnimationDrawable`.
        val drawable = parent.findViewById<ImageView>(2131296577).drawable
        (drawable as AnimationDrawable).start()
    }

    private fun stopVoiceAnimation(parent: View) {
        val drawable = parent.findViewById<ImageView>(2131296577).drawable
        (drawable as AnimationDrawable).apply {
            // Returns the animation to its first frame before stopping, so a stopped item always
            // looks the same.
            selectDrawable(0)
            stop()
        }
    }


    /**
     * Any value other than 0, 1 or 2 is stored but changes neither the gravity nor the icon.
     */
    internal fun setAlignment(fontType: Int) {
        this.fontType = fontType
        when (fontType) {
            0 -> {
                richEditor.gravity = Gravity.CENTER_VERTICAL or Gravity.CENTER_HORIZONTAL
                ivFontAlign.setImageResource(2131230948)
            }

            1 -> {
                richEditor.gravity = Gravity.START

                ivFontAlign.setImageResource(2131230949)
            }

            2 -> {
                richEditor.gravity = Gravity.END
                ivFontAlign.setImageResource(2131230947)
            }
        }
    }

    /**
     * Turns a stored content string back into editor items through `JsUtils`; `showContent` runs
     * it on the IO dispatcher.
     */
    internal fun parseContent(content: String?): List<RichTextEditor.EditData> {
        return JsUtils.parser(content)
    }

    /**
     * Each item adds exactly one fragment, checked as text, then image, then voice. Text newlines
     * ("\r\n" or "\n") become "<br />", so "a\nb" gives "a<br />b". Images carry `cm_width` and
     * `cm_height`, audio carries `duration`. If an exception occurs, it is reported and whatever
     * was built so far is returned.
     */
    internal fun buildContentHtml(noteslist: List<RichTextEditor.EditData>): String {
        val content = StringBuilder()
        try {
            for (i in noteslist.indices) {
                if (noteslist[i].inputStr != null) {//字符类型
                    val inputStr = noteslist[i].inputStr.replace("(\r\n|\n)".toRegex(), "<br />")
                    content.append(inputStr)
                } else if (noteslist[i].imagePath != null) {//图片类型
                    content.append("<img src=\"").append(noteslist[i].imagePath).append("\"")
                        .append(" cm_width=\"" + noteslist[i].imageWidth + "\"")
                        .append(" cm_height=\"" + noteslist[i].imageHeight + "\"").append("/>")
                } else if (!noteslist[i].voicePath.isNullOrEmpty()) {//音频类型
                    content.append("<audio src=\"").append(noteslist[i].voicePath).append("\"")
                        .append(" duration=\"").append(noteslist[i].voiceDuration).append("\"").append("/>")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            SpiderMan.show(e)
        }
        return content.toString()
    }

    /**
     * 在光标处插入图片
     */
    internal fun insertTextItems(pathList: List<String>) {
        // Each path is inserted at the focus of the previous insert; an empty path is skipped by
        // returning from `with`.
        pathList.forEach {
            with(richEditor) {
                try {
                    if (TextUtils.isEmpty(it)) {
                        return@with
                    }
                    val editStr = lastFocusEdit.text.toString() //取出本次输入的原内容
                    //获取光标位置
                    val mCursorIndex: Int = lastFocusEdit.selectionStart
                    //截取光标前面的内容
                    val substring = editStr.substring(0, mCursorIndex).trim()
                    //截取光标后面的内容
                    val endString = editStr.substring(mCursorIndex).trim()

                    // Each add inserts at the given child position and shifts later children down.
                    // The image placed at `index` therefore ends up between the focused field and
                    // the new empty field. In the first-line case the order becomes image, empty
                    // field, original field.
                    var index: Int = allLayout.indexOfChild(lastFocusEdit)
                    if (editStr.isEmpty()) {
                        //当EditText全空时，直接插入新的图片，并且在下方新增一个EditText方便继续添加内容
                        addEditTextAtIndex(++index, "" as CharSequence)
                        addImageViewAtIndex(index, it)
                    } else if (substring.isEmpty()) {
                        //在第一行插入图片，图片下方再加一个EditText
                        addImageViewAtIndex(index, it)
                        addEditTextAtIndex(++index, "" as CharSequence)
                    } else if (endString.isEmpty()) {
                        //如果光标已经顶在了editText的末尾，则直接插入新的图片，并且在下方新增一个EditText方便继续添加内容
                        addEditTextAtIndex(++index, "" as CharSequence)
                        addImageViewAtIndex(index, it)
                    } else {
                        //将," ha|a"光标切分成2个EditText," ha"和"a "
                        //设置第一个EditText为" ha",即将第一个字符串插入第一个EditText
                        lastFocusEdit.setText(substring)
                        //将"a "即将第二个字符串插入到第二个EditText中
                        addEditTextAtIndex(++index, endString as CharSequence)
                        //将图片添加在两个EditText中间
                        addImageViewAtIndex(index, it)
                    }

                    // The keyboard is hidden after every inserted image.
                    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                    imm?.run {
                        if (lastFocusEdit != null) {
                            hideSoftInputFromWindow(lastFocusEdit.windowToken, 0)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        }
    }

    inner class BottomPagerAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {

        /**
         * Four pages, in the order used by `switchBottomPanel`; any other position falls back to
         * the font page.
         */
        override fun getItemCount(): Int = 4

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> DiaryRecordVoiceFragment()
                1 -> DiaryWallpaperFragment()
                2 -> DiaryStickerFragment()
                3 -> DiaryFontFragment()
                else -> DiaryFontFragment()
            }
        }
    }

    /**
     * Local images have only their bounds decoded, giving the width and height that
     * `buildContentHtml` writes. Each image is uploaded, and its path is replaced with the
     * returned URL. The map key carries the file name after the field name.
     */
    internal suspend fun putFile(list: List<RichTextEditor.EditData>): String {
        for (editData in list) {
            val imagePath = editData.imagePath
            //本地图片先上传，再替换为网络地址
            if (imagePath != null && imagePath != "" && !imagePath.startsWith("http")) {
                val map = HashMap<String, RequestBody>()
                val file = File(imagePath)
                val options = BitmapFactory.Options()
                options.inJustDecodeBounds = true
                BitmapFactory.decodeFile(imagePath, options)
                editData.imageWidth = options.outWidth
                editData.imageHeight = options.outHeight
                val body = RequestBody.create("application/x-www-form-urlencoded".toMediaTypeOrNull(), file)
                map["file\"; filename=\"" + file.name] = body
                val result = App.mainApi.uploadFile(map)
                // A failed image upload stops the loop. The content is built from the list as it
                // stands, so this and later entries keep their local paths. The loading indicator
                // is hidden here.
                if (result.isDefeated() || result.dataIsNullOrEmpty()) {
                    hideLoading()
                    val msg = result.msg
                    if (msg != null) {
                        toast(msg)
                    }
                    return buildContentHtml(list)
                }
                editData.imagePath = result.data!!.Url
            }
            //本地录音同样上传
            if (editData.voicePath?.startsWith("http") == false) {
                val voicePath = editData.voicePath
                if (voicePath != null) {
                    val file = File(voicePath)
                    if (file.exists()) {
                        val map = HashMap<String, RequestBody>()
                        val body = RequestBody.create("application/x-www-form-urlencoded".toMediaTypeOrNull(), file)
                        map["file\"; filename=\"" + file.name] = body
                        val result = App.mainApi.uploadFile(map)
                        if (!result.isFailure()) {
                            editData.voicePath = result.data!!.Url
                        }
                    }
                }
            }
        }
        return buildContentHtml(list)
    }

    private fun cycleFontAlignment() {
        // Moves to the next code and wraps after 2. For example, 2 gives index 2, then 3, which
        // wraps to 0. An unknown value gives -1 plus 1, which is 0.
        var index = arrayOf(0, 1, 2).indexOf(fontType)
        index += 1
        if (index > 2) {
            index = 0
        }
        fontType = index
        setAlignment(fontType)
    }

    private fun showDeleteDialog() {
        val dialog = AlertDialog(this).apply {
            show()
        }
        dialog.run {
            setTitleRes(2131755194)
            setMessageRes(2131755244)

            setLeftClickListener { dialog.dismiss() }
            setRightClickListener { confirmDelete(dialog) }
        }
    }

    private fun confirmDelete(dialog: AlertDialog) {
        // Deletion needs a logged-in user and an existing id. In every case the dialog is
        // dismissed and the confirm event is tracked.
        if (!App.instance!!.isLoggedIn) {
            ToastUtils.showShort(2131755215)
        } else if (!mDiaryId.isNullOrEmpty()) {
            DiaryDB.delDiary(mDiaryId!!)
            ToastUtils.showShort(2131755197)
            // After the row is deleted, other screens are notified through the event and both
            // home-screen widgets are asked to refresh.
            DelDiaryEvent(mDiaryId!!).postEvent()
            SevenDayDiaryWidget.requestUpdate()
            TodayDiaryWidget.requestUpdate()
            finish()
        }
        dialog.dismiss()

        TrackHelper.onEvent("OK.delete.C")
    }

    private fun saveDiary() {
        KeyboardUtils.hideSoftInput(this)
        if (App.instance!!.isLoggedOut) {
            ToastUtils.showShort(2131755215)
            return
        }
        // Validation happens before any field of `mDiary` changes, so an early return leaves the
        // entity untouched.
        val editList = richEditor.buildEditData() as ArrayList<RichTextEditor.EditData>
        if (editList.isEmpty()) {
            ToastUtils.showShort("没有日记内容呢！")
            return
        }
        //离线时不能保存含有本地图片或录音的日记
        if (!NetworkUtils.isConnected()) {
            // Uses the same local-file test as `putFile`: an image path that is non-empty and not
            // "http", or a voice path not starting with "http".
            val hasLocalFile = editList.any { editData ->
                val imagePath = editData.imagePath
                (imagePath != null && imagePath != "" && !imagePath.startsWith("http")) ||
                        editData.voicePath?.startsWith("http") == false
            }
            if (hasLocalFile) {
                ToastUtils.showShort(2131755188)
                return
            }
        }
        val title = etDiaryTitle.text.toString()
        val diaryTitle = title.trim()

        // The face code is copied from the face data only when that data exists; otherwise the
        // previous code stays.
        if (mDiary.getFaceExtras() != null) {
            mDiary.FaceCode = mDiary.getFaceExtras()!!.code
        }
        mDiary.Title = diaryTitle
        mDiary.FontType = fontType
        // Sticker data comes from the views on screen, so positions set there are what gets
        // stored.
        mDiary.stickersExtraData = stickerScrollView.getStickerExtrasData().toJson()

        mDiary.updateLastUpdateTime()


        launch(AddDiaryErrorHandler(CoroutineExceptionHandler, this)) {
            showLoading()
            // The connection is checked again here. Online, files are uploaded before the content
            // is built; offline, the content is built from the current paths. The save runs on the
            // IO dispatcher after the content is ready.
            mDiary.Content = if (NetworkUtils.isConnected()) putFile(editList) else buildContentHtml(editList)
            withContext(Dispatchers.IO) { DiaryRepo.save(mUser.id, mDiary) }
            hideLoading()
            saveDiary(editList)
        }
    }

    internal fun getAward(dialog: AwardDialog) {
        showLoading()
        // Passes a key from `RequestHelper` and 1000 to the award call. A failed result or an
        // exception closes the screen; success shows the dialog.
        val body = AwardGoldBody(RequestHelper.createKey(), 1000)
        launch(CoroutineExceptionHandler { _, throwable ->
            throwable.printStackTrace()
            hideLoading()
            finish()
        }) {
            val result = App.mainApi.awardGold(body)
            hideLoading()
            if (result.isFailure()) {
                finish()
            } else {
                dialog.show()
            }
        }
    }

    private fun previewImage(view: View, imagePath: String) {
        // The three callbacks handle deleting, an action left empty, and downloading. Downloading
        // asks for storage permission first.
        CommonHelper.viewDiaryImages(this, listOf(imagePath), { viewer ->
            showDelImageDialog(viewer, view)
        }, {
        }, { url ->
            requestStoragePermission { downloadImage(url) }
        })
    }

    internal fun showDelImageDialog(viewer: StfalconImageViewer<String>, imageView: View) {
        AlertDialog(this@AddOrUpdateDiaryActivity).run {
            show()
            setTitleRes(2131755060)
            setMessageRes(2131755061)

            setLeftClickListener { dismiss() }
            setRightClickListener {
                dismiss()
                viewer.dismiss()
                // The editor removes an image through its container. The cast requires the image
                // view's parent to be a `RelativeLayout`.
                this@AddOrUpdateDiaryActivity.richEditor.onImageCloseClick(imageView.parent as RelativeLayout)
                TrackHelper.onEvent("OK.deletephotos.C")
            }
        }
    }

    private fun showDelVoiceDialog(itemView: View, path: String) {
        val dialog = DelVoiceDialog(this)
        dialog.show()
        dialog.findViewById<View>(R.id.ivSure).singleClick {
            dialog.dismiss()
            // A clip that is playing is paused before its view is removed, so the player does not
            // keep running for a view that is gone.
            if (playingVoiceView == itemView) {
                pauseVoice(itemView)
            }
            richEditor.allLayout.removeView(itemView)
        }
    }

    internal fun downloadImage(url: String) {
        Glide.with(this).asBitmap().load(url).into(SaveImageTarget())
    }

    private fun requestChoiceImage() {
        // Adding images is refused while offline. When online, both storage permissions are
        // requested before the picker opens.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(2131755188)
        } else {
            KeyboardUtils.hideSoftInput(this)
            AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onGranted {
                    choiceImage()
                    TrackHelper.onEvent("Addphotos.C", "Addphotos.IM")
                }
                .onDenied { ToastUtils.showShort("添加图片需要授予相关权限") }
                .start()
        }
    }

    internal fun requestPhonePermission(onSuccess: () -> Unit) {
        KeyboardUtils.hideSoftInput(this)
        AndPermission.with(this)
            .runtime()
            .permission(Manifest.permission.READ_PHONE_STATE)
            .onGranted { onSuccess() }
            .onDenied { ToastUtils.showShort("加载广告需要提供权限") }
            .start()
    }

    internal fun requestStoragePermission(onGranted: () -> Unit) {
        KeyboardUtils.hideSoftInput(this)
        PermissionUtils.permission(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ).callback(FileStoragePermissionListener(onGranted)).request()
    }

    private fun switchBottomPanel(index: Int) {
        // The keyboard is hidden first. Tapping the button of the page already shown collapses the
        // panel; any other tap opens the panel on that page without a scroll animation.
        if (KeyboardUtils.isSoftInputVisible(this)) {
            KeyboardUtils.hideSoftInput(this)
        }
        if (lastPanelIndex == index && bottomViewPager.isShown) {
            bottomViewPager.isGone = true
        } else {
            lastPanelIndex = index
            showBottomPanel()
            bottomViewPager.setCurrentItem(index, false)
        }
    }
}
