/*
 * Binds one top-level comment row in a MultiType list. onCreateViewHolder inflates
 * item_comment_secondary, and the holder looks up each child view once. onBindViewHolder then
 * fills user widgets, time, text, the reply preview and like state from a CommentBean. It also
 * replaces every listener it sets, so taps and long presses use the item from the latest bind.
 * Clicks go out through the four constructor lambdas, which are vars and can be swapped while the
 * binder is in use; copying is handled by the companion method.
 */
package app.ui.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isInvisible
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClipboardUtils
import me.simple.ktx.gone
import me.simple.ktx.singleClick
import me.simple.ktx.visible
import com.blankj.utilcode.util.ToastUtils
import com.drakeet.multitype.ItemViewBinder
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.resp.CommentBean
import com.solnevik.mooda.widget.AvatarView
import com.solnevik.mooda.widget.SubCommentView
import com.solnevik.mooda.widget.rv.BadgeView
import com.solnevik.mooda.widget.textview.LevelTextView
import app.ads.CHINESE_DATE_FORMAT
import app.ads.formatCalendar
import app.ads.parseWithDefaultFormats

class CommentItemBinder(
    var onItemClick: (position: Int, item: CommentBean) -> Unit,
    var onMoreClick: (position: Int, item: CommentBean) -> Unit,
    var onLikeClick: (position: Int, item: CommentBean) -> Unit,
    var onExpandClick: (position: Int, item: CommentBean) -> Unit,
) : ItemViewBinder<CommentBean, CommentItemBinder.CommentViewHolder>() {

    /**
     * Keeps direct references found once per inflated row, so binding does no view searches.
     */
    class CommentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatarView: AvatarView = itemView.findViewById(R.id.avatarView)
        val levelView: LevelTextView=itemView.findViewById(R.id.levelView)
        val badgeView: BadgeView=itemView.findViewById(R.id.badgeView)
        val moreButton: View = itemView.findViewById(R.id.moreButton)
        val nicknameView: TextView = itemView.findViewById(R.id.nicknameView)
        val timeView: TextView = itemView.findViewById(R.id.timeView)
        val contentView: TextView = itemView.findViewById(R.id.contentView)
        val likeIcon: ImageView = itemView.findViewById(R.id.likeIcon)
        val likeCountView: TextView = itemView.findViewById(R.id.likeCountView)
        val subCommentsLayout: View = itemView.findViewById(R.id.subCommentsLayout)
        val subCommentsView: SubCommentView = itemView.findViewById(R.id.subCommentsView)
        val expandView: View = itemView.findViewById(R.id.expandView)
        val collapseView: View = itemView.findViewById(R.id.collapseView)
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
    ): CommentViewHolder {
        val view = inflater.inflate(R.layout.item_comment_secondary, parent, false)
        return CommentViewHolder(view)
    }

    override fun onBindViewHolder(holder: CommentViewHolder, item: CommentBean) {
        // The avatar, level and badge views are only updated when userExtraData is non-null. When
        // it is null, these three views are hidden, so a recycled row shows none of an earlier bind.
        listOf(holder.avatarView, holder.levelView, holder.badgeView).forEach { it.isInvisible = item.userExtraData == null }
        item.userExtraData?.let {
            holder.avatarView.bindData(item.headimgurl, it)
            holder.levelView.setUser(it)
            holder.badgeView.setUser(it)
        }
        //昵称
        holder.nicknameView.text = item.nickName

        val time = item.createTime
        // The raw createTime string is parsed and rendered with CHINESE_DATE_FORMAT; each bind
        // overwrites timeView, so no stale time survives recycling.
        val timeDate =  parseWithDefaultFormats(time)
        holder.timeView.text = formatCalendar(CHINESE_DATE_FORMAT, timeDate)

        //正文
        holder.contentView.text = item.content

        //二级评论列表
        val subCommentList = item.secondaryCommentsData
        // With no nested reply list, the whole reply block is hidden and its children are left as
        // they were.
        if (subCommentList.isNullOrEmpty()) {
            holder.subCommentsLayout.gone()
        } else {
            // The toggles depend on the total count, not on the list's size: commentsNum 3 shows
            // both expandView and collapseView, while commentsNum 2 hides both, whatever the list
            // holds.
            val isExpand = item.commentsNum > 2

            if (isExpand) {
                holder.expandView.visible()
                holder.collapseView.visible()
            } else {
                holder.expandView.gone()
                holder.collapseView.gone()
            }
            holder.subCommentsView.setComments(subCommentList)
            holder.subCommentsLayout.visible()
        }

        //点赞
        holder.likeCountView.text = item.likenum.toString()
        // Both branches set an icon, so a recycled row never keeps the previous comment's like
        // state.
        if (item.islike) {
            holder.likeIcon.setImageResource(R.drawable.ic_like_filled)
        } else {
            holder.likeIcon.setImageResource(R.drawable.ic_like_empty)
        }

        // Positions come from getPosition at click time rather than being captured at bind, so a
        // row that has moved since binding reports where it is now.
        holder.itemView.singleClick { onItemClick(getPosition(holder), item) }
        holder.moreButton.singleClick { onMoreClick(getPosition(holder), item) }
        holder.likeIcon.singleClick { onLikeClick(getPosition(holder), item) }
        holder.expandView.singleClick { onExpandClick(getPosition(holder), item) }
        // Taps on the reply block and on the text go to the same handler as a tap on the row
        // itself.
        holder.subCommentsLayout.singleClick { onItemClick(getPosition(holder), item) }
        // Returning true marks the long press as handled, so the text's click handler does not
        // also run for it.
        holder.contentView.setOnLongClickListener {
            copyContentOnLongClick(item, it)
            true
        }
        holder.contentView.singleClick { onItemClick(getPosition(holder), item) }

    }

    /**
     * Copies item.content to the clipboard and confirms with a short toast; being static, it needs
     * no binder instance.
     */
    companion object {
        /** The comment's long click; also called by app.ui.binder.CommentOptionLongClickListener. */
        @JvmStatic
        fun copyContentOnLongClick(item: CommentBean, view: View) {
            //长按复制评论内容
            ClipboardUtils.copyText(item.content)

            ToastUtils.showShort("已复制到粘贴板")
        }
    }
}
