package com.solnevik.mooda.activities

import com.solnevik.mooda.App

/**
 * Reads the activity's current page, pageSize and sortMode, so set them before calling.
 */
suspend fun StarDetailActivity.requestCommentsForData(openId: String) =
    App.mainApi.getCommentsByMain(
        page = page,
        size = pageSize,
        id = getStarId(),
        openId = openId,
        rank = sortMode
    )
