/*
 * Binds one diary entry into a list row. It parses the entry's time into weekday, day, year and
 * month labels, and sets the title, its typeface, the face image, the wallpaper and the stickers.
 * The rich-text body is filled in a main-thread coroutine after the bind returns. Taps on the row,
 * or on text or images inside the rich view, all end in itemClickCallback, while the share icon
 * calls shareClickCallback.
 */
package app.ui.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import me.simple.ktx.singleClick
import com.solnevik.mooda.ext.loadDiaryWallpaper
import me.simple.nm.ItemViewHolder
import com.drakeet.multitype.ItemViewBinder
import com.sendtion.xrichtext.RichTextView
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.db.DiaryEntity
import com.solnevik.mooda.widget.HanTextView
import com.solnevik.mooda.widget.StickerLinearLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.ads.SHORT_WEEKDAYS
import app.ads.getDayOfMonth
import app.ads.getMonthValue
import app.ads.getSundayWeekIndex
import app.ads.getYear
import app.ads.parseAnyFormat

class MoodItemBinder(
    var itemClickCallback: (diary: DiaryEntity) -> Unit,
    onEditClick: (diary: DiaryEntity) -> Unit,
    var shareClickCallback : (diary: DiaryEntity) -> Unit
) : ItemViewBinder<DiaryEntity, ItemViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ItemViewHolder {
        return ItemViewHolder(inflater.inflate(R.layout.item_mood, parent, false))
    }

    override fun onBindViewHolder(holder: ItemViewHolder, item: DiaryEntity) {
        val itemView = holder.itemView
        // Time is parsed once here, and the result is reused for the weekday, day, year and month.
        val date = parseAnyFormat(item.Time)
        // The result of getSundayWeekIndex is used directly as an index into SHORT_WEEKDAYS.
        val weekStr = SHORT_WEEKDAYS[getSundayWeekIndex(date)]
        itemView.findViewById<HanTextView>(R.id.tv_week).text = weekStr
        val year = getYear(date)
        val month = getMonthValue(date)
        val day = getDayOfMonth(date)
        // The day is zero-padded to two digits, so 7 becomes "07".
        itemView.findViewById<HanTextView>(R.id.tv_day_in_month).text = String.format("%02d", day)
        itemView.findViewById<HanTextView>(R.id.tv_yearMonth).text = String.format("%s年%s月", year, month)
        itemView.findViewById<TextView>(R.id.etDiaryTitle).text = item.Title
        holder.itemView.findViewById<RichTextView>(R.id.richTextView).run {
            // The coroutine posts setContent to the main dispatcher, so the body is filled after
            // this bind finishes rather than inline.
            GlobalScope.launch(Dispatchers.Main) {
                setContent(this@run,item)
            }

        }
        itemView.findViewById<ImageView>(R.id.ivFace).run {
            item.displayFace(this)
        }
        itemView.findViewById<ConstraintLayout>(R.id.diaryWallpaper).loadDiaryWallpaper(item.getWallpaper()?.picture)
        itemView.findViewById<StickerLinearLayout>(R.id.stickerParent).setStickers(item.getStickers()?.stickers)
        itemView.findViewById<TextView>(R.id.etDiaryTitle).typeface = item.getTypeFace()
        // Image taps and text taps inside the rich view are routed to the same itemClickCallback
        // as a tap on the whole row.
        holder.itemView.findViewById<RichTextView>(R.id.richTextView).run {
            setOnRtImageClickListener { view, url ->
                onRichImageClick(item, view, url)
            }
            setOnTextViewClickListener { view ->
                onRichTextClick(item, view)
            }
        }
        holder.itemView.singleClick {
            itemClickCallback.invoke(item)
        }
        // Share uses a plain click listener, unlike the row, which uses singleClick.
        holder.itemView.findViewById<ImageView>(R.id.iv_shareMood).setOnClickListener {
            shareClickCallback.invoke(item)
        }
    }

    // Fills the rich text view with the diary's content
    private fun setContent(richTextView: RichTextView, diary: DiaryEntity) {
        // Clearing first keeps a recycled row from showing the previous diary's body, and the
        // content is then added as one text view at lastIndex.
        richTextView.clearAllLayout()
        richTextView.addTextViewAtIndex(richTextView.lastIndex, diary.Content)
    }

    private fun onRichTextClick(diary: DiaryEntity,view: View){
        itemClickCallback.invoke(diary)
    }

    private fun onRichImageClick(diary: DiaryEntity,view: View, url:String){
        itemClickCallback.invoke(diary)
    }

}
