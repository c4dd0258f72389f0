/*
 * Click handler that passes the holder's adapterPosition and the stored SecretData to
 * binder.onLikeClickCallback. The position is read at click time, so moves since binding are
 * reflected.
 */
package com.solnevik.mooda.itembinder

import android.view.View

import com.solnevik.mooda.beans.resp.MyStarBean

import app.ui.binder.MyStoryItemBinder

import me.simple.nm.ItemViewHolder

class MyStoryLikeClick(
    private val binder: MyStoryItemBinder,
    private val holder: ItemViewHolder,
    private val item: MyStarBean.SecretData
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        binder.onLikeClickCallback.invoke(holder.adapterPosition, item)
    }
}
