/*
 * Adapts a no-argument callback into a click handler that ignores the view.
 */
package com.solnevik.mooda.dialogs

import android.view.View

class UserIsDelDialogSetOnClick(private val onClick:()->Unit) : (View) -> Unit {
    override fun invoke(p1: View) {
        onClick.invoke()
    }
}
