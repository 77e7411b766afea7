/*
 * Declares a Retrofit service for app update and domain lookups, comments on posts, small videos,
 * movies and albums, and log and report uploads. Each method maps to one HTTP endpoint and returns
 * an RxJava Observable that carries the parsed response body. Form-encoded posts send their
 * parameters as fields, and GET calls send them as query parameters. Every path starts with "/",
 * so Retrofit resolves it against the host of the base URL and drops any path in that URL.
 */
package com.app.base;

import com.welletec.base.bean.CommentInfo;
import com.welletec.base.bean.DomainBean;
import com.welletec.base.bean.GetUpdateImageRespBean;
import com.welletec.base.bean.UpdateAppInfoRespBean;
import com.alrirel.usermanager.model.BaseNewRespBean;
import com.alrirel.usermanager.model.BaseRespBean;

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

public interface CommunityApi {

    /**
     * Takes no parameters; the update data arrives inside the BaseNewRespBean wrapper.
     */
    @GET("/v1/init/app-update")
    Observable<BaseNewRespBean<UpdateAppInfoRespBean>> getAppUpdate();

    @GET("/v1/init/domain-b")
    Observable<BaseNewRespBean<DomainBean>> getDomain();


    /**
     * 点赞
     */
    @POST("/v1/dynamic/praise-comment")
    @FormUrlEncoded
    Observable<BaseRespBean> praiseComment(@Field("id") int id);

    /**
     * 取消点赞
     */
    @POST("/v1/dynamic/cancel-praise-comment")
    @FormUrlEncoded
    Observable<BaseRespBean> cancelPraiseComment(@Field("id") int id);


    /**
     * 删除评论
     */
    @POST("/v1/dynamic/delete-comment")
    @FormUrlEncoded
    Observable<BaseRespBean> deleteComment(@Field("id") int id);


    /**
     * 获取评论列表
     */
    @GET("/v1/dynamic/comment-list")
    Observable<BaseNewRespBean<List<CommentInfo>>> getCommentList(@Query("page") int page, @Query("post_id") int post_id);


    /**
     * 评论
     */
    @POST("/v1/dynamic/create-comment")
    @FormUrlEncoded
    Observable<BaseNewRespBean> createDynamicComment(@Field("post_id") int post_id, @Field("content") String content, @Field("comment_id") int comment_id, @Field("to_uid") int to_uid);

    /**
     * 获取评论列表-视频详情
     */
    @GET("/v1/small-video/comment-list")
    Observable<BaseNewRespBean<List<CommentInfo>>> getSmallVideoCommentList(@Query("page") int page, @Query("post_id") int post_id);


    /**
     * 评论 -视频详情
     */
    @POST("/v1/small-video/create-comment")
    @FormUrlEncoded
    Observable<BaseNewRespBean> createSmallVideoComment(@Field("post_id") int post_id, @Field("content") String content, @Field("comment_id") int comment_id, @Field("to_uid") int to_uid);


    /**
     * 评论 -电影详情
     */
    @POST("/v1/movie/create-comment")
    @FormUrlEncoded
    Observable<BaseNewRespBean> createMovieComment(@Field("post_id") int post_id, @Field("content") String content);


    /**
     * 评论 -图集详情
     */
    @POST("/v1/album/create-comment")
    @FormUrlEncoded
    Observable<BaseNewRespBean> createAlbumComment(@Field("post_id") int post_id, @Field("content") String content);


    /**
     * 上报app日志
     */
    @FormUrlEncoded
    @POST("/v1/report/app-log")
    Observable<BaseNewRespBean<Void>> reportAppLog(@Field("mobile") String mobile, @Field("other_reason") String other_reason, @Field("images") String image_url);


    @Multipart
    @POST("/v1/upload/report")
    Observable<BaseNewRespBean<GetUpdateImageRespBean>> uploadReport(@Part MultipartBody.Part requestPart);

}
