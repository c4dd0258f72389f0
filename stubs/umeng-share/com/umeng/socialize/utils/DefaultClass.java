/** Stand-in for Umeng share DefaultClass (vendor SDK, not served): empty default values. */
package com.umeng.socialize.utils;

public class DefaultClass {
    public static String getString() {
        return "";
    }

    public static byte[] getBytes() {
        return new byte[0];
    }
}
