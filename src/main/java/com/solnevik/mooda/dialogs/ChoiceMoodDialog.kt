/*
 * Shows the dialog_choice_mood layout as a full-screen dialog that keeps the bars visible
 * (isHideBar returns false) and dismisses itself when the close image is tapped, with that click
 * debounced.
 */
package com.solnevik.mooda.dialogs

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import com.solnevik.mooda.R
import me.simple.ktx.setOnDebounceClickListener
import me.simple.nicedialog.NiceFullScreenDialog

class ChoiceMoodDialog(context: Context) : NiceFullScreenDialog(context) {

    override fun onCreateAfter(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_close).setOnDebounceClickListener {
            dismiss()
        }
    }

    override fun isHideBar(): Boolean {
        return false
    }

    override fun setLayoutRes(): Int {
        return R.layout.dialog_choice_mood
    }

}
