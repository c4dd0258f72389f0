/*
 * Binds sticker cover tiles. Each row's selected state mirrors item.isSelected, and the cover
 * picture of the wrapped material loads into the image. A tap hands the wrapper to the constructor
 * callback.
 */
package app.ui.binder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.solnevik.mooda.ext.load
import me.simple.nm.ItemViewHolder
import com.drakeet.multitype.ItemViewBinder
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.StickerWrapper

class StickerBinder(private val onItemClick:(StickerWrapper)->Unit) :
    ItemViewBinder<StickerWrapper, RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return ItemViewHolder(inflater.inflate(R.layout.item_sticker, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: StickerWrapper) {
        holder as ItemViewHolder
        // Set on the root view, which also passes the selected state down to its child views.
        holder.itemView.isSelected = item.isSelected
        holder.itemView.findViewById<ImageView>(R.id.iv_sticker)
            .load(item.material.coverPicture)
        holder.itemView.setOnClickListener {
            onItemClick.invoke(item)
        }
    }
}
