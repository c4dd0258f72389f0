/*
 * Shows a full-screen dialog for creating a note, editing one, or copying it to another day, then
 * saves it through LocalRepo. newInstance puts the start time, end time and optional note into the
 * arguments and shows the dialog at once. onViewCreated first wires the views in initView, then
 * fills them in initData. Both steps read the shared date range (mStartCalender/mEndCalender), the
 * colour code and the selected sticker code, which the date, colour and sticker pickers then
 * change. submit and the copy flow build a NoteBean from that state, write it, and report it
 * through the static onResult callback.
 */
package com.solnevik.mooda.activities

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.drakeet.multitype.MultiTypeAdapter
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.appwidget.ToDayNoteProgressWidget
import com.solnevik.mooda.appwidget.TodayNoteWidget
import com.solnevik.mooda.base.BaseActivity
import com.solnevik.mooda.beans.StickerBean
import com.solnevik.mooda.beans.db.LocalRepo
import com.solnevik.mooda.beans.db.NoteBean
import com.solnevik.mooda.configs.AppConfig
import com.solnevik.mooda.dialogs.AlertDialog
import com.solnevik.mooda.dialogs.NoteColorDialog
import com.solnevik.mooda.dialogs.NoteDateDialog
import com.solnevik.mooda.itembinder.NoteStickerBinder
import com.solnevik.mooda.utils.AdUtils
import com.solnevik.mooda.utils.CommonHelper
import com.solnevik.mooda.utils.NoteUtils
import com.solnevik.mooda.utils.TrackHelper
import com.solnevik.mooda.widget.MoodaSwitch
import me.simple.ktx.dp
import java.util.Calendar
import java.util.Date
import java.util.Locale
import app.ads.FORMAT_YMDHMS
import app.ads.date2Str
import app.ads.isSameDay
import app.ads.isTomorrow
import app.ads.str2Calendar
import app.ads.str2DateSafe

/**
 * @Description 新添加或编辑 便签
 */
@Deprecated("开始使用AddOrUpdateNoteActivity")
class EditNoteFragment : DialogFragment() {

    /**
     * Holds the note passed in through the arguments; null means add mode. It decides insert
     * versus edit in submit, whether the copy controls are shown, and whether leaving asks for
     * confirmation.
     */
    private var mNote: NoteBean? = null

    /**
     * Read once when the fragment is constructed; the !! calls throw if there is no user or no
     * openId at that moment.
     */
    private val openId = App.get().user!!.openId!!//用户id

    /**
     * "Now" as of construction; showDate compares against it for the 今天/明天 labels and for deciding
     * whether to show the year.
     */
    private var currentCalender: Calendar = Calendar.getInstance()

    /**
     * Until showDate or a picker replaces them, the start, end and current fields all refer to one
     * and the same Calendar object.
     */
    private var mStartCalender: Calendar = currentCalender //开始时间

    private var mEndCalender: Calendar = currentCalender //结束时间

    /**
     * Set only through setColorBg or the colour picker; submit reads it, so one of them must run
     * before saving.
     */
    private lateinit var mCurrentColorCode: String

    //selected code
    private var mSelectedStickerCode: String? = null

    //stickerItems
    private val mStickerItems: MutableList<StickerBean> = arrayListOf()
    /**
     * Backed directly by mStickerItems, so changing an item's isSelected followed by
     * notifyDataSetChanged redraws the grid.
     */
    private val mAdapter = MultiTypeAdapter(mStickerItems)

    //VipStickerItems
    private val mVipStickerItems: MutableList<StickerBean> = arrayListOf()
    private val mVipAdapter = MultiTypeAdapter(mVipStickerItems)

    /**
     * Instance copy of the callback; onDestroy uses it to tell whether the static onResult still
     * belongs to this dialog.
     */
    private var mOnResult: ((code: ResultCode, bean: NoteBean) -> Unit)? = null

    companion object {
        private const val TAG = "EditNoteFragment"
        private const val KEY_START_TIME = "start_time"
        private const val KEY_END_TIME = "end_time"
        private const val KEY_NOTE_BEAN = "id"
        /**
         * Shared by every instance, and each newInstance call overwrites it; submit and the copy
         * flow invoke this one, not mOnResult.
         */
        var onResult: ((code: ResultCode, bean: NoteBean) -> Unit)? = null
        /**
         * Preference key for the last colour saved; initData reads it with "-1" as the "nothing
         * saved" value.
         */
        public const val DEF_COLOR_CODE: String = "def_note_color_code"
        /**
         * Pattern used for the StartTime/EndTime strings written into NoteBean and parsed back in
         * showDate.
         */
        const val FORMAT: String = "yyyy-MM-dd HH:mm:ss"

        /**
         * Sets both callbacks and the arguments, then shows the dialog with an empty tag before
         * returning it. A null noteBean leaves the note key out, which puts the dialog in add
         * mode.
         */
        fun newInstance(
            manager: FragmentManager,
            startTime: String? = null,
            endTime: String? = null,
            noteBean: NoteBean? = null,
            onResult: ((code: ResultCode, bean: NoteBean) -> Unit)? = null
        ): DialogFragment = EditNoteFragment().apply {
            EditNoteFragment.onResult = onResult
            mOnResult = onResult
            arguments = Bundle().apply {
                putString(KEY_START_TIME, startTime)
                putString(KEY_END_TIME, endTime)
                noteBean?.apply {
                    putParcelable(KEY_NOTE_BEAN, this)
                }
            }
            show(manager, "")
        }
    }

    /**
     * Tells the callback how the note was produced: ADD from a new submit, EDIT from submitting an
     * existing note, COPY from the copy-to-date flow.
     */
    enum class ResultCode(val code: Int) {
        ADD(1),
        EDIT(2),
        COPY(3)
    }

    /**
     * Runs at construction, so a sticker is selected before any view exists. Indexing element 0
     * requires getNormalStickers to return at least one item.
     */
    init {

        val normalStickers = NoteUtils.getNormalStickers()
        mStickerItems.addAll(normalStickers)
        mStickerItems[0].isSelected = true//默认选中第一个
        mSelectedStickerCode = mStickerItems[0].code


        val vipStickers = NoteUtils.getVipStickers()
        mVipStickerItems.addAll(vipStickers)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_edit_note, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initView must come first: initData and showNote look up views and set the switch state
        // that initView's listener watches.
        initView()
        initData()
        TrackHelper.onEvent("dailypage.IM[0]")
    }

    /**
     * Arguments are shown as the date range only when both strings are non-empty; otherwise the
     * range stays at "now". In edit mode showNote then overwrites the range with the note's own
     * times.
     */
    private fun initData() {
        val startTime = arguments?.getString(KEY_START_TIME)
        val endTime = arguments?.getString(KEY_END_TIME)

        if (!startTime.isNullOrEmpty()) {
            if (!endTime.isNullOrEmpty()) {
                showDate(startTime, endTime)
            } else {
                showDate(mStartCalender, mEndCalender)
            }
        } else {
            showDate(mStartCalender, mEndCalender)
        }

        mNote = arguments?.getParcelable(KEY_NOTE_BEAN)
        mNote?.apply {
            showNote(this)
        }

        if (mNote == null) {
            // Starts with the sticker switch off when another note at the start time already shows
            // its sticker, so a new note does not take it over unasked.
            val currentHadSticker = LocalRepo.currentHadSticker(openId, date2Str(mStartCalender.time, FORMAT_YMDHMS))
            requireView().findViewById<MoodaSwitch>(R.id.switch_sticker).checked = !currentHadSticker


            mCurrentColorCode = AppConfig.spConfig.getString(DEF_COLOR_CODE, "-1")
            // No saved default, so the dialog picks a colour not yet used by notes on the start
            // day.
            if (mCurrentColorCode == "-1") {
                mCurrentColorCode = randomColor()
            }
            setColorBg(mCurrentColorCode)
        }

        // Copying needs an existing note (the copy flow dereferences mNote), so its controls are
        // hidden in add mode.
        if (mNote == null) {
            requireView().findViewById<TextView>(R.id.title_copy_schedule).setVisibility(View.GONE)
            requireView().findViewById<ImageView>(R.id.iv_copy_schedule).setVisibility(View.GONE)
        }
    }

    //随机颜色
    private fun randomColor(): String {
        // Collects the colour codes of the notes already on the start day. Removing them from
        // "0"–"7" keeps the remaining codes in order; for example, with "0" and "2" in use,
        // ["1","3","4","5","6","7"] is left. NoteUtils.colorCode() then picks the index, and "0"
        // is returned when all eight are taken.
        val harList = LocalRepo.getNoteListByTime(openId, date2Str(mStartCalender, FORMAT_YMDHMS))
        val total: List<String> = listOf("0", "1", "2", "3", "4", "5", "6", "7")
        val tempList = arrayListOf<String>()
        harList.forEach {
            tempList.add(it.ColorCode)
        }
        return total.subtract(tempList).toMutableList().run {
            if(this.isNotEmpty()) this[NoteUtils.colorCode()] else "0"
        }
    }

    /**
     * 显示已有数据
     */
    private fun showNote(note: NoteBean) {
        // Replaces any dates taken from the arguments with the note's own stored range.
        showDate(note.StartTime, note.EndTime)
        setColorBg(note.ColorCode)
        val faceCode = note.FaceCode
        if (!faceCode.isNullOrEmpty()) {
            // Selection is deferred through post so it runs after the current setup has finished.
            requireView().findViewById<MoodaSwitch>(R.id.switch_sticker).post {
                selectedSticker(note.FaceCode!!)
            }
        }
        requireView().findViewById<MoodaSwitch>(R.id.switch_sticker).checked = note.IsShowFaceCode

        requireView().findViewById<EditText>(R.id.et_note_content).setText(note.Content)
    }

    /**
     * Routes every clickable control to onClick, fills both sticker grids, and guards the sticker
     * switch.
     */
    private fun initView() {
        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener(this::onClick)
        requireView().findViewById<ImageView>(R.id.iv_confirm).setOnClickListener(this::onClick)
        requireView().findViewById<TextView>(R.id.tv_date).setOnClickListener(this::onClick)
        requireView().findViewById<FrameLayout>(R.id.color_container).setOnClickListener(this::onClick)
        requireView().findViewById<ImageView>(R.id.iv_copy_schedule).setOnClickListener(this::onClick)

        val rvStickers = requireView().findViewById<RecyclerView>(R.id.rv_stickers)
        initStickerRecyclerView(rvStickers, mAdapter)

        val rvVipStickers = requireView().findViewById<RecyclerView>(R.id.rvVipStickers)
        initStickerRecyclerView(rvVipStickers, mVipAdapter)

        requireView().findViewById<MoodaSwitch>(R.id.switch_sticker).setOnCheckedChangeListener { switch, isChecked ->
            if (isChecked) {
                // Showing a sticker requires a selected code; otherwise the switch is turned back
                // off.
                if (mSelectedStickerCode.isNullOrEmpty()) {
                    switch.checked = false
                    ToastUtils.showShort(R.string.choice_a_sticker)
                } else {
                    // The note being edited already shows its sticker, so any "current sticker"
                    // found is its own and no replace prompt is needed.
                    if (mNote != null && mNote?.IsShowFaceCode == true) {//已经显示状态
                        return@setOnCheckedChangeListener
                    }
                    // Another note in this time range shows a sticker. Cancelling turns the switch
                    // back off; confirming keeps it on, and submit later clears the other note's
                    // flag through otherNoteNotShowSticker.
                    if (currentHaveSticker(openId)) {
                        //当前时间已有显示贴纸的便签，提示替换
                        activity?.apply {
                            TrackHelper.onEvent("Popupshowpaster.C", "Popupshowpaster.IM")
                            val alertDialog = AlertDialog(this)
                            alertDialog.show()
                            alertDialog.setTitleRes(R.string.replace_sticker)
                            alertDialog.setMessageRes(R.string.had_sticker_confirm_replace)

                            alertDialog.setRightIconRes(R.drawable.ic_downloaded)

                            alertDialog.setLeftClickListener {
                                alertDialog.dismiss()
                                switch.checked = false
                            }
                            alertDialog.setRightClickListener {
                                alertDialog.dismiss()
                                TrackHelper.onEvent("showpaster.C") //确认替换
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Both the normal and the VIP grid use six columns and the same click rule. When the ad-video
     * dialog may be shown, tapping a VIP sticker opens it and does not select the sticker;
     * otherwise the tapped sticker becomes the selection.
     */
    private fun initStickerRecyclerView(recyclerView: RecyclerView, adapter: MultiTypeAdapter) {
        recyclerView.layoutManager = GridLayoutManager(context, 6)
        adapter.register(StickerBean::class, NoteStickerBinder {
            if (NoteUtils.stickerIsVip(it.code)) {
                if (AppConfig.canShowAdVideoDialog()) {
                    AdUtils.showWatchAdDialog(activity as BaseActivity, R.string.watch_ad_get_one_day_vip)
                    return@NoteStickerBinder
                }
            }
            selectedSticker(it.code)
            mSelectedStickerCode = it.code
        })
        recyclerView.adapter = adapter
    }

    /**
     * Selection is single across both lists: each item is marked selected only when its code
     * equals stickerCode. Both adapters are then fully redrawn.
     */
    private fun selectedSticker(stickerCode: String) {
        mSelectedStickerCode = stickerCode

        mStickerItems.forEach {
            it.isSelected = it.code == stickerCode
        }
        mVipStickerItems.forEach {
            it.isSelected = it.code == stickerCode
        }

        mAdapter.notifyDataSetChanged()
        mVipAdapter.notifyDataSetChanged()
        TrackHelper.onEvent("paster.C[$stickerCode]", "paster.IM[$stickerCode]")
    }

    /**
     * View.findViewById returns the view itself when its own id matches. Each branch is therefore
     * taken when the clicked view carries that id.
     */
    private fun onClick(v: View?) {
        v?.apply {
            when (v) {
                this.findViewById<ImageView>(R.id.iv_back) -> {
                    TrackHelper.onEvent("dailyback.C")
                    showCancelDialog()
                }
                this.findViewById<ImageView>(R.id.iv_confirm) -> {
                    submit()
                }
                this.findViewById<TextView>(R.id.tv_date) -> {
                    //选择时间
                    showChoiceDateDialog()
                }
                this.findViewById<FrameLayout>(R.id.color_container) -> {
                    //选择颜色
                    showChoiceColorDialog()
                }
                this.findViewById<ImageView>(R.id.iv_copy_schedule) -> {
                    //复制到其他日程
                    showCopyScheduleDataDialog()
                }
            }
        }
    }

    //复制到其他日程
    private fun showCopyScheduleDataDialog() {
        context?.apply {
            val noteDateDialog = NoteDateDialog(this, getString(R.string.choice_copy_note_date))
            noteDateDialog.show()

            // Presets the picker to the day after the current end day. Because Calendar's set is
            // lenient, the day overflows into the next month: day 31 + 1 becomes day 1 of the
            // following month. Fields not set, such as the time of day, keep the values from
            // getInstance.
            val startTime = Calendar.getInstance(Locale.CHINA)
            startTime.set(
                mEndCalender.get(Calendar.YEAR),
                mEndCalender.get(Calendar.MONTH),
                mEndCalender.get(Calendar.DAY_OF_MONTH) + 1)
            // Start and end point to one Calendar, so the picker opens on a single day.
            val endTime = startTime
            noteDateDialog.setDate(startTime, endTime)
            noteDateDialog.setOnSureClickListener { sTime, eTime, dialog ->
                mStartCalender = sTime
                mEndCalender = eTime

                val sNote = mNote!!
                // id 0 and the diary RepoId give the copy its own identity; colour, content and
                // sticker are taken from mNote.
                val copyData = sNote.copy(
                    id = 0, RepoId = CommonHelper.diaryLocalId,
                    StartTime = date2Str(mStartCalender, FORMAT),
                    EndTime = date2Str(mEndCalender, FORMAT)
                )

                // Only one note per start time may show a sticker, so the copy takes it over from
                // any others there.
                if (copyData.IsShowFaceCode) {
                    LocalRepo.otherNoteNotShowSticker(openId, copyData.StartTime)
                }
                LocalRepo.insertNote(copyData)
                dialog.dismiss()
                dismiss()
                onResult?.invoke(ResultCode.COPY, copyData)
            }
            TrackHelper.onEvent("copydaily.C[1]", "copydaily.IM[1]")

        }
    }


    //选择颜色
    private fun showChoiceColorDialog() {
        // Each pick updates the stored code and the background right away, and records whether the
        // colour is a VIP one (1) or not (0).
        activity?.apply {
            val onColorChange: (colorCode: String) -> Unit = {
                mCurrentColorCode = it
                setColorBg(it)
                val noteColorIsVip = if (NoteUtils.noteColorIsVip(it)) 1 else 0
                TrackHelper.onEvent("dailycolour.C[$noteColorIsVip]", "dailycolour.IM[$noteColorIsVip]")
            }
            NoteColorDialog(this, onColorChange).showAtLocation(requireView().findViewById<View>(R.id.iv_back), Gravity.NO_GRAVITY, 0, Gravity.CENTER)
        }
    }

    /**
     * Stores the code and paints the colour container with a 2dp drawable built from the code's
     * fill, stroke and streak colour resources.
     */
    @Suppress("LocalVariableName")
    private fun setColorBg(colorCode: String) {
        mCurrentColorCode = colorCode
        NoteUtils.apply {
            val noteColorRes = getNoteColorRes(colorCode)
            val noteStrokeColorRes = getNoteStrokeColorRes(colorCode)
            val noteStreakColorRes = getNoteStreakColorRes(colorCode)
            val createColorDrawable = createColorDrawable(2f.dp, noteColorRes, noteStrokeColorRes, noteStreakColorRes)
            requireView().findViewById<FrameLayout>(R.id.color_container).setBackground(createColorDrawable)
        }
    }


    /**
     * 弹出时间对话框
     */
    private fun showChoiceDateDialog() {
        // The picker opens on the current range. A confirmed range is accepted only when the
        // per-day note limits pass; otherwise the picker stays open.
        context?.apply {
            val noteDateDialog = NoteDateDialog(this)
            noteDateDialog.show()
            noteDateDialog.setDate(mStartCalender, mEndCalender)
            noteDateDialog.setOnSureClickListener { startCalender, endCalender, dialog ->

                if (checkEveryLimitFour(startCalender, endCalender)) {
                    dialog.dismiss()
                    showDate(startCalender, endCalender)
                }
            }

        }
    }

    private fun showDate(
        startTimeString: String?,
        endTimeString: String?,
    ) {
        // Parses both strings with FORMAT and passes them to the Calendar overload, which does the
        // storing and labelling.
        val startCalendar = str2Calendar(startTimeString, FORMAT)
        val endCalendar = str2Calendar(endTimeString, FORMAT)
        showDate(startCalendar, endCalendar)
    }

    /**
     * Stores the range as the editor's state and writes its label into tv_date. Calendar.MONTH is
     * zero-based, hence the +1.
     */
    private fun showDate(
        startCalender: Calendar,
        endCalender: Calendar,
    ) {
        mStartCalender = startCalender
        mEndCalender = endCalender

        // A single day is labelled 今天 or 明天 relative to currentCalender. Any other day is labelled
        // month/day, with the year added only when the end date's year differs from the current
        // year.
        if (isSameDay(startCalender, endCalender)) {
            //日期是同一天
            val startMonth = startCalender.get(Calendar.MONTH) + 1
            val startDay = startCalender.get(Calendar.DAY_OF_MONTH)
            if (isSameDay(startCalender, currentCalender)) {
                requireView().findViewById<TextView>(R.id.tv_date).setText("今天，${startMonth}月${startDay}日")
            } else if (isTomorrow(currentCalender, startCalender)) {
                requireView().findViewById<TextView>(R.id.tv_date).setText("明天，${startMonth}月${startDay}日")
            } else {
                val dateLiteral =
                    if (currentCalender.get(Calendar.YEAR) != endCalender.get(Calendar.YEAR)) {//不是同一年
                        "${endCalender.get(Calendar.YEAR)}年${startMonth}月${startDay}日"
                    } else {
                        "${startMonth}月${startDay}日"
                    }
                requireView().findViewById<TextView>(R.id.tv_date).setText(dateLiteral)
            }
            TrackHelper.onEvent("dailydata.C0", "dailydata.IM0")
        } else {
            // A multi-day range is labelled "start-end". Each side carries its own year only when
            // that year differs from the current year, so a range within this year reads as two
            // month/day parts joined by a hyphen.
            val startMonth = startCalender.get(Calendar.MONTH) + 1
            val endMonth = endCalender.get(Calendar.MONTH) + 1
            val startDay = startCalender.get(Calendar.DAY_OF_MONTH)
            val endDay = endCalender.get(Calendar.DAY_OF_MONTH)

            val dateOneString = if (currentCalender.get(Calendar.YEAR) != startCalender.get(Calendar.YEAR)) {
                "${startCalender.get(Calendar.YEAR)}年${startMonth}月${startDay}日"
            } else {
                "${startMonth}月${startDay}日"
            }

            val dateLiteral2 = if (currentCalender.get(Calendar.YEAR) != endCalender.get(Calendar.YEAR)) {
                "${endCalender.get(Calendar.YEAR)}年${endMonth}月${endDay}日"
            } else {
                "${endMonth}月${endDay}日"
            }
            val dateLiteral = "$dateOneString-$dateLiteral2"
            requireView().findViewById<TextView>(R.id.tv_date).setText(dateLiteral)
            TrackHelper.onEvent("dailydata.C1", "dailydata.IM1")
        }
    }

    /**
     * Content is trimmed, and blank content is rejected with a toast before anything is saved.
     */
    private fun submit() {
        val editText = requireView().findViewById<EditText>(R.id.et_note_content)
        val contentStr = editText.text.trim()
        if (contentStr.isEmpty()) {
            ToastUtils.showShort(getString(R.string.empty_note_content))
            return
        }
        val baseActivity = activity as? BaseActivity
        //保存设置的默认颜色
        AppConfig.spConfig.put(DEF_COLOR_CODE, mCurrentColorCode)

        val note: NoteBean = createNoteData(contentStr.toString())
        // Only one note per start time may show a sticker, so the others there are cleared before
        // this one is written.
        if (note.IsShowFaceCode)
            LocalRepo.otherNoteNotShowSticker(openId, note.StartTime)

        if (mNote == null) {
            LocalRepo.insertNote(note)
            onResult?.invoke(ResultCode.ADD, note)
            TrackHelper.onEvent("add.OK.found.C")
        } else {
            // Edit mode: createNoteData produced fresh values, so the original id, RepoId and
            // completedDatesJson are copied back onto the note before it is written.
            note.id = mNote!!.id
            note.RepoId = mNote!!.RepoId
            note.completedDatesJson=mNote!!.completedDatesJson

            LocalRepo.insertNote(note)
            onResult?.invoke(ResultCode.EDIT, note)
        }
        // Home-screen widgets are refreshed after either write so they show the new note.
        TodayNoteWidget.sendUpdateBroadcast()
        ToDayNoteProgressWidget.requestUpdate()
        dismiss()
        baseActivity?.hideLoading()
    }

    /**
     * Returns false, after a toast (and the ad dialog when that dialog may be shown), if any day
     * the range newly covers already holds NOTE_MAX_COUNT notes or 15 notes. In edit mode only the
     * days the range adds are checked.
     */
    private fun checkEveryLimitFour(startCalender: Calendar, endCalender: Calendar): Boolean {

        // getDayStrList advances its start argument, so fresh Calendars carrying only the
        // year/month/day are built here instead of passing the caller's objects.
        val startTime = Calendar.getInstance()
        val endTime = Calendar.getInstance()
        startTime.set(startCalender.get(Calendar.YEAR), startCalender.get(Calendar.MONTH), startCalender.get(Calendar.DAY_OF_MONTH))
        endTime.set(endCalender.get(Calendar.YEAR), endCalender.get(Calendar.MONTH), endCalender.get(Calendar.DAY_OF_MONTH))

        if (mNote == null) {
            //新增
            val dayStrList = getDayStrList(startTime, endTime)
            for (time in dayStrList) {
                val startDateTimeStr = date2Str(time, FORMAT_YMDHMS)
                val tempNoteCount = LocalRepo.getNoteCountByTime(openId, startDateTimeStr)
                App.get().user!!

                if (AppConfig.canShowAdVideoDialog() && tempNoteCount >= AppConfig.NOTE_MAX_COUNT) {
                    ToastUtils.showShort("${startDateTimeStr}已经有4条便签了~")
                    AdUtils.showWatchAdDialog(activity as BaseActivity, R.string.watch_ad_get_one_day_vip)
                    return false
                }
                if (tempNoteCount >= 15) {
                    ToastUtils.showShort(R.string.note_vip_count_limit)
                    TrackHelper.onEvent("Limit15Windows.C", "Limit15Windows.IM")
                    return false
                }
            }
            return true
        } else {
            //更新
            val newDayList: MutableList<DataWrapper> = getDayStrList(startTime, endTime)

            val oldStartCalendar = Calendar.getInstance()
            oldStartCalendar.time = str2DateSafe(mNote!!.StartTime)

            val oldEndCalendar = Calendar.getInstance()
            oldEndCalendar.time = str2DateSafe(mNote!!.EndTime)

            val oldDayList: MutableList<DataWrapper> = getDayStrList(oldStartCalendar, oldEndCalendar)
            //合并新旧周期的天并去重，用于找出新周期中新增的天
            val addDayList: MutableList<DataWrapper> = getDifference(newDayList, oldDayList)
            if (addDayList.size <= oldDayList.size) {
                return true
            }
            //剔除原周期已有的天
            addDayList.removeAll(oldDayList)

            for (time in addDayList) {
                val startDateTimeStr = date2Str(time, FORMAT_YMDHMS)
                val tempNoteCount = LocalRepo.getNoteCountByTime(openId, startDateTimeStr)
                App.get().user!!

                if (AppConfig.canShowAdVideoDialog() && tempNoteCount >= AppConfig.NOTE_MAX_COUNT) {
                    ToastUtils.showShort("${startDateTimeStr}已经有4条便签了~")
                    AdUtils.showWatchAdDialog(activity as BaseActivity, R.string.watch_ad_get_one_day_vip)
                    return false
                }
                if (tempNoteCount >= 15) {
                    ToastUtils.showShort(R.string.note_vip_count_limit)
                    TrackHelper.onEvent("Limit15Windows.C", "Limit15Windows.IM")
                    return false
                }
            }
            return true
        }
    }

    /**
     * 合并两个集合并按天去重（oldDayList 会被加入 newDayList）
     * @param newDayList MutableList<DataWrapper>
     * @param oldDayList MutableList<DataWrapper>
     * @return MutableList<DataWrapper>
     */
    private fun getDifference(newDayList: MutableList<DataWrapper>, oldDayList: MutableList<DataWrapper>): MutableList<DataWrapper> {
        // Appends oldDayList to the caller's newDayList, so that list is changed. The
        // LinkedHashSet then keeps the first entry for each day, in order.
        var set: MutableSet<DataWrapper> = LinkedHashSet()
        newDayList.addAll(oldDayList)
        newDayList.forEach {
            set.add(it)
        }
        return set.toMutableList()
    }

    /**
     * Adds the start date, then steps one day at a time while end is strictly after start. Every
     * step moves startCalender itself. If start is already at or past end, the list holds a single
     * entry.
     */
    fun getDayStrList(startCalender: Calendar, endCalender: Calendar): MutableList<DataWrapper> {
        var dayList: MutableList<DataWrapper> = mutableListOf()
        dayList.add(DataWrapper(startCalender.time))
        while (endCalender.after(startCalender)) {
            startCalender.add(Calendar.DATE, 1)
            dayList.add(DataWrapper(startCalender.time))
        }
        return dayList
    }

    /**
     * 继承 Date 重写 getTime，只保留年月日；Date 的 equals/hashCode 依赖 getTime，借助 Set 不可重复的特点过滤同一天的数据。
     */
    inner class DataWrapper(val date: Date) : Date(date.time) {

        /**
         * Date.equals and Date.hashCode both go through getTime, so two wrappers compare by the
         * year/month/day rebuilt here.
         */
        override fun getTime(): Long {
            var instance: Calendar = Calendar.getInstance()
            instance.time = date
            var instance2: Calendar = Calendar.getInstance()
            instance2.set(instance.get(Calendar.YEAR), instance.get(Calendar.MONTH), instance.get(Calendar.DAY_OF_MONTH))
            return instance2.timeInMillis
        }
    }

    /**
     * Builds the note from the editor state: the current range formatted with FORMAT, the colour,
     * the content and the sticker. The selected sticker code is always stored as FaceCode.
     * IsShowFaceCode is true only when the switch is on and a code is selected.
     */
    private fun createNoteData(content: String): NoteBean {
        val user = App.get().user!!
        val userId = user.id

        val startTimeStr = date2Str(mStartCalender, FORMAT)
        val endTimeStr = date2Str(mEndCalender, FORMAT)

        val faceCode: String?
        val getFaceCode: Boolean

        val switch_sticker = requireView().findViewById<MoodaSwitch>(R.id.switch_sticker)
        if (switch_sticker.checked) {
            if (!mSelectedStickerCode.isNullOrEmpty()) {
                faceCode = mSelectedStickerCode
                getFaceCode = true
            } else {
                faceCode = mSelectedStickerCode
                getFaceCode = false
            }
        } else {
            faceCode = mSelectedStickerCode
            getFaceCode = false
        }

        return NoteBean(
            ColorCode = mCurrentColorCode,
            Content = content,
            EndTime = endTimeStr,
            FaceCode = faceCode,
            RepoId = CommonHelper.diaryLocalId,
            IsShowFaceCode = getFaceCode,
            OpenId = App.get().user!!.openId!!,
            StartTime = startTimeStr,
            LastUpdateTime = TimeUtils.getNowMills()
        )
    }

    /**
     * Edit mode closes straight away; add mode asks for confirmation before discarding the new
     * note.
     */
    private fun showCancelDialog() {
        if (mNote != null) {
            dismiss()
            return
        }
        TrackHelper.onEvent("OK.dailyback.C")
        activity?.apply {
            val alertDialog = AlertDialog(this)
            alertDialog.show()
            alertDialog.setTitleRes(R.string.cancel_note)
            alertDialog.setMessageRes(R.string.cancel_note_confirm)

            alertDialog.setRightIconRes(R.drawable.ic_downloaded)

            alertDialog.setLeftClickListener { alertDialog.dismiss() }
            alertDialog.setRightClickListener {
                alertDialog.dismiss()
                dismiss()
            }

        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            // Back is routed through the iv_back click, so it follows the same confirm-or-close
            // path. It is consumed only on ACTION_UP.
            setOnKeyListener(DialogInterface.OnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                    // 监听到返回按钮点击事件
                    findViewById<ImageView>(R.id.iv_back).performClick()
                    return@OnKeyListener true
                }
                false
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate so the full-screen style is in place before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.style_full_dialog)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the static callback only if it is still this instance's, so a dialog shown later
        // keeps its own callback.
        if (onResult === mOnResult) onResult = null
        mOnResult = null
    }

    //判断当前时间区间是否已有一条绑定贴纸的便签
    private fun currentHaveSticker(openId: String): Boolean {
        val noteBeans = LocalRepo.currentHadSticker(openId, date2Str(mStartCalender.time, FORMAT_YMDHMS))
        return noteBeans
    }
}
