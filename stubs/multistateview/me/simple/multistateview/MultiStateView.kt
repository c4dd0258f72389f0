/**
 * Stand-in for MultiStateView (simplepeng, not served): attach() puts a FrameLayout in the view's place, and the
 * show calls put the loading, empty or error page over the view, or show the view alone. A page is the one set
 * for its state (an IStateView or a layout), else the factory's.
 */
package me.simple.multistateview

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import me.simple.multistateview.state.StateViewFactory
import me.simple.multistateview.state.StateViewPadding
import me.simple.nsv.IStateView

class MultiStateView private constructor(
    private val frame: FrameLayout,
    private val content: View,
    private val loading: IStateView,
    private val empty: IStateView,
    private val error: IStateView,
    private val padding: StateViewPadding?
) {

    class Builder {
        private var factory = StateViewFactory()
        private var padding: StateViewPadding? = null
        private var loading: IStateView? = null
        private var empty: IStateView? = null
        private var error: IStateView? = null

        fun setFactory(factory: StateViewFactory) = apply { this.factory = factory }

        fun setPadding(padding: StateViewPadding) = apply { this.padding = padding }

        fun setLoadingState(state: IStateView) = apply { loading = state }

        fun setEmptyState(state: IStateView) = apply { empty = state }

        fun setErrorState(state: IStateView) = apply { error = state }

        fun setLoadingLayout(@LayoutRes layoutRes: Int) = setLoadingState(LayoutState(layoutRes))

        fun setEmptyLayout(@LayoutRes layoutRes: Int) = setEmptyState(LayoutState(layoutRes))

        fun setErrorLayout(@LayoutRes layoutRes: Int) = setErrorState(LayoutState(layoutRes))

        /** [view] must be laid out in a parent already; null (a view not yet made) throws. */
        fun attach(view: View?): MultiStateView {
            requireNotNull(view) { "attach needs the view to exist" }
            val parent = view.parent as? ViewGroup
                ?: throw IllegalStateException("attach needs a view that has a parent")
            val index = parent.indexOfChild(view)
            val lp = view.layoutParams
            parent.removeViewAt(index)
            val frame = FrameLayout(view.context)
            frame.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            parent.addView(frame, index, lp)
            val f = factory
            return MultiStateView(
                frame, view,
                loading ?: FactoryState(f::createLoadingView),
                empty ?: FactoryState(f::createEmptyView),
                error ?: FactoryState(f::createErrorView),
                padding
            )
        }
    }

    private class LayoutState(private val layoutRes: Int) : IStateView() {
        override fun setLayoutRes(): Int = layoutRes
    }

    private class FactoryState(private val create: (Context) -> View) : IStateView() {
        override fun setLayoutRes(): Int = 0

        override fun onCreateView(parent: ViewGroup): View = create(parent.context)
    }

    fun showLoading(): IStateView = show(loading)

    fun showEmpty(): IStateView = show(empty)

    fun showError(): IStateView = show(error)

    fun showContent() {
        for (s in listOf(loading, empty, error)) s.view?.visibility = View.GONE
        content.visibility = View.VISIBLE
    }

    private fun show(state: IStateView): IStateView {
        for (s in listOf(loading, empty, error)) {
            if (s !== state) s.view?.visibility = View.GONE
        }
        val v = state.view ?: state.onCreateView(frame).also {
            padding?.let { p -> it.setPadding(p.left, p.top, p.right, 0) }
            state.view = it
            frame.addView(it, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        v.visibility = View.VISIBLE
        content.visibility = View.INVISIBLE
        return state
    }
}
