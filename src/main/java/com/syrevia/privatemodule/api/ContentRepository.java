/*
 * Wraps each ContentApi call in a static method that sets RxJava threading: the HTTP request runs
 * on an io scheduler thread, and results and errors reach subscribers on the Android main thread.
 * Each method gets a ContentApi proxy from NetworkClient, calls one endpoint with its arguments
 * unchanged and returns the Observable without subscribing, so no request is sent until a caller
 * subscribes. The class keeps no state of its own. postCommentByType is the single method that
 * chooses between two endpoints.
 */
package com.syrevia.privatemodule.api;

import com.calvelix.network.NetworkClient;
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
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * All members are static, so callers use the class name and need no instance.
 */
public class ContentRepository {
    
    /**
     * Calls NetworkClient.getInstance().create on every use instead of holding the proxy in a
     * field, so each public method works with whatever proxy NetworkClient returns at that moment.
     */
    private static ContentApi api() {
        return NetworkClient.getInstance().create(ContentApi.class);
    }
    
    public static Observable<BaseNewRespBean<RecommendInfoResp>> fetchPrivateMedia(long page) {
        // Every method applies observeOn with AndroidSchedulers.mainThread() first and subscribeOn
        // with Schedulers.io() second. A new method should keep the same pair in the same
        // order so it behaves like the rest.
        return api().getPrivateMedia(page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }
    
    /**
     * Passes page through as a long; the payload is a plain List of
     * VideoListResp.MovieListItemData, whereas the album listing returns an ImageListResp object.
     */
    public static Observable<BaseNewRespBean<List<VideoListResp.MovieListItemData>>> fetchMovieList(long page) {
        return api().getMovieList(page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }
    
    public static Observable<BaseNewRespBean<ImageListResp>> fetchAlbumList(long page) {
        return api().getAlbumList(page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }
    
    /**
     * Detail fetches take an int id and pass it unchanged to getMovieInfo or getAlbumInfo.
     */
    public static Observable<BaseNewRespBean<MovieInfoData>> fetchMovieInfo(int movieId) {
        return api().getMovieInfo(movieId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }
    
    public static Observable<BaseNewRespBean<ImageInfoData>> fetchAlbumInfo(int albumId) {
        return api().getAlbumInfo(albumId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }
    
    /**
     * No arguments are passed; every call requests the same recommendation endpoint.
     */
    public static Observable<BaseNewRespBean<AnchorRecommendationData>> fetchPrivateRecommend() {
        return api().getPrivateRecommend()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }
    
    /**
     * The nearby list comes from GetNearbyListRespBean in the message center package, but it is
     * fetched through this module's ContentApi.
     */
    public static Observable<BaseNewRespBean<GetNearbyListRespBean>> fetchNearbyList(long page) {
        return api().getNearbyList(page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }
    
    /**
     * The int page and postId go straight into the query; this class applies no paging rule of its
     * own, so the caller chooses the starting page value.
     */
    public static Observable<BaseNewRespBean<List<CommentInfo>>> fetchSmallVideoCommentList(int page, int postId) {
        return api().getSmallVideoCommentList(page, postId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }
    
    public static Observable<BaseNewRespBean<FloatingInfoRespBean.DataBean>> fetchFloatingInfo() {
        return api().getFloatingWindow()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }
    
    /**
     * This method has no fetch prefix, but it pairs with fetchCancelPraiseComment, and both send
     * the same comment id to the praise and cancel-praise endpoints.
     */
    public static Observable<BaseRespBean> praiseComment(int id) {
        return api().praiseComment(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }
    
    public static Observable<BaseRespBean> fetchCancelPraiseComment(int id) {
        return api().cancelPraiseComment(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }
    
    /**
     * Deletion returns only a bare BaseRespBean, so a subscriber learns the outcome but gets no
     * payload.
     */
    public static Observable<BaseRespBean> fetchDeleteComment(int id) {
        return api().deleteComment(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }
    
    /**
     * Despite the status name, this calls getAnchorRecommend, a POST to /v1/live/anchor-recommend
     * whose payload type is GetAnchorStatusRespBean.
     */
    public static Observable<BaseNewRespBean<GetAnchorStatusRespBean>> fetchAnchorStatus(String userId) {
        return api().getAnchorRecommend(userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }
    
    /**
     * The arguments reach createSmallVideoComment in the same order: postId, content, commentId,
     * then toUid.
     */
    public static Observable<BaseNewRespBean> postSmallVideoComment(int postId,
                                                                 String content,
                                                                 int commentId,
                                                                 int toUid) {
        return api().createSmallVideoComment(postId, content, commentId, toUid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }
    
    public static Observable<BaseNewRespBean<List<CommentInfo>>> fetchDynamicCommentList(int page, int postId) {
        return api().getDynamicCommentList(page, postId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }
    
    /**
     * Mirrors postSmallVideoComment with the same four arguments, but posts to the dynamic
     * create-comment endpoint.
     */
    public static Observable<BaseNewRespBean> postDynamicComment(int postId,
                                                              String content,
                                                              int commentId,
                                                              int toUid) {
        return api().createDynamicComment(postId, content, commentId, toUid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }
    
    /**
     * Only type 1 selects the movie endpoint, and every other value falls through to the album
     * endpoint. For example, type=1 with postId=7 posts to /v1/movie/create-comment, while type=0
     * or type=2 posts to /v1/album/create-comment.
     */
    public static Observable<BaseNewRespBean> postCommentByType(int postId, String content, int type) {
        if (type == 1) {
            // 电影
            return api().createMovieComment(postId, content)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io());
        }
        // 图集
        return api().createAlbumComment(postId, content)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }
    
    /**
     * toUserId is passed through unchanged, and ContentApi sends it as a query parameter on a
     * POST, so a null id is left out of the URL.
     */
    public static Observable<BaseRespBean> followUser(String toUserId) {
        return api().followUser(toUserId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }
}
