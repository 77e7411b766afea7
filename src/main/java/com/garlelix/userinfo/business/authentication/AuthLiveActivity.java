/*
 * Shows a two-step verification screen (base identity and type) with a live-check status, and lets
 * the user submit once both steps are done. Each onStart calls requestData, which chains two
 * requests: the authentication info is fetched first, stored in authenInfo and drawn by
 * showAuthenInfo, then the live info is fetched and drawn by showAuthLiveInfo. Clicks are ignored
 * until that chain has set authenInfo. The commit request runs only when realname status is 1 and
 * join status is positive, and the screen finishes after its success dialog is dismissed.
 */
package com.garlelix.userinfo.business.authentication;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralefen.StringDecoder;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.alrirel.usermanager.model.BaseNewRespBean;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.UserInfoNavigator;
import com.garlelix.userinfo.api.UserInfoApi;
import com.garlelix.userinfo.bean.GetAuthLiveInfoRespBean;
import com.garlelix.userinfo.bean.GetAuthenInfoRespBean;
import com.garlelix.userinfo.business.authentication.preview.AuthenticationFailureDialog;
import com.garlelix.userinfo.business.authentication.preview.AuthenticationSuccessDialog;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;

public class AuthLiveActivity extends YRBaseActivity implements View.OnClickListener{
    private ImageView baseOkIcon;
    private ImageView typeOkIcon;
    private TextView baseAuthenticationText;
    private TextView typeRzText;
    private TextView commitText;
    private RelativeLayout bottomLayout;
    private TextView authenTitle;
    private TextView authenContent;
    /**
     * Latest authentication info from loadAuthLiveInfo; it stays null until the first request gets
     * that far, and while null every click is ignored.
     */
    private GetAuthenInfoRespBean authenInfo;
    /**
     * Subscription of the latest request chain, kept so that a new request can cancel one still
     * running.
     */
    private Disposable requestDisposable;

    /**
     * Binds the three clickable rows to this activity and caches the views that showAuthenInfo and
     * showAuthLiveInfo write to. It runs from initEventAndData.
     */
    private void initViews() {
        findViewById(R.id.ll_base_auth).setOnClickListener(this);
        findViewById(R.id.ll_type_rz).setOnClickListener(this);
        findViewById(R.id.tv_commit).setOnClickListener(this);
        baseOkIcon = findViewById(R.id.iv_base_ok);
        typeOkIcon = findViewById(R.id.iv_type_ok);
        baseAuthenticationText = findViewById(R.id.tv_base_authentication);
        typeRzText = findViewById(R.id.tv_type_rz);
        commitText = findViewById(R.id.tv_commit);
        bottomLayout = findViewById(R.id.rl_bottom);
        authenTitle = findViewById(R.id.tv_authen_title);
        authenContent = findViewById(R.id.tv_authen_content);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_auth_live;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        initViews();
    }
    @Override
    public void onClick(View v) {
        // No status has loaded yet, so no click can be judged.
        if (authenInfo == null) {
            return;
        }
        if (R.id.ll_base_auth == v.getId()) {
            // 基础认证
            if (authenInfo.getRealname_status() == 2 || authenInfo.getRealname_status()== 4){
                startActivity(new Intent(AuthLiveActivity.this,BaseSettingIDActivity.class));
               }
        } else if (R.id.ll_type_rz == v.getId()) {
            // 类型认证
            if (authenInfo.getJoin_status() < 0) {
                UserInfoNavigator.openAccountUnRegDetail(mContext);

            }
        } else if (R.id.tv_commit == v.getId()) {
            // 基础认证校验
            if (authenInfo.getRealname_status() == 1 && authenInfo.getJoin_status()>0) {
                UserInfoApi.getAccountSettings()
                        .map(ResponseTransformers.<Void>dataTransformer())
                        .subscribe(new SimpleObserver<Void>(this) {
                            @Override
                            public void handleResult(Void data) {
                                hideLoadingView();

                                // On success the screen closes when the dialog is dismissed, not
                                // when it appears.
                                AuthenticationSuccessDialog dialog = new AuthenticationSuccessDialog(AuthLiveActivity.this.mContext, StringDecoder.decode(""), StringDecoder.decode(""));
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        finish();
                                    }
                                });
                                dialog.show();
                            }

                            @Override
                            public void handleException(Throwable e, String errorCode, String msg) {
                                // On failure the loading view is cleared and no message is shown
                                // from here.
                                hideLoadingView();
                            }
                        });
            }
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Reloading on every onStart refreshes the statuses when the user returns from a screen
        // opened in onClick.
        requestData();
    }

    public void requestData(){
        // Each callback below hides this loading view again.
        showLoadingView();
        loadAuthLiveInfo(new SimpleObserver<GetAuthLiveInfoRespBean>(this) {
            @Override
            public void handleException(Throwable throwable, String errorCode, String msg) {
                hideLoadingView();
                // Messages are toasted here rather than by SimpleObserver, because both toast
                // flags below return false. An empty error code toasts, an error code equal to the
                // decoded constant stays silent, and any other code toasts.
                if (TextUtils.isEmpty(errorCode)) {
                    toastMessage(msg);
                } else if (errorCode.equals(StringDecoder.decode(""))) {
                    return;
                } else {
                    toastMessage(msg);

                }
            }

            @Override
            public void handleResult(GetAuthLiveInfoRespBean data) {
                hideLoadingView();
                showAuthLiveInfo(data);
            }

            @Override
            public boolean isToastBusinessError() {
                return false;
            }

            @Override
            public boolean isToastCommError() {
                return false;
            }
        });
    }

    /**
     * Chains the two requests so that the live info is requested only after the authentication
     * info has arrived and been drawn. A failure in either request reaches
     * resultObserver.handleException.
     */
    private void loadAuthLiveInfo(final SimpleObserver<GetAuthLiveInfoRespBean> resultObserver) {
        // Cancels any chain still running from an earlier onStart, so that two responses can't
        // update the views out of order.
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
        UserInfoApi.getAuthenInfo()
                .map(ResponseTransformers.<GetAuthenInfoRespBean>dataTransformer())
                .flatMap(new Function<GetAuthenInfoRespBean, Observable<BaseNewRespBean<GetAuthLiveInfoRespBean>>>() {
                    @Override
                    public Observable<BaseNewRespBean<GetAuthLiveInfoRespBean>> apply(@NotNull GetAuthenInfoRespBean getAuthenInfoRespBeanVoid) {
                        // Set before the second request starts, so clicks work even if the live
                        // info request later fails.
                        authenInfo=getAuthenInfoRespBeanVoid;
                        showAuthenInfo(getAuthenInfoRespBeanVoid);
                        return UserInfoApi.getAuthLiveInfo();
                    }
                })
                .map(ResponseTransformers.<GetAuthLiveInfoRespBean>dataTransformer())
                .subscribe(resultObserver);
        requestDisposable = (Disposable) resultObserver;
    }
    /**
     * Status 1 hides the bottom layout and fills the title and content. Status 4 only opens a
     * failure dialog. Status 3 and every other value relabel the commit button.
     */
    private void showAuthLiveInfo(GetAuthLiveInfoRespBean getAuthLiveInfoRespBean){
        switch (getAuthLiveInfoRespBean.getGoddess_status()){
            case 1:
                bottomLayout.setVisibility(View.GONE);
                authenTitle.setText(StringDecoder.decode(""));
                authenContent.setText(StringDecoder.decode(""));
                break;
            case 3:
                commitText.setText(StringDecoder.decode(""));
                break;
            case 4:
                AuthenticationFailureDialog authenticationFailureDialog=new AuthenticationFailureDialog(mContext, StringDecoder.decode(""),StringDecoder.decode(""));
                authenticationFailureDialog.show();
                break;
            default:
                commitText.setText(StringDecoder.decode(""));
                break;
        }

    }
    /**
     * Realname status 1 swaps the base text for a check icon, while 3, 4 and other values set the
     * text. A positive join status marks the type row done, and both together restyle the commit
     * button.
     */
    public void showAuthenInfo(GetAuthenInfoRespBean getAuthenInfoRespBeanVoid) {
        switch (getAuthenInfoRespBeanVoid.getRealname_status()) {
            case 1:
                baseOkIcon.setVisibility(View.VISIBLE);
                baseAuthenticationText.setVisibility(View.INVISIBLE);
                break;
            case 3:
                baseAuthenticationText.setText(StringDecoder.decode(""));
                break;
            case 4:
                baseAuthenticationText.setText(StringDecoder.decode(""));
                break;
            default:
                baseAuthenticationText.setText(StringDecoder.decode(""));
                break;
        }
        /**
         * 判断类型认证提交
         */
        if (getAuthenInfoRespBeanVoid.getJoin_status() > 0) {
            typeOkIcon.setVisibility(View.VISIBLE);
            typeRzText.setVisibility(View.INVISIBLE);
        }
        /**
         * 判断基础/类型都认证
         */
        if (getAuthenInfoRespBeanVoid.getRealname_status() == 1 && getAuthenInfoRespBeanVoid.getJoin_status() > 0) {
            commitText.setBackgroundResource(R.drawable.userinfo_authentication_submit_success);
            commitText.setTextColor(Color.parseColor(StringDecoder.decode("")));
        }
    }
    /**
     * No presenter is created; this screen calls UserInfoApi directly.
     */
    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
