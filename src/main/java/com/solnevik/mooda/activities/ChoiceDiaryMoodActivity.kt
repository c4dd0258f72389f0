/*
 * Lets the user pick a mood face from groups of material shown in a pager with a tab-style title
 * bar, either to start a new diary entry or to hand the chosen face back to a caller. initData
 * takes the cached MaterialConfig material if it has groups, otherwise loads it from the server
 * when online or from a bundled assets file when offline, and every path ends in showMaterial. A
 * ChoiceDiaryFaceEvent received on the main thread carries the picked item, and navType decides
 * between opening AddOrUpdateDiaryActivity and returning an OK result. The companion's gifEnabled
 * flag is shared state that is set from preferences, toggled by the switch, read when a face is
 * picked, and cleared on destroy.
 */
package com.solnevik.mooda.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.simple.proxy.ARProxy
import com.blankj.utilcode.util.GsonUtils
import app.ui.binder.MaterialListBinder
import app.config.AppConfig
import app.handler.MoodChoiceErrorHandler
import app.handler.MoodPagerChangeCallback
import me.simple.ktx.click
import com.jaeger.library.StatusBarUtil
import me.simple.ktx.registerOnCreate
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.ToastUtils
import com.drakeet.multitype.MultiTypeAdapter
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.base.BaseActivity
import com.solnevik.mooda.beans.MaterialBean
import com.solnevik.mooda.beans.MaterialBean.MainData
import com.solnevik.mooda.beans.event.ChoiceDiaryFaceEvent
import com.solnevik.mooda.beans.nav.NewDiaryNav
import com.solnevik.mooda.configs.MaterialConfig
import app.ads.AdUtils
import com.solnevik.mooda.utils.TrackHelper
import kotlinx.android.synthetic.main.activity_choice_diary_mood.*
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChoiceDiaryMoodActivity : BaseActivity() {

    /**
     * 0 when opened through launch, 1 through start; also 0 if the extra is absent.
     */
    private val navType by lazy {
        intent.getIntExtra("nav_type", 0)
    }

    /**
     * Falls back to 0L when the extra is absent, which is always the case when opened through
     * start.
     */
    private val timeInMillis by lazy {
        intent.getLongExtra("tag_time", 0L)
    }

    /**
     * The adapter wraps this same list instance, so new data is written into it in place and then
     * announced with a notify call.
     */
    private val mainDataList: MutableList<MainData> = mutableListOf()
    private val adapter = MultiTypeAdapter(mainDataList)

    companion object {
        // Lives in the companion, so it is shared by every instance of this screen rather than
        // held per screen.
        var gifEnabled = false

        /**
         * 打开心情信息界面
         */
        fun launch(context: Context, timeInMillis: Long) {
            val intent = Intent(context, ChoiceDiaryMoodActivity::class.java)
            intent.putExtra("tag_time", timeInMillis)
            intent.putExtra("nav_type", 0)
            context.startActivity(intent)
        }

        /**
         * Opens the face picker to change a face; the chosen face comes back to [onResult].
         */
        fun start(activity: FragmentActivity, onResult: (item: NewDiaryNav) -> Unit) {
            // Request code 111 here must match the case handled in ActivityResultHelper.
            ARProxy.with(activity).navTo(ChoiceDiaryMoodActivity::class.java)
                .putExtras(Intent().putExtra("nav_type", 1))
                .getResult(111) { requestCode, resultCode, data ->
                    ActivityResultHelper.onActivityResult(onResult, requestCode, resultCode, data)
                }
        }
    }

    object ActivityResultHelper {
        /**
         * Calls onResult only for request code 111 with RESULT_OK, non-null data and an "item"
         * parcelable; any other combination does nothing.
         */
        fun onActivityResult(onResult: (item: NewDiaryNav) -> Unit, requestCode: Int, resultCode: Int, data: Intent?) {
            when (requestCode) {
                111 -> {
                    if (resultCode == Activity.RESULT_OK) {
                        if (data != null) {
                            val parcelable = data.getParcelableExtra<NewDiaryNav>("item") ?: return
                            onResult.invoke(parcelable)
                        }
                    }
                }
                else -> {}
            }
        }
    }

    override val layoutId: Int get() {
        return R.layout.activity_choice_diary_mood
    }

    override fun initData() {
        // When logged out, no material is loaded at all, so the pager stays empty.
        if (App.instance!!.isLoggedOut) {
            ToastUtils.showShort(R.string.need_login)
            return
        }
        val user = App.instance!!.user!!
        tvTips.text = String.format("Hi～%s\n今天，你心情感觉如何？", user.nickName)
        val cache = MaterialConfig.faceMaterial
        val mainData = cache?.mainData
        // A cache whose group list is null or empty is treated as missing, so a fresh load is
        // made.
        if (cache != null && mainData?.isNotEmpty() == true) {
            showMaterial(cache)
        } else {
            if (NetworkUtils.isConnected()) {
                getServiceMaterial()
            } else {
                getBackupMaterial()
            }
        }
    }

    override fun initView() {
        StatusBarUtil.setTransparent(this)
        ivBack.click {
            finish()
        }

        // The return skips the preference read, the EventBus registration and the adapter binding
        // below.
        if (navType == 0 && timeInMillis < 0) {
            ToastUtils.showShort("请选择添加日记的时间")
            return
        }

        // Defaults to true when the preference has never been saved.
        gifEnabled = AppConfig.spConfig.getBoolean("mood_is_gif", true)
        switchGif.isChecked = gifEnabled
        EventBus.getDefault().registerOnCreate(this)
        adapter.register(MainData::class, MaterialListBinder())
        faceViewPager.adapter = adapter
    }

    override fun initListener() {
        switchGif.setOnCheckedChangeListener { _, isChecked ->
            AppConfig.spConfig.put("mood_is_gif", isChecked)
            gifEnabled = isChecked
            // Rebinds every page so the binders see the new gifEnabled value.
            adapter.notifyDataSetChanged()
            // Tracked as "1" when switched on and "2" when switched off.
            val value = if (isChecked) "1" else "2"
            TrackHelper.onEvent("Diary.dynamic.C", value)

            if (!isChecked) {
                TrackHelper.onEvent("closegif.C")
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChoiceDiaryFaceEvent(event: ChoiceDiaryFaceEvent) {
        val mainData = event.item
        // A VIP face, while video ads are due, only opens the ad dialog and returns, with no
        // navigation and no tracking.
        if (mainData.isVip) {
            if (AppConfig.shouldShowVideoAd()) {
                AdUtils.showWatchAdDialog(this@ChoiceDiaryMoodActivity, R.string.watch_ad_video_button_mood, "Mood.C")
                return
            }
        }
        if (navType == 0) {
            val intent = Intent(this, AddOrUpdateDiaryActivity::class.java)
            // Bundles the face, the current GIF choice and the diary time chosen by the caller of
            // launch.
            intent.putExtra("tag_nav", NewDiaryNav(mainData, gifEnabled, timeInMillis))
            startActivity(intent)
            finish()
        } else {
            val intent = Intent()
            // Time is sent as 0L because the caller of start only needs the face and the GIF flag.
            intent.putExtra("item", NewDiaryNav(mainData, gifEnabled, 0L))
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        // finish() only schedules closing, so this tracking call still runs.
        val view = mainData.code.toLowerCase()
        TrackHelper.onEvent("Diary.rcm.C", view)
    }

    private fun getServiceMaterial() {
        showLoading()
        // Exceptions thrown inside the block, including the two below, go to the handler passed
        // here.
        launch(MoodChoiceErrorHandler(CoroutineExceptionHandler.Key, this)) {
            val result = withContext(Dispatchers.IO) {
                App.mainApi.getMaterial(1, "")
            }
            // A failed result, or a successful one with null data, becomes an exception carrying
            // the server message.
            if (result.isFailure()) throw Exception(result.msg)
            val material = result.data ?: throw Exception(result.msg)
            showMaterial(material)
        }
    }

    // 从 assets 读取内置的备份表情数据
    fun getBackupMaterial() {
        // Read or parse failures are swallowed here, which leaves the pager empty.
        launch(CoroutineExceptionHandler { _, _ ->
            // 读取备份表情失败时不做处理
        }) {
            val item = withContext(Dispatchers.IO) {
                GsonUtils.fromJson(ResourceUtils.readAssets2String("face_backup.json"), MaterialBean::class.java)
            } ?: return@launch
            showMaterial(item)
        }
    }

    fun showMaterial(item: MaterialBean) {
        val mainData = item.mainData
        // Null or empty groups leave whatever is already shown unchanged.
        if (mainData.isNullOrEmpty()) {
            return
        }
        initIndicator(mainData)
        faceViewPager.registerOnPageChangeCallback(MoodPagerChangeCallback(this))

        // Clearing before adding replaces the content rather than appending, so a second load
        // shows no duplicates.
        mainDataList.clear()
        mainDataList.addAll(mainData)
        adapter.notifyDataSetChanged()
    }

    private fun initIndicator(mainData: List<MainData>) {
        val navigator = CommonNavigator(this)
        navigator.adapter = object : CommonNavigatorAdapter() {
            // Titles and pages come from the same list, so title index i selects page i.
            override fun getCount(): Int = mainData.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = SimplePagerTitleView(context)
                titleView.text = mainData[index].name
                titleView.setOnClickListener {
                    faceViewPager.currentItem = index
                }
                return titleView
            }

            // Null means no indicator line is drawn under the titles.
            override fun getIndicator(context: Context): IPagerIndicator? = null
        }
        indicator.navigator = navigator
    }

    override fun onDestroy() {
        // Reset here so the next screen reads the saved preference again in initView.
        gifEnabled = false
        super.onDestroy()
    }

}
