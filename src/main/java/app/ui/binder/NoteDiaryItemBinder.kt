/*
 * Binds one calendar row of the diary list. When the bean carries a diary entity, the row shows
 * the entity's title, its content text in the font picked by the entity's font id, and its mood
 * face; otherwise it shows the empty-day layout. Both layouts sit in the same item view and are
 * toggled by visibility on each bind, so a recycled row never keeps the other state. A tap opens
 * either the day's diary list or the mood picker, chosen by the same null check on the diary
 * entity.
 */
package app.ui.binder

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import me.simple.ktx.singleClick
import me.simple.ktx.invisible
import me.simple.ktx.visible
import com.solnevik.mooda.ext.loadFaceExtra
import com.solnevik.mooda.utils.JsUtils
import me.simple.nm.ItemViewHolder
import com.blankj.utilcode.util.ActivityUtils
import com.drakeet.multitype.ItemViewBinder
import com.solnevik.mooda.R
import com.solnevik.mooda.activities.ChoiceDiaryMoodActivity
import com.solnevik.mooda.activities.DiaryDetailListActivity
import com.solnevik.mooda.beans.NoteDiaryBean
import com.solnevik.mooda.beans.db.DiaryEntity
import com.solnevik.mooda.widget.SiYuanTextView

class NoteDiaryItemBinder: ItemViewBinder<NoteDiaryBean, RecyclerView.ViewHolder>(){

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return ItemViewHolder(inflater.inflate(R.layout.item_note_diary, parent, false))
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: NoteDiaryBean) {
        holder as ItemViewHolder
        // Invisible rather than gone, so the hidden layout still takes its space in the row.
        if (item.diaryEntity ==null){
            with(holder.itemView){
                findViewById<ConstraintLayout>(R.id.content_hasDiary).invisible()
                findViewById<LinearLayout>(R.id.content_noneDiary).visible()
            }
        }else{
            // Non-null here because of the check above. It is held in a local so the rest of the
            // block works on one value.
            val dairyEntity: DiaryEntity =item.diaryEntity!!
            with(holder.itemView) {
                findViewById<ConstraintLayout>(R.id.content_hasDiary).visible()
                findViewById<LinearLayout>(R.id.content_noneDiary).invisible()
                findViewById<SiYuanTextView>(R.id.etDiaryTitle).text = dairyEntity.Title
                //字体
                val tvContent = findViewById<TextView>(R.id.tv_diaryContent)
                // Each font id maps to a bundled asset path. Id 0 resets the view to the system
                // font with padding and yields null, so no asset is loaded. For example, id 3
                // selects fonts/zhanku_xiaoweiti.otf, and an unknown id such as 9 falls back to
                // the same path as id 1.
                val fontPath = when (dairyEntity.FontDataId) {
                    0 -> {
                        tvContent.typeface = Typeface.DEFAULT
                        tvContent.setIncludeFontPadding(true)
                        null
                    }
                    1 -> "fonts/sy_songti.otf"
                    2 -> "fonts/shou_xi_ti.ttf"
                    3 -> "fonts/zhanku_xiaoweiti.otf"
                    4 -> "fonts/zhanku_kuaileti.ttf"
                    5 -> "fonts/muyao_ruanti.ttf"
                    else -> "fonts/sy_songti.otf"
                }
                if (fontPath != null) {
                    try {
                        // If the asset can't be loaded, the exception is printed, and the typeface
                        // and padding from an earlier bind stay as they were.
                        tvContent.typeface = Typeface.createFromAsset(tvContent.context?.assets, fontPath)
                        // Font padding is turned off only when a bundled font is applied. The
                        // default-font branch turns it back on.
                        tvContent.setIncludeFontPadding(false)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Only the text parts of the rich content are shown
                findViewById<TextView>(R.id.tv_diaryContent).text =
                    JsUtils.parser(dairyEntity.Content).filter {
                        it.inputStr != null
                    }.joinToString(separator = "") {
                        // The elvis fallback only satisfies the type checker, since the filter has
                        // already removed nulls. For example, the pieces " Hi", null and "there "
                        // give " Hithere ", which trims to "Hithere".
                        it.inputStr ?: ""
                    }.trim().toString()
                findViewById<ImageView>(R.id.ivMood).loadFaceExtra(dairyEntity.getFaceExtras())
            }
        }
        // The click handler is rebuilt from the current item on every bind, so a recycled row
        // opens the screen for the bean it now shows.
        holder.itemView.singleClick(block = noteDiaryClick(item))
    }

    // With a diary, opens that day's diary list; without one, picks a mood for the row's day.
    private fun noteDiaryClick(item: NoteDiaryBean): (View) -> Unit = { view ->
        val act = ActivityUtils.getActivityByContext(view.context) ?: view.context
        item.diaryEntity?.let {
            // The diary's LocalId selects the list. With no diary, the mood picker receives the
            // row calendar's time in milliseconds.
            DiaryDetailListActivity.start(act, it.LocalId)
        } ?: ChoiceDiaryMoodActivity.launch(act, item.calendar.timeInMillis)
    }

}
