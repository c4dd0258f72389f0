/*
 * Shows local images in a grid, each cell holding a Glide-loaded picture from item.path and a
 * checkbox for selection. A tap hands the adapter position and the item to the onItemClick
 * callback from the constructor. The binder never changes isSelected itself, so the caller has to
 * update the item and rebind it for the checkbox to follow.
 */
package app.ui.binder

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox

import androidx.recyclerview.widget.RecyclerView

import com.solnevik.mooda.R
import com.solnevik.mooda.beans.LocalImageBean

import com.drakeet.multitype.ItemViewBinder

import me.simple.nm.ItemViewHolder

import me.simple.nm.views.SquareImageView

/**
 * 本地图片列表
 */
class ChoiceImageBinder(
    var context: Activity,
    var onItemClick: (position: Int, item: LocalImageBean) -> Unit
) : ItemViewBinder<LocalImageBean, RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, viewGroup: ViewGroup): RecyclerView.ViewHolder {
        val itemView = inflater.inflate(R.layout.item_choice_image, viewGroup, false)
        return ItemViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: LocalImageBean) {
        val h = holder as ItemViewHolder
        val view = h.itemView
        view.setOnClickListener {
            // adapterPosition is read when the click happens, not when the row is bound, so it
            // reflects moves since binding. It can be RecyclerView.NO_POSITION (-1) while the
            // holder is being removed.
            onItemClick(h.adapterPosition, item)
        }
        // Glide replaces any earlier load into the same ImageView, so fast recycling does not
        // leave another row's picture in the cell.
        com.bumptech.glide.Glide.with(view.context).load(item.path).into(view.findViewById<SquareImageView>(R.id.iv_clover))
        // The checkbox mirrors item.isSelected on each bind, so selection survives recycling.
        view.findViewById<CheckBox>(R.id.cb_checked).isChecked = item.isSelected
    }
}
