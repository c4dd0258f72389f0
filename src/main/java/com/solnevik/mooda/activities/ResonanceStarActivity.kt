/*
 * Runs the screen where the user picks emotion labels and rings a bell to fetch matching users,
 * shown as a rotating tag cloud. The companion object holds most of the behaviour as functions
 * that take the activity, while the activity keeps the shared state: the fetched stars, the label
 * list, the selected label ids, and a per-day click count kept in AppConfig.spConfig. A bell click
 * checks that count and VIP status. It then either offers an ad that resets the count, or fetches
 * stars for the selected labels, which rebuilds the tag cloud. Tapping a label toggles its
 * selection and plays a four-stage card flip built from chained animations.
 */
package com.solnevik.mooda.activities

import android.Manifest.permission.READ_PHONE_STATE
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Camera
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.ScaleAnimation
import android.view.animation.Transformation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.drakeet.multitype.MultiTypeAdapter
import com.moxun.tagcloudlib.view.TagCloudView
import com.moxun.tagcloudlib.view.TagsAdapter
import com.opensource.svgaplayer.SVGAImageView
import com.tendcloud.tenddata.TCAgent
import com.umeng.analytics.MobclickAgent
import com.yanzhenjie.permission.AndPermission
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.activities.star.StarUserActivity
import com.solnevik.mooda.base.BaseActivity
import com.solnevik.mooda.beans.req.StarByLabelBody
import com.solnevik.mooda.beans.resp.StarLabelBean
import com.solnevik.mooda.beans.resp.StarsByLabelBean
import com.solnevik.mooda.dialogs.WatchAdVideoDialog
import com.solnevik.mooda.net.CacheRepo
import com.solnevik.mooda.utils.SoundHelper
import com.solnevik.mooda.widget.HanTextView
import com.solnevik.mooda.widget.guide.NiceGuide
import me.simple.ktx.logDebug
import de.hdodenhof.circleimageview.CircleImageView
import me.simple.ktx.click
import com.solnevik.mooda.ext.load
import app.ui.binder.ResonStarLabelItemBinder
import com.blankj.utilcode.util.ScreenUtils
import app.config.AppConfig
import app.handler.IgnoreErrorHandler
import app.coroutine.errors.NetErrorHandler
import app.ads.AdUtils
import app.ads.UserSession
import com.solnevik.mooda.utils.SpanBuilder
import com.jaeger.library.StatusBarUtil
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.jessyan.autosize.utils.AutoSizeUtils
import timber.log.Timber
import java.util.Calendar
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import app.ads.DATE_FORMAT
import app.ads.formatCalendar

class ResonanceStarActivity : BaseActivity() {

    companion object {
        /**
         * Entry point for the bottom bell button. Stored counts start at 1, so a non-VIP user gets
         * fetches for counts 1 through 5. Each fetch saves count + 1. Example: the stored value is
         * today's date with 5, so 5 is not above 5, the fetch runs, and 6 is saved. On the next
         * click, 6 > 5 opens the ad dialog instead.
         */
        fun start(activity: ResonanceStarActivity) {
            logDebug("Chord.start.C", "MaiDian")
            TCAgent.onEvent(App.instance, "Chord.start.C")
            MobclickAgent.onEvent(App.instance, "Chord.start.C")
            Timber.d("Chord.start.C")
            SoundHelper.playSound("sound_reson_star_bell")
            val clickCount = activity.getTodayClickCount()
            // A logged-out user is never treated as VIP; a logged-in one needs a non-null user.
            val isVip = if (App.instance.isLoggedOut) false else App.instance.user!!.isUsefulVip()
            if (!isVip && clickCount > 5) {
                val dialog = WatchAdVideoDialog(activity)
                dialog.show()
                dialog.setButtonText("观看视频可再获取5次共鸣机会")
                dialog.setOnWatchAdVideoClickListener {
                    logDebug("acceptADtask.C", "MaiDian")
                    TCAgent.onEvent(App.instance, "acceptADtask.C")
                    MobclickAgent.onEvent(App.instance, "acceptADtask.C")
                    Timber.d("acceptADtask.C")
                    logDebug("AdVideo.Req ---- Chord", "MaiDian")
                    TCAgent.onEvent(App.instance, "AdVideo.Req", "Chord")
                    MobclickAgent.onEvent(App.instance, "AdVideo.Req", "Chord")
                    Timber.d("AdVideo.Req ---- Chord")
                    // The ad is requested only after READ_PHONE_STATE is granted; a denial just
                    // shows a toast.
                    requestPhonePermission(activity) {
                        loadAd(activity)
                    }
                }
            } else {
                val ivBell = activity.findViewById<SVGAImageView>(R.id.ivBell)
                ivBell.startAnimation()
                // Sends the ids currently toggled on in the label list; an empty set is sent as an
                // empty list.
                activity.getStar(activity.selectedLabelIds.toList())
                val nextTimes = clickCount + 1
                activity.saveClickCount(nextTimes)
                // Passes the new count so the bottom bar switches to the watch-ad view as soon as
                // the allowance is used up, not only on the next click.
                activity.showBottomGuide(nextTimes)
            }
        }

        /**
         * The first callback shows the loading view and the other three all hide it. The second
         * and fourth call onBellClick, which resets the count; the second also logs the ad-task
         * event. The third shows a failure toast and leaves the count as it is.
         */
        private fun loadAd(activity: ResonanceStarActivity) {
            AdUtils.showWatchAdOrVip(
                activity,
                {
                    activity.showLoading()
                },
                {
                    activity.hideLoading()
                    onBellClick(activity)
                    logDebug("OK.ADtask", "MaiDian")
                    TCAgent.onEvent(App.instance, "OK.ADtask")
                    MobclickAgent.onEvent(App.instance, "OK.ADtask")
                    Timber.d("OK.ADtask")
                },
                {
                    activity.hideLoading()
                    ToastUtils.showShort("加载广告失败，请重试")
                },
                {
                    activity.hideLoading()
                    onBellClick(activity)
                }
            )
        }


        /**
         * Saving 1 restarts the daily allowance, so five more fetches are allowed today (counts 1
         * to 5).
         */
        private fun onBellClick(activity: ResonanceStarActivity) {
            activity.saveClickCount(1)
            activity.showGetStarLayout()
        }

        /**
         * Registered under the CoroutineExceptionHandler key so the coroutine uses it for uncaught
         * failures; it hides the loading view that getStar showed, then hands the error to
         * NetErrorHandler.
         */
        private class ErrorHandler(key: CoroutineContext.Key<*>, val activity: ResonanceStarActivity) :
            AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                activity.hideLoading()
                NetErrorHandler.handleError(exception, true)
            }
        }


        /**
         * Position indexes stars directly, which matches because TagAdapter is built over the same
         * list; the empty check covers a click while no stars are loaded.
         */
        private fun onStarTagClick(activity: ResonanceStarActivity, parent: ViewGroup, view: View, position: Int) {
            if (activity.stars.isEmpty()) return
            val detail = activity.stars[position]
            StarDetailActivity.start(activity, detail.id)
        }

        private fun requestPhonePermission(activity: ResonanceStarActivity, onSuccess: () -> Unit) {
            AndPermission.with(activity)
                .runtime()
                .permission(
                    READ_PHONE_STATE
                )
                .onGranted { onSuccess() }
                .onDenied(::onAdPermissionDenied)
                .start()
        }

        fun onAdPermissionDenied(permissions: List<String>) {
            ToastUtils.showShort("加载广告需要提供权限")
        }

        // 预加载标签的普通与选中图片
        private fun preloadImages(activity: ResonanceStarActivity, labels: List<StarLabelBean>) {
            // Collects two URLs per label, the normal and the selected picture, so both card faces
            // are cached before any flip.
            val urls = ArrayList<String?>()
            for (bean in labels) {
                urls.add(bean.picture)
                urls.add(bean.selectedPicture)
            }
            for (url in urls) {
                Glide.with(activity).load(url).preload()
            }
        }

        /**
         * Shown once per install: the flag lives in noClearConfig and is set only in the guide's
         * completion callback. It anchors to the first laid-out label card, so it is skipped (and
         * retried on a later visit) while the RecyclerView has no children; initData posts it 100
         * ms after the labels load for this reason.
         */
        private fun showGuide1(activity: ResonanceStarActivity) {
            val mmkv = AppConfig.noClearConfig
            val guide = mmkv.getBoolean("is_guide_reson_star", false)
            if (!guide && activity.findViewById<RecyclerView>(R.id.rvLabel).childCount >= 1) {
                val ivStar = activity.findViewById<RecyclerView>(R.id.rvLabel).getChildAt(0)
                    .findViewById<ImageView>(R.id.ivStar)
                NiceGuide.from(activity)
                    .apply {
                        layoutId = R.layout.guide_star_label
                        gravity = 2
                    }.into(ivStar, 2131230989) {
                        // Chains the guides in order: label card, then bottom button, then tag
                        // cloud.
                        showGuide2(activity)
                        mmkv.put("is_guide_reson_star", true)
                    }
            }
        }

        private fun showGuide2(activity: ResonanceStarActivity) {
            NiceGuide.from(activity)
                .apply {
                    layoutId = R.layout.guide_reson_text
                    gravity = 2
                }
                .into(activity.findViewById(R.id.btnBottom), 0) {
                    showTagCloudGuide(activity)
                }
        }

        private fun showTagCloudGuide(activity: ResonanceStarActivity) {
            // The tag cloud guide appears only when stars have been loaded into the cloud.
            if (activity.findViewById<TagCloudView>(R.id.tagCloudView).childCount >= 1) {
                NiceGuide.from(activity)
                    .apply {
                        layoutId = R.layout.guide_reson_tag_cloud
                        gravity = 0
                    }.into(activity.findViewById(R.id.tagCloudView), 0)
            }
        }


        /**
         * Toggles the label, keeps selectedLabelIds in step with it, and logs analytics only when
         * the label is turned on. The selected face is applied halfway through the animation
         * chain, not at once.
         */
        private fun onLabelSelected(
            activity: ResonanceStarActivity,
            bean: StarLabelBean,
            position: Int,
            holder: ResonStarLabelItemBinder.LabelHolder
        ) {
            SoundHelper.playSound("sound_reson_star_card")
            val selected = !bean.isSelected
            bean.isSelected = selected

            if (bean.isSelected) {
                // selectedLabelIds is a hash set, so repeated adds of one id keep a single entry.
                activity.selectedLabelIds.add(bean.id)
                val labelName = bean.name
                logDebug("Chord.tab.C ---- $labelName", "MaiDian")
                TCAgent.onEvent(App.instance, "Chord.tab.C", labelName)
                MobclickAgent.onEvent(App.instance, "Chord.tab.C", labelName)
                Timber.d("Chord.tab.C ---- $labelName")
            } else {
                activity.selectedLabelIds.remove(bean.id)
            }

            //翻牌动画
            //布局放大
            //翻牌
            //布局缩放到原大小
            val itemView = holder.itemView
            // Runs four stages of animDuration (65 ms each, about 260 ms in all) on the item view.
            // They go in order: expand, flip, scale from the flipped size back out, then settle to
            // 1:1. Each stage starts from the end listener of the one before, and fillAfter keeps
            // each end transform until the next begins.
            val expandAnimation = activity.ExpandAnimation()
            val flipAnimation = activity.FlipAnimation()
            // Starts at x 0.68 and y 1.06, the scale that FlipAnimation applies, so the view
            // continues from the flip's last frame and grows to x 1.26, y 0.99.
            val scaleImage =
                ScaleAnimation(0.68f, 1.26f, 1.06f, 0.99f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
                    this.fillAfter = true
                    this.duration = activity.animDuration
                    this.interpolator = DecelerateInterpolator()
                }
            // Continues from scaleImage's end size (1.26, 0.99) down to the natural size 1, 1.
            val scaleRotate =
                ScaleAnimation(1.26f, 1f, 0.99f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
                    this.fillAfter = true
                    this.duration = activity.animDuration
                    this.interpolator = DecelerateInterpolator()
                }

            expandAnimation.setAnimationListener(
                AnimationEndListener {
                    itemView.startAnimation(flipAnimation)
                }
            )
            itemView.startAnimation(expandAnimation)

            flipAnimation.setAnimationListener(AnimationEndListener {
                // Swaps the card face only after the 180° flip has finished.
                holder.setSelectedState(selected)
                // Defers the next stage to a later pass of the main loop, outside the end callback
                // of the flip.
                itemView.post {
                    itemView.startAnimation(scaleImage)
                }
            })

            scaleImage.setAnimationListener(
                AnimationEndListener {
                    itemView.startAnimation(scaleRotate)
                }
            )
            scaleRotate.setAnimationListener(
                AnimationEndListener {
                    holder?.apply {

                    } ?: run {
                        throw NullPointerException()
                    }
                }
            )
        }
    }

    /**
     * Filled by getStar and read by TagAdapter and onStarTagClick; it keeps the previous result
     * when a fetch fails or returns nothing.
     */
    private val stars = mutableListOf<StarsByLabelBean>()

    // 标签
    private val labels = mutableListOf<StarLabelBean>()
    /**
     * initData refills labels in place and then notifies this adapter, which was built from that
     * list.
     */
    private val labelAdapter = MultiTypeAdapter(labels)

    // 记录选中的Label id
    private val selectedLabelIds = hashSetOf<Long>()

    // 翻牌动画时间
    private val animDuration = 65L

    // 获取本日点击次数
    private fun getTodayClickCount(): Int {
        val mmkv = AppConfig.spConfig
        val clickNum = mmkv.getString("click_num") ?: ""
        if (clickNum.isEmpty())
            return 1
        val split = clickNum.split("_")
        val dateStr = split[0]
        val clickCount = split[1]
        val nowDate = formatCalendar(DATE_FORMAT, Calendar.getInstance())
        return if (dateStr != nowDate) 1
        else Integer.parseInt(clickCount)
    }

    /**
     * Shows the ring-bell bar and hides the watch-ad bar; showBottomGuide does the reverse.
     */
    private fun showGetStarLayout() {
        val viewGetStar = findViewById<LinearLayout>(R.id.viewGetStar)
        viewGetStar.visibility = View.VISIBLE

        val viewWatchAd = findViewById<LinearLayout>(R.id.viewWatchAd)
        viewWatchAd.visibility = View.GONE
    }

    /**
     * Uses the same VIP and over-5 test as start, so the bottom bar reflects whether the next
     * click will be allowed.
     */
    private fun showBottomGuide(clickCount: Int) {
        val isVip = if (App.instance.isLoggedOut) false else App.instance.user!!.isUsefulVip()
        if (!isVip && clickCount > 5) {
            //观看视频
            val viewGetStar = findViewById<LinearLayout>(R.id.viewGetStar)
            viewGetStar.visibility = View.GONE

            val viewWatchAd = findViewById<LinearLayout>(R.id.viewWatchAd)
            viewWatchAd.visibility = View.VISIBLE
        } else {
            showGetStarLayout()
        }
    }

    /**
     * Always stamps today's date, so a count saved after midnight starts the new day's record.
     */
    private fun saveClickCount(clickCount: Int) {
        val mmkv = AppConfig.spConfig
        val dateStr = formatCalendar(DATE_FORMAT, Calendar.getInstance())
        val clickStr = String.format("%s_%s", dateStr, clickCount)
        mmkv.put("click_num", clickStr)
    }

    override val layoutId: Int get() = R.layout.activity_resonance_star

    /**
     * The request runs on the IO dispatcher and the result is handled back on the activity's
     * scope. The loading view is hidden before the result is checked; exceptions go to
     * ErrorHandler, which hides it as well.
     */
    private fun getStar(labelIds: List<Long>) {
        showLoading(false)
        val exceptionHandler = ErrorHandler(CoroutineExceptionHandler, this)
        val params = StarByLabelBody(labelIds, 50)
        launch(exceptionHandler) {
            val res = withContext(Dispatchers.IO) {
                App.mainApi.getSecretByLabel(params)
            }
            hideLoading()
            if (res.isFailure) {
                ToastUtils.showShort(res.msg)
                return@launch
            }
            val data = res.data!!

            // An empty list leaves stars and the tag cloud unchanged. Null items are removed only
            // after this check, so a list made only of nulls still clears the cloud.
            if (data.isEmpty()) {
                ToastUtils.showShort("没获取到星星")
                return@launch
            }
            stars.clear()
            stars.addAll(data.filterNotNull())


            // A new adapter is set each time so the cloud rebuilds from the refreshed stars list.
            findViewById<TagCloudView>(R.id.tagCloudView).apply {
                setAdapter(TagAdapter())
            }
        }
    }

    override fun initData() {
        //标签列表
        getStar(emptyList())
        CacheRepo.getStarLabel(this) {
            preloadImages(this, it)
            labels.clear()
            labels.addAll(it)
            labelAdapter.notifyDataSetChanged()
            // Delayed so the RecyclerView has laid out its first card before showGuide1 looks for
            // it.
            findViewById<RecyclerView>(R.id.rvLabel).postDelayed(
                {
                    showGuide1(this)
                }, 100
            )
        }
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.ivBack)
            .click { finish() }
        findViewById<ImageView>(R.id.ivStarUser)
            .click { StarUserActivity.start(this) }
        findViewById<ConstraintLayout>(R.id.btnBottom)
            .click {
                // Calls the companion start, which holds the click-limit logic.
                start(this)
            }
    }

    override fun initView() {
        StatusBarUtil.setLightMode(this)
        // 背景图片
        val bgBitmap = BitmapFactory.decodeResource(
            resources, R.drawable.pic_reson_star_bg, BitmapFactory.Options().apply {
                // Decodes the background at half width and half height, a quarter of the pixels.
                inSampleSize = 2
            }
        )
        val bgDrawable = BitmapDrawable(resources, bgBitmap)
        findViewById<ConstraintLayout>(R.id.rootView).background = bgDrawable


        //富文本
        findViewById<HanTextView>(R.id.tvTips).text = SpanBuilder().apply {
            append("你此时想", ForegroundColorSpan(Color.parseColor("#74769B")))
            append("共鸣的情绪", ForegroundColorSpan(Color.parseColor("#B9BCFF")))
            append("（可多选）", ForegroundColorSpan(Color.parseColor("#74769B")))
        }

        val screenWidth: Float = ScreenUtils.getScreenWidth().toFloat()
        val screenHeight: Float = ScreenUtils.getScreenHeight().toFloat()
        // A tall screen is one whose height/width is above 1.8. Example: 2340/1080 ≈ 2.17 keeps
        // the default margins and two label rows, while 1920/1080 ≈ 1.78 tightens the margins and
        // uses one row.
        val changeToType2 = screenHeight / screenWidth > 1.8

        // 屏幕高宽比不大于1.8时收紧底部间距
        if (!changeToType2) {
            val ivBell = findViewById<ConstraintLayout>(R.id.btnBottom)
            (ivBell.layoutParams as ViewGroup.MarginLayoutParams).apply {
                bottomMargin = AutoSizeUtils.dp2px(this@ResonanceStarActivity, 25f)
            }
            val rvLabel = findViewById<RecyclerView>(R.id.rvLabel)
            (rvLabel.layoutParams as ViewGroup.MarginLayoutParams).apply {
                bottomMargin = AutoSizeUtils.dp2px(this@ResonanceStarActivity, 17f)
            }
            val tvTips = findViewById<HanTextView>(R.id.tvTips)
            (tvTips.layoutParams as ViewGroup.MarginLayoutParams).apply {
                bottomMargin = AutoSizeUtils.dp2px(this@ResonanceStarActivity, 5f)
            }
        }

        val spId = SoundHelper.mSoundPool
        // Registers both sounds under the keys that start and onLabelSelected pass to playSound.
        SoundHelper.soundIds["sound_reson_star_card"] = spId.load(App.instance, R.raw.sound_reson_star_card, 1)

        val spId2 = SoundHelper.mSoundPool
        SoundHelper.soundIds["sound_reson_star_bell"] = spId2.load(App.instance, R.raw.sound_reson_star_bell, 1)

        labelAdapter.register(StarLabelBean::class, ResonStarLabelItemBinder { bean, position, holder ->
            onLabelSelected(this, bean, position, holder)
        })
        // 设置卡片
        val labelNum = if (screenHeight / screenWidth > 1.8) 2 else 1
        findViewById<RecyclerView>(R.id.rvLabel)
            .apply {
                layoutManager = GridLayoutManager(this@ResonanceStarActivity, labelNum, RecyclerView.HORIZONTAL, false)
                adapter = labelAdapter
            }

        // Restores the bottom bar from today's saved count when the screen opens.
        showBottomGuide(getTodayClickCount())

        // 设置导航
        findViewById<TagCloudView>(R.id.tagCloudView)
            .setOnTagClickListener { parent, view, position ->
                onStarTagClick(this, parent, view, position)
            }
    }

    /**
     * Runs only when logged in, where an open id must exist. Errors are ignored, so a failed check
     * leaves the red indicator as it was.
     */
    override fun onResume() {
        super.onResume()
        if (!App.instance.isLoggedOut) {
            val openId = UserSession.getOpenIdOrNull()!!
            launch(IgnoreErrorHandler(CoroutineExceptionHandler)) {
                val newRes = withContext(Dispatchers.IO) {
                    App.mainApi.getMyGuardianNewComments(
                        openId,
                        AppConfig.lastCommentTime,
                        AppConfig.lastSecretTime,
                        AppConfig.lastMessageTime
                    )
                }
                if (newRes.isFailure) {
                    return@launch
                }
                val have = newRes.data!!
                if (have.haveNew()) {
                    findViewById<CircleImageView>(R.id.ivRedIndicator).visibility = View.VISIBLE
                } else {
                    findViewById<CircleImageView>(R.id.ivRedIndicator).visibility = View.GONE
                }
            }
        }
    }

    /**
     * Builds the tag cloud from the activity's stars list, so getCount and getView always read the
     * same data.
     */
    inner class TagAdapter : TagsAdapter() {

        override fun getView(context: Context, position: Int, parent: ViewGroup): View {
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_reson_star_nav, parent, false)
            val bean = stars[position]
            val tvName = itemView.findViewById<TextView>(R.id.tvName)
            val ivTagAvatar = itemView.findViewById<ImageView>(R.id.ivTagAvatar)
            tvName.isSelected = true
            tvName.text = bean.nickName
            ivTagAvatar.load(bean.headImgUrl)
            return itemView
        }

        override fun getCount(): Int {
            return stars.size
        }

        /**
         * Each view's alpha is the alpha passed in plus 0.4.
         */
        override fun onThemeColorChanged(view: View, themeColor: Int, alpha: Float) {
            view.alpha = alpha + 0.4f
        }

        /**
         * Cycles popularity through 0 to 4 by position; for example, position 7 gives 2.
         */
        override fun getPopularity(position: Int): Int {
            return position % 5
        }

    }


    // 翻牌动画效果--放大
    inner class ExpandAnimation : Animation() {
        private var pivotX = 0f
        private var pivotY = 0f

        override fun initialize(width: Int, height: Int, parentWidth: Int, parentHeight: Int) {
            super.initialize(width, height, parentWidth, parentHeight)
            this.fillAfter = true
            this.duration = animDuration
            pivotX = width / 2f
            pivotY = height / 2f
            interpolator = AccelerateInterpolator()
        }

        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            val matrix = t.matrix
            matrix.preScale(1.26f, 0.96f, pivotX, pivotY)
        }

    }


    // 翻牌动画效果--翻转
    inner class FlipAnimation : Animation() {
        /**
         * The same Camera is reused every frame; save and restore keep one frame's rotation from
         * adding to the next.
         */
        private var pivotX = 0f
        private var pivotY = 0f
        var camera = Camera()

        override fun initialize(width: Int, height: Int, parentWidth: Int, parentHeight: Int) {
            super.initialize(width, height, parentWidth, parentHeight)
            this.fillAfter = true
            this.duration = animDuration
            pivotX = width / 2f
            pivotY = height / 2f
            interpolator = AccelerateInterpolator()
        }

        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            val matrix = t.matrix
            camera.save()

            // Rotation grows from 0° to 180° as interpolatedTime goes from 0 to 1.
            camera.rotateY(180f * interpolatedTime)//180f 代表旋转的角度。
            // rotateY(180)：Y轴旋转180度。
            // rotateY(360)：Y轴旋转360度。
            camera.getMatrix(matrix)//获取camera里面的matrix到matrix中
            matrix.preTranslate(-pivotX, -pivotY)//翻转的时候会以原点来翻转，所以想以图片中心来翻转就得把图片中心移动到原点。
            matrix.postTranslate(pivotX, pivotY)//因为上面把图片中心移动到原点。所以这步还得恢复原来的位置
            // Applies the 0.68 × 1.06 size about the centre on every frame; scaleImage in
            // onLabelSelected starts from this size.
            matrix.preScale(.68f, 1.06f, pivotX, pivotY)

            camera.restore()//恢复Camera原来的样子
        }

    }

    /**
     * Wraps a lambda so that a stage can start the next one; only the end event runs code.
     */
    class AnimationEndListener(private val onEnd: () -> Unit) : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation?) {
            //nothing
        }

        override fun onAnimationEnd(animation: Animation?) {
            onEnd()
        }

        override fun onAnimationStart(animation: Animation?) {
            //nothing
        }

    }

}
