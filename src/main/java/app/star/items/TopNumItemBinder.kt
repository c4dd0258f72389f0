package app.star.items

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.item.TopNumItemBean
import f.k.a.c_2

class TopNumItemBinder : c_2() {

    class TopNumViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(R.id.tvTopNum)
    }

    override fun a(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return TopNumViewHolder(inflater.inflate(2131493071, parent, false))
    }

    /**
     * Only the text is bound. Casting throws if the holder or item is of another type.
     */
    override fun a(holder: RecyclerView.ViewHolder, item: Any) {
        val itemBinding = holder as TopNumViewHolder
        val data = item as TopNumItemBean
        itemBinding.textView.text = data.text
    }
}
