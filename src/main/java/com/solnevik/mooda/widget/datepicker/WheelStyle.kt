package com.solnevik.mooda.widget.datepicker

import android.graphics.Color
import android.graphics.Typeface
import com.contrarywind.view.WheelView

/**
 * The app's wheel look (same as the date wheels): 5 visible bold items in #32323E, fading towards
 * the edges, not cyclic, with full-width 1dp dividers in #F6F3EF.
 */
fun WheelView.setWheelStyle() {
    setAlphaGradient(true)
    setItemsVisibleCount(5)
    setCyclic(false)
    setTypeface(Typeface.DEFAULT_BOLD)
    setTextColorCenter(Color.parseColor("#FF32323E"))
    setTextColorOut(Color.parseColor("#FF32323E"))
    setTextSize(20f)
    setDividerColor(Color.parseColor("#FFF6F3EF"))
    setDividerWidth((resources.displayMetrics.density + 0.5f).toInt())
    setLineSpacingMultiplier(3f)
    setDividerType(WheelView.DividerType.FILL)
}
