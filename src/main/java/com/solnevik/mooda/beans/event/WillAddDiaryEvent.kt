package com.solnevik.mooda.beans.event

import java.util.Calendar

/**
 * 准备添加日记
 */
data class WillAddDiaryEvent(val calendar: Calendar)
