/*
 * Renders a diary entry as a photo-wall grid cell. The first image path found in the entry's
 * Content becomes the cover, and the Time string is parsed and reformatted as a year-month-day
 * date. The mood image is loaded from getFaceExtras, and taps hand the whole DiaryEntity to
 * onItemClick.
 */
package com.solnevik.mooda.itembinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.solnevik.mooda.R
import com.solnevik.mooda.beans.db.DiaryEntity

import me.simple.ktx.click
import com.solnevik.mooda.ext.load
import com.solnevik.mooda.ext.loadFaceExtra
import com.drakeet.multitype.ItemViewBinder

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.regex.Pattern
import app.ads.parseWithDefaultFormats

/**
 * 日记照片墙列表项
 */
class PhotoWallGridItemBinder(val onItemClick: (DiaryEntity) -> Unit) : ItemViewBinder<DiaryEntity, RecyclerView.ViewHolder>() {
    /**
     * One formatter instance is shared by every bind of this binder and uses the device's default
     * locale.
     */
    val dateFormat = SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault())

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return VH(inflater.inflate(R.layout.item_photo_wall_grid, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: DiaryEntity) {
        holder as VH
        // first image source in the diary content is used as the cover
        val m = Pattern.compile("img src\\s*=\\s*\"(.+?)\"").matcher(item.Content)
        m.find()
        val path = m.group(1)
        holder.ivCover.load(path)
        val date = parseWithDefaultFormats(item.Time)
        holder.tvDate.text = dateFormat.format(date.time)
        holder.ivMood.loadFaceExtra(item.getFaceExtras())

        holder.itemView.click {
            onItemClick(item)
        }
    }

    inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivCover by lazy { itemView.findViewById<ImageView>(R.id.ivCover) }
        val tvDate by lazy { itemView.findViewById<TextView>(R.id.tvDate) }
        val ivMood by lazy { itemView.findViewById<ImageView>(R.id.ivMood) }
    }

}
