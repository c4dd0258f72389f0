/*
 * Sends the award body to the main API and returns its result.
 */
package com.solnevik.mooda.activities

import com.solnevik.mooda.App
import com.solnevik.mooda.beans.req.AwardGoldBody

internal suspend fun awardGoldResult(
    requestBody: AwardGoldBody
) = App.mainApi.awardGold(requestBody)
