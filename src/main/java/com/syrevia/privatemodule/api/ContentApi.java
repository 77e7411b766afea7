/*
 * Declares the HTTP endpoints for media listings, detail pages, recommendations, comments and
 * following as a Retrofit interface whose proxy turns each call into an RxJava Observable. GET
 * methods send their arguments as query parameters, and most POST methods send form fields. A
 * result arrives either in BaseNewRespBean with a typed payload or in BaseRespBean when only an
 * outcome comes back. ContentRepository gets the proxy from NetworkClient and adds thread
 * scheduling around each call.
 */
package com.syrevia.privatemodule.api;

import com.syrevia.privatemodule.bean.AnchorRecommendationData;
import com.syrevia.privatemodule.bean.CommentInfo;
import com.syrevia.privatemodule.bean.FloatingInfoRespBean;
import com.velvonix.messagecenter.bean.GetNearbyListRespBean;
import com.syrevia.privatemodule.bean.ImageInfoData;
import com.syrevia.privatemodule.bean.ImageListResp;
import com.syrevia.privatemodule.bean.MovieInfoData;
import com.syrevia.privatemodule.bean.RecommendInfoResp;
import com.syrevia.privatemodule.bean.VideoListResp;
import com.alrirel.usermanager.model.BaseNewRespBean;
import com.alrirel.usermanager.model.BaseRespBean;
import com.alrirel.usermanager.model.GetAnchorStatusRespBean;

import java.util.List;

import io.reactivex.Observable;

import retrofit2.http.POST;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Query;
import retrofit2.http.GET;

public interface ContentApi {
    
    /**
     * The page parameter is a long on the three media listings and the nearby list but an int on
     * the two comment lists; Retrofit writes either as a decimal string, so page 2 becomes page=2.
     */
    @GET("/v1/private/media")
    Observable<BaseNewRespBean<RecommendInfoResp>> getPrivateMedia(@Query("page") long page);
    
    @GET("/v1/movie/list")
    Observable<BaseNewRespBean<List<VideoListResp.MovieListItemData>>> getMovieList(@Query("page") long page);
    
    @GET("/v1/album/lists")
    Observable<BaseNewRespBean<ImageListResp>> getAlbumList(@Query("page") long page);
    
    /**
     * The movie and album detail calls each take one int id, sent as movie_id or album_id in the
     * query string.
     */
    @GET("/v1/movie/info")
    Observable<BaseNewRespBean<MovieInfoData>> getMovieInfo(@Query("movie_id") int movieId);
    
    @GET("/v1/album/info")
    Observable<BaseNewRespBean<ImageInfoData>> getAlbumInfo(@Query("album_id") int albumId);
    
    /**
     * Takes no arguments, so the request URL is fixed; getFloatingWindow is the same.
     */
    @GET("/v1/private/recommend")
    Observable<BaseNewRespBean<AnchorRecommendationData>> getPrivateRecommend();
    
    @GET("/v1/home/nearby-lists")
    Observable<BaseNewRespBean<GetNearbyListRespBean>> getNearbyList(@Query("page") long page);
    
    /**
     * The small-video and dynamic comment lists take the same page and post_id pair and both
     * return a List of CommentInfo; only the path differs.
     */
    @GET("/v1/small-video/comment-list")
    Observable<BaseNewRespBean<List<CommentInfo>>> getSmallVideoCommentList(@Query("page") int page, @Query("post_id") int postId);
    
    @GET("/v1/dynamic/comment-list")
    Observable<BaseNewRespBean<List<CommentInfo>>> getDynamicCommentList(@Query("page") int page, @Query("post_id") int postId);
    
    @GET("/v1/simple-position/home-floating-window")
    Observable<BaseNewRespBean<FloatingInfoRespBean.DataBean>> getFloatingWindow();
    
    /**
     * Every POST method from here on, except followUser, carries FormUrlEncoded and sends its
     * values with Field.
     */
    @POST("/v1/dynamic/praise-comment")
    @FormUrlEncoded
    Observable<BaseRespBean> praiseComment(@Field("id") int id);
    
    /**
     * Praise, cancel-praise and delete each send a single id field and return a bare BaseRespBean
     * with no payload type.
     */
    @POST("/v1/dynamic/cancel-praise-comment")
    @FormUrlEncoded
    Observable<BaseRespBean> cancelPraiseComment(@Field("id") int id);
    
    @POST("/v1/dynamic/delete-comment")
    @FormUrlEncoded
    Observable<BaseRespBean> deleteComment(@Field("id") int id);
    
    /**
     * Although its name starts with get, this is a POST whose uid goes in the form body; Retrofit
     * leaves out a Field whose value is null.
     */
    @POST("/v1/live/anchor-recommend")
    @FormUrlEncoded
    Observable<BaseNewRespBean<GetAnchorStatusRespBean>> getAnchorRecommend(@Field("uid") String userId);
    
    /**
     * This method has no FormUrlEncoded, unlike the other POST methods. Its to_user_id goes
     * with Query, as the listing calls send their keys.
     */
    @POST("/v1/home-page/follow")
    Observable<BaseRespBean> followUser(@Query("to_user_id") String toUserId);
    
    /**
     * The small-video and dynamic create calls carry two more ints, comment_id and to_uid; as
     * primitives they are always sent, even when 0. Their result is the raw BaseNewRespBean with
     * no payload type.
     */
    @POST("/v1/small-video/create-comment")
    @FormUrlEncoded
    Observable<BaseNewRespBean> createSmallVideoComment(@Field("post_id") int postId,
                                                     @Field("content") String content,
                                                     @Field("comment_id") int commentId,
                                                     @Field("to_uid") int toUid);
    
    @POST("/v1/dynamic/create-comment")
    @FormUrlEncoded
    Observable<BaseNewRespBean> createDynamicComment(@Field("post_id") int postId,
                                                  @Field("content") String content,
                                                  @Field("comment_id") int commentId,
                                                  @Field("to_uid") int toUid);
    
    /**
     * Movie and album comments send only post_id and content; ContentRepository.postCommentByType
     * chooses between these two.
     */
    @POST("/v1/movie/create-comment")
    @FormUrlEncoded
    Observable<BaseNewRespBean> createMovieComment(@Field("post_id") int postId, @Field("content") String content);
    
    @POST("/v1/album/create-comment")
    @FormUrlEncoded
    Observable<BaseNewRespBean> createAlbumComment(@Field("post_id") int postId, @Field("content") String content);
}
