/*
 * Holds one title string; as a plain class, equality is by identity, not content.
 */
package com.solnevik.mooda.beans

class VipTitleItemBean(
    val title:String
)
