/*
 * Shows one community star post at a time, starting from the StarBean passed in the intent and
 * then moving through random posts fetched from the server. initData reads the starting post, and
 * 500 ms later showDelayedStar queues it, binds it to the views and calls preLoadNextStar, which
 * fetches one more post into starQueue. The forward button shows the last queued post when it
 * differs from the current one; otherwise it shows the loading animation and fetches. fetchingFlag
 * is true while a request runs, and preLoadNextStar binds its result at once if the loading dialog
 * is showing, which means the user is waiting. Likes are sent to the server and counted locally,
 * and StarLikeEvent posts on the EventBus also update the current post's likes.
 */
package com.solnevik.mooda.activities

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.drawToBitmap
import com.blankj.utilcode.util.ToastUtils
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.activities.star.StarUserActivity
import com.solnevik.mooda.base.BaseActivity
import com.solnevik.mooda.beans.event.StarLikeEvent
import com.solnevik.mooda.beans.event.UpdateDailyTaskEvent
import com.solnevik.mooda.beans.event.UpdateMedalEvent
import com.solnevik.mooda.beans.resp.LikeBody
import com.solnevik.mooda.beans.resp.StarBean
import app.config.AppConfig
import app.repo.DiaryRepo
import com.solnevik.mooda.dialogs.AddStarDialog
import com.solnevik.mooda.dialogs.ReportDialog
import me.simple.ktx.click
import me.simple.ktx.gone
import me.simple.ktx.invisible
import me.simple.ktx.visible
import me.simple.ktx.registerOnCreate
import app.ads.UserSession
import com.blankj.utilcode.util.ClipboardUtils
import app.coroutine.errors.NetErrorHandler
import com.solnevik.mooda.utils.TrackHelper
import com.solnevik.mooda.utils.SoundHelper
import com.jaeger.library.StatusBarUtil
import com.solnevik.mooda.view.SVGLoadingDialog
import com.opensource.svgaplayer.SVGACallback
import kotlinx.android.synthetic.main.activity_star.*
import kotlinx.coroutines.CoroutineExceptionHandler
import app.handler.StarErrorHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import app.ads.CHINESE_DATE_FORMAT
import app.ads.formatCalendar
import app.ads.parseWithDefaultFormats

class StarActivity : BaseActivity() {
    /**
     * Created on first use and reached only through getLoadingDialog; preLoadNextStar reads its
     * isShowing state to tell whether the user is waiting for the next post.
     */
    private val loadingDialog3 by lazy { SVGLoadingDialog(this@StarActivity) }
    private var currentStar: StarBean? = null
    /**
     * Set to true inside fetchStar's coroutine and reset when the response arrives or when
     * StarExceptionHandler catches a throw.
     */
    private var fetchingFlag = AtomicBoolean(false)
    /**
     * Entries are only ever added and only the last one is read, so the list acts as "the newest
     * fetched post" rather than a history.
     */
    private val starQueue = mutableListOf<StarBean>()



    override val layoutId: Int
        get() = R.layout.activity_star

    override fun initData() {
        currentStar = intent.getParcelableExtra(KEY_DATA)
        // Returning here also skips scheduling showDelayedStar, which relies on currentStar being
        // non-null.
        if (currentStar == null) {
            ToastUtils.showShort("mStarBean参数错误")
            finish()
            return
        }

        // The first bind runs 500 ms later on this thread's looper, not during initData.
        Handler().postDelayed(
           ::showDelayedStar,500
        )


    }

    override fun initListener() {
        ivStarBack.click {
            ensureActivity()
            finish()
        }
        starContent.click {
            currentStar?.let {
                StarDetailActivity.start(this, it.id)
            }

        }
        ivStarMore.click {
            if (currentStar != null) {
                // The report callback reads currentStar when it fires, so it reports whichever
                // post is current at that moment, with the type argument 1.
                ReportDialog(this, currentStar!!.content).apply {
                    show()
                    onReport = {
                        ReportActivity.start(getHostActivity(), currentStar!!.id, 1)
                    }
                }.apply {
                    //统计
                    TrackHelper.onEvent("Community.report.C")
                }

            }
            ensureActivity()

        }
        ivAddStar.click {
            SoundHelper.playStarButtonSound()
            //统计
            TrackHelper.onEvent("Community.create.C")
            AddStarDialog(this).apply {
                show()
                onDiaryToStarClick = {
                    if (!App.instance.isLoggedOut) {
                        // The diary option only works for a logged-in user; it looks up today's
                        // diary for that user id, and if there is none the dialog stays open with
                        // a toast.
                        val userId = App.instance.user!!.id
                        val entity = DiaryRepo.getToday(userId)
                        if (entity == null) {
                            ToastUtils.showShort("今天还没有写日记呢")
                        } else {
                            //新建星愿
                            dismiss()
                            AddStarActivity.start(this@StarActivity, entity.LocalId)
                        }
                    }
                }
                onNewStarClick = {
                    dismiss()
                    AddStarActivity.start(getHostActivity(), null)
                }
            }
            ensureActivity()
        }
        ivReOpenStar.click {
            //统计
            TrackHelper.onEvent("Community.forward.C")
            SoundHelper.playStarButtonSound()
            ensureActivity()
            // Trace: the queue is [A] and the preload for B is still running, so a tap only shows
            // the dialog and preLoadNextStar binds B when it arrives. On the next tap the last
            // entry is B, which equals the current post, so C is fetched, queued and bound, and D
            // is preloaded.
            if (fetchingFlag.get()) {
                getLoadingDialog().show()
                getLoadingDialog().play("loading_star.svga")
            } else {
                // starQueue already holds the starting post from showDelayedStar, so once that has
                // run this list is not empty.
                if (starQueue.isNotEmpty()) {
                    val next = starQueue.last()
                    if (next.id != currentStar!!.id) {
                        bindStar(next)
                        //2.预加载下一条信息
                        preLoadNextStar()
                    } else {
                        getLoadingDialog().show()
                        getLoadingDialog().play("loading_star.svga")
                        fetchStar {
                            dismissLoadingDialog()
                            starQueue.add(it)
                            //1.更新显示
                            bindStar(it)
                            //2.预加载下一条信息
                            preLoadNextStar()
                        }
                    }

                }
            }
            // Posted on every tap, whichever branch ran above.
            UpdateDailyTaskEvent().postEvent()
        }
        ivLike.click {
            currentStar?.let { mStarBean ->
                if (!App.instance.isLoggedOut) {
                    val openId = App.instance.openId!!
                    // The like state is captured before the request, and the new state is its
                    // opposite once the server accepts.
                    val isLike = mStarBean.isLike
                    // Closes the loading dialog and shows the error if the request throws.
                    launch(StarErrorHandler(CoroutineExceptionHandler, this@StarActivity)) {
                        showLoading()
                        //操作更新到服务端
                        val baseData = withContext(Dispatchers.IO) {
                            App.mainApi.createSecretLike(LikeBody(openId, mStarBean.id, 0))
                        }
                        hideLoading()
                        if (baseData.isFailure) {
                            ToastUtils.showShort(baseData.msg)
                        } else {
                            // Example: isLike false and likeNum 5 become isLike true and likeNum
                            // 6; unliking from 6 gives 5.
                            val like = !isLike
                            mStarBean.isLike = like
                            val likeNum = mStarBean.likeNum
                            mStarBean.likeNum = if (like) likeNum + 1 else likeNum - 1
                            // The user may have moved to another post while the request ran, so
                            // the bean is always updated but the count view only when it still
                            // shows this bean.
                            if (mStarBean === currentStar) tvLikeNum.text = mStarBean.likeNum.toString()
                            // Liking plays the heart animation and disables the forward button
                            // until onFinished restores the icon; unliking switches the icon at
                            // once.
                            if (like) {
                                UpdateMedalEvent().postEvent()
                                UpdateDailyTaskEvent().postEvent()
                                //播放爱心动画
                                ivStarLike.visible()
                                ivLike.invisible()
                                //禁止一系列操作
                                ivReOpenStar.isEnabled = false
                                ivStarLike.callback = object : SVGACallback {
                                    override fun onPause() {}
                                    override fun onStep(i: Int, percentComplete: Double) {}
                                    override fun onFinished() {
                                        //恢复
                                        refreshLikeIcon(like)
                                        ivLike.visible()
                                        ivStarLike.gone()
                                        ivReOpenStar.isEnabled = true
                                    }
                                }
                                ivStarLike.startAnimation()
                            } else {
                                updateLikeIcon(like)
                            }
                            //统计
                            if (like) {
                                //点赞
                                TrackHelper.onEvent("Community.focus.C", "1")
                            } else {
                                //取消点赞
                                TrackHelper.onEvent("Community.focus.C", "0")
                            }

                        }
                    }
                }
            }
            ensureActivity()
        }
        ivStarUser.click {
            StarUserActivity.start(this@StarActivity)
            ensureActivity()
            //统计
            TrackHelper.onEvent("Community.my.c")
        }
        ivCommentNum.click {
            // 打开详情
            currentStar?.let { mStarBean ->
                StarDetailActivity.start(this, mStarBean.id)
                ensureActivity()
                //统计
                TrackHelper.onEvent("Community.reviews.C")
            }

        }
        // Copies the trimmed text and returns true, so the long press is reported as
        // consumed.
        tvContent.setOnLongClickListener {
            copyContentOnLongClick(this, it)
            true
        }
        tvContent.click {
            // Tapping the text behaves like tapping the card, which opens the detail screen.
            starContent.performClick()
        }
    }

    override fun initView() {
        TrackHelper.onEvent("Community.create.M")
        StatusBarUtil.setTransparent(this)
        StatusBarUtil.setLightMode(this)
        EventBus.getDefault().registerOnCreate(this)
        val viewGroup = rootView as ViewGroup
        val resources = resources
        val bitmap = BitmapFactory.decodeResource(
            resources, R.drawable.bg_push, BitmapFactory.Options().apply {
                // inSampleSize 2 halves each dimension of the decoded bitmap, so it holds a
                // quarter of the pixels.
                inSampleSize = 2//缩小2/1
            }
        )

        viewGroup.background = BitmapDrawable(resources, bitmap)

        SVGAParser.shareParser().init(this)

        // Loads the add-star animation from assets into the add button; on a parse error the
        // button simply shows no animation.
        SVGAParser(this@StarActivity).decodeFromAssets("open_new_star.svga", object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                ivAddStar.setVideoItem(videoItem)
                ivAddStar.startAnimation()
            }

            override fun onError() {}
        })

        //动态定义  star_content 的 height
        ivAnimStar.post(::adjustStarContentHeight)
    }

    /**
     * Runs on the main thread and applies the event to whatever post is current: the count moves
     * one step in the event's direction, so likeNum 3 with isLike true becomes 4.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLikeEvent(event: StarLikeEvent) {
        currentStar?.let {
            //更新点赞数
            if (event.isLike) {
                it.likeNum++
            } else {
                it.likeNum--
            }
            tvLikeNum.text = it.likeNum.toString()
            it.isLike = event.isLike
            //更新 ivLike
            updateLikeIcon(event.isLike)
        }
    }

    /**
     * Each resume asks the server about new comments since the three timestamps kept in AppConfig
     * and toggles the red dot from haveNew; a failed response or a thrown error leaves the dot
     * unchanged.
     */
    override fun onResume() {
        super.onResume()
        if (!App.instance.isLoggedOut) {
            val openId = UserSession.getOpenIdOrNull()!!
            launch(CoroutineExceptionHandler { _, _ ->

            }) {

                val baseData = withContext(Dispatchers.IO) {
                    App.mainApi.getMyGuardianNewComments(
                        openId,
                        AppConfig.lastCommentTime,
                        AppConfig.lastSecretTime,
                        AppConfig.lastMessageTime
                    )
                }
                if (baseData.isFailure) {

                } else {
                    val itemBody = baseData.data!!

                    if (itemBody.haveNew()) {
                        ivRedIndicator.visible()
                    } else {
                        ivRedIndicator.gone()
                    }
                }
            }
        }
    }

    private fun ensureActivity() {
    }

    private fun getHostActivity(): Activity {
        return this@StarActivity
    }

    private fun getLoadingDialog(): SVGLoadingDialog {
        return loadingDialog3
    }

    /**
     * Called from fetchStar's failure path and from StarExceptionHandler, so a failed fetch never
     * leaves the loading dialog up.
     */
    private fun dismissLoadingDialog() {
        getLoadingDialog().dismiss()
    }

    /**
     * The fetched post always goes into the queue; if the loading dialog is showing, the user
     * tapped forward during the fetch, so it is dismissed and the post is bound here without
     * starting another preload.
     */
    private fun preLoadNextStar() {
        fetchStar {
            starQueue.add(it)
            if (getLoadingDialog().isShowing) {
                dismissLoadingDialog()
                bindStar(it)
            }
        }
    }

    private fun refreshLikeIcon(it: Boolean) {
        updateLikeIcon(it)
    }

    @Synchronized
    private fun updateLikeIcon(like: Boolean) {
        // Maps the like state to the selected or unselected drawable.
        if (like) {
            ivLike.setImageResource(R.drawable.icon_puzzle_makeup_like_selected)
        } else {
            ivLike.setImageResource(R.drawable.icon_puzzle_makeup_nolike_selected)
        }
    }

    /**
     * Attached to every fetchStar coroutine: a thrown request resets fetchingFlag and closes the
     * dialog, so the forward button can start a new fetch, and then the error goes to
     * NetErrorHandler.
     */
    private class StarExceptionHandler(val activity: StarActivity) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            activity.fetchingFlag.set(false)
            activity.dismissLoadingDialog()
            NetErrorHandler.handleError(exception, true)
        }
    }

    private fun fetchStar(onSuccess: (StarBean) -> Unit) {
        // Does nothing when logged out, so onSuccess is not called.
        if (App.instance.isLoggedOut) return
        val openId = App.instance.openId!!
        launch(StarExceptionHandler(this)) {
            fetchingFlag.set(true)
            val response = withContext(Dispatchers.IO) {
                App.mainApi.getRandomSecret(openId, null)
            }
            fetchingFlag.set(false)
            // A failed response closes the dialog and shows the server message without calling
            // onSuccess.
            if (response.isFailure) {
                dismissLoadingDialog()
                ToastUtils.showShort(response.msg)

            } else {
                val r = response.data!!
                onSuccess(r)
            }

        }
    }

    /**
     * Makes the post current, fills every view from it, then plays the card's entry animation and
     * captures the result into ivFake.
     */
    private fun bindStar(it: StarBean) {
        currentStar = it
        val extraData = it.userExtraData
        // Avatar, level and badge views are only refreshed when the post carries user extra data;
        // otherwise they keep the previous post's values.
        if (extraData != null) {
            avatarView.bindData(it.headimgurl, extraData)
            levelView.setUser(extraData)
            badgeView.setUser(extraData)
        }

        tvNiceName.text = it.nickName
        val createTime = formatCalendar(
            CHINESE_DATE_FORMAT,
            parseWithDefaultFormats(it.createTime)
        )
        tvCreateTime.text = createTime
        tvContent.text = it.content
        imageGridView.setItems(it.pictureList)
        tvCommentNum.text = it.commentsNum.toString()
        tvLikeNum.text = it.likeNum.toString()
        //显示
        starContent.visible()

        val onAnimEnd = {
            if (ivAnimStar.drawable != null) {
                ivAnimStar.startAnimation()
            }
        }

        // The pivot is the top centre, so the card unfolds downwards from its top edge.
        starContent.pivotX = starContent.width / 2f //中心点
        starContent.pivotY = 0f
        val objectAnimator = ObjectAnimator.ofFloat(
            starContent,
            "scaleY",
            0f, 1.1f, 1f
        )

        val objectAnimatorX = ObjectAnimator.ofFloat(
            starContent,
            "scaleX",
            0.9f, 1f
        )

        // Each playTogether call adds one animator with no ordering, so scaleY (0 to 1.1 to 1) and
        // scaleX (0.9 to 1) run at the same time over 500 ms.
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(objectAnimator)

        animatorSet.playTogether(objectAnimatorX)
        animatorSet.duration = 500
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                onAnimEnd()
                scheduleCapture()
            }
        })
        animatorSet.start()


        ivAnimStar.startAnimation()
        updateLikeIcon(it.isLike)

        // A label is shown as "#name#"; a post without one hides the label view.
        it.labelData?.let {
            tvLabel.visible()
            tvLabel.text = String.format("#%s#", it.name)
        } ?: tvLabel.gone()
    }

    private fun captureStarContent() {
        // If drawing the bitmap runs out of memory, ivFake keeps its previous image.
        try {
            val starBitmap = starContent.drawToBitmap()
            ivFake.setImageBitmap(starBitmap)
        } catch (e: OutOfMemoryError) {
            //内存不足 不显示
        }
    }

    private fun adjustStarContentHeight() {
        // Runs once after layout; only when ivAnimStar reaches down to the forward button is the
        // card shortened. Example: forward top 1500, card top 200 and ivAnimStar height 100 give a
        // height of 1250.
        if (ivAnimStar.bottom >= ivReOpenStar.top) {
            val layoutParams = starContent.layoutParams
            layoutParams.height =
                ivReOpenStar.top - starContent.top - ivAnimStar.height / 2
        }
    }

    private fun scheduleCapture() {
        // drawToBitmap throws for a view that has not been laid out, so capture is only posted for
        // a laid-out card and runs after the current frame.
        if (ViewCompat.isLaidOut(starContent)) {
            starContent.post(::captureStarContent)
        }
    }

    private fun showDelayedStar() {
        //1. 将当前星球添加到队列
        starQueue.add(currentStar!!)
        //2. 绑定
        bindStar(currentStar!!)
        //3. 预加载下一条
        preLoadNextStar()
    }

    companion object {
        private const val KEY_DATA = "extra_data"

        /** Copies the text on a long click; also called by app.handler.StarLongClickListener. */
        @JvmStatic
        fun copyContentOnLongClick(activity: StarActivity, view: View): Unit = with(activity) {
            val text = tvContent.text.toString()
            ClipboardUtils.copyText(text.trim())
            ToastUtils.showShort("已复制到粘贴板")
        }
    }
}
