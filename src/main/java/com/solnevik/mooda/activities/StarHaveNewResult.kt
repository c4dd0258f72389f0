/*
 * Requests new-comment information for an openId, passing the last comment, secret and message
 * times kept in AppConfig, in that order.
 */
package com.solnevik.mooda.activities

import app.config.AppConfig
import com.solnevik.mooda.App
import com.solnevik.mooda.beans.BaseBean
import com.solnevik.mooda.beans.resp.MyLikeHaveNewCommentBean

internal suspend fun starHaveNewResult(openId: String): BaseBean<MyLikeHaveNewCommentBean?> {
  return App.mainApi.getMyGuardianNewComments(
      openId,
      AppConfig.lastCommentTime,
      AppConfig.lastSecretTime,
      AppConfig.lastMessageTime
  )
}
