/*
 * Loads a logged-in user's day sentences page by page into a RecyclerView and opens the author's
 * profile when an item is tapped. initView registers the item binder and wraps the
 * MultiTypeAdapter in a load-more adapter. initData fetches page 1 on the IO dispatcher and
 * replaces the list, and each load-more callback then fetches the next page and appends it.
 * pageNumber and isLoading are shared by these calls and by LoadExceptionHandler, which clears
 * isLoading when a request throws. App bar scrolling switches the toolbar background between
 * transparent and white.
 */
package com.solnevik.mooda.activities

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.ViewGroup
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import me.simple.ktx.singleClick
import me.simple.ktx.logInfo
import com.solnevik.mooda.utils.TrackHelper
import app.coroutine.errors.NetErrorHandler
import app.ads.UserSession
import com.solnevik.mooda.widget.rv.LoadMoreFooter
import com.solnevik.mooda.itembinder.DaySentenceItemBinder
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.appbar.AppBarLayout
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.activities.star.StarOtherUserActivity
import com.solnevik.mooda.activities.star.StarUserActivity
import com.solnevik.mooda.base.BaseActivity
import com.solnevik.mooda.beans.resp.DaySentenceBean
import com.drakeet.multitype.MultiTypeAdapter
import com.solnevik.mooda.widget.rv.LoadMoreAdapter
import kotlinx.android.synthetic.main.activity_day_sentence.*
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.math.abs
import java.util.concurrent.atomic.AtomicBoolean

class DaySentenceActivity : BaseActivity() {

    /**
     * The page last requested. It starts at 1 for initData, is raised before each loadMore
     * request, and is lowered again when that request throws or reports failure, so the next
     * load-more retries the same page.
     */
    @Volatile
    var pageNumber = 1

    /**
     * Stops onLoadMore from starting another request while one is running. It is cleared once the
     * IO call returns, or by LoadExceptionHandler when the call throws.
     */
    private val isLoading = AtomicBoolean(false)

    /**
     * The adapter holds this same list, so every change to it must be followed by a notify call on
     * adapter.
     */
    private val daySentenceList = mutableListOf<Any>()

    private val adapter = MultiTypeAdapter(daySentenceList)

    private val loadMoreAdapter by lazy {
        LoadMoreAdapter.wrap(adapter, LoadMoreFooter())
    }

    override val layoutId get() = R.layout.activity_day_sentence


    override fun initView() {
        val containerContent = findViewById<ViewGroup>(R.id.toolbar)

        // 设置状态栏相关的参数
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            window.statusBarColor = Color.TRANSPARENT
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }

        // Pads the toolbar so its content sits below the transparent status bar.
        containerContent.fitsSystemWindows = true

        // A tap on an item passes that item's data to openUserProfile.
        adapter.register(DaySentenceBean.DetailsData::class, DaySentenceItemBinder{
            openUserProfile(this, it)
        })
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = loadMoreAdapter
    }

    override fun initListener() {
        ivBack.singleClick {
            finish()
        }
        loadMoreAdapter.onLoadMore = {
            if (!isLoading.get())
            loadMore()
        }

        // 设置滑动监听
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            updateToolbarBackground(this, appBarLayout, verticalOffset)
        })

        ivAddDaySentence.singleClick {
            startActivity(Intent(this, AddDaySentenceActivity::class.java))
            TrackHelper.onEvent("Push.contribute0.C")
        }
    }

    override fun initData() {
        // When the user is not logged in, nothing loads and the list stays empty.
        if (App.instance!!.isLoggedIn) {
            // 协程handler
            val handler = LoadExceptionHandler(this)
            launch(handler) {
                val daySentenceBeanResp = withContext(Dispatchers.IO) {
                    // The double-bang assumes a logged-in session always has an open id.
                    App.mainApi.getDaySentences(UserSession.getOpenIdOrNull()!!, pageNumber)
                }

                if (daySentenceBeanResp.isFailure()) {
                    ToastUtils.showShort(daySentenceBeanResp.msg)
                    return@launch
                }

                val daySentenceBean = daySentenceBeanResp.data!!
                val detailsData = daySentenceBean.detailsData
                // An empty first page returns early and leaves both the list and the footer
                // unchanged.
                if (detailsData.isNullOrEmpty()) {
                    return@launch
                }
                daySentenceList.clear()
                daySentenceList.addAll(detailsData)
                adapter.notifyDataSetChanged()
                // A first page shorter than 10 items calls loadEnd() straight away, without waiting for
                // an empty page.
                if (detailsData.size < 10) {
                    loadMoreAdapter.loadEnd()
                }
            }
        }
    }

    @Synchronized
    private fun loadMore() {
        if (App.instance!!.isLoggedIn) {
            // The page is raised before the request is sent. For example, once page 1 has loaded,
            // loadMore asks for page 2. If that call throws, the catch puts the page back to 1 and
            // rethrows, so the handler reports the error.
            pageNumber++
            isLoading.set(true)
            val handler = LoadExceptionHandler(this)
            launch(handler) {
                val daySentenceBeanResp = try {
                    withContext(Dispatchers.IO) {
                        App.mainApi.getDaySentences(UserSession.getOpenIdOrNull()!!, pageNumber)
                    }
                } catch (e: Throwable) {
                    pageNumber--
                    throw e
                }
                isLoading.set(false)
                if (daySentenceBeanResp.isFailure()) {
                    pageNumber--
                    ToastUtils.showShort(daySentenceBeanResp.msg)
                    return@launch
                }

                val daySentenceBean = daySentenceBeanResp.data!!
                val detailsData = daySentenceBean.detailsData
                // An empty page means there is no more data, so the footer is switched to its end
                // state.
                if (detailsData.isNullOrEmpty()) {
                    loadMoreAdapter.loadEnd()
                    return@launch
                }
                daySentenceList.addAll(detailsData)
                // The inserted range starts at the old list size. For example, 10 existing items
                // plus 10 new ones gives start 10 and count 10.
                adapter.notifyItemRangeInserted(
                    daySentenceList.size - detailsData.size,
                    detailsData.size
                )
            }
        }
    }

    /**
     * 加载更多出错时上报异常并重置加载状态
     */
    class LoadExceptionHandler(private val activity: DaySentenceActivity)
        : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        /**
         * Reports the error through NetErrorHandler, then clears isLoading so the next scroll to
         * the footer can call loadMore again.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            NetErrorHandler.handleError(exception, true)
            activity.isLoading.set(false)
        }
    }

    // 检查是否自己
    private fun openUserProfile(context: Context, data: DaySentenceBean.DetailsData) {
        val userId = UserSession.getCurrentUserId()
        val otherUserId = data.userId
        // A userId of 0 is treated as having no author, so the tap is ignored.
        if (otherUserId == 0L) {
            return
        }
        // When there is no current user id, or the ids differ, the other-user screen opens. Only
        // an exact match opens the user's own screen.
        if (userId == null || userId != otherUserId) {
            StarOtherUserActivity.start(context, otherUserId)
        } else {
            StarUserActivity.start(context)
        }
    }

    companion object {
        // 根据滑动状态更新 Toolbar 背景颜色
        fun updateToolbarBackground(
            activity: DaySentenceActivity,
            appBarLayout: AppBarLayout,
            verticalOffset: Int
        ) {
            logInfo("verticalOffset --- $verticalOffset")
            // 完全展开
            if (verticalOffset == 0) {
                activity.findViewById<ConstraintLayout>(R.id.toolbar).setBackgroundColor(Color.TRANSPARENT)
            }
            if (abs(verticalOffset) >= appBarLayout.totalScrollRange / 2) {
                activity.findViewById<ConstraintLayout>(R.id.toolbar).setBackgroundColor(Color.WHITE)
            }
        }
    }
}
