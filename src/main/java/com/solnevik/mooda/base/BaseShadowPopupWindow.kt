/*
 * Shows a PopupWindow as a drop-down with a private hook run before the framework call and another
 * after it. The other show methods and the dismiss listener pass straight through to PopupWindow.
 */
package com.solnevik.mooda.base

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.PopupWindow

class BaseShadowPopupWindow : PopupWindow {
    constructor(context: Context?) : super(context) {}
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private fun onShowBefore() {
    }

    override fun showAsDropDown(anchor: View?) {
        // The order is fixed: onShowBefore runs before the window exists, and onShowAfter runs
        // once super has placed it under the anchor. The anchor is passed through even when it is
        // null.
        onShowBefore()
        super.showAsDropDown(anchor)
        onShowAfter(anchor)
    }

    private fun onShowAfter(anchor: View?) {
    }

    override fun setOnDismissListener(onDismissListener: OnDismissListener?) {
        super.setOnDismissListener(onDismissListener)
    }
}
