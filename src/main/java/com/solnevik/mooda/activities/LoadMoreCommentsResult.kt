package com.solnevik.mooda.activities

import com.solnevik.mooda.App

/** 拉取分页评论结果。 */
internal suspend fun StarDetailActivity.fetchCommentsPage(openId: String) =
    App.mainApi.getCommentsByMain(
        Page = page,
        Rows = pageSize,
        MainId = starId,
        OpenId = openId,
        SortType = sortMode,
        CommentsId = "",
    )
