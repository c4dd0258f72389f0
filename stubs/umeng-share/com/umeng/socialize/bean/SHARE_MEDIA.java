/** Stand-in for Umeng share SHARE_MEDIA (vendor SDK, not served): the platforms the app offers. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
