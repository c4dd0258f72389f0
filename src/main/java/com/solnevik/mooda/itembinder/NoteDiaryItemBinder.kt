/*
 * Binds one NoteDiaryBean per list row, showing either a filled diary panel or an empty panel
 * depending on whether diaryEntity is null. The same null check picks where a tap goes. An
 * existing entry opens DiaryDetailListActivity by its LocalId. A missing one opens
 * ChoiceDiaryMoodActivity for the bean's calendar time.
 */
package com.solnevik.mooda.itembinder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ActivityUtils
import com.drakeet.multitype.ItemViewBinder
import com.solnevik.mooda.R
import com.solnevik.mooda.activities.ChoiceDiaryMoodActivity
import com.solnevik.mooda.activities.DiaryDetailListActivity
import com.solnevik.mooda.beans.NoteDiaryBean
import com.solnevik.mooda.ext.loadFaceExtra
import com.solnevik.mooda.utils.JsUtils
import com.solnevik.mooda.utils.TrackHelper
import com.solnevik.mooda.utils.setFont
import com.solnevik.mooda.widget.SiYuanTextView
import me.simple.ktx.invisible
import me.simple.ktx.singleClick
import me.simple.ktx.visible
import me.simple.nm.ItemViewHolder

class NoteDiaryItemBinder :
    ItemViewBinder<NoteDiaryBean, ItemViewHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ItemViewHolder {
        return ItemViewHolder(inflater.inflate(R.layout.item_note_diary, parent, false))
    }

    override fun onBindViewHolder(holder: ItemViewHolder, item: NoteDiaryBean) {
        holder.itemView.apply {
            // Each branch sets both containers because a recycled row keeps the visibility left by
            // its previous item. Setting only one would leave a stale panel showing.
            item.diaryEntity?.let {
                findViewById<ConstraintLayout>(R.id.content_hasDiary).visible()
                findViewById<LinearLayout>(R.id.content_noneDiary).invisible()
                findViewById<SiYuanTextView>(R.id.etDiaryTitle).text = it.Title
                findViewById<TextView>(R.id.tv_diaryContent).setFont(it.FontDataId)
                // The Content string passes through JsUtils.parseToStr, then leading whitespace is
                // trimmed so the preview starts at its first visible character.
                findViewById<TextView>(R.id.tv_diaryContent).text =
                    JsUtils.parseToStr(it.Content).trimStart()
                findViewById<ImageView>(R.id.ivMood).loadFaceExtra(it.getFaceExtras())
            } ?: let {
                findViewById<ConstraintLayout>(R.id.content_hasDiary).invisible()
                findViewById<LinearLayout>(R.id.content_noneDiary).visible()
            }
            // The click handler is registered again on every bind, so a recycled row always acts
            // on the bean it currently shows.
            this.singleClick {
                TrackHelper.onEvent("Schedule.leftcard.C")
                // Falls back to the view's own context when no Activity is found behind it, so the
                // start calls still receive a Context.
                val act = ActivityUtils.getActivityByContext(context) ?: context
                // For a bean whose day has no diary, the mood picker is launched with that
                // calendar's epoch milliseconds.
                item.diaryEntity?.let {
                    // 跳转到日记列表
                    DiaryDetailListActivity.start(act, it.LocalId)
                } ?: ChoiceDiaryMoodActivity.launch(act, item.calendar.timeInMillis)
            }
        }
    }

}
