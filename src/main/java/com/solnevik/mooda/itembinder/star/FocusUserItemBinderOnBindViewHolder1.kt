/*
 * Click listener that passes its bound focus-user entry to the binder's onItemClick callback; the
 * clicked view is ignored.
 */
package com.solnevik.mooda.itembinder.star

import android.view.View

import com.solnevik.mooda.beans.resp.FocusUserBean

import app.star.items.FocusUserItemBinder

//for FocusUserItemBinder
class FocusUserItemBinderOnBindViewHolder1(
  private val binder: FocusUserItemBinder,
  private val item: FocusUserBean.DetailsData
) : Function1<View, Unit> {
  
  override fun invoke(p1: View) {
    binder.onItemClick.invoke(item)
  }

  
}
