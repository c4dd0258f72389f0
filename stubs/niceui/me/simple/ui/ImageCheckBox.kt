/** Stand-in for ImageCheckBox (simplepeng, not served): an ImageView that is Checkable, its drawable following state_checked. */
package me.simple.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable
import androidx.appcompat.widget.AppCompatImageView

class ImageCheckBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr), Checkable {

    private var mChecked = false

    override fun setChecked(checked: Boolean) {
        if (mChecked == checked) return
        mChecked = checked
        refreshDrawableState()
    }

    override fun isChecked(): Boolean = mChecked

    override fun toggle() = setChecked(!mChecked)

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        val state = super.onCreateDrawableState(extraSpace + 1)
        if (mChecked) mergeDrawableStates(state, intArrayOf(android.R.attr.state_checked))
        return state
    }
}
