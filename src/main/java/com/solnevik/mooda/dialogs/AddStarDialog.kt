/*
 * A dimmed dialog with two image buttons, each forwarding to a nullable callback that is read at
 * click time, so it can be assigned before or after showing. Neither callback dismisses the
 * dialog; only a tap on the root layout does.
 */
package com.solnevik.mooda.dialogs

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.solnevik.mooda.R
import me.simple.ktx.singleClick
import me.simple.nicedialog.NiceDialog

class AddStarDialog(context: Context) : NiceDialog(context) {
    override fun setLayoutRes() = R.layout.dialog_add_star

    var onDiaryToStarClick: (() -> Unit)? = null
    var onNewStarClick: (() -> Unit)? = null

    override fun onCreateAfter(savedInstanceState: Bundle?) {
        val dialogRootView = findViewById<ConstraintLayout>(R.id.dialogRootView)
        // The root layout spans the dialog, so taps on it that no child handles close the dialog.
        dialogRootView.singleClick { dismiss() }

        val ivDiaryToStar = findViewById<ImageView>(R.id.ivDiaryToStar)
        ivDiaryToStar.singleClick { onDiaryToStarClick?.invoke() }

        val ivNewStar = findViewById<ImageView>(R.id.ivNewStar)
        ivNewStar.singleClick { onNewStarClick?.invoke() }
    }

    override fun setDimAmount(): Float {
        return 0.32f
    }
}
