/*
 * Declares the app's server calls as a Retrofit service interface: a Retrofit instance turns each
 * method into an HTTP request and returns an rx Observable that performs it when subscribed. Most
 * calls expect a BaseResult envelope whose payload is typed as a raw String for callers to parse;
 * a few use the raw envelope or RecommendData. Paths that start with a slash resolve against the
 * host of the base URL, not its path.
 */
package com.sohu.vr.daxiang.video.retrofit;

import com.sohu.vr.daxiang.video.retrofit.results.BaseResult;
import com.sohu.vr.daxiang.video.retrofit.results.RecommendData;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface IHttpApis {

    @GET("/banner/list")
    Observable<BaseResult<String>> getBannerList(@Query("position") int position);

    /**
     * Generic GET for endpoints without a dedicated method: url fills the whole path template and
     * each params entry becomes one query parameter from its string form. Retrofit throws
     * IllegalArgumentException on a null key or value in the map.
     */
    @GET("{url}")
    Observable<BaseResult<String>> get(@Path("url") String url, @QueryMap HashMap<String, Object> params);

    @POST("{url}")
    Observable<BaseResult<String>> post(@Path("url") String url, @QueryMap HashMap<String, Object> params);

    @GET("/page/home")
    Observable<BaseResult<String>> getRecommendV2();

    @GET("/page/discovery")
    Observable<BaseResult<String>> getCategoryOnePage(@Query("pageTitle") String pageTitle, @Query("offset") String offset, @Query("sortType") String sortType);

    @GET("/page/hotTag")
    Observable<BaseResult<String>> getDiscoveryHotTag(@Query("pageTitle") String pageTitle, @Query("offset") String offset);

    /**
     * Lets a configured OkHttp cache answer with a stored response up to 600 seconds (10 minutes)
     * old. CacheInterceptor, when offline, replaces this header with its forced-cache control.
     */
    @GET("/feed/homepage")
    @Headers("Cache-Control: public, max-age=600")
    Observable<BaseResult<String>> getHomePageFeed(@Query("offset") String offset);

    @FormUrlEncoded
    @POST("")
    Observable<BaseResult> addOneWatchHistory(@Field("id") String videoId, @Field("type") String type);

    @FormUrlEncoded
    @POST("")
    Observable<BaseResult<RecommendData>> synchronizeAllWatchHistory();

    /**
     * Search for video by key words.
     */
    @GET("/v3/video/search")
    Observable<BaseResult<String>> getSearch(@Query("keyWords") String keyWords, @Query("filterUserId") String filterUserId, @Query("offset") String offset);

    @GET("/video/search/suggestion")
    Observable<BaseResult<String>> getSearchTip(@Query("keyWords") String keyWords);

    @GET("/video/search/hotKeywords")
    Observable<BaseResult<String>> getSearchHotKeys();

    @GET("/video/info")
    Observable<BaseResult<String>> getVideoInfo(@Query("videoId") String id);

    @GET("/sys/videoConfig")
    Observable<BaseResult<String>> getSysVideoConfig();

    @GET("/event/latestTimestamp")
    Observable<BaseResult<String>> getLatestEventTimestamp();

    @GET("/u3d/category/video")
    Observable<BaseResult<String>> getVideoCategory(@Query("pageCategory") String pageCategory, @Query("offset") String offset);

    @GET("/v2/category")
    Observable<BaseResult<String>> getCategoryList();

    @GET("/video/tag")
    Observable<BaseResult<String>> getVideoTag(@Query("tagName") String tagName, @Query("offset") String offset);

    @GET("/video/set")
    Observable<BaseResult<String>> getVideoSetInfo(@Query("setId") String setId);
    
    /**
     * The long timestamp is written as decimal text next to data in the url-encoded body.
     */
    @FormUrlEncoded
    @POST("/event/upload")
    Observable<BaseResult<String>> postUploadEvent(@Field("timestamp") long timestamp, @Field("data") String data);

    @GET("/usr/myInfo")
    Observable<BaseResult<String>> getMyUserInfo();

    @GET("/v2/video/recommend")
    Observable<BaseResult<String>> getVideoRecommend(@Query("id") String id);
    /**
     * Both overloads hit the same path; the one-argument form sends no type parameter at all.
     */
    @GET("/v2/video/recommend")
    Observable<BaseResult<String>> getVideoRecommend(@Query("id") String id, @Query("type") int type);

    /**
     * Same id query as getVideoRecommend but on the unversioned path, with the converter parsing
     * the payload into RecommendData instead of leaving a String.
     */
    @GET("/video/recommend")
    Observable<BaseResult<RecommendData>> getRecommends(@Query("id") String id);

    @GET("/video/status")
    Observable<BaseResult<String>> getVideoStatus(@Query("videoId") String videoId);

    @GET("/sys/onlineConfig")
    Observable<BaseResult<String>> getSysOnlineConfig(@Query("timestamp") long timestamp);

    @GET("/usr/loadVideos")
    Observable<BaseResult<String>> getUserVideos(@Query("usrId") String usrId);

    @GET("/usr/myVideos")
    Observable<BaseResult<String>> getUserMyVideos(@Query("usrId") String usrId);

    // User
    @FormUrlEncoded
    @POST("/sys/verificationCode")
    Observable<BaseResult<String>> postVerificationCode(@Field("phone") String phone, @Field("phoneExist") int phoneExist);

    @FormUrlEncoded
    @POST("/usr/register")
    Observable<BaseResult<String>> postUserRegister(@Field("phone") String phone, @Field("password") String password, @Field("verifyCode") String verifyCode);

    @FormUrlEncoded
    @POST("/usr/login")
    Observable<BaseResult> login(@Field("phone") String phone, @Field("password") String password);

    /**
     * Posts the same phone and password fields to the same path as login; the two differ only in
     * how the result envelope is typed.
     */
    @FormUrlEncoded
    @POST("/usr/login")
    Observable<BaseResult<String>> postUserLogin(@Field("phone") String phone, @Field("password") String password);

    @FormUrlEncoded
    @POST("/usr/verifyCodelogin")
    Observable<BaseResult<String>> postLoginByVerifyCode(@Field("phone") String phone, @Field("verifyCode") String verifyCode);

    /**
     * Each map entry becomes one form field. Retrofit throws IllegalArgumentException on a null
     * key or value, so callers must leave unset fields out of the map rather than map them to
     * null.
     */
    @FormUrlEncoded
    @POST("/usr/infoUpdate")
    Observable<BaseResult<String>> postUserInfoUpdate(@FieldMap Map<String, Object> fields);

    @Multipart
    @POST("/usr/upload/image")
    Observable<BaseResult<String>> postUserUploadPicture(@Part MultipartBody.Part imageFile);

    /**
     * Declares no fields, but Retrofit still sends an empty request body with the POST.
     */
    @POST("/usr/logout")
    Observable<BaseResult<String>> postLogout();

    /**
     * Offset is an int here, unlike getMessageSystem, so it is always sent and cannot be dropped
     * by passing null.
     */
    @GET("/message/mine")
    Observable<BaseResult<String>> getMineMessages(@Query("offset") int offset);

    @GET("/message/system")
    Observable<BaseResult<String>> getMessageSystem(@Query("offset") String offset);

    // Video
    @FormUrlEncoded
    @POST("/report/video")
    Observable<BaseResult<String>> postVideoReport(@Field("objectId") String objectId, @Field("reason") String reason, @Field("contact") String contact);

    @FormUrlEncoded
    @POST("/collection/add")
    Observable<BaseResult<String>> postCollectionAdd(@Field("contentId") String contentId, @Field("type") int type);

    /**
     * Reaches the same endpoint as postCollectionAdd; an int type of 1 and the string "1" produce
     * the same form field on the wire.
     */
    @FormUrlEncoded
    @POST("/collection/add")
    Observable<BaseResult> addCollection(@Field("contentId") String contentId, @Field("type") String type);

    @FormUrlEncoded
    @POST("/collection/cancelAdd")
    Observable<BaseResult> cancelCollection(@Field("contentId") String contentId, @Field("type") String type);

    @GET("/collection/get")
    Observable<BaseResult> getUserCollections(@Query("type") int type, @Query("offset") int offset);

    @FormUrlEncoded
    @POST("/collection/cancelAdd")
    Observable<BaseResult<String>> postCollectionRemove(@Field("contentId") String collectionId, @Field("type") String type);

    /**
     * The getUserCollections overloads differ in offset type: Java picks this one for a String
     * argument and the other for an int. Only this form can drop offset by passing null.
     */
    @GET("/collection/get")
    Observable<BaseResult<String>> getUserCollections(@Query("type") int type, @Query("offset") String offset);

    @FormUrlEncoded
    @POST("/like/add")
    Observable<BaseResult<String>> postPraiseVideo(@Field("contentId") String contentId, @Field("authorId") String authorId, @Field("type") int type);

    @FormUrlEncoded
    @POST("/like/cancelAdd")
    Observable<BaseResult<String>> postUnpraiseVideo(@Field("contentId") String contentId, @Field("authorId") String authorId, @Field("type") int type);
}
