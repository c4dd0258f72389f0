package app.ads

import android.Manifest
import android.app.Activity
import app.config.AppConfig
import com.blankj.utilcode.util.ToastUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.yanzhenjie.permission.AndPermission
import com.solnevik.mooda.R
import com.solnevik.mooda.activities.VipActivity
import com.solnevik.mooda.base.BaseActivity
import com.solnevik.mooda.dialogs.WatchAdVideoDialog
import kotlin.jvm.internal.Ref
import me.jessyan.autosize.AutoSizeCompat

object AdUtils {

    /**
     * When SHOW_AD is off, which is the default, the VIP page opens instead of the video dialog.
     */
    fun showWatchAdDialog(
        activity:BaseActivity,
        vipTipTextRes:Int=R.string.watch_video_tip,
        message:String?=null
    ) {
        val tip=activity.getString(vipTipTextRes)
        if (!AppConfig.spConfig.getBoolean("SHOW_AD", false)) {
            VipActivity.openVipWebPage(activity)
        } else {
            val watchAdVideoDialog=
                WatchAdVideoDialog(activity)
            watchAdVideoDialog.show()
            watchAdVideoDialog.setButtonText(tip)
            watchAdVideoDialog.setOnWatchAdVideoClickListener {
                // Only onSuccess is passed, so message is toasted after the reward callback and
                // nothing is shown if message is null.
                loadVideoAd(activity, onSuccess = { message?.let { ToastUtils.showShort(it) } })
            }
        }
    }

    /**
     * 加载激励视频广告
     */
    fun loadVideoAd(
        context:Activity,
        onAdLoad:()->Unit={},
        onSuccess:()->Unit={},
        onFailed:()->Unit={},
        onAdClose:()->Unit={},
        onAdClick:()->Unit={},
        onSkip:()->Unit={},
        onAdShow:()->Unit={}) {
        // 加载广告前取消 AutoSize 的屏幕适配
        AutoSizeCompat.cancelAdapt(context.resources)
        // Each call creates its own loader and ad holder, so separate loads never share an ad.
        val mTTAdNative=TTAdSdk.getAdManager().createAdNative(context)
        val adHolder:Ref.ObjectRef<TTRewardVideoAd> =Ref.ObjectRef()

        val mTTRewardVideoAd=mTTAdNative
        //step4:创建广告请求参数AdSlot,具体参数含义参考文档
        val adSlot=AdSlot.Builder()
            .setCodeId("945227089") //广告位id
            .setSupportDeepLink(true)
            .setAdCount(2)
            .setImageAcceptedSize(1080, 1920)
            .setRewardName("会员体验次数") //奖励的名称
            .setRewardAmount(2)  //奖励的数量
            .setOrientation(TTAdConstant.VERTICAL) //设置期望视频播放的方向：VERTICAL:竖屏;HORIZONTAL:横;
            .build()



        //step5:请求广告
        val callback=RewardVideoLoader(
            onAdLoad,
            onFailed,
            adHolder,
            onSuccess,
            onSkip,
            onAdShow,
            onAdClick,
            onAdClose,
            context)
        // The argument order into RewardVideoLoader matters because onSuccess becomes its
        // reward-verified callback and onAdLoad fires even for a null ad.
        mTTRewardVideoAd.loadRewardVideoAd(adSlot, callback)

    }

    /**
     * onSuccess runs only after both storage-write and phone-state permissions are granted, and a
     * denial only shows a toast.
     */
    fun loadVideoAdPermission(onSuccess:()->Unit,act:BaseActivity) {
        AndPermission.with(act)
            .runtime()
            .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
            .onGranted { onSuccess.invoke() }
            .onDenied { ToastUtils.showShort("加载广告需要提供权限") }
            .start()

    }


}
