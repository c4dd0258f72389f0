/** Stand-in for Umeng share UmengText (vendor SDK, not served): log messages. */
package com.umeng.socialize.utils;

public class UmengText {
    public static class CACHE {
        public static final String SD_NOT_FOUNT = "sd card not found, using the app cache directory";
    }

    public static class IMAGE {
        public static final String CLOSE = "failed to close image stream";
        public static final String READ_IMAGE_ERROR = "failed to read image file";
    }
}
