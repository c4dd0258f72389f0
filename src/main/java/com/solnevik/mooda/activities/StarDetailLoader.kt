/*
 * Fills the star detail screen in two requests, both run on the IO dispatcher. The first fetches
 * the post, stores it in the activity's star field, and binds the author, text, counts, images,
 * like icon and label. The second fetches the first comments and replaces the list. A failed post
 * request only shows a centered toast and returns before comments are requested.
 */
package com.solnevik.mooda.activities

import android.view.Gravity
import android.widget.TextView
import androidx.core.view.isVisible
import com.blankj.utilcode.util.ToastUtils
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.resp.StarCommentBean
import com.solnevik.mooda.widget.AvatarView
import com.solnevik.mooda.widget.HanTextView
import com.solnevik.mooda.widget.ImageGridView
import com.solnevik.mooda.widget.rv.BadgeView
import com.solnevik.mooda.widget.textview.LevelTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.ads.CHINESE_DATE_FORMAT
import app.ads.formatCalendar
import app.ads.parseWithDefaultFormats

/** 加载详情主体。 */
internal suspend fun StarDetailActivity.loadDetail(openId: String) {
    stateView.showLoading()
    val detail = withContext(Dispatchers.IO) {
        requestStar(openId)
    }
    // Content is shown before the failure check, so the loading view is dismissed on both paths.
    stateView.showContent()
    if (detail.isFailure) {
        ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 0).show(detail.msg)
        return
    }
    val bean = detail.data!!
    // The post is saved on the activity; the name and time lines below read it back through star.
    star = bean
    bean.userExtraData?.let { user ->
        findViewById<AvatarView>(R.id.avatarView).bindData(bean.headimgurl, user)
        findViewById<LevelTextView>(R.id.levelView).setUser(user)
        findViewById<BadgeView>(R.id.badgeView).setUser(user)
    }
    findViewById<HanTextView>(R.id.tvNiceName).text = star!!.nickName
    findViewById<HanTextView>(R.id.tvCreateTime).text =
        "投递于" + formatCalendar(
            CHINESE_DATE_FORMAT,
            parseWithDefaultFormats(star!!.createTime)
        )
    findViewById<TextView>(R.id.tvContent).text = bean.content
    findViewById<TextView>(R.id.tvCommentNum).text = bean.commentsNum.toString()
    findViewById<TextView>(R.id.tvLikeNum).text = bean.likeNum.toString()
    // 显示图片
    if (bean.pictureList.isNullOrEmpty()) {
        findViewById<ImageGridView>(R.id.imageGridView).isVisible = false
    } else {
        findViewById<ImageGridView>(R.id.imageGridView).isVisible = true
        findViewById<ImageGridView>(R.id.imageGridView).setItems(bean.pictureList)
    }
    setLikeIcon(bean!!.isLike)
    // When labelData is present the label is shown as #name#; otherwise it is hidden.
    bean!!.labelData?.let {
        findViewById<TextView>(R.id.tvLabel).isVisible =
            true
        findViewById<TextView>(R.id.tvLabel).text = "#${it.name}#"
    } ?: kotlin.run {
        findViewById<TextView>(R.id.tvLabel).isVisible = false
    }
    val response = withContext(Dispatchers.IO) {
        requestCommentsForData(openId)
    }
    // A failed comment request leaves the current list untouched and shows no empty state.
    if (!response.isFailure) {
        renderComments(this@loadDetail, response.data!!)
    }
    stateView.showContent()
}

/** 展示评论列表；没有评论时显示空状态。 */
private fun renderComments(activity: StarDetailActivity, model: StarCommentBean) = with(activity) {
    // The list is cleared before adding, so a reload never duplicates rows; a null commentsData
    // leaves it empty and shows the empty state.
    comments.clear()
    model.commentsData?.let { comments.addAll(it) }
    commentAdapter.notifyDataSetChanged()
    if (comments.isEmpty()) stateViewRv.showEmpty()
}
