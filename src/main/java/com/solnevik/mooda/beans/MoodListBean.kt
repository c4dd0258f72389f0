package com.solnevik.mooda.beans

import com.solnevik.mooda.beans.req.SubmitDiaryBody

/**
 * 日记补录的item实体
 */
class MoodListBean : SubmitDiaryBody() {
    /** The server id; 0 while the diary has none. */
    val id: Int get() = Id ?: 0
}
