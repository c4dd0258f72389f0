/*
 * Fills a calendar day cell from a DayBean: the day number, a rounded badge colored by isWorkDay,
 * the first festival name, a selection background and a sticker icon found through LocalRepo
 * notes. Each constructor adds the inflated layout, and the child views are looked up lazily from
 * it.
 */
package com.solnevik.mooda.widget.calendar

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.noober.background.drawable.DrawableCreator
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.DayBean
import com.solnevik.mooda.beans.db.LocalRepo
import com.solnevik.mooda.utils.CalendarHelper
import com.solnevik.mooda.utils.NoteUtils
import me.simple.ktx.invisible
import me.simple.ktx.visible

@Deprecated("没用了")
class DayView : FrameLayout {

    /**
     * This field is lateinit, so reading dayBean before setData throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mDayBean: DayBean

    val dayBean: DayBean
        get() = mDayBean

    constructor(context: Context) : super(context) {
        // The lazy contentView delegate is created during class initialization, which runs before
        // this body, and inflating with attachToRoot false leaves the adding to this call.
        addView(contentView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        addView(contentView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        addView(contentView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    private val contentView by lazy {
        LayoutInflater.from(context).inflate(R.layout.layout_day_view, this, false)
    }
    private val tvDayOfMonth by lazy {
        contentView.findViewById<TextView>(R.id.tv_dayOfMonth)
    }
    private val tvFestival by lazy {
        contentView.findViewById<TextView>(R.id.tv_festival)
    }
    private val ivNote by lazy {
        contentView.findViewById<ImageView>(R.id.iv_note)
    }
    private val ivFace by lazy {
        contentView.findViewById<ImageView>(R.id.iv_faceCode)
    }


    fun setData(bean: DayBean) {
        mDayBean = bean
        tvDayOfMonth.text = bean.dayOfMonth.toString()
        if (bean.inMonth) {
            tvDayOfMonth.setTextColor(Color.parseColor("#32323E"))
        } else {
            tvDayOfMonth.setTextColor(Color.parseColor("#CACFDF"))
        }

        // This is posted so it runs after layout, when measuredHeight is known, and half the
        // height as corner radius rounds the ends fully, e.g. 40 px high gives a radius of 20.
        tvDayOfMonth.post {
            //有休息日状态
            if (bean.hasVacationsStatus() && bean.inMonth) {
                val radius = tvDayOfMonth.measuredHeight / 2F
                val builder = DrawableCreator.Builder()
                    .setCornersRadius(radius)
                // Badged days get one of two fill colors, and days without vacation status or
                // outside the month get a transparent background.
                if (bean.isWorkDay()) {
                    builder.setSolidColor(Color.parseColor("#FF8585"))
                } else {
                    builder.setSolidColor(Color.parseColor("#81D1BA"))
                }
                val drawable = builder.build()
                tvDayOfMonth.background = drawable
            } else {
                tvDayOfMonth.setBackgroundColor(Color.TRANSPARENT)
            }
        }

        val festivalList = bean.festivalList
        if (festivalList.isNullOrEmpty()) {
            tvFestival.invisible()
        } else {
            tvFestival.visible()
            // Only the first festival's V is shown.
            tvFestival.text = festivalList.first().V
        }

        //是否被选择
        isSelected(bean.isSelected)

        //是否有心情
        if (bean.diary == null) {
            ivFace.invisible()
        }

        //记录
        val userId = App.get().user!!.openId!!
        // The date string is used as the key for both LocalRepo lookups.
        val currentDate = CalendarHelper.format(CalendarHelper.yyyy_MM_dd, mDayBean.calendar)
        val currentHadSticker = LocalRepo.currentHadSticker(userId, currentDate)
        val notesByStartTime = LocalRepo.getNotesByStartTime(userId, currentDate)
        //是否绑定了贴纸
        if (!currentHadSticker || notesByStartTime.isNullOrEmpty()) {
            ivNote.invisible()
        } else {
            val note = notesByStartTime.first()
            if (!note.FaceCode.isNullOrEmpty()) {
                val resource = NoteUtils.getNoteStickerRes(note.FaceCode!!)
                ivNote.visible()
                ivNote.setImageResource(resource)
            } else {
                ivNote.invisible()
            }
        }
    }

    /**
     * This sets only the cell's background color and does not call setSelected.
     */
    fun isSelected(isSelected: Boolean) {
        if (isSelected) {
            setBackgroundColor(Color.parseColor("#FFF8EE"))
        } else {
            setBackgroundColor(Color.WHITE)
        }
    }
}
