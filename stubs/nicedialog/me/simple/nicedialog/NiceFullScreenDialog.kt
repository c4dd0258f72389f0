/** Stand-in for NiceDialog's full-screen variant (simplepeng, not served): fills the screen and hides the status bar. */
package me.simple.nicedialog

import android.content.Context
import android.view.ViewGroup

abstract class NiceFullScreenDialog(context: Context) : NiceDialog(context) {

    override fun setWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun setHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun isHideBar(): Boolean = true
}
