/*
 * Shows a three-column grid of numbers loaded from UserInfoApi.getGoodMobile, with a search box
 * that reloads the list for the trimmed query. Tapping a number's text sends its id and fid to
 * UserInfoApi.saveUserInfo, writes the fid into numberShow and highlights that cell in the
 * adapter. The reply goes to ResultCallback, whose success dialog can call back into submitAction
 * through RetryListener, while its error dialog opens the VIP page through OpenUserInfoListener.
 * initEventAndData must call initView first, because the click listeners and the first load use
 * the views and adapter that initView binds.
 */
package com.garlelix.userinfo.business.goodmobile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alrirel.usermanager.model.BaseNewRespBean;
import com.ixbelio.uikit.dialog.CommonDialog;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.UserInfoNavigator;
import com.garlelix.userinfo.api.UserInfoApi;
import com.garlelix.userinfo.bean.GoodMobileRespBean;

public class GoodMobileActivity extends YRBaseActivity implements View.OnClickListener {

    private RecyclerView mobileList;

    private EditText searchEdit;

    private ImageView searchButton,backButton;

    private GoodMobileAdapter adapter;

    private LinearLayout loadingLayout;
    TextView chatService,searchChange,numberShow;

    /**
     * Returns no presenter; this activity makes its network calls itself through UserInfoApi.
     */
    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_good_mobile;
    }


    private void initView(){
        mobileList = findViewById(R.id.rl_mobile_list);
        searchEdit = findViewById(R.id.et_search_content);

        searchButton = findViewById(R.id.iv_search);
        searchChange = findViewById(R.id.tv_search_change);
        backButton = findViewById(R.id.iv_back);
        numberShow = findViewById(R.id.tv_number_show);
        chatService = findViewById(R.id.tv_chat_service);
        loadingLayout = findViewById(R.id.ll_loading_init);

        adapter = new GoodMobileAdapter();
        // Three columns, so the items fill rows of three cells.
        mobileList.setLayoutManager(new GridLayoutManager(this,3));
        mobileList.setAdapter(adapter);

        // The adapter registers only tv_mobile_no for child clicks, so only a tap on the number
        // text reaches this listener.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The save request starts before the highlight changes, and the label and
                // highlight update at once whether or not the save later succeeds.
                selectNumber(GoodMobileActivity.this.adapter.getItem(position).getId(),GoodMobileActivity.this.adapter.getItem(position).getFid());
                numberShow.setText(GoodMobileActivity.this.adapter.getItem(position).getFid());
                // setSelectedPosition refreshes the whole list, so the cell that was selected
                // before goes back to the normal background.
                GoodMobileActivity.this.adapter.setSelectedPosition(position);
            }
        });

        chatService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoNavigator.openRouteByValue(mContext, StringDecoder.decode(""));
            }
        });

    }

    /**
     * find is sent as given; the first load passes an empty string. dataTransformer unwraps the
     * response into a GoodMobileRespBean before handleResult sees it.
     */
    private void loadMobileList(String find) {
        UserInfoApi.getGoodMobile(find)
                .map(ResponseTransformers.<GoodMobileRespBean>dataTransformer())
                .subscribe(new SimpleObserver<GoodMobileRespBean>(this) {
                    @Override
                    public void handleResult(GoodMobileRespBean resultBean) {
                        hideLoadingView();
                        // A null bean or an empty list switches to the empty state. Any other list
                        // replaces all adapter data through setNewData.
                        if (resultBean == null || resultBean.getList().size() < 1) {
                            showDataEmpty();
                            return;
                        }
                        hideInitLoadingView();
                        adapter.setNewData(resultBean.getList());
                    }

                    @Override
                    public void handleException(Throwable e, String code, String message) {
                        // On failure only the loading indicator is hidden, so the grid keeps
                        // whatever it showed before.
                        hideLoadingView();
                    }
                });
    }

    /**
     * Brings the grid back after showDataEmpty has hidden it.
     */
    public void hideInitLoadingView() {
        mobileList.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * loadingLayout doubles as the empty-state view; a later non-empty result reverses this
     * through hideInitLoadingView.
     */
    public void showDataEmpty() {
        mobileList.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        initView();
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        searchChange.setOnClickListener(this);
        loadMobileList("");
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_search) {
            // The search icon ignores a blank query, but tv_search_change below reloads even when
            // the trimmed text is empty and then sends "".
            if (!TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                loadMobileList(searchEdit.getText().toString().trim());
            }
        } else if (i == R.id.tv_search_change) {
            loadMobileList(searchEdit.getText().toString().trim());
        } else if (i == R.id.iv_back) {
            closeCurrPage();

        }
    }

    /**
     * Package-visible and final so that RetryListener can call it. On success the server message
     * is shown as a toast. Both toast flags return false, so errors show only in the dialog built
     * in handleException.
     */
    final void submitAction(String isSuperScript, String mobileIcon) {
        UserInfoApi.updateValues(isSuperScript,mobileIcon)
            .map(ResponseTransformers.<BaseNewRespBean>newRespTransformer())
            .subscribe(new SimpleObserver<BaseNewRespBean>(this) {
                @Override
                public void handleResult(BaseNewRespBean respBean) {
                    toastMessage(respBean.getMessage());
                }

                @Override
                public boolean isToastCommError() {
                    return false;
                }

                @Override
                public boolean isToastBusinessError() {
                    return false;
                }

                /**
                 * 自行处理错误信息
                 */
                @Override
                public void handleException(Throwable e, String code, String message) {
                    CommonDialog.MessageDialog messageDialog = new CommonDialog.MessageDialog(mContext);
                    messageDialog.setTitle(StringDecoder.decode(""));
                    messageDialog.setSingleButton(true);
                    messageDialog.setMessage(message);
                    messageDialog.setRightText(StringDecoder.decode(""));
                    // Both click handlers are empty; the dialog has no follow-up action.
                    messageDialog.setDialogClickListener(new CommonDialog.DialogClickListener() {
                        @Override
                        public void OnRightClickListener() {

                        }

                        @Override
                        public void OnLeftClickListener() {

                        }
                    });
                    messageDialog.create().show();
                }
            });
    }
    /**
     * ResultCallback gets this activity twice, as its owner and as the BaseView for the observer.
     * It keeps userId and userName so that RetryListener can pass them to submitAction later.
     */
    private void selectNumber(String userId,String userName) {
      UserInfoApi.saveUserInfo(userId,userName)
               .map(ResponseTransformers.<BaseNewRespBean>newRespTransformer())
               .subscribe(new ResultCallback(this, this, userId, userName));
    }
}
