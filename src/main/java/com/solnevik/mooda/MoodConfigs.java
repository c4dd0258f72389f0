/*
 * Central app settings: picks the API base URL, reads flags from the mooda_config
 * shared-preferences store, and resolves the distribution channel through Walle.
 */
package com.solnevik.mooda;

import com.blankj.utilcode.util.SPUtils;
import com.meituan.android.walle.WalleChannelReader;

public class MoodConfigs {
    public static final String CAN_SHOW_PRIVACY_DIALOG = "can_show_privacy_dialog";
    public static String MOOD_FACE_IS_DYNAMIC = "mood_face_is_dynamic";

    private static final String debug_url = "https://test.api.example";
    private static final String release_url =  " https://api.example";

    public static String getBaseUrl() {
        // isDebug always returns false, so this returns the release URL.
        if (isDebug())
            return debug_url;
        else
            return release_url;
    }

    public static boolean isDebug() {
        return false;
    }

    public static SPUtils getSpConfig() { return SPUtils.getInstance("mooda_config"); }

    /**
     * 是否可以显示隐私弹窗
     */
    public static Boolean canShowPrivacyDialog() {
        // Defaults to true when the key has never been written.
        return getSpConfig().getBoolean(CAN_SHOW_PRIVACY_DIALOG, true);
    }

    public static String getChannel() {
        String channel = WalleChannelReader.getChannel(App.Companion.getInstance().getApplicationContext());
        // A null result means no channel was read, so a fixed label is used instead.
        if (channel == null) {
            channel = "测试版";
        }
        return channel;
    }

    public static String getPrivacyLink() {
        return  " https://shimo.im/docs/PRIVACY_DOC_ID";
    }
}
