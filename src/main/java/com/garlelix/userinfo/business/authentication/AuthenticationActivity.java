/*
 * Loads a numeric status record through UserInfoApi each time the activity starts, keeps it in
 * authenInfo, and renders six status rows plus a bottom area from its codes. Clicks do nothing
 * until that record has arrived. After that, each row opens BaseSettingIDActivity or a
 * UserInfoNavigator route only when its own status code and the goddess status allow it. The
 * submit button calls requestAction only under the same five conditions that restyle it in
 * showAuthenInfo, and the success dialog closes the activity when it is dismissed.
 */
package com.garlelix.userinfo.business.authentication;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.UserInfoNavigator;
import com.garlelix.userinfo.api.UserInfoApi;
import com.garlelix.userinfo.bean.GetAuthenInfoRespBean;
import com.garlelix.userinfo.business.authentication.preview.AuthenticationFailureDialog;
import com.garlelix.userinfo.business.authentication.preview.AuthenticationSuccessDialog;

/**
 * Registers itself as the click listener for every row and for the submit button, so all clicks go
 * through one onClick that dispatches on the view id.
 */
public class AuthenticationActivity extends YRBaseActivity implements View.OnClickListener {

    private ImageView baseOkIcon;
    private TextView baseText;

    /**
     * Each row pairs an icon with a text. showAuthenInfo shows the icon and hides the text when
     * that row counts as done; otherwise it writes the text.
     */
    private TextView coverText;
    private ImageView coverIcon;
    private TextView typeText;
    private ImageView typeOkIcon;
    private ImageView mouthIcon;
    private ImageView talentIcon;
    private ImageView imagesIcon;
    private TextView mouthText;
    private TextView talentText;
    private TextView imagesText;
    private TextView submitButton;
    private RelativeLayout bottomLayout;
    private TextView titleText;
    private TextView contentText;

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is supplied, so requests are made directly through UserInfoApi in this
        // class.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_authentication;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Only binds views here; data is loaded in onStart, which runs after this setup.
        bindViews();
    }

    /**
     * Must run before showAuthenInfo, which dereferences every field assigned here. tv_commit is
     * both given a listener and stored as submitButton.
     */
    private void bindViews() {
        findViewById(R.id.ll_base_auth).setOnClickListener(this);
        findViewById(R.id.ll_talent_rz).setOnClickListener(this);
        findViewById(R.id.ll_cover_rz).setOnClickListener(this);
        findViewById(R.id.ll_mouth_rz).setOnClickListener(this);
        findViewById(R.id.ll_images_rz).setOnClickListener(this);
        findViewById(R.id.ll_type_rz).setOnClickListener(this);
        findViewById(R.id.tv_commit).setOnClickListener(this);
        baseOkIcon = findViewById(R.id.iv_base_ok);
        typeOkIcon = findViewById(R.id.iv_type_ok);
        imagesIcon = findViewById(R.id.iv_images_rz);
        coverIcon = findViewById(R.id.iv_cover_ok);
        talentIcon = findViewById(R.id.iv_talent_rz);
        mouthIcon = findViewById(R.id.iv_mouth_rz);
        baseText = findViewById(R.id.tv_base_authentication);
        typeText = findViewById(R.id.tv_type_rz);
        coverText = findViewById(R.id.tv_cover);
        imagesText = findViewById(R.id.tv_images_rz);
        talentText = findViewById(R.id.tv_talent_rz);
        mouthText = findViewById(R.id.tv_mouth_rz);
        submitButton = findViewById(R.id.tv_commit);
        bottomLayout = findViewById(R.id.rl_bottom);
        titleText = findViewById(R.id.tv_authen_title);
        contentText = findViewById(R.id.tv_authen_content);
    }

    @Override
    public void onClick(View v) {
        // the status has not been loaded yet
        if (authenInfo == null) {
            return;
        }
        // The ids are compared in an if chain, so an id matching no branch is ignored.
        int i = v.getId();
        if (R.id.ll_base_auth == i) {
            // Only realname status 2 or 4 opens the settings screen. Status 1, which
            // showAuthenInfo marks as done, does nothing on click.
            if (authenInfo.getRealname_status() == 2 || authenInfo.getRealname_status() == 4) {
                Intent intent = new Intent(this, BaseSettingIDActivity.class);
                startActivity(intent);
            }
        } else if (R.id.ll_talent_rz == i) {
            // Goddess status 1 allows video status -1, 0 or 2, while status 2 allows only -1 or 2.
            // For example, goddess 2 with video 0 does nothing, and any other goddess status does
            // nothing.
            if (authenInfo.getGoddess_status() == 1) {
                if (authenInfo.getGoddess_auth_video_status() == -1 || authenInfo.getGoddess_auth_video_status() == 0 || authenInfo.getGoddess_auth_video_status() == 2) {
                    UserInfoNavigator.openRouteByValue(mContext, authenInfo.getGoddess_auth_video_remark());
                }
            } else if (authenInfo.getGoddess_status() == 2) {
                if (authenInfo.getGoddess_auth_video_status() == -1 || authenInfo.getGoddess_auth_video_status() == 2) {
                    UserInfoNavigator.openRouteByValue(mContext, authenInfo.getGoddess_auth_video_remark());
                }
            }
        } else if (R.id.ll_cover_rz == i) {
            // Under goddess status 1, call image status 1, the value drawn as done, can still be
            // reopened. Under status 2 only -1 or 2 can. The argument 1 here contrasts with 2 in
            // the mouth row.
            if (authenInfo.getGoddess_status() == 1) {
                if (authenInfo.getCall_image_status() == 1 || authenInfo.getCall_image_status() == -1 || authenInfo.getCall_image_status() == 2) {
                    UserInfoNavigator.openYoungPeoplePassword(mContext, 1, authenInfo.getCall_image_remark());
                }
            } else if (authenInfo.getGoddess_status() == 2) {
                if (authenInfo.getCall_image_status() == -1 || authenInfo.getCall_image_status() == 2) {
                    UserInfoNavigator.openYoungPeoplePassword(mContext, 1, authenInfo.getCall_image_remark());
                }
            }
        } else if (R.id.ll_mouth_rz == i) {
            // Unlike the other goddess-gated rows, this one also accepts goddess status 4 in the
            // stricter branch.
            int goddessStatus = authenInfo.getGoddess_status();
            if (goddessStatus == 1) {
                if (authenInfo.getCall_video_status() == -1 || authenInfo.getCall_video_status() == 1 || authenInfo.getCall_video_status() == 2) {
                    UserInfoNavigator.openYoungPeoplePassword(mContext, 2, authenInfo.getCall_video_remark());
                }
            } else if (goddessStatus == 2 || goddessStatus == 4) {
                if (authenInfo.getCall_video_status() == -1 || authenInfo.getCall_video_status() == 2) {
                    UserInfoNavigator.openYoungPeoplePassword(mContext, 2, authenInfo.getCall_video_remark());
                }
            }
        } else if (R.id.ll_images_rz == i) {
            if (authenInfo.getGoddess_status() == 1) {
                // Under goddess status 1, image status 0, which showAuthenInfo draws as done,
                // still opens the route. Under status 2 only -1 or 2 do.
                if (authenInfo.getGoddess_auth_image_status() == 0 || authenInfo.getGoddess_auth_image_status() == -1 || authenInfo.getGoddess_auth_image_status() == 2) {
                    UserInfoNavigator.openAuthLive(mContext, authenInfo.getGoddess_auth_image_remark());
                }
            } else if (authenInfo.getGoddess_status() == 2) {
                if (authenInfo.getGoddess_auth_image_status() == -1 || authenInfo.getGoddess_auth_image_status() == 2) {
                    UserInfoNavigator.openAuthLive(mContext, authenInfo.getGoddess_auth_image_remark());
                }
            }
        } else if (R.id.ll_type_rz == i) {
            // Only a negative join status opens the route. Zero does nothing, and a positive value
            // is drawn with the tick in showAuthenInfo.
            if (authenInfo.getJoin_status() < 0) {
                UserInfoNavigator.openAccountUnRegDetail(mContext);
            }
        } else if (R.id.tv_commit == i) {
            // This condition must stay identical to the one that restyles the button near the end
            // of showAuthenInfo. Otherwise the button could look ready while clicks do nothing.
            // For example, join status 0 fails it.
            if (authenInfo.getRealname_status() == 1 && authenInfo.getCall_image_status() == 1 && authenInfo.getGoddess_auth_video_status() == 0 && authenInfo.getGoddess_auth_image_status() == 0 && authenInfo.getJoin_status() > 0) {
                UserInfoApi.requestAction().map(ResponseTransformers.dataTransformer())
                        .subscribe(new SimpleObserver<Void>(this) {
                            @Override
                            public void handleException(Throwable throwable, String logId, String message) {
                                // The server message is shown as a toast, and the activity stays
                                // open so the user can retry.
                                hideLoadingView();
                                toastMessage(message);
                            }

                            @Override
                            public void handleResult(Void t) {
                                hideLoadingView();
                                AuthenticationSuccessDialog authenticationSuccessDialog =
                                        new AuthenticationSuccessDialog(mContext, StringDecoder.decode(""), StringDecoder.decode(""));
                                // Dismissing the success dialog, by any means, finishes this
                                // activity.
                                authenticationSuccessDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        finish();
                                    }
                                });
                                authenticationSuccessDialog.show();

                            }
                        });
            }
        }
    }

    @Override
    protected void onStart() {
        // Reloading on every start refreshes the rows after returning from BaseSettingIDActivity
        // or a navigator route.
        super.onStart();
        requestData();
    }

    /**
     * Shows the loading view, then either hides it on error, leaving authenInfo unchanged (still
     * null on a first failure, so clicks stay ignored), or stores the result before rendering it.
     */
    public void requestData() {
        showLoadingView();
        UserInfoApi.getAuthenInfo().map(ResponseTransformers.dataTransformer()).subscribe(
                new SimpleObserver<GetAuthenInfoRespBean>(this) {
                    @Override
                    public void handleException(Throwable e, String logId, String msg) {
                        hideLoadingView();
                    }

                    @Override
                    public void handleResult(GetAuthenInfoRespBean respBean) {
                        hideLoadingView();
                        authenInfo = respBean;
                        showAuthenInfo(respBean);
                    }
                });
    }

    /**
     * Null until the first successful response, and replaced on each later one. onClick reads it
     * to decide what each click may open.
     */
    private GetAuthenInfoRespBean authenInfo;

    /**
     * Each case sets only the views it names, so views changed by an earlier call keep their
     * state. For example, after status 1 shows baseOkIcon, a later status 4 only rewrites baseText
     * and leaves the icon visible.
     */
    public void showAuthenInfo(GetAuthenInfoRespBean respBean) {
        //==========================================基础认证
        switch (respBean.getRealname_status()) {
            case 1:
                baseOkIcon.setVisibility(View.VISIBLE);
                baseText.setVisibility(View.INVISIBLE);
                break;
            case 4:
                baseText.setText(StringDecoder.decode(""));
                break;
            case 3:
                baseText.setText(StringDecoder.decode(""));
                break;
            default:
                baseText.setText(StringDecoder.decode(""));
                break;
        }

        // A join status of zero or less leaves the row as the layout defines it.
        if (respBean.getJoin_status() > 0) {
            typeOkIcon.setVisibility(View.VISIBLE);
            typeText.setVisibility(View.INVISIBLE);
        }

        // 0 hides the icon and shows the text, 1 shows the tick, and 2 or any other code only
        // rewrites the text.
        switch (respBean.getCall_image_status()) {
            case 0:
                coverText.setText(StringDecoder.decode(""));
                coverIcon.setVisibility(View.GONE);
                coverText.setVisibility(View.VISIBLE);
                break;
            case 1:
                coverIcon.setVisibility(View.VISIBLE);
                coverText.setVisibility(View.INVISIBLE);
                break;
            case 2:
                coverText.setText(StringDecoder.decode(""));
                break;
            default:
                coverText.setText(StringDecoder.decode(""));
                break;
        }


        //==========================================认证形象
        switch (respBean.getGoddess_auth_image_status()) {
            // Here 0 means done, whereas for the cover and mouth rows 1 does. Code 1 hides the
            // tick and shows text instead.
            case 0:
                imagesIcon.setVisibility(View.VISIBLE);
                imagesText.setVisibility(View.INVISIBLE);
                break;
            case 1:
                imagesIcon.setVisibility(View.GONE);
                imagesText.setVisibility(View.VISIBLE);
                imagesText.setText(StringDecoder.decode(""));
                break;
            case 2:
                imagesText.setText(StringDecoder.decode(""));
                break;
            default:
                imagesText.setText(StringDecoder.decode(""));
                break;
        }

        //==========================================才艺认证
        switch (respBean.getGoddess_auth_video_status()) {
            // Follows the same coding as the image row: 0 shows the tick, and 1 swaps to visible
            // text.
            case 0:
                talentIcon.setVisibility(View.VISIBLE);
                talentText.setVisibility(View.INVISIBLE);
                break;
            case 1:
                talentIcon.setVisibility(View.GONE);
                talentText.setVisibility(View.VISIBLE);
                talentText.setText(StringDecoder.decode(""));
                break;
            case 2:
                talentText.setText(StringDecoder.decode(""));
                break;
            default:
                talentText.setText(StringDecoder.decode(""));
                break;
        }

        //==========================================语音认证
        switch (respBean.getCall_video_status()) {
            // Follows the cover row's coding: 1 shows the tick, and 0 hides the icon and shows
            // text.
            case 0:
                mouthIcon.setVisibility(View.GONE);
                mouthText.setVisibility(View.VISIBLE);
                mouthText.setText(StringDecoder.decode(""));
                break;
            case 1:
                mouthIcon.setVisibility(View.VISIBLE);
                mouthText.setVisibility(View.INVISIBLE);
                break;
            case 2:
                mouthText.setText(StringDecoder.decode(""));
                break;
            default:
                mouthText.setText(StringDecoder.decode(""));
                break;
        }

        // Status 1 hides the whole bottom area and fills the title and content. Status 4 builds a
        // new failure dialog on every load, so it reappears at each onStart. Status 3 and every
        // other code only relabel the submit button.
        switch (respBean.getGoddess_status()) {
            case 1:
                bottomLayout.setVisibility(View.GONE);
                titleText.setText(StringDecoder.decode(""));
                contentText.setText(StringDecoder.decode(""));
                break;
            case 3:
                submitButton.setText(StringDecoder.decode(""));
                break;
            case 4:
                new AuthenticationFailureDialog(mContext, StringDecoder.decode(""), StringDecoder.decode("")).show();
                break;
            default:
                submitButton.setText(StringDecoder.decode(""));
                break;
        }


        // Restyles the button only when every row is done. There is no else branch, so the style
        // stays if a later load no longer meets the condition.
        if (respBean.getRealname_status() == 1 && respBean.getCall_image_status() == 1 && respBean.getGoddess_auth_video_status() == 0 && respBean.getGoddess_auth_image_status() == 0 && respBean.getJoin_status() > 0) {
            submitButton.setBackgroundResource(R.drawable.userinfo_authentication_submit_success);
            submitButton.setTextColor(Color.parseColor(StringDecoder.decode("")));
        }

    }
}
