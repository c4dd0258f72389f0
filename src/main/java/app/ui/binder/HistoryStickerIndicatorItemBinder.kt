/*
 * Binds the dots of a history sticker indicator. Every dot gets the same bg_indicator drawable,
 * and only its selected flag comes from the item. A tap passes the holder's current adapter
 * position to the onItemClick callback given at construction.
 */
package app.ui.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import me.simple.ktx.singleClick
import com.drakeet.multitype.ItemViewBinder
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.item.HistoryStickerIndicatorItem

class HistoryStickerIndicatorItemBinder(val onItemClick: (Int) -> Unit) :
    ItemViewBinder<HistoryStickerIndicatorItem, HistoryStickerIndicatorItemBinder.IndicatorHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): IndicatorHolder {
        val view = inflater.inflate(R.layout.item_sticker_indicator, parent, false)
        return IndicatorHolder(view)
    }

    override fun onBindViewHolder(
        holder: IndicatorHolder,
        item: HistoryStickerIndicatorItem
    ) {
        holder.ivIndicator.setImageResource(R.drawable.bg_indicator)
        // Written on every bind so a recycled dot drops a stale selection.
        holder.ivIndicator.isSelected = item.isSelected

        holder.itemView.singleClick {
            // The position is read at tap time rather than captured at bind, so it stays correct
            // after items move. It is RecyclerView.NO_POSITION (-1) if the holder has been removed
            // from the adapter.
            onItemClick(holder.adapterPosition)
        }

    }


    class IndicatorHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivIndicator: ImageView = itemView.findViewById(R.id.ivStickerIndicator)
    }
}
