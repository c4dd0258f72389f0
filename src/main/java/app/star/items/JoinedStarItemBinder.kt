/*
 * Fills a list row from a JoinStarBean.DetailsData. The row shows the item's own content and time,
 * together with the entry it refers to (byContent and byNickName). The poster's avatar, name,
 * level and badge come from userExtraData, and every row passes the constructor's userId to
 * AvatarView.bindData. The type and byIsDeleted fields decide the author format, the star flag and
 * whether a fixed deletion notice replaces byContent. Row and more-button taps go back to the two
 * constructor lambdas with the bound item.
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
import me.simple.ktx.gone
import me.simple.ktx.singleClick
import me.simple.ktx.visible
import com.solnevik.mooda.utils.SpanBuilder
import com.drakeet.multitype.ItemViewBinder
import com.solnevik.mooda.R
import app.ads.formatForDisplay
import com.solnevik.mooda.beans.resp.JoinStarBean
import com.solnevik.mooda.widget.AvatarView
import com.solnevik.mooda.widget.rv.BadgeView
import com.solnevik.mooda.widget.textview.LevelTextView

class JoinedStarItemBinder(
    private val userId: Long?,
    val onItemClick: (itemBean: JoinStarBean.DetailsData) -> Unit,
    val onMoreClick: (itemBean: JoinStarBean.DetailsData) -> Unit
) : ItemViewBinder<JoinStarBean.DetailsData, RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.fragment_joined_star_item, parent, false)
        return JoinedStarViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: JoinStarBean.DetailsData) {
        // Holders of any class other than the one made in onCreateViewHolder fail this cast with
        // ClassCastException.
        holder as JoinedStarViewHolder


        // Avatar, nickname, level and badge are all hidden when userExtraData is null, so a
        // recycled row shows none of its old values.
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

        holder.content.text = item.content

        // The text is cleared before the check so that a recycled row cannot keep the previous
        // item's time.
        holder.createTime.text = ""
        item.createTime?.let {
            // An empty or null createTime leaves the time text cleared. Otherwise it reads "投递于"
            // followed by the formatted time.
            if (it.isNotEmpty()) {
                holder.createTime.text = String.format("投递于%s", formatForDisplay(it))
            }
        }

        // Only type 1 gets the bare nickname and a visible star flag. Any other value adds "@" in
        // front and hides the flag. For example, byNickName "abc" with type 2 shows "@abc".
        if (item.type == 1) {
            holder.author.text = item.byNickName
            holder.starFlag.visible()
        } else {
            holder.author.text = String.format("@%s", item.byNickName)
            holder.starFlag.gone()
        }

        // Only byIsDeleted exactly true shows a notice, and null or false shows byContent. The
        // notice wording reuses the type == 1 test, with star wording for type 1 and comment
        // wording otherwise. contentView is made visible in all three branches.
        if (item.byIsDeleted == true) {
            //作者删除了评论、观星
            if (item.type == 1) {
                holder.contentView.visible()
                // The with block returns its last expression, the second append's result, and that
                // value becomes commentText's text.
                holder.commentText.text = with(SpanBuilder()) {
                    append("抱歉，这颗小星星被主人收回了，",
                        ForegroundColorSpan(Color.parseColor("#3A3A3A")))
                    append("感谢你的守护", ForegroundColorSpan(Color.parseColor("#856FBB")))
                }
            } else {
                holder.contentView.visible()
                holder.commentText.text = with(SpanBuilder()) {
                    append("抱歉，这条评论被主人收回了，",
                        ForegroundColorSpan(Color.parseColor("#3A3A3A")))
                    append("感谢你对它的关注", ForegroundColorSpan(Color.parseColor("#856FBB")))
                }
            }
        } else {
            holder.contentView.visible()
            holder.commentText.text = item.byContent
        }

        // Rebinding the listeners on each bind keeps them tied to the current item when the view
        // is recycled.
        holder.itemView.singleClick { onItemClick(item) }
        holder.moreButton.singleClick { onMoreClick(item) }
    }

    /**
     * As an inner class, each holder keeps a reference to this binder instance. Its views are
     * found once at creation.
     */
    inner class JoinedStarViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val avatar: AvatarView = itemView.findViewById(R.id.avatarView)

        val nickName: TextView = itemView.findViewById(R.id.tvNickName)

        val levelView: LevelTextView = itemView.findViewById(R.id.levelView)

        val badgeView: BadgeView = itemView.findViewById(R.id.badgeView)

        val moreButton: ImageView = itemView.findViewById(R.id.ivMore)

        val content: TextView = itemView.findViewById(R.id.tvContent)

        val createTime: TextView = itemView.findViewById(R.id.tvCreateTime)

        val author: TextView = itemView.findViewById(R.id.tvAuthor)

        val starFlag: TextView = itemView.findViewById(R.id.tvStarFlag)

        val commentText: TextView = itemView.findViewById(R.id.tvComment)

        val contentView: View = itemView.findViewById(R.id.viewContent)
    }
}
