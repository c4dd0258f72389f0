package app.ui.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import me.simple.ktx.gone
import me.simple.ktx.singleClick
import me.simple.ktx.visible
import com.solnevik.mooda.ext.load
import com.drakeet.multitype.ItemViewBinder
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.MaterialBean

/**
 * Shows a wallpaper cover with a selection state and a VIP badge.
 */
class DiaryWallpaperItemBinder :
    ItemViewBinder<MaterialBean.MaterialData, DiaryWallpaperItemBinder.WallpaperHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): WallpaperHolder {
        val view = inflater.inflate(R.layout.item_diary_wallpaper, parent, false)
        return WallpaperHolder(view)
    }

    override fun onBindViewHolder(holder: WallpaperHolder, item: MaterialBean.MaterialData) {
        holder.ivWallpaper.load(
            item.coverPicture
        )
        // Drives any state-based drawable on this view; set on every bind so recycling cannot
        // carry over another item's selection.
        holder.viewSelected.isSelected = item.isSelected
        // Both branches set visibility so recycled rows match their current item.
        if (item.isVip) {
            holder.ivVip.visible()
        } else {
            holder.ivVip.gone()
        }

        holder.itemView.singleClick {
        }
    }


    class WallpaperHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivWallpaper: ImageView = itemView.findViewById(R.id.ivWallpaper)
        val viewSelected: View = itemView.findViewById(R.id.viewSelected)
        val ivVip: ImageView = itemView.findViewById(R.id.ivVip)
    }
}
