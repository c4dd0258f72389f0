/** Stand-in for Walle's WalleChannelReader (not served): reads the "channel" entry of the JSON that
 *  Walle stores under id 0x71777777 in the installed APK's signing block; null or the default if absent. */
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;

public final class WalleChannelReader {
    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        return getChannel(context, null);
    }

    public static String getChannel(Context context, String defaultChannel) {
        try {
            String apkPath = context.getApplicationInfo().sourceDir;
            String json = apkPath == null ? null : ChannelReader.getRaw(new File(apkPath));
            if (json != null) {
                String channel = new JSONObject(json).optString("channel", "");
                if (!channel.isEmpty()) return channel;
            }
        } catch (Exception ignored) {
            // no APK, no signing block, or no channel: fall back to the default
        }
        return defaultChannel;
    }
}
