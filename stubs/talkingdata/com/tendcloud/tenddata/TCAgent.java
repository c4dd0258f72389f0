/**
 * Stand-in for TalkingData TCAgent (vendor SDK, not served): sends nothing, only logs events and
 * errors; the device id is a random one made on first use and kept in SharedPreferences.
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Map;
import java.util.UUID;

public class TCAgent {
    private static final String TAG = "TCAgent";

    public static void init(Context context, String appId, String channel) {
        Log.d(TAG, "init channel=" + channel);
    }

    public static void setReportUncaughtExceptions(boolean enabled) {
    }

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.d(TAG, eventId + " " + label);
    }

    public static void onEvent(Context context, String eventId, String label, Map<String, ?> map) {
        Log.d(TAG, eventId + " " + label + " " + map);
    }

    public static void onError(Context context, Throwable throwable) {
        Log.w(TAG, "error", throwable);
    }

    public static synchronized String getDeviceId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("talkingdata_device", Context.MODE_PRIVATE);
        String id = sp.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
