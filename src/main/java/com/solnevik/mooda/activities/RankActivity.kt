/*
 * Shows a two-page ranking screen with a header for today's fortune, where page 0 holds
 * SignStarFragment and page 1 holds DisciplineStarFragment. initView sets up the see-through
 * status bar, registers for EventBus and attaches the pager adapter; initListener wires the tab
 * images and the pager callback; initData loads the fortune. Tab clicks and page changes both run
 * through selectStar, which keeps the tab images, padding, pager position and analytics in step. A
 * BirthdayChangeEvent reloads the fortune, so the header updates after the profile is edited.
 */
package com.solnevik.mooda.activities

import android.os.Build
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.blankj.utilcode.util.ToastUtils
import com.tendcloud.tenddata.TCAgent
import com.umeng.analytics.MobclickAgent
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.base.BaseActivity
import com.solnevik.mooda.beans.event.BirthdayChangeEvent
import com.solnevik.mooda.fragments.rank.DisciplineStarFragment
import com.solnevik.mooda.fragments.rank.SignStarFragment
import com.solnevik.mooda.widget.HanTextView

import me.simple.ktx.registerOnCreate
import me.simple.ktx.dp2px
import me.simple.ktx.gone
import me.simple.ktx.singleClick
import me.simple.ktx.visible
import app.coroutine.errors.NetErrorHandler
import app.ads.UserSession

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber
import me.simple.ktx.logD

class RankActivity : BaseActivity() {

    override fun initData() {
        getTodayLuck()
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.ivBack).singleClick { finish() }
        findViewById<ImageView>(R.id.ivSignStar).singleClick { selectStar("签到") }
        findViewById<ImageView>(R.id.ivDisciplineStar).singleClick { selectStar("自律") }
        // Swiping is turned off in initView, so pages change only through code. This callback
        // clicks the matching tab so its look and analytics follow the page shown. selectStar then
        // sets currentItem to the page already shown.
        findViewById<ViewPager2>(R.id.viewPager2).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    findViewById<ImageView>(R.id.ivSignStar).performClick()
                } else {
                    findViewById<ImageView>(R.id.ivDisciplineStar).performClick()
                }
            }
        })
    }


    /**
     * 监听生日修改事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBirthdayChangeEvent(event: BirthdayChangeEvent) {
        getTodayLuck()
    }

    override fun initView() {
        val toolbar: ViewGroup = findViewById<ConstraintLayout>(R.id.toolbar)
        // 透明状态栏，标题栏为状态栏留出位置
        if (Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            window.statusBarColor = 0
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        // The window is see-through behind the status bar, so this makes the toolbar pad itself
        // below the status bar instead of drawing under it.
        toolbar.fitsSystemWindows = true
        EventBus.getDefault().registerOnCreate(this)
        // Swiping is off, so users change pages only by tapping the two tab images.
        findViewById<ViewPager2>(R.id.viewPager2).isUserInputEnabled = false
        findViewById<ViewPager2>(R.id.viewPager2).adapter = StarPagerAdapter(this)
    }

    /**
     * 获取当天运势
     */
    private fun getTodayLuck() {
        // Guests get no request, so the header keeps its layout defaults.
        if (App.instance!!.isGuest) return
        val openId = UserSession.getOpenIdOrNull()!!
        // The handler is stored under the standard CoroutineExceptionHandler key so coroutines
        // find it, and errors from the request go to NetErrorHandler. A failed response with no
        // exception is handled below with a toast instead.
        launch(ExceptionHandler(CoroutineExceptionHandler.Key)) {
            val respBean = withContext(Dispatchers.IO) {
                App.mainApi.getTodayLuck(openId)
            }
            if (respBean.isFailure) {
                ToastUtils.showShort(respBean.msg)
                return@launch
            }
            val data = respBean.data!!
            // With no birthday set, the header shows a generic title, empty luck text and the blur
            // overlay. Tapping the prompt opens profile editing and logs "Ranking.time.C".
            if (!data.isSetBirthday) {
                findViewById<ImageView>(R.id.ivNotSetBirthday).visible()
                findViewById<HanTextView>(R.id.tvAstro).text = "今日运势"
                findViewById<HanTextView>(R.id.tvTodayLuck).text = ""
                findViewById<ImageView>(R.id.ivBlur).visible()
                findViewById<ImageView>(R.id.ivNotSetBirthday).singleClick {
                    EditProfileActivity.start(this@RankActivity)
                    logD("Ranking.time.C", "MaiDian")
                    TCAgent.onEvent(App.instance!!, "Ranking.time.C")
                    MobclickAgent.onEvent(App.instance!!, "Ranking.time.C")
                    Timber.d("Ranking.time.C")
                }
            } else {
                findViewById<ImageView>(R.id.ivNotSetBirthday).gone()
                // The value of xz goes in front of the title text, for example "X" gives "X今日运势".
                findViewById<HanTextView>(R.id.tvAstro).text = "%s今日运势".format(data.xz)
                findViewById<HanTextView>(R.id.tvTodayLuck).text = data.todayLuck.all
                findViewById<ImageView>(R.id.ivBlur).gone()
            }
        }
    }

    override val layoutId: Int
        get() = R.layout.activity_rank


    /**
     * Page positions must match the indices selectStar uses: 0 for the sign-in tab and 1 for the
     * discipline tab.
     */
    inner class StarPagerAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {

        override fun getItemCount(): Int = 2

        override fun createFragment(position: Int): Fragment {
            return if (position == 0) SignStarFragment() else DisciplineStarFragment()
        }

    }

    companion object {
        /**
         * Private extension that works only inside RankActivity. "签到" selects page 0; any other
         * string selects page 1. The selected tab has no top padding and the other is pushed down
         * 6dp. Each branch sends the same event name to logcat, both analytics agents and Timber.
         */
        private fun RankActivity.selectStar(tab: String) {
            if (tab == "签到") {
                findViewById<ImageView>(R.id.ivSignStar).setImageResource(R.drawable.ic_rank_tab1_selected)
                findViewById<ImageView>(R.id.ivDisciplineStar).setImageResource(R.drawable.ic_rank_tab2_default)
                findViewById<ImageView>(R.id.ivSignStar).setPadding(0, 0,
                    0, 0)
                findViewById<ImageView>(R.id.ivDisciplineStar).setPadding(0, resources.dp2px(6f).toInt(),
                    0, 0)
                findViewById<ViewPager2>(R.id.viewPager2).currentItem = 0
                logD("Ranking.single.C", "MaiDian")
                TCAgent.onEvent(App.instance!!, "Ranking.single.C")
                MobclickAgent.onEvent(App.instance!!, "Ranking.single.C")
                Timber.d("Ranking.single.C")
            } else {
                findViewById<ImageView>(R.id.ivDisciplineStar).setImageResource(R.drawable.ic_rank_tab2_selected)
                findViewById<ImageView>(R.id.ivSignStar).setImageResource(R.drawable.ic_rank_tab1_default)
                findViewById<ImageView>(R.id.ivSignStar).setPadding(0, resources.dp2px(6f).toInt(),
                    0, 0)
                findViewById<ImageView>(R.id.ivDisciplineStar).setPadding(0, 0,
                    0, 0)
                findViewById<ViewPager2>(R.id.viewPager2).currentItem = 1
                logD("Ranking.plural.C", "MaiDian")
                TCAgent.onEvent(App.instance!!, "Ranking.plural.C")
                MobclickAgent.onEvent(App.instance!!, "Ranking.plural.C")
                Timber.d("Ranking.plural.C")
            }
        }
    }

    /**
     * Coroutine context element that runs no handling of its own and passes every uncaught
     * exception to NetErrorHandler with true as the second argument.
     */
    class ExceptionHandler(key: CoroutineContext.Key<*>) :
        AbstractCoroutineContextElement(key), CoroutineExceptionHandler{
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            NetErrorHandler.handleError(exception, true)
        }

    }
}
