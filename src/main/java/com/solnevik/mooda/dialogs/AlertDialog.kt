/*
 * A title and message alert with a left and a right action. Its views are looked up lazily and
 * cached on first access, so the setters should run once the layout has been set.
 */
package com.solnevik.mooda.dialogs

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.solnevik.mooda.R
import me.simple.nicedialog.NiceDialog

class AlertDialog(context: Context) : NiceDialog(context) {

    private val mTitleView by lazy { findViewById<TextView>(R.id.title) }
    internal val mMessageView by lazy { findViewById<TextView>(R.id.message) }

    internal val mCloseView by lazy { findViewById<ImageView>(R.id.closeIcon) }
    private val mRightView by lazy { findViewById<ImageView>(R.id.rightIcon) }
    internal val mLeftTextView by lazy { findViewById<TextView>(R.id.leftTextView) }
    private val mRightTextView by lazy { findViewById<TextView>(R.id.rightTextView) }

    override fun setLayoutRes() = R.layout.dialog_alert

    fun setMessageRes(res: Int) {
        mMessageView.setText(res)
    }

    fun setTitleRes(res: Int) {
        mTitleView.setText(res)
    }

    /**
     * Switching the right action to an icon hides the right text, so only the icon shows.
     */
    fun setRightIconRes(res: Int) {
        mRightView.setImageResource(res)
        mRightTextView.visibility = View.GONE
    }

    /**
     * The close icon and the left text share one listener, so either one triggers the same action.
     */
    fun setLeftClickListener(listener: View.OnClickListener) {
        mCloseView.setOnClickListener(listener)
        mLeftTextView.setOnClickListener(listener)
    }

    /**
     * The right icon and the right text share one listener, whichever of the two is visible.
     */
    fun setRightClickListener(listener: View.OnClickListener) {
        mRightView.setOnClickListener(listener)
        mRightTextView.setOnClickListener(listener)
    }

    /**
     * Left empty because all content comes from the setters above.
     */
    override fun onCreateAfter(savedInstanceState: Bundle?) {
    }

    override fun setDimAmount(): Float {
        return 0.2f
    }
}
