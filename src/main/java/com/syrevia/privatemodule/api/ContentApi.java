package com.syrevia.privatemodule.api;

import com.syrevia.privatemodule.bean.AnchorRecommendationData;
import com.syrevia.privatemodule.bean.CommentInfo;
import com.syrevia.privatemodule.bean.FloatingInfoRespBean;
import com.syrevia.privatemodule.bean.GetNearbyListRespBean;
import com.syrevia.privatemodule.bean.ImageInfoData;
import com.syrevia.privatemodule.bean.ImageListResp;
import com.syrevia.privatemodule.bean.MovieInfoData;
import com.syrevia.privatemodule.bean.RecommendInfoResp;
import com.syrevia.privatemodule.bean.VideoListResp;
import com.alrirel.usermanager.model.BaseNewRespBean;
import com.alrirel.usermanager.model.BaseRespBean;
import com.alrirel.usermanager.model.GetAnchorStatusRespBean;

import java.util.List;

import kbkbkbbbbmb.mbkkkmmk.mbkkkbb;

import kmmbkmmbmmmm.mkmmmkbbmbbb.kbbbbbkbb;
import kmmbkmmbmmmm.mkmmmkbbmbbb.kbkbkbbbbmb_2;
import kmmbkmmbmmmm.mkmmmkbbmbbb.kkbmmbmbbmb_2;
import kmmbkmmbmmmm.mkmmmkbbmbbb.kmbkmkbbmbbbb;
import kmmbkmmbmmmm.mkmmmkbbmbbb.mmbkmmm_2;

/**
 * Endpoint declarations for the private content screens. The quoted string in each parameter
 * annotation is the key the server receives, so a Java parameter name can change freely but a key
 * cannot.
 */
public interface ContentApi {
    
    /**
     * Listing calls take page as a long, while the two comment-list calls below take it as an int,
     * so a long page must be narrowed before it is passed there.
     */
    @mmbkmmm_2("/v1/private/media")
    mbkkkbb<BaseNewRespBean<RecommendInfoResp>> getPrivateMedia(@kmbkmkbbmbbbb("page") long page);
    
    @mmbkmmm_2("/v1/movie/list")
    mbkkkbb<BaseNewRespBean<List<VideoListResp.MovieListItemData>>> getMovieList(@kmbkmkbbmbbbb("page") long page);
    
    @mmbkmmm_2("/v1/album/lists")
    mbkkkbb<BaseNewRespBean<ImageListResp>> getAlbumList(@kmbkmkbbmbbbb("page") long page);
    
    @mmbkmmm_2("/v1/movie/info")
    mbkkkbb<BaseNewRespBean<MovieInfoData>> getMovieInfo(@kmbkmkbbmbbbb("movie_id") int movieId);
    
    @mmbkmmm_2("/v1/album/info")
    mbkkkbb<BaseNewRespBean<ImageInfoData>> getAlbumInfo(@kmbkmkbbmbbbb("album_id") int albumId);
    
    @mmbkmmm_2("/v1/private/recommend")
    mbkkkbb<BaseNewRespBean<AnchorRecommendationData>> getPrivateRecommend();
    
    @mmbkmmm_2("/v1/home/nearby-lists")
    mbkkkbb<BaseNewRespBean<GetNearbyListRespBean>> getNearbyList(@kmbkmkbbmbbbb("page") long page);
    
    /**
     * Both comment lists send post_id alongside page. The two calls differ only in their path.
     */
    @mmbkmmm_2("/v1/small-video/comment-list")
    mbkkkbb<BaseNewRespBean<List<CommentInfo>>> getSmallVideoCommentList(@kmbkmkbbmbbbb("page") int page, @kmbkmkbbmbbbb("post_id") int postId);
    
    @mmbkmmm_2("/v1/dynamic/comment-list")
    mbkkkbb<BaseNewRespBean<List<CommentInfo>>> getDynamicCommentList(@kmbkmkbbmbbbb("page") int page, @kmbkmkbbmbbbb("post_id") int postId);
    
    @mmbkmmm_2("/v1/simple-position/home-floating-window")
    mbkkkbb<BaseNewRespBean<FloatingInfoRespBean.DataBean>> getFloatingWindow();
    
    /**
     * Every kbbbbbkbb method from here on, except followUser, carries kkbmmbmbbmb_2 and sends its
     * values with kbkbkbbbbmb_2.
     */
    @kbbbbbkbb("/v1/dynamic/praise-comment")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseRespBean> praiseComment(@kbkbkbbbbmb_2("id") int id);
    
    @kbbbbbkbb("/v1/dynamic/cancel-praise-comment")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseRespBean> cancelPraiseComment(@kbkbkbbbbmb_2("id") int id);
    
    @kbbbbbkbb("/v1/dynamic/delete-comment")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseRespBean> deleteComment(@kbkbkbbbbmb_2("id") int id);
    
    /**
     * uid goes out as a String here, while to_uid in the create-comment calls is an int.
     */
    @kbbbbbkbb("/v1/live/anchor-recommend")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean<GetAnchorStatusRespBean>> getAnchorRecommend(@kbkbkbbbbmb_2("uid") String userId);
    
    /**
     * This method has no kkbmmbmbbmb_2, unlike the other kbbbbbkbb methods. Its to_user_id goes
     * with kmbkmkbbmbbbb, as the listing calls send their keys.
     */
    @kbbbbbkbb("/v1/home-page/follow")
    mbkkkbb<BaseRespBean> followUser(@kmbkmkbbmbbbb("to_user_id") String toUserId);
    
    /**
     * comment_id and to_uid are ints, so they are always sent and a top-level comment still
     * carries some number for both. The raw BaseNewRespBean declares no payload type for callers.
     */
    @kbbbbbkbb("/v1/small-video/create-comment")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean> createSmallVideoComment(@kbkbkbbbbmb_2("post_id") int postId,
                                                     @kbkbkbbbbmb_2("content") String content,
                                                     @kbkbkbbbbmb_2("comment_id") int commentId,
                                                     @kbkbkbbbbmb_2("to_uid") int toUid);
    
    @kbbbbbkbb("/v1/dynamic/create-comment")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean> createDynamicComment(@kbkbkbbbbmb_2("post_id") int postId,
                                                  @kbkbkbbbbmb_2("content") String content,
                                                  @kbkbkbbbbmb_2("comment_id") int commentId,
                                                  @kbkbkbbbbmb_2("to_uid") int toUid);
    
    /**
     * Movie and album comments send only post_id and content, so they cannot name a comment or
     * user to reply to.
     */
    @kbbbbbkbb("/v1/movie/create-comment")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean> createMovieComment(@kbkbkbbbbmb_2("post_id") int postId, @kbkbkbbbbmb_2("content") String content);
    
    @kbbbbbkbb("/v1/album/create-comment")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean> createAlbumComment(@kbkbkbbbbmb_2("post_id") int postId, @kbkbkbbbbmb_2("content") String content);
}
