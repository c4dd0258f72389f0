/*
 * Lets the user create a new schedule note or edit a stored one: its start and end days, color,
 * sticker, weekly repeat days and whether the sticker is shown. initView builds mNote, either as a
 * temporary note for a new entry or as the stored note found by local id, and fills the screen
 * from it. After that, every picker writes through applyStartTime, applyEndTime, applyColorCode or
 * selectFaceCode into both the activity's fields and mNote. The start and end calendars decide
 * whether the repeat row is shown, and selectedWeekIndexes holds the chosen weekdays until
 * saveNote turns them into excluded days. saveNote checks the input, stores the note, notifies
 * listeners, widgets and sync, then either shows the once-a-day award dialog or closes the screen.
 */
package com.solnevik.mooda.activities

import android.graphics.Color
import android.view.Gravity
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.drakeet.multitype.MultiTypeAdapter
import com.gcssloop.widget.PagerGridLayoutManager
import com.google.gson.reflect.TypeToken
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.appwidget.ToDayNoteProgressWidget
import com.solnevik.mooda.appwidget.TodayNoteWidget
import com.solnevik.mooda.base.BaseActivity
import com.solnevik.mooda.beans.StickerWrapper
import com.solnevik.mooda.beans.custom.NoteStickerExtra
import com.solnevik.mooda.beans.db.LocalRepo
import com.solnevik.mooda.beans.db.NoteBean
import com.solnevik.mooda.beans.event.AddOrUpdateNoteEvent
import com.solnevik.mooda.beans.event.UpdateDailyTaskEvent
import com.solnevik.mooda.beans.item.RepeatWeekItem
import com.solnevik.mooda.beans.req.AwardGoldBody
import com.solnevik.mooda.beans.req.OpenIdBody
import com.solnevik.mooda.configs.MaterialConfig
import com.solnevik.mooda.dialogs.AlertDialog
import com.solnevik.mooda.dialogs.AwardDialog
import com.solnevik.mooda.dialogs.NoteChoiceDateDialog
import com.solnevik.mooda.net.RemoteRepo
import app.ads.AdUtils
import me.simple.ktx.logDebug
import com.solnevik.mooda.utils.TrackHelper
import com.solnevik.mooda.utils.SoundHelper
import com.solnevik.mooda.widget.HanTextView
import com.solnevik.mooda.widget.IndicatorView
import com.solnevik.mooda.widget.MoodaSwitch
import com.solnevik.mooda.widget.datepicker.DateWheelViewWrapper
import com.blankj.utilcode.util.KeyboardUtils
import me.simple.ktx.dp
import me.simple.ktx.gone
import me.simple.ktx.singleClick
import me.simple.ktx.visible
import com.solnevik.mooda.ext.loadCenterCrop
import com.blankj.utilcode.util.GsonUtils
import app.handler.RepeatWeekDismissListener
import app.ui.binder.RepeatWeekItemBinder
import app.ui.binder.StickerBinder
import app.config.AppConfig
import app.repo.NoteRepo
import com.solnevik.mooda.db.NoteDB
import app.dialog.NoteColorPopup
import app.ads.NoteStyles
import common.mood.app.utils.RewardAdHelper
import app.ads.UserSession
import com.jaeger.library.StatusBarUtil
import com.gcssloop.widget.PagerGridSnapHelper
import kotlinx.coroutines.CoroutineExceptionHandler
import app.handler.AddNoteErrorHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import razerdp.basepopup.QuickPopupBuilder
import razerdp.basepopup.QuickPopupConfig
import java.util.Calendar
import java.util.Random
import app.ads.DATE_FORMAT
import app.ads.SHORT_WEEKDAYS
import app.ads.copyCalendar
import app.ads.parseWithDefaultFormats
import app.ads.formatCalendar
import app.ads.getDayOfMonth
import app.ads.getMonthValue
import app.ads.getSundayWeekIndex
import app.ads.getYear
import app.ads.todayCalendar

class AddOrUpdateNoteActivity : BaseActivity() {

    companion object {
        /** Opens the editor on an existing note, found by its local id. */
        fun start(context: android.content.Context, noteId: String) {
            // The "tag_nav" value 2 makes initView take the edit branch, which requires
            // "tag_note_id" to name a note that exists for the current open id.
            val intent = android.content.Intent(context, AddOrUpdateNoteActivity::class.java)
            intent.putExtra("tag_nav", 2)
            intent.putExtra("tag_note_id", noteId)
            context.startActivity(intent)
        }

        /** Opens the editor on a new note starting on the given day. */
        fun start(context: android.content.Context, calendar: Calendar) {
            val intent = android.content.Intent(context, AddOrUpdateNoteActivity::class.java)
            // Value 1 selects the new-note branch; the Calendar travels as a Serializable extra
            // and is read back with getSerializableExtra.
            intent.putExtra("tag_nav", 1)
            intent.putExtra("tag_date", calendar)
            context.startActivity(intent)
        }
    }

    /** 便签对象 */
    private lateinit var mNote: NoteBean

    /** 便签开始与结束时间 */
    private var startCalendar: Calendar = todayCalendar()
    /**
     * Both calendars start at today. A new note opened without a date, or with a null one, keeps
     * these values.
     */
    private var endCalendar: Calendar = todayCalendar()

    /** 添加便签的跳转类型：1 新增，2 修改 */
    private val type: Int by lazy { intent.getIntExtra("tag_nav", 1) }

    /**
     * Resolved on first use and asserted non-null, so it must not be read before initView has
     * returned early for a logged-out user.
     */
    private val mOpenId by lazy { App.instance.openId!! }

    /** 普通贴纸列表 */
    private val stickers = mutableListOf<StickerWrapper>()
    /**
     * The adapter wraps this same list instance, so the lists are cleared and refilled in place
     * and never reassigned.
     */
    private val stickerAdapter = MultiTypeAdapter(stickers)

    /** 会员贴纸列表 */
    private val vipStickers = mutableListOf<StickerWrapper>()
    private val vipStickerAdapter = MultiTypeAdapter(vipStickers)

    /** 选中的重复星期索引 */
    val selectedWeekIndexes = mutableSetOf<Int>()

    private val defaultWeekDays = mutableSetOf(1, 2, 3, 4, 5, 6)

    /**
     * Index 0 is Monday and index 6 is Sunday. The same 0–6 indexes are stored in
     * selectedWeekIndexes and in the note's exclude JSON.
     */
    val repeatWeekItems = mutableListOf(
        RepeatWeekItem("周一"),
        RepeatWeekItem("周二"),
        RepeatWeekItem("周三"),
        RepeatWeekItem("周四"),
        RepeatWeekItem("周五"),
        RepeatWeekItem("周六"),
        RepeatWeekItem("周日")
    )

    override val layoutId: Int get() = R.layout.activity_add_or_update_note

    override fun initView() {
        StatusBarUtil.setTranslucent(this)
        // Bails out before any note is created, so no later code in this method or in
        // initListener's handlers runs against an uninitialised mNote from this path.
        findViewById<ConstraintLayout>(R.id.addNoteContent).loadCenterCrop(2131230838)

        if (App.instance.isLoggedOut) {
            ToastUtils.showShort(R.string.tip_login)
            finish()
            return
        }

        // Registered before the note branch below, so the performClick used for new notes reaches
        // this listener.
        initSwitchShowSticker()

        // 设置贴纸列表
        stickers.clear()
        vipStickers.clear()
        // When no face material config exists, or its first entry is empty, both sticker grids
        // stay unset and the new-note default sticker step is skipped.
        MaterialConfig.getFaceMaterial()?.let { faceMaterialBean ->
            if (!faceMaterialBean.mainData.isNullOrEmpty()) {
                // 只取第一项中的素材
                val faceCodes = faceMaterialBean.mainData!![0].materialData
                // These local lists shadow the fields; materials are split by their isVip flag and
                // then appended to the adapter-backed fields.
                val stickers = mutableListOf<StickerWrapper>()
                val vipStickers = mutableListOf<StickerWrapper>()

                faceCodes?.forEach { materialBean ->
                    if (!materialBean.isVip) {
                        stickers.add(StickerWrapper(materialBean))
                    } else {
                        vipStickers.add(StickerWrapper(materialBean))
                    }
                }

                this.stickers.addAll(stickers)

                this.vipStickers.addAll(vipStickers)

                initStickerRV(
                    findViewById(R.id.rvSticker),
                    stickerAdapter,
                    findViewById(R.id.indicatorSticker)
                )

                initStickerRV(
                    findViewById(R.id.rvVipSticker),
                    vipStickerAdapter,
                    findViewById(R.id.indicatorVipSticker)
                )
            }
        }

        // 设置便签信息
        when (type) {
            1 -> {
                // 新增便签
                mNote = NoteDB.createTmpNote(mOpenId)

                // 接收传递过来的时间，作为新增便签的初始时间
                val calendar = intent.getSerializableExtra("tag_date") as? Calendar
                // A missing date only shows a toast; the screen stays open with today's range and
                // no random color or default switch state applied.
                if (calendar == null) {
                    ToastUtils.showShort("请选择添加便签的时间")
                } else {
                    startCalendar = calendar
                    endCalendar = calendar
                    applyStartTime(startCalendar = calendar)
                    applyEndTime(endCalendar = endCalendar)

                    // 随机选择一个颜色
                    val colorCode = listOf("0", "1", "2", "3", "4", "5", "6", "7")
                        .let { it[Random().nextInt(it.size)] }

                    applyColorCode(colorCode = colorCode)
                    mNote.ColorCode = colorCode

                    // 当天还没有显示贴纸的日程时，默认打开贴纸开关
                    if (!NoteRepo.hasFaceCodeOn(
                            App.instance.openId!!,
                            calendar
                        )
                    ) findViewById<MoodaSwitch>(R.id.switchShowSticker).performClick()
                }

                // New notes default to the first non-VIP sticker when one exists, whether or not a
                // date was passed.
                if (stickers.isNotEmpty()) {
                    stickers[0].isSelected = true
                    mNote.FaceCode = stickers[0].material.code
                    stickerAdapter.notifyDataSetChanged()
                }
            }

            2 -> {
                val noteId = intent.getStringExtra("tag_note_id")!!
                mNote = NoteRepo.getByLocalId(mOpenId, noteId)!!

                // Start is applied before end, so the repeat check inside applyStartTime briefly
                // compares against today's end; applyEndTime then runs it again with the real
                // range.
                val start = parseWithDefaultFormats(mNote.StartTime)
                val end = parseWithDefaultFormats(mNote.EndTime)
                applyStartTime(startCalendar = start)
                applyEndTime(endCalendar = end)
                applyColorCode(mNote.ColorCode)

                findViewById<EditText>(R.id.etNote).setText(mNote.Content)
                selectFaceCode(faceCode = mNote.FaceCode!!)

                findViewById<MoodaSwitch>(R.id.switchShowSticker).checked = mNote.IsShowFaceCode

                // Only ranges of seven days or more restore repeat days; shorter ranges leave
                // selectedWeekIndexes empty.
                if (updateRepeatVisibility()) {
                    if (!mNote.exclude.isNullOrEmpty()) {
                        val listType = object : TypeToken<List<Int>>() {}.rawType
                        // Bad JSON is treated as no excluded days, which then shows all seven days
                        // as selected.
                        val excludes = try {
                            GsonUtils.fromJson<List<Int>>(mNote.exclude, listType)
                                .map(Int::toInt)
                        } catch (e: Exception) {
                            emptyList<Int>()
                        }

                        // Included days are the complement of the stored excludes. For example,
                        // exclude "[5,6]" leaves 0–4, so the row shows "周一 周二 周三 周四 周五 " with a
                        // trailing space.
                        val includes = mutableListOf(0, 1, 2, 3, 4, 5, 6)
                        includes.removeAll(excludes)
                        val stringBuilder = StringBuilder()
                        includes.forEach {
                            stringBuilder.append(
                                repeatWeekItems[it].name
                            ).append(
                                " "
                            )
                        }

                        selectedWeekIndexes.addAll(includes)
                        findViewById<TextView>(R.id.tvRepeatWeek).setText(
                            stringBuilder.toString()
                        )
                    } else {
                        // An empty or null exclude means the note repeats every day, matching what
                        // saveNote writes when no weekday is selected.
                        findViewById<TextView>(R.id.tvRepeatWeek).setText("每天")
                    }
                }
            }

            else -> {
                ToastUtils.showShort("未知的跳转类型")
                finish()
            }
        }
    }

    override fun initListener() {
        // Every part of the start block opens the same dialog, so a tap on a child text view does
        // not depend on the container receiving the click.
        findViewById<LinearLayout>(R.id.llStartTime).singleClick { showChoiceDateDialog(true) }
        findViewById<TextView>(R.id.tvStartDay).singleClick { showChoiceDateDialog(true) }
        findViewById<TextView>(R.id.tvStartMonth).singleClick { showChoiceDateDialog(true) }
        findViewById<TextView>(R.id.tvStartWeek).singleClick { showChoiceDateDialog(true) }

        findViewById<LinearLayout>(R.id.llEndTime).singleClick { showChoiceDateDialog(false) }
        findViewById<TextView>(R.id.tvEndDay).singleClick { showChoiceDateDialog(false) }
        findViewById<TextView>(R.id.tvEndMonth).singleClick { showChoiceDateDialog(false) }
        findViewById<TextView>(R.id.tvEndWeek).singleClick { showChoiceDateDialog(false) }

        findViewById<FrameLayout>(R.id.colorMenuWrapper).singleClick { showChoiceColorDialog() }

        findViewById<ImageView>(R.id.ivBack).singleClick {
            finish()
        }
        findViewById<ImageView>(R.id.ivSave).singleClick {
            saveNote()
            SoundHelper.playButtonSound()
        }
        findViewById<ConstraintLayout>(R.id.viewRepeat).singleClick { showRepeatWeekDialog() }
    }

    override fun initData() {

    }

    private fun initSwitchShowSticker() {
        // mNote.IsShowFaceCode follows the switch on every change; saveNote sets it again from the
        // switch state.
        findViewById<MoodaSwitch>(R.id.switchShowSticker).setOnCheckedChangeListener { _, isChecked ->
            mNote.IsShowFaceCode = isChecked
            if (isChecked) {
                // Only the start day is checked. Confirming keeps the switch on, and saveNote then
                // turns stickers off for the day's other notes.
                if (NoteRepo.hasFaceCodeOn(mOpenId, startCalendar)) {
                    // 开始日期已有显示贴纸的日程时，弹框提示
                    val alertDialog = AlertDialog(this)
                    alertDialog.show()
                    alertDialog.setTitleRes(R.string.tip)
                    alertDialog.setMessageRes(R.string.tip_repeat_add_face_code)
                    alertDialog.setRightIconRes(R.drawable.ic_sure_icon)
                    alertDialog.setLeftClickListener {
                        alertDialog.dismiss()
                        // Cancelling resets the switch to off, which runs this listener again with
                        // isChecked false.
                        findViewById<MoodaSwitch>(R.id.switchShowSticker).checked = false
                    }
                    alertDialog.setRightClickListener {
                        alertDialog.dismiss()
                        TrackHelper.onEvent("showpaster.C")
                    }
                }
            }
        }
    }

    private fun updateRepeatVisibility(): Boolean {
        val viewRepeat = findViewById<ConstraintLayout>(R.id.viewRepeat)
        // 仅当时间范围不少于一周时，才展示重复时间设置
        val diff = (endCalendar.timeInMillis - startCalendar.timeInMillis) / (24 * 60 * 60 * 1000)
        return if (diff >= 7) {
            viewRepeat.visible()
            true
        } else {
            viewRepeat.gone()
            // Hiding the row also drops any chosen weekdays, so a shortened range saves with
            // exclude null.
            selectedWeekIndexes.clear()
            false
        }
    }

    private fun applyStartTime(startCalendar: Calendar) {
        // Both the field and mNote are updated, so saveNote's order check and the stored start
        // time see the same value.
        this@AddOrUpdateNoteActivity.startCalendar = startCalendar
        mNote.setStartTime(startCalendar)

        val year = getYear(startCalendar)
        val month = getMonthValue(startCalendar)
        val day = getDayOfMonth(startCalendar)
        val weekIndex = getSundayWeekIndex(startCalendar)
        // getSundayWeekIndex is used to index SHORT_WEEKDAYS, so the two must agree on where
        // Sunday falls.
        val week = SHORT_WEEKDAYS[weekIndex]

        findViewById<TextView>(R.id.tvStartDay).setText(day.toString())
        findViewById<TextView>(R.id.tvStartMonth).setText("$year.$month")
        findViewById<TextView>(R.id.tvStartWeek).setText(week)
        // Any start change rechecks the seven-day rule and may clear the selected weekdays.
        updateRepeatVisibility()
    }

    private fun applyEndTime(endCalendar: Calendar) {
        this@AddOrUpdateNoteActivity.endCalendar = endCalendar
        mNote.setEndTime(endCalendar)

        val year = getYear(endCalendar)
        val month = getMonthValue(endCalendar)
        val day = getDayOfMonth(endCalendar)
        val weekIndex = getSundayWeekIndex(endCalendar)
        val week = SHORT_WEEKDAYS[weekIndex]

        findViewById<TextView>(R.id.tvEndDay).setText(day.toString())
        findViewById<TextView>(R.id.tvEndMonth).setText("$year.$month")
        findViewById<TextView>(R.id.tvEndWeek).setText(week)
        // Same as the start path: the repeat row and selection are rechecked against the new end.
        updateRepeatVisibility()
    }

    private fun applyColorCode(colorCode: String) {
        mNote.ColorCode = colorCode

        // 根据颜色代码设置样式
        val colorRes = NoteStyles.getColorRes(colorCode)
        val strokeColorRes = NoteStyles.getStrokeColorRes(colorCode)
        val streakRes = NoteStyles.getStreakRes(colorCode)

        // The background is built with a 2dp value plus the fill, stroke and streak resources
        // looked up for the color code.
        val background = NoteStyles.createBackground(
            2f.dp,
            colorRes,
            strokeColorRes,
            streakRes
        )

        findViewById<FrameLayout>(R.id.colorMenu).background = background
    }

    /**
     * Selection is exclusive across both grids: at most one wrapper in either list ends up marked,
     * the one whose code matches.
     */
    private fun selectFaceCode(faceCode: String) {
        mNote.FaceCode = faceCode

        stickers.forEach {
            it.isSelected = it.material.code == faceCode
        }

        vipStickers.forEach {
            it.isSelected = it.material.code == faceCode
        }

        stickerAdapter.notifyDataSetChanged()
        vipStickerAdapter.notifyDataSetChanged()
    }

    private fun initStickerRV(
        view: RecyclerView,
        adapter: MultiTypeAdapter,
        indicatorView: IndicatorView
    ) {
        // Each page holds 2 rows by 6 columns, so a grid of 13 stickers spans two pages.
        val layoutManager = PagerGridLayoutManager(2, 6, 1)
        adapter.register(StickerWrapper::class, StickerBinder { stickerWrapper ->
            if (stickerWrapper.material.isVip && App.instance.user?.isUsefulVip() != true) {
                // 会员素材，提示开通会员或看广告
                AdUtils.showWatchAdDialog(this, R.string.txt_vip_free_4days, "Stickers")
            } else {
                // 选择新的素材
                selectFaceCode(faceCode = stickerWrapper.material.code)

                // 更新便签的贴纸信息
                mNote.FaceCode = stickerWrapper.material.code
                // The chosen sticker's code, cover and picture are also stored as JSON on the
                // note; this happens only on tap, not in selectFaceCode.
                mNote.stickerExtra = NoteStickerExtra(
                    stickerWrapper.material.code,
                    stickerWrapper.material.coverPicture,
                    stickerWrapper.material.picture
                ).toJson()
            }
        })

        view.layoutManager = layoutManager
        view.adapter = adapter
        PagerGridSnapHelper().attachToRecyclerView(view)

        indicatorView.normalColor = Color.parseColor("#D8D8D8")
        indicatorView.selectedColor = Color.parseColor("#FFAA54")
        layoutManager.setPageListener(object : PagerGridLayoutManager.PageListener {
            // The indicator's dot count follows the page count the layout manager reports.
            override fun onPageSizeChanged(pageSize: Int) {
                indicatorView.maxCount = pageSize
            }

            override fun onPageSelect(pageIndex: Int) {
                indicatorView.selectedIndex = pageIndex
                indicatorView.requestLayout()
                indicatorView.invalidate()
            }
        })

        // 延迟一会，再更新 IndicatorView
        view.postDelayed(
            {
                // Resets the indicator to the first page once layout has had time to run, in case
                // no page callback has arrived yet.
                indicatorView.selectedIndex = 0
                indicatorView.requestLayout()
                indicatorView.invalidate()
            }, 100
        )
    }

    /** 选择日程开始或结束时间 */
    private fun showChoiceDateDialog(start: Boolean) {
        TrackHelper.onEvent("Schedule.time1.C")

        val dialog = NoteChoiceDateDialog(this)
        dialog.show()

        if (start) {
            // The wheel opens on the current start or end value, so reopening the dialog shows the
            // last choice.
            dialog.findViewById<DateWheelViewWrapper>(R.id.dateWheelViewWrapper)
                .setCurrentCalender(startCalendar)
            dialog.findViewById<HanTextView>(R.id.textTitle).text = "日程开始时间"
        } else {
            dialog.findViewById<DateWheelViewWrapper>(R.id.dateWheelViewWrapper)
                .setCurrentCalender(endCalendar)
            dialog.findViewById<HanTextView>(R.id.textTitle).text = "日程结束时间"
        }

        // The chosen calendar goes through applyStartTime or applyEndTime; no order check runs
        // here, so an end before the start is caught only in saveNote.
        dialog.setOnDateChoiceListener { calendar ->
            if (start) {
                applyStartTime(calendar)
            } else {
                applyEndTime(calendar)
            }

            TrackHelper.onEvent("Schedule.oktime1.C")
        }
    }

    /** 打开便签颜色弹框 */
    private fun showChoiceColorDialog() {
        val pw = NoteColorPopup(this) { colorCode ->
            applyColorCode(colorCode = colorCode)

            // 埋点
            TrackHelper.onEvent("Schedule.okcolour.C")
        }
        // The popup is anchored to the color button with offsets 0 and 0 and gravity 17.
        pw.showAtLocation(findViewById<FrameLayout>(R.id.colorMenu), 0, 0, 17)

        // 埋点
        TrackHelper.onEvent("Schedule.colour.C")
    }

    /** 打开选择星期重复列表 */
    private fun showRepeatWeekDialog() {
        val popup = QuickPopupBuilder.with(this)
            .contentView(R.layout.dialog_multi_bottom_popup)
            .config(QuickPopupConfig().gravity(Gravity.BOTTOM))
            .show(findViewById<ConstraintLayout>(R.id.viewRepeat))
        // The dismiss listener is given this activity; the day text on the row is not updated
        // here.
        popup.setOnDismissListener(RepeatWeekDismissListener(this))

        // 根据选中索引，初始化选中项
        if (selectedWeekIndexes.isNotEmpty()) {
            for (selectedIndex in selectedWeekIndexes) {
                repeatWeekItems[selectedIndex].isSelected = true
            }
        } else {
            // 默认选中全部
            for (index in repeatWeekItems.indices) {
                val item = repeatWeekItems[index]
                item.isSelected = true

                selectedWeekIndexes.add(index)
            }
        }

        val repeatWeekAdapter = MultiTypeAdapter(repeatWeekItems)

        // 注册点击事项
        repeatWeekAdapter.register(RepeatWeekItem::class, RepeatWeekItemBinder { index, item ->
            item.isSelected = !item.isSelected
            repeatWeekAdapter.notifyItemChanged(index)

            if (item.isSelected) {
                selectedWeekIndexes.add(index)
            } else {
                selectedWeekIndexes.remove(index)
            }
        })

        // 指定使用 4 列布局的 GridLayoutManager
        popup.findViewById<RecyclerView>(R.id.rv).let {
            it.layoutManager = GridLayoutManager(this, 4)
            it.adapter = repeatWeekAdapter
        }
    }

    private fun saveNote() {
        // The checks below run in order and each failure returns early with a toast, leaving the
        // screen open and nothing stored.
        KeyboardUtils.hideSoftInput(this)

        if (App.instance.isLoggedOut) {
            ToastUtils.showShort(R.string.tip_login)
            return
        }

        val openId = App.instance.openId!!
        // Equal times pass; only an end strictly earlier than the start is rejected.
        if (endCalendar.timeInMillis < startCalendar.timeInMillis) {
            ToastUtils.showShort("开始时间不能大于结束时间")
            return
        }

        if (mNote.FaceCode.isNullOrEmpty()) {
            // A note without a sticker is stored with face code "0".
            mNote.FaceCode = "0"
        }

        val content = findViewById<EditText>(R.id.etNote).text.toString()
        // Whitespace-only text is not empty and is accepted.
        if (content.isEmpty()) {
            ToastUtils.showShort("日程不能为空")
            return
        }
        mNote.Content = content

        if (findViewById<MoodaSwitch>(R.id.switchShowSticker).checked) {
            // Other notes on the same start day have their sticker display turned off before this
            // note is stored.
            mNote.IsShowFaceCode = true
            // 同一天的其他日程不再显示贴纸
            LocalRepo.otherNoteNotShowSticker(openId, mNote.StartTime)
        } else {
            mNote.IsShowFaceCode = false
        }

        if (selectedWeekIndexes.isEmpty()) {
            mNote.exclude = null
        } else {
            // 记录未选中的星期
            val excludes = mutableSetOf(0, 1, 2, 3, 4, 5, 6)
            excludes.removeAll(selectedWeekIndexes)
            mNote.exclude = GsonUtils.toJson(excludes)

            // The tracked label is "1" when all seven days are chosen and "2" for a partial week.
            if (selectedWeekIndexes.size >= 7) {
                TrackHelper.onEvent("Schedule.week.C", "1")
            } else {
                TrackHelper.onEvent("Schedule.week.C", "2")
            }
        }
        // Cleared after every save so a later save on this screen starts from no weekdays.
        selectedWeekIndexes.clear()

        mNote.updateLastUpdateTime()
        logDebug("新增或修改的便签数据 = $mNote")
        // The note is stored locally first; the event, widget updates and background sync that
        // follow all run after it.
        NoteRepo.put(mNote)

        TrackHelper.onEvent("add.OKfound.C")

        AddOrUpdateNoteEvent().postEvent()
        TodayNoteWidget.sendUpdateBroadcast()
        ToDayNoteProgressWidget.requestUpdate()
        RemoteRepo.backgroundSyncNote()
        completeAddNoteTask()

        // 当天已领取过奖励时直接关闭页面
        val addNoteDate = AppConfig.spConfig.getString("add_note_date")
        // The award is offered at most once per calendar day: the stored date string is compared
        // with today's in DATE_FORMAT, and a missing value counts as not yet awarded.
        val awardedToday = if (addNoteDate.isEmpty()) {
            false
        } else {
            val today = formatCalendar(DATE_FORMAT, todayCalendar())
            today == AppConfig.spConfig.getString("add_note_date")
        }

        if (!awardedToday) {
            // The award dialog finishes the activity when it is dismissed, so both branches end by
            // closing the screen.
            showAwardDialog()
        } else {
            finish()
        }
    }

    private fun completeAddNoteTask() {
        // Any error from the request is swallowed by the empty handler, and then the daily-task
        // event is not posted.
        launch(CoroutineExceptionHandler { _, _ -> }) {
            withContext(Dispatchers.IO) {
                // The network call runs on the IO dispatcher; posting the event happens back on
                // the coroutine's original context only after the call returns.
                App.mainApi.completeTaskByNotes(OpenIdBody())
            }
            UpdateDailyTaskEvent().postEvent()
        }
    }

    private fun showAwardDialog() {
        // Members can claim directly, while others see the watch-reward variant and must finish a
        // rewarded video first.
        val isVip = !App.instance.isLoggedOut && App.instance.user!!.isUsefulVip()

        val dialog = AwardDialog(this)
        dialog.show()
        dialog.setDesc("成功不是将来才有的，而是从决定去做的那一刻起，持续累积而成")
        if (isVip) {
            dialog.showPlayReward()
            dialog.setBottomTeaText()
        } else {
            dialog.showWatchReward()
            dialog.setBottomDrinkText()
        }
        dialog.startToAwardClick()
        // Any dismissal, including the one after a successful claim in getAward, closes the
        // editor.
        dialog.setOnDismissListener { finish() }
        dialog.setWatchBtnClick {
            if (isVip) {
                getAward(dialog)
            } else {
                // 非会员需看完激励视频再领取
                showLoading()
                // getAward runs only on reward; onFinish hides the loading state whether or not a
                // reward was earned.
                RewardAdHelper.showRewardVideo(
                    this,
                    onReward = { getAward(dialog) },
                    onFinish = { hideLoading() }
                )
            }
        }
    }

    private fun getAward(dialog: AwardDialog) {
        showLoading()
        // On an exception loading is hidden and the error shown. The dialog stays open and no date
        // is recorded.
        val handler = AddNoteErrorHandler(CoroutineExceptionHandler, this)
        // The request sends the optional open id and the fixed value 1001.
        val body = AwardGoldBody(UserSession.getOpenIdOrNull(), 1001)

        launch(handler) {
            // 子线程执行请求
            val response = withContext(Dispatchers.IO) {
                App.mainApi.awardGold(body)
            }

            // Loading is hidden before the result check, so both a failure and a success leave the
            // screen interactive.
            hideLoading()

            if (response.isFailure()) {
                // On a failed response the server message is shown, and the dialog stays open for
                // another try.
                ToastUtils.showShort(response.msg)
                return@launch
            }

            ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 0).show("获取奖励成功")

            // 记录当天已领取奖励
            AppConfig.spConfig.put(
                "add_note_date",
                formatCalendar(DATE_FORMAT, todayCalendar())
            )

            dialog.dismiss()
        }
    }
}
