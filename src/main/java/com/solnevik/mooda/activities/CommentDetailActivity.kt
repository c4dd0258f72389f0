/*
 * Shows one top-level comment and its replies, loaded by the id passed in the intent. From this
 * screen the user can page through replies, pull to refresh, post a reply, and delete or report a
 * comment from a bottom dialog. initView wires the list. initData fills the header and the first
 * page. refresh and loadMore repeat the same API call and share the page counter. postComment and
 * delComment change the comments list that backs the adapter, then notify it. replyTarget, set by
 * tapping a reply, decides where the next post goes and is cleared after a successful post. Each
 * network action returns early while App reports the user as logged out.
 */
package com.solnevik.mooda.activities

import android.content.Context
import android.content.Intent
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.drakeet.multitype.MultiTypeAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tendcloud.tenddata.TCAgent
import com.umeng.analytics.MobclickAgent
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.base.BaseActivity
import com.solnevik.mooda.beans.event.DelCommentEvent
import com.solnevik.mooda.beans.event.UpdateDailyTaskEvent
import com.solnevik.mooda.beans.event.UpdateMedalEvent
import com.solnevik.mooda.beans.req.PostCommentBody
import com.solnevik.mooda.beans.req.StringIdBody
import com.solnevik.mooda.beans.resp.CommentBean
import com.solnevik.mooda.dialogs.BottomLinearDialog
import com.solnevik.mooda.widget.HanTextView
import de.hdodenhof.circleimageview.CircleImageView
import app.ads.UserSession
import me.simple.ktx.click
import com.solnevik.mooda.utils.findGunGunText
import me.simple.ktx.clearText
import com.solnevik.mooda.ext.loadAvatar
import me.simple.ktx.postEvent
import app.handler.CommentDetailErrorHandler
import app.handler.CommentDetailRetryErrorHandler
import app.handler.CommentRefreshErrorHandler
import app.handler.CommentErrorHandler
import app.handler.CommentDetailExceptionHandler
import com.jaeger.library.StatusBarUtil
import me.simple.multistateview.MultiStateView
import me.simple.multistateview.state.StateViewFactory
import me.simple.multistateview.state.StateViewPadding
import me.simple.ktx.logDebug
import app.ui.binder.SubCommentItemBinder
import com.blankj.utilcode.util.KeyboardUtils
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import app.ads.CHINESE_DATE_FORMAT
import app.ads.formatCalendar
import app.ads.parseWithDefaultFormats

class CommentDetailActivity : BaseActivity() {

    companion object {
        /**
         * Callers must pass the top-level comment id; it is stored under "extra_id", which mId
         * reads back.
         */
        fun start(context: Context, id: String) {
            context.startActivity(Intent(context, CommentDetailActivity::class.java).putExtra("extra_id", id))
        }
    }

    /**
     * Read lazily on first use, once the intent is available; this id is sent with every page
     * request and is the default post target.
     */
    private val mId: String by lazy {
        intent.getStringExtra("extra_id")
    }

    /**
     * Covers the whole commentContent area: loading during initData, the deleted-comment text on
     * failure, and content on success.
     */
    val mStateView by lazy {
        MultiStateView.Builder()
                .setFactory(StateViewFactory())
                .setLoadingLayout(R.layout.item_state_view_loading)
                .attach(findViewById<ConstraintLayout>(R.id.commentContent))
    }

    /**
     * Covers only the reply list; it is shown empty when the first page of initData has no
     * replies.
     */
    private val mStateViewRv by lazy {
        MultiStateView.Builder()
                .setFactory(StateViewFactory())
                .setPadding(StateViewPadding())
                .attach(findViewById<RecyclerView>(R.id.rvComment))
    }

    /**
     * A 1-based page number shared by initData, refresh and loadMore. For example, two successful
     * loadMore calls leave it at 3, and a failed one steps it back.
     */
    internal var page = 1

    private val pageSize = 10

    /**
     * This is the same list instance the adapter reads, so every change to it must be followed by
     * a matching notify call.
     */
    private val comments: MutableList<CommentBean> = mutableListOf()

    /**
     * Set only by a successful initData; while it is null, the more button on the header does
     * nothing.
     */
    private var comment: CommentBean? = null

    /**
     * When null, a post targets the top-level comment with type 1; otherwise the post uses this
     * reply's id and type.
     */
    private var replyTarget: CommentBean? = null

    private val adapter = MultiTypeAdapter(comments)

    override val layoutId get() = R.layout.activity_comment_detail

    override fun initView() {
        StatusBarUtil.setTranslucent(this)
        StatusBarUtil.setLightMode(this)

        // Tapping a reply makes it the reply target and names its author in the input hint. The
        // more button passes the real list position, unlike the header's -1.
        adapter.register(CommentBean::class, SubCommentItemBinder(
                onItemClick = { _, item ->
                    replyTarget = item
                    findViewById<EditText>(R.id.etComment).apply {
                        hint = "回复 @${item.nickName}："
                        KeyboardUtils.showSoftInput(this)
                    }
                },
                onItemMoreClick = { position: Int, item: CommentBean ->
                    onItemMoreClick(position, item)
                }
        ))

        findViewById<RecyclerView>(R.id.rvComment).apply {
            layoutManager = LinearLayoutManager(this@CommentDetailActivity)
            adapter = this@CommentDetailActivity.adapter
        }
    }

    override fun initData() {
        // When logged out, nothing loads and the state view is never switched to loading.
        if (App.instance!!.isLoggedOut) {
            return
        }

        val openId = App.instance!!.openId
        val errorHandler = CommentDetailRetryErrorHandler(CoroutineExceptionHandler.Key, this)
        // Loading is shown before launch, so it stays visible until the result or the error
        // handler replaces it.
        mStateView.showLoading()
        launch(errorHandler) {
            // The request runs on IO; views are touched only after withContext returns to the
            // launching context.
            val result = withContext(Dispatchers.IO) {
                App.mainApi
                        .getCommentsByDetails(
                                page,
                                pageSize,
                                mId,
                                openId!!,
                                null,
                                0
                        )
            }
            // A failed detail load is treated as a deleted comment, and the input and send button
            // are disabled so no reply can be posted to it.
            if (result.isFailure()) {
                ToastUtils.showShort(result.msg)
                mStateView.showEmpty().setText(R.id.tvStateError, "这条评论被删除了")
                findViewById<EditText>(R.id.etComment).isEnabled = false
                findViewById<ImageView>(R.id.ivSend).isEnabled = false
                return@launch
            }

            mStateView.showContent()
            val commentBean = result.data!!
            comment = commentBean
            findViewById<CircleImageView>(R.id.ivAvatar).loadAvatar(commentBean.headimgurl)
            findViewById<HanTextView>(R.id.tvNiceName).text = commentBean.nickName
            // createTime is parsed with the default formats, then re-rendered in the Chinese date
            // format.
            val timeStr = formatCalendar(
                    CHINESE_DATE_FORMAT,
                    parseWithDefaultFormats(commentBean.createTime)
            )
            findViewById<HanTextView>(R.id.tvCreateTime).apply {
                text = String.format("投递于%s", timeStr)
            }
            findViewById<TextView>(R.id.tvComment).text = commentBean.content
            val secondaryCommentsData = commentBean.secondaryCommentsData
            // No replies shows the empty state only inside the list; the header content stays
            // visible.
            if (secondaryCommentsData.isNullOrEmpty()) {
                mStateViewRv.showEmpty()
                return@launch
            }
            this@CommentDetailActivity.comments.addAll(secondaryCommentsData)
            adapter.notifyDataSetChanged()
        }
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.ivCommentBack).click {
            finish()
        }

        findViewById<ImageView>(R.id.ivMore).click {
            val comment = comment ?: return@click
            // The -1 position tells delComment that the top-level comment itself is being deleted.
            onItemMoreClick(-1, comment)
        }

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).apply {
            setOnRefreshListener {
                refresh()
            }
            setOnLoadMoreListener {
                loadMore()
            }
        }

        findViewById<ImageView>(R.id.ivSend).click {
            postComment()
        }
    }

    private fun loadMore() {
        if (App.instance!!.isLoggedOut) {
            return
        }

        val openId = App.instance!!.openId
        // The counter is advanced before the request so it fetches the next page, e.g. from 1 to
        // 2.
        page++
        val errorHandler = CommentRefreshErrorHandler(CoroutineExceptionHandler.Key, this)
        launch(errorHandler) {
            val result = withContext(Dispatchers.IO) {
                App.mainApi
                        .getCommentsByDetails(
                                page,
                                pageSize,
                                mId,
                                openId!!,
                                null,
                                0
                        )
            }

            if (result.isFailure()) {
                // The counter is rolled back so the next load-more asks for the same page again.
                page--
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
                ToastUtils.showShort(result.msg)
                return@launch
            }

            val commentBean = result.data!!
            val secondaryCommentsData = commentBean.secondaryCommentsData
            if (secondaryCommentsData.isNullOrEmpty()) {
                // An empty page is taken as the end of the list; the counter keeps its advanced
                // value.
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
                return@launch
            }

            comments.addAll(secondaryCommentsData)
            // The range starts at the old size. For example, with 10 rows and 10 new ones, size
            // becomes 20, so 10 rows are inserted from index 10.
            adapter.notifyItemRangeInserted(comments.size - secondaryCommentsData.size, secondaryCommentsData.size)
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
        }
    }

    private fun refresh() {
        if (App.instance!!.isLoggedOut) {
            return
        }
        val openId = App.instance!!.openId
        // Resetting to 1 means the next loadMore continues from page 2.
        page = 1
        val errorHandler = CommentDetailExceptionHandler(CoroutineExceptionHandler.Key, this)
        launch(errorHandler) {
            val result = withContext(Dispatchers.IO) {
                App.mainApi
                        .getCommentsByDetails(
                                page,
                                pageSize,
                                mId,
                                openId!!,
                                null,
                                0
                        )
            }

            // Refresh is finished before the result is checked, so the spinner stops on failure
            // too.
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)

            if (result.isFailure()) {
                ToastUtils.showShort(result.msg)
                return@launch
            }

            val commentBean = result.data!!
            val secondaryCommentsData = commentBean.secondaryCommentsData
            // An empty result returns before the clear, so the rows already shown are kept.
            if (secondaryCommentsData.isNullOrEmpty()) {
                return@launch
            }

            // The list is cleared and refilled, replacing every loaded page with page 1.
            comments.clear()
            comments.addAll(secondaryCommentsData)
            adapter.notifyDataSetChanged()
        }
    }

    private fun postComment() {
        if (App.instance!!.isLoggedOut) {
            return
        }

        val openId = App.instance!!.openId
        val content = findViewById<EditText>(R.id.etComment).text.toString().trim()
        // By default the post targets the top-level comment with type 1.
        var commentId = mId
        var type = 1
        // A chosen reply overrides both the target id and the type with its own values.
        replyTarget?.let {
            commentId = it.id
            type = it.type
        }

        val body = PostCommentBody(
                openId!!,
                commentId,
                content,
                type
        )
        val errorHandler = CommentErrorHandler(CoroutineExceptionHandler.Key, this)
        launch(errorHandler) {
            // Loading is hidden after the IO call on both success and failure.
            showLoading()
            val result = withContext(Dispatchers.IO) {
                App.mainApi
                        .createSecretComment(body)
            }
            hideLoading()
            if (result.isFailure()) {
                ToastUtils.showShort(result.msg)
                return@launch
            }
            ToastUtils.showShort("评论成功")
            //埋点
            logDebug("Reviews.deliver.C ---- 2", "MaiDian")
            TCAgent.onEvent(App.instance!!, "Reviews.deliver.C", "2")
            MobclickAgent.onEvent(App.instance!!, "Reviews.deliver.C", "2")
            Timber.d("Reviews.deliver.C ---- 2")
            // The new reply from the response goes to index 0 and the list scrolls there, so the
            // author sees it at once.
            this@CommentDetailActivity.comments.add(0, result.data!!)
            adapter.notifyItemInserted(0)
            findViewById<RecyclerView>(R.id.rvComment).scrollToPosition(0)
            findViewById<EditText>(R.id.etComment).clearText()
            // The hint is reset and replyTarget is cleared, so the next post targets the top-level
            // comment again.
            findViewById<EditText>(R.id.etComment).hint = "加油呀，小星星们～"
            replyTarget = null
            // These events let other listeners update medals and daily tasks after a post.
            UpdateMedalEvent().postEvent()
            UpdateDailyTaskEvent().postEvent()
        }
    }

    private fun delComment(position: Int, item: CommentBean) {
        if (App.instance!!.isLoggedOut) {
            return
        }

        // Here the open id comes from UserSession rather than App.
        val openId = UserSession.getOpenIdOrNull()!!
        val errorHandler = CommentDetailErrorHandler(CoroutineExceptionHandler.Key, this)
        showLoading()
        launch(errorHandler) {
            val body = StringIdBody(openId, item.id)
            val result = withContext(Dispatchers.IO) {
                App.mainApi.deleteSecretComments(body)
            }
            hideLoading()

            if (result.isFailure()) {
                ToastUtils.showShort(result.msg)
                return@launch
            }

            ToastUtils.showShort("删除评论成功")
            // The row is looked up by item instead of using position, because posts inserted at
            // index 0 shift rows after the dialog opens.
            val indexOf = comments.indexOf(item)
            // position 为 -1 表示删除的是主评论
            if (position == -1) {
                // Deleting the top-level comment announces its id through DelCommentEvent and
                // closes the screen.
                DelCommentEvent(item.id).postEvent()
                finish()
            } else {
                comments.removeAt(indexOf)
                adapter.notifyItemRemoved(indexOf)
            }
        }
    }

    private fun onItemMoreClick(position: Int, item: CommentBean) {
        // The dialog is shown first, entries are added, and setUp is called last.
        val dialog = BottomLinearDialog(this)
        dialog.show()
        val gunGunYu = findGunGunText(item.content)
        // Translation is offered only when findGunGunText returns non-empty text from the content.
        if (!gunGunYu.isNullOrEmpty()) {
            dialog.addLinear("滚滚语翻译") {
                GunGunYuActivity.start(this, gunGunYu)
            }
        }

        // Delete is offered for the current user's own comments; everyone else's get a report
        // entry, with the comment id and 2 passed to ReportActivity.
        if (item.userExtraData?.userId == UserSession.getCurrentUserId()) {
            dialog.addLinear("删除") {
                delComment(position, item)
            }
        } else {
            dialog.addLinear("举报") {
                ReportActivity.start(this, item.id, 2)
            }
        }
        // A cancel entry with no action closes the list.
        dialog.addLinear("取消")
        dialog.setUp()
    }

}
