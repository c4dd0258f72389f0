/*
 * Extends the rich text editor with hooks for backspace and time-item clicks, and builds and
 * places voice-note rows among its text fields. Each voice row is inflated from layout_edit_voice,
 * wired to the caller's play and delete callbacks and tagged from the shared viewTagIndex counter.
 * The row is then either put at an explicit index or split into the focused text field at its
 * cursor, with lastFocusEdit deciding the place.
 */
package com.solnevik.mooda.widget.rich

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import me.simple.ktx.gone
import me.simple.ktx.singleClick
import me.simple.ktx.visible
import com.sendtion.xrichtext.DiaryAddTimeLayout
import com.sendtion.xrichtext.DiaryVoiceLayout
import com.solnevik.mooda.widget.NewRichTextEditor
import com.solnevik.mooda.R

class MoodaRichTextEditor @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NewRichTextEditor(context, attrs, defStyleAttr) {

    val focusEditText get() = lastFocusEdit
    /**
     * Gives -1 when the last focused field is not a child of allLayout.
     */
    val focusEditTextIndex get() = allLayout.indexOfChild(lastFocusEdit)

    var onBackPressListener: ((View) -> Unit)? = null

    /**
     * Does not call the superclass version; with no listener set, the call has no effect.
     */
    override fun onBackspacePress(preView: View) {
        onBackPressListener?.invoke(preView)
    }

    /**
     * TimeItemClickListener1 and TimeItemClickListener2 read this when a time item is clicked.
     */
    var onTimeItemClickListener: ((DiaryAddTimeLayout) -> Unit)? = null

    fun setOnTimeItemClick(onClick: (DiaryAddTimeLayout) -> Unit) {
        onTimeItemClickListener = onClick
    }

    fun insertView(view: View, index: Int) {
        // If the index is bad, addView throws. The exception is only printed, so the view stays
        // unattached while the caller goes on.
        try {
            allLayout.addView(view, index)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun createVoiceItemLayout(
        path: String,
        duration: String,
        onPlayClick: (View, String) -> Unit,
        onDelClick: (View, String) -> Unit,
        focusNew: Boolean = true,
        index: Int = -1,
        isLocalRecord: Boolean = true
    ): View {
        val layout =
            inflater.inflate(R.layout.layout_edit_voice, allLayout, false) as DiaryVoiceLayout
        layout.path = path
        layout.duration = duration
        val ivPlay = layout.findViewById<View>(R.id.ivPlay)
        val tvDuration = layout.findViewById<TextView>(R.id.tvDuration)
        val ivDel = layout.findViewById<ImageView>(R.id.ivDelete)
        val ivDivider = layout.findViewById<View>(R.id.viewDivider)

        tvDuration.text = "${duration}″"

        // Rows not recorded locally hide the delete button and its divider, though the delete
        // click stays wired.
        if (isLocalRecord) {
            ivDel.visible()
            ivDivider.visible()
        } else {
            ivDel.gone()
            ivDivider.gone()
        }
        //播放、删除
        ivPlay.singleClick {
            //播放语音
            onPlayClick.invoke(layout, path)
        }
        ivDel.singleClick {
            //删除语音
            onDelClick.invoke(layout, path)
        }

        // An explicit index inserts the row as is, leaving text fields and focus untouched.
        if (index != -1) {
            insertView(layout, index)
            layout.tag = viewTagIndex++
            return layout
        }

        layout.tag = viewTagIndex++
        val currentEditTextIndex = allLayout.indexOfChild(lastFocusEdit)
        val editStr: String = lastFocusEdit.text.toString()
        val selectionStart: Int = lastFocusEdit.selectionStart

        // These are the trimmed halves around the cursor: with "ab|cd", str1 is "ab" and str2 is
        // "cd". A half holding only whitespace counts as empty.
        val str1: String = editStr.substring(0, selectionStart).trim()
        val str2: String = editStr.substring(selectionStart).trim()
        // Empty field: the voice goes right after it, and a new empty field goes after the voice.
        if (editStr.isEmpty()) {
            insertView(layout, currentEditTextIndex + 1)
            if (focusNew)
                addEditTextAtIndex(currentEditTextIndex + 2, "")?.requestFocus()
        } else if (str1.isEmpty()) {
            insertView(layout, currentEditTextIndex)
            if (focusNew)
                addEditTextAtIndex(currentEditTextIndex, "")?.requestFocus()
        } else if (str2.isEmpty()) {
            if (focusNew)
                addEditTextAtIndex(currentEditTextIndex + 1, "")?.requestFocus()
            insertView(layout, currentEditTextIndex + 1)
        } else {
            lastFocusEdit.setText(str1)
            insertView(layout, currentEditTextIndex + 1)
            val restEdit = addEditTextAtIndex(currentEditTextIndex + 2, str2)
            if (focusNew)
                restEdit?.requestFocus()
        }
        return layout
    }
}
