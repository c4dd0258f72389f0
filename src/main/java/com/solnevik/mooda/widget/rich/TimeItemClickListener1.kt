/*
 * A click handler object that passes its bound time-item layout to the editor's
 * onTimeItemClickListener; it does nothing when the listener is unset.
 */
package com.solnevik.mooda.widget.rich

import android.view.View
import com.sendtion.xrichtext.DiaryAddTimeLayout

class TimeItemClickListener1(
    private val editor: MoodaRichTextEditor,
    private val itemView: DiaryAddTimeLayout
): (View) -> Unit {

    override fun invoke(view: View) {
        editor.onTimeItemClickListener?.invoke(itemView)
    }
}
