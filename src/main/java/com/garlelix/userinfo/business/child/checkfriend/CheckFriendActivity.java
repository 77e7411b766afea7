/*
 * Shows a paged list of users whose source depends on an int type from the intent: type 2 loads
 * the following list and type 3 the friend list, and the title is set to match. initEventAndData
 * wires the views and load-more before initData reads the type and loads page 1. loadData builds
 * one SimpleObserver whose result handler branches on page: page 1 replaces the adapter data and
 * toggles the empty tip, and later pages append and then end or complete paging. Load-more raises
 * page before each request.
 */
package com.garlelix.userinfo.business.child.checkfriend;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixbelio.uikit.TopBarView;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.UserInfoNavigator;
import com.garlelix.userinfo.api.UserInfoApi;
import com.garlelix.userinfo.bean.GetUserItemDataResp;
import com.garlelix.userinfo.bean.UserItemData;

import java.util.ArrayList;
import java.util.List;

public class CheckFriendActivity extends YRBaseActivity {
    /**
     * Read from the intent with default 1; only 2 and 3 send a request or set a title.
     */
    private int listType;

    private RecyclerView friendRecycler;

    List<UserItemData> userList = new ArrayList<>();
    private TopBarView topBar;
    private RelativeLayout emptyTip;
    private int page = 1;
    private AllFollowAdapter friendAdapter = new AllFollowAdapter();

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_check_friend;
    }

    private void loadData() {
        SimpleObserver<GetUserItemDataResp> observer =
                new SimpleObserver<GetUserItemDataResp>(this) {
                    @Override
                    public void handleException(Throwable throwable, String code, String msg) {
                        toastMessage(msg);
                    }

                    @Override
                    public void handleResult(GetUserItemDataResp getUserItemDataResp) {
                        // Page 1 replaces the adapter contents, so a reload from page 1 drops
                        // earlier pages.
                        if (page == 1) {
                            userList.clear();
                            friendAdapter.setNewData(getUserItemDataResp.getUser_lists());
                            // An empty first page hides the list and shows the empty tip instead.
                            if (getUserItemDataResp.getUser_lists().size() == 0) {
                                emptyTip.setVisibility(View.VISIBLE);
                                friendRecycler.setVisibility(View.GONE);
                            } else {
                                emptyTip.setVisibility(View.GONE);
                                friendRecycler.setVisibility(View.VISIBLE);
                                friendRecycler.setAdapter(friendAdapter);
                            }
                        } else {
                            // An empty later page ends paging; a non-empty one marks the current
                            // load complete so the next can start.
                            if (getUserItemDataResp.getUser_lists().size() == 0) {
                                friendAdapter.loadMoreEnd();
                            } else {
                                friendAdapter.loadMoreComplete();
                            }
                            friendAdapter.addData(getUserItemDataResp.getUser_lists());
                            emptyTip.setVisibility(View.GONE);
                            friendRecycler.setAdapter(friendAdapter);
                        }
                    }
                };

        // Any other type sends no request, so the observer never runs and the list stays as it is.
        switch (listType) {
            case 2:
                UserInfoApi.getFollowingList(page)
                        .map(ResponseTransformers.dataTransformer())
                        .subscribe(observer);
                break;
            case 3:
                UserInfoApi.getFriendList(page)
                        .map(ResponseTransformers.dataTransformer())
                        .subscribe(observer);
                break;
        }

    }

    public void initData() {
        listType = getIntent().getIntExtra(StringDecoder.decode(""), 1);
        // Reset to 1 so the result handler takes its first-page branch.
        page = 1;
        loadData();
        switch (listType) {
            case 2:
                topBar.setTitle(StringDecoder.decode(""));
                break;
            case 3:
                topBar.setTitle(StringDecoder.decode(""));
        }

    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        initView();
        // initView must run first so that topBar and the load-more listener exist before initData
        // uses them.
        initData();
    }

    public void initView() {
        topBar = findViewById(R.id.title);
        emptyTip= findViewById(R.id.empty_tip);
        friendRecycler = findViewById(R.id.friend_fans_recycle_list);

        friendAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                loadData();
            }
        }, friendRecycler);

        friendRecycler.setLayoutManager(new LinearLayoutManager(this));

        friendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is read from the adapter, so it matches the row even after further
                // pages are appended.
                UserItemData userItemData = (UserItemData) adapter.getItem(position);

                UserInfoNavigator.openUserPage(mContext,String.valueOf(userItemData.getUser_id()));
            }
        });
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
