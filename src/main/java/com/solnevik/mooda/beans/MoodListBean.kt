package com.solnevik.mooda.beans

import com.solnevik.mooda.beans.req.SubmitDiaryBody

/**
 * 日记补录的item实体
 */
class MoodListBean : SubmitDiaryBody()
