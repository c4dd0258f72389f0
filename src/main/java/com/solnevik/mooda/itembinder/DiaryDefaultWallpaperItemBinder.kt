/*
 * Binds the default entry of the diary wallpaper list. The row shows whether it is chosen through
 * the background view's selected state, never shows the VIP badge, and on tap posts a
 * ChoiceDefaultWallpaperEvent carrying the item for whichever subscriber applies the wallpaper.
 * The view holder also has bind for material wallpapers, which loads a cover picture, but this
 * binder only calls bindDefault.
 */
package com.solnevik.mooda.itembinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.MaterialBean
import com.solnevik.mooda.beans.event.ChoiceDefaultWallpaperEvent
import com.solnevik.mooda.beans.item.DiaryWallpaperDefaultItem
import com.solnevik.mooda.ext.load
import me.simple.ktx.gone
import me.simple.ktx.singleClick

class DiaryDefaultWallpaperItemBinder :
    ItemViewBinder<DiaryWallpaperDefaultItem, DiaryDefaultWallpaperItemBinder.VH>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): VH {
        val view = inflater.inflate(R.layout.item_diary_wallpaper, parent, false)
        return VH(view)
    }

    override fun onBindViewHolder(holder: VH, item: DiaryWallpaperDefaultItem) {
        holder.bindDefault(item)
        // The listener is set anew on every bind, so a recycled row always posts the item it
        // currently shows rather than one from an earlier binding.
        holder.itemView.singleClick {
            ChoiceDefaultWallpaperEvent(item).postEvent()
        }
    }

    class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivWallpaper: ImageView = itemView.findViewById(R.id.ivWallpaper)
        private val wallpaperBackground: View = itemView.findViewById(R.id.wallpaperBackground)
        private val ivVip: ImageView = itemView.findViewById(R.id.ivVip)

        /**
         * Loads the material's cover and mirrors its selection. Unlike bindDefault, it leaves the
         * VIP badge's visibility as it already is.
         */
        fun bind(item: MaterialBean.MaterialData) {
            ivWallpaper.load(item.coverPicture)
            wallpaperBackground.isSelected = item.isSelected
        }

        /**
         * No picture is loaded for the default entry. Only the selection state is set, and the VIP
         * badge is always hidden.
         */
        fun bindDefault(item: DiaryWallpaperDefaultItem) {
            wallpaperBackground.isSelected = item.isSelected
            ivVip.gone()
        }
    }
}
