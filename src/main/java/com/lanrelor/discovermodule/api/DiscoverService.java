/*
 * Declares the discover module's HTTP endpoints as a Retrofit interface, whose proxy DiscoverApi
 * obtains and wraps. Reads use GET with @Query parameters, simple actions POST url-encoded forms
 * whose @Field names set the wire keys, and uploads POST multipart bodies. Each method returns an
 * RxJava Observable of the parsed response type. Paths start with a slash, so Retrofit resolves
 * them against the host of the base URL and drops any path that the base URL carries.
 */
package com.lanrelor.discovermodule.api;

import com.lanrelor.discovermodule.bean.GetSmallPayRespBean;
import com.lanrelor.discovermodule.bean.GetSmallPriceRespBean;
import com.lanrelor.discovermodule.bean.GetVideoFileNameDataRespBean;
import com.alrirel.usermanager.model.BaseNewRespBean;
import com.alrirel.usermanager.model.BaseRespBean;
import com.alrirel.usermanager.model.GetUserDynamicDataRespBean;
import com.alrirel.usermanager.model.RecommendVideo;

import java.util.List;

import io.reactivex.Observable;

import retrofit2.http.POST;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.GET;
import retrofit2.http.Multipart;

import okhttp3.MultipartBody;

public interface DiscoverService {

    /**
     * 获取推荐视频列表（分页）
     */
    @GET("/v1/small-video/data-list")
    Observable<BaseNewRespBean<List<RecommendVideo>>> getRecommendVideoList(
            @Query("page") long page
    );

    /**
     * 点赞视频
     */
    @POST("/v1/small-video/praise")
    @FormUrlEncoded
    Observable<BaseRespBean> praiseVideo(
            @Field("id") int id
    );

    /**
     * 取消点赞视频
     */
    @POST("/v1/small-video/un-praise")
    @FormUrlEncoded
    Observable<BaseRespBean> unpraiseVideo(
            @Field("id") int id
    );

    /**
     * 关注用户
     */
    @POST("/v1/home-page/follow")
    @FormUrlEncoded
    Observable<BaseRespBean> followUser(
            @Field("to_user_id") String toUserId
    );

    /**
     * 取消关注用户
     */
    @POST("/v1/home-page/cancel-follow")
    @FormUrlEncoded
    Observable<BaseRespBean> cancelFollowUser(
            @Field("to_user_id") String toUserId
    );

    /**
     * Same path and query key as getRecommendVideoList, only with an int page, so the server sees
     * the same request from both.
     */
    @GET("/v1/small-video/data-list")
    Observable<BaseNewRespBean<List<RecommendVideo>>> getRecommendVideoPage(
            @Query("page") int page
    );

    /**
     * Sends both page and user_id as query parameters; Retrofit leaves out a query parameter whose
     * value is null, so a null userId drops user_id from the URL.
     */
    @GET("/v1/small-video/my-list")
    Observable<BaseNewRespBean<List<RecommendVideo>>> getMyVideoList(
            @Query("page") int page,
            @Query("user_id") String userId
    );

    /**
     * 购买视频
     *
     */
    @POST("/v1/small-video/pay")
    @FormUrlEncoded
    Observable<BaseNewRespBean<GetSmallPayRespBean>> payForVideo(
            @Field("video_id") int videoId
    );
    /**
     * 获取短视频标价列表
     */
    @GET("/v1/small-video/price-list")
    Observable<BaseNewRespBean<List<GetSmallPriceRespBean.PriceItemData>>> getPriceList();
    /**
     * 上传视频
     *
     */
    @POST("/v1/upload/small-video")
    @Multipart
    Observable<BaseNewRespBean<GetVideoFileNameDataRespBean>> uploadSmallVideo(
            @Part MultipartBody.Part body
    );
    /**
     * 发布视频作品（标题 + 视频 + 标价）
     *
     * @param title    视频标题
     * @param videoUrl 视频URL
     * @param price    标价
     */
    @POST("/v1/small-video/publish")
    @FormUrlEncoded
    Observable<BaseRespBean> publishSmallVideo(
            @Field("title") String title,
            @Field("video") String videoUrl,
            @Field("price") String price
    );

    /**
     * 上传动态视频
     */
    @POST("/v1/upload/dynamic-video")
    @Multipart
    Observable<BaseNewRespBean<GetVideoFileNameDataRespBean>> uploadDynamicVideo(
            @Part MultipartBody.Part body
    );
    /**
     * 发布视频动态（视频 + 描述）
     *
     * @param videoUrl    视频URL
     * @param description 视频描述
     */
    @POST("/v1/dynamic/publish-video")
    @FormUrlEncoded
    Observable<BaseRespBean> publishDynamicVideo(
            @Field("media") String videoUrl,
            @Field("describe") String description,
            @Field("synchro") int isFriendOnly
    );

    /**
     * 发布图片动态
     *
     * @param images      图片 Part 列表
     */
    @POST("/v1/dynamic/publish-images")
    @Multipart
    Observable<BaseRespBean> publishDynamicImages(
            @Part List<MultipartBody.Part> images
    );


    /**
     * Returns a page of all dynamics with the list inside BaseNewRespBean, unlike my-lists below,
     * which is parsed straight into GetUserDynamicDataRespBean.
     */
    @GET("/v1/dynamic/all-lists")
    Observable<BaseNewRespBean<List<GetUserDynamicDataRespBean.UserDynamicData>>> getAllDynamicLists(@Query("page") long page);

    /**
     * 获取动态详情
     */
    @GET("/v1/dynamic/info")
    Observable<GetUserDynamicDataRespBean> getDynamicInfo(@Query("id") long id);

    /**
     * 删除动态
     */
    @POST("/v1/dynamic/del")
    @FormUrlEncoded
    Observable<BaseRespBean> deleteDynamic(@Field("dynamic_id") String dynamicId);

    /**
     * 点赞动态
     */
    @POST("/v1/dynamic/praise")
    @FormUrlEncoded
    Observable<BaseRespBean> praiseDynamic(@Field("id") int id);

    /**
     * 取消点赞动态
     */
    @POST("/v1/dynamic/cancel-praise")
    @FormUrlEncoded
    Observable<BaseNewRespBean> cancelPraiseDynamic(@Field("id") int id);

    /**
     * Returns GetUserDynamicDataRespBean itself rather than a BaseNewRespBean wrapper, matching
     * the return type of the info endpoint.
     */
    @GET("/v1/dynamic/my-lists")
    Observable<GetUserDynamicDataRespBean> getMyDynamicList(@Query("page") long page);

    /**
     * 删除视频作品
     */
    @POST("/v1/small-video/del")
    @FormUrlEncoded
    Observable<BaseRespBean> deleteVideo(@Field("video_id") String videoId);
}
