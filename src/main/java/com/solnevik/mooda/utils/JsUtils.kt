package com.solnevik.mooda.utils

import com.sendtion.xrichtext.RichTextEditor

/**
 * 日记内容解析。内容由编辑页拼成：文字中换行写作 `<br />`，图片写作
 * `<img src="路径" cm_width="宽" cm_height="高"/>`，录音写作 `<audio src="路径" duration="时长"/>`。
 */
object JsUtils {

    private val TAG_REGEX = Regex("<(img|audio)\\b[^>]*>", RegexOption.IGNORE_CASE)
    private val ATTR_REGEX = Regex("([\\w-]+)\\s*=\\s*\"([^\"]*)\"")
    private val BR_REGEX = Regex("<br\\s*/?>", RegexOption.IGNORE_CASE)

    /**
     * Splits [content] into text, image and voice entries in their order. Empty text between tags
     * is dropped, but the list always ends with a text entry after an image or voice (and an empty
     * or null content gives one empty text entry), so an editor built from it has a place to type.
     */
    fun parser(content: String?): List<RichTextEditor.EditData> {
        val result = ArrayList<RichTextEditor.EditData>()
        val source = content.orEmpty()
        var last = 0
        TAG_REGEX.findAll(source).forEach { match ->
            addText(result, source.substring(last, match.range.first))
            val attrs = ATTR_REGEX.findAll(match.value).associate { it.groupValues[1] to it.groupValues[2] }
            val data = RichTextEditor.EditData()
            if (match.groupValues[1].equals("img", ignoreCase = true)) {
                data.imagePath = attrs["src"].orEmpty()
                data.imageWidth = attrs["cm_width"]?.toIntOrNull() ?: 0
                data.imageHeight = attrs["cm_height"]?.toIntOrNull() ?: 0
            } else {
                data.voicePath = attrs["src"].orEmpty()
                data.voiceDuration = attrs["duration"].orEmpty()
            }
            result.add(data)
            last = match.range.last + 1
        }
        addText(result, source.substring(last))
        if (result.isEmpty() || result.last().inputStr == null) {
            result.add(RichTextEditor.EditData().apply { inputStr = "" })
        }
        return result
    }

    /** Only the text of [content], line breaks kept, images and voices left out. */
    fun parseToStr(content: String?): String {
        return parser(content).joinToString(separator = "") { it.inputStr.orEmpty() }
    }

    private fun addText(result: MutableList<RichTextEditor.EditData>, html: String) {
        val text = html.replace(BR_REGEX, "\n")
        if (text.isEmpty()) return
        result.add(RichTextEditor.EditData().apply { inputStr = text })
    }
}
