/*
 * Click listener that hands its bound focus-user entry to the binder's onFocusClick callback,
 * ignoring the view.
 */
package com.solnevik.mooda.itembinder.star

import android.view.View

import com.solnevik.mooda.beans.resp.FocusUserBean

import app.star.items.FocusUserItemBinder

class FocusUserItemBinderOnBindViewHolder2(
  private val binder: FocusUserItemBinder,
  private val item: FocusUserBean.DetailsData
) : Function1<View, Unit> {

  override fun invoke(p1: View) {
    binder.onFocusClick.invoke(item)
  }
}
