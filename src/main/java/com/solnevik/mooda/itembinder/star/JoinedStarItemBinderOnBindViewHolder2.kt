/*
 * Click listener that forwards its bound joined entry to the binder's onMoreClick callback; the
 * view is unused.
 */
package com.solnevik.mooda.itembinder.star

import android.view.View

import com.solnevik.mooda.beans.resp.JoinStarBean

import app.star.items.JoinedStarItemBinder

class JoinedStarItemBinderOnBindViewHolder2(
  private val binder: JoinedStarItemBinder,
  private val item: JoinStarBean.DetailsData
) : Function1<View, Unit> {
  
  override fun invoke(p1: View) {
    binder.onMoreClick.invoke(item)
  }
}
