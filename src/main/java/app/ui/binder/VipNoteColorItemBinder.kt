/*
 * Binds one note color swatch: the VIP flag comes from the property code, the background is built
 * by NoteStyles, and a tap hands the item to onItemClick.
 */
package app.ui.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.ads.NoteStyles
import me.simple.ktx.dp
import com.drakeet.multitype.ItemViewBinder
import me.simple.nm.ItemViewHolder
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.VipNoteColorItemBean

class VipNoteColorItemBinder(private val onItemClick: (bean: VipNoteColorItemBean) -> Unit) : ItemViewBinder<VipNoteColorItemBean, RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_vip_note_color, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: VipNoteColorItemBean) {
        holder as ItemViewHolder
        // The code is parsed as an integer, and 9 or above shows the flag: "12" shows it, "8"
        // hides it. A non-numeric code makes parseInt throw NumberFormatException.
        holder.itemView.findViewById<ImageView>(R.id.ivVipFlag).setVisibility(if (Integer.parseInt(item.propertyBean.code) >= 9) View.VISIBLE else View.GONE)
        // The background is built from 8dp and the property's color, stroke color and streak
        // resources.
        holder.itemView.findViewById<View>(R.id.viewNoteColor)
            .setBackground(
                NoteStyles
                    .createBackground(8f.dp.toFloat(), item.propertyBean.colorResId, item.propertyBean.strokeColorResId, item.propertyBean.streakResId)
            )

        holder.itemView.setOnClickListener {
            onItemClick.invoke(item)
        }
    }
}
