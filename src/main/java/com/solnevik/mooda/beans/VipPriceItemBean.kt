/*
 * Holds the VipConfigBean picture list; as a plain class, its equality is by identity.
 */
package com.solnevik.mooda.beans

class VipPriceItemBean(
    val pictureList: List<VipConfigBean.Picture>
)
