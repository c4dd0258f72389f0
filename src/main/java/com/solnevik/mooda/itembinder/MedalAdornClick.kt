/*
 * Click handler that ignores the clicked view and passes its fixed MedalBean to binder.adornClick,
 * which is read at click time.
 */
package com.solnevik.mooda.itembinder

import android.view.View

import com.solnevik.mooda.beans.resp.MedalBean

import app.ui.binder.MedalItemBinder

class MedalAdornClick(
    private val binder: MedalItemBinder,
    private val item: MedalBean
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        binder.adornClick.invoke(item)
    }
}
