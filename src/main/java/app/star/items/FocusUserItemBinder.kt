/*
 * Fills a list row for one user from a FocusUserBean.DetailsData in a MultiType list.
 * onCreateViewHolder inflates the row and FocusUserViewHolder looks up its child views once;
 * onBindViewHolder then writes the item's values into them on every bind. The follow button is
 * hidden for the signed-in user. The description counts days from createTime, and the button is
 * styled from isFocus. Taps on the row and on the button go back to the two constructor lambdas
 * with the bound item, and the binder keeps no state beyond those lambdas.
 */
package app.star.items

import android.graphics.Color
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isInvisible
import androidx.recyclerview.widget.RecyclerView
import me.simple.ktx.dp
import me.simple.ktx.gone
import me.simple.ktx.singleClick
import me.simple.ktx.visible
import com.solnevik.mooda.ext.load
import com.drakeet.multitype.ItemViewBinder
import com.noober.background.drawable.DrawableCreator
import com.solnevik.mooda.utils.SpanBuilder
import com.solnevik.mooda.R
import app.ads.UserSession
import app.ads.daysBetween
import app.ads.parseWithDefaultFormats
import app.ads.todayMidnight
import com.solnevik.mooda.beans.resp.FocusUserBean
import com.solnevik.mooda.widget.rv.BadgeView
import com.solnevik.mooda.widget.textview.LevelTextView

class FocusUserItemBinder(
    val onItemClick: (user: FocusUserBean.DetailsData) -> Unit,
    val onFocusClick: (user: FocusUserBean.DetailsData) -> Unit
) : ItemViewBinder<FocusUserBean.DetailsData, RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: FocusUserBean.DetailsData) {
        // The cast expects a holder made by this binder's onCreateViewHolder; any other holder
        // type throws ClassCastException here.
        holder as FocusUserViewHolder


        // 自己看不到关注按钮
        if (UserSession.getCurrentUserId() == item.userId) {
            // Both branches set visibility, so a recycled row never keeps the previous user's
            // button state.
            holder.focusButton.gone()
        } else {
            holder.focusButton.visible()
        }

        holder.nickName.text = item.nickName

        holder.avatar.load(item.headImgUrl)

        // When userExtraData is null, the level and badge views are hidden, so none of an earlier bind shows.
        listOf(holder.levelView, holder.badgeView).forEach { it.isInvisible = item.userExtraData == null }
        item.userExtraData?.let {
            holder.levelView.setUser(it)
            holder.badgeView.setUser(it)
        }

        // The middle span is daysBetween(parsed createTime, todayMidnight()) as text. If that
        // returns 12, the row reads "Ta和毛滚滚一共渡过了12天", with only "12" in yellow.
        item.createTime?.let {
            if (it.isNotEmpty()) {
                val grayColor = Color.parseColor("#999999")
                val yellowColor = Color.parseColor("#FFCE5C")
                holder.desc.text = SpanBuilder()
                    .append("Ta和毛滚滚一共渡过了", ForegroundColorSpan(grayColor))
                    .append(daysBetween(parseWithDefaultFormats(it), todayMidnight()).toString(),
                        ForegroundColorSpan(yellowColor))
                    .append("天", ForegroundColorSpan(grayColor))
            }
        }

        // One builder carries the 14dp corner radius for both branches. Each branch sets only the
        // fill colour and builds a new drawable. Only isFocus exactly true gives the followed
        // style, so null or false falls to the "关注" style.
        DrawableCreator.Builder().setCornersRadius(14f.dp).also { builder ->
            if (item.isFocus == true) {
                holder.focusButton.text = "已关注"
                holder.focusButton.setTextColor(Color.WHITE)
                builder.setSolidColor(Color.parseColor("#D5CDDE"))
                    .build()
                    .also { background -> holder.focusButton.background = background }
            } else {
                holder.focusButton.text = "关注"
                holder.focusButton.setTextColor(Color.parseColor("#A5785C"))
                builder.setSolidColor(Color.parseColor("#FFDF91"))
                    .build()
                    .also { background -> holder.focusButton.background = background }
            }
        }

        // Listeners are set again on every bind, so they capture this item rather than one from an
        // earlier bind of the same recycled view.
        holder.itemView.singleClick { onItemClick(item) }
        holder.focusButton.singleClick { onFocusClick(item) }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.list_item_focus_user_item, parent, false)
        return FocusUserViewHolder(view)
    }

    /**
     * Child views are found once when the holder is created and reused on each later bind of that
     * row.
     */
    class FocusUserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar: ImageView = itemView.findViewById(R.id.avatarView)
        val nickName: TextView = itemView.findViewById(R.id.tvNickName)
        val levelView: LevelTextView = itemView.findViewById(R.id.levelView)
        val badgeView: BadgeView = itemView.findViewById(R.id.badgeView)
        val desc: TextView = itemView.findViewById(R.id.tvDesc)
        val focusButton: TextView = itemView.findViewById(R.id.btnFocus)
    }
}
