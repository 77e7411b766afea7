package com.app.base;

import com.alrirel.usermanager.model.BaseNewRespBean;
import com.alrirel.usermanager.model.BaseRespBean;
import com.calvelix.network.NetworkClient;
import com.welletec.base.bean.CommentInfo;
import com.welletec.base.bean.DomainBean;
import com.welletec.base.bean.GetUpdateImageRespBean;
import com.welletec.base.bean.UpdateAppInfoRespBean;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MultipartBody;

/**
 * The community requests of CommunityApi, made on the app's network client.
 */
public class CommentApi {

    private static CommunityApi api() {
        return NetworkClient.getInstance().create(CommunityApi.class);
    }

    /** Runs the request on the io threads and answers on the main thread, as the app's other API classes do. */
    private static <T> Observable<T> io(Observable<T> request) {
        return request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseNewRespBean<DomainBean>> getDomain() {
        return io(api().getDomain());
    }

    public static Observable<BaseNewRespBean<UpdateAppInfoRespBean>> getAppUpdate() {
        return io(api().getAppUpdate());
    }

    /** Comments of a post (a page of them). */
    public static Observable<BaseNewRespBean<List<CommentInfo>>> getComments(int page, int postId) {
        return api().getCommentList(page, postId);
    }

    /** Comments of a small video (a page of them). */
    public static Observable<BaseNewRespBean<List<CommentInfo>>> getSubjectComments(int page, int postId) {
        return api().getSmallVideoCommentList(page, postId);
    }

    public static Observable<BaseNewRespBean> sendComment(int postId, String content, int commentId, int toUid) {
        return api().createDynamicComment(postId, content, commentId, toUid);
    }

    public static Observable<BaseNewRespBean> sendSubjectComment(int postId, String content, int commentId, int toUid) {
        return api().createSmallVideoComment(postId, content, commentId, toUid);
    }

    /** A comment on a movie (mode 1) or an album (mode 2). */
    public static Observable<BaseNewRespBean> sendReplyComment(int postId, String content, int mode) {
        if (mode == 1) {
            return api().createMovieComment(postId, content);
        }
        return api().createAlbumComment(postId, content);
    }

    public static Observable<BaseRespBean> praise(int commentId) {
        return api().praiseComment(commentId);
    }

    public static Observable<BaseRespBean> cancelPraise(int commentId) {
        return api().cancelPraiseComment(commentId);
    }

    public static Observable<BaseRespBean> deleteComment(int commentId) {
        return api().deleteComment(commentId);
    }

    public static Observable<BaseNewRespBean<GetUpdateImageRespBean>> uploadImage(MultipartBody.Part part) {
        return io(api().uploadReport(part));
    }

    public static Observable<BaseNewRespBean<Void>> reportImages(String mobile, String reason, String images) {
        return io(api().reportAppLog(mobile, reason, images));
    }
}
