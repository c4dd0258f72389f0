package app.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import me.simple.nicedialog.NiceDialog
import com.solnevik.mooda.R
import com.solnevik.mooda.widget.HanTextView
import common.ext.dpToPx
import common.ext.setRoundBackground
import common.ext.setThrottleClick
import common.ext.show

class WatchAdDialog(context: Context) : NiceDialog(context) {

    override fun setLayoutRes(): Int = 2131492958

    override fun onCreateAfter(bundle: Bundle?) {
        findViewById<HanTextView>(R.id.tvCoin).setRoundBackground(Color.parseColor("#F8F8F8"))
        // Yellow fill with a 2dp border in a darker shade. The dp value is converted to pixels for
        // the current density.
        findViewById<ConstraintLayout>(R.id.viewWatchAd).setRoundBackground(Color.parseColor("#FFDB6A"), context.dpToPx(2f).toInt(), Color.parseColor("#FFC26B"))
    }

    fun setCoinText(text: String) {
        findViewById<HanTextView>(R.id.tvCoin).text = text
    }

    fun setWatchAdClickListener(block: (View) -> Unit) {
        // Throttled to 1000 ms, so repeated taps within a second run the block once.
        findViewById<ConstraintLayout>(R.id.viewWatchAd).setThrottleClick(1000, block)
    }

    fun setAdText(text: CharSequence) {
        findViewById<HanTextView>(R.id.tvAd).text = text
    }

    /**
     * Setting the text also reveals the description and its arrow, which may start out hidden.
     */
    fun setBottomDesc(text: String) {
        findViewById<HanTextView>(R.id.tvBottomDesc).show()
        findViewById<ImageView>(R.id.ivArrow).show()
        findViewById<HanTextView>(R.id.tvBottomDesc).text = text
    }

    fun setBottomDescClickListener(block: (View) -> Unit) {
        findViewById<HanTextView>(R.id.tvBottomDesc).setThrottleClick(1000, block)
    }

}
