/*
 * Binds a StarLabelBean as a single selectable text label. The label shows the bean's name and
 * marks selection in two ways: the view's selected state and the text color. Taps pass the bean to
 * onItemClick. The binder never flips isSelected, so the caller must update the bean and rebind it
 * for the label's look to change.
 */
package app.ui.binder

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.solnevik.mooda.R
import com.solnevik.mooda.beans.resp.StarLabelBean

import me.simple.ktx.singleClick

import com.drakeet.multitype.ItemViewBinder

class StarLabelBinder2(
    val onItemClick: (bean: StarLabelBean) -> Unit
) : ItemViewBinder<StarLabelBean, RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup
    ): RecyclerView.ViewHolder {
        val itemView = layoutInflater.inflate(R.layout.item_star_label3, viewGroup, false)
        return StarLabelHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: StarLabelBean) {
        // The cast assumes a StarLabelHolder; any other holder type throws ClassCastException here.
        val h = holder as StarLabelHolder
        h.tvLabel.text = item.name
        // Setting the view's selected state lets any selected-state drawable or color in the
        // layout follow the bean as well.
        h.tvLabel.isSelected = item.isSelected
        if (item.isSelected) {
            // Both branches set a color, so a recycled label never keeps the previous bean's
            // color.
            h.tvLabel.setTextColor(Color.parseColor("#AA8FEE"))
        } else {
            h.tvLabel.setTextColor(Color.parseColor("#D2D3DA"))
        }
        h.itemView.singleClick {
            onItemClick(item)
        }
    }

    /**
     * This class is nested, not inner, because it needs nothing from the binder; it finds the
     * label view once, when the holder is created.
     */
    class StarLabelHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvLabel: TextView = itemView.findViewById(R.id.tvLabel)
    }
}
