/*
 * ViewPager2 page callback for the mood choice screen. It forwards each scroll-state, selection
 * and scroll event to the navigator of the activity's MagicIndicator, keeping the indicator in
 * step with the pager.
 */
package app.handler

import androidx.viewpager2.widget.ViewPager2
import com.solnevik.mooda.R
import com.solnevik.mooda.activities.ChoiceDiaryMoodActivity
import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * Mood 分页监听器
 * @property activity ChoiceDiaryMoodActivity
 * @param activity ChoiceDiaryMoodActivity
 */
class MoodPagerChangeCallback(private val activity: ChoiceDiaryMoodActivity): ViewPager2.OnPageChangeCallback() {
    override fun onPageScrollStateChanged(state: Int) {
        // The indicator is looked up by id on every event, and the safe call skips forwarding
        // while no navigator is set.
        activity.findViewById<MagicIndicator>(R.id.indicator).navigator?.onPageScrollStateChanged(
            state
        )
    }

    override fun onPageSelected(position: Int) {
        activity.findViewById<MagicIndicator>(R.id.indicator).navigator?.onPageSelected(position)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        activity.findViewById<MagicIndicator>(R.id.indicator).navigator?.onPageScrolled(
            position,
            positionOffset,
            positionOffsetPixels
        )
    }

}
