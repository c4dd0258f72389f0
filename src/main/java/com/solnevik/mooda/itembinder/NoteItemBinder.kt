/*
 * Binds each NoteBean into a swipeable note row of a MultiType list, and lets the user tick the
 * note off for the day held in NoteView.currentDate. onBindViewHolder works out three values from
 * the note's stored dates: whether it is done today, how many days are done and how many days it
 * spans. It then paints the colours, date range, sticker, status pill and progress text from them.
 * Copy and delete taps go to the constructor callbacks, and a row tap is posted as a
 * NoteClickEvent. Toggling the switch runs onFinishToggled, which rewrites the completed-date
 * list, saves the note, rebinds the row and notifies the widgets, listeners and the task server.
 */
package com.solnevik.mooda.itembinder

import android.annotation.SuppressLint
import android.graphics.Color
import android.media.MediaPlayer
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.drakeet.multitype.ItemViewBinder
import com.mcxtzhang.swipemenulib.SwipeMenuLayout
import com.noober.background.drawable.DrawableCreator
import com.tendcloud.tenddata.TCAgent
import com.umeng.analytics.MobclickAgent
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.appwidget.ToDayNoteProgressWidget
import com.solnevik.mooda.appwidget.TodayNoteWidget
import com.solnevik.mooda.beans.db.LocalRepo
import com.solnevik.mooda.beans.db.NoteBean
import com.solnevik.mooda.beans.event.FinishNoteEvent
import com.solnevik.mooda.beans.event.NoteClickEvent
import com.solnevik.mooda.beans.event.NoteIsFinishEvent
import com.solnevik.mooda.beans.event.UpdateDailyTaskEvent
import com.solnevik.mooda.beans.event.UpdateMedalEvent
import com.solnevik.mooda.beans.req.OpenIdBody
import com.solnevik.mooda.widget.MoodaSwitch
import com.solnevik.mooda.widget.calendar.NoteView
import app.ads.AnimationEndListener
import me.simple.ktx.logDebug
import app.ui.binder.CoroutineErrorHandler
import me.simple.ktx.dp2px
import me.simple.nm.ItemViewHolder
import me.simple.ktx.setScaleOnTouch
import com.solnevik.mooda.utils.SpanBuilder
import me.simple.ktx.postEvent
import com.blankj.utilcode.util.TimeUtils
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import app.ads.DATE_FORMAT
import app.ads.DATE_TIME_FORMAT
import app.ads.daysBetweenStrings

/**
 * Both callbacks get the holder's adapter position and the bound NoteBean. The delete callback is
 * only called when that position is not negative.
 */
class NoteItemBinder(
    private val onCopyClick: (position: Int, diaryNoteBinBean: NoteBean) -> Unit,
    private val onDelClick: (position: Int, diaryNoteBinBean: NoteBean) -> Unit
) : ItemViewBinder<NoteBean, ItemViewHolder>() {
    /**
     * Formats the displayed start and end as month and day without leading zeros. It belongs to
     * this binder and is only used while binding.
     */
    private val dateFormat = SimpleDateFormat("M月d日", Locale.CHINA)
    //勾选完成时播放的音效，首次使用时才创建
    private val player by lazy {
        // One player per binder instance, built from the application context, is shared by every
        // row this binder binds.
        App.instance.applicationContext.let {
            MediaPlayer.create(it, R.raw.finishmusic_boop)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        ItemViewHolder(
            inflater.inflate(
                R.layout.item_note,
                parent,
                false
            )
        )

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ItemViewHolder, item: NoteBean) {
        // isTeady means "done on the current date". It is false for a note with no completed
        // dates.
        val completedDates = item.completedDatesJsonToList()
        var isTeady: Boolean = if (completedDates.isNullOrEmpty()) {
            false
        } else {
            completedDates.contains(NoteView.currentDate)
        }
        // finishedDays counts stored completed dates. It is later the numerator of the progress
        // text.
        var finishedDays =
            if (completedDates.isNullOrEmpty()) 0 else completedDates.size//note完成天数
        // Start strings longer than ten characters are measured with DATE_TIME_FORMAT, and shorter
        // ones with DATE_FORMAT. The span is the daysBetweenStrings result plus one, so a result
        // of 6 gives a total of 7.
        val total = if (item.StartTime.length > 10) {
            daysBetweenStrings(
                item.StartTime,
                item.EndTime,
                DATE_TIME_FORMAT
            ) + 1
        } else {
            daysBetweenStrings(
                item.StartTime,
                item.EndTime,
                DATE_FORMAT
            ) + 1
        }
        // A note already flagged as finished shows full progress and done styling, whatever dates
        // are stored. For example, total 7 shows as 7/7.
        if (item.IsFinish) {
            finishedDays = total
            isTeady = true

        }

        holder.itemView.findViewById<ConstraintLayout>(
            R.id.note_content
        ).apply {
            findViewById<MoodaSwitch>(R.id.cbFinished).apply {
                uncheckedBackground = R.drawable.shape_note_switch_off
                checkedBackground = R.drawable.shape_note_switch_on
                checked = checked
            }
            // The done state is set before this bind attaches its own checked-change listener
            // further down.
            findViewById<MoodaSwitch>(R.id.cbFinished).checked = isTeady


            findViewById<TextView>(R.id.tv_noteContent).text = item.Content.trim()
            // Content and date text turn grey once the note is done for the current date.
            findViewById<TextView>(R.id.tv_noteContent).setTextColor(
                if (!isTeady) {
                   Color.parseColor("#32323E")
                } else {
                    Color.parseColor("#999999")
                }
            )
            findViewById<TextView>(R.id.tv_date).setTextColor(
                if (!isTeady) {
                    Color.parseColor("#B9A292")
                } else {
                    Color.parseColor("#999999")
                }
            )



            Calendar.getInstance().also {
            }
            Calendar.getInstance().also {
            }

            // The shared DATE_FORMAT is locked around each parse. EndTime is only parsed when
            // StartTime parsed.
            val maybeDate1: Date? = synchronized(DATE_FORMAT) { DATE_FORMAT.parse(item.StartTime) }
            val maybeDate2: Date? =
                if (maybeDate1 != null) synchronized(DATE_FORMAT) { DATE_FORMAT.parse(item.EndTime) } else null
            val isSameDay: Boolean =
                if (maybeDate1 != null && maybeDate2 != null) maybeDate1.time == maybeDate2.time else false
            // A note whose start and end parse to the same instant shows one date. Otherwise both
            // dates are joined by a hyphen.
            val displayedTimeStringGroup: String = if (isSameDay) {
                val displayedDate1String = dateFormat.format(maybeDate1)
                displayedDate1String
            } else {
                val displayedDate1String = dateFormat.format(maybeDate1)
                val displayedDate2String = dateFormat.format(maybeDate2)
                "$displayedDate1String-$displayedDate2String"
            }
            findViewById<TextView>(R.id.tv_date).text = displayedTimeStringGroup


            // A sticker is only bound when FaceCode is non-empty. The finished variant is chosen
            // once the note is done for the current date.
            item.FaceCode?.takeIf { it.isNotEmpty() }?.let {
                if (!isTeady) item.bindStickerBitmap(
                    context,
                    findViewById(R.id.iv_noteSticker)
                )
                else item.bindFinishedStickerBitmap(
                    context,
                    findViewById(R.id.iv_noteSticker)
                )
            }
            // Status pill: a light fill with an 11dp corner radius while undone, and a darker fill
            // once done.
            findViewById<TextView>(R.id.tvFinishState).background =
                DrawableCreator.Builder().setSolidColor(
                 if (!isTeady) {
                                    Color.parseColor("#FFF5E2")
                 } else {
                                    Color.parseColor("#E2DBCD")
                 }
                )
                        .setCornersRadius(dp2px(11F).toFloat()).build()
            findViewById<TextView>(R.id.tvFinishState).text =
                if (!isTeady) "未完成" else "已完成"
            // The done count is orange once at least one day is done. For example, 0/7 is dark
            // throughout, while 3/7 shows the 3 in orange.
            val progress = if (finishedDays == 0) {
                              Color.parseColor("#32323E")
            } else {
                              Color.parseColor("#FF793F")
            }
            findViewById<TextView>(R.id.tvProgress).text =
                SpanBuilder()
                    .apply {
                        append(
                            "$finishedDays",
                            ForegroundColorSpan(progress)
                        )
                        append("/")
                        append(
                            "$total",
                            ForegroundColorSpan(
                              Color.parseColor("#32323E")
                            )
                        )
                    }
        }
        // The swipe container's background also follows today's done state.
        if (!isTeady) {

            holder.itemView.findViewById<SwipeMenuLayout>(R.id.swipeMenuLayout)
                .setBackgroundResource(R.drawable.shape_note_are)
        } else {
            holder.itemView.findViewById<SwipeMenuLayout>(R.id.swipeMenuLayout)
                .setBackgroundResource(R.drawable.shape_note_are_finished)

        }
        holder.itemView.findViewById<ImageView>(R.id.iv_copy).setScaleOnTouch {
            onCopyClick(holder.adapterPosition, item)
            //解决点了复制后，左边划菜单并没有闭合问题
            val swipeMenuLayout =
                holder.itemView.findViewById<SwipeMenuLayout>(R.id.swipeMenuLayout)
            swipeMenuLayout.quickClose()
        }

        //点击了笔记本item的一键删除
        holder.itemView.findViewById<ImageView>(R.id.ivDelDiary).setScaleOnTouch {
            // A negative adapter position means the row is no longer bound to an adapter position,
            // so the delete is dropped.
            if (holder.adapterPosition >= 0) {
                onDelClick(holder.adapterPosition, item)
            }
        }

        // 整条笔记点击事件
        holder.itemView.findViewById<LinearLayout>(
            R.id.wrapper
        ).setOnClickListener {
            // The clicked view is not used. Only the note travels in the event.
            onItemClicked(item, it)
        }
        holder.itemView.findViewById<com.solnevik.mooda.widget.MoodaSwitch>(
            R.id.cbFinished
        )
            .setOnCheckedChangeListener { view, isChecked ->
                if (isChecked) {
                    // Ticking the switch plays the sound and shrinks the switch to half size, then
                    // grows it back. The toggle only runs after both 100 ms animations, about 200
                    // ms later. Unticking skips the sound and animation and toggles at once.
                    player.start()
                    animateSwitch(view, 0.5f) {
                        animateSwitch(view, 1.0f) {
                            onFinishToggled(item, isChecked, total, holder)
                        }
                    }
                } else {

                    onFinishToggled(item, isChecked, total, holder)
                }

            }

    }

    companion object {
        private fun onItemClicked(
            item: NoteBean,
            it: View?
        ) {
            EventBus.getDefault().post(NoteClickEvent(item))
        }

        /**
         * Extension on NoteItemBinder so the binder can call it through its companion. doAfter is
         * handed to AnimationEndListener as the animator's listener.
         */
        private fun NoteItemBinder.animateSwitch(
            moodaSwitch: MoodaSwitch,
            scale: Float,
            doAfter: () -> Unit
        ) {
            moodaSwitch.animate().scaleX(scale)
                .scaleY(scale).setDuration(100).setListener(AnimationEndListener(doAfter)).start()
        }

        private fun NoteItemBinder.onFinishToggled(
            item: NoteBean,
            isChecked: Boolean,
            rangeDaysInt: Int,
            holder: ItemViewHolder
        ) {
            // The same "on" analytics event is sent for both ticking and unticking. It is sent
            // before the current-date check below.
            logDebug(
                "Schedule.today.C ---- on",
                "MaiDian"
            )
            TCAgent.onEvent(App.instance, "Schedule.today.C", "on")
            MobclickAgent.onEvent(App.instance, "Schedule.today.C", "on")
            Timber.d("Schedule.today.C ---- on")
            // The date list is rebuilt from the stored JSON on every toggle, so the switch state
            // and storage stay in step.
            val iterated = if (item.completedDatesJson.isNullOrEmpty()) {
                mutableListOf<String>() //如果之前未标记过完成，会为空，直接赋值成新的
            } else {
                item.completedDatesJsonToList().toMutableList()
            }
            // Without a current date, nothing is changed, saved or posted.
            if (NoteView.currentDate.isNullOrEmpty()) {
                return
            }

            val currentDayString = NoteView.currentDate!!
            // Adding only when absent and removing only when present keeps each date in the list
            // at most once.
            if (isChecked) {//选中，即完成note打卡
                if (!iterated.contains(currentDayString)) {
                    iterated.add(currentDayString)
                }
            } else {
                if (iterated.contains(currentDayString))
                    iterated.remove(currentDayString)
            }


            item.completedDatesJson = item.completedDatesListToJson(iterated)
            // The note is finished exactly when the count of done dates equals the span. With a
            // span of 7, the seventh distinct date sets it true, and unticking back to 6 sets it
            // false again.
            item.IsFinish = rangeDaysInt == iterated.size//判断是否是最终流程-选中当天，全打卡结束之日
            item.LastUpdateTime = TimeUtils.getNowMills()
            // The note is saved before the row is rebound, so the rebind reads the updated
            // completedDatesJson and IsFinish.
            LocalRepo.insertNote(item)
            // adapter is the MultiType adapter this binder is registered with. The rebind
            // recomputes every colour and count shown above.
            adapter.notifyItemChanged(holder.adapterPosition)
            EventBus.getDefault().post(NoteIsFinishEvent())
            TodayNoteWidget.sendUpdateBroadcast()
            ToDayNoteProgressWidget.requestUpdate()
            // The launch runs in GlobalScope, so the server call is not tied to this row or
            // screen. It runs for both ticking and unticking. The daily-task and medal events are
            // only posted after the call returns.
            GlobalScope.launch(CoroutineErrorHandler(CoroutineExceptionHandler.Key)) {
                val result = withContext(Dispatchers.IO) {
                    //完成笔记后，记录到任务服务器
                    App.mainApi.completeTaskByNotesFinish(
                        OpenIdBody()
                    )
                }
                UpdateDailyTaskEvent().postEvent()
                UpdateMedalEvent().postEvent()
            }
            // FinishNoteEvent is only posted for a tick, unlike the other events above.
            if (isChecked) {//选中，即完成note打卡
                FinishNoteEvent().postEvent()
            }
        }
    }

}
