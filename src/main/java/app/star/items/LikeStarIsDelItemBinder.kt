/*
 * Fills a list row for a LikeStarsBean.DetailsData whose star has been taken back. The row shows
 * the poster's avatar, name, level and badge (only when userExtraData is present), the create
 * time, and a fixed notice that does not read from the item. onCreateViewHolder builds
 * LikeStarViewHolder, and onBindViewHolder resets each view it sets on every bind. Only the more
 * button reports taps, through onMoreClick.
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
import me.simple.ktx.singleClick
import com.solnevik.mooda.utils.SpanBuilder
import com.drakeet.multitype.ItemViewBinder
import com.solnevik.mooda.R
import app.ads.formatForDisplay
import com.solnevik.mooda.beans.resp.LikeStarsBean
import com.solnevik.mooda.widget.AvatarView
import com.solnevik.mooda.widget.rv.BadgeView
import com.solnevik.mooda.widget.textview.LevelTextView

/**
 * userId reaches AvatarView.bindData as otherUserId for every row bound by this instance.
 */
class LikeStarIsDelItemBinder(
    private val userId: Long?,
    val onMoreClick: (itemBean: LikeStarsBean.DetailsData) -> Unit
) : ItemViewBinder<LikeStarsBean.DetailsData, RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: LikeStarsBean.DetailsData) {
        // The holder must come from this binder's onCreateViewHolder, or the cast throws
        // ClassCastException.
        holder as LikeStarViewHolder


        // With a null userExtraData, avatar, nickname, level and badge are hidden, so a recycled row shows none of the previous row's.
        listOf(holder.avatar, holder.nickName, holder.levelView, holder.badgeView).forEach { it.isInvisible = item.userExtraData == null }
        item.userExtraData?.let {
            holder.avatar.bindData(
                headimgurl = item.headImgUrl,
                userExtraData = it,
                otherUserId = userId
            )
            holder.nickName.text = item.nickName
            holder.levelView.setUser(it)
            holder.badgeView.setUser(it)
        }

        // Clearing first means a recycled row drops the earlier item's time.
        holder.createTime.text = ""
        item.createTime?.let {
            // A null or empty createTime leaves the text cleared.
            if (it.isNotEmpty()) {
                holder.createTime.text =  String.format("投递于%s", formatForDisplay(it))
            }
        }

        // The notice is the same for every item: grey #3A3A3A for the apology, then purple #856FBB
        // for the thanks.
        holder.deleteNotice.text = with(SpanBuilder()) {
            append("抱歉，这颗小星星被主人收回了，",
                ForegroundColorSpan(Color.parseColor("#3A3A3A")))
            append("感谢你的守护", ForegroundColorSpan(Color.parseColor("#856FBB")))
        }

        // The row itself gets no click listener in this binder; only the more button reports taps.
        holder.moreButton.singleClick { onMoreClick(item) }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.fragment_like_star_item, parent, false)
        return LikeStarViewHolder(view)
    }

    /**
     * The views are looked up once per holder, and the holder keeps a reference to the binder
     * because it is an inner class.
     */
    inner class LikeStarViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val avatar: AvatarView = itemView.findViewById(R.id.avatarView)

        val nickName: TextView = itemView.findViewById(R.id.tvNickName)

        val levelView: LevelTextView = itemView.findViewById(R.id.levelView)

        val badgeView: BadgeView = itemView.findViewById(R.id.badgeView)

        val moreButton: ImageView = itemView.findViewById(R.id.ivMore)

        val createTime: TextView = itemView.findViewById(R.id.tvCreateTime)

        val deleteNotice: TextView = itemView.findViewById(R.id.tvIsDelete)
    }
}
