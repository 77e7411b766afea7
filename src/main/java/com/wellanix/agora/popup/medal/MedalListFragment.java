/*
 * Shows a bottom-anchored, full-width dialog holding a three-column grid of a user's medals. It
 * loads them through a MedalPresenter, which reports back through the MedalListView callbacks. The
 * target id comes from the arguments built by getInstance and, after recreation, from saved state.
 * initEventAndData restores the id, builds the views and then asks the presenter to load. Tapping
 * a medal opens MedalDetailDialog for that id and that medal's sub type. When the target is the
 * signed-in user, an extra entry closes this dialog and opens the achievement medal list.
 */
package com.wellanix.agora.popup.medal;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdedex.agora.R;
import com.wellanix.agora.dialog.medal.achievement.AchievementMedalListActivity;
import com.wellanix.agora.popup.medal.adapter.MedalListAdapter;
import com.wellanix.agora.popup.medal.dialog.MedalDetailDialog;
import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BaseDialogFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.model.MedalBean;
import com.ixbelio.uikit.loading.LoadingView;

import java.util.List;

public class MedalListFragment extends BaseDialogFragment<MedalPresenter> implements MedalListView {
    /**
     * Bundle key shared by getInstance, initEventAndData and onSaveInstanceState. All three must
     * use it so the id survives recreation.
     */
    private static final String ARG_TYPE = StringDecoder.decode("");

    private RecyclerView medalList;
    private LoadingView loadingView;
    private MedalListAdapter adapter;

    private TextView achievementView;

    /**
     * The id whose medals are shown. It is compared with the signed-in user's id and passed to
     * both the load call and the detail dialog.
     */
    private String type; //user_id
    /**
     * Set only by showMedals. Item clicks index into it, so it must match the adapter's data.
     */
    private List<MedalBean> medals;

    /**
     * The target is stored in the arguments so that the fragment manager can rebuild the fragment
     * with it.
     */
    public static MedalListFragment getInstance(String target){
        Bundle bundle = new Bundle();
        MedalListFragment medalListFragment = new MedalListFragment();
        bundle.putString(ARG_TYPE, target);
        medalListFragment.setArguments(bundle);
        return medalListFragment;
    }

    private void initView() {
        medalList = mRootView.findViewById(R.id.rl_medal_list);
        loadingView = mRootView.findViewById(R.id.loading_init);
        achievementView = mRootView.findViewById(R.id.tv_my_achievement);
        // The achievement entry is offered only for one's own medals. For example, target "42"
        // with signed-in id "42" shows it, and any other target hides it.
        if (UserSessionManager.getInstance(mActivity).getUserId2().equals(type)) {
            achievementView.setVisibility(View.VISIBLE);
        } else {
            achievementView.setVisibility(View.GONE);
        }


        mRootView.findViewById(R.id.iv_medal_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                closeCurrPage();
            }
        });
        mRootView.findViewById(R.id.tv_my_achievement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closes this dialog first, then starts the achievement activity from the host
                // activity.
                closeCurrPage();
                Intent intent = new Intent(mActivity, AchievementMedalListActivity.class);
                mActivity.startActivity(intent);
            }
        });

        // Three medals per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        medalList.setLayoutManager(layoutManager);
        adapter = new MedalListAdapter();
        medalList.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // position indexes the list stored by showMedals, which is the same list handed to
                // the adapter.
                MedalDetailDialog.newInstance(type, String.valueOf(medals.get(position).getSub_type()))
                        .show(((FragmentActivity) mActivity).getSupportFragmentManager(), MedalDetailDialog.class.getSimpleName());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_dialog_liveroom_medal;
    }
    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Arguments are read first and saved state second, so when both exist the saved value
        // wins.
        Bundle bundle = getArguments();
        if(null != bundle){
            type = bundle.getString(ARG_TYPE);
        }

        if(null != savedInstanceState){
            type = savedInstanceState.getString(ARG_TYPE);
        }


        initView();
        // Loading starts after initView so that the presenter's callbacks find loadingView and
        // adapter already in place.
        mPresenter.loadMedals(type);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps type across recreation. initEventAndData reads it back with the same key.
        outState.putString(ARG_TYPE, type);
    }

    @Override
    public void hideInitLoadingView() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    protected MedalPresenter initPresenter() {
        return new MedalListPresenter(mActivity, this);
    }

    @Override
    protected float getLayoutWidth() {
        return 1.0f;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected float getDimAmount() {
        return 0.5f;
    }

    @Override
    public void showEmptyView() {
        // Sets the empty picture and text on the loading view. Its visibility is left unchanged.
        loadingView.setEmptyView(R.mipmap.agora_medal_popup_empty, StringDecoder.decode(""));
        loadingView.setEmptyTextStyle(Color.parseColor(StringDecoder.decode("")), 12.0f);
    }

    @Override
    public void showInitFailedView(String message) {
        loadingView.setVisibility(View.VISIBLE);
        // Tapping the error view retries with the same type, which goes back through
        // showInitLoadingView.
        loadingView.setErrorView(message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mPresenter.loadMedals(type);
            }
        });
    }

    @Override
    public void showInitLoadingView() {

        loadingView.setVisibility(View.VISIBLE);
        loadingView.showLoading();
    }

    @Override
    public void showMedals(List<MedalBean> medals) {

        // Stored as well as given to the adapter, so that item clicks can look up the tapped
        // medal.
        this.medals = medals;

        adapter.setNewData(medals);
    }
}
