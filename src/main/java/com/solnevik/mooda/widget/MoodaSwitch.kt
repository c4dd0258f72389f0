/*
 * Image view used as a toggle: it shows a default background until checked is first assigned, then
 * swaps between the checked and unchecked drawables. Clicks flip the state only after
 * setOnCheckedChangeListener installs the handler.
 */
package com.solnevik.mooda.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.solnevik.mooda.R

class MoodaSwitch : AppCompatImageView {

    /**
     * The initial false does not run this setter, so the default background stays until the first
     * assignment.
     */
    var checked = false
        set(value) {
            if (value) {
                setBackgroundResource(checkedBackground)
            } else {
                setBackgroundResource(uncheckedBackground)
            }
            field = value
        }

    /**
     * These ids are read only when checked is assigned, so changing them alone does not repaint
     * the switch.
     */
    var uncheckedBackground = R.drawable.ic_switch_unchecked_bg
    var checkedBackground = R.drawable.ic_switch_checked_bg

    constructor(context: Context) : super(context) {
        setBackgroundResource(R.drawable.switch_default_bg)

    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setBackgroundResource(R.drawable.switch_default_bg)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context,
        attrs,
        defStyleAttr) {
        setBackgroundResource(R.drawable.switch_default_bg)
    }

    /**
     * Replaces any earlier click listener; block receives the state after the flip.
     */
    fun setOnCheckedChangeListener(block: (widget: MoodaSwitch, isChecked: Boolean) -> Unit) {
        this.setOnClickListener {
            this.checked = !checked
            block(this, this.checked)
        }
    }
}
