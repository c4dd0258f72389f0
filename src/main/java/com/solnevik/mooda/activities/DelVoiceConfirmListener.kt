/*
 * Runs when deleting a voice entry is confirmed. It closes the dialog, removes the entry's view
 * from the editor's allLayout, clears the activity's voiceRecorded flag, marks the audio file for
 * deletion when the JVM exits and posts a DelVoiceItemEvent.
 */
package com.solnevik.mooda.activities

import android.view.View
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.event.DelVoiceItemEvent
import com.solnevik.mooda.dialogs.DelVoiceDialog
import com.solnevik.mooda.widget.NewRichTextEditor
import java.io.File

/**
 * 确认删除语音条目
 */
class DelVoiceConfirmListener(private val dialog: DelVoiceDialog,
                              private val activity: AddOrUpdateDiaryActivity,
                              private val itemView: View,
                              private val path: String) : (View) -> Unit  {

    override fun invoke(view: View) {
        dialog.dismiss()
        val richEditor = activity.findViewById<NewRichTextEditor>(R.id.richEditor)
        richEditor.allLayout.removeView(itemView)
        activity.voiceRecorded = false
        File(path).deleteOnExit()
        DelVoiceItemEvent().postEvent()
    }

}
