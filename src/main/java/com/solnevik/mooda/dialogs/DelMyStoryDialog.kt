/*
 * A delete confirmation dialog. The close icon dismisses it. The confirm icon only invokes
 * onSureClick, which leaves the dialog open unless the callback closes it.
 */
package com.solnevik.mooda.dialogs

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import com.solnevik.mooda.R
import me.simple.ktx.singleClick
import me.simple.nicedialog.NiceDialog

class DelMyStoryDialog(context: Context) : NiceDialog(context) {
    override fun setLayoutRes() = R.layout.dialog_del_my_story

    var onSureClick: (() -> Unit)? = null

    override fun onCreateAfter(savedInstanceState: Bundle?) {
        val ivClose = findViewById<ImageView>(R.id.ivClose)
        ivClose.singleClick { dismiss() }

        val ivSure = findViewById<ImageView>(R.id.ivSure)
        // A null callback makes the confirm tap do nothing.
        ivSure.singleClick { onSureClick?.invoke() }
    }
}
