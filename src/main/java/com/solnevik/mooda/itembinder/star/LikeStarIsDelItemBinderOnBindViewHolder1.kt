/*
 * Click listener for an item in this binder that forwards its bound entry to onMoreClick, ignoring
 * the view.
 */
package com.solnevik.mooda.itembinder.star

import android.view.View

import com.solnevik.mooda.beans.resp.LikeStarsBean

import app.star.items.LikeStarIsDelItemBinder

class LikeStarIsDelItemBinderOnBindViewHolder1(
  private val binder: LikeStarIsDelItemBinder,
  private val item: LikeStarsBean.DetailsData
) : Function1<View, Unit> {

  override fun invoke(p1: View) {
    binder.onMoreClick.invoke(item)
  }
}
