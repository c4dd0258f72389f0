/*
 * Feeds the material categories into a MagicIndicator navigator, with one title per main-data
 * entry and one shared wrap indicator. Each title shows its entry's name and new flag. Its click
 * listener carries the same index, so tapping it selects the matching face page.
 */
package com.solnevik.mooda.activities

import android.content.Context
import android.graphics.Color
import com.solnevik.mooda.beans.MaterialBean
import com.solnevik.mooda.widget.indicator.RedIndicatorTitleView
import me.simple.ktx.singleClick
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator

class ChoiceDiaryMoodIndicatorAdapter(
    val mainDataList: List<MaterialBean.MainData>,
    private val activity: ChoiceDiaryMoodActivity
) : CommonNavigatorAdapter() {
    /**
     * The count equals the list size, so every index passed to getTitleView stays within
     * mainDataList.
     */
    override fun getCount(): Int {
        return mainDataList.size
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val titleView = RedIndicatorTitleView(context)
        titleView.tvTitle.text = mainDataList[index].name
        // Clicking a title switches the face pager to that page
        titleView.singleClick(block = ChoiceDiaryMoodActivityTitleListener(activity, index))
        titleView.setNew(mainDataList[index].isNew)

        return titleView
    }

    /**
     * One indicator is drawn behind the selected title, filled with a fixed hex colour.
     */
    override fun getIndicator(context: Context): IPagerIndicator = WrapPagerIndicator(context).apply {
        fillColor = Color.parseColor("#F3922F")
    }
}
