package com.solnevik.mooda.activities

import com.solnevik.mooda.App
import com.solnevik.mooda.beans.req.PostCommentBody

/** 发送评论结果。 */
internal suspend fun postCommentRequest(body: PostCommentBody) =
    App.mainApi.createSecretComment(body)
