/*
 * Drives the app's home screen: it sets up a transparent status bar, background images, an
 * animated GIF and two sounds, then wires each home tile to its screen, with most taps also
 * recording a tracking event. Data loads for the user, system messages, VIP settings, task status,
 * star updates and weather run as coroutines whose empty exception handlers drop any failure.
 * Location flows from a throttled permission request to a listener, and each fix it receives
 * starts a weather load. EventBus events posted elsewhere call back into the user, task and
 * unread-badge refreshes. The system-message list is shared between the badge check and the
 * message dialog.
 */
package com.solnevik.mooda.activities

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope

import com.blankj.utilcode.util.PermissionUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.base.BaseActivity
import com.solnevik.mooda.beans.SystemMsgBean
import com.solnevik.mooda.beans.User
import com.solnevik.mooda.beans.event.CheckUnReadMsgEvent
import com.solnevik.mooda.beans.event.UpdateTaskStatusEvent
import com.solnevik.mooda.beans.event.UpdateUserEvent
import com.solnevik.mooda.beans.event.UpdateUserUIEvent
import com.solnevik.mooda.dialogs.SystemMsgDialog
import com.solnevik.mooda.utils.SoundHelper
import com.solnevik.mooda.widget.AvatarView
import com.solnevik.mooda.widget.HanTextView
import com.solnevik.mooda.widget.rv.BadgeView
import com.solnevik.mooda.widget.textview.LevelTextView

import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ActivityUtils
import androidx.lifecycle.whenCreated

import app.api.UtilsApp
import com.solnevik.mooda.activities.loadWeather as showWeather
import com.solnevik.mooda.activities.loadUser as fetchUser
import app.config.AppConfig
import me.simple.ktx.singleClick
import me.simple.ktx.gone
import me.simple.ktx.visible
import com.solnevik.mooda.ext.loadCenterCrop
import com.jaeger.library.StatusBarUtil
import app.repo.DiaryRepo
import app.ads.PermissionListener
import com.solnevik.mooda.utils.TrackHelper
import app.ads.UserSession

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

import me.jessyan.autosize.AutoSizeCompat
import me.jessyan.autosize.internal.CustomAdapt

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.ads.parseWithDefaultFormats
import app.ads.todayCalendar

class MainActivity : BaseActivity(), CustomAdapt {
    /**
     * Read by both the unread badge and the dialog; the dialog's dismiss handler stores the id of
     * the first entry.
     */
    internal val systemMsgs = mutableListOf<SystemMsgBean>()
    override val layoutId: Int get() = 2131492910
    companion object {
        /**
         * Lives in the companion, so the millisecond timestamp is shared by every instance and
         * outlasts activity recreation within the process.
         */
        var lastScheduleOpenTime = 0L
        /**
         * Passing true makes initView open the VIP page once setup finishes; the flag travels as
         * the "extra_go_vip" intent extra.
         */
        fun startActivity(context: Context, isOpenVipPage: Boolean = false) {
            val intent = Intent(context, MainActivity::class.java).apply {
                putExtra("extra_go_vip", isOpenVipPage)
            }
            context.startActivity(intent)
        }
    }
    override fun initView() {
        TrackHelper.onEvent("homepage.IM")
        val realContent = findViewById<ConstraintLayout>(R.id.realContent)
        // Lay the content out behind a transparent status bar
        if (Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            // A colour of 0 makes the status bar fully transparent, so the background drawn behind
            // it shows through.
            window.statusBarColor = 0
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        // Pads realContent by the system bar insets so its children are not covered by the
        // now-transparent bars.
        realContent.fitsSystemWindows = true
        // This registration is what lets the @Subscribe methods below receive events, so it has to
        // come before any event this screen should react to is posted.
        EventBus.getDefault().register(this)
        StatusBarUtil.setLightMode(this)
        findViewById<ConstraintLayout>(R.id.viewContent).loadCenterCrop(2131231027)
        findViewById<ConstraintLayout>(R.id.viewUser).loadCenterCrop(2131231035)
        findViewById<ImageView>(R.id.ivMainBg).loadCenterCrop(2131231020)
        findViewById<ImageView>(R.id.ivMainDecor).loadCenterCrop(2131231028)
        Glide.with(this)
            .asGif()
            .load(2131689477)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(findViewById<ImageView>(R.id.ivGif))
        // Each load returns a pool sound id, stored under a string key in SoundHelper.soundIds so
        // other code can look it up by name.
        SoundHelper.mSoundPool.let {
            it.load(
                App.instance!!,
                2131689479, 1
            ).let { loadKanSuId ->
                SoundHelper.soundIds["sound_kan_su"] = loadKanSuId
            }
        }
        SoundHelper.mSoundPool.let {
            it.load(
                App.instance!!,
                2131689474, 1
            ).let { loadBtnId ->
                SoundHelper.soundIds["sound_btn"] = loadBtnId
            }
        }
        // Runs on every creation, but requestLocationPermission returns early within two days of a
        // recorded denial.
        requestLocationPermission()
        // Runs after the rest of setup, so the home screen is fully initialized even when the VIP
        // page opens on top of it.
        if (intent.getBooleanExtra("extra_go_vip", false)) {
            VipActivity.openVipWebPage(this)
        }
    }
    override fun initData() {
        loadUser()
        launch(CoroutineExceptionHandler { _, _ -> }) { loadSystemMsgList() }
        // Only a logged-in user gets the VIP fetch, and user!! relies on a logged-in session
        // having a cached user.
        if (App.instance!!.isLoggedIn) {
            launch(CoroutineExceptionHandler { _, _ -> }) { fetchVipConfig(App.instance!!.user!!) }
        }
        getTaskStatus()
        updateUserInfo()
    }

    override fun onResume() {
        super.onResume()
        // Star updates are checked again on each resume; the !! on the open id assumes that any
        // session not logged out has one.
        if (!App.instance!!.isLoggedOut) {
            getStarHaveNew(UserSession.getOpenIdOrNull()!!)
        }
    }
    override fun initListener() {
        // singleClick(1000) ignores repeat taps on this view that come within 1000 ms.
        findViewById<ImageView>(R.id.ivOpenDiary).singleClick(1000) {
            SoundHelper.playButtonSound()
            DiaryMoodListActivity.start(this)
            TrackHelper.onEvent("Homepage.diary.C")

        }
        // Debounced click, shared across views, 1000 ms
        findViewById<ImageView>(R.id.ivOpenNote)?.setOnClickListener(
            object : ClickUtils.OnDebouncingClickListener(true, 1000L) { override fun onDebouncingClick(v: View) { openCalendar(v) } }
        )
        findViewById<ConstraintLayout>(R.id.viewUser).singleClick(1000) {
            startActivity(Intent(this, SettingActivity::class.java))
            TrackHelper.onEvent("Homepage.data.C")
        }
        findViewById<LinearLayout>(R.id.viewEmail).singleClick {
            SoundHelper.playButtonSound()
            showSystemMsgDialog()
            TrackHelper.onEvent("Homepage.notice.C")
        }
        findViewById<LinearLayout>(R.id.viewPhotoWall).singleClick {
            SoundHelper.playButtonSound()
            startActivity(Intent(this, PhotoWallActivity::class.java))
            TrackHelper.onEvent("Homepage.albums.C")
        }
        findViewById<LinearLayout>(R.id.viewStudio).singleClick {
            SoundHelper.playButtonSound()
            GunGunYuActivity.start(this, null)
            TrackHelper.onEvent("Homepage.render.C")
        }
        findViewById<LinearLayout>(R.id.viewStar).singleClick {
            TrackHelper.onEvent("Homepage.community.C")
            SoundHelper.playButtonSound()
            StarMainActivity.start(this@MainActivity)
        }
        // Each tap on the GIF toggles the speech bubble.
        findViewById<ImageView>(R.id.ivGif).singleClick {
            updateBubble()
            TrackHelper.onEvent("Maogungun.C")
        }
        findViewById<LinearLayout>(R.id.viewDailyTask).singleClick {
            val activity = this@MainActivity
            activity.startActivity(Intent(activity, DailyTaskActivity::class.java))
            TrackHelper.onEvent("Homepage.daily.C")
        }
        // Lets the user start the location permission flow again by hand; the two-day throttle
        // still applies.
        findViewById<ImageView>(R.id.ivWaWa).singleClick {
            requestLocationPermission()
        }
    }

    private fun openCalendar(view: View) {
        SoundHelper.playButtonSound()
        // Set before the calendar starts, so code reading the companion field sees the time of
        // this open.
        lastScheduleOpenTime = System.currentTimeMillis()
        CalendarActivity.start(this)
        TrackHelper.onEvent("Homepage.schedule.C")

    }

    fun getTaskStatus() {
        // Also called from onTaskStatus; the empty handler means a failed load leaves the UI
        // unchanged and shows no error.
        launch(CoroutineExceptionHandler { _, _ -> }) {
            loadTaskStatus()
        }
    }

    /**
     * When the bubble appears, its image reflects whether DiaryRepo has an entry for today,
     * checked afresh each time it is shown.
     */
    private fun updateBubble() {
        if (App.instance!!.isLoggedOut) {
            return
        }
        val user = App.instance!!.user!!
        val ivBubble = findViewById<ImageView>(R.id.ivBubble)
        if (ivBubble.isVisible) {
            ivBubble.gone()
        } else {
            ivBubble.visible()
            val todayDiary = DiaryRepo.getToday(user.id)
            if (todayDiary == null) {
                // no diary written today
                ivBubble.setImageResource(2131231041)
            } else {
                ivBubble.setImageResource(2131231042)
            }
        }
    }

    /**
     * The badge shows as soon as one message id is missing from the stored read set and hides only
     * if every id is in it. For example, with messages 5 and 6 and a read set of {"5"}, message 5
     * hides the badge, then 6 shows it and ends the loop. With an empty list the loop never runs
     * and the badge keeps its current state.
     */
    internal fun updateNewMsgBadge() {
        val ivNewMsg = findViewById<ImageView>(R.id.ivNewMsg)
        for (item in systemMsgs) {
            if (AppConfig.spConfig.getStringSet("already_read_system_msg")
                    .contains(item.id.toString())
            ) {
                ivNewMsg.gone()
            } else {
                ivNewMsg.visible()
                break
            }
        }
    }

    /**
     * Back finishes every activity in the stack and then ends the whole process, rather than only
     * closing this screen.
     */
    override fun onBackPressed() {
        ActivityUtils.finishAllActivities()
        System.exit(0)
    }

    /**
     * AndroidAutoSize scales this screen from a 716 dp design size; because isBaseOnWidth returns
     * false, that size is the screen height.
     */
    override fun getSizeInDp(): Float {
        return 716f
    }

    override fun isBaseOnWidth(): Boolean {
        return false
    }

    /**
     * whenCreated waits until the lifecycle is at least CREATED; the UI is drawn from the cached
     * user first, then fetchUser runs.
     */
    private fun loadUser() {
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            whenCreated {
                updateUserInfo()
                fetchUser()
            }
        }
    }

    private fun getVersion() {
        if (!App.instance!!.isLoggedOut) {
            lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> }) {
                checkVersion()
            }
        }
    }

    /**
     * Called for every location fix, so each update starts its own weather load.
     */
    private fun loadWeather(longitude: Double, latitude: Double) {
        launch(CoroutineExceptionHandler { _, _ -> }) {
            showWeather(longitude, latitude)
        }
    }

    private fun getStarHaveNew(openId: String) {
        launch(CoroutineExceptionHandler { _, _ -> }) {
            loadStarHaveNew(openId)
        }
    }

    private fun getSystemMsgList() {
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            systemMsgs.clear()
            val disposable = systemMsgListResult().data
            systemMsgs.addAll(disposable ?: ArrayList())
            updateNewMsgBadge()
        }
    }

    private fun getVipConfig(user: User) {
        lifecycleScope.launch {
            val disposable = UtilsApp.getVipInfoApi()
            if (disposable!!.vip) {
                disposable.let { UserSession.setVipToken(it.vipToken) }
            }
            if (disposable.vip) {
                user.isSvip = disposable.isSvip
                user.isVip = disposable.vip
                user.vipStartAt = disposable.vipStartTime
                user.vipEndAt = disposable.vipEndTime
                user.update()
            }
        }
    }

    /**
     * Only onLocationChanged does anything, and it ignores a null location. The listener holds
     * this activity, so onDestroy must unregister it.
     */
    private val locationListener = object : LocationListener {
        override fun onLocationChanged(location: Location?) {
            location?.let {
                loadWeather(location.longitude, location.latitude)
            }
        }

        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
        }

        override fun onProviderEnabled(provider: String?) {
        }

        override fun onProviderDisabled(provider: String?) {
        }
    }

    /**
     * Prefers the network provider and falls back to GPS. If the list holds neither, for example
     * only a passive provider, the second check fails and no updates are requested.
     */
    private fun requestLocation() {
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val providers = locationManager.allProviders
        if (providers.isEmpty()) {
            return
        }

        val provider =
            if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                LocationManager.NETWORK_PROVIDER
            } else {
                LocationManager.GPS_PROVIDER
            }
        if (providers.contains(provider)) {
            // Asks for updates at least 60 ms apart and only after the device has moved 1000 m.
            locationManager.requestLocationUpdates(
                provider,
                60,
                1000f,
                locationListener
            )
        }
    }

    private fun requestLocationPermission() {
        // The value is stored as a date string; an empty string means no denial is on record, so
        // the request goes ahead.
        val locationPermissionDeniedTime =
            AppConfig.spConfig.getString("req_location_denied_time")
        if (locationPermissionDeniedTime.isNotEmpty()) {
            // For example, a denial recorded one day ago gives about 86,400,000 ms, which is under
            // 172,800,000, so the method returns without asking.
            val calendar = parseWithDefaultFormats(locationPermissionDeniedTime)
            // ask again only once two days have passed since the last denial
            if (todayCalendar().time.time - calendar.time.time < 172800000L) {
                return
            }
        }

        val permissions = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        val permissionUtils = PermissionUtils.permission(*permissions)
        // If the permission is granted, location updates start; a denial goes to
        // LocationPermissionDenied.
        permissionUtils.callback(PermissionListener(
            {
                requestLocation()
            },
            LocationPermissionDenied
        ))
        permissionUtils.request()
    }

    internal fun showSystemMsgDialog() {
        SystemMsgDialog(this).apply {
            // Converts density on the global resources before show(), so the dialog is laid out
            // with the same AutoSize scaling as the screen.
            AutoSizeCompat.autoConvertDensityOfGlobal(resources)
            show()
            // When the dialog is dismissed, the id of the first message is saved as
            // "newestSystemMsgId"; an empty list saves nothing.
            setOnDismissListener {
                if (this@MainActivity.systemMsgs.isEmpty()) {
                    return@setOnDismissListener
                }
                val data = this@MainActivity.systemMsgs.first()
                AppConfig.spConfig.put("newestSystemMsgId", data.id)
            }
            // The dialog gets the shared list itself, and it is handed over after show().
            setData(this@MainActivity.systemMsgs)
        }
    }

    /**
     * ThreadMode.MAIN delivers these events on the main thread, so the handlers can update views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateUserEvent(event: UpdateUserEvent) {
        loadUser()
    }

    /**
     * Has the same name as the handler above; EventBus tells the two apart only by their event
     * type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateUserEvent(event: UpdateUserUIEvent) {
        updateUserInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTaskStatus(event: UpdateTaskStatusEvent) {
        getTaskStatus()
    }

    /**
     * Does nothing when the user is logged out; otherwise it pushes the cached user into the
     * level, badge, name and avatar views.
     */
    internal fun updateUserInfo() {
        if (App.instance!!.isLoggedOut) {
            return
        }
        val user = App.instance!!.user!!
        findViewById<LevelTextView>(R.id.tvLevel).setUser(user)
        findViewById<BadgeView>(R.id.badgeView).setReceiveBadges(user)
        findViewById<HanTextView>(R.id.tvUserName).text = user.nickName
        findViewById<AvatarView>(R.id.avatarView).setUser(user)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCheckUnReadMsgEvent(event: CheckUnReadMsgEvent) {
        updateNewMsgBadge()
    }

    /**
     * Stops location updates so the listener no longer starts weather loads after the activity is
     * gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        locationManager.removeUpdates(locationListener)
    }
}
