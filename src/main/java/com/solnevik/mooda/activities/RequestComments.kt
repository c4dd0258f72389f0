package com.solnevik.mooda.activities

import com.solnevik.mooda.App

/**
 * 获取评论
 */
suspend fun StarDetailActivity.requestComments(openId: String) =
    App.mainApi
        .getCommentsByMain(
            page = page,
            size = pageSize,
            id = getStarId(),
            openId = openId,
            rank = sortMode
        )
