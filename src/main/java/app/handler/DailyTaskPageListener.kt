/*
 * Keeps the activity's MagicIndicator in step with a ViewPager2 by passing on each selected page
 * position.
 */
package app.handler

import androidx.viewpager2.widget.ViewPager2
import com.solnevik.mooda.R
import com.solnevik.mooda.activities.DailyTaskActivity
import net.lucode.hackware.magicindicator.MagicIndicator

class DailyTaskPageListener(private val activity: DailyTaskActivity) : ViewPager2.OnPageChangeCallback() {


    override fun onPageSelected(position: Int) {
        val navigator = activity.findViewById<MagicIndicator>(R.id.indicator).navigator
        // Nothing happens when the indicator has no navigator set.
        navigator?.onPageSelected(position)
    }

}
