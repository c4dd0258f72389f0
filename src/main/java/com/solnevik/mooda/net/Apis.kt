/*
 * Declares the Retrofit service the app uses to reach its backend, with each suspend method mapped
 * to one path under api/Main. GET methods send their arguments as query parameters, and POST
 * methods send a serialized body, a multipart part map or form fields. Single results come back
 * wrapped in BaseBean and lists in BaseListBean, usually with a nullable payload that callers must
 * check. Shared values such as the timestamp, device ids and OpenId are not declared here;
 * RequestInterceptor in this package appends them to GET URLs and to POST requests whose body is
 * neither form nor multipart.
 */
package com.solnevik.mooda.net

import com.solnevik.mooda.App
import com.solnevik.mooda.beans.AdConfigBean
import com.solnevik.mooda.beans.BaseBean
import com.solnevik.mooda.beans.BaseListBean
import com.solnevik.mooda.beans.BubblesBean
import com.solnevik.mooda.beans.CalendarDataBean
import com.solnevik.mooda.beans.CustomServiceBean
import com.solnevik.mooda.beans.DiaryDetail
import com.solnevik.mooda.beans.DiaryMonthBean
import com.solnevik.mooda.beans.FileBean
import com.solnevik.mooda.beans.FontDataBean
import com.solnevik.mooda.beans.FreeUpVipBean
import com.solnevik.mooda.beans.FunVideoBean
import com.solnevik.mooda.beans.MainDiaryBean
import com.solnevik.mooda.beans.MaterialBean
import com.solnevik.mooda.beans.MoodListBean
import com.solnevik.mooda.beans.OrderBean
import com.solnevik.mooda.beans.SettingBean
import com.solnevik.mooda.beans.SyncDiaryBean
import com.solnevik.mooda.beans.SyncNoteBean
import com.solnevik.mooda.beans.SystemMsgBean
import com.solnevik.mooda.beans.UnifyOrderBean
import com.solnevik.mooda.beans.UpdateBubblesBean
import com.solnevik.mooda.beans.User
import com.solnevik.mooda.beans.VersionBean
import com.solnevik.mooda.beans.VipConfigBean
import com.solnevik.mooda.beans.req.BindEmailBody
import com.solnevik.mooda.beans.req.BindPushTokenBody
import com.solnevik.mooda.beans.req.CreateFeedbackBody
import com.solnevik.mooda.beans.req.CreateOrderBody
import com.solnevik.mooda.beans.req.CreateUserBody
import com.solnevik.mooda.beans.req.DelDiaryBody
import com.solnevik.mooda.beans.req.FreeUpVipBody
import com.solnevik.mooda.beans.req.ReceiveStartUpBody
import com.solnevik.mooda.beans.req.ReportOpenActionBody
import com.solnevik.mooda.beans.req.SubmitDiaryBody
import com.solnevik.mooda.beans.req.SyncDiaryBody
import com.solnevik.mooda.beans.req.SyncNoteBody
import com.solnevik.mooda.beans.req.UpdateBubblesBody
import com.solnevik.mooda.beans.req.UpdateNickNameBody
import com.solnevik.mooda.beans.req.UpdateNoticeBody
import com.solnevik.mooda.beans.req.UpdatePwdBody
import com.solnevik.mooda.beans.req.VerifyPwdBody
import com.solnevik.mooda.beans.resp.WeatherBean
import com.solnevik.mooda.configs.AppConfig
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PartMap
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Retrofit builds the implementation of this interface at runtime. Each method is suspend, so it
 * must be called from a coroutine, and it returns the parsed body or throws when the HTTP call or
 * parsing fails.
 */
interface Apis {

    /**
     * Longitude is the first parameter and latitude the second, and both are Double, so passing
     * them in the opposite order still compiles but sends swapped coordinates.
     */
    @GET("api/Main/GetWeather")
    suspend fun getWeather(@Query("Lng") lng: Double, @Query("Lat") lat: Double): BaseBean<WeatherBean?>

    @GET("api/Main/GetAdConfig")
    suspend fun getAdConfig(): BaseBean<AdConfigBean?>

    @GET("api/Main/GetDouYinWindow")
    suspend fun getDouYinWindow(): BaseBean<FunVideoBean>

    /**
     * The payload is Unit?, so only the wrapper's own fields carry meaning to the caller.
     */
    @POST("api/Main/ReceiveStartUp")
    suspend fun receiveStartUp(@Body startUpParams: ReceiveStartUpBody): BaseBean<Unit?>

    /**
     * The yearMonth argument is sent as the Time parameter. IncludeOneself has no default and must
     * always be given, while Num falls back to 10 when omitted.
     */
    @GET("api/Main/GetDiaryMonth")
    suspend fun getDiaryMonth(
        @Query("Time") yearMonth: String,
        @Query("Method") method: String,
        @Query("IncludeOneself") includeOneself: Boolean,
        @Query("Num") num: Int = 10
    ): BaseListBean<DiaryMonthBean?>


    /**
     * The whole list goes out as one JSON array in a single request, so several records are
     * reported together, and an empty list is still sent.
     */
    @POST("api/Main/ReportUserLoginStatistics")
    suspend fun reportOpenAction(@Body body: List<ReportOpenActionBody>): BaseBean<Unit?>

    /**
     * 获取设置
     */
    @GET("api/Main/GetSetting")
    suspend fun getSetting(): BaseBean<SettingBean?>

    /**
     * 获取气泡
     */
    @GET("api/Main/GetBubblesNew")
    suspend fun getBubbles(@Query("LastSynTime") lastSynTime: Long): BaseBean<BubblesBean?>

    /**
     * 更新通知设置
     */
    @POST("api/Main/UpdateNotice")
    suspend fun updateNotice(@Body noticeData: UpdateNoticeBody): BaseListBean<SettingBean.NoticeData>?

    /**
     * 更新气泡
     */
    @POST("api/Main/UpdateBubbles")
    suspend fun updateBubbles(@Body updateBubblesParams: UpdateBubblesBody): BaseBean<UpdateBubblesBean?>

    /**
     * 绑定推送token
     */
    @POST("api/Main/BindingUToken")
    suspend fun bindPushToken(@Body bindPushTokenBody: BindPushTokenBody): BaseBean<Unit?>

    /**
     * 同步全部日记
     */
    @POST("api/Main/SynAllDiary")
    suspend fun syncAllDiary(@Body syncDiaryBody: SyncDiaryBody): BaseBean<SyncDiaryBean?>

    /**
     * 同步日记
     */
    @POST("api/Main/SynDiary")
    suspend fun syncDiaryList(@Body syncDiaryBody: SyncDiaryBody): BaseBean<SyncDiaryBean?>

    /**
     * 同步全部笔记
     */
    @POST("api/Main/SynAllNotes")
    suspend fun syncAllNote(@Body syncNoteBody: SyncNoteBody): BaseBean<SyncNoteBean?>

    /**
     * 同步笔记
     */
    @POST("api/Main/SynNotes")
    suspend fun syncNoteList(@Body syncNoteBody: SyncNoteBody): BaseBean<SyncNoteBean?>

    /**
     * 获取会员配置
     */
    @GET("api/Main/GetVipConfig")
    suspend fun getVipConfig(
        @Query("Cid") cid: String = AppConfig.CID,
        @Query("Cid") version: String = "1.9.0"
    ): BaseBean<VipConfigBean?>

    /**
     * Elements of the returned list are nullable, so each font entry may be null.
     */
    @GET("api/Main/GetFontData")
    suspend fun getFonts(): BaseListBean<FontDataBean?>

    /**
     * Despite the method name, this returns a single MainDiaryBean wrapper for the given Time
     * string, not a list.
     */
    @GET("api/Main/GetDiaryByFaceCode")
    suspend fun getDiaryListByFaceCode(@Query("Time") time: String): BaseBean<MainDiaryBean?>

    @GET("api/Main/GetSystemMessageList")
    suspend fun getSystemMsgList(): BaseListBean<SystemMsgBean?>

    /**
     * The message id is a Long here, whereas getDiaryDetail takes its id as a String.
     */
    @GET("api/Main/GetSystemMessage")
    suspend fun getSystemMsgDetail(@Query("Id") id: Long): BaseBean<SystemMsgBean?>

    /**
     * The payload is Boolean?, so a missing value stays distinct from false.
     */
    @GET("api/Main/GetHaveDiary")
    suspend fun isHaveDiary(@Query("Time") time: String): BaseBean<Boolean?>

    @GET("api/Main/GetDiary")
    suspend fun getDiaryDetail(@Query("Id") id: String): BaseBean<DiaryDetail?>

    /**
     * Unlike getDiaryMonth, IncludeOneself defaults to false here and Num defaults to 5, so a call
     * with only id and method asks for five entries.
     */
    @GET("api/Main/GetDiaryByDetailsFromNum")
    suspend fun getDiaryListByDetail(
        @Query("Id") id: String,
        @Query("Method") method: String,
        @Query("IncludeOneself") includeOneself: Boolean = false,
        @Query("Num") num: Int = 5
    ): BaseListBean<MoodListBean?>

    @GET("api/Main/CustomerService")
    suspend fun getServices(): BaseListBean<CustomServiceBean?>

    /**
     * Creates an order from CreateOrderBody and returns the resulting OrderBean, which may be null
     * inside the wrapper.
     */
    @POST("api/Main/CreateOrder")
    suspend fun createOrder(@Body bodyParams: CreateOrderBody): BaseBean<OrderBean?>

    @POST("api/Main/FreeUpVip")
    suspend fun freeUpVip(@Body body: FreeUpVipBody): BaseBean<FreeUpVipBean?>

    @POST("api/Main/CreateFeedback")
    suspend fun createFeedback(@Body paramsBody: CreateFeedbackBody): BaseBean<Unit?>

    /**
     * Each map key becomes a part name. Because the body is multipart, RequestInterceptor leaves
     * this request without the shared parameters.
     */
    @Multipart
    @POST("api/Main/PutFile")
    suspend fun putFile(@PartMap map: MutableMap<String, RequestBody>): BaseBean<FileBean?>

    /**
     * The same endpoint both creates and updates the user, and the stored User comes back in the
     * wrapper.
     */
    @POST("api/Main/CreateOrUpdateUser")
    suspend fun createOrUpdateUser(@Body body: CreateUserBody): BaseBean<User?>

    /**
     * 验证密码
     */
    @POST("api/Main/VerifyPassword")
    suspend fun verifyPwd(@Body body: VerifyPwdBody): BaseBean<Unit?>

    /**
     * 更新密码
     */
    @POST("api/Main/CreateOrUpdatePassword")
    suspend fun updatePwd(@Body body: UpdatePwdBody): BaseBean<Unit?>

    /**
     * 更新昵称
     */
    @POST("api/Main/UpdateNickName")
    suspend fun updateNickName(@Body body: UpdateNickNameBody): BaseBean<Unit?>

    /**
     * 更新头像url
     */
    @POST("/api/Main/UpdateHeadimgurl")
    suspend fun updateHeadUrl(@Body body: Map<String, String>): BaseBean<Unit?>

    /**
     * 删除账号
     */
    @POST("api/Main/Cancellation")
    suspend fun delAccount(
        @Body body: Map<String, String> = hashMapOf<String, String>().apply {
            // Kotlin evaluates this default on every call that omits the body. It reads the
            // current user's openId through two non-null assertions, so such a call throws
            // NullPointerException before any request if nobody is logged in or the openId is
            // null.
            put(
                "openId", App.get().user!!.openId!!
            )
        }
    ): BaseBean<Unit?>

    /**
     * 找回密码
     */
    @POST("api/Main/RetrievePassword")
    suspend fun retrievePassword(@Body body: BindEmailBody): BaseBean<Any?>

    /**
     * 绑定/更改邮箱号
     */
    @POST("api/Main/BindingEmail")
    suspend fun bindingEmail(@Body body: BindEmailBody): BaseBean<Any?>

    /**
     * Deletes a diary using the identifiers carried in DelDiaryBody, with no payload in the reply.
     */
    @POST("api/Main/DeleteDiary")
    suspend fun delDiary(@Body body: DelDiaryBody): BaseBean<Unit?>

    @GET("api/Main/GetUser")
    suspend fun getUser(): BaseBean<User?>

    @GET("api/Main/GetVersion")
    suspend fun getVersion(): BaseBean<VersionBean?>

    @FormUrlEncoded
    @POST
    suspend fun createUnifyOrder(
        @FieldMap body: Map<String, String>,
        @Url url: String = AppConfig.unifyOrderUrl
    ): BaseBean<UnifyOrderBean?>

    @POST("api/Main/CreateOrUpdateDiary")
    suspend fun submitDiary(@Body body: SubmitDiaryBody): BaseBean<Map<String, @JvmSuppressWildcards Int>>

    /**
     * Takes no arguments; the interceptor's query parameters, including OpenId when logged in, are
     * what identify the caller.
     */
    @GET("api/Main/GetCalendarData")
    suspend fun getCalendarData(): BaseBean<CalendarDataBean?>


    /**
     * 获取素材
     */
    @GET("/api/Main/GetMaterial")
    suspend fun getMaterial(@Query("Type") type: Int, @Query("Key") key: String? = null): BaseBean<MaterialBean>

}
