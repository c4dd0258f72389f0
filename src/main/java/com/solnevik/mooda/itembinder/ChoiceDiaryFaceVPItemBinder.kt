/*
 * Shows one page of face materials per `MainData`; the page's view is itself a RecyclerView laid
 * out as a three-column grid. Each bind builds a new `MultiTypeAdapter` over the page's
 * `materialData` and hands every cell to `ChoiceDiaryFaceItemBinder`.
 */
package com.solnevik.mooda.itembinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.drakeet.multitype.MultiTypeAdapter
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.MaterialBean.MainData
import com.solnevik.mooda.beans.MaterialBean.MaterialData

/***
 * 心情素材VP Item
 */
class ChoiceDiaryFaceVPItemBinder : ItemViewBinder<MainData, ChoiceDiaryFaceVPItemBinder.VH>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): VH {
        val itemView =
            inflater.inflate(R.layout.item_recycler_view, parent, false)
        return VH(itemView).apply {
            // The grid is set once per holder and kept across rebinds; only the adapter changes
            // per page.
            recyclerView.layoutManager = GridLayoutManager(parent.context, 3)
        }
    }

    override fun onBindViewHolder(holder: VH, item: MainData) {
        val faceDatas = item.materialData
        // The adapter is cleared for a null or empty material list.
        if (faceDatas == null || faceDatas.isEmpty()) {
            holder.recyclerView.adapter = null
            return
        }
        // Each bind creates a fresh adapter rather than reusing one, so a recycled page shows only
        // the new item's list.
        val adapter =
            MultiTypeAdapter(item.materialData).apply {
                register(
                    MaterialData::class,
                    ChoiceDiaryFaceItemBinder()
                )
            }
        holder.recyclerView.adapter = adapter
    }

    inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The cast requires the root of `item_recycler_view` to be a RecyclerView; any other root
         * throws ClassCastException when the holder is created.
         */
        val recyclerView = itemView as RecyclerView
    }
}
