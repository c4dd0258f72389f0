/**
 * Stand-in for NiceDialog (simplepeng, not served): a Dialog that sets its layout from setLayoutRes(), sizes and dims
 * its window from the open hooks, then calls onCreateAfter().
 */
package me.simple.nicedialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

abstract class NiceDialog(context: Context) : Dialog(context) {

    abstract fun setLayoutRes(): Int

    abstract fun onCreateAfter(savedInstanceState: Bundle?)

    open fun setDimAmount(): Float = 0.5f

    open fun setWidth(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    open fun setHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    /** Window animation style; 0 keeps the default. */
    open fun setAnimRes(): Int = 0

    /** True hides the status bar while the dialog shows. */
    open fun isHideBar(): Boolean = false

    internal open val windowGravity: Int get() = Gravity.CENTER

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(setLayoutRes())
        window?.let { w ->
            w.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            w.setLayout(setWidth(), setHeight())
            w.setGravity(windowGravity)
            w.setDimAmount(setDimAmount())
            if (setAnimRes() != 0) w.setWindowAnimations(setAnimRes())
            if (isHideBar()) w.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        onCreateAfter(savedInstanceState)
    }
}
