/*
 * Binds a StarSettingItemBean into an option row that shows its text. A check icon and a stronger
 * text colour mark the selected option. Taps go to onItemClick, so the caller keeps the selection
 * state and rebinds.
 */
package app.star.items

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import me.simple.ktx.gone
import me.simple.ktx.singleClick
import me.simple.ktx.visible
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.item.StarSettingItemBean
import com.drakeet.multitype.ItemViewBinder

class StarSettingItemBinder(val onItemClick: (StarSettingItemBean) -> Unit) :
    ItemViewBinder<StarSettingItemBean, RecyclerView.ViewHolder>() {

    class StarSettingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(R.id.tvItem)
        val selectedIcon: ImageView = itemView.findViewById(R.id.ivSelected)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return StarSettingViewHolder(inflater.inflate(2131493067, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: StarSettingItemBean) {
        val itemBinding = holder as StarSettingViewHolder
        itemBinding.textView.text = item.text
        // Both colours use the same RGB value in #AARRGGBB form. Alpha FF makes the selected text
        // opaque, while alpha 66 (102 of 255, about 40%) dims the others. Both branches set the
        // icon and the colour, so recycled rows drop their old state.
        if (item.isSelected) {
            itemBinding.selectedIcon.visible()
            itemBinding.textView.setTextColor(Color.parseColor("#FF6B572B"))
        } else {
            itemBinding.selectedIcon.gone()
            itemBinding.textView.setTextColor(Color.parseColor("#666B572B"))
        }
        itemBinding.itemView.singleClick {
            onItemClick(item)
        }
    }
}
