/*
 * Holds a single bubble-style flag, IsBubbles, which defaults to 0, meaning off.
 */
package com.solnevik.mooda.beans

class UpdateBubblesBean {
    /**
     * 气泡样式。0：关闭。1：开启
     */
    var IsBubbles = 0
}
