/*
 * Bridges a ViewPager2 to a MagicIndicator: each page callback (scroll state, selection, scroll
 * offset) is forwarded unchanged to the indicator's navigator, and is skipped when the indicator
 * has no navigator.
 */
package app.image

import androidx.viewpager2.widget.ViewPager2
import net.lucode.hackware.magicindicator.MagicIndicator

class IndicatorPageListener(val indicator: MagicIndicator) : ViewPager2.OnPageChangeCallback() {

    override fun onPageScrollStateChanged(state: Int) {
        indicator.navigator?.onPageScrollStateChanged(state)
    }

    override fun onPageSelected(position: Int) {
        indicator.navigator?.onPageSelected(position)
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
        indicator.navigator?.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

}
