/** Stand-in for Umeng PlatformConfig (vendor SDK, not served): keeps the platform keys, which nothing here needs. */
package com.umeng.socialize;

public class PlatformConfig {
    static String weixinId, qqZoneId, wxFileProvider, qqFileProvider;

    public static void setWeixin(String appId, String appSecret) {
        weixinId = appId;
    }

    public static void setQQZone(String appId, String appKey) {
        qqZoneId = appId;
    }

    public static void setWXFileProvider(String authority) {
        wxFileProvider = authority;
    }

    public static void setQQFileProvider(String authority) {
        qqFileProvider = authority;
    }
}
