/*
 * Wraps one StarLabelBean as a click function that ignores the view and forwards the item to
 * binder.onItemClick.
 */
package com.solnevik.mooda.itembinder

import android.view.View
import app.ui.binder.StarLabelBinder2
import com.solnevik.mooda.beans.resp.StarLabelBean

class StarLabelItemClick(private val binder: StarLabelBinder2, private val item: StarLabelBean) :
    (View) -> Unit {
    override fun invoke(itemView: View) {
        binder.onItemClick(item)
    }
}
