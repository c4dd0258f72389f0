/*
 * Click listener that passes its bound liked-star entry to the binder's onItemClick callback; the
 * view is unused.
 */
package com.solnevik.mooda.itembinder.star

import android.view.View

import com.solnevik.mooda.beans.resp.LikeStarsBean

import app.star.items.LikeStarItemBinder2

class LikeStarItemBinderOnBindViewHolder1(
  private val binder: LikeStarItemBinder2,
  private val item: LikeStarsBean.DetailsData
) : Function1<View, Unit> {

  override fun invoke(p1: View) {
    binder.onItemClick.invoke(item)
  }
}
