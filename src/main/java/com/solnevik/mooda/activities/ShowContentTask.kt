/*
 * Must be called from a coroutine. It parses the diary content through the activity in the
 * caller's context, then switches to the main thread to show the parsed items with their
 * DiaryEntity.
 */
package com.solnevik.mooda.activities

import com.solnevik.mooda.beans.db.DiaryEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShowContentTask(private val activity: AddOrUpdateDiaryActivity,
                      private val content: String,
                      private val data: DiaryEntity) {

    suspend operator fun invoke(){
        val contentItems = activity.parseContent(content)
        // 解析完成后切回主线程展示
        withContext(Dispatchers.Main) {
            activity.showContentItems(contentItems, data)
        }
    }


}
