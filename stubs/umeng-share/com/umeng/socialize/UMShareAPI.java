/**
 * Stand-in for Umeng UMShareAPI (vendor SDK, not served). Sign-in needs no QQ/WeChat here: it
 * hands back an identity made on this device (a random uid kept in SharedPreferences, one per
 * platform, and a name made from it) to onComplete on the main thread.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.ContextUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    private static UMShareAPI instance;
    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context.getApplicationContext());
            ContextUtil.setContext(instance.context);
        }
        return instance;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        SharedPreferences sp = context.getSharedPreferences("umeng_share_identity", Context.MODE_PRIVATE);
        String key = "uid_" + platform.name();
        String uid = sp.getString(key, null);
        if (uid == null) {
            uid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(key, uid).apply();
        }
        final Map<String, String> data = new HashMap<>();
        data.put("uid", uid);
        data.put("openid", platform.name().toLowerCase(Locale.ROOT) + "_" + uid);
        data.put("unionid", uid);
        data.put("name", "用户" + uid.substring(0, 6));
        data.put("gender", "");
        data.put("profile_image_url", "");
        data.put("province", "");
        data.put("city", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, 2, data);
            }
        });
    }

    /** Nothing is cached beyond the device identity, which stays so the same account comes back. */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) listener.onComplete(platform, 1, new HashMap<String, String>());
    }

    /** No platform activity is ever started, so there is no result to route. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
