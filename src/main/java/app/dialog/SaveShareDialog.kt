/*
 * A share dialog that lets ShareDialog do its usual setup, then also shows the save icon, its
 * label and a divider line.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import com.solnevik.mooda.R
import com.solnevik.mooda.dialogs.ShareDialog
import com.solnevik.mooda.widget.HanTextView
import me.simple.ktx.visible

open class SaveShareDialog(context: Context) : ShareDialog(context) {

    override fun onCreateAfter(bundle: Bundle?) {
        // The parent's setup runs first, and these three views are made visible after it.
        super.onCreateAfter(bundle)

        findViewById<ImageView>(R.id.ivSave).visible()
        findViewById<HanTextView>(R.id.textSave).visible()
        findViewById<ImageView>(R.id.ivLine).visible()
    }

}
