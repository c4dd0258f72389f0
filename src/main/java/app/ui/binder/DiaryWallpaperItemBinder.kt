/*
 * Binds wallpaper tiles where one binder instance serves two item types, chosen at runtime in
 * onBindViewHolder. Material items get a loaded cover, a selection flag and a VIP badge, and a tap
 * posts ChoiceWallpaperEvent. Default items get only a selection flag and a hidden badge, and a
 * tap posts ChoiceDefaultWallpaperEvent. Selection leaves the tile only through these events; the
 * binder reads item.isSelected but never writes it.
 */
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
import com.solnevik.mooda.beans.event.ChoiceDefaultWallpaperEvent
import com.solnevik.mooda.beans.event.ChoiceWallpaperEvent
import com.solnevik.mooda.beans.item.DiaryWallpaperDefaultItem

/**
 * Shows a wallpaper cover with a selection state and a VIP badge. The same binder also binds the
 * default wallpaper tile (DiaryWallpaperDefaultItem), whose VIP icon is always hidden.
 */
class DiaryWallpaperItemBinder<T : Any> :
    ItemViewBinder<T, DiaryWallpaperItemBinder.WallpaperHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): WallpaperHolder {
        val view = inflater.inflate(R.layout.item_diary_wallpaper, parent, false)
        return WallpaperHolder(view)
    }

    override fun onBindViewHolder(holder: WallpaperHolder, item: T) {
        // The match is on the runtime type because T is erased; an item of any other type matches
        // no branch and the holder is left untouched.
        when (item) {
            is MaterialBean.MaterialData -> bindMaterial(holder, item)
            is DiaryWallpaperDefaultItem -> bindDefault(holder, item)
        }
    }

    private fun bindMaterial(holder: WallpaperHolder, item: MaterialBean.MaterialData) {
        holder.ivWallpaper.load(
            item.coverPicture
        )
        // Written on every bind, not only when true, so a recycled tile does not keep the previous
        // item's selection.
        holder.viewSelected.isSelected = item.isSelected
        if (item.isVip) {
            holder.ivVip.visible()
        } else {
            holder.ivVip.gone()
        }

        // The event carries the whole item, so whoever receives it knows which material was
        // tapped.
        holder.itemView.singleClick {
            ChoiceWallpaperEvent(item).postEvent()
        }
    }

    /**
     * This path writes to the holder's second set of views (selectedView, vipIcon), not the ones
     * bindMaterial uses, and loads no image.
     */
    private fun bindDefault(holder: WallpaperHolder, item: DiaryWallpaperDefaultItem) {
        holder.selectedView.isSelected = item.isSelected
        // A tap posts the item; the wallpaper panel selects it alone and rebinds the tiles.
        holder.vipIcon.gone()
        //点击
        holder.itemView.singleClick { ChoiceDefaultWallpaperEvent(item).postEvent() }
    }


    /**
     * Six views are looked up once per holder. They form two parallel sets, one for each bind
     * path.
     */
    class WallpaperHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivWallpaper: ImageView = itemView.findViewById(R.id.ivWallpaper)
        val viewSelected: View = itemView.findViewById(R.id.viewSelected)
        val ivVip: ImageView = itemView.findViewById(R.id.ivVip)
        val wallpaperView: ImageView = itemView.findViewById(R.id.wallpaperView)
        val selectedView: View = itemView.findViewById(R.id.selectedView)
        val vipIcon: ImageView = itemView.findViewById(R.id.vipIcon)
    }
}
