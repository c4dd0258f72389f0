/*
 * Shows a user avatar built from three inflated image views: the picture, a frame over the whole
 * view, and a small VIP badge. onMeasure sizes each child from the parent's width spec, and
 * onLayout places each child by its view id, so the child ids must match in both methods. setUser
 * or bindData fill the images and show or hide the badge. bindData also sets a click listener that
 * goes through openUserProfile to one of two profile screens.
 */
package com.solnevik.mooda.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.ads.UserSession
import me.simple.ktx.gone
import me.simple.ktx.visible
import com.solnevik.mooda.ext.load
import com.solnevik.mooda.R
import com.solnevik.mooda.activities.star.StarOtherUserActivity
import com.solnevik.mooda.activities.star.StarUserActivity
import com.solnevik.mooda.beans.User
import com.solnevik.mooda.beans.resp.UserExtraData

class AvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ViewGroup(context, attrs, defStyleAttr) {
    /**
     * Lazy, so each lookup runs on first use, after init has inflated the layout into this view;
     * the two lookups below work the same way.
     */
    private val ivAvatar: ImageView by lazy {
        findViewById(R.id.iv_avatar)
    }
    private val ivAvatarFrame: ImageView by lazy {
        findViewById(R.id.iv_avatar_frame)
    }
    private val ivVip: ImageView by lazy {
        findViewById(R.id.iv_vip)
    }

    init {
        // Attaches the inflated children directly to this view, which is what onMeasure and
        // onLayout iterate over.
        LayoutInflater.from(context).inflate(R.layout.layout_user_avatar, this, true)
    }

    /**
     * Places the children measured in onMeasure. With width 100 the avatar is 80 wide, so left =
     * 50 - 40 = 10 and it sits at (10,10,90,90). The same offset is used for top, so the avatar is
     * centred vertically only when height equals width. Children with any other id are not laid
     * out.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val percent = width / 2
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val childView = getChildAt(i)
                val childWidth = childView.measuredWidth
                when (childView.id) {
                    R.id.iv_avatar -> {
                        val left = percent - childWidth / 2
                        var right = left + childWidth
                        childView.layout(left, left, right, right)
                    }
                    R.id.iv_vip -> {
                        // The badge is pushed half its width in from the right and bottom edges:
                        // with width and height 100 and a badge of 20, right = 90 and bottom = 90,
                        // giving (70,70,90,90). Its height is taken from its width.
                        val right = width - childWidth / 2
                        val bottom = height - childWidth / 2
                        childView.layout(right - childWidth, bottom - childWidth, right, bottom)
                    }
                    R.id.iv_avatar_frame -> {
                        //框居中 左上角对齐
                        childView.layout(0, 0, childView.measuredWidth, childView.measuredHeight)
                    }
                }
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Only the width spec drives the child sizes; each child gets the same spec for both width
        // and height, so all three are square.
        val specSize = MeasureSpec.getSize(widthMeasureSpec)
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val childView = getChildAt(i)
                when (childView.id) {
                    R.id.iv_avatar -> {
                        //头像给宽度 4/5 position
                        val childWidthMeasureSpec =
                            MeasureSpec.makeMeasureSpec(specSize - specSize / 5, MeasureSpec.EXACTLY)
                        // For 100 px this is 100 - 100/5 = 80; with 99 px, integer division gives
                        // 99 - 19 = 80.
                        measureChild(childView, childWidthMeasureSpec, childWidthMeasureSpec)
                    }
                    R.id.iv_avatar_frame -> {
                        //头像框和父布局 一样大
                        measureChild(childView, widthMeasureSpec, widthMeasureSpec)
                    }
                    R.id.iv_vip -> {
                        //vip 给控件1/5宽度
                        val childWidthMeasureSpec =
                            MeasureSpec.makeMeasureSpec(specSize / 5, MeasureSpec.EXACTLY)
                        measureChild(childView, childWidthMeasureSpec, childWidthMeasureSpec)
                    }
                }
            }
        }
    }

    /**
     * 赋值
     */
    fun setUser(user: User?) {
        // A null user leaves the current images and badge unchanged.
        user ?: return
        //头像
        ivAvatar.load(user.headimgurl)
        if (user.isVip) {
            ivVip.visible()
        } else {
            ivVip.gone()
        }
        ivAvatarFrame.load(user.userExtraData?.headPhotoFramePicture)
    }

    /**
     * 赋值
     */
    fun bindData(
        headimgurl: String?,
        userExtraData: UserExtraData?,
        otherUserId: Long? = UserSession.getCurrentUserId(),
    ) {
        // Without extra data nothing is bound, including the click listener.
        userExtraData ?: return
        //头像
        ivAvatar.load(headimgurl)
        if (userExtraData.isVip) {
            ivVip.visible()
        } else {
            ivVip.gone()
        }
        ivAvatarFrame.load(userExtraData.headPhotoFramePicture)
        //设置点击
        val userId = userExtraData.userId ?: return
        // Read at bind time, so a later click compares against the user signed in at that moment,
        // not at click time.
        val currentUserId = UserSession.getCurrentUserId()
        setOnClickListener {
            openUserProfile(otherUserId, userId, this, currentUserId, userExtraData, it)
        }
    }

    companion object {
        /**
         * 打开用户资料页
         * @param otherUserId 其他用户id
         * @param userId 当前数据对应的用户id
         * @param binding 头像控件
         * @param selfUserId 当前用户id
         * @param userExtraData 用户数据
         * @param view 点击对应的视图
         */
        fun openUserProfile(
            otherUserId: Long?,
            userId: Long,
            binding: AvatarView,
            selfUserId: Long?,
            userExtraData: UserExtraData,
            view: View,
        ) {
            // A click whose user id equals otherUserId does nothing. With bindData's default,
            // otherUserId is the current user, so the self branch below is reached only when a
            // caller passes a different id.
            if (otherUserId != null && otherUserId == userId) {
                return
            }
            // Skips starting a screen once the hosting activity is finishing.
            if (binding.context is Activity && (binding.context as Activity).isFinishing) {
                return
            }
            // When called from bindData, userExtraData.userId is the same non-null value passed as
            // userId, so the !! below holds.
            if (selfUserId != null && userId == selfUserId) {
                //当前用户自己，跳转到自己的个人主页
                StarUserActivity.start(binding.context)
            } else {
                //其他用户，打开其个人资料页
                StarOtherUserActivity.start(binding.context, userExtraData.userId!!)
            }
        }
    }
}
