package com.solnevik.mooda.adapter

import com.drakeet.multitype.MultiTypeAdapter

/**
 * Adapter of the ranking lists, showing [items] in place: callers change the list and notify.
 */
class DaySentenceAdapter(items: List<Any>) : MultiTypeAdapter(items)
