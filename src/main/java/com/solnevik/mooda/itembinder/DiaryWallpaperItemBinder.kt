/*
 * Shows one wallpaper choice per list row. The binder inflates the row, and the holder loads the
 * cover picture, marks the background selected from the item's flag and shows the VIP badge only
 * for VIP items. A click posts a ChoiceWallpaperEvent carrying the item and records a tracking
 * event whose value is the row's adapter position. The selection is changed elsewhere and shows up
 * here only through a later bind.
 */
package com.solnevik.mooda.itembinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.MaterialBean.MaterialData
import com.solnevik.mooda.beans.event.ChoiceWallpaperEvent
import com.solnevik.mooda.ext.load
import com.solnevik.mooda.utils.TrackHelper
import me.simple.ktx.gone
import me.simple.ktx.singleClick
import me.simple.ktx.visible

/**
 * 信纸壁纸
 */
class DiaryWallpaperItemBinder : ItemViewBinder<MaterialData, DiaryWallpaperItemBinder.VH>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): VH {
        return VH(inflater.inflate(R.layout.item_diary_wallpaper, parent, false))
    }

    override fun onBindViewHolder(holder: VH, item: MaterialData) {
        holder.bind(item)

        // The listener is set again on each bind and captures this bind's item, so a recycled row
        // reports the item it was last bound to. The position is read at click time.
        holder.itemView.singleClick {
            ChoiceWallpaperEvent(item).postEvent()
            TrackHelper.onEvent("Diary.letter.[sectionIndex].C", "${holder.adapterPosition}")
        }
    }

    class VH(itemView: View): RecyclerView.ViewHolder(itemView) {

        private val ivWallpaper: ImageView

        private val wallpaperBackground: View

        private val ivVip: ImageView

        init {
            ivWallpaper = itemView.findViewById(R.id.ivWallpaper)
            wallpaperBackground = itemView.findViewById(R.id.wallpaperBackground)
            ivVip = itemView.findViewById(R.id.ivVip)
        }

        fun bind(item: MaterialData) {
            ivWallpaper.load(item.coverPicture)
            wallpaperBackground.isSelected = item.isSelected
            if (item.isVip) {
                ivVip.visible()
            } else {
                ivVip.gone()
            }
        }


    }
}
