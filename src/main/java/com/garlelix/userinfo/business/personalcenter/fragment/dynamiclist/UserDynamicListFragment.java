/*
 * Shows one user's posted dynamic items in a vertical RecyclerView and routes taps on each row's
 * child views to praise toggling, detail screens or a delete confirmation. initEventAndData reads
 * the user id from the fragment arguments, builds the list and adapter, wires the click listener
 * and then asks the presenter for page 1. The presenter answers through the UserDynamicListView
 * methods. Click handlers read rows with adapter.getItem and change them in place before
 * redrawing.
 */
package com.garlelix.userinfo.business.personalcenter.fragment.dynamiclist;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BaseMvpFragment;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.model.GetUserDynamicDataRespBean;
import com.gartatia.tool.DensityUtil;
import com.ixbelio.uikit.dialog.CommonDialog;
import com.ixbelio.uikit.loading.LoadingView;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.UserInfoNavigator;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class UserDynamicListFragment extends BaseMvpFragment<UserDynamicListPresenter>
                implements UserDynamicListView{

    /**
     * This is the backing list given to the adapter at construction, and showDynamicList refills
     * it with each loaded result.
     */
    List<GetUserDynamicDataRespBean.UserDynamicData> dynamicList = new ArrayList<>();
    private RecyclerView recyclerView;

    private LoadingView loadingView;
    private UserDynamicAdapter adapter;

    RoundedCornersTransformation roundedTransform;

    private String userId;

    /**
     * This is the argument key under which the target user id is expected, so it must match the
     * key used when the fragment's arguments are built.
     */
    private static final String userIdArgKey = StringDecoder.decode("");

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_fragment_userimage;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // getArguments() must be non-null here. A missing key yields null, and the self-check in
        // the praise branch then never matches.
        userId = getArguments().getString(userIdArgKey);

        int rounding = DensityUtil.dp2px(getActivity(), 5.0F);
        roundedTransform = new RoundedCornersTransformation(rounding, 0);
        MultiTransformation transformation = new MultiTransformation<>(new CenterCrop(), roundedTransform);

        loadingView = mContentView.findViewById(R.id.loading_init);
        recyclerView = getView().findViewById(R.id.recyclerView);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        adapter = new UserDynamicAdapter(dynamicList, userId);
        recyclerView.setAdapter(adapter);
        // One listener serves every clickable child in a row. The branch is picked by the clicked
        // view's id, and position indexes the adapter's current data.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                if (R.id.follow_bt == id) {
                    // When the profile being viewed is the current user's own, the praise button
                    // only shows a toast and sends no request.
                    if (UserSessionManager.getInstance(getActivity()).getCurrentUserId().equals(userId)){
                        toastMessage(StringDecoder.decode(""));
                    }else {

                        GetUserDynamicDataRespBean.UserDynamicData praiseData = ((GetUserDynamicDataRespBean.UserDynamicData) UserDynamicListFragment.this.adapter.getItem(position));
                        // The value -1 marks a count that could not be parsed. The count is then
                        // left unchanged and not written back, while is_praise still flips. For
                        // example, "12" with is_praise 1 becomes 11 and sends a cancel request,
                        // while "abc" keeps its text.
                        int praiseNum = -1;
                        try {
                            praiseNum = Integer.parseInt(praiseData.getPraise_num());
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        if (praiseData.getIs_praise() == 1) { //有点赞 执行取消点赞请求
                            praiseData.setIs_praise(2);

                            if (praiseNum != -1){
                                praiseNum --;
                            }

                            mPresenter.cancelPraise(praiseData.getDynamic_id(), position);
                        }else {
                            // Any is_praise value other than 1 counts as not yet praised, so it
                            // becomes 1 and a praise request is sent.
                            praiseData.setIs_praise(1);

                            if (praiseNum != -1){
                                praiseNum ++;
                            }
                            mPresenter.praiseDynamic(praiseData.getDynamic_id(), position);
                        }

                        // This guards the write-back: cancelling on "0" would give -1, which is
                        // skipped, so the stored count stays "0".
                        if (praiseNum >= 0){
                            praiseData.setPraise_num(String.valueOf(praiseNum));
                        }

                        // The item changes locally right after the request is issued, without
                        // waiting for the request's result, and every row is redrawn.
                        adapter.notifyDataSetChanged();
                    }

                }else if (R.id.iv_btn_pop == id){
                    // Routing depends on detail_type. Type 1 opens the route with the item itself
                    // and flag 1, type 2 passes the dynamic id with ints 0 and 1, and any other
                    // value uses the two-int route with 3.
                    GetUserDynamicDataRespBean.UserDynamicData temp = (GetUserDynamicDataRespBean.UserDynamicData) UserDynamicListFragment.this.adapter.getItem(position);
                    if (temp.getDetail_type() == 1){
                        UserInfoNavigator.openRouteByDynamicData(getActivity(), (GetUserDynamicDataRespBean.UserDynamicData) UserDynamicListFragment.this.adapter.getItem(position), 1);
                    }else if (temp.getDetail_type() == 2){
                        UserInfoNavigator.openRouteByThreeInts(getActivity(), 0, 1, ((GetUserDynamicDataRespBean.UserDynamicData) UserDynamicListFragment.this.adapter.getItem(position)).getDynamic_id());
                    }else {
                        UserInfoNavigator.openRouteByTwoInts(mActivity, 3, ((GetUserDynamicDataRespBean.UserDynamicData) UserDynamicListFragment.this.adapter.getItem(position)).getDynamic_id());
                    }
                } else if (R.id.tv_delete == id || R.id.iv_delete == id){
                    showDeleteDialog(getActivity(), position, ((GetUserDynamicDataRespBean.UserDynamicData) UserDynamicListFragment.this.adapter.getItem(position)).getDynamic_id());
                } else if (R.id.start == id){
                    UserInfoNavigator.openRouteByDynamicData(getActivity(), (GetUserDynamicDataRespBean.UserDynamicData) UserDynamicListFragment.this.adapter.getItem(position), 0);
                }else if (R.id.one_image == id){
                    if (((GetUserDynamicDataRespBean.UserDynamicData) UserDynamicListFragment.this.adapter.getItem(position)).getDetail_type() == 1){
                        UserInfoNavigator.openRouteByDynamicData(getActivity(), (GetUserDynamicDataRespBean.UserDynamicData) UserDynamicListFragment.this.adapter.getItem(position), 0);
                    }else if (((GetUserDynamicDataRespBean.UserDynamicData) UserDynamicListFragment.this.adapter.getItem(position)).getDetail_type() == 2){
                        UserInfoNavigator.openRouteByThreeInts(getActivity(), 0, 0, ((GetUserDynamicDataRespBean.UserDynamicData) UserDynamicListFragment.this.adapter.getItem(position)).getDynamic_id());
                    }
                }
            }
        });

        // This runs after the adapter and listener are in place, so the first result can be
        // clicked as soon as it is shown; only page 1 is requested here.
        mPresenter.loadDynamicList(1, userId);
    }

    @Override
    public void hideInitLoadingView() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showDataEmpty() {
        // Only the text changes and visibility is left as it was, so after hideInitLoadingView has
        // set GONE the message is not seen.
        loadingView.setEmptyText(StringDecoder.decode(""));
    }

    @Override
    public void showInitLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startLoading();
        loadingView.startAnimation();
    }

    @Override
    protected UserDynamicListPresenter initPresenter() {
        return new UserDynamicListPresenterImpl(mActivity, this);
    }

    public void showDeleteDialog(final Context context, final int position, final int dynamicId){
        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(context);
        builder.setTitle(StringDecoder.decode(""));
        builder.setGravity(Gravity.CENTER);
        builder.setMessage(StringDecoder.decode(""));
        builder.setPositiveText(StringDecoder.decode(""));
        builder.setOnDialogClickListener(new CommonDialog.DialogClickListener() {
            // Deletion is requested only from the positive button; onNegClick is empty, so
            // cancelling leaves the item untouched.
            @Override
            public void onPosClick() {
                mPresenter.deleteDynamic(dynamicId, position);
            }

            @Override
            public void onNegClick() {
            }
        });
        builder.build().show();
    }

    @Override
    public void showDynamicList(List<GetUserDynamicDataRespBean.UserDynamicData> list) {
        // dynamicList is refilled with the same entries, but setNewData is given list itself
        // rather than dynamicList, so afterwards the two are separate list objects holding the
        // same items.
        dynamicList.clear();
        dynamicList.addAll(list);

        adapter.setNewData(list);
    }
}
