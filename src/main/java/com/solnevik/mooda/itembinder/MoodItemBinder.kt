/*
 * Binds a DiaryEntity to an inflated item_mood row for a MultiType list. It fills the date labels
 * from the entry's time, then the title, mood face, optional wallpaper, stickers and typeface. The
 * rich content is parsed off the main thread by setContent, which keeps its coroutine Job in the
 * RichTextView's tag so a rebind can cancel it. The constructor callbacks are wired on every bind:
 * taps on the row, on rich-text images and on rich-text text all go to onItemClick, and the share
 * icon goes to onShareClick.
 */
package com.solnevik.mooda.itembinder

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.drakeet.multitype.ItemViewBinder
import com.sendtion.xrichtext.RichTextEditor
import com.sendtion.xrichtext.RichTextView
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.db.DiaryEntity
import com.solnevik.mooda.ext.loadDiaryWallpaper
import com.solnevik.mooda.utils.CalendarHelper
import com.solnevik.mooda.utils.JsUtils
import com.solnevik.mooda.widget.HanTextView
import com.solnevik.mooda.widget.StickerLinearLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.simple.ktx.singleClick
import me.simple.nm.ItemViewHolder

class MoodItemBinder(
    var onItemClick: (DiaryEntity) -> Unit,
    var onEditClick: (DiaryEntity) -> Unit,
    var onShareClick: (DiaryEntity) -> Unit
) :
    ItemViewBinder<DiaryEntity, ItemViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ItemViewHolder {
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself while
        // still using the parent's layout params.
        return ItemViewHolder(inflater.inflate(R.layout.item_mood, parent, false))
    }

    override fun onBindViewHolder(holder: ItemViewHolder, item: DiaryEntity) {

        val calendar=CalendarHelper.getCalendar(item.Time)

        val weekTexts=CalendarHelper.weekTexts
        //周几
        val week=weekTexts[CalendarHelper.getDayOfWeek(calendar)]
        holder.itemView.findViewById<HanTextView>(R.id.tv_week).text= week

        //年月日
        val year=CalendarHelper.getYear(calendar)
        val month=CalendarHelper.getMonth(calendar)
        val dayOfMonth=CalendarHelper.getDayOfMonth(calendar)
        // Pads single-digit days, so day 7 shows as "07".
        holder.itemView.findViewById<HanTextView>(R.id.tv_day_in_month).text= String.format("%02d", dayOfMonth)
        // Year and month are printed unpadded, exactly as CalendarHelper returns them.
        holder.itemView.findViewById<HanTextView>(R.id.tv_yearMonth).text= String.format("%s年%s月", year, month)

        holder.itemView.findViewById<TextView>(R.id.etDiaryTitle).text = item.Title

        val richTextEditor = holder.itemView.findViewById<RichTextView>(R.id.richTextView)
        richTextEditor.setContent(item)
        //设置心情
        val ivFace = holder.itemView.findViewById<ImageView>(R.id.ivFace)
        item.displayFace(ivFace)
        //设置背景
        if (item.getWallpaper() != null) {
            // The wallpaper is loaded only when the entry has one; the non-null assertion relies
            // on the check just above.
            holder.itemView.findViewById<View>(R.id.diaryWallpaper)
                .loadDiaryWallpaper(item.getWallpaper()!!.picture)
        }
        //设置贴纸
        holder.itemView.findViewById<StickerLinearLayout>(R.id.stickerParent)
            .setStickers(item.getStickers()?.stickers)
        //设置字体
        val typeface = item.getTypeFace()
        // Only the title gets its typeface here; the rich text gets the same typeface in
        // setContent once parsing has finished.
        holder.itemView.findViewById<TextView>(R.id.etDiaryTitle).typeface = typeface
        val tvContent = holder.itemView.findViewById<RichTextView>(R.id.richTextView)
        // Image and text taps inside the rich view are routed to onItemClick, so they open the
        // entry just as a tap on the row does.
        tvContent.setOnRtImageClickListener(object : RichTextView.OnRtImageClickListener {
            override fun onRtImageClick(view: View, imagePath: String) {
                onItemClick.invoke(item)
            }
        })
        tvContent.setOnTextViewClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onItemClick.invoke(item)
            }

        })
        holder.itemView.singleClick {
            onItemClick.invoke(item)
        }
        holder.itemView.findViewById<ImageView>(R.id.iv_shareMood)
            .setOnClickListener {
                onShareClick.invoke(item)
            }

    }

    /**
     * Sets the content.
     *
     * @param item         the item
     */
    private fun RichTextView.setContent(item: DiaryEntity) {
        // Runs on the main thread, so the old rows are cleared before parsing starts, and the
        // parsed rows are added only once parsing on the IO dispatcher has finished. A rebind
        // cancels the parse that an earlier bind of this view started, so only one fills it.
        (tag as? Job)?.cancel()
        tag = GlobalScope.launch(Dispatchers.Main) {
            clearAllLayout()
            // If parsing returns nothing, this empty list stays and the view is left cleared.
            var dataList: List<RichTextEditor.EditData> = ArrayList()
            withContext(Dispatchers.IO) {
                //转换数据
                dataList = JsUtils.parser(item.Content)
            }
            dataList.forEach {
                // Blocks with a non-empty image path become images and all others become text.
                // Appending each one at lastIndex keeps the parsed order.
                if (!it.imagePath.isNullOrEmpty()) {
                    addImageViewAtIndex(lastIndex, it.imagePath)
                } else {
                    addTextViewAtIndex(lastIndex, it.inputStr)
                }
            }

            //设置对齐样式
            when (item.FontType) {
                0 -> gravity = Gravity.CENTER
                1 -> gravity = Gravity.START
                2 -> gravity = Gravity.END
            }
            //设置字体样式
            val typeFace = item.getTypeFace()
            setTypeFace(typeFace)
        }
    }
}
