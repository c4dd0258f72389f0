/*
 * Shows each MainData as a nested three-column grid of its MaterialData entries, and each entry is
 * drawn by ChoiceFaceBinder. The holder's item view is itself the RecyclerView, so
 * item_recycler_view must have a RecyclerView as its root or the cast in MaterialListHolder fails.
 * The layout manager is set once per holder at creation, while a new adapter is built on every
 * bind.
 */
package app.ui.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.solnevik.mooda.R
import com.solnevik.mooda.beans.MaterialBean

import com.drakeet.multitype.ItemViewBinder
import com.drakeet.multitype.MultiTypeAdapter

class MaterialListBinder() : ItemViewBinder<MaterialBean.MainData, RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, viewGroup: ViewGroup): RecyclerView.ViewHolder {
        val itemView = inflater.inflate(R.layout.item_recycler_view, viewGroup, false)
        return MaterialListHolder(itemView).apply {
            val context = viewGroup.context
            // 3 is the number of columns in the inner grid.
            recyclerView.layoutManager = GridLayoutManager(context, 3)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: MaterialBean.MainData) {
        val h = holder as MaterialListHolder
        // Null or empty materialData clears the holder's current adapter.
        if (!item.materialData.isNullOrEmpty()) {
            // Each bind creates and registers a fresh adapter over the item's list, so the inner
            // grid is rebuilt from scratch whenever the outer row is rebound.
            val newAdapter = MultiTypeAdapter(item.materialData)
            newAdapter.apply {
                register(MaterialBean.MaterialData::class, ChoiceFaceBinder())
            }
            h.recyclerView.adapter = newAdapter
        } else {
            h.recyclerView.adapter = null
        }
    }

    inner class MaterialListHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val recyclerView = itemView as RecyclerView
    }
}
