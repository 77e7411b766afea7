/*
 * Shows the comments on one piece of content in a RecyclerView, using either a list passed in by
 * start() or a list fetched from ContentRepository when no list extra is present. initEventAndData
 * reads the mode and target id, then setupAdapter wires the CommentAdapter's reply, row-tap and
 * child-view handlers. Those handlers call sendComment, deleteComment, praiseComment and
 * unpraiseComment. The shared mode field decides the background, whether replies are offered, and
 * which fetch and post endpoints are used. Each server call is an RxJava Observable, and any
 * result code other than 200 is shown as a toast.
 */
package com.syrevia.privatemodule.business.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syrevia.privatemodule.R;
import com.syrevia.privatemodule.api.ContentRepository;
import com.syrevia.privatemodule.bean.CommentInfo;
import com.syrevia.privatemodule.dialog.InputDialog;
import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.model.BaseNewRespBean;
import com.alrirel.usermanager.model.BaseRespBean;

import java.io.Serializable;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;

/**
 * @packagename: com.syrevia.privatemodule.business.activity
 */
public class AllCommentActivity extends YRBaseActivity {
    private RecyclerView commentRecycler;
    private View contentLayout;
    /**
     * The list the adapter displays; it is set from the intent or from the fetch result, and
     * always before setupAdapter runs.
     */
    private List<CommentInfo> comments;
    /**
     * Stays null until setupAdapter builds it; the delete and like callbacks reach the list
     * through it.
     */
    private CommentAdapter adapter;
    /**
     * Id of the content whose comments are shown; it is the first argument to every fetch and post
     * call here.
     */
    private int targetId;
    /**
     * Mode 1 gives a white background when a list is passed in; modes 1 and 2 hide replies and
     * post through postCommentByType; mode 4 uses the small-video endpoints; any other value uses
     * the dynamic endpoints.
     */
    private int mode;

    /**
     * The fade-out is applied here, so every exit path uses it: outside tap, close button and
     * failed load.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.private_fade_out);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.private_activity_all_comment;
    }

    @Override
    protected void initEventAndData(Bundle bundle) {
        commentRecycler = findViewById(R.id.rcv_comments);
        contentLayout = findViewById(R.id.ll_content);
        commentRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Both extras default to 0 when absent, so a missing mode takes the dynamic-endpoint path
        // with replies allowed.
        mode = getIntent().getIntExtra(StringDecoder.decode(""), 0);
        targetId = getIntent().getIntExtra(StringDecoder.decode(""), 0);

        // A passed-in list is shown without a network call; otherwise the first load asks for the
        // list with 0 as its count argument.
        if (getIntent().hasExtra(StringDecoder.decode(""))) {
            // The white background is set only when the list came in the intent.
            if (mode == 1) {
                contentLayout.setBackgroundResource(R.color.white);
            }

            // The list was put as a Serializable, so it is read back with an unchecked cast to
            // List<CommentInfo>.
            comments = (List<CommentInfo>) getIntent().getSerializableExtra(StringDecoder.decode(""));
            setupAdapter();
        } else {
            loadComments(0);
        }

        // Tapping the empty area and tapping the close icon both dismiss the screen through the
        // overridden finish().
        findViewById(R.id.v_null).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A top-level comment passes 0 for both commentId and userId. sendComment then compares
        // the user id with "0", so this is refused only when the session user id is "0".
        findViewById(R.id.rl_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputDialog inputDialog = new InputDialog(AllCommentActivity.this, R.style.UikitAlertDialogStyle_FromBottom);
                inputDialog.setOnTextSendListener(new InputDialog.OnTextSendListener() {
                    @Override
                    public void dismiss() {

                    }

                    @Override
                    public void onTextSend(String msg) {
                        sendComment(targetId, msg, 0, 0);
                    }
                });
                inputDialog.show();
            }
        });
    }

    /**
     * Runs the cancel request on the io scheduler and delivers the result on the main thread. The
     * list item was already updated by the caller, and nothing here changes it when the server
     * refuses.
     */
    private void unpraiseComment(int comment) {
        ContentRepository.fetchCancelPraiseComment(comment)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseRespBean>() {
                    @Override
                    public void onNext(@NotNull BaseRespBean baseRespBean) {
                        if (baseRespBean.getCode() != 200) {
                            // A failed cancel shows the message field; a failed praise shows the
                            // error-message field instead.
                            toastMessage(baseRespBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(@NotNull Disposable d) {
                    }
                });
    }

    /**
     * Counterpart of unpraiseComment; it subscribes without choosing schedulers.
     */
    private void praiseComment(int comment) {
        ContentRepository.praiseComment(comment)
                .subscribe(new Observer<BaseRespBean>() {
                    @Override
                    public void onNext(@NotNull BaseRespBean baseRespBean) {
                        if (baseRespBean.getCode() != 200) {
                            toastMessage(baseRespBean.getErrorMsg());
                        }
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(@NotNull Disposable d) {
                    }
                });
    }

    /**
     * Builds the adapter over comments, so it must run after comments is assigned. It is called
     * once, from whichever load path ran.
     */
    private void setupAdapter() {
        adapter = new CommentAdapter(comments);
        adapter.setDisplayMode(mode);
        adapter.setReplyListener(new CommentAdapter.CommentReplyListener() {
            @Override
            public void onReply(View view, CommentInfo commentInfo, int position) {
                // Replies are offered only outside modes 1 and 2, which is where sendComment posts
                // through the endpoints that take a commentId and a userId.
                if (mode != 1 && mode != 2) {
                    // The hint is a decoded prefix followed by the nickname of the comment being
                    // answered.
                    String hint = StringDecoder.decode("") + commentInfo.nickname;
                    InputDialog inputDialog = new InputDialog(AllCommentActivity.this, R.style.UikitAlertDialogStyle_FromBottom, hint);
                    inputDialog.setOnTextSendListener(new InputDialog.OnTextSendListener() {
                        @Override
                        public void dismiss() {

                        }

                        @Override
                        public void onTextSend(String msg) {
                            // Passes the row position and the author's uid as the reply target.
                            sendComment(targetId, msg, position, commentInfo.uid);
                        }
                    });
                    inputDialog.show();
                }
            }
        });
        // Inflates the empty layout against the RecyclerView, so an empty list shows that layout
        // instead of a blank area.
        adapter.setEmptyView(R.layout.private_empty_item, commentRecycler);
        commentRecycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (mode != 1 && mode != 2) {
                    // A row tap replies to that comment, using its id and its author's uid.
                    CommentInfo commentInfo = (CommentInfo) adapter.getItem(position);
                    String hint = StringDecoder.decode("") + commentInfo.nickname;
                    InputDialog inputDialog = new InputDialog(AllCommentActivity.this, R.style.UikitAlertDialogStyle_FromBottom, hint);
                    inputDialog.setOnTextSendListener(new InputDialog.OnTextSendListener() {
                        @Override
                        public void dismiss() {

                        }

                        @Override
                        public void onTextSend(String msg) {
                            sendComment(targetId, msg, commentInfo.id, commentInfo.uid);
                        }
                    });
                    inputDialog.show();
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CommentInfo item = (CommentInfo) adapter.getItem(position);
                if (view.getId() == R.id.iv_delete) {
                    // The position is captured now, so that on success deleteComment removes that
                    // row.
                    deleteComment(item.id, position);
                } else if (view.getId() == R.id.iv_follow) {
                    //不允许给自己的评论点赞
                    if (UserSessionManager.getInstance(AllCommentActivity.this).getUserId2().equals("" + item.uid)) {
                        toastMessage(StringDecoder.decode(""));
                        return;
                    }
                    // -1 marks a praise_num that isn't a number; the flag still toggles, but the
                    // count is neither adjusted nor written back.
                    int num = -1;
                    try {
                        num = Integer.parseInt(item.praise_num);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // is_praise 1 means praised and turns into 2; any other value counts as not
                    // praised and becomes 1. The UI is updated before the server answers. Example:
                    // is_praise 1 and praise_num "5" give is_praise 2, praise_num "4" and an
                    // unpraise call.
                    if (item.is_praise == 1) {
                        item.is_praise = 2;
                        if (num != -1)
                            num -= 1;
                        unpraiseComment(item.id);
                    } else {
                        item.is_praise = 1;
                        if (num != -1)
                            num += 1;
                        praiseComment(item.id);
                    }
                    // Negative results are not written. Example: is_praise 1 with praise_num "0"
                    // gives num -1, so "0" stays.
                    if (num >= 0) {
                        item.praise_num = String.valueOf(num);
                    }
                    // Notifies only this row, with a payload, so the adapter can rebind it in
                    // part.
                    AllCommentActivity.this.adapter.notifyItemChanged(position, StringDecoder.decode(""));
                }
            }
        });
    }

    /**
     * Mode 4 fetches the small-video list and every other mode fetches the dynamic list.
     * resultCount and targetId are passed through unchanged.
     */
    private void loadComments(int resultCount) {
        (mode == 4 ?
                ContentRepository.fetchSmallVideoCommentList(resultCount, targetId) : ContentRepository.fetchDynamicCommentList(resultCount, targetId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseNewRespBean<List<CommentInfo>>>() {
                    @Override
                    public void onNext(@NotNull BaseNewRespBean<List<CommentInfo>> listBaseRespBean) {
                        comments = listBaseRespBean.getData();
                        // Each successful fetch builds a new adapter around the returned list.
                        setupAdapter();
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        e.printStackTrace();
                        toastMessage(StringDecoder.decode(""));
                        // A failed load toasts and closes the screen instead of leaving it open
                        // empty.
                        finish();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(@NotNull Disposable d) {
                    }
                });
    }

    /**
     * Subscribes without choosing schedulers. It removes the row only on code 200; other codes
     * show the server message.
     */
    private void deleteComment(int commentId, int position) {
        ContentRepository.fetchDeleteComment(commentId)
                .subscribe(new Observer<BaseRespBean>() {
                    @Override
                    public void onNext(@NotNull BaseRespBean baseRespBean) {

                        if (baseRespBean.getCode() == 200) {
                            toastMessage(StringDecoder.decode(""));
                            adapter.remove(position);
                        } else
                            toastMessage(baseRespBean.getMessage());
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(@NotNull Disposable d) {
                    }
                });
    }

    /**
     * Entry point for callers. The cast to Serializable throws ClassCastException if the list's
     * class isn't serializable. The fade-in here pairs with the fade-out in finish().
     */
    public static void start(Activity activity, int mode, List<CommentInfo> comments, int targetId) {
        Intent intent = new Intent(activity, AllCommentActivity.class);
        intent.putExtra(StringDecoder.decode(""), (Serializable) comments);
        intent.putExtra(StringDecoder.decode(""), mode);
        intent.putExtra(StringDecoder.decode(""), targetId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.private_fade_in, 0);
    }

    /**
     * No presenter is used; this screen calls ContentRepository directly.
     */
    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    private void sendComment(int dynamicId, String msg, int commentId, int userId) {
        //不允许回复自己
        if (UserSessionManager.getInstance(this).getUserId2().equals("" + userId)) {
            toastMessage(StringDecoder.decode(""));
            return;
        }
        // Modes 1 and 2 post with the mode itself and without reply targets; mode 4 and all others
        // pass commentId and userId.
        Observable<BaseNewRespBean> observable;
        if (mode == 1 || mode == 2) {
            observable = ContentRepository.postCommentByType(dynamicId, msg, mode);
        } else if (mode == 4) {
            observable = ContentRepository.postSmallVideoComment(dynamicId, msg, commentId, userId);
        } else {
            observable = ContentRepository.postDynamicComment(dynamicId, msg, commentId, userId);
        }
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseNewRespBean>() {
                    @Override
                    public void onNext(@NotNull BaseNewRespBean baseRespBean) {
                        // The server message is shown on failure; on success a decoded fixed text
                        // is shown. The list is not refreshed either way.
                        if (baseRespBean.getCode() != 200)
                            toastMessage(baseRespBean.getMessage());
                        else
                            toastMessage(StringDecoder.decode(""));

                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(@NotNull Disposable d) {
                    }
                });

    }
}
