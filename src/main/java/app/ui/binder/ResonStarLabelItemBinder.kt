/*
 * Binds star label tiles laid out five per row. The holder keeps two image views, one loaded with
 * the normal picture and one with the selected picture, and shows exactly one of them. Tile width
 * is computed once per created holder from the parent RecyclerView's width. A tap passes the item,
 * its position and the holder to the callback, which can then call setSelectedState directly.
 */
package app.ui.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import me.simple.ktx.singleClick
import me.simple.ktx.gone
import me.simple.ktx.visible
import com.solnevik.mooda.ext.load
import com.drakeet.multitype.ItemViewBinder
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.resp.StarLabelBean
import me.jessyan.autosize.utils.AutoSizeUtils

class ResonStarLabelItemBinder(val onItemClick:(StarLabelBean,Int,ResonStarLabelItemBinder.LabelHolder)->Unit)
    :ItemViewBinder<StarLabelBean, RecyclerView.ViewHolder>(){
    class LabelHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        /**
         * Both images are looked up once per holder; the !! makes a layout that lacks either id
         * fail as soon as the holder is created.
         */
        val label1 = itemView.findViewById<ImageView>(R.id.ivLabel1)!!
        val label2 = itemView.findViewById<ImageView>(R.id.ivLabel2)!!
        /**
         * Switches which preloaded image is visible without reloading either picture.
         */
        fun setSelectedState(isSelected: Boolean) {
            if (isSelected){
                label1.gone()
                label2.visible()
            }else{
                label1.visible()
                label2.gone()
            }
        }

    }
    override fun onCreateViewHolder(inflater: LayoutInflater, group: ViewGroup): RecyclerView.ViewHolder {
        val itemView = inflater.inflate(R.layout.item_star_label, group, false)
        // The parent passed in must be the RecyclerView itself, or this cast throws.
        val parent = group as RecyclerView
        // Read when the holder is created, so a later change in count does not resize existing
        // holders.
        val itemCount = parent.adapter?.itemCount
        val dividerSize = 5
        val spaceInDP = 4
        // Five labels per row; spacing is subtracted unless there are exactly 10 items
        val recyclerWidth = parent.width - parent.paddingStart - parent.paddingEnd
        // With a 1000 px content width and exactly 10 items, each tile is 200 px wide. With any
        // other count, or no adapter, it is 200 px minus 4 dp in pixels, for example 192 when 4 dp
        // converts to 8 px.
        val imgSize = if (itemCount != null && itemCount == 10) {
            recyclerWidth / dividerSize
        } else {
            recyclerWidth / dividerSize -
                    (AutoSizeUtils.dp2px(parent.context,  spaceInDP.toFloat()))
        }
        // Only the width is overridden; the height keeps the value from the inflated layout.
        itemView.layoutParams.width=imgSize
        return LabelHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: StarLabelBean) {
        holder as LabelHolder
        holder.label1.load(item.picture)
        holder.label2.load(item.selectedPicture)
        holder.setSelectedState(item.isSelected)
        holder.itemView.singleClick { onItemClick(item, holder.adapterPosition, holder) }
    }
}
