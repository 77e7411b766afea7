/*
 * A bottom dialog that lists a live room's banners. newInstance stores the room and user ids in
 * the arguments. initEventAndData reads the ids back, builds the list and asks the presenter to
 * load the banners for the room. The presenter then drives the loading, error and data callbacks
 * of LiveBannerView. Tapping a banner image opens its URL, with both ids appended, in the live
 * room web view and closes the dialog. The ids are also kept in the saved state, so a recreated
 * dialog reloads the same room.
 */
package com.evdedex.agora.dialog.liveuserinfo.banner;

import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdedex.Navigator;
import com.evdedex.agora.R;
import com.wellanix.agora.bean.LiveRoomBannerBean;
import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BaseMvpDialogFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixbelio.uikit.loading.LoadingView;

import java.util.List;

/**
 * 直播间 Banner 列表 展示
 */

public class LiveBannerDialogFragment extends BaseMvpDialogFragment<LiveBannerPresenter> implements LiveBannerView {


    /**
     * Bundle keys for the two ids, used by both the arguments and the saved instance state.
     */
    private static final String ARG_ROOM_ID   = StringDecoder.decode("");
    private static final String ARG_USER_ID   = StringDecoder.decode("");

    private String roomId;
    private String userId;

    private RecyclerView recyclerView;
    private LoadingView loadingView;
    private LiveBannerAdapter adapter;

    public static LiveBannerDialogFragment newInstance(String roomId, String userId){
        Bundle args = new Bundle();
        LiveBannerDialogFragment fragment = new LiveBannerDialogFragment();
        args.putString(ARG_ROOM_ID, roomId);
        args.putString(ARG_USER_ID,userId);
        fragment.setArguments(args);
        fragment.setAnimationStyle(R.style.AnimLeft2Right);
        return fragment;
    }

    private void initView(){

        recyclerView = mRootView.findViewById(R.id.rl_banner_list);
        loadingView = mRootView.findViewById(R.id.loading_init);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new LiveBannerAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Navigation happens only when the host is a FragmentActivity, and otherwise the
                // tap is ignored.
                if (mActivity instanceof FragmentActivity) {
                    // The outer adapter field is named in full because the listener's own adapter
                    // parameter shadows it.
                    LiveRoomBannerBean item = LiveBannerDialogFragment.this.adapter.getItem(position);
                    // The item URL keeps its existing query, and the room id and user id are
                    // appended under decoded keys.
                    Uri.Builder uriBuilder = Uri.parse(item.getUrl()).buildUpon();
                    uriBuilder.appendQueryParameter(StringDecoder.decode(""),roomId);
                    uriBuilder.appendQueryParameter(StringDecoder.decode(""),userId);
                    Uri uri = uriBuilder.build();
                    Navigator.openLiveRoomWebviewWithUrl(mActivity,uri.toString(),item.getScale());
                    closeCurrPage();
                }
            }
        });

    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            roomId = bundle.getString(ARG_ROOM_ID);
            userId = bundle.getString(ARG_USER_ID);
        }
        // When saved state exists it overrides the arguments. It holds the same keys, written from
        // the same fields in onSaveInstanceState.
        if (savedInstanceState != null) {
            roomId = savedInstanceState.getString(ARG_ROOM_ID);
            userId = savedInstanceState.getString(ARG_USER_ID);
        }

        // initView must run before loadBanners, because the presenter's callbacks use adapter and
        // loadingView, which are set there.
        initView();
        mPresenter.loadBanners(roomId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_dialog_liveroom_banner_list;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same keys that initEventAndData reads back after recreation.
        outState.putString(ARG_ROOM_ID, this.roomId);
        outState.putString(ARG_USER_ID, this.userId);
    }

    @Override
    protected float getDimAmount() {
        return 0.5f;//此处如果为0，则是全透明
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected float getLayoutWidth() {
        return 1;
    }

    @Override
    protected LiveBannerPresenter initPresenter() {
        // The presenter gets this dialog as its LiveBannerView, so its callbacks arrive in the
        // methods below.
        return new LiveBannerPresenterImpl(mActivity, this);
    }

    @Override
    public void setBanners(List<LiveRoomBannerBean> banners) {
        // Replaces the whole list. The presenter calls this after a load and again on each rank
        // rotation, passing the same list.
        adapter.setNewData(banners);
    }

    @Override
    public void showInitLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showLoading();
    }

    @Override
    public void showInitFailedView(String message) {
        loadingView.setVisibility(View.VISIBLE);
        // Retry reloads with the stored room id, which runs the whole loading flow again, starting
        // with showInitLoadingView.
        loadingView.showError(message, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.loadBanners(roomId);
            }
        });
    }

    @Override
    public void hideInitLoadingView() {
        loadingView.setVisibility(View.GONE);
    }

}
