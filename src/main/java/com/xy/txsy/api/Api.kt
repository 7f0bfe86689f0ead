/*
 * Declares the app's HTTP backend as a Retrofit interface of suspend endpoints, each returning its
 * payload wrapped in Repo, together with the request and response data classes that Gson turns
 * into and out of JSON. The companion builds one shared implementation on first access: an OkHttp
 * client with TokenInterceptor, ToastHandlerInterceptor, HttpErrorHandlerInterceptor and a
 * body-level logger, no proxy and 60-second limits, bound to a base URL that a system property can
 * replace. Callers reach it through Api.instance or the Context.api extension, and both return the
 * same object.
 */
package com.xy.txsy.api

import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.xy.txsy.api.interceptor.HttpErrorHandlerInterceptor
import com.xy.txsy.api.interceptor.ToastHandlerInterceptor
import com.xy.txsy.api.interceptor.TokenInterceptor
import com.xy.txsy.data.Repo
import com.xy.txsy.data.remote.CanChatItem
import com.xy.txsy.data.remote.ForbiddenItem
import com.xy.txsy.data.remote.InviteTopItem
import com.xy.txsy.data.remote.LikeMomentsRemindInfo
import com.xy.txsy.data.remote.LoginInfo
import com.xy.txsy.data.remote.MomentsInfo
import com.xy.txsy.data.remote.MomentsRemotePager
import com.xy.txsy.data.remote.Occupation
import com.xy.txsy.data.remote.RemoteFriend
import com.xy.txsy.data.remote.RemoteOrderState
import com.xy.txsy.data.remote.RemotePagerFriend
import com.xy.txsy.data.remote.RemoteUploadImg
import com.xy.txsy.data.remote.RemoteUserInfo
import java.io.Serializable
import java.net.Proxy
import java.util.concurrent.TimeUnit
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit resolves a relative path such as web/login against the base URL, while a path starting
 * with a slash, such as /web/authFace, replaces the base URL's own path, so the two forms only
 * agree while the base URL has no path beyond its root.
 */
interface Api {

    /**
     * ticket and randstr default to null, and Retrofit leaves a null query parameter out of the
     * URL entirely, so a plain call sends only phone.
     */
    @GET("web/VerifyCode")
    suspend fun sendLoginPhoneCode(@Query("phone") phone: String, @Query("ticket") ticket: String? = null, @Query("randstr") randstr: String? = null): Repo<Any>

    @POST("web/login")
    suspend fun login(@Body param: LoginData): Repo<LoginInfo>

    @GET("web/member/getMemberInfo")
    suspend fun getUserInfo(): Repo<RemoteUserInfo>

    /**
     * pageOffset goes out under the key pageNo. Because cityNameList is a List, Retrofit repeats
     * the key once per element, so ["A","B"] becomes cityNameList=A&cityNameList=B and an empty
     * list adds nothing; the only* filters travel as Int values.
     */
    @GET("web/member/getMemberList")
    suspend fun getFriendList(
        @Query("pageNo") pageOffset: Int,
        @Query("pageSize") pageSize: Int,
        @Query("type") type: Int,
        @Query("minAge") minAge: Int,
        @Query("maxAge") maxAge: Int,
        @Query("onlyRecentlyActive") onlyRecentlyActive: Int,
        @Query("onlyVip") onlyVip: Int,
        @Query("onlyRealPerson") onlyRealPerson: Int,
        @Query("onlyGoddess") onlyGoddess: Int,
        @Query("cityNameList") cityNameList: List<String>
    ): Repo<RemotePagerFriend<RemoteFriend>>

    @GET("api/index/getTopTabConfig")
    suspend fun getTopTabConfig(): Repo<List<String>>

    @GET("web/photo/genOssSTSConfig")
    suspend fun genOssSTSConfig(): Repo<OssSTSConfig>

    data class LoginData(
        val deviceType: Int,
        val smsCode: String?,
        val type: Int,
        val phone: String,
        val jiguangToken: String?,
        val inviteCode: String,
        val deviceId: String
    )

    @Multipart
    @POST("/web/authFace")
    suspend fun verifyFace(
        @Part photo: MultipartBody.Part,
        @Part face: MultipartBody.Part
    ): Repo<Any>

    /**
     * Each element of files becomes its own part of one request, and the response is a list of
     * uploaded items.
     */
    @Multipart
    @POST("web/photo/uploadImages")
    suspend fun uploadLibraryImages(@Part files: List<MultipartBody.Part>): Repo<List<RemoteUploadImg>>

    /**
     * Takes a list of parts like the image upload, but parses the response as a single
     * RemoteUploadImg.
     */
    @Multipart
    @POST("web/photo/uploadVideo")
    suspend fun uploadLibraryVideo(@Part files: List<MultipartBody.Part>): Repo<RemoteUploadImg>

    @Multipart
    @POST("web/photo/uploadImage")
    suspend fun uploadLibraryImage(@Part file: MultipartBody.Part): Repo<RemoteUploadImg>

    @Multipart
    @POST("web/moments/momentsImagesUpload")
    suspend fun uploadDynamicMedia(@Part files: List<MultipartBody.Part>): Repo<List<RemoteUploadImg>>

    @Multipart
    @POST("web/moments/momentsVideoUpload")
    suspend fun uploadDynamicVideo(@Part files: List<MultipartBody.Part>): Repo<RemoteUploadImg>

    /**
     * The trailing slash in the path is kept as written in the request URL.
     */
    @POST("api/media/reportMediaLibrarys/")
    suspend fun reportMediaLibrarys(@Body libraries: MediaLibraries): Repo<List<RemoteUploadImg>>

    data class PersonalInformation(
        val avatarId: String,
        val nickName: String,
        val wechatId: String,
        val selfIntroduction: String,
        val stature: Int,
        val weight: Int,
        val occupationId: Int,
        val age: Int
    ): Serializable

    /**
     * registerInformation and updatePersonalInformation post to the same web/member/saveMember
     * path; only the body type differs, RegisterInformation carrying gender and
     * PersonalInformation carrying the profile fields.
     */
    @POST("web/member/saveMember")
    suspend fun registerInformation(@Body userInfo: RegisterInformation): Repo<Any>

    data class RegisterInformation(
        val avatarId: String,
        val nickName: String,
        val age: Int,
        val wechatId: String,
        val gender: Int
    ): Serializable

    @POST("web/member/saveMember")
    suspend fun updatePersonalInformation(@Body userInfo: PersonalInformation): Repo<Any>

    @GET("web/jobList")
    suspend fun getOccupationList(): Repo<List<Occupation>>

    @POST("web/member/updateLocation")
    suspend fun updateDistance(@Body updateDistance: UpdateDistance): Repo<Any>

    /**
     * Gson takes the keys longitude, dimension and cityName straight from these property names, so
     * renaming a property changes what the request carries.
     */
    data class UpdateDistance(
        val longitude: Double,
        val dimension: Double,
        val cityName: String
    )

    /**
     * Retrofit URL-encodes the memberId path value, so characters such as a slash cannot split the
     * path.
     */
    @GET("/web/member/getMemberById/{memberId}")
    suspend fun getMemberInfoById(@Path("memberId") memberId: String): Repo<RemoteUserInfo>

    @GET("web/pro/ProList")
    suspend fun getAllVirtualProduct(): Repo<VirtualProduct>

    /**
     * Gson fills each property from the response key of the same name, so every property here,
     * originalPrice and selected included, must match the server's spelling exactly.
     */
    data class Product(
        val content: String,
        val createDate: Long,
        val femalePrice: Int,
        val intro: String,
        val price: Int,
        val productName: String,
        val productType: Int,
        val remark: String,
        val saleCount: Int,
        val status: Int,
        val updateDate: Long,
        val vipValidPeriod: Int,
        val vipValidPeriodPresented: Int,
        val virtualProductId: String,
        val originalPrice: Int,
        val selected: Boolean
    ): Serializable

    /**
     * selected here is an Int at list level, while each Product carries its own selected Boolean;
     * both are read as the response gives them.
     */
    data class VirtualProduct(
        val list: List<Product>,
        val selected: Int
    ): Serializable

    @GET("web/pro/payProInfo/{type}")
    suspend fun payProductInfo(@Path("type") type: Int): Repo<Product>

    /**
     * The returned orderId is a String, matching the id parameter of newCreatePayVirtualOrder and
     * newCreateAliPayVirtualOrder.
     */
    @POST("web/productOrder/setOrder")
    suspend fun placeAnOrder(@Body productType: PlaceAnOrder): Repo<PlaceAnOrderResult>

    /**
     * Wrapping the value gives a JSON object rather than a bare number, so productType 3 is sent
     * as {"productType":3}.
     */
    data class PlaceAnOrder(val productType: Int): Serializable

    data class PlaceAnOrderResult(val orderId: String): Serializable

    @GET("web/productOrder/pay/{id}")
    suspend fun newCreatePayVirtualOrder(@Path("id") id: String): Repo<VirtualOrderResult>

    /**
     * Unlike the call above, the payload is parsed as a plain String instead of a structured
     * object.
     */
    @GET("web/productOrder/aliPay/{id}")
    suspend fun newCreateAliPayVirtualOrder(@Path("id") id: String): Repo<String>

    /**
     * package is backticked because it is a Kotlin keyword; Gson still uses the plain name, so the
     * JSON key is package.
     */
    data class VirtualOrderResult(
        val appid: String,
        val noncestr: String,
        val `package`: String,
        val partnerid: String,
        val prepayid: String,
        val sign: String,
        val timestamp: String
    ): Serializable

    /**
     * The path placeholder is named orderNum, while the Kotlin parameter is orderId.
     */
    @GET("web/productOrder/getById/{orderNum}")
    suspend fun getVirtualOrderByOrderId(@Path("orderNum") orderId: String): Repo<RemoteOrderState>

    @POST("web/member/like/{toUserId}")
    suspend fun likeMember(@Path("toUserId") toUserId: String): Repo<Any>

    @POST("web/member/saveChatRecord/{toUserId}")
    suspend fun saveChatHistoryRecord(@Path("toUserId") toUserId: String): Repo<Any>

    /**
     * Sends exactly the same request as saveChatHistoryRecord; only the method name differs.
     */
    @POST("web/member/saveChatRecord/{toUserId}")
    suspend fun saveFreeChatRecord(@Path("toUserId") toUserId: String): Repo<Any>

    @GET("web/member/chatRecord/{toUserId}")
    suspend fun getChatHistoryRecord(@Path("toUserId") toUserId: String): Repo<CanChatItem>

    /**
     * Hits the same GET path as getChatHistoryRecord, but Gson parses the reply into FreeChat
     * instead of CanChatItem, so the caller's choice of method decides which fields are read.
     */
    @GET("web/member/chatRecord/{toUserId}")
    suspend fun getFreeChatRecord(@Path("toUserId") toUserId: String): Repo<FreeChat>

    data class FreeChat(
        val canChat: Boolean,
        val msg: String,
        val freeCount: Int,
        val showVipGuideDialog: Boolean
    ): Serializable

    /**
     * Paged like getFriendList: pageOffset is sent as pageNo, and the reply carries total, pageNo
     * and pageSize alongside the list.
     */
    @GET("web/member/applyRecord")
    suspend fun getAllWithdrawList(@Query("pageNo") pageOffset: Int, @Query("pageSize") pageSize: Int): Repo<CashRecordInfo>

    data class CashOutRecord(
        val createTime: String,
        val account: String,
        val sumMoney: Int,
        val status: Int
    ): Serializable

    data class CashRecordInfo(
        val list: List<CashOutRecord>,
        val total: Int,
        val pageNo: Int,
        val pageSize: Int
    )

    @GET("web/member/getUnReadCount")
    suspend fun getUnlookCount(): Repo<UnReadLookNum>

    @PUT("web/member/clearUnRead")
    suspend fun clearUnlook(): Repo<Any>

    data class UnReadLookNum(val count: Int): Serializable

    @GET("web/getSwitch")
    suspend fun getThresholdFlagSwitch(): Repo<Threshold>

    /**
     * Both flags are read as Booleans, so the response must give true or false for each.
     */
    data class Threshold(val hideWechat: Boolean, val hideOnlineListTab: Boolean)

    @POST("web/member/applyCash")
    suspend fun withdrawMoney(@Body info: TixianMoney): Repo<Any>

    data class TixianMoney(
        val account: String,
        val name: String
    )

    /**
     * Returns RewardItemInfo, paged the same way as the withdraw list, with pageOffset sent as
     * pageNo.
     */
    @GET("web/member/invites")
    suspend fun getInviteUserRecordList(@Query("pageNo") pageOffset: Int, @Query("pageSize") pageSize: Int): Repo<RewardItemInfo>

    @GET("web/member/getInviteInfo")
    suspend fun getMyInviteInfo(): Repo<MyInviteInfo>

    data class MyInviteInfo(
        val sumMoney: Int,
        val count: Int,
        val url: String,
        val money: Int
    ): Serializable

    data class RewardItem(
        val nickname: String,
        val avatar: String,
        val createTime: Long,
        val sumMoney: Int
    ): Serializable

    data class RewardItemInfo(
        val list: List<RewardItem>,
        val total: Int,
        val pageNo: Int,
        val pageSize: Int
    )

    @GET("web/member/InviteTop")
    suspend fun getTopInviteList(): Repo<List<InviteTopItem>>

    @POST("web/member/getMembers")
    suspend fun getMemberBeanForLoginStatus(@Body memberIds: MemberBeanForLoginStatusInfo): Repo<List<ForbiddenItem>>

    /**
     * The key is the singular memberId even though it holds a list, so ids a and b are sent as
     * {"memberId":["a","b"]}.
     */
    data class MemberBeanForLoginStatusInfo(val memberId: List<String>)

    /**
     * Reuses the same paged friend response type as getFriendList, filtered by the type query.
     */
    @GET("web/member/wechatRecord")
    suspend fun wechatLookRecord(@Query("pageNo") pageOffset: Int, @Query("pageSize") pageSize: Int, @Query("type") type: Int): Repo<RemotePagerFriend<RemoteFriend>>

    @GET("web/member/likedList")
    suspend fun likeMemberList(@Query("pageNo") pageOffset: Int, @Query("pageSize") pageSize: Int, @Query("type") type: Int): Repo<RemotePagerFriend<RemoteFriend>>

    @GET("web/member/getHomeCount")
    suspend fun getMemberHomeCount(): Repo<MemeberHomeCount>

    data class MemeberHomeCount(val lookMe: Int, val likeMe: Int, val like: Int): Serializable

    @GET("web/member/getLikedNum")
    suspend fun getAddedLikeNum(): Repo<NewLikeMeNum>

    @PUT("web/member/clearLikedNum")
    suspend fun clearAddedLikeNum(): Repo<Any>

    data class NewLikeMeNum(val num: Int): Serializable

    /**
     * status goes into the path, so status 1 becomes PUT web/member/updatePhotoStatus/1.
     */
    @PUT("web/member/updatePhotoStatus/{status}")
    suspend fun updateAlbumVipFlag(@Path("status") status: Int): Repo<Any>

    /**
     * The body is a bare JSON array rather than an object, for example ["a","b"];
     * deletePhotoAlbums below sends an array of Ints the same way.
     */
    @POST("web/member/saveAlbums")
    suspend fun savePhotoAlbums(@Body imgs: List<String>): Repo<Any>

    @POST("web/member/deleteAlbums")
    suspend fun deletePhotoAlbums(@Body albumIds: List<Int>): Repo<Any>

    @POST("web/moments/saveMoments")
    suspend fun sendDynamic(@Body info: SendDynamicInfomation): Repo<Any>

    /**
     * content defaults to null and is then left out of the JSON; libraryId is a list and is sent
     * as an array.
     */
    data class SendDynamicInfomation (
        var content : String? = null,
        var libraryId : List<String>,
        var longitude : Double,
        var latitude : Double,
        var cityName : String
    )

    data class SetLikeDynamic(val dynamicId: String, val type: Int)

    data class ReportDynamic(var dynamicId: String, var type: Int, var content: String, var images: List<String>)

    @POST("web/moments/likeMoments")
    suspend fun likeDynamic(@Body info: SetLikeDynamic): Repo<Any>

    @POST("web/moments/momentsReport")
    suspend fun reportDynamic(@Body info: ReportDynamic): Repo<Any>

    /**
     * The leading slash makes this path replace the base URL's path rather than extend it.
     */
    @POST("/web/moments/reportMomentsImages")
    suspend fun reportDynamicImages(@Body libraries: MediaLibraries2): Repo<List<RemoteUploadImg>>

    @POST("web/moments/reportMomentsImage")
    suspend fun reportDynamicImage(@Body mediaFile: MediaFile2): Repo<RemoteUploadImg>

    @POST("web/moments/reportMomentsVideo")
    suspend fun reportDynamicVideo(@Body video: MediaVideo): Repo<RemoteUploadImg>

    /**
     * pageSize falls back to 20 when omitted; Kotlin fills in the default before the call reaches
     * Retrofit, so the query always carries a value.
     */
    @GET("web/moments/myMoments")
    suspend fun myDynamic(@Query("pageNo") pageNo: Int, @Query("pageSize") pageSize: Int = 20): Repo<MomentsRemotePager<MomentsInfo>>

    @GET("web/moments/userMomentsList")
    suspend fun userDynamicList(
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int = 20,
        @Query("memberId") memberId: String
    ): Repo<MomentsRemotePager<MomentsInfo>>

    @GET("web/moments/momentsInfo")
    suspend fun getDynamicInfo(@Query("dynamicId") dynamicId: String): Repo<MomentsInfo>

    /**
     * last defaults to 0, so a call that omits it still sends last=0.
     */
    @GET("web/moments/momentsList")
    suspend fun dynamicList(
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int = 20,
        @Query("type") type: Int,
        @Query("last") last: Long = 0
    ): Repo<MomentsRemotePager<MomentsInfo>>

    @GET("web/moments/momentsLikeList")
    suspend fun userDynamicLikeList(
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int = 20
    ): Repo<MomentsRemotePager<LikeMomentsRemindInfo>>

    /**
     * Same path as userDynamicLikeList, but adds the dynamicId filter and parses the page items as
     * MomentsInfo instead of LikeMomentsRemindInfo.
     */
    @GET("web/moments/momentsLikeList")
    suspend fun dynamicLikeList(
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int = 20,
        @Query("dynamicId") dynamicId: String
    ): Repo<MomentsRemotePager<MomentsInfo>>

    @DELETE("web/moments/momentsDelete/{dynamicId}")
    suspend fun deleteDynamic(@Path("dynamicId") dynamicId: String): Repo<Any>

    data class LookCountInfo(
        val count: Int,
        val max: Int,
        val looked: Boolean
    )

    @GET("web/member/chkLookCount/{memberId}")
    suspend fun checkLookCount(@Path("memberId") memberId: String): Repo<LookCountInfo>

    data class ReportMemberInfo(val memberId: String, val type: Int, val content: String, val images: List<String>)

    @POST("web/member/reportMember")
    suspend fun reportMember(@Body info: ReportMemberInfo): Repo<Any>

    @GET("web/getImConfig")
    suspend fun getImConfig(): Repo<ImConfig>

    data class ImConfig(
        val hiddingContact: Boolean,
        val contactHiddingStr: String,
        val contactMaxLength: Int,
        val contactMinLength: Int
    ): Serializable

    data class JobMaterialInfo(val list: List<String>)

    @POST("web/member/submitJob")
    suspend fun submitJobMaterial(@Body info: JobMaterialInfo): Repo<Any>

    @PUT("web/member/setAutoChat")
    suspend fun changeAccost(): Repo<Any>

    data class LikeOrNotLikeInfo(val memberId: String, val status: Int)

    @PUT("web/member/addBlack")
    suspend fun addLikeOrNotLike(@Body setting: LikeOrNotLikeInfo): Repo<Any>

    /**
     * hasBeenAdded is an Int, not a Boolean, so callers compare it against numbers.
     */
    data class BlackResult(val hasBeenAdded: Int): Serializable

    @GET("web/member/chkBlacks/{memberId}")
    suspend fun checkUserHasBeenAddedToBlacklist(@Path("memberId") memberId: String): Repo<BlackResult>

    @GET("/web/member/wechatStatus")
    suspend fun checkWechatUpdate(): Repo<WechatUpdateInfo>

    data class WechatUpdateInfo(
        val newWechat: String,
        val hasApply: Boolean,
        val examine: Int
    )

    /**
     * Sent as an object with a single key, such as {"reason":"text"}.
     */
    data class LogOffReason(val reason: String)

    @POST("web/member/cancel")
    suspend fun logoff(@Body reason: LogOffReason): Repo<Any>

    @GET("/web/member/getAutoReplySetting")
    suspend fun getReplySetting(): Repo<ReplySetting>

    /**
     * The same class is read by getReplySetting and posted by setReplySetting, so a fetched
     * setting can be changed with copy and sent back whole.
     */
    data class ReplySetting(val delayTime: Int, val content: Int, val wechat: Boolean)

    @PUT("web/member/setAutoReply")
    suspend fun setReplySetting(@Body setting: ReplySetting): Repo<Any>

    data class UnlockCoupon(val canRead: Boolean, val count: Int): Serializable

    @GET("web/member/checkCoupon/{toUserId}")
    suspend fun checkUnlockCoupon(@Path("toUserId") toUserId: String): Repo<UnlockCoupon>

    data class UnlockMemeberWechat(val isNeedPay: Boolean, val weChat: String): Serializable

    @POST("web/member/unlockWechat/{toUserId}")
    suspend fun unlockMemberWechat(@Path("toUserId") toUserId: String): Repo<UnlockMemeberWechat>

    @GET("web/banners")
    suspend fun getBannerList(): Repo<List<BannerInfo>>

    data class BannerInfo(
        val name: String,
        val url: String,
        val img: String
    )

    @GET("web/productOrder/getConfig")
    suspend fun payConfig(): Repo<PayConfig>

    data class PayConfig(val canUseAlipay: Boolean)

    @POST("web/logout")
    suspend fun logout(): Repo<Any>

    companion object {
        // Used only when the system property txsy.api.baseUrl is unset; Retrofit rejects a base
        // URL that does not end in a slash, so any override must end in one too.
        private const val BASE_URL = "https://api.backend-service.example/"

        // Volatile makes the reference written inside the lock visible to threads that read it
        // outside the lock in instance.
        @Volatile
        private var api: Api? = null

        // Default settings: property names as keys, null properties omitted, no custom type
        // adapters.
        private fun buildGson(): Gson {
            return GsonBuilder()
                .create()
        }

        // Called at most once per process, from the locked branch of instance. OkHttp runs
        // application interceptors in the order added, so the logger, added last, sees each
        // request after the three before it and each response before they do.
        private fun create(): Api {
            // ApiCompanionCreateLoggingInterceptorClosure decides whether a line is written; it
            // writes only when getUmengChannel matches one fixed channel.
            val logger = HttpLoggingInterceptor(ApiCompanionCreateLoggingInterceptorClosure())
            // BODY records the headers and full body of every request and response handed to the
            // logger.
            logger.level = HttpLoggingInterceptor.Level.BODY
            // NO_PROXY ignores any system proxy settings. callTimeout limits the whole call, so it
            // ends at 60 s even when the connect, read and write limits together would allow more.
            val client = OkHttpClient.Builder()
                .proxy(Proxy.NO_PROXY)
                .addInterceptor(TokenInterceptor())
                .addInterceptor(ToastHandlerInterceptor())
                .addInterceptor(HttpErrorHandlerInterceptor())
                .addInterceptor(logger)
                .connectTimeout(60, TimeUnit.SECONDS)
                .callTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build()
            return Retrofit.Builder()
                .baseUrl(System.getProperty("txsy.api.baseUrl", BASE_URL))
                .client(client)
                .addConverterFactory(
                    GsonConverterFactory.create(buildGson())
                )
                .build()
                .create(Api::class.java)
        }

        // The first check skips locking once the client exists; the second, inside the lock, stops
        // two threads that both saw null from each calling create.
        val instance: Api get() {
            if (api == null) {
                synchronized(this) {
                    if (api == null) {
                        api = create()
                    }
                }
            }

            // Cannot be null here, because the branch above assigns api whenever it was null.
            return api!!
        }
    }
}

/**
 * The receiver is unused, so every Context yields the same shared instance.
 */
val Context.api: Api
    get() = Api.instance
