/*
 * Edits one mood diary entry in one of two modes, chosen by an intent extra: creating a new entry
 * for a face code and a picked date, or loading an existing entry by id to edit or delete it. For
 * a new entry, initView opens a date dialog, checkHaveDiary asks the server whether that date is
 * taken, and only a free date is stored in mYmd and bound to the views. For an existing entry,
 * initData fetches the detail into mDetail behind a loading/empty state wrapper. Saving and
 * deleting call the server, post an EventBus event on success, then close the screen.
 */
package com.solnevik.mooda.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.KeyboardUtils
import com.jaeger.library.StatusBarUtil
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.base.BaseActivity
import com.solnevik.mooda.beans.DiaryDetail
import com.solnevik.mooda.beans.event.AddDiaryEvent
import com.solnevik.mooda.beans.event.DelDiaryEvent
import com.solnevik.mooda.beans.event.UpdateDiaryEvent
import com.solnevik.mooda.beans.req.DelDiaryBody
import com.solnevik.mooda.beans.req.SubmitDiaryBody
import com.solnevik.mooda.dialogs.AlertDialog
import com.solnevik.mooda.dialogs.ChoiceDateDialog
import com.solnevik.mooda.dialogs.EditDiaryTitleDialog
import com.solnevik.mooda.utils.FaceUtils
import com.solnevik.mooda.utils.TimeHelper
import com.solnevik.mooda.utils.TrackHelper
import java.util.Calendar
import kotlinx.android.synthetic.main.activity_edit_mood.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.simple.ktx.invisible
import me.simple.ktx.launchSafeWhenCreated
import me.simple.ktx.logDebug
import me.simple.ktx.setOnDebounceClickListener
import me.simple.ktx.toast
import me.simple.ktx.visible
import me.simple.nsv.NiceStateView
import me.simple.nsv.sample.NiceSampleEmptyView
import me.simple.nsv.sample.NiceSampleLoadingView
import org.greenrobot.eventbus.EventBus

/**
 * 编辑日记页面
 */
class EditMoodActivity : BaseActivity() {

    /**
     * Defaults to true when the extra is missing, so an intent with no extras is treated as a new
     * diary.
     */
    private val isNewDiary by lazy { intent.getBooleanExtra(IS_NEW_DIARY, true) }

    /**
     * Set only by startOpenDetail; getDiaryDetail and delDiary read it, and it is null for a new
     * diary.
     */
    private val mId by lazy { intent.getStringExtra(ID) }

    /**
     * Built on first access, which happens only in getDiaryDetail, so new diaries never wrap
     * view_content.
     */
    private val mNiceStateView by lazy {
        NiceStateView.builder()
            .registerLoading(NiceSampleLoadingView())
            .registerEmpty(NiceSampleEmptyView())
            .wrapContent(view_content)
    }

    /**
     * Face code from the intent. startOpenDetail passes none, so for existing diaries
     * showEditTitleDialog falls back to mDetail.
     */
    private var mFaceCode: String? = null

    /**
     * Set only after the server confirms the picked day has no entry; submitDiary unwraps it for
     * new diaries, so saving before a date is accepted throws.
     */
    private var mYmd: String? = null

    /**
     * Stays null until getDiaryDetail succeeds; until then submitDiary returns without saving an
     * existing diary.
     */
    private var mDetail: DiaryDetail? = null

    override val layoutId get() = R.layout.activity_edit_mood

    override fun initData() {
        getDiaryDetail()
    }

    override fun initListener() {
        iv_back.setOnDebounceClickListener {
            finish()
        }
        iv_saveDiary.setOnDebounceClickListener {
            submitDiary()
        }
        tv_diaryTitle.setOnDebounceClickListener {
            showEditTitleDialog()
        }
        // The delete button is made visible only for existing diaries, by getDiaryDetail and the
        // else branch below.
        iv_del.setOnDebounceClickListener {
            showDelDialog()

            TrackHelper.onEvent("delete.C", "delete.IM")
        }
    }

    override fun initView() {
        mFaceCode = intent.getStringExtra(FACE_CODE)
        // Without a face code both branches are skipped, so an existing diary opened through
        // startOpenDetail skips this block, and a new diary without a face code never sees the
        // date dialog.
        if (mFaceCode.isNullOrEmpty()) return

        if (isNewDiary) {
            showChoiceDateDialog()
            iv_del.invisible()
        } else {
            // Runs only when an existing-diary intent also carries a face code.
            iv_del.visible()
            TrackHelper.onEvent("", "diary.IM")
        }
    }

    override fun onPrepare(savedInstanceState: Bundle?) {
        super.onPrepare(savedInstanceState)
        StatusBarUtil.setTransparent(this)
    }

    /**
     * 显示编辑标题dialog
     */
    private fun showEditTitleDialog() {
        TrackHelper.onEvent("title.C")

        // Null when an existing diary's detail has not loaded yet and the intent had no face code.
        val faceCode = if (mFaceCode.isNullOrEmpty()) {
            mDetail?.FaceCode
        } else {
            mFaceCode
        }
        val editDiaryTitleDialog = EditDiaryTitleDialog(this, faceCode)
        editDiaryTitleDialog.show()
        // The title is filled in after show(), prefilled with the current trimmed title.
        editDiaryTitleDialog.setDiaryTitle(tv_diaryTitle.text.toString().trim())
        editDiaryTitleDialog.setOnSaveTitleClickListener { title ->
            tv_diaryTitle.text = title

            TrackHelper.onEvent("OK.title.C")
        }
    }

    /**
     * 显示选择时间Dialog
     */
    private fun showChoiceDateDialog() {
        val dialog = ChoiceDateDialog(this)
        dialog.show()
        // The dialog stays open until checkHaveDiary accepts a free date, so a taken date only
        // shows a toast and the user can pick again.
        dialog.setOnSureClickListener {
            checkHaveDiary(it, dialog)
        }
    }

    /**
     * 判断日期是否拥有日记
     */
    private fun checkHaveDiary(ymd: String, dialog: ChoiceDateDialog) {
        showLoading()
        lifecycleScope.launchSafeWhenCreated {
            val resp = App.apis.isHaveDiary(ymd)
            withContext(Dispatchers.Main) {
                hideLoading()
                // On failure or empty data, the server message is shown if present and the dialog
                // stays open.
                if (resp.isDefeated() || resp.dataIsNullOrEmpty()) {
                    resp.msg?.let { this@EditMoodActivity.toast(it) }
                    return@withContext
                }
                // True means the chosen date already has an entry.
                if (resp.data!!) {
                    this@EditMoodActivity.toast(R.string.str_day_have_diary)
                } else {
                    logDebug("ymd == $ymd")
                    mYmd = ymd
                    dialog.dismiss()
                    bindViewByNew(ymd)

                    TrackHelper.onEvent("SelectDate.IM", "SelectDate.IM")
                }
            }
        }
    }

    /**
     * 如果是新建日记，绑定View
     */
    private fun bindViewByNew(ymd: String) {
        // Only reached through checkHaveDiary, which is set up only after initView found a
        // non-empty face code.
        val faceCode = mFaceCode!!

        tv_title.setText(R.string.str_please_you_happy_talk)
        iv_diaryEmoji.setGifResource(FaceUtils.getGifRes(faceCode))
        tv_diaryTitle.text = FaceUtils.getGifTitle(faceCode)
        if (FaceUtils.isDynamic(faceCode)) {
            iv_diaryEmoji.play()
        }

        // If parsing ymd fails, the error is only printed and the week and day views keep their
        // old text; submitDiary later sends that week text.
        try {
            // 计算当前日期应该是周几，显示到View
            val weekByDate = TimeHelper.getDayInWeek(ymd)

            // 计算当前日期是每个月中的第几天，显示到View
            val cal = Calendar.getInstance()
            val date = TimeHelper.sdf_yyyy_MM_dd.parse(ymd)!!
            cal.time = date
            // Calendar.DAY_OF_MONTH is 1-based, so it is the number displayed as is.
            val dayInMonth = cal[Calendar.DAY_OF_MONTH]

            tv_week.text = weekByDate

            tv_day_in_month.text = dayInMonth.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Focus and the keyboard are requested 300 ms after binding, through the view's message
        // queue on the main thread.
        et_diaryContent.postDelayed({
            et_diaryContent.requestFocus()
            KeyboardUtils.showSoftInput(et_diaryContent)

            TrackHelper.onEvent("writediary.C")
        }, 300)
    }

    /**
     * 显示删除dialog
     */
    private fun showDelDialog() {
        val dialog = AlertDialog(this)
        dialog.show()
        dialog.setTitleRes(R.string.str_del_diary)
        dialog.setMessageRes(R.string.str_sure_del_diary)
        dialog.setLeftClickListener {
            dialog.dismiss()
        }
        // The dialog is dismissed as soon as the request starts; the result is handled in
        // delDiary.
        dialog.setRightClickListener {
            delDiary()
            dialog.dismiss()

            TrackHelper.onEvent("OK.delete.C")
        }
    }

    /**
     * 发布日记
     */
    private fun submitDiary(dialog: ChoiceDateDialog? = null) {
        // This check comes before App.instance.user is unwrapped below.
        if (!App.instance.isLoggedIn) {
            this@EditMoodActivity.toast(R.string.str_not_login)
            return
        }

        val title = tv_diaryTitle.text.toString().trim()
        val thoughts = et_diaryContent.text.toString().trim()
        val user = App.instance.user!!
        val body = SubmitDiaryBody()
        body.OpenId = user.openId!!
        body.Title = title
        body.Content = thoughts
        // A new diary takes its date and face from the picker and the intent. An existing one
        // resends its stored Id, Time and FaceCode, so an edit changes only the title, the content
        // and the week text.
        if (isNewDiary) {
            body.Time = mYmd!!
            body.FaceCode = mFaceCode!!
        } else {
            if (mDetail == null) return
            body.Id = mDetail?.Id?.toInt()
            body.Time = mDetail!!.Time
            body.FaceCode = mDetail!!.FaceCode
        }
        // The week comes from the displayed text, which bindViewByNew or bindViewByGetDetail set.
        body.Week = tv_week.text.toString()

        showLoading()
        lifecycleScope.launchSafeWhenCreated {
            val resp = App.apis.submitDiary(body)
            withContext(Dispatchers.Main) {
                hideLoading()
                // On failure the screen stays open with the typed text kept.
                if (resp.isDefeated() || resp.dataIsNullOrEmpty()) {
                    resp.msg?.let { this@EditMoodActivity.toast(it) }
                    return@withContext
                }
                dialog?.dismiss()
                // The response data is read as a map keyed "Id"; if the key is missing, it counts
                // as a failed add even though the call succeeded.
                val id = resp.data!!["Id"]
                if (id == null) {
                    this@EditMoodActivity.toast(R.string.str_add_diary_fail)
                    return@withContext
                }
                // The add event carries the returned id and the whole request body. The update
                // event carries the existing Id and the new title and content.
                if (isNewDiary) {
                    this@EditMoodActivity.toast(R.string.str_add_diary_success)
                    val event = AddDiaryEvent()
                    event.id = id
                    event.body = body
                    EventBus.getDefault().post(event)

                    TrackHelper.onEvent("OK.writediary.C")
                } else {
                    this@EditMoodActivity.toast(R.string.str_modify_diary_success)
                    val event = UpdateDiaryEvent()
                    event.id = body.Id!!
                    event.title = title
                    event.content = thoughts
                    EventBus.getDefault().post(event)
                }
                // The screen closes only after a successful save.
                finish()
            }
        }

    }

    /**
     * 删除日记
     */
    private fun delDiary() {
        // Returns silently before any loading is shown.
        if (!App.instance.isLoggedIn) return

        showLoading()
        lifecycleScope.launchSafeWhenCreated {
            val body = DelDiaryBody()
            body.Id = mId
            body.OpenId = App.instance.user!!.openId
            val resp = App.apis.delDiary(body)
            withContext(Dispatchers.Main) {
                hideLoading()
                // Unlike submitDiary, only isDefeated is checked, so empty data still counts as a
                // successful delete.
                if (resp.isDefeated()) {
                    resp.msg?.let { this@EditMoodActivity.toast(it) }
                    return@withContext
                }

                this@EditMoodActivity.toast(R.string.str_del_success)
                val event = DelDiaryEvent()
                // The event id is the intent's id string converted to Int.
                event.id = mId!!.toInt()
                EventBus.getDefault().post(event)

                finish()
            }

        }
    }

    /**
     * 获取日记详情
     */
    private fun getDiaryDetail() {
        // A new diary has nothing to load; its views are filled by bindViewByNew.
        if (isNewDiary) return

        iv_del.visible()
        mNiceStateView.showLoading()
        lifecycleScope.launchSafeWhenCreated {
            val resp = App.apis.getDiaryDetail(mId)
            withContext(Dispatchers.Main) {
                // Any failure or empty data replaces the content with the empty state.
                if (resp.isDefeated() || resp.dataIsNullOrEmpty()) {
                    mNiceStateView.showEmpty()
                    return@withContext
                }
                mNiceStateView.showContent()
                bindViewByGetDetail(resp.data!!)
            }
        }
    }

    /**
     * 绑定View
     */
    private fun bindViewByGetDetail(data: DiaryDetail) {
        // Storing the detail is what lets submitDiary save edits and lets the title dialog find
        // the face code.
        mDetail = data
        tv_diaryTitle.text = data.Title
        et_diaryContent.setText(data.Content)
        iv_diaryEmoji.setGifResource(FaceUtils.getGifRes(data.FaceCode))
        if (FaceUtils.isDynamic(data.FaceCode)) {
            iv_diaryEmoji.play()
        }
        tv_week.text = data.Week
        // The day number is taken from the detail's Time through TimeHelper, whereas new diaries
        // compute it with Calendar.
        tv_day_in_month.text = TimeHelper.getDayInMonth(data.Time)
    }

    /**
     * These keys are shared by the two starters and the lazy intent readers above.
     */
    companion object {
        private const val FACE_CODE = "face_code"
        private const val ID = "id"
        private const val IS_NEW_DIARY = "is_new_diary"

        /**
         * 开启新日记
         */
        fun startNewDiary(context: Context, faceCode: String) {
            val intent = Intent(context, EditMoodActivity::class.java)
            intent.putExtra(IS_NEW_DIARY, true)
            intent.putExtra(FACE_CODE, faceCode)
            context.startActivity(intent)
        }

        /**
         * 查看日记详情
         */
        fun startOpenDetail(context: Context, id: String) {
            val intent = Intent(context, EditMoodActivity::class.java)
            intent.putExtra(IS_NEW_DIARY, false)
            intent.putExtra(ID, id)
            context.startActivity(intent)
        }
    }
}
