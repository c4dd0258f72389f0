package app.ui.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import me.simple.ktx.gone
import me.simple.ktx.singleClick
import com.drakeet.multitype.ItemViewBinder
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.item.DiaryWallpaperDefaultItem

/**
 * Binds a default wallpaper tile. Its VIP icon is always hidden.
 */
class DiaryWallpaperItemBinder : ItemViewBinder<DiaryWallpaperDefaultItem, DiaryWallpaperItemBinder.DiaryWallpaperViewHolder>() {


    class DiaryWallpaperViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val wallpaperView: ImageView = itemView.findViewById(R.id.wallpaperView)
        val selectedView: View = itemView.findViewById(R.id.selectedView)
        val ivVip = itemView.findViewById<ImageView>(R.id.vipIcon)

    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): DiaryWallpaperViewHolder {
        val view = inflater.inflate(R.layout.item_diary_wallpaper, parent, false)
        return DiaryWallpaperViewHolder(view)
    }

    override fun onBindViewHolder(holder: DiaryWallpaperViewHolder, item: DiaryWallpaperDefaultItem) {
        // selectedView's selected state follows item.isSelected on every bind.
        holder.selectedView.isSelected = item.isSelected
        // Tapping only sets isSelected on the item. The view itself is not rebound here, so the
        // change appears on the next bind.
        holder.ivVip.gone()
        //点击
        holder.itemView.singleClick { item.isSelected = true }
    }
}
