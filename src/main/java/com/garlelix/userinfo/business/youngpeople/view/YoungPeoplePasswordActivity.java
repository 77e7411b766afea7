/*
 * Runs the young-people password screen in one of four modes, read from the intent: 1 and 2 create
 * and confirm a password, 3 and 4 check it. The mode sets the titles and whether the bottom info
 * and update button show. When the code input completes, mode 1 reopens this screen in mode 2 with
 * the typed code attached. Mode 2 compares the new code with that attached code, then submits it
 * and saves. Any other mode fetches the stored password and saves only on a match.
 * saveYoungPassword either sets the user's isyoungsters flag and opens the video list, or clears
 * the flag and routes elsewhere.
 */
package com.garlelix.userinfo.business.youngpeople.view;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralefen.StringDecoder;
import com.app.base.AppInitManager;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;
import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.model.BaseRespBean;
import com.alrirel.usermanager.model.UserInfo;
import com.gartatia.tool.LogUtil;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.UserInfoNavigator;
import com.garlelix.userinfo.api.UserInfoApi;
import com.garlelix.userinfo.bean.GetYoungPasswordRespBean;
import com.garlelix.userinfo.business.youngpeople.VerificationCodeInputView;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class YoungPeoplePasswordActivity extends YRBaseActivity implements View.OnClickListener {

    /**
     * Starts at 1, but initEventAndData replaces it with 0 when the intent lacks EXTRA_TYPE. With
     * 0, no title branch runs, completed input goes to checkPassword, and no save follows even
     * when the code matches.
     */
    private int mode = 1;
    public static final String EXTRA_TYPE = StringDecoder.decode("");
    //1创建  2创建确认
    private VerificationCodeInputView passwordInput;
    private TextView titleText, usernameText, copyButton;
    private TextView chatServicesText;
    private LinearLayout llayoutBottomInfo;
    private TextView passwordTitleText;
    /**
     * The code typed in mode 1, carried into mode 2 through EXTRA_PASSWORD. If it is null,
     * code.equals(null) is false, so mode 2 only shows the mismatch toast.
     */
    private String originalPassword;
    public static final String EXTRA_PASSWORD = StringDecoder.decode("");

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_password_youngpeople;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            // This runs only when an intent exists. Without one, mode stays 1 and originalPassword
            // stays null.
            mode = getIntent().getIntExtra(EXTRA_TYPE, 0);
            originalPassword = getIntent().getStringExtra(EXTRA_PASSWORD);
        }
        llayoutBottomInfo = findViewById(R.id.ll_bottom_info);
        passwordInput = findViewById(R.id.password_input);
        titleText = findViewById(R.id.title_text);
        usernameText = findViewById(R.id.username);
        copyButton = findViewById(R.id.copy_button);
        chatServicesText = findViewById(R.id.tx_chat_services);
        passwordTitleText = findViewById(R.id.password_title);
        // updateButton is declared further down the class. It must be assigned here, before the
        // mode branches below set its visibility.
        updateButton = findViewById(R.id.btn_update_password);
        // getUser() is dereferenced with no null check, so a user must be in the session before
        // this screen opens.
        usernameText.setText(StringDecoder.decode("") + UserSessionManager.getInstance(mContext).getUser().getNickname());

        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.btn_update_password).setOnClickListener(this);
        copyButton.setOnClickListener(this);
        chatServicesText.setOnClickListener(this);

        // Modes 1 and 2 hide the bottom info and the update button. Modes 3 and 4 show them.
        if (mode == 1) {
            titleText.setText(StringDecoder.decode(""));
            passwordTitleText.setText(StringDecoder.decode(""));
            llayoutBottomInfo.setVisibility(View.GONE);
            updateButton.setVisibility(View.GONE);
        } else if (mode == 2) {
            titleText.setText(StringDecoder.decode(""));
            passwordTitleText.setText(StringDecoder.decode(""));
            llayoutBottomInfo.setVisibility(View.GONE);
            updateButton.setVisibility(View.GONE);
        } else if (mode == 3) {
            titleText.setText(StringDecoder.decode(""));
            passwordTitleText.setText(StringDecoder.decode(""));
            llayoutBottomInfo.setVisibility(View.VISIBLE);
            updateButton.setVisibility(View.VISIBLE);
        } else if (mode == 4) {
            titleText.setText(StringDecoder.decode(""));
            passwordTitleText.setText(StringDecoder.decode(""));
            llayoutBottomInfo.setVisibility(View.VISIBLE);
            updateButton.setVisibility(View.VISIBLE);
        }

        passwordInput.setOnInputListener(new VerificationCodeInputView.OnInputListener() {
            @Override
            public void onInputComplete(String code) {
                if (mode == 1) {
                    // The current instance is not finished, so back from the confirm screen
                    // returns to this entry screen.
                    UserInfoNavigator.openYoungPeoplePassword(mContext, 2, code);
                } else if (mode == 2) {
                    // 判断两次密码是否相同
                    if (code.equals(originalPassword))
                        submitVerifyCode(code);
                    else
                        toastMessage(StringDecoder.decode(""));

                } else {
                    // Covers modes 3 and 4, plus any unexpected value such as the default 0.
                    checkPassword(code);
                }
            }

            @Override
            public void onInputCleared() {

            }
        });
    }

    /**
     * Sends the value through updateAlbum and acts only when the response code is 200. Other codes
     * are ignored, and errors are only printed. A value equal to one decoded constant turns the
     * isyoungsters flag on, saves the user and opens YoungPeopleVideoListActivity. Any other value
     * turns the flag off and navigates through the router.
     */
    @SuppressLint("CheckResult")
    public void saveYoungPassword(final String password) {
        UserInfoApi.updateAlbum(password).subscribe(new Observer<BaseRespBean>() {

            @Override
            public void onNext(@org.jetbrains.annotations.NotNull BaseRespBean baseRespBean) {
                if (baseRespBean.getCode() == 200) {
                    if (password.equals(StringDecoder.decode(""))) {
                        final UserInfo userInfo = UserSessionManager.getInstance(mContext).getUser();
                        userInfo.setIsyoungsters(true);
                        UserSessionManager.getInstance(mContext).saveUser(userInfo);
                        startActivity(new Intent(YoungPeoplePasswordActivity.this,YoungPeopleVideoListActivity.class));
                        // Finishing after the start keeps this screen off the back stack behind
                        // the video list.
                        YoungPeoplePasswordActivity.this.finish();
                    } else {
                        // finish() only schedules closing, so the flag update and routing below
                        // still run in this callback.
                        YoungPeoplePasswordActivity.this.finish();
                        final UserInfo userInfo = UserSessionManager.getInstance(mContext).getUser();
                        userInfo.setIsyoungsters(false);
                        UserSessionManager.getInstance(mContext).saveUser(userInfo);
                        RouteBuilder routeBuilder = Router.getInstance().resolve(StringDecoder.decode(""));
                        routeBuilder.withString(StringDecoder.decode(""), StringDecoder.decode(""));
                        routeBuilder.navigate(mContext);
                    }
                }
            }

            @Override
            public void onError(@org.jetbrains.annotations.NotNull Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(@org.jetbrains.annotations.NotNull Disposable d) {

            }
        });

    }

    /**
     * Fetches the stored password on every check and compares it with the typed code by exact
     * string equality. On a match, modes 2 and 3 pass one decoded constant to saveYoungPassword
     * and mode 4 passes another, and that constant decides which way the flag goes. A mismatch
     * only shows a toast. Any other mode saves nothing.
     */
    @SuppressLint("CheckResult")
    public void checkPassword(final String password) {
        UserInfoApi.getYoungPassword()
                .map(ResponseTransformers.dataTransformer())
                .subscribe(new SimpleObserver<GetYoungPasswordRespBean>(this) {

                    @Override
                    public void handleException(Throwable t, String errorCode, String message) {
                        // Failures are only logged here. Any user-facing message is left to
                        // SimpleObserver's defaults, since this observer does not override the
                        // toast flags.
                        LogUtil.logVerbose(t.getMessage());
                    }

                    @Override
                    public void handleResult(GetYoungPasswordRespBean data) {
                        if (password.equals(data.getPassword())) {
                            if (mode == 2 || mode == 3) {
                                saveYoungPassword(StringDecoder.decode(""));
                            } else if (mode == 4) {
                                saveYoungPassword(StringDecoder.decode(""));
                            }
                        } else {
                            toastMessage(StringDecoder.decode(""));
                        }
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void submitVerifyCode(String code) {
        // Chains into saveYoungPassword only when the submit call returns code 200. A different
        // code is ignored silently, and a failure is only printed.
        UserInfoApi.submitFeedback(code).subscribe(new Observer<BaseRespBean>() {

            @Override
            public void onNext(@org.jetbrains.annotations.NotNull BaseRespBean baseRespBean) {
                if (baseRespBean.getCode() == 200) {
                    saveYoungPassword(StringDecoder.decode(""));
                }
            }

            @Override
            public void onError(@org.jetbrains.annotations.NotNull Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(@org.jetbrains.annotations.NotNull Disposable d) {

            }
        });

    }

    /**
     * Assigned in initEventAndData; both the visibility branches and the click handler rely on it.
     */
    private TextView updateButton;

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_update_password) {
            // Opens the update screen without finishing this one, so back returns here.
            startActivity(new Intent(mContext, YoungPeopleUpdatePasswordActivity.class));
        } else if (id == R.id.title_back) {
            finish();
        } else if (id == R.id.copy_button) {
            // The system service name is decoded at runtime, and the result is cast to
            // ClipboardManager without a check.
            ClipboardManager cm = (ClipboardManager) getSystemService(StringDecoder.decode(""));
            // 将文本内容放到系统剪贴板里。
            cm.setPrimaryClip(ClipData.newPlainText(null, UserSessionManager.getInstance(mContext).getUser().getNickname()));
            toastMessage(StringDecoder.decode(""));
        } else if (id == R.id.tx_chat_services) {
            // The URL is built from a decoded prefix, the contact number held in the app init
            // data, and a decoded suffix. It is launched only when isAppInstalled returns true.
            final String url = StringDecoder.decode("") + AppInitManager.getInstance().getAppInitData().getContactInfoQQ() + StringDecoder.decode("");
            if (isAppInstalled(mContext)) {
                startActivity(new Intent(StringDecoder.decode(""), Uri.parse(url)));
            } else {
                toastMessage(StringDecoder.decode(""));
            }
        }
    }

    /**
     * Scans every installed package for one decoded package name and returns true on the first
     * match. A null list or no match returns false.
     */
    public static boolean isAppInstalled(Context context) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packageInfo = pm.getInstalledPackages(0);
        if (packageInfo != null) {
            for (int i = 0; i < packageInfo.size(); i++) {
                String packName = packageInfo.get(i).packageName;
                if (packName.equals(StringDecoder.decode(""))) {
                    return true;
                }
            }
        }
        return false;
    }
}
