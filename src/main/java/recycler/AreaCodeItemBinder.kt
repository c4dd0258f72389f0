/*
 * onCreateViewHolder inflates item_area_code, ViewHolder looks up the two text views once, and
 * onBindViewHolder fills them and attaches an AreaCodeItemClick built from this binder and the
 * item.
 */
package recycler

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.solnevik.mooda.R
import com.solnevik.mooda.activities.bind.AreaCodeItemClick
import com.solnevik.mooda.beans.resp.AreaCodeResult

/**
 * One country or region of the area code list: its name and "+code". A tap hands the code to
 * [listener].
 */
class AreaCodeItemBinder(
    val listener: (areaCode: String) -> Unit
) : ItemViewBinder<AreaCodeResult.Detail, AreaCodeItemBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // attachToRoot is false because RecyclerView adds the view itself. The parent is still
        // passed so that the layout params from the XML take effect.
        return ViewHolder(inflater.inflate(R.layout.item_area_code, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: AreaCodeResult.Detail) {
        holder.tvName.text = item.name
        // The "+" is added here for display only. item.code itself is shown as it comes.
        holder.tvContent.text = "+" + item.code
        // A new listener is set on every bind, so a recycled row acts for the item it currently
        // shows.
        holder.itemView.setOnClickListener(AreaCodeItemClick(this, item))
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById(R.id.tvName)
        val tvContent: TextView = itemView.findViewById(R.id.tvContent)
    }
}
