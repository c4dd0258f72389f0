package com.solnevik.mooda.activities

import android.text.TextUtils
import android.widget.EditText

import com.sendtion.xrichtext.DataImageView
import com.sendtion.xrichtext.RichTextEditor
import com.solnevik.mooda.beans.db.DiaryEntity

import f.x.a.c

import kotlinx.android.synthetic.main.activity_add_or_update_diary.*

private fun AddOrUpdateDiaryActivity.showContentItems(editDataList:List<RichTextEditor.d>,data: DiaryEntity) {

    for (itemData in editDataList) {
        val i = editDataList.indexOf(itemData)
        // 处理图片
        if (itemData.b != null && itemData.b!!.isNotEmpty()) {
            // An image needs a text item before it. One is added when the image is the first item,
            // when the last child is not an EditText, or when the editor has no children.
            if (i == 0) {
                richEditor.a(richEditor.lastIndex, "")// 首项不是文本时
            } else if (richEditor.b.childCount > 0) {
                val n = richEditor.lastIndex - 1
                val editText1 = richEditor.b.getChildAt(n)
                if (editText1 !is EditText) {
                    richEditor.a(richEditor.lastIndex, "")
                }
            }else{
                richEditor.a(richEditor.lastIndex, "")
            }
            val lastIndex = richEditor.lastIndex
            richEditor.run {
                if (!TextUtils.isEmpty(itemData.b)) {
                    // A failing image is only logged, and the remaining items still load.
                    try {
                        k.add(itemData.b)
                        val layout = b()
                        val imageView = layout.findViewById<DataImageView>(com.sendtion.xrichtext.R.id.edit_imageView)
                        imageView.g = itemData.c
                        imageView.h = itemData.d
                        imageView.absolutePath = itemData.b
                        c.a().a(itemData.b, imageView, n)
                        b.addView(layout, lastIndex)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }

            // 如果是加载的最后一个图片，则添加一个新的EditText,防止最后是图片的时候，后面无法输入
            if (i == editDataList.size - 1) {
                richEditor.a(richEditor.lastIndex, "")
            }
        }

        // An item's text goes after its image, if it has one.
        if (itemData.a != null && itemData.a!!.isNotEmpty()) {
            this.richEditor.a(this.richEditor.lastIndex, itemData.a)
        }

        //音频
        if (!itemData.e.isNullOrEmpty()) {
            if (i == 0) {
                richEditor.a(richEditor.lastIndex, "")
            }
            // Records that this diary holds a voice item.
            voiceRecorded = true
            var voicePath = itemData.e!!
            var soundTime = itemData.voiceDuration
            addVoiceItemLayout(
                voicePath,
                soundTime,
                false,
                richEditor.lastIndex
            )
            // 如果是加载的最后一个音频，则添加一个新的EditText,防止最后是音频的时候，后面无法输入
            if (i == editDataList.size - 1) {
                richEditor.a(richEditor.lastIndex, "")
            }
        }

    }
    // The font is applied only after all items are added.
    val fontType = data.getFontType()
    setFontTypeFace(fontType)
    try {
        val lastIndex = richEditor.b.childCount
        if (lastIndex != 0) {
            // Walks the children backward from the end to focus the last EditText and put the
            // caret at its end. With 3 children, indexes 3, 2, 1, 0 and -1 are tried, and
            // ViewGroup.getChildAt gives null outside the range.
            var lastEditIndex = lastIndex + 1
            while (true) {
                if (lastEditIndex >= 0) {
                    lastEditIndex--
                    val view = richEditor.b.getChildAt(lastEditIndex)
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
