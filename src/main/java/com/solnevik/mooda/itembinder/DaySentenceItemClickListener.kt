/*
 * A click handler object: any click passes its bound DetailsData item to the binder's onItemClick.
 */
package com.solnevik.mooda.itembinder

import android.view.View
import com.solnevik.mooda.beans.resp.DaySentenceBean

class DaySentenceItemClickListener(
    private val binder: DaySentenceItemBinder,
    private val item: DaySentenceBean.DetailsData
): (View) -> Unit {

    override fun invoke(view: View) {
        binder.onItemClick(item)
    }
}
