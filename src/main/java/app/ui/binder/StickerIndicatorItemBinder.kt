/*
 * Binds one tab of a sticker category strip: it loads the cover, copies isSelected onto the cover
 * view and shows a badge for new categories. A tap reports only the adapter position, so the
 * caller must look up the item and change the selection itself.
 */
package app.ui.binder

import android.view.LayoutInflater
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
import android.view.View

class StickerIndicatorItemBinder(
    private val onItemClick: (position: Int) -> Unit
) :
    ItemViewBinder<MaterialBean.MainData, StickerIndicatorItemBinder.StickerIndicatorViewHolder>() {
    class StickerIndicatorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val coverView: ImageView = itemView.findViewById(R.id.coverView)
        val newBadgeView: ImageView = itemView.findViewById(R.id.newBadgeView)
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): StickerIndicatorViewHolder {
        val view = inflater.inflate(R.layout.item_sticker_indicator, parent, false)
        return StickerIndicatorViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: StickerIndicatorViewHolder,
        item: MaterialBean.MainData,
    ) {
        //图片
        holder.coverView.load(item.coverPicture)

        // Set on every bind, so a recycled tab never keeps another tab's selected look.
        holder.coverView.isSelected = item.isSelected
        //是否显示
        if (item.isNew) {
            // Both branches set visibility, so a badge from a recycled row never lingers.
            holder.newBadgeView.visible()
        } else {
            holder.newBadgeView.gone()
        }
        //点击
        holder.itemView.singleClick { onItemClick(getPosition(holder)) }
    }
}
