/*
 * Click listener that sends the holder's adapter position and its bound entry to onLikeClick; the
 * position is read at click time, not at bind time.
 */
package com.solnevik.mooda.itembinder.star

import android.view.View

import com.solnevik.mooda.beans.resp.LikeStarsBean

import app.star.items.LikeStarItemBinder2

class LikeStarItemBinderOnBindViewHolder3(
  private val binder: LikeStarItemBinder2,
  private val holder: LikeStarItemBinder2.LikeStarViewHolder,
  private val item: LikeStarsBean.DetailsData
) : Function1<View, Unit> {
  
  override fun invoke(p1: View) {
    binder.onLikeClick.invoke(holder.adapterPosition, item)
  }
}
