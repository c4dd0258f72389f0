/*
 * Click handler that moves the activity's face ViewPager2 to the page at its stored index, passed
 * as a function value.
 */
package com.solnevik.mooda.activities

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.solnevik.mooda.R

internal class ChoiceDiaryMoodActivityTitleListener(
    private val activity: ChoiceDiaryMoodActivity,
    val index: Int
) : Function1<View, Unit> {
    override fun invoke(it: View) {
        activity.findViewById<ViewPager2>(R.id.faceViewPager).currentItem = index
    }
}
