/*
 * Binds one post card from the user's own list. It fills the author info, the posting time, the
 * text, the picture grid, the like icon, the view, comment and like counts, and an optional label.
 * Click handlers are set on every bind, so they capture the current item. The more button and the
 * like button pass holder.layoutPosition with the item, while a tap on the whole card passes only
 * the item.
 */
package app.ui.binder

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isInvisible
import me.simple.ktx.gone
import me.simple.ktx.singleClick
import me.simple.ktx.visible
import com.solnevik.mooda.ext.showCount
import me.simple.nm.ItemViewHolder
import com.drakeet.multitype.ItemViewBinder
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.resp.MyStarBean
import com.solnevik.mooda.widget.AvatarView
import com.solnevik.mooda.widget.HanTextView
import com.solnevik.mooda.widget.ImageGridView
import com.solnevik.mooda.widget.rv.BadgeView
import com.solnevik.mooda.widget.textview.LevelTextView
import app.ads.formatForDisplay

/**
 * 描述 我的秘密中的帖子图文卡片样式
 */
class MyStoryItemBinder(
    var currentUserId: Long?,
    onItemClick: (data: MyStarBean.SecretData) -> Unit,
    onMoreClick: (pos: Int, data: MyStarBean.SecretData) -> Unit,
    onLikeClick: (pos: Int, data: MyStarBean.SecretData) -> Unit
) : ItemViewBinder<MyStarBean.SecretData, ItemViewHolder>() {

    /**
     * The constructor lambdas are kept as fields, and the listeners set in onBindViewHolder call
     * them.
     */
    val onStoryClickCallback = onItemClick
    val onMoreClickCallback = onMoreClick
    val onLikeClickCallback = onLikeClick

    override fun onCreateViewHolder(inflater: LayoutInflater, group: ViewGroup): ItemViewHolder {
        val view = inflater.inflate(R.layout.item_my_story_card, group, false)
        return ItemViewHolder(view)
    }


    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ItemViewHolder, item: MyStarBean.SecretData) {
        holder.itemView.apply {
            // 用户信息
            // Avatar, level and badge are only updated when userExtraData is present, and hidden when it is not.
            listOf(R.id.avatarView, R.id.levelView, R.id.badgeView).forEach { findViewById<View>(it).isInvisible = item.userExtraData == null }
            // apply makes userExtraData the receiver, so this in these calls is the user data,
            // passed along with the head image URL and currentUserId.
            item.userExtraData?.apply {
                findViewById<AvatarView>(R.id.avatarView).bindData(item.headImgUrl, this, currentUserId)
                findViewById<LevelTextView>(R.id.levelView).setUser(this)
                findViewById<BadgeView>(R.id.badgeView).setUser(this)
            }
            findViewById<HanTextView>(R.id.tvNickName).text = item.nickName
            // 时间
            if (!item.createTime.isNullOrEmpty()){
                // Cleared for an empty createTime; the formatted time gets the "投递于"
                // prefix.
                val time = formatForDisplay(item.createTime)
                findViewById<HanTextView>(R.id.tvCreateTime).text = String.format("投递于%s", time)
            } else {
                findViewById<HanTextView>(R.id.tvCreateTime).text = ""
            }
            // 内容
            findViewById<TextView>(R.id.tvContent).text = item.content
            // 图片
            findViewById<ImageGridView>(R.id.imageGridView).apply {
                setAdapterSpanCount(false)
                setItems(item.pictureList)
            }
            // 是否点赞
            if (item.isLike) {
                findViewById<ImageView>(R.id.ivLike).setImageResource(R.mipmap.ic_have_like)
            } else {
                findViewById<ImageView>(R.id.ivLike).setImageResource(R.mipmap.ic_no_like)
            }
            // Views, comments and likes each go through showCount instead of being set as raw
            // text.
            findViewById<HanTextView>(R.id.tvLookNum).showCount(item.lookNum)
            findViewById<HanTextView>(R.id.tvCommentNum).showCount(item.commentsNum)
            findViewById<HanTextView>(R.id.tvLikeNum).showCount(item.likeNum)
            // tag
            item.labelData.apply {
                if (this != null) {
                    findViewById<TextView>(R.id.tvLabel).visible()
                    findViewById<TextView>(R.id.tvLabel).text = String.format("#%s#", item.labelData?.name)
                } else {
                    findViewById<TextView>(R.id.tvLabel).gone()
                }
            }
            // layoutPosition is read when the button is tapped, not when the card is bound, so the
            // callback gets the card's position at the moment of the tap.
            findViewById<ImageView>(R.id.ivMore).singleClick {
                onMoreClickCallback.invoke(holder.layoutPosition, item)
            }
            // This singleClick is on itemView itself, so it covers the whole card.
            singleClick {
                onStoryClickCallback.invoke(item)
            }
            findViewById<ImageView>(R.id.ivLike).singleClick {
                onLikeClickCallback.invoke(holder.layoutPosition, item)
            }
        }
    }
}
