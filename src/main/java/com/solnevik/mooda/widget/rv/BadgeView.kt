/*
 * A horizontal RecyclerView that shows badge icons in a single row with no scrolling. The view
 * fills the shared `items` list, and a MultiTypeAdapter renders each `BadgeData` in it through
 * `BadgeItemBinder`. Each setter replaces the list's contents and then calls
 * `notifyDataSetChanged`. `BadgeLayoutManager` sizes the view from its first item so that every
 * badge fits, and the binder grays out badges whose `isLq` is false.
 */
package com.solnevik.mooda.widget.rv

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.ItemViewBinder
import com.drakeet.multitype.MultiTypeAdapter

import com.solnevik.mooda.R
import com.solnevik.mooda.beans.User
import com.solnevik.mooda.beans.resp.BadgeData
import com.solnevik.mooda.beans.resp.UserExtraData
import com.solnevik.mooda.widget.layout.GrayLayout

import com.solnevik.mooda.ext.load

class BadgeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    RecyclerView(context, attrs, defStyle) {
    /**
     * The adapter reads this same list, so every change must be followed by a notify call to
     * refresh the rows.
     */
    val items = mutableListOf<Any>()
    val adapter = MultiTypeAdapter(items).apply {
        this@apply.register(BadgeData:: class ,BadgeItemBinder())
    }
    init {
        layoutManager = BadgeLayoutManager(context, RecyclerView.HORIZONTAL, false)
        setAdapter(adapter)
    }

    /**
     * Shows only badges whose `isReceive` is true, in their original order. A null user or an
     * empty badge list returns early and keeps the badges already shown.
     */
    fun setReceiveBadges(user: User?){
        val newData = user?.userExtraData?.badgeData
        if (newData.isNullOrEmpty()){
            return
        }
        val receiveDatas = newData.filter { it.isReceive }
        items.clear()
        items.addAll(receiveDatas)
        adapter.notifyDataSetChanged()
    }
    /**
     * Shows all badges, reordered by `BadgeComparator`. A null or empty input returns early and
     * keeps the previous items.
     */
    fun setUser(user: User?) {
        val newData = user?.userExtraData?.badgeData
        if (newData.isNullOrEmpty()) {
            return
        }
        items.clear()
        items.addAll(newData.sortedWith(BadgeComparator()))
        adapter.notifyDataSetChanged()
    }

    /**
     * Unlike the two `User` setters, this one clears the row when the data is null or empty.
     * Otherwise it shows the badges unsorted and unfiltered.
     */
    fun setUser(data: UserExtraData?) {
        val newData = data?.badgeData
        if (newData.isNullOrEmpty()) {
            items.clear()
            adapter.notifyDataSetChanged()
            return
        }
        items.clear()
        items.addAll(newData)
        adapter.notifyDataSetChanged()
    }

    /**
     * Lays out badges in one line. Because scrolling is off, the custom `onMeasure` must make the
     * view wide enough for every item.
     */
    class BadgeLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
        LinearLayoutManager(context, orientation, reverseLayout) {
        /**
         * Returning false makes RecyclerView call this manager's `onMeasure` override instead of
         * its automatic measuring.
         */
        override fun isAutoMeasureEnabled(): Boolean {
            return false
        }

        override fun canScrollVertically(): Boolean {
            return false
        }

        override fun canScrollHorizontally(): Boolean {
            return false
        }

        override fun onMeasure(
            recycler: RecyclerView.Recycler,
            state: RecyclerView.State,
            widthSpec: Int,
            heightSpec: Int
        ) {
            // With no items there is no first view to measure, so the default measuring is used.
            if (itemCount == 0) {
                super.onMeasure(recycler, state, widthSpec, heightSpec)
                return
            }
            // Sizes the list from the first item: its width plus start margin, times the item count
            val view = recycler.getViewForPosition(0)
            addDisappearingView(view)
            view.measure(widthSpec, heightSpec)
            // Example: 3 badges whose first view measures 40 px wide with an 8 px start margin
            // give 3 × 48 = 144 px wide, at that view's height. This assumes every badge is the
            // same size as the first.
            val width = (view.measuredWidth + (view.layoutParams as ViewGroup.MarginLayoutParams).marginStart)
            val height = view.measuredHeight
            setMeasuredDimension(itemCount * width, height)
        }

        override fun onLayoutCompleted(state: RecyclerView.State?) {
            super.onLayoutCompleted(state)
        }
    }

    class BadgeItemBinder : ItemViewBinder<BadgeData, BadgeViewHolder>() {
        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BadgeViewHolder {
            val itemView = inflater.inflate(R.layout.item_badge, parent,false)
            return BadgeViewHolder(itemView)
        }

        /**
         * Icons load from `item.picture`; a badge with `isLq` false is drawn gray.
         */
        override fun onBindViewHolder(holder: BadgeViewHolder, item: BadgeData) {
            holder.badgeIcon.load(item.picture)
            holder.grayLayout.setGray(!item.isLq)
        }

    }

    class BadgeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val badgeIcon: ImageView = itemView.findViewById(R.id.ivBadge)
        /**
         * The root of `item_badge` must be a `GrayLayout`, or this cast throws when the holder is
         * created.
         */
        val grayLayout = itemView as GrayLayout
    }

    class BadgeComparator : Comparator<BadgeData> {
        override fun compare(o1: BadgeData, o2: BadgeData): Int {
            // Booleans sort false before true, so badges with `isLq` true come first. For example,
            // [A(isLq=false), B(isLq=true)] sorts to [B, A]. `sortedWith` is stable, so order
            // within each group is kept.
            return (!o1.isLq).compareTo(!o2.isLq)
        }


    }
}
