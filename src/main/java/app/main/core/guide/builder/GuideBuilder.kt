package app.main.core.guide.builder

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import com.solnevik.mooda.widget.guide.NiceGuideLayout

/**
 * One-step guide over the whole activity: the screen is dimmed, a picture sits exactly over the
 * anchor view and the tip layout beside it. Only tapping the picture ends the guide.
 */
class GuideBuilder private constructor(private val activity: Activity) {

    /** Layout of the tip shown next to the anchor. */
    @LayoutRes
    var tipViewId: Int = 0

    /** Where the tip goes: 0 below the anchor, 1 from its middle, 2 above it. */
    var mode: Int = 0

    /**
     * Shows the guide over [anchor] with [imageRes] in its place, once the anchor is laid out.
     * Tapping the picture removes the guide and runs [onClick].
     */
    fun setDefaultView(anchor: View, @DrawableRes imageRes: Int, onClick: () -> Unit) {
        anchor.post { show(anchor, imageRes, onClick) }
    }

    private fun show(anchor: View, imageRes: Int, onClick: () -> Unit) {
        if (activity.isFinishing) return
        val decor = activity.window.decorView as ViewGroup
        val guideLayout = NiceGuideLayout(activity)

        val decorLocation = IntArray(2)
        val anchorLocation = IntArray(2)
        decor.getLocationInWindow(decorLocation)
        anchor.getLocationInWindow(anchorLocation)
        guideLayout.anchorX = anchorLocation[0] - decorLocation[0]
        guideLayout.anchorY = anchorLocation[1] - decorLocation[1]
        guideLayout.anchorWidth = anchor.width
        guideLayout.anchorHeight = anchor.height
        guideLayout.gravity = mode

        val anchorView = ImageView(activity)
        anchorView.tag = "anchorView"
        anchorView.setImageResource(imageRes)
        anchorView.setOnClickListener {
            decor.removeView(guideLayout)
            onClick()
        }
        guideLayout.addView(anchorView, ViewGroup.LayoutParams(anchor.width, anchor.height))

        if (tipViewId != 0) {
            val tipView = LayoutInflater.from(activity).inflate(tipViewId, guideLayout, false)
            tipView.tag = "maskView"
            guideLayout.addView(tipView)
        }

        // Taps beside the picture are swallowed, so the screen below can't be used meanwhile.
        guideLayout.isClickable = true
        decor.addView(
            guideLayout,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }

    companion object {
        fun create(activity: Activity): GuideBuilder = GuideBuilder(activity)
    }
}
