/*
 * A dialog that prompts the user to watch an ad for coins. Callers fill in the coin, ad and bottom
 * texts and attach click handlers after the dialog is created. onCreateAfter gives the coin label
 * and the watch-ad area pill-shaped backgrounds. The bottom description and its arrow are made
 * visible only when setBottomDesc is called.
 */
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
import me.simple.ktx.dp2px
import me.simple.ktx.singleClick
import me.simple.ktx.visible
import me.simple.ktx.setPillBackground

class WatchAdDialog(context: Context) : NiceDialog(context) {

    override fun setLayoutRes(): Int = 2131492958

    override fun onCreateAfter(bundle: Bundle?) {
        findViewById<HanTextView>(R.id.tvCoin).setPillBackground(Color.parseColor("#F8F8F8"))
        // The 2 dp value is converted to pixels for the current screen density before it is passed
        // on.
        findViewById<ConstraintLayout>(R.id.viewWatchAd).setPillBackground(Color.parseColor("#FFDB6A"), context.dp2px(2f).toInt(), Color.parseColor("#FFC26B"))
    }

    /**
     * Every setter here calls findViewById, so it must run after the dialog's layout has been
     * created.
     */
    fun setCoinText(text: String) {
        findViewById<HanTextView>(R.id.tvCoin).text = text
    }

    fun setWatchAdClickListener(block: (View) -> Unit) {
        // The same 1000 interval is passed to singleClick for both click setters.
        findViewById<ConstraintLayout>(R.id.viewWatchAd).singleClick(1000, block)
    }

    fun setAdText(text: CharSequence) {
        findViewById<HanTextView>(R.id.tvAd).text = text
    }

    fun setBottomDesc(text: String) {
        // The arrow is revealed together with the description text.
        findViewById<HanTextView>(R.id.tvBottomDesc).visible()
        findViewById<ImageView>(R.id.ivArrow).visible()
        findViewById<HanTextView>(R.id.tvBottomDesc).text = text
    }

    fun setBottomDescClickListener(block: (View) -> Unit) {
        findViewById<HanTextView>(R.id.tvBottomDesc).singleClick(1000, block)
    }

}
