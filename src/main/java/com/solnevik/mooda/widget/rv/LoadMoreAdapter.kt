package com.solnevik.mooda.widget.rv

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Wraps a list adapter and adds a [LoadMoreFooter] row after its rows. When the footer scrolls
 * into view, [onLoadMore] runs once; the next rows the wrapped adapter reports make it ready to run
 * again. [loadEnd] stops it for good (until the list is reloaded), and [setState] with
 * [STATE_ERROR] shows a failed load that a tap on the footer retries.
 */
class LoadMoreAdapter private constructor(
    adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>,
    private val footer: LoadMoreFooter
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /** Ready: the footer shows loading and asks for more when it comes into view. */
        const val STATE_LOADING = 0

        /** No more rows. */
        const val STATE_END = 1

        /** The last load failed; a tap on the footer tries again. */
        const val STATE_ERROR = 2

        private const val TYPE_FOOTER = Int.MIN_VALUE

        @JvmStatic
        @JvmOverloads
        fun wrap(adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>, footer: LoadMoreFooter = LoadMoreFooter()) =
            LoadMoreAdapter(adapter, footer)
    }

    @Suppress("UNCHECKED_CAST")
    private val inner = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>

    var onLoadMore: (() -> Unit)? = null

    private var state = STATE_LOADING

    /** True while a load asked for by the footer has not yet brought rows back. */
    private var loading = false

    private var footerView: View? = null

    init {
        // A full redraw, of the wrapped list or through this adapter, starts paging again.
        registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                loading = false
                state = STATE_LOADING
            }
        })
        inner.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = notifyDataSetChanged()

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) =
                notifyItemRangeChanged(positionStart, itemCount)

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) =
                notifyItemRangeChanged(positionStart, itemCount, payload)

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                loading = false
                notifyItemRangeInserted(positionStart, itemCount + if (itemCount > 0 && inner.itemCount == itemCount) 1 else 0)
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) =
                notifyItemRangeRemoved(positionStart, itemCount + if (itemCount > 0 && !hasFooter()) 1 else 0)

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                for (i in 0 until itemCount) notifyItemMoved(fromPosition + i, toPosition + i)
            }
        })
    }

    /** No more rows: the footer says so and asks for nothing more. */
    fun loadEnd() = setState(STATE_END)

    fun setState(state: Int) {
        this.state = state
        loading = false
        footerView?.let { footer.onStateChanged(it, state) }
    }

    /** The footer shows only under rows of the wrapped adapter. */
    private fun hasFooter() = inner.itemCount > 0

    private fun isFooter(position: Int) = hasFooter() && position == inner.itemCount

    override fun getItemCount(): Int = inner.itemCount + if (hasFooter()) 1 else 0

    override fun getItemViewType(position: Int): Int =
        if (isFooter(position)) TYPE_FOOTER else inner.getItemViewType(position)

    override fun getItemId(position: Int): Long =
        if (isFooter(position)) RecyclerView.NO_ID else inner.getItemId(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType != TYPE_FOOTER) return inner.onCreateViewHolder(parent, viewType)
        val view = footer.onCreateView(parent)
        view.setOnClickListener {
            if (state == STATE_ERROR) {
                setState(STATE_LOADING)
                requestMore()
            }
        }
        return FooterHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        onBindViewHolder(holder, position, mutableListOf())
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (holder !is FooterHolder) {
            inner.onBindViewHolder(holder, position, payloads)
            return
        }
        footerView = holder.itemView
        footer.onStateChanged(holder.itemView, state)
        if (state == STATE_LOADING && !loading) {
            // Posted, as the callback may change the list while the RecyclerView is laying out.
            holder.itemView.post { if (state == STATE_LOADING && !loading) requestMore() }
        }
    }

    private fun requestMore() {
        val callback = onLoadMore ?: return
        loading = true
        callback()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        inner.onAttachedToRecyclerView(recyclerView)
        // In a grid the footer takes a whole row.
        val manager = recyclerView.layoutManager as? GridLayoutManager ?: return
        val lookup = manager.spanSizeLookup
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int =
                if (isFooter(position)) manager.spanCount else lookup.getSpanSize(position)
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        inner.onDetachedFromRecyclerView(recyclerView)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is FooterHolder) {
            if (footerView === holder.itemView) footerView = null
        } else {
            inner.onViewRecycled(holder)
        }
    }

    override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder): Boolean =
        if (holder is FooterHolder) false else inner.onFailedToRecycleView(holder)

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (holder !is FooterHolder) inner.onViewAttachedToWindow(holder)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        if (holder !is FooterHolder) inner.onViewDetachedFromWindow(holder)
    }

    private class FooterHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
