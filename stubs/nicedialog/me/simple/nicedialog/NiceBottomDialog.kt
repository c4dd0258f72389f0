/** Stand-in for NiceDialog's bottom variant (simplepeng, not served): full width, sits at the bottom of the screen. */
package me.simple.nicedialog

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup

abstract class NiceBottomDialog(context: Context) : NiceDialog(context) {

    override fun setWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override val windowGravity: Int get() = Gravity.BOTTOM
}
