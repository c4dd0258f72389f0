/** Stand-in for Umeng share CacheConfig (vendor SDK, not served): where the share image cache lives. */
package com.umeng.socialize.cache;

public class CacheConfig {
    public static String cachePath = "";
}
