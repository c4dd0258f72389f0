/*
 * A pager tab title for a MagicIndicator-style navigator: a text title plus a red dot that can be
 * shown or hidden. Selection swaps the title colour, and the content-bound methods report where
 * the text sits, so an indicator can be sized to the text instead of the whole tab.
 */
package com.solnevik.mooda.widget.indicator

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.solnevik.mooda.R
import me.simple.ktx.gone
import me.simple.ktx.visible
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView

open class RedIndicatorTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IMeasurablePagerTitleView {

    /**
     * Lazy lookups resolve only on first use, after init has inflated the layout into this view.
     */
    val tvTitle by lazy { findViewById<TextView>(R.id.title) }
    private val ivRedIndicator by lazy { findViewById<ImageView>(R.id.ivRedIndicator) }

    init {
        // Inflates with attachToRoot true, so the title and indicator become direct children of
        // this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.layout_simple_pager_title_item, this, true)
    }

    fun setNew(isNew: Boolean) {
        // Shows the red indicator for true; for false it calls the gone helper.
        if (isNew) ivRedIndicator.visible() else ivRedIndicator.gone()
    }

    /**
     * This onSelected paints the title white and onDeselected paints it gray. The percent overloads are empty, so the
     * colour switches at once, with no blend.
     */
    override fun onSelected(index: Int, totalCount: Int) {
        tvTitle.setTextColor(Color.WHITE)
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        tvTitle.setTextColor(Color.parseColor("#9D9D9D"))
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {

    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {

    }

    /**
     * Picks the line with the most characters, not the widest in pixels, measures it with the
     * title's paint, and centres that width in this view. Example: left 50, width 200, bound width
     * 80 gives 50 + 100 - 40 = 110.
     */
    override fun getContentLeft(): Int {
        val bound = Rect()
        val text =
            if (tvTitle.text.toString().contains("\n")) tvTitle.text.split("\n")
                .maxBy { it.length } else tvTitle.text.toString()
        tvTitle.paint.getTextBounds(text, 0, text.length, bound)
        return left + width / 2 - bound.width() / 2
    }

    /**
     * Mirrors getContentLeft; with the same numbers it gives 50 + 100 + 40 = 190.
     */
    override fun getContentRight(): Int {
        val bound = Rect()
        val text =
            if (tvTitle.text.toString().contains("\n")) tvTitle.text.split("\n")
                .maxBy { it.length } else tvTitle.text.toString()
        tvTitle.paint.getTextBounds(text, 0, text.length, bound)
        return left + width / 2 + bound.width() / 2
    }

    /**
     * Uses the font's full top-to-bottom metrics span, not the actual text, and does not add this
     * view's top. Example: height 60, span 20 gives 20.
     */
    override fun getContentTop(): Int {
        val metrics = tvTitle.paint.fontMetrics
        val contentWidth = metrics.bottom - metrics.top
        return (height / 2 - contentWidth / 2).toInt()
    }

    /**
     * With the same numbers it gives 10 + 30 = 40.
     */
    override fun getContentBottom(): Int {
        val metrics = tvTitle.paint.fontMetrics
        val contentWidth = metrics.bottom - metrics.top
        return (contentWidth / 2 + height / 2).toInt()
    }

}
