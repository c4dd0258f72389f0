/*
 * Binds the VIP page footer, whose two text links open the user agreement and the privacy terms in
 * WebActivity, each with a fixed URL and title. Views are reached through Kotlin synthetic
 * properties on itemView. The Context passed at construction is kept and used to start the
 * activity.
 */
package app.ui.binder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.drakeet.multitype.ItemViewBinder
import com.solnevik.mooda.R
import com.solnevik.mooda.activities.WebActivity
import com.solnevik.mooda.beans.VipFooterBean
import kotlinx.android.synthetic.main.item_vip_footer.view.*
import me.simple.nm.ItemViewHolder

class VipFooterBinder(val context: Context) : ItemViewBinder<VipFooterBean, ItemViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ItemViewHolder {
        val view = inflater.inflate(R.layout.item_vip_footer, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, item: VipFooterBean) {
        holder.itemView.run {
            // Listeners are set again on every bind. The bean's fields are never read, so every
            // footer behaves the same.
            tvUserAgreement.setOnClickListener {
                WebActivity.start(
                    context,
                    "http://agreement.example/agreement/?key=moodauser",
                    "用户协议"
                )
            }
            tvPrivacy.setOnClickListener {
                WebActivity.start(
                    context,
                    "http://agreement.example/agreement/?key=mooda",
                    "隐私条款"
                )
            }
        }

    }
}
