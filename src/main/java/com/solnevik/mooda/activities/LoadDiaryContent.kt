package com.solnevik.mooda.activities

import com.blankj.utilcode.util.NetworkUtils
import com.sendtion.xrichtext.RichTextEditor

// Offline the content is built locally; online the images are uploaded first.
suspend fun AddOrUpdateDiaryActivity.loadDiaryContent(editList: List<RichTextEditor.EditData>): String =
    if (NetworkUtils.isConnected()) putFile(editList) else buildContentHtml(editList)
