package com.solnevik.mooda.activities

import com.solnevik.mooda.App

/**
 * 获取故事
 */
suspend fun  StarDetailActivity.requestStar(openId: String) =
    App.mainApi.getRandomSecret(Id = starId, OpenId = openId)
