/*
 * Click handler that ignores the clicked view and passes only the stored SecretData, with no
 * position, to binder.onStoryClickCallback.
 */
package com.solnevik.mooda.itembinder

import android.view.View

import com.solnevik.mooda.beans.resp.MyStarBean

import app.ui.binder.MyStoryItemBinder

class MyStoryStoryClick(
    private val binder: MyStoryItemBinder,
    private val item: MyStarBean.SecretData
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        binder.onStoryClickCallback.invoke(item)
    }
}
