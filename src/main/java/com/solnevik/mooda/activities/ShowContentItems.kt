/*
 * Rebuilds the rich text editor from saved diary items. Each non-empty image, text and voice field
 * of an item is appended in that order. Images and voice clips get an empty EditText before them
 * where needed. A trailing empty EditText follows a final image or voice clip so the user can keep
 * typing. It then applies the diary's font alignment and focuses the last EditText with the cursor
 * at its end.
 */
package com.solnevik.mooda.activities

import android.text.TextUtils
import android.widget.EditText

import com.sendtion.xrichtext.DataImageView
import com.sendtion.xrichtext.RichTextEditor
import com.solnevik.mooda.beans.db.DiaryEntity

import com.sendtion.xrichtext.XRichText

import kotlinx.android.synthetic.main.activity_add_or_update_diary.*

internal fun AddOrUpdateDiaryActivity.showContentItems(editDataList:List<RichTextEditor.EditData>,data: DiaryEntity) {

    for (itemData in editDataList) {
        // indexOf returns the first equal item, so a repeated equal entry gets an earlier index
        // than its real position.
        val i = editDataList.indexOf(itemData)
        // 处理图片
        if (itemData.imagePath != null && itemData.imagePath!!.isNotEmpty()) {
            // When an image is the first item, an empty EditText is inserted so the content starts
            // with text.
            if (i == 0) {
                richEditor.addEditTextAtIndex(richEditor.lastIndex, "")// 首项不是文本时
            } else if (richEditor.allLayout.childCount > 0) {
                // The child just before the insert position is checked, and an empty EditText is
                // added when it is not one, so an image always follows a text field.
                val n = richEditor.lastIndex - 1
                val editText1 = richEditor.allLayout.getChildAt(n)
                if (editText1 !is EditText) {
                    richEditor.addEditTextAtIndex(richEditor.lastIndex, "")
                }
            }else{
                richEditor.addEditTextAtIndex(richEditor.lastIndex, "")
            }
            // Read after any insert above, so the image goes after that text field.
            val lastIndex = richEditor.lastIndex
            richEditor.run {
                if (!TextUtils.isEmpty(itemData.imagePath)) {
                    try {
                        // The path is tracked in imagePaths as well as on the view. Any exception
                        // here skips this image after printing the trace.
                        imagePaths.add(itemData.imagePath)
                        val layout = createImageLayout()
                        val imageView = layout.findViewById<DataImageView>(com.sendtion.xrichtext.R.id.edit_imageView)
                        imageView.imageWidth = itemData.imageWidth
                        imageView.imageHeight = itemData.imageHeight
                        imageView.absolutePath = itemData.imagePath
                        XRichText.getInstance().loadImage(itemData.imagePath, imageView, rtImageHeight)
                        allLayout.addView(layout, lastIndex)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }

            // 如果是加载的最后一个图片，则添加一个新的EditText,防止最后是图片的时候，后面无法输入
            if (i == editDataList.size - 1) {
                richEditor.addEditTextAtIndex(richEditor.lastIndex, "")
            }
        }

        // Text is added after any image of the same item, as its own EditText.
        if (itemData.inputStr != null && itemData.inputStr!!.isNotEmpty()) {
            this.richEditor.addEditTextAtIndex(this.richEditor.lastIndex, itemData.inputStr)
        }

        //音频
        if (!itemData.voicePath.isNullOrEmpty()) {
            // A leading voice clip gets an empty EditText first. Unlike images, later voice clips
            // are not checked for a preceding text field.
            if (i == 0) {
                richEditor.addEditTextAtIndex(richEditor.lastIndex, "")
            }
            // Marks that the diary already holds a recording once any voice item is loaded.
            voiceRecorded = true
            var voicePath = itemData.voicePath!!
            var soundTime = itemData.voiceDuration
            addVoiceItemLayout(
                voicePath,
                soundTime,
                false,
                richEditor.lastIndex
            )
            // 如果是加载的最后一个音频，则添加一个新的EditText,防止最后是音频的时候，后面无法输入
            if (i == editDataList.size - 1) {
                richEditor.addEditTextAtIndex(richEditor.lastIndex, "")
            }
        }

    }
    val fontType = data.FontType
    setAlignment(fontType)
    try {
        // Children are scanned from the end: with 3 children, indices 3, 2, 1, 0 and -1 are read,
        // and out-of-range reads return null and are skipped. The first EditText found takes focus
        // with the cursor at its end. Any exception is ignored, leaving focus unchanged.
        val lastIndex = richEditor.allLayout.childCount
        if (lastIndex != 0) {
            var lastEditIndex = lastIndex + 1
            while (true) {
                if (lastEditIndex >= 0) {
                    lastEditIndex--
                    val view = richEditor.allLayout.getChildAt(lastEditIndex)
                    if (view is EditText) {
                        view.requestFocus()
                        view.setSelection(view.length())
                        break
                    }
                } else {
                    break
                }
            }
        }
    } catch (e: Exception) {
    }

}
