package com.solnevik.mooda.beans

import com.solnevik.mooda.beans.db.DiaryEntity
import java.util.Calendar

/**
 * 加载日记表情的Item，包含DiaryEntity和calendar
 */
data class NoteDiaryBean(var diaryEntity: DiaryEntity?, val calendar: Calendar)
