/*
 * Builds a three-button bottom sheet in code: copy puts the content on the clipboard, report
 * closes the sheet and then runs onReport, and cancel only closes it. The window is styled after
 * setContentView so the sheet spans the screen width and sits at the bottom.
 */
package com.solnevik.mooda.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ToastUtils

/**
 * Bottom menu for a star: copy its text, report it (onReport), or cancel.
 */
class ReportDialog(context: Context, private val content: String?) : Dialog(context) {

    /**
     * Set by the caller before the report button is tapped; if it is left null, reporting only
     * closes the dialog.
     */
    var onReport: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
        }
        root.addView(Button(context).apply {
            text = "复制"
            setOnClickListener {
                // A null content copies an empty string.
                ClipboardUtils.copyText(content ?: "")
                ToastUtils.showShort("已复制")
                dismiss()
            }
        })
        root.addView(Button(context).apply {
            text = "举报"
            setOnClickListener {
                // The sheet is dismissed before the callback runs, so onReport starts with the
                // sheet already closing.
                dismiss()
                onReport?.invoke()
            }
        })
        root.addView(Button(context).apply {
            text = "取消"
            setOnClickListener { dismiss() }
        })
        setContentView(root)
        // The transparent window background leaves the white root as the only visible surface;
        // full width, wrapped height and bottom gravity make it a bottom sheet.
        window?.let { w ->
            w.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            w.setGravity(Gravity.BOTTOM)
        }
    }
}
