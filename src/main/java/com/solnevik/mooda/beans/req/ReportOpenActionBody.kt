/*
 * App-open report body in which only Time and Num must be passed; the other fields default from
 * the session, AppConfig and the stored login type, which falls back to "2".
 */
package com.solnevik.mooda.beans.req

import app.config.AppConfig
import app.ads.currentUserOpenId
import com.solnevik.mooda.App

data class ReportOpenActionBody(
    val OpenId: String = currentUserOpenId.orEmpty(),
    val Av: String = "1.9.7",
    val Cid: String = "Sampleco_Android",
    val Chn: String = AppConfig.channel,
    val LoginType: String = AppConfig.spConfig.getString("login_type", "2"),
    val Time: String,
    val Num: Int
)
