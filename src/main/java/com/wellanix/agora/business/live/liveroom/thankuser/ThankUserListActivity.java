/*
 * Lists the users who donated gifts, taken from a serializable intent extra. From each row the
 * viewer can chat with a user, follow or unfollow them, or open their page. A quick-send button
 * sends the thank-you text whose index and list ThankArticleListActivity stored through AppFlags,
 * and the top bar's text menu opens that list. Follow calls go to AnchorFightingService; on code
 * 200 they flip is_follow in the donateUsers list and refresh the adapter. The adapter is built on
 * that list, so click positions index it directly.
 */
package com.wellanix.agora.business.live.liveroom.thankuser;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdedex.Navigator;
import com.evdedex.R;
import com.wellanix.agora.live.api.AnchorFightingService;
import com.wellanix.agora.bean.UserDonateBean;
import com.evdedex.utils.AppFlags;
import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.model.BaseNewRespBean;
import com.alrirel.usermanager.model.BaseRespBean;
import com.ixbelio.uikit.TopBarView;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;

/**
 * 礼物感谢页面
 */
public class ThankUserListActivity extends YRBaseActivity {


    private RecyclerView userRecyclerView;


    private TextView quickSendButton;

    private ThankUserAdapter userAdapter;

    /**
     * Holds the adapter's data and is also what the click handlers read by position; it is null
     * when the extra is missing.
     */
    private List<UserDonateBean> donateUsers;

    private TopBarView topBar;


    @Override
    protected int getLayoutId() {
        return R.layout.agora_activity_thank_user_list;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        donateUsers = (List<UserDonateBean>) getIntent().getSerializableExtra(StringDecoder.decode(""));
        quickSendButton = findViewById(R.id.tv_quick_send_message);
        topBar = findViewById(R.id.title);
        userRecyclerView = findViewById(R.id.rl_user_list);

        userRecyclerView.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
        userAdapter = new ThankUserAdapter(donateUsers);
        userRecyclerView.setAdapter(userAdapter);
        userAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if(view.getId() == R.id.tv_chat_message) {
                    // A row belonging to the signed-in user, matched by comparing user IDs, only
                    // shows a toast.
                    if(UserSessionManager.getInstance(mContext).getUserId2().equals(donateUsers.get(position).getUid())) {
                        toastMessage(StringDecoder.decode(""));
                        return;
                    }
                    // Chat opens only when is_user equals 1, routing with the row's accid; any
                    // other value shows a toast instead.
                    if(donateUsers.get(position).getIs_user() == 1) {
                        Navigator.openRouteWithExtra(mContext,donateUsers.get(position).getYunxin_accid());
                    } else {
                        toastMessage(StringDecoder.decode(""));
                    }
                } else if(view.getId() == R.id.tv_follow) {
                    if(UserSessionManager.getInstance(mContext).getUserId2().equals(donateUsers.get(position).getUid())) {
                        toastMessage(StringDecoder.decode(""));
                        return;
                    }
                    // Follow is blocked for the user's own row by the check above; otherwise it
                    // toggles based on the row's current is_follow.
                    toggleFollow(position);
                } else if(view.getId() == R.id.user_avatar) {
                    // The avatar opens the row's page by uid, with no own-row check.
                    Navigator.openRouteWithData(mContext,donateUsers.get(position).getUid());
                }
            }


        });
        quickSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sends the article currently selected in the article list
                int count = AppFlags.getCount(mContext);
                List<String> list = AppFlags.getFilterList(mContext);
                // -1 means no text is selected, and a missing list or an index past its end also
                // counts as nothing to send. Example: a saved index of 3 with three texts shows a
                // toast, while index 2 sends the third text.
                if(count == -1 || list == null || list.size() <= count) {
                    toastMessage(StringDecoder.decode(""));
                } else {
                    sendThankMessage(list.get(count));
                }
            }
        });
        topBar.setOnMenuClickListener(new TopBarView.MenuClickListener() {
            @Override
            public void onClickTextMenu() {
                Intent intent = new Intent(mContext,ThankArticleListActivity.class);
                mContext.startActivity(intent);
            }

            @Override
            public void onClickImageMenu() {

            }
        });
    }




    public void toggleFollow(int position) {
        // is_follow equal to 1 means the user is already followed, so it unfollows; any other
        // value follows.
        if(donateUsers.get(position).getIs_follow() == 1) {
            unfollowUser(position);
        } else {
            followUser(position);
        }
    }

    public void followUser(int position) {
        // The uid is parsed as an int before the request, so a non-numeric uid throws
        // NumberFormatException here. onError is empty, so a failed request leaves the row
        // unchanged and shows nothing.
        AnchorFightingService.follow(Integer.parseInt(donateUsers.get(position).getUid())).subscribe(new Observer<BaseRespBean>() {

            @Override
            public void onSubscribe(@NotNull Disposable disposable) {

            }

            @Override
            public void onNext(@NotNull BaseRespBean result) {
                // The server message is shown whatever the code; only code 200 updates the local
                // flag and redraws.
                toastMessage(result.getMessage());
                if(result.getCode() == 200) {
                    donateUsers.get(position).setIs_follow(1);
                    userAdapter.setNewData(donateUsers);
                }
            }

            @Override
            public void onError(@NotNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void unfollowUser(int position) {
        // Mirrors followUser, setting is_follow to 0 on success and likewise ignoring errors.
        AnchorFightingService.unfollow(Integer.parseInt(donateUsers.get(position).getUid())).subscribe(new Observer<BaseRespBean>() {

            @Override
            public void onSubscribe(@NotNull Disposable disposable) {

            }

            @Override
            public void onNext(@NotNull BaseRespBean result) {
                toastMessage(result.getMessage());
                if(result.getCode() == 200) {
                    donateUsers.get(position).setIs_follow(0);
                    userAdapter.setNewData(donateUsers);
                }
            }


            @Override
            public void onError(@NotNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    private void sendThankMessage(String messageList) {
        // The response passes through newRespTransformer before reaching SimpleObserver. Failures
        // arrive in handleException and successes in handleResult, and each shows its message as a
        // toast.
        AnchorFightingService.sendMessage(messageList)
                .map(ResponseTransformers.newRespTransformer())
                .subscribeWith(new SimpleObserver<BaseNewRespBean>(null) {
                    @Override
                    public void handleException(@NotNull Throwable e, String code, String msg) {
                        toastMessage(msg);
                    }

                    @Override
                    public void handleResult(@NotNull BaseNewRespBean result) {
                        toastMessage(result.getMessage());
                    }
                });
    }
}
