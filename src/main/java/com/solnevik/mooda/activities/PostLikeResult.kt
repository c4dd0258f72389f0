/*
 * Forwards the given like body to the main API's createSecretLike request and returns its
 * response.
 */
package com.solnevik.mooda.activities

import com.solnevik.mooda.App
import com.solnevik.mooda.beans.resp.LikeBody

suspend fun postLikeResult(body: LikeBody) =
    App.mainApi.createSecretLike(body)
