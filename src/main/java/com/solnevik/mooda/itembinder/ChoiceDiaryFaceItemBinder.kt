/*
 * Shows one face material as a grid cell: its name, its picture and a VIP badge. The picture comes
 * from `gifPicture` through `loadGif` or from `picture` through `loadStatic`, picked by
 * `ChoiceDiaryMoodActivity.gifEnabled`. A tap on the cell posts a `ChoiceDiaryFaceEvent` carrying
 * the item on the default EventBus.
 */
package com.solnevik.mooda.itembinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.solnevik.mooda.R
import com.solnevik.mooda.activities.ChoiceDiaryMoodActivity
import com.solnevik.mooda.beans.MaterialBean.MaterialData
import com.solnevik.mooda.beans.event.ChoiceDiaryFaceEvent
import com.solnevik.mooda.ext.loadGif
import com.solnevik.mooda.ext.loadStatic
import me.simple.ktx.invisible
import me.simple.ktx.singleClick
import me.simple.ktx.visible
import org.greenrobot.eventbus.EventBus

class ChoiceDiaryFaceItemBinder : ItemViewBinder<MaterialData, ChoiceDiaryFaceItemBinder.VH>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): VH {
        val itemView =
            inflater.inflate(R.layout.item_choice_diary_face, parent, false)
        return VH(itemView)
    }

    override fun onBindViewHolder(holder: VH, item: MaterialData) {
        holder.bind(item)
        // The listener is set again on every bind, so a recycled cell posts the item it now shows
        // and not the one it was first bound to.
        holder.itemView.singleClick {
            EventBus.getDefault().post(ChoiceDiaryFaceEvent(item))
        }
    }


    inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivFace: ImageView = itemView.findViewById(R.id.ivFace)
        private val tvFace: TextView = itemView.findViewById(R.id.tvFace)
        private val ivFaceIsVip: ImageView = itemView.findViewById(R.id.ivFaceIsVip)

        fun bind(item: MaterialData) {
            tvFace.text = item.name
            // The flag is read at bind time, so changing it affects only cells bound after the
            // change.
            if (ChoiceDiaryMoodActivity.gifEnabled) {
                // Both loaders post to the view before starting Glide, and `loadGif` drops the
                // load when the hosting activity is finishing or destroyed.
                ivFace.loadGif(item.gifPicture)
            } else {
                ivFace.loadStatic(item.picture)
            }
            // Both branches set the badge, so a recycled cell never keeps the previous item's VIP
            // state.
            if (item.isVip) ivFaceIsVip.visible() else ivFaceIsVip.invisible()
        }
    }
}
