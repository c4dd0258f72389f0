/*
 * Binds system message rows: title, description, a read or unread status background, and a "new"
 * badge, with taps forwarded to the onItemClick callback. Read and new state are not stored on the
 * bean. They are looked up on every bind in string sets from AppConfig.spConfig, keyed by the
 * message id as text.
 */
package app.ui.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import me.simple.ktx.gone
import me.simple.ktx.singleClick
import me.simple.ktx.visible
import com.drakeet.multitype.ItemViewBinder
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.SystemMsgBean
import app.config.AppConfig

class SystemMsgItemBinder(val onItemClick: (SystemMsgBean) -> Unit) :
    ItemViewBinder<SystemMsgBean, SystemMsgItemBinder.SystemMsgHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SystemMsgHolder {
        val view = inflater.inflate(R.layout.item_system_msg, parent, false)
        return SystemMsgHolder(view)
    }

    override fun onBindViewHolder(
        holder: SystemMsgHolder,
        item: SystemMsgBean
    ) {
        // The listener is replaced on each bind, so it captures this item and not one from an
        // earlier use of the holder.
        holder.itemView.singleClick {
            onItemClick(item)
        }
        holder.tvTitle.text = item.title
        holder.tvDescribe.text = item.describe
        // The id is turned into a string before the lookup, so id 42 matches only the entry "42".
        // An id that is absent from already_read_system_msg gets the unread background.
        if (AppConfig.spConfig.getStringSet("already_read_system_msg").contains("${item.id}")) {
            holder.viewStatus.setBackgroundResource(R.drawable.bg_msg_read_status)
        } else {
            holder.viewStatus.setBackgroundResource(R.drawable.bg_msg_unread_status)
        }
        // The badge is hidden when the id is in newest_id and shown otherwise. For example, id 7
        // present in the set gives a gone badge.
        if (AppConfig.spConfig.getStringSet("newest_id").contains("${item.id}")) {
            holder.ivNew.gone()
        } else {
            holder.ivNew.visible()
        }
    }

    class SystemMsgHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivNew: ImageView = itemView.findViewById(R.id.ivNew)
        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        val tvDescribe: TextView = itemView.findViewById(R.id.tvDescribe)
        val viewStatus: View = itemView.findViewById(R.id.viewStatus)
    }
}
