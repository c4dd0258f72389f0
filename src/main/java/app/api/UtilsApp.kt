package app.api

import app.ads.UserSession
import com.solnevik.mooda.App
import com.solnevik.mooda.beans.resp.VipInfoBean

/**
 * Requests whose answer the home screen reads straight, without the BaseBean wrapper.
 */
object UtilsApp {

    /**
     * The signed-in user's VIP state as the server keeps it; null when the server sends no data.
     */
    suspend fun getVipInfoApi(): VipInfoBean? =
        App.mainApi.getVipInfo(UserSession.getOpenIdOrNull().orEmpty()).data
}
