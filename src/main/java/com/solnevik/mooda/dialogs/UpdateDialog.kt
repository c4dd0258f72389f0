/*
 * Update prompt that shows release notes and, on confirm, runs the optional callback and then
 * dismisses. When focus is true the dialog cannot be cancelled and the ignore link is hidden, so
 * confirming is the only way out.
 */
package com.solnevik.mooda.dialogs

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.solnevik.mooda.R
import me.simple.ktx.logD
import me.simple.nicedialog.NiceDialog

class UpdateDialog(
    context: Context,
    private val content : String ="",
    private val focus  :Boolean = true,
    private val onConfirm : (() -> Unit)? = null
) : NiceDialog(context) {
    override fun onCreateAfter(savedInstanceState: Bundle?) {
         setCancelable(!focus)
         findViewById<Button>(R.id.btn_update).setOnClickListener {
             onConfirm?.invoke()
             dismiss()
         }
         findViewById<TextView>(R.id.tv_ignore_update).setOnClickListener {
             dismiss()
         }

        // Literal backslash-n pairs become real line breaks and every space is removed, so "a\\n
        // b" shows as a and b on two lines.
        findViewById<TextView>(R.id.tv_update_content).text= content.replace("\\n","\n").replace(" ","")
        content.logD()
          findViewById<TextView>(R.id.tv_ignore_update).visibility = if (focus) View.GONE else View.VISIBLE
      }

      override fun setLayoutRes() = R.layout.dialog_update
  }
