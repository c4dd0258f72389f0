/*
 * Takes an item position, toggles the shared match-parent mode, attaches the snap helper only in
 * that mode, rebinds every item, scrolls back to the position and logs a tracking event.
 */
package com.solnevik.mooda.ui

import androidx.recyclerview.widget.RecyclerView
import com.solnevik.mooda.R
import com.solnevik.mooda.utils.TrackHelper

private class MainActivityInitView3(private val activity: MainActivity) : (Int) -> Unit {
    override fun invoke(position: Int) {
        // The flag belongs to MainActivity rather than to this activity instance, so the toggle is
        // shared by all of them.
        MainActivity.isMatchParent = !MainActivity.isMatchParent
        if (MainActivity.isMatchParent)
            activity.mSnapHelper.attachToRecyclerView(activity.findViewById<RecyclerView>(R.id.rv_main))
        else activity.mSnapHelper.attachToRecyclerView(null)
        activity.mAdapter.notifyDataSetChanged()
        // The scroll is posted 100 ms later so it runs after the full rebind instead of against
        // the old layout.
        activity.findViewById<RecyclerView>(R.id.rv_main).postDelayed({
            activity.findViewById<RecyclerView>(R.id.rv_main).smoothScrollToPosition(position)
        }, 100)
        TrackHelper.onEvent("date.C")
    }
}
