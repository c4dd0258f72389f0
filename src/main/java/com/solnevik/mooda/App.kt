/*
 * Application class that stores itself as a companion singleton and, in onCreate, sets up logging,
 * analytics pre-init, MMKV, screen adaptation, ObjectBox and the custom fonts. The other SDK
 * initializers are public methods that onCreate does not call. The current user is cached in a
 * field and persisted as JSON under "user" in spConfig, and the login-state properties derive from
 * it. The companion builds two lazily created Retrofit services on the same base URL, which differ
 * in their interceptor, and holds the Glide helper used by the rich-text loader.
 * PushRegisterCallback reads the user to bind a push token to the logged-in account.
 */
package com.solnevik.mooda

import android.app.Activity
import android.widget.ImageView

import app.network.http.client.factory.HttpFactory
import me.simple.ktx.logInfo

import com.bun.miitmdid.core.JLibrary
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.activity.base.TTRewardExpressVideoActivity
import com.facebook.stetho.timber.StethoTree
import com.google.gson.Gson
import com.bumptech.glide.Glide
import com.sendtion.xrichtext.XRichText
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.tencent.mmkv.MMKV
import com.tendcloud.tenddata.TCAgent
import com.umeng.R
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent
import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.solnevik.mooda.beans.User
import com.solnevik.mooda.beans.db.ObjectBox
import app.config.AppConfig
import app.ads.ScaledImageTarget
import app.fragment.ActivityTracker
import com.solnevik.mooda.net.Apis
import app.coroutine.errors.IgnoringExceptionHandler
import com.solnevik.mooda.net.NetHelper
import app.coroutine.errors.ParamsInterceptor
import app.coroutine.errors.MainApiService
import com.solnevik.mooda.net.RequestInterceptor
import com.solnevik.mooda.widget.HanEditText
import com.solnevik.mooda.widget.HanTextView

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import me.jessyan.autosize.AutoSizeCompat
import me.jessyan.autosize.AutoSizeConfig
import me.simple.nm.NiceApp

import org.android.agoo.huawei.HuaWeiRegister
import org.android.agoo.mezu.MeizuRegister
import org.android.agoo.vivo.VivoRegister
import org.android.agoo.xiaomi.MiPushRegistar

import timber.log.Timber

class App : NiceApp() {

    /**
     * The getter returns the cached field or else parses the stored JSON on every call without
     * caching the result. The setter writes the JSON, or an empty string for null. Both lock on
     * the App instance.
     */
    @Volatile
    var user: User? = null
        @Synchronized get() {
            if (field != null) return field
            return Gson().fromJson(
                AppConfig.spConfig.getString("user"),
                User::class.java
            )
        }
        @Synchronized set(value) {
            field = value
            if (value != null) {
                AppConfig.spConfig.put("user", Gson().toJson(value))
            } else {
                AppConfig.spConfig.put("user", "")
            }
        }

    // 未登录
    val isLoggedOut: Boolean
        get() = user == null;

    // 已经登录
    val isLoggedIn: Boolean
        get() = user != null;

    // 游客：没有登录的用户
    val isGuest: Boolean
        get() = isLoggedOut

    // 当前用户的OpenId，未登录时为null
    val openId: String?
        get() = user?.openId

    /**
     * Clears the whole spConfig store after the user entry, so every other saved value is removed
     * as well.
     */
    fun logout() {
        user = null;
        AppConfig.spConfig.clear();
    }

    /**
     * instance is assigned before init, so any code that calls get() during startup finds it;
     * reading the lateinit earlier throws.
     */
    override fun onCreate() {
        super.onCreate()
        registerActivityLifecycleCallbacks(ActivityTracker())
        instance = this
        init()
    }

    private fun init() {
        Timber.plant(StethoTree())

        UMConfigure.preInit(this, "", AppConfig.channel)
        initMmkv()
        initAutoSize()
        initObjectBox()

        HanTextView.initTypeface(this)
        HanEditText.initTypeface(this)

    }

    fun initAutoSize() {
        AutoSizeConfig.getInstance().getExternalAdaptManager() //加入的 Activity 将会放弃屏幕适配
            .addCancelAdaptOfActivity(TTRewardExpressVideoActivity::class.java).setRun(true)
        // The image's position index is passed as loadImage's fourth argument.
        XRichText.getInstance().setImageLoader { url, imageView, index ->
            loadImage(
                this@App,
                url,
                imageView,
                index
            )
        }
    }

    fun initObjectBox() {
        ObjectBox.init(this);

    }


    fun initMmkv() {
        MMKV.initialize(this)
    }

    /**
     * Any Exception from InitEntry is caught and dropped, so startup continues.
     */
    fun initJLibrary() {
        try {
            JLibrary.InitEntry(this)
        } catch (e: Exception) {

        }

    }


    fun initTalkingData() {
        TCAgent.init(this, "", AppConfig.channel)
        TCAgent.setReportUncaughtExceptions(true)
    }


    /**
     * AutoSize adaptation is cancelled on the app resources before the ad SDK reads them.
     */
    fun initTtAds() {
        AutoSizeCompat.cancelAdapt(resources);
        TTAdSdk.init(
            this,
            TTAdConfig.Builder()
                .appId("")
                .appName(getString(R.string.app_name))
                .debug(false)
                .build()
        );


    }

    /**
     * Sets the share-platform keys, automatic page collection, the push registration result
     * handler and the vendor push channels; the push token arrives later in PushRegisterCallback.
     */
    fun initUmeng() {
        val channel = AppConfig.channel
        logInfo(channel)
        UMConfigure.init(
            this,
            "",
            channel,
            UMConfigure.DEVICE_TYPE_PHONE,
            ""
        );
        // 微信分享
        PlatformConfig.setWeixin("", "");
        PlatformConfig.setWXFileProvider("com.solnevik.mooda.fileprovider");
        // qq分享
        PlatformConfig.setQQFileProvider("com.solnevik.mooda.fileprovider");

        PlatformConfig.setQQZone("", "");

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

        PushAgent.getInstance(this)
            .register(PushRegisterCallback())

        // 华为移动服务(HMS)-推送服务
        HuaWeiRegister.register(this);

        // 小米推送
        MiPushRegistar.register(this, "", "");

        // 魅族推送
        MeizuRegister.register(this, "", "");

        // VIVO推送
        VivoRegister.register(this);


    }


    companion object {
        /**
         * These statements run when the App class is initialized, before onCreate, so every
         * SmartRefreshLayout falls back to classic header and footer views.
         */
        init {
            SmartRefreshLayout.setDefaultRefreshInitializer { _, _ -> }
            SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ -> ClassicsHeader(context) }
            SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ -> ClassicsFooter(context) }

        }

        lateinit var instance: App

        // 新便签卡片颜色的序号，0..7 循环
        var colorCode = 0

        /**
         * Throws if it is called before onCreate has assigned instance.
         */
        fun get(): App = instance

        /** The older screens' service (com.solnevik.mooda.net.Apis), on the one base-URL setting. */
        val apis: Apis by lazy {
            val builder = HttpFactory.okHttpBuilder()
                .apply {
                    addInterceptor(RequestInterceptor())
                }
            HttpFactory.retrofitBuilder().apply {
                client(builder.build())
                baseUrl(HttpFactory.baseUrl())
            }.build().create(Apis::class.java)
        }

        /** The current screens' service (MainApiService): the one accessor they all use. */
        @JvmStatic
        val mainApi: MainApiService by lazy {
            val builder = HttpFactory.okHttpBuilder()
                .apply {
                    addInterceptor(ParamsInterceptor())
                }
            HttpFactory.retrofitBuilder().apply {
                client(builder.build())
                baseUrl(HttpFactory.baseUrl())
            }.build().create(MainApiService::class.java)
        }
        fun loadImage(
            app: App,
            url: String,
            imageView: ImageView,
            error: Int
        ) {
            // Uses the application context, so the request is not tied to an activity; the same
            // resource id serves as both placeholder and error image.
            Glide.with(app.getApplicationContext())
                .asBitmap()
                .load(url)
                .placeholder(2131231278)
                .error(2131231278)
                .into(ScaledImageTarget(imageView))
        }


    }

    class PushRegisterCallback : IUmengRegisterCallback {
        /**
         * The token is sent only when it is non-empty, a user exists and that user has an openId.
         * Otherwise the method returns quietly.
         */
        override fun onSuccess(deviceToken: String?) {
            logInfo("" + deviceToken);
            if (deviceToken.isNullOrEmpty()) {
                return
            }
            if (instance!!.isLoggedOut) return
            val userId = instance!!.user!!.openId ?: return
            // The call runs in GlobalScope, so it outlives any screen, and exceptions from
            // bindPushToken go to the handler passed in here.
            GlobalScope.launch(IgnoringExceptionHandler(CoroutineExceptionHandler.Key)) {
                NetHelper.bindPushToken(userId, deviceToken)
            }
        }

        /**
         * A failed registration is only logged; no retry happens here.
         */
        override fun onFailure(code: String, message: String) {
            logInfo("" + code + "" + message);
        }

    }


    /**
     * Removes the QQ, WeChat and WeChat-moments authorizations; the null listener means no result
     * is reported back.
     */
    fun deleteOauth(activity: Activity) {
        val shareAPI = UMShareAPI.get(this)
        shareAPI.deleteOauth(activity, SHARE_MEDIA.QQ, null)
        shareAPI.deleteOauth(activity, SHARE_MEDIA.WEIXIN, null)
        shareAPI.deleteOauth(activity, SHARE_MEDIA.WEIXIN_CIRCLE, null)
    }
}
