/*
 * Shows every comment for one target, taken either from a list passed in the launching intent or
 * from the server, and lets the user post, reply, delete their own comments and toggle praise.
 * initEventAndData reads mode and target id from the intent, then either builds the adapter at
 * once or calls loadComments, whose result also ends in setupAdapter. The mode field is read by
 * every handler: it picks the CommentApi endpoint for loading and sending, and modes 1 and 2 open
 * no reply dialog. Each network call is an RxJava Observable whose observer reacts to the response
 * in onNext.
 */
package com.app.base.business.comment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralefen.StringDecoder;
import com.app.base.CommentApi;
import com.app.base.R;
import com.welletec.base.bean.CommentInfo;
import com.syrevia.privatemodule.dialog.InputDialog;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.model.BaseNewRespBean;
import com.alrirel.usermanager.model.BaseRespBean;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;

/**
 * Each close path goes through the overridden finish, so the fade-out exit animation is used.
 */
public class AllCommentActivity extends YRBaseActivity {

    private RecyclerView recyclerView;
    /**
     * List given to CommentAdapter; it comes from the intent extra or from the loadComments
     * response.
     */
    private List<CommentInfo> comments;
    /**
     * Target id sent with every load and send call; it is 0 when the intent lacks the extra.
     */
    private int targetId;
    private View contentView;
    private CommentAdapter commentAdapter;

    /**
     * 1、2：不允许回复评论
     * 4：使用专题评论接口
     */
    private int mode;
    @Override
    protected int getLayoutId() {
        return R.layout.base_activity_all_comment;
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used; all requests are made directly through CommentApi in this
        // activity.
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

        recyclerView = findViewById(R.id.rcv_comments);
        contentView = findViewById(R.id.ll_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Both extras default to 0, and mode 0 takes the general branches in loadComments and
        // sendComment.
        mode = getIntent().getIntExtra(StringDecoder.decode(""), 0);
        targetId = getIntent().getIntExtra(StringDecoder.decode(""), 0);
        // With the list extra present no request is made and the passed list is shown as it is;
        // the white background is set only on this path and only in mode 1.
        if (getIntent().hasExtra(StringDecoder.decode(""))) {
            if (mode == 1) {
                contentView.setBackgroundResource(R.color.white);
            }
            // The cast is unchecked, so the caller must put a List of CommentInfo in this extra.
            comments = (List<CommentInfo>) getIntent().getSerializableExtra(StringDecoder.decode(""));
            setupAdapter();
        } else {
            // loadComments is called only here, always with offset 0, so only the first page is
            // requested.
            loadComments(0);
        }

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

        // A top-level comment passes 0 as reply id and as target user id.
        findViewById(R.id.rl_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputDialog alertDialog = new InputDialog(AllCommentActivity.this, R.style.UikitAlertDialogStyle_FromBottom);
                alertDialog.setOnTextSendListener(new InputDialog.OnTextSendListener() {
                    @Override
                    public void onTextSend(String msg) {
                        sendComment(targetId, msg, 0, 0);
                    }

                    @Override
                    public void dismiss() {

                    }
                });
                alertDialog.show();
            }
        });
    }

    @Override
    public void finish() {
        // Runs super.finish first, then replaces the exit transition with a fade-out and no enter
        // animation.
        super.finish();
        overridePendingTransition(0, R.anim.base_fade_out);
    }

    /**
     * Builds a new adapter from comments and wires three click routes: sub-comment taps through
     * the custom listener, row taps, and child taps on the delete and praise icons. It is called
     * once, from initEventAndData or from the loadComments response.
     */
    private void setupAdapter() {

        commentAdapter = new CommentAdapter(comments);
        commentAdapter.setMode(mode);
        commentAdapter.setOnCommentChildClickListener(new CommentAdapter.OnCommentChildClickListener() {
            @Override
            public void onCommentClick(View view, final CommentInfo info, final int commentId) {
                // Modes 1 and 2 do not allow replies, so the dialog is never shown.
                if (mode == 1 || mode == 2) {
                    return;
                }
                // The dialog's initial text joins a decoded prefix with the tapped sub-comment
                // author's nickname.
                String content = StringDecoder.decode("") + info.nickname;
                InputDialog alertDialog = new InputDialog(AllCommentActivity.this, R.style.UikitAlertDialogStyle_FromBottom, content);
                alertDialog.setOnTextSendListener(new InputDialog.OnTextSendListener() {
                    @Override
                    public void onTextSend(String msg) {
                        // commentId here is the parent comment's id supplied by the adapter, while
                        // the target user is the sub-comment's author.
                        sendComment(targetId, msg, commentId, info.uid);
                    }

                    @Override
                    public void dismiss() {

                    }
                });
                alertDialog.show();
            }
        });
        commentAdapter.setEmptyView(R.layout.base_empty_item, recyclerView);
        recyclerView.setAdapter(commentAdapter);

        commentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (mode == 1 || mode == 2) {
                    return;
                }
                // A row tap replies to the top-level comment itself, using its own id and author
                // uid.
                final CommentInfo item = (CommentInfo) adapter.getItem(position);
                String content = StringDecoder.decode("") + item.nickname;
                InputDialog alertDialog = new InputDialog(AllCommentActivity.this, R.style.UikitAlertDialogStyle_FromBottom, content);
                alertDialog.setOnTextSendListener(new InputDialog.OnTextSendListener() {
                    @Override
                    public void onTextSend(String msg) {
                        sendComment(targetId, msg, item.id, item.uid);
                    }

                    @Override
                    public void dismiss() {

                    }
                });
                alertDialog.show();
            }
        });
        commentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CommentInfo item = (CommentInfo) adapter.getItem(position);
                // The adapter registers the delete click only on rows written by the current user.
                if (view.getId() == R.id.iv_delete) {
                    deleteComment(item.id, position);
                } else if (view.getId() == R.id.iv_follow) {
                    // Praising one's own comment is refused by comparing the session user id
                    // string with the author uid.
                    if (UserSessionManager.getInstance(AllCommentActivity.this).getUserId2().equals("" + item.uid)) {
                        toastMessage(StringDecoder.decode(""));
                        return;
                    }
                    // -1 marks an unparseable praise_num; is_praise still flips and the request is
                    // still sent, but the shown count is left as it was.
                    int count = -1;
                    try {
                        count = Integer.parseInt(item.praise_num);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // State changes locally before the request returns and is not rolled back on
                    // failure. Example: praise_num "12" with is_praise 1 becomes is_praise 2 and
                    // "11", and cancelPraise is called.
                    if (item.is_praise == 1) {
                        item.is_praise = 2;
                        count = count == -1 ? -1 : count - 1;
                        cancelPraise(item.id);
                    } else {
                        item.is_praise = 1;
                        count = count == -1 ? -1 : count + 1;
                        praise(item.id);
                    }
                    // A result below zero is not written: "0" with is_praise 1 gives -1, so
                    // praise_num stays "0".
                    if (count >= 0) {
                        item.praise_num = String.valueOf(count);
                    }
                    // Rebinds only this row so the icon state and count are drawn again.
                    commentAdapter.notifyItemChanged(position, StringDecoder.decode(""));
                }
            }
        });
    }

    /**
     * Mode 4 loads from the subject endpoint and every other mode from the general one; the
     * request runs on the io scheduler and the result arrives on the main thread.
     */
    private void loadComments(int offset) {
        Observable<BaseNewRespBean<List<CommentInfo>>> observable;
        if (mode == 4) {
            observable = CommentApi.getSubjectComments(offset, targetId);
        } else {
            observable = CommentApi.getComments(offset, targetId);
        }
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseNewRespBean<List<CommentInfo>>>() {
            @Override
            public void onNext(@NotNull BaseNewRespBean<List<CommentInfo>> baseResponse) {
                // The response list replaces comments and a fresh adapter is attached.
                comments = baseResponse.getData();
                setupAdapter();
            }

            @Override
            public void onError(@NotNull Throwable e) {
                e.printStackTrace();
                // On a failed load the user sees a message and the activity closes.
                toastMessage(StringDecoder.decode(""));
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
     * Refuses to send when the target user id equals the current user's id; a top-level comment
     * passes 0, so the check compares the session id with "0".
     */
    private void sendComment(int targetId, final String comment, int replyId, int toUserId) {
        if (UserSessionManager.getInstance(this).getUserId2().equals("" + toUserId)) {
            toastMessage(StringDecoder.decode(""));
            return;
        }
        Observable<BaseNewRespBean> sendCommon;
        // Modes 1 and 2 send only target id, text and mode; reply id and target user are not
        // passed.
        if (mode == 1 || mode == 2) {
            sendCommon = CommentApi.sendReplyComment(targetId, comment, mode);
        } else if (mode == 4) {
            sendCommon = CommentApi.sendSubjectComment(targetId, comment, replyId, toUserId);
        } else {
            sendCommon = CommentApi.sendComment(targetId, comment, replyId, toUserId);
        }

        sendCommon.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseNewRespBean>() {


            @Override
            public void onNext(@NotNull BaseNewRespBean baseResponse) {

                // Any code other than 200 shows the server's message; 200 shows a fixed
                // confirmation.
                if (baseResponse.getCode() != 200) {
                    toastMessage(baseResponse.getMessage());
                } else {
                    toastMessage(StringDecoder.decode(""));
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
     * On code 200 the row at the position captured at click time is removed from the adapter.
     */
    private void deleteComment(int commentId, final int position) {
        Observable<BaseRespBean> delete = CommentApi.deleteComment(commentId);
        delete.subscribe(new Observer<BaseRespBean>() {


            @Override
            public void onNext(@NotNull BaseRespBean baseResponse) {

                if (baseResponse.getCode() == 200) {
                    toastMessage(StringDecoder.decode(""));
                    commentAdapter.remove(position);
                } else {
                    toastMessage(baseResponse.getMessage());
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
     * Only a non-200 code gives feedback, using getErrorMsg; the local praise state was already
     * changed by the caller.
     */
    private void praise(int commentId) {
        Observable<BaseRespBean> directComment = CommentApi.praise(commentId);
        directComment.subscribe(new Observer<BaseRespBean>() {



            @Override
            public void onNext(@NotNull BaseRespBean baseResponse) {
                if (baseResponse.getCode() != 200) {
                    toastMessage(baseResponse.getErrorMsg());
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
     * Same as praise but for cancelling, and failures show getMessage instead of getErrorMsg.
     */
    private void cancelPraise(int commentId) {
        Observable<BaseRespBean> directComment = CommentApi.cancelPraise(commentId);
        directComment.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseRespBean>() {


            @Override
            public void onNext(@NotNull BaseRespBean baseResponse) {
                if (baseResponse.getCode() != 200) {
                    toastMessage(baseResponse.getMessage());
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


}
