/*
 * Binds one LikeStarsBean.DetailsData post into a list row for a multitype adapter.
 * onCreateViewHolder inflates the row and caches its child views in LikeStarViewHolder.
 * onBindViewHolder then copies the post's author, time, text, pictures, counts and label into
 * those views. Taps are not handled here but passed to the three constructor callbacks. Each bind
 * registers new listeners that capture the current item, so a recycled row reports the post it now
 * shows.
 */
package app.star.items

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
import com.solnevik.mooda.ext.showCount
import app.ui.imagegrid.ImageGridAdapter
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.resp.LikeStarsBean
import com.solnevik.mooda.widget.AvatarView
import com.solnevik.mooda.widget.rv.BadgeView
import com.solnevik.mooda.widget.textview.LevelTextView
import com.drakeet.multitype.ItemViewBinder
import me.simple.view.NineGridView
import app.ads.formatForDisplay

/**
 * currentUserId may be null and is passed unchanged to AvatarView.bindData. onLikeClick receives
 * the row's adapter position together with the item.
 */
class LikeStarItemBinder2(
    private val currentUserId: Long?,
    val onItemClick: (LikeStarsBean.DetailsData) -> Unit,
    val onMoreClick: (LikeStarsBean.DetailsData) -> Unit,
    val onLikeClick: (Int, LikeStarsBean.DetailsData) -> Unit
) : ItemViewBinder<LikeStarsBean.DetailsData, RecyclerView.ViewHolder>() {

    /**
     * Every child view is looked up once, when the holder is created, so binding does no view
     * lookups. A layout that lacks any of these ids fails here, on assignment to the non-null
     * properties.
     */
    inner class LikeStarViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatarView: AvatarView = itemView.findViewById(R.id.avatarView)
        val nickNameText: TextView = itemView.findViewById(R.id.tvNickName)
        val levelView: LevelTextView = itemView.findViewById(R.id.levelView)
        val badgeView: BadgeView = itemView.findViewById(R.id.badgeView)
        val createTimeText: TextView = itemView.findViewById(R.id.tvCreateTime)
        val contentText: TextView = itemView.findViewById(R.id.tvContent)
        val imageGrid: NineGridView = itemView.findViewById(R.id.imageGridView)
        val labelText: TextView = itemView.findViewById(R.id.tvLabel)
        val commentNumText: TextView = itemView.findViewById(R.id.tvCommentNum)
        val lookNumText: TextView = itemView.findViewById(R.id.tvLookNum)
        val likeIcon: ImageView = itemView.findViewById(R.id.ivLike)
        val likeNumText: TextView = itemView.findViewById(R.id.tvLikeNum)
        val moreIcon: View = itemView.findViewById(R.id.ivMore)
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so that the root's layout params are resolved against it.
        return LikeStarViewHolder(inflater.inflate(2131493035, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: LikeStarsBean.DetailsData) {
        // The cast throws ClassCastException if this binder receives another holder type.
        val itemBinding = holder as LikeStarViewHolder
        // With no userExtraData the avatar, level and badge are hidden, so a recycled row shows
        // none of the previous row's.
        listOf(itemBinding.avatarView, itemBinding.levelView, itemBinding.badgeView).forEach { it.isInvisible = item.userExtraData == null }
        // The author views are filled only when userExtraData is present, and the same object is
        // handed to all three.
        item.userExtraData?.let { auth ->
            itemBinding.avatarView.bindData(item.headImgUrl, auth, currentUserId)
            itemBinding.levelView.setUser(auth)
            itemBinding.badgeView.setUser(auth)
        }
        itemBinding.nickNameText.text = item.nickName
        // A null or empty createTime clears the time text, so recycled rows don't keep the old
        // text.
        if (!item.createTime.isNullOrEmpty()) {
            itemBinding.createTimeText.text = "投递于%s".format(formatForDisplay(item.createTime))
        } else {
            itemBinding.createTimeText.text = ""
        }
        itemBinding.contentText.text = item.content

        // A new ImageGridAdapter is set on every bind. A null pictureList is passed as an empty
        // list rather than as null.
        itemBinding.imageGrid.setAdapter(ImageGridAdapter(item.pictureList ?: emptyList()))
        // Both branches set the icon, so a recycled row never keeps the previous row's like state.
        if (item.isLike) {
            itemBinding.likeIcon.setImageResource(2131231203)
        } else {
            itemBinding.likeIcon.setImageResource(2131231049)
        }
        itemBinding.likeNumText.showCount(item.likeNum)
        itemBinding.commentNumText.showCount(item.commentNum)
        itemBinding.lookNumText.showCount(item.lookNum)
        // The label is shown as its name between two # signs, so a name of cats shows as #cats#.
        // Without labelData the view is hidden.
        if (item.labelData != null) {
            itemBinding.labelText.visible()
            itemBinding.labelText.text = "#%s#".format(item.labelData?.name)
        } else {
            itemBinding.labelText.gone()
        }
        // Tapping anywhere on the row sends the bound item to onItemClick.
        itemBinding.itemView.singleClick {
            onItemClick(item)
        }
        itemBinding.moreIcon.singleClick {
            onMoreClick(item)
        }
        // The position is read when the icon is tapped, not at bind time, so it follows moves made
        // after binding. It is RecyclerView.NO_POSITION (-1) if the row is no longer in the
        // adapter.
        itemBinding.likeIcon.singleClick {
            onLikeClick(holder.absoluteAdapterPosition, item)
        }
    }
}
