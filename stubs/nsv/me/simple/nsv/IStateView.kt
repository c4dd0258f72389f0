/** Stand-in for NiceStateView's state page (simplepeng, not served): a page built from setLayoutRes(), made once and reused. */
package me.simple.nsv

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class IStateView {

    abstract fun setLayoutRes(): Int

    internal var view: View? = null

    /** Builds the page; the default inflates [setLayoutRes]. */
    open fun onCreateView(parent: ViewGroup): View =
        LayoutInflater.from(parent.context).inflate(setLayoutRes(), parent, false)
}
