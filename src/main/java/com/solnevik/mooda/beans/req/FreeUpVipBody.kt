/*
 * Holds only a required, read-only openId; unlike BootAppBody, it carries no SerializedName key.
 */
package com.solnevik.mooda.beans.req

class FreeUpVipBody(
    val openId:String
)
