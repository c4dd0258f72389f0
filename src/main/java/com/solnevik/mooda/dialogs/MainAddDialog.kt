/*
 * Slides in from the bottom with its own animation style. It offers add-note and add-diary buttons
 * whose actions the caller supplies, plus a button that only closes it.
 */
package com.solnevik.mooda.dialogs

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.solnevik.mooda.R
import me.simple.nicedialog.NiceBottomDialog

class MainAddDialog(context: Context) : NiceBottomDialog(context) {
    override fun setLayoutRes(): Int {
        return R.layout.dialog_main_add
    }

    override fun setAnimRes(): Int {
        return R.style.MainAddDialogAnim
    }

    override fun onCreateAfter(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivDismiss).setOnClickListener { dismiss() }
    }

    /**
     * Each call replaces the earlier listener. The dialog stays open after the click unless the
     * caller's lambda dismisses it.
     */
    fun setOnAddNoteClick(onClick: (View) -> Unit) {
        findViewById<ImageView>(R.id.ivAddNote).setOnClickListener {
            onClick(it)
        }
    }

    fun setOnAddDiaryClick(onClick: (View) -> Unit) {
        findViewById<ImageView>(R.id.ivAddDiary).setOnClickListener {
            onClick(it)
        }
    }
}
