/*
 * Shows the signed-in user's star messages as a paged list, fetched from
 * App.mainApi.getSecretSysMessages by page number, pageSize and openId. initData does the first
 * load and switches the state view between loading, empty and content; refresh reloads page 1 and
 * replaces the list, and loadMore appends the next page. All three share the page counter and the
 * messages list that backs the MultiTypeAdapter. Each item's msgType picks one of two binders, and
 * the first load also saves per-type timestamps and clears the red-indicator flag in
 * AppConfig.spConfig.
 */
package com.solnevik.mooda.activities

import android.graphics.Color
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.base.BaseActivity
import com.solnevik.mooda.beans.resp.StarMsgBean
import me.simple.ktx.singleClick
import me.simple.ktx.dp2px
import me.simple.itemdecor.addDivider
import app.ui.binder.StarMsgBinder
import app.ui.binder.StarMsgOfficialItemBinder
import app.config.AppConfig
import com.jaeger.library.StatusBarUtil
import me.simple.multistateview.MultiStateView
import kotlinx.coroutines.CoroutineExceptionHandler
import app.handler.StarMsgLoadErrorHandler
import app.handler.StarMsgRefreshErrorHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 星语消息列表
 */
class StarMsgListActivity : BaseActivity(){

    /**
     * Built lazily around the refresh layout, so it is created on first use, which is the
     * showLoading call in initData.
     */
    private val mStateView: MultiStateView by lazy {
        MultiStateView.Builder().apply {
            setLoadingLayout(R.layout.view_loading)
            setEmptyLayout(R.layout.view_empty)
        }.attach(findViewById<SmartRefreshLayout>(R.id.refreshLayout))
    }
    /**
     * Number of the last page shown; initData and refresh reset it to 1, and only loadMore moves
     * it forward, after a non-empty page arrives.
     */
    private var page = 1

    private val pageSize: Int = 20

    /**
     * Backing list handed to the adapter; it is changed in place and then the adapter is notified,
     * so this same instance must be kept.
     */
    private val messages: ArrayList<StarMsgBean.MessageData> = ArrayList()
    private val adapter = MultiTypeAdapter(messages)

    override val layoutId: Int
        get() = R.layout.activity_star_msg_list

    /**
     * Pull-to-refresh reloads page 1, and pulling up fetches the following page.
     */
    override fun initListener() {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).also {
            it.setOnRefreshListener { refresh() }
            it.setOnLoadMoreListener { loadMore() }
        }
    }

    override fun initView() {
        StatusBarUtil.setTransparent(this)
        StatusBarUtil.setLightMode(this)
        findViewById<ImageView>(R.id.ivBack).singleClick {
            finish()
        }
        //设置recyclerview 以及recyclerview 数据设置
        adapter.register(StarMsgBean.MessageData::class)
                .to(
                        StarMsgOfficialItemBinder {
                            // Official items open their url in a web page when tapped.
                            openWebPage(it)
                        },StarMsgBinder {
                            // Every other item is routed through onItemClick.
                            onItemClick(it)
                        }
                )
                .withKotlinClassLinker { _, data -> if (data.msgType == 1) {
                    StarMsgOfficialItemBinder::class
                }else {
                    StarMsgBinder::class
                } }

        //设置recyclerview 以及recyclerview 数据设置
        findViewById<RecyclerView>(R.id.rvStarMsg).apply {
            layoutManager = LinearLayoutManager(this@StarMsgListActivity)
            adapter = this@StarMsgListActivity.adapter
        }
        findViewById<RecyclerView>(R.id.rvStarMsg).addDivider(Color.parseColor("#E2E4F4"), 1, resources.dp2px(22.0f))
    }

    override fun initData() {
        // Loading is shown before the login check, so a logged-out user gets no request at all.
        mStateView.showLoading()
        if (!App.instance!!.isLoggedOut) {
            val openId = App.instance!!.openId!!

            page = 1
            // Any exception thrown by the request or the code after it switches the view to the
            // empty state.
            launch(CoroutineExceptionHandler { _, _ -> mStateView.showEmpty() }) {
                val bean = withContext(Dispatchers.IO) {
                    App.mainApi.getSecretSysMessages(page, pageSize, openId)
                }
                if (bean.isFailure()) {
                    mStateView.showEmpty()
                    return@launch
                }
                val data = bean.data
                val messageData = data!!.messageData
                // A null or empty first page shows the empty state with the star icon and tip
                // text.
                if (messageData == null || messageData.isEmpty()) {
                    mStateView.showEmpty().setEmptyTip(R.drawable.icon_star_empty, "一条消息都没有呢")
                    return@launch
                }
                mStateView.showContent()
                // A short page means nothing follows; for example, 13 items with a pageSize of 20
                // turn off load-more.
                if (messageData.size < pageSize) {
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(true) //全部加载完成
                }

                // The whole list is replaced, so the adapter is told that all data changed.
                messages.clear()
                messages.addAll(messageData)
                adapter.notifyDataSetChanged()

                //官方和评论消息各取第一条的时间存入本地缓存
                for (item in messageData){
                    // Saves the createTime of the first official message; if the page has none,
                    // the stored value stays as it was.
                    if (item.msgType == 1){
                        AppConfig.spConfig.put("start_msg_official_item_time", item.createTime)
                        break
                    }
                }
                // Same as above for the first comment message (msgType 2).
                for (item in messageData){
                    if (item.msgType == 2){
                        AppConfig.spConfig.put("start_msg_comment_item_time", item.createTime)
                        break
                    }
                }
                //刷新数据关闭小红点
                AppConfig.spConfig.put("show_star_red_indicator", false)
            }
        }
    }

    /**
     * 打开需要打开的web
     */
    private fun openWebPage(data : StarMsgBean.MessageData){
        WebActivity.start(this@StarMsgListActivity,data.url,"")
    }

    /**
     * 每个item点击事件
     */
    private fun onItemClick(data : StarMsgBean.MessageData) {
        // Only comment messages react to a tap: type 1 opens the article by mainId, type 2 or
        // higher opens the comment by parentCommentsId, which must be non-null, and lower types do
        // nothing.
        if (data.msgType == 2) {
            //评论
            if (data.type == 1) {
                //查看文章详情
                StarDetailActivity.start(this@StarMsgListActivity, data.mainId)
            } else {
                if (data.type >= 2) {
                    //查看评论详情
                    CommentDetailActivity.start(this@StarMsgListActivity, data.parentCommentsId!!)
                }
            }
        }
    }


    /**
     * 加载更多数据
     */

    private fun loadMore() {
        if (!App.instance!!.isLoggedOut) {
            val openId = App.instance!!.openId!!
            // The request asks for the page after the current one, so the first load-more after a
            // page-1 load asks for page 2; the page number moves forward only once that page arrives.
            launch(StarMsgRefreshErrorHandler(CoroutineExceptionHandler, this)) {
                val bean = withContext(Dispatchers.IO) {
                    App.mainApi.getSecretSysMessages(page + 1, pageSize, openId)
                }
                // On failure the footer animation stops but page stays the same, so the next pull
                // asks for the same page again.
                if (bean.isFailure()) {
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
                    return@launch
                }
                val data = bean.data
                val messageData = data!!.messageData
                // An empty page ends paging with the no-more-data footer and leaves page
                // unchanged.
                if (messageData == null || messageData.isEmpty()) {
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
                    return@launch
                }
                page++
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)

                messages.addAll(messageData)
                // The insert starts at the old size; for example, 20 items plus 15 new ones give a
                // size of 35, start 20, count 15.
                adapter.notifyItemRangeInserted(messages.size - messageData.size, messageData.size)
            }
        }
    }

    /**
     * 刷新当前来的消息
     */
    private fun refresh(){
        if (!App.instance!!.isLoggedOut) {
            val openId = App.instance!!.openId!!
            // Reset before launching, so the next loadMore asks for page 2.
            page = 1
            launch(StarMsgLoadErrorHandler(CoroutineExceptionHandler, this)) {
                val bean = withContext(Dispatchers.IO) {
                    App.mainApi.getSecretSysMessages(page, pageSize, openId)
                }
                // The refresh indicator is stopped before the result is checked, so it also stops
                // on failure or an empty page.
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)

                // On failure or an empty page the list already shown is left as it is.
                if (bean.isFailure()) {
                    return@launch
                }
                val data = bean.data
                val messageData = data!!.messageData
                if (messageData == null || messageData.isEmpty()) {
                    return@launch
                }else {
                    // A page shorter than pageSize turns off load-more, just as in initData.
                    if (messageData.size < pageSize) {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(true) //全部加载完成
                    }
                }

                messages.clear()
                messages.addAll(messageData)
                adapter.notifyDataSetChanged()
            }
        }
    }
}
