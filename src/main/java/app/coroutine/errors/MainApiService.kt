/*
 * Declares the app's Retrofit endpoints for one server: accounts and settings, diary and note
 * sync, tasks, badges and sign-in, orders and VIP data, and a community section of posts,
 * comments, likes, follows and guardian walls. Retrofit turns each suspend method into an HTTP
 * call that suspends until the reply is converted into the declared wrapper type. A non-2xx reply
 * throws HttpException instead, which NetErrorHandler files as a server error. Query arguments go
 * into the URL, @Body objects go through the Retrofit instance's converter, and relative paths
 * resolve against its base URL.
 */
package app.coroutine.errors

import com.solnevik.mooda.beans.AdConfigBean
import com.solnevik.mooda.beans.BaseBean
import com.solnevik.mooda.beans.BaseListBean
import com.solnevik.mooda.beans.BubblesBean
import com.solnevik.mooda.beans.CalendarDataBean
import com.solnevik.mooda.beans.CustomServiceBean
import com.solnevik.mooda.beans.FileBean
import com.solnevik.mooda.beans.MaterialBean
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
import com.solnevik.mooda.beans.req.AwardGoldBody
import com.solnevik.mooda.beans.resp.TodayLuckBean
import com.solnevik.mooda.beans.resp.VipConfigResult
import com.solnevik.mooda.beans.resp.VipWindowResult
import com.solnevik.mooda.beans.resp.VipInfoBean
import com.solnevik.mooda.beans.resp.AddDaySentenceBean
import com.solnevik.mooda.beans.resp.DaySentenceBean
import com.solnevik.mooda.beans.req.AddDaySentenceBody
import com.solnevik.mooda.beans.resp.AreaCodeResult
import com.solnevik.mooda.beans.req.PhoneCodeBody
import com.solnevik.mooda.beans.req.BindPhoneBody
import com.solnevik.mooda.beans.req.UpdateLicenseBody
import com.solnevik.mooda.beans.req.BindEmailBody
import com.solnevik.mooda.beans.req.BindPushTokenBody
import com.solnevik.mooda.beans.req.BootAppBody
import com.solnevik.mooda.beans.req.CreateOrderBody
import com.solnevik.mooda.beans.req.CreateUserBody
import com.solnevik.mooda.beans.req.DailySignBody
import com.solnevik.mooda.beans.req.DelStarBody
import com.solnevik.mooda.beans.req.FocusUserBody
import com.solnevik.mooda.beans.req.OpenIdBody
import com.solnevik.mooda.beans.req.PostCommentBody
import com.solnevik.mooda.beans.req.PostStarBody
import com.solnevik.mooda.beans.req.ReceiveStartUpBody
import com.solnevik.mooda.beans.req.ReportBody
import com.solnevik.mooda.beans.req.ReportOpenActionBody
import com.solnevik.mooda.beans.req.SetBadgeBody
import com.solnevik.mooda.beans.req.StarByLabelBody
import com.solnevik.mooda.beans.req.StarSettingBody
import com.solnevik.mooda.beans.req.StringIdBody
import com.solnevik.mooda.beans.req.SyncDiaryBody
import com.solnevik.mooda.beans.req.SyncNoteBody
import com.solnevik.mooda.beans.req.TransErrorBody
import com.solnevik.mooda.beans.req.UpAchievementBody
import com.solnevik.mooda.beans.req.UpdateBubblesBody
import com.solnevik.mooda.beans.req.UpdateNickNameBody
import com.solnevik.mooda.beans.req.UpdateRecommendBody
import com.solnevik.mooda.beans.resp.AvatarBean
import com.solnevik.mooda.beans.resp.CommentBean
import com.solnevik.mooda.beans.resp.DailyTaskBean
import com.solnevik.mooda.beans.resp.FocusUserBean
import com.solnevik.mooda.beans.resp.JoinStarBean
import com.solnevik.mooda.beans.resp.LikeBody
import com.solnevik.mooda.beans.resp.LikeStarsBean
import com.solnevik.mooda.beans.resp.MedalBean
import com.solnevik.mooda.beans.resp.MyLikeHaveNewCommentBean
import com.solnevik.mooda.beans.resp.MyStarBean
import com.solnevik.mooda.beans.resp.SignDetailBean
import com.solnevik.mooda.beans.resp.SignRankBean
import com.solnevik.mooda.beans.resp.DisciplineRankBean
import com.solnevik.mooda.beans.resp.StarBean
import com.solnevik.mooda.beans.resp.StarCommentBean
import com.solnevik.mooda.beans.resp.StarLabelBean
import com.solnevik.mooda.beans.resp.StarMsgBean
import com.solnevik.mooda.beans.resp.StarUserInfoBean
import com.solnevik.mooda.beans.resp.StarsByLabelBean
import com.solnevik.mooda.beans.resp.SysConfigBean
import com.solnevik.mooda.beans.resp.TaskStatusBean
import com.solnevik.mooda.beans.resp.WeatherBean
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
 * Retrofit.create builds the implementation by reading these annotations. Each call must run
 * inside a coroutine. A failure surfaces as an exception, which reaches the coroutine's handler,
 * such as CallbackExceptionHandler, when the caller does not catch it.
 */
interface MainApiService {
    //绑定推送token
    @POST("api/Main/BindingUToken")
    suspend fun bindPushToken(@Body params: BindPushTokenBody): BaseBean<Unit?>

    /**
     * Sends BootAppBody through the converter. The Unit? result means no payload is expected
     * inside the BaseBean wrapper.
     */
    @POST("api/Main/CreateBoot")
    suspend fun createBoot(@Body params: BootAppBody): BaseBean<Unit?>

    //创建或更新用户
    @POST("api/Main/CreateOrUpdateUser")
    suspend fun createOrUpdateUser(@Body params: CreateUserBody): BaseBean<User>


    //获取用户信息
    @GET("api/Main/GetUser")
    suspend fun getUser(): BaseBean<User>

    //获取天气
    @GET("api/Main/GetWeather")
    suspend fun getWeather(@Query("Lng") lng: Double, @Query("Lat") lat: Double): BaseBean<WeatherBean>



    //日志上传
    @POST("api/Main/CreateTranslationLog")
    suspend fun createTranslationLog(@Body params: TransErrorBody): BaseBean<Unit?>

    //注销
    @POST("api/Main/Cancellation")
    suspend fun cancelAccount(@Body params: Map<String, String>): BaseBean<Unit?>

    //获取线上版本号
    @GET("api/Main/GetVersion")
    suspend fun getVersion(): BaseBean<VersionBean>

    //获取配置信息
    @GET("api/Main/GetMainData")
    suspend fun getMainData(): BaseBean<SysConfigBean>

    //获取用户日历设置
    @GET("api/Main/GetSetting")
    suspend fun getSetting(): BaseBean<SettingBean>

    //获取气泡列表
    @GET("api/Main/GetBubblesNew")
    suspend fun getBubbles(@Query("LastSynTime")LastSynTime:Long): BaseBean<BubblesBean>


    //更新气泡
    @POST("api/Main/UpdateBubbles")
    suspend fun updateBubbles(@Body params:UpdateBubblesBody): BaseBean<UpdateBubblesBean>

    //获取头像列表
    @GET("api/Main/GetHeadPhotoFrameList")
    suspend fun getHeadPhotoFrames(): BaseListBean<AvatarBean>

    //添加头像框
    @POST("api/Main/SetHeadPhotoFrame")
    suspend fun setHeadPhotoFrame(@Body params: SetBadgeBody): BaseBean<Unit?>

    //移除头像框
    @POST("api/Main/RemoveHeadPhotoFrame")
    suspend fun removeHeadPhotoFrame(@Body params: SetBadgeBody): BaseBean<Unit?>

    //上传头像提交
    @POST("/api/Main/UpdateHeadimgurl")
    suspend fun updateHeadImage(@Body params: Map<String,String>): BaseBean<Unit?>



    //获取主数据日历
    @GET("api/Main/GetCalendarData")
    suspend fun getCalendarData(): BaseBean<CalendarDataBean?>

    //修改用户名
    @POST("api/Main/UpdateNickName")
    suspend fun updateNickName(@Body params: UpdateNickNameBody): BaseBean<Unit?>

    //个性化推荐开关
    @POST("api/Main/UpdateRecommend")
    suspend fun updateRecommend(@Body params: UpdateRecommendBody): BaseBean<Unit?>

    @POST("api/Main/PutFile")
    @Multipart
    suspend fun uploadFile(@PartMap parts: Map<String, @JvmSuppressWildcards RequestBody>): BaseBean<FileBean>

    //创建订单
    @POST("api/Main/CreateOrder")
    suspend fun createOrder(@Body params: CreateOrderBody): BaseBean<OrderBean>

    /**
     * There is no fixed path. The target comes from the url argument at call time, and an absolute
     * url overrides the base URL entirely. Because the call is form-encoded, each params entry is
     * sent as a name=value field in the body instead of as a converted object.
     */
    @FormUrlEncoded
    @POST
    suspend fun createUnifyOrder(@FieldMap params:Map<String, String>,@Url url:String): BaseBean<UnifyOrderBean>


    /**
     * The leading slash makes Retrofit resolve this path from the host root, which drops any path
     * segment of the base URL; paths without a slash keep it. Key defaults to null, and Retrofit
     * leaves null query values out, so Key is sent only when given.
     */
    @GET("/api/Main/GetMaterial")
    suspend fun getMaterial(@Query("Type")Type:Int,@Query("Key")Key:String?=null): BaseBean<MaterialBean>

    /**
     * Takes no arguments, so nothing in this call says which user's sign-in details are returned,
     * unlike the ranking calls that pass OpenId.
     */
    @GET("api/Main/GetSignInDetails")
    suspend fun getSignInDetails(): BaseBean<SignDetailBean>

    //签到
    @POST("api/Main/CreateSignIn")
    suspend fun createSignIn(@Body params: DailySignBody): BaseBean<Unit?>

    /** Today's sign-in ranking, with the user's own place. */
    @GET("api/Main/GetSignInRanking")
    suspend fun getRank(@Query("OpenId") openId: String): BaseBean<SignRankBean>

    /** The sign-in streak (discipline) ranking, with the user's own place and whether they signed today. */
    @GET("api/Main/GetDisciplineRanking")
    suspend fun getDisciplineRank(@Query("OpenId") openId: String): BaseBean<DisciplineRankBean>

    /**
     * 获取成就列表
     */
    @GET("api/Main/GetBadgeList")
    suspend fun getBadgeList(): BaseListBean<MedalBean>

    /**
     * 提升成就等级
     */
    @POST("api/Main/UpAchievementLevel")
    suspend fun upAchievementLevel(@Body params: UpAchievementBody): BaseBean<Unit?>

    /*
    *添加成就
     */
    @POST("api/Main/SetBadge")
    suspend fun setBadge(@Body params: SetBadgeBody): BaseBean<Unit?>

    //获取系统信息
    @GET("api/Main/GetSystemMessageList")
    suspend fun getSystemMessages(): BaseListBean<SystemMsgBean>

    //移除成就
    @POST("api/Main/RemoveBadge")
    suspend fun removeBadge(@Body params: SetBadgeBody): BaseBean<Unit?>

    //完成日记
    @POST("api/Main/CompleteTaskByDiary")
    suspend fun completeTaskByDiary(@Body params: OpenIdBody): BaseBean<Unit?>

    //完成图片
    @POST("api/Main/CompleteTaskByNotesFinish")
    suspend fun completeTaskByNotesFinish(@Body params: OpenIdBody): BaseBean<Unit?>

    /**
     * The endpoint is SetUserGold, whatever the method is called. AwardGoldBody carries the values
     * that are sent.
     */
    @POST("api/Main/SetUserGold")
    suspend fun awardGold(@Body params: AwardGoldBody): BaseBean<Unit?>

    //完成分享
    @POST("api/Main/CompleteTaskByShare")
    suspend fun completeTaskByShare(@Body params: OpenIdBody): BaseBean<Unit?>

    //开通推送
    @POST("api/Main/CompleteTaskByOpenPush")
    suspend fun completeTaskByOpenPush(@Body params: OpenIdBody): BaseBean<Unit?>

    //完整图片
    @POST("api/Main/CompleteTaskByNotes")
    suspend fun completeTaskByNotes(@Body params: OpenIdBody): BaseBean<Unit?>

    //用户每日登录
    @POST("api/Main/ReportUserLoginStatistics")
    suspend fun reportUserLoginStatistics(@Body list: List<ReportOpenActionBody>): BaseBean<Unit?>


    //同步日历所有的日记
    @POST("api/Main/SynAllDiary")
    suspend fun syncAllDiary(@Body params: SyncDiaryBody): BaseBean<SyncDiaryBean>

    //同步所有图片
    @POST("api/Main/SynAllNotes")
    suspend fun syncAllNotes(@Body params: SyncNoteBody): BaseBean<SyncNoteBean>

    //同步部分日记
    @POST("api/Main/SynDiary")
    suspend fun syncDiary(@Body params: SyncDiaryBody): BaseBean<SyncDiaryBean>

    //同步部分图片
    @POST("api/Main/SynNotes")
    suspend fun syncNotes(@Body params: SyncNoteBody): BaseBean<SyncNoteBean>

    //找回密码
    @POST("api/Main/RetrievePassword")
    suspend fun retrievePassword(@Body params: BindEmailBody): BaseBean<Any?>

    //绑定邮箱
    @POST("api/Main/BindingEmail")
    suspend fun bindEmail(@Body params: BindEmailBody): BaseBean<Any?>

    /**
     * Posts ReceiveStartUpBody; no payload is read back beyond the wrapper.
     */
    @POST("api/Main/ReceiveStartUp")
    suspend fun receiveStartUp(@Body params: ReceiveStartUpBody): BaseBean<Unit?>

    /**
     * Fetched without any query arguments; the whole reply is converted into AdConfigBean inside
     * BaseBean.
     */
    @GET("api/Main/GetAdConfig")
    suspend fun getAdConfig(): BaseBean<AdConfigBean>

    /**
     * Returns a single TaskStatusBean in BaseBean, whereas getUserTaskList returns its tasks
     * through BaseListBean.
     */
    @GET("api/Main/GetTaskStatus")
    suspend fun getTaskStatus(): BaseBean<TaskStatusBean>

    //获取用户任务列表
    @GET("api/Main/GetUserTaskList")
    suspend fun getUserTaskList(): BaseListBean<DailyTaskBean>

    /**
     *获取结算页面相关配置
     */
    @GET("api/Main/GetVipConfig")
    suspend fun getVipConfig(@Query("Cid") cid: String,@Query("Cid") Cid:String): BaseBean<VipConfigBean?>

    /**
     * The element type of the list is nullable, so callers must handle null entries in the
     * returned BaseListBean.
     */
    @GET("api/Main/CustomerService")
    suspend fun getCustomerService(): BaseListBean<CustomServiceBean?>


    /******************** 星语专属  **********************/

    //获取星语标签
    @GET("api/Main/GetSecretLabel")
    suspend fun getSecretLabels(): BaseListBean<StarLabelBean?>

    /**
     * The leading slash resolves from the host root, as with getMaterial. The result type is Unit
     * rather than Unit?.
     */
    @POST("/api/Main/CreateSecret")
    suspend fun createSecret(@Body params: PostStarBody): BaseBean<Unit>

    /**
     * Deletes the post that DelStarBody identifies.
     */
    @POST("api/Main/DeleteSecret")
    suspend fun deleteSecret(@Body params: DelStarBody): BaseBean<Unit?>

    /**
     * Paging goes into the query. For example, getMySecretList("u1", 2, 20) requests
     * ?OpenId=u1&Page=2&Rows=20.
     */
    @GET("api/Main/GetMySecretList")
    suspend fun getMySecretList(@Query("OpenId")OpenId:String,@Query("Page") Page:Int,
                                @Query("Rows") Rows:Int): BaseBean<MyStarBean?>

    /**
     * A POST used for reading: the label filter travels in the StarByLabelBody body rather than
     * the query, and the list items come back nullable.
     */
    @POST("api/Main/GetSecretByLabel")
    suspend fun getSecretByLabel(@Body params: StarByLabelBody): BaseListBean<StarsByLabelBean?>

    //获取星语评论详情
    @GET("api/Main/GetSecretCommentsByDetails")
    suspend fun getCommentsByDetails(@Query("Page") Page:Int,
                                     @Query("Rows") Rows:Int, @Query("CommentsId") CommentsId:String,
                                     @Query("OpenId") OpenId:String, @Query("SecondaryCommentsId") SecondaryCommentsId:Int?,
                                     @Query("SortType") SortType:Int): BaseBean<CommentBean>

    /**
     * System messages of the post section, paged with Page and Rows in the same way as
     * getMySecretList.
     */
    @GET("api/Main/GetSecretSysMessageList")
    suspend fun getSecretSysMessages(@Query("Page") Page:Int,
                         @Query("Rows") Rows:Int,@Query("OpenId") OpenId:String): BaseBean<StarMsgBean?>


    /**
     * Id is nullable. When it is null, Retrofit omits it and the URL carries only OpenId.
     */
    @GET("api/Main/GetSecretRandom")
    suspend fun getRandomSecret(@Query("OpenId") OpenId: String, @Query("Id") Id: String?): BaseBean<StarBean?>


    /**
     * Top-level comments under the post named by MainId, paged and ordered by SortType. CommentsId
     * is a required String here. getCommentsByDetails instead takes SecondaryCommentsId as a
     * nullable Int, which is dropped from the URL when null.
     */
    @GET("api/Main/GetSecretCommentsByMainList")
    suspend fun getCommentsByMain(
        @Query("Page") Page: Int,
        @Query("Rows") Rows: Int,
        @Query("MainId") MainId: String,
        @Query("OpenId") OpenId: String,
        @Query("SortType") SortType: Int,
        @Query("CommentsId") CommentsId: String,
    ): BaseBean<StarCommentBean?>


    /**
     * Sends the like as LikeBody, a type imported from the resp package, as the request body.
     */
    @POST("api/Main/CreateSecretLike")
    suspend fun createSecretLike(@Body params: LikeBody): BaseBean<Unit?>

    //喜欢的广场分页
    @GET("api/Main/GetSecretCyData")
    suspend fun getSecretCy(
        @Query("OpenId") OpenId: String,
        @Query("Page") Page: Int,
        @Query("Rows") Rows: Int
    ): BaseBean<JoinStarBean?>

    /**
     * Returns a nullable CommentBean, whereas createSecret and createSecretLike return no payload.
     */
    @POST("api/Main/CreateSecretComments")
    suspend fun createSecretComment(@Body params: PostCommentBody): BaseBean<CommentBean?>

    /**
     * Deletes the comment whose id is in StringIdBody.
     */
    @POST("api/Main/DeleteSecretComments")
    suspend fun deleteSecretComments(@Body params: StringIdBody): BaseBean<Unit?>

    /**
     * The other-user form of getSecretCy. It has the same OpenId, Page and Rows, plus OthersUserId
     * as a Long to select whose data is read.
     */
    @GET("api/Main/GetOthersSecretCyData")
    suspend fun getOthersSecretCy(@Query("OpenId") OpenId: String, @Query("Page") Page: Int,
                                  @Query("Rows") Rows: Int,@Query("OthersUserId") OthersUserId:Long): BaseBean<JoinStarBean?>

    /**
     * Reports a post described by ReportBody.
     */
    @POST("api/Main/ReportSecret")
    suspend fun reportSecret(@Body params: ReportBody): BaseBean<Unit?>

    /**
     * Profile data of the current user in the post section, keyed only by OpenId.
     */
    @GET("api/Main/GetSecretUserData")
    suspend fun getSecretUserData(@Query("OpenId") OpenId: String): BaseBean<StarUserInfoBean?>

    /**
     * Same reply type as getSecretUserData, for the user chosen by OthersUserId.
     */
    @GET("api/Main/GetOthersUserData")
    suspend fun getOthersUserData(@Query("OpenId") OpenId: String,@Query("OthersUserId") OthersUserId:Long): BaseBean<StarUserInfoBean?>

    /**
     * Kotlin fills in the defaults before the call reaches Retrofit. A call with only OpenId "u1"
     * therefore sends OpenId=u1, an empty NickName and Rows=10, while the null FocusTime is
     * omitted. A null OpenId is omitted too.
     */
    @GET("api/Main/GetMyFocusData")
    suspend fun getMyFocusData(@Query("OpenId") OpenId: String?,@Query("NickName") NickName: String = "",@Query("Rows") Rows: Int = 10,
                               @Query("FocusTime") FocusTime: String? = null): BaseBean<FocusUserBean?>

    /**
     * Takes the same defaults and null handling as getMyFocusData, with OthersUserId selecting
     * whose follows are listed.
     */
    @GET("api/Main/GetOthersFocusData")
    suspend fun getOthersFocusData(@Query("OpenId") OpenId: String?,@Query("OthersUserId") OthersUserId:Long,
                                   @Query("NickName") NickName: String = "",@Query("Rows") Rows: Int = 10,
                                   @Query("FocusTime") FocusTime: String? = null): BaseBean<FocusUserBean?>

    /**
     * Mirrors getOthersFocusData but lists that user's fans; the defaults and omission of nulls
     * are the same.
     */
    @GET("api/Main/GetOthersFansData")
    suspend fun getOthersFansData(@Query("OpenId") OpenId: String?,   @Query("OthersUserId") OthersUserId:Long,
                                 @Query("NickName") NickName: String = "",@Query("Rows") Rows: Int = 10,
                                 @Query("FocusTime") FocusTime: String? = null): BaseBean<FocusUserBean?>

    /**
     * The own-user fan list, with the same defaults as getMyFocusData.
     */
    @GET("api/Main/GetMyFansData")
    suspend fun getMyFansData(@Query("OpenId") OpenId: String?,@Query("NickName") NickName: String = "",@Query("Rows") Rows: Int = 10,
                              @Query("FocusTime") FocusTime: String? = null): BaseBean<FocusUserBean?>

    /**
     * Sends the privacy settings held in StarSettingBody.
     */
    @POST("api/Main/SetPrivacy")
    suspend fun setPrivacy(@Body params: StarSettingBody): BaseBean<Unit?>


    /**
     * Follows the user given in FocusUserBody. deleteFocus takes the same body type.
     */
    @POST("api/Main/CreateFocus")
    suspend fun createFocus(@Body params: FocusUserBody): BaseBean<Unit?>

    /**
     * Uses the same FocusUserBody shape as createFocus and returns no payload.
     */
    @POST("api/Main/DeleteFocus")
    suspend fun deleteFocus(@Body params: FocusUserBody): BaseBean<Unit?>


    //获取我守护的星愿是否有新评论
    @GET("api/Main/GetMyGuardianIsNewComments")
    suspend fun getMyGuardianNewComments(
        @Query("OpenId") OpenId: String,
        @Query("LastCommentsTime") LastCommentsTime: String,
        @Query("LastSecretTime") LastSecretTime: String,
        @Query("LastMessageTime") LastMessageTime: String,
    ): BaseBean<MyLikeHaveNewCommentBean?>

    //获取我的守护星愿墙
    @GET("api/Main/GetMyGuardianData")
    suspend fun getMyGuardianData(
        @Query("OpenId") OpenId: String,
        @Query("Page") Page: Int,
        @Query("Rows") Rows: Int,
    ): BaseBean<LikeStarsBean>

    //获取他人星愿墙我点亮星愿分页
    @GET("api/Main/GetOthersGuardianData")
    suspend fun getOthersGuardianData(
        @Query("OpenId") OpenId: String,
        @Query("Page") Page: Int,
        @Query("Rows") Rows: Int,
        @Query("OthersUserId") OthersUserId: Long,
    ): BaseBean<LikeStarsBean>



    //获取他人的我点亮的星语记录
    @GET("api/Main/GetOthersSecretList")
    suspend fun getOthersSecretList(
        @Query("OpenId") OpenId: String,
        @Query("Page") Page: Int,
        @Query("Rows") Rows: Int,
        @Query("OthersUserId") OthersUserId: Long,
    ): BaseBean<LikeStarsBean>

    //获取我的星愿墙
    @GET("api/Main/GetMyGuardianSecretData")
    suspend fun getMyGuardianSecretData(
        @Query("OpenId") OpenId: String,
        @Query("Page") Page: Int,
        @Query("Rows") Rows: Int,
    ): BaseBean<LikeStarsBean>

    //获取当日运势
    @GET("api/Main/GetTodayLuck")
    suspend fun getTodayLuck(@Query("OpenId") OpenId: String): BaseBean<TodayLuckBean>

    //获取手机区号列表
    @GET("api/Main/GetAreaCodes")
    suspend fun getAreaCodes(): BaseBean<AreaCodeResult>

    //获取手机验证码
    @POST("api/Main/GetPhoneCode")
    suspend fun getPhoneCode(@Body body: PhoneCodeBody): BaseBean<Any?>

    //绑定手机号
    @POST("api/Main/BindPhone")
    suspend fun bindPhone(@Body body: BindPhoneBody): BaseBean<Any?>

    //首次登录填写资料
    @POST("api/Main/UpdateLicense")
    suspend fun updateLicense(@Body body: UpdateLicenseBody): BaseBean<Any?>

    /** The price pictures of the donate page, with their goods ids. */
    @GET("api/Main/GetVipConfig")
    suspend fun getVipConfig(): BaseBean<VipConfigResult?>

    /** The limited-discount window that the donate page shows on back. */
    @GET("api/Main/GetVipWindow")
    suspend fun getVipWindow(): BaseBean<VipWindowResult?>

    /** The VIP state the server keeps for this user. */
    @GET("api/Main/GetVipInfo")
    suspend fun getVipInfo(@Query("OpenId") openId: String): BaseBean<VipInfoBean?>

    /** One page of the day-sentence feed. */
    @GET("api/Main/GetDaySentences")
    suspend fun getDaySentences(@Query("OpenId") openId: String, @Query("Page") page: Int): BaseBean<DaySentenceBean?>

    /** Contributes a day sentence. */
    @POST("api/Main/CreateDaySentence")
    suspend fun postDaySentence(@Body body: AddDaySentenceBody): BaseBean<AddDaySentenceBean?>
}
