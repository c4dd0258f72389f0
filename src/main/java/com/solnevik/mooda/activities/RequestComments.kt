package com.solnevik.mooda.activities

import com.solnevik.mooda.App

/**
 * 获取评论
 */
suspend fun StarDetailActivity.requestComments(openId: String) =
    App.mainApi
        .getCommentsByMain(
            Page = page,
            Rows = pageSize,
            MainId = starId,
            OpenId = openId,
            SortType = sortMode,
            CommentsId = ""
        )
