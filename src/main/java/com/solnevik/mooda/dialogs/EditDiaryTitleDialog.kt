/*
 * Shows a dialog with the diary's mood face and an editable title. The face code falls back to a
 * default when missing and decides both the GIF and whether it animates. Callers fill the field
 * with setDiaryTitle and get the trimmed text back through setOnSaveTitleClickListener. Both look
 * up views with findViewById, so they only work once the layout has been set.
 */
package com.solnevik.mooda.dialogs

import android.content.Context
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import com.solnevik.mooda.R
import com.solnevik.mooda.utils.FaceUtils
import com.solnevik.mooda.widget.MoodFaceView
import me.simple.nicedialog.NiceDialog

class EditDiaryTitleDialog(
    context: Context,

    var faceCode: String?

) : NiceDialog(context) {

    override fun onCreateAfter(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }

        // A null or empty code is replaced by the default before the !! calls below, so those
        // calls do not throw.
        if (faceCode.isNullOrEmpty()){
            faceCode = "a1"
        }
        findViewById<MoodFaceView>(R.id.iv_diaryEmoji).setGifResource(FaceUtils.getGifRes(faceCode!!))

        if (FaceUtils.isDynamic(faceCode!!)){
            findViewById<MoodFaceView>(R.id.iv_diaryEmoji).play()
        }else {
            findViewById<MoodFaceView>(R.id.iv_diaryEmoji).pause()
        }
    }

    override fun setLayoutRes(): Int {
        return R.layout.dialog_edit_diary_title
    }

    fun setDiaryTitle(title: String) {
        findViewById<EditText>(R.id.et_diaryTitle).setText(title)
    }

    fun setOnSaveTitleClickListener(block: (title: String) -> Unit) {
        findViewById<ImageView>(R.id.iv_saveTitle).setOnClickListener {
            val title = findViewById<EditText>(R.id.et_diaryTitle).text.toString().trim()
            // A title that is blank after trimming is ignored and the dialog stays open. Otherwise
            // the callback runs first and the dialog is dismissed after it.
            if (title.isEmpty()) return@setOnClickListener
            block(title)
            dismiss()
        }
    }
}
