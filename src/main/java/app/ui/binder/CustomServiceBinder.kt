/*
 * Binds service entries in a multitype RecyclerView list. Each row inflates the service layout,
 * and Glide loads the entry's picture URL into its image. A tap anywhere on the row passes the
 * entry to the callback given to the constructor.
 */
package app.ui.binder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import me.simple.nm.ItemViewHolder
import com.bumptech.glide.Glide
import com.drakeet.multitype.ItemViewBinder
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.CustomServiceBean

class CustomServiceBinder(
    private var onItemClick:(CustomServiceBean)->Unit)
    :ItemViewBinder<CustomServiceBean, RecyclerView.ViewHolder>(){
        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
            return ItemViewHolder(inflater.inflate(R.layout.item_service, parent, false))
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: CustomServiceBean) {
            holder as ItemViewHolder
        // The listener is replaced on every bind, so a recycled row reports the item it shows now
        // and not the one it first held.
        holder.itemView.setOnClickListener {
            onItemClick.invoke(item)
        }
            holder.itemView.apply {
                // Glide is scoped to the image view itself, so the request follows that view's
                // lifecycle, and a later load into the same view replaces the earlier one.
                Glide.with(findViewById<ImageView>(R.id.iv_service)).load(item.PictureUrl)
                    .into(findViewById<ImageView>(R.id.iv_service))
            }
        }

}
