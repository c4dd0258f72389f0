/*
 * Binds sticker material items to RecyclerView rows through the MultiType ItemViewBinder contract.
 * onCreateViewHolder inflates item_diary_sticker once per holder, and onBindViewHolder runs on
 * every reuse: it loads the picture URL into the sticker image and shows or hides the VIP badge
 * from the item.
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

class DiaryStickerIconItemBinder :
    ItemViewBinder<MaterialBean.MaterialData, DiaryStickerIconItemBinder.StickerHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): StickerHolder {
        val view = inflater.inflate(R.layout.item_diary_sticker, parent, false)
        return StickerHolder(view)
    }

    override fun onBindViewHolder(holder: StickerHolder, item: MaterialBean.MaterialData) {
        holder.ivSticker.load(item.picture)
        // The badge is set in both branches because holders are recycled, so a row that last
        // showed a VIP sticker must be hidden again for a free one.
        if (item.isVip) {
            holder.ivVip.visible()
        } else {
            holder.ivVip.gone()
        }

        holder.itemView.singleClick {
        }
    }

    /**
     * Looks up the two image views once, when the holder is created, so binds do not repeat
     * findViewById.
     */
    class StickerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivSticker: ImageView = itemView.findViewById(R.id.ivSticker)
        val ivVip: ImageView = itemView.findViewById(R.id.ivVip)
    }
}
