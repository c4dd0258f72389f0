package com.solnevik.mooda.beans.item

/**
 * Header row of a list, e.g. "全部参与(12)": only a text.
 */
data class TopNumItemBean(var text: String)
