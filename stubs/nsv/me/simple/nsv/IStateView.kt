/** Stand-in for NiceStateView's state page (simplepeng, not served): a page built from setLayoutRes(), made once and reused. */
package me.simple.nsv

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes

abstract class IStateView {

    abstract fun setLayoutRes(): Int

    /** The page once it has been shown, else null. */
    var view: View? = null
        internal set

    /** Builds the page; the default inflates [setLayoutRes]. */
    open fun onCreateView(parent: ViewGroup): View =
        LayoutInflater.from(parent.context).inflate(setLayoutRes(), parent, false)

    /** Sets the text of the page's TextView [id]. */
    fun setText(@IdRes id: Int, text: CharSequence): IStateView = apply {
        view?.findViewById<TextView>(id)?.text = text
    }

    /** Sets the page's picture (its first ImageView) and its tip (its first TextView). */
    fun setEmptyTip(@DrawableRes icon: Int, text: CharSequence): IStateView = apply {
        val page = view ?: return@apply
        first(page, ImageView::class.java)?.setImageResource(icon)
        first(page, TextView::class.java)?.text = text
    }

    private fun <T : View> first(view: View, type: Class<T>): T? {
        if (type.isInstance(view)) return type.cast(view)
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) first(view.getChildAt(i), type)?.let { return it }
        }
        return null
    }
}
