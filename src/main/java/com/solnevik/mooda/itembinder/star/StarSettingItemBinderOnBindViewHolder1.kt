/*
 * Click listener that forwards its bound settings entry to the binder's onItemClick callback; the
 * clicked view is unused.
 */
package com.solnevik.mooda.itembinder.star

import android.view.View

import com.solnevik.mooda.beans.item.StarSettingItemBean

import app.star.items.StarSettingItemBinder

class StarSettingItemBinderOnBindViewHolder1(
  private val binder: StarSettingItemBinder,
  private val item: StarSettingItemBean
) : Function1<View, Unit> {
  
  override fun invoke(p1: View) {
    binder.onItemClick.invoke(item)
  }
}
