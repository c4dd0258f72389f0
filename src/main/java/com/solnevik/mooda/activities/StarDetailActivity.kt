/*
 * Shows one post, identified by the id in the starting Intent, along with its paged comment list,
 * and lets a signed-in user like, comment, reply, delete or report. initView wires the comment
 * adapter and the paging callback, initListener wires the clicks, and initData starts the detail
 * load. The fields page and sortMode are shared: the sort tabs and the send button reset them, and
 * paging advances them before requestComments runs. Reply mode lives in replyCommentId and
 * replyComment until a successful post or a back press clears it. Comment deletions travel over
 * EventBus, and onDelCommentEvent removes the matching row.
 */
package com.solnevik.mooda.activities

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.drakeet.multitype.MultiTypeAdapter
import com.tendcloud.tenddata.TCAgent
import com.umeng.analytics.MobclickAgent
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.base.BaseActivity
import com.solnevik.mooda.beans.event.DelCommentEvent
import com.solnevik.mooda.beans.req.DelStarBody
import com.solnevik.mooda.beans.req.PostCommentBody
import com.solnevik.mooda.beans.req.StringIdBody
import com.solnevik.mooda.beans.resp.CommentBean
import com.solnevik.mooda.beans.resp.LikeBody
import com.solnevik.mooda.beans.resp.StarBean
import app.ui.binder.CommentItemBinder
import app.handler.StarDetailErrorHandler
import app.handler.StarDetailRetryErrorHandler
import com.solnevik.mooda.dialogs.BottomLinearDialog
import com.solnevik.mooda.utils.CommonHelper
import app.ads.UserSession
import com.solnevik.mooda.widget.state.EmptyCommentState
import kotlinx.android.synthetic.main.activity_star_detail.*
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import me.simple.ktx.singleClick
import me.simple.ktx.clearText
import com.solnevik.mooda.utils.findGunGunText
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ClipboardUtils
import com.solnevik.mooda.widget.rv.LoadMoreAdapter
import me.simple.nsv.NiceStateView
import me.simple.nsv.sample.NiceSampleEmptyView
import me.simple.nsv.sample.NiceSampleErrorView
import me.simple.nsv.sample.NiceSampleLoadingView
import me.simple.ktx.registerOnCreate
import timber.log.Timber
import com.jaeger.library.StatusBarUtil
import me.simple.ktx.logDebug

class StarDetailActivity : BaseActivity() {
    /**
     * Read lazily from the Intent; `!!` throws if the extra is absent entirely, while an empty id
     * is caught in initView.
     */
    internal val starId: String by lazy { intent.getStringExtra(EXTRA_ID)!! }
    internal var star: StarBean? = null

    /**
     * While this is non-empty, the send button posts a sub-comment under this comment instead of a
     * top-level comment under the star.
     */
    internal var replyCommentId : String? = null
    internal var replyComment : CommentBean? = null

    /**
     * 推荐 0， 最新：1
     */
    internal var sortMode: Int = 0
    /**
     * The page number is 1-based; onLoadMore increments it before requesting and decrements it
     * again on failure, so a failed page is retried next time.
     */
    internal var page: Int = 1
    internal var pageSize: Int = 10

    /**
     * Holds Any so MultiTypeAdapter can pick a binder by class; only CommentBean is registered, in
     * initView.
     */
    internal val comments = mutableListOf<Any>()
    internal val commentAdapter = MultiTypeAdapter(comments)
    /**
     * The RecyclerView gets this wrapper, not commentAdapter, so whole-list refreshes notify the
     * wrapper.
     */
    internal val loadMoreAdapter = LoadMoreAdapter.wrap(commentAdapter)


    /**
     * Lazy so scrollerLayout is only looked up after the layout has been inflated.
     */
    internal val stateView by lazy {
        NiceStateView.builder()
            .registerLoading(NiceSampleLoadingView())
            .registerError(NiceSampleErrorView())
            .registerEmpty(NiceSampleEmptyView())
            .wrapContent(scrollerLayout)
    }

    /**
     * getCommentList shows this empty state when the first page comes back with no comments.
     */
    internal val stateViewRv by lazy {
        NiceStateView.builder()
            .registerEmpty(EmptyCommentState())
            .wrapContent(rvComment)
    }

    override fun initData() {
        // Logged-out users load nothing; below this check openId is assumed non-null.
        if (App.instance!!.isLoggedOut) {
            return
        }
        val openId = App.instance!!.openId!!
        launch(StarDetailRetryErrorHandler(CoroutineExceptionHandler, this)) {
            loadDetail(openId)
        }
    }

    override fun initView() {
        StatusBarUtil.setTransparent(this)
        StatusBarUtil.setLightMode(this)
        // Registration is what lets onDelCommentEvent receive deletion events.
        EventBus.getDefault().registerOnCreate(this)

        logDebug("Community.reviews.M", "MaiDian")
        TCAgent.onEvent(App.instance!!, "Community.reviews.M")
        MobclickAgent.onEvent(App.instance!!, "Community.reviews.M")
        Timber.d("Community.reviews.M")

        // An empty id shows a toast and finishes; the return skips adapter setup for a screen that
        // is closing.
        if(starId.isEmpty()) {
            ToastUtils.showShort("id不存在")
            finish()
            return
        }
        loadMoreAdapter.onLoadMore = {
            page++
            val openId = App.instance!!.openId!!
            launch(CoroutineExceptionHandler { _, _ -> page-- }) {
                val handleResponse = withContext(Dispatchers.IO) {
                    requestComments(openId)
                }
                if (handleResponse.isFailure()) {
                    page--
                    return@launch
                }
                val model = handleResponse.data!!
                val list = model.commentsData
                if (!list.isNullOrEmpty()) {
                    comments.addAll(list)
                }
                loadMoreAdapter.notifyDataSetChanged()
                // Paging stops on an empty page or once the total is reached, e.g. totalCount 23
                // with pageSize 10 ends after page 3, when comments.size is 23.
                if (list.isNullOrEmpty() || comments.size >= model.totalCount) {
                    loadMoreAdapter.loadEnd()
                }
            }
        }
        // Binder callbacks, in order: tap to reply, open the more menu, toggle like, open the
        // comment's detail screen.
        commentAdapter.register(CommentBean::class, CommentItemBinder(
            { position, bean ->
                if (bean.id.isNotEmpty()) {
                    // Stores both id and bean; the hint shows the nickname so the user can see who
                    // is being replied to.
                    replyCommentId = bean.id
                    replyComment = bean
                    etComment.hint = String.format("回复 @%s：", bean.nickName)
                    KeyboardUtils.showSoftInput(etComment)
                }
            },
            { position, bean -> showCommentMoreDialog(position, bean) },
            { position, bean ->
                likeStar(bean.islike, bean.id, 1) {
                    // Flips the local like state and count only after the server call succeeds,
                    // because likeStar calls back only on success.
                    if (bean.islike) {
                        bean.islike = false
                        bean.likenum = bean.likenum - 1
                    } else {
                        bean.islike = true
                        bean.likenum = bean.likenum + 1
                    }
                    commentAdapter.notifyDataSetChanged()
                }
            },
            { position, bean -> CommentDetailActivity.start(this@StarDetailActivity, bean.id) }
        ))
        rvComment.layoutManager = LinearLayoutManager(this)
        rvComment.adapter = loadMoreAdapter

        // Matches the initial sortMode of 0.
        tvHot.isSelected = true

        imageGridView.maxCount = 9
    }

    override fun initListener() {
        ivBack.singleClick { finish() }
        ivStarMore.singleClick {
            // Until the detail has loaded, star is null and the menu does nothing.
            val book = star ?: return@singleClick
            val bldo = BottomLinearDialog(this@StarDetailActivity)
            // The dialog is shown first, entries are added next, and setUp runs last, after every
            // entry exists.
            bldo.show()
            val text = findGunGunText(book.content)
            // The translation entry appears only when findGunGunText returns non-empty text for
            // the content.
            if (!text.isNullOrEmpty()) {
                bldo.addLinear("滚滚语翻译") {
                    FullscreenEmotionActivity.start(this@StarDetailActivity, text)
                }
            }
            // Authors get a delete entry, confirmed first; anyone else gets report.
            if (book.userExtraData?.userId == UserSession.getCurrentUserId()) {
                bldo.addLinear("删除", StarDetailShowDetailMoreDialog2(this@StarDetailActivity))
            } else {
                bldo.addLinear("举报", StarDetailShowDetailMoreDialog3(this@StarDetailActivity))
            }
            bldo.addLinear("取消")
            bldo.setUp()
        }
        tvHot.singleClick {
            logDebug("Reviews.hot.C", "MaiDian")
            TCAgent.onEvent(App.instance!!, "Reviews.hot.C")
            MobclickAgent.onEvent(App.instance!!, "Reviews.hot.C")
            Timber.d("Reviews.hot.C")
            // Switching sort restarts at page 1; the tab highlight changes only once the new list
            // loads, in getCommentList.
            page = 1
            sortMode = 0
            getCommentList()
        }
        tvNew.singleClick {
            logDebug("Reviews.now.C", "MaiDian")
            TCAgent.onEvent(App.instance!!, "Reviews.now.C")
            MobclickAgent.onEvent(App.instance!!, "Reviews.now.C")
            Timber.d("Reviews.now.C")
            page = 1
            sortMode = 1
            getCommentList()
        }
        ivSend.singleClick {
            val content = etComment.text.toString().trim()
            if (content.isEmpty()) {
                ToastUtils.showShort("评论不能为空")
                return@singleClick
            }
            // The keyboard is hidden before the login check, so a logged-out user still sees it
            // close.
            KeyboardUtils.hideSoftInput(this)
            if (App.instance!!.isLoggedOut) {
                ToastUtils.showShort(R.string.login_please)
                return@singleClick
            }
            val openId = App.instance!!.openId!!
            val isReply = !replyCommentId.isNullOrEmpty() //true 回复评论
            // The target is the star id for a top-level comment and the comment id for a reply;
            // the type constant passed alongside tells the two apart.
            val id = if (replyCommentId.isNullOrEmpty()) starId else replyCommentId!!
            val body = PostCommentBody(openId, id, content, if (isReply) PostCommentBody.TYPE_SUB_COMMENT else PostCommentBody.TYPE_COMMENT)
            launch(CoroutineExceptionHandler { _, throwable -> throwable.printStackTrace() }) {
                val handleResponse = withContext(Dispatchers.IO) {
                    App.mainApi.createSecretComment(body)
                }
                if (handleResponse.isFailure()) {
                    ToastUtils.showShort(handleResponse.msg)
                    return@launch
                }
                // Input and reply state reset only on success, so a failed post keeps the typed
                // text.
                etComment.text?.clear()
                replyCommentId = null
                replyComment = null
                etComment.hint = "加油呀，小星星们～"
                // After posting, the list reloads from page 1 in the current sort order.
                page = 1
                getCommentList()
            }
        }
        ivComment.singleClick {
            KeyboardUtils.showSoftInput(etComment)
        }
        ivLike.singleClick {
            val im = star ?: return@singleClick
            // The callback gets the new state, the opposite of im.isLike at the time of the click.
            likeStar(im.isLike, im.id, 0) { isLike ->
                im.isLike = isLike
                setLikeIcon(isLike)
            }
        }
        imageGridView.onItemClick = { i, _ ->
            val context: Context = this@StarDetailActivity
            CommonHelper.previewImages(context, imageGridView.items, i) { url ->
                CommonHelper.downloadImage(this@StarDetailActivity, url)
            }
        }
        // Returning true consumes the long press.
        tvContent.setOnLongClickListener {
            onContentLongClick(this, it)
            true
        }
    }

    override fun onBackPressed() {
        KeyboardUtils.hideSoftInput(this)
        // Back first leaves reply mode and restores the default hint; only a second back closes
        // the screen.
        if (replyCommentId != null || replyComment != null) {
            replyCommentId = null
            replyComment = null
            etComment.clearText()
            etComment.hint = "加油呀，小星星们～"
            return
        }
        super.onBackPressed()
    }

    private fun updateTabSelection() {
        if (sortMode == 0) {
            tvHot.isSelected = true
            tvNew.isSelected = false
        } else {
            tvHot.isSelected = false
            tvNew.isSelected = true
        }
    }

    /**
     * Replaces the list with the first page for the current sortMode; callers set page to 1 before
     * calling.
     */
    private fun getCommentList() {
        if (App.instance!!.isLoggedOut) {
            return
        }
        val openId = App.instance!!.openId!!
        launch(CoroutineExceptionHandler { _, throwable -> throwable.printStackTrace() }) {
            val handleResponse = withContext(Dispatchers.IO) {
                requestComments(openId)
            }
            if (handleResponse.isFailure()) {
                return@launch
            }
            val model = handleResponse.data!!
            val list = model.commentsData
            comments.clear()
            if (list != null) {
                comments.addAll(list)
            }
            loadMoreAdapter.notifyDataSetChanged()
            // A non-empty first page ends paging only if it already holds every comment, e.g. 5
            // items with totalCount 5.
            if (list.isNullOrEmpty()) {
                stateViewRv.showEmpty()
            } else if (list.size >= model.totalCount) {
                loadMoreAdapter.loadEnd()
            }
            // Posting to the view queues the tab update on the main thread, after the refresh just
            // requested.
            rvComment.post { updateTabSelection() }
        }
    }

    internal fun setLikeIcon(isLiked: Boolean) {
        if (isLiked) {
            ivLike.setImageResource(R.drawable.ic_like_active)
        } else {
            ivLike.setImageResource(R.drawable.ic_like)
        }
    }

    //type：0 星星，1 评论
    private fun likeStar(isLiked: Boolean, id: String, type: Int, callback: (Boolean) -> Unit) {
        // A logged-out user gets no feedback and no callback.
        if (App.instance!!.isLoggedOut) {
            return
        }
        val openId = App.instance!!.openId!!
        // This local named page shadows the field; the paging counter is untouched.
        val page = LikeBody(openId, id, type)
        launch(StarDetailErrorHandler(CoroutineExceptionHandler, this)) {
            showLoading()
            val handleResponse = withContext(Dispatchers.IO) {
                App.mainApi.createSecretLike(page)
            }
            hideLoading()
            // Failures show the server message as a centered toast and skip the callback, so the
            // UI keeps its old like state.
            if (handleResponse.isFailure()) {
                val toastUtils = ToastUtils.getDefaultMaker()
                toastUtils.setGravity(Gravity.CENTER, 0, 0)
                toastUtils.show(handleResponse.msg)
                return@launch
            }
            callback(!isLiked)
        }
    }

    /**
     * Success closes the screen; failure keeps it open and shows the server message.
     */
    internal fun deleteStar(starId: String) {
        if (App.instance!!.isLoggedOut) {
            return
        }
        val openId = App.instance!!.openId!!
        val req = DelStarBody(openId, starId)
        launch(CoroutineExceptionHandler { _, throwable -> throwable.printStackTrace() }) {
            val handleResponse = withContext(Dispatchers.IO) {
                App.mainApi.deleteSecret(req)
            }
            if (handleResponse.isFailure()) {
                ToastUtils.showShort(handleResponse.msg)
                return@launch
            }
            finish()
        }
    }

    private fun showCommentMoreDialog(position: Int, bean: CommentBean) {
        val bldo = BottomLinearDialog(this@StarDetailActivity)
        bldo.show()
        val text = findGunGunText(bean.content)
        if (!text.isNullOrEmpty()) {
            bldo.addLinear("滚滚语翻译") {
                FullscreenEmotionActivity.start(this@StarDetailActivity, text)
            }
        }
        // The author gets an immediate delete entry with no confirmation step; anyone else gets a
        // report entry.
        if (bean.userExtraData?.userId == UserSession.getCurrentUserId()) {
            bldo.addLinear("删除") {
                deleteComment(bean)
            }
        } else {
            bldo.addLinear("举报", StarDetailShowMoreDialog3(this@StarDetailActivity, bean))
        }
        bldo.addLinear("取消")
        bldo.setUp()
    }

    /**
     * The list is not updated here; the row is removed when the posted event reaches
     * onDelCommentEvent.
     */
    internal fun deleteComment(bean: CommentBean) {
        if (App.instance!!.isLoggedOut) {
            return
        }
        // openId comes from UserSession here rather than from App.
        val openId = UserSession.getOpenIdOrNull()!!
        // Loading is shown before the launch; hideLoading runs only once the request returns.
        showLoading()
        launch(StarDetailErrorHandler(CoroutineExceptionHandler, this)) {
            val handleResponse = withContext(Dispatchers.IO) {
                App.mainApi.deleteSecretComments(StringIdBody(openId, bean.id))
            }
            hideLoading()
            if (handleResponse.isFailure()) {
                ToastUtils.showShort(handleResponse.msg)
                return@launch
            }
            // The event reaches every registered subscriber, including this screen.
            EventBus.getDefault().post(DelCommentEvent(bean.id))
        }
    }

    /**
     * Delivered on the main thread, so the list and adapter are changed on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onDelCommentEvent(event: DelCommentEvent) {
        for ((index, item) in comments.withIndex()) {
            // Only the first match is removed; the break stops iteration right after the removal.
            if (item is CommentBean && item.id == event.id) {
                comments.removeAt(index)
                // The index in comments is passed straight to the inner adapter.
                commentAdapter.notifyItemRemoved(index)
                break
            }
        }
    }

    override val layoutId: Int get() = R.layout.activity_star_detail

    companion object {
        /**
         * The same key is written by start and read by starId.
         */
        private const val EXTRA_ID = "extra_id"

        /** Copies the text on a long click; also called by app.handler.StarDetailLongClickListener. */
        @JvmStatic
        fun onContentLongClick(activity: StarDetailActivity, view: View): Unit = with(activity) {
            // The toast is shown before the copy runs.
            ToastUtils.showShort("已复制到粘贴板")
            // Copies the trimmed text of tvContent, not the raw star content.
            val content = tvContent.text.toString().trim()
            ClipboardUtils.copyText(content)
        }

        /**
         * Other screens open this one through here, so the id always arrives under EXTRA_ID.
         */
        fun start(context: Context, id: String) {
            val intent = Intent(context, StarDetailActivity::class.java)
            intent.putExtra(EXTRA_ID, id)
            context.startActivity(intent)
        }
    }
}
