/*
 * Fetches one page of comments for starId, using the activity's page, pageSize and sortMode, with
 * an empty CommentsId.
 */
package com.solnevik.mooda.activities

import com.solnevik.mooda.App

suspend fun StarDetailActivity.requestCommentsForData(openId: String) =
    App.mainApi.getCommentsByMain(
        Page = page,
        Rows = pageSize,
        MainId = starId,
        OpenId = openId,
        SortType = sortMode,
        CommentsId = ""
    )
