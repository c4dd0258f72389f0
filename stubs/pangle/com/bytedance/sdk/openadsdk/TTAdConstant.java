/** Stand-in for Pangle TTAdConstant (ad SDK, not served). */
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public static final int VERTICAL = 1;
}
