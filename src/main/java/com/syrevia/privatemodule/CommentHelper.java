/*
 * Sends comment like, unlike and delete requests through ContentRepository from one process-wide
 * instance. Each request is mapped through baseRespTransformer and subscribed at once. Like and
 * unlike results and every failure are dropped, so callers get no feedback. Only a successful
 * delete touches the caller's list.
 */
package com.syrevia.privatemodule;

import android.content.Context;

import com.alrirel.usermanager.model.BaseRespBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syrevia.privatemodule.api.ContentRepository;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;

/**
 * 评论的点赞、取消点赞和删除
 */
public class CommentHelper {
    private static CommentHelper sInstance;
    private final Context mContext;

    private CommentHelper(Context context) {
        // Holding the application context lets the singleton outlive any Activity that is passed
        // in.
        mContext = context.getApplicationContext();
    }

    /**
     * synchronized makes concurrent first calls create a single instance; the context matters only
     * on that first call.
     */
    public static synchronized CommentHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CommentHelper(context);
        }
        return sInstance;
    }

    public void praise(int commentId) {
        // Nothing keeps the subscription, so the request runs to completion on its own.
        ContentRepository.praiseComment(commentId)
                .map(ResponseTransformers.<BaseRespBean>baseRespTransformer())
                .subscribe(new SimpleObserver<BaseRespBean>(null) {
                    @Override
                    public void handleResult(BaseRespBean data) {
                    }

                    @Override
                    public void handleException(Throwable e, String code, String message) {
                    }
                });
    }

    public void cancelPraise(int commentId) {
        ContentRepository.fetchCancelPraiseComment(commentId)
                .map(ResponseTransformers.<BaseRespBean>baseRespTransformer())
                .subscribe(new SimpleObserver<BaseRespBean>(null) {
                    @Override
                    public void handleResult(BaseRespBean data) {
                    }

                    @Override
                    public void handleException(Throwable e, String code, String message) {
                    }
                });
    }

    /** 删除评论, 成功后从列表中移除 */
    public void deleteComment(int commentId, final int position, final BaseQuickAdapter adapter) {
        ContentRepository.fetchDeleteComment(commentId)
                .map(ResponseTransformers.<BaseRespBean>baseRespTransformer())
                .subscribe(new SimpleObserver<BaseRespBean>(null) {
                    @Override
                    public void handleResult(BaseRespBean data) {
                        // position is the row index at call time and is removed as it is, so the
                        // adapter's list must not shift before the reply arrives.
                        adapter.remove(position);
                    }

                    @Override
                    public void handleException(Throwable e, String code, String message) {
                    }
                });
    }
}
