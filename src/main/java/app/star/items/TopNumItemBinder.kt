/*
 * Shows a TopNumItemBean's text in a row with a single TextView. The binder holds no state and
 * sets no click handling.
 */
package app.star.items

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.item.TopNumItemBean
import com.drakeet.multitype.ItemViewBinder

class TopNumItemBinder : ItemViewBinder<TopNumItemBean, RecyclerView.ViewHolder>() {

    /**
     * The TextView is found once, when the holder is created, and reused on every bind.
     */
    class TopNumViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(R.id.tvTopNum)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return TopNumViewHolder(inflater.inflate(2131493071, parent, false))
    }

    /**
     * Only the text is bound. Casting throws if the holder is of another type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: TopNumItemBean) {
        val itemBinding = holder as TopNumViewHolder
        itemBinding.textView.text = item.text
    }
}
