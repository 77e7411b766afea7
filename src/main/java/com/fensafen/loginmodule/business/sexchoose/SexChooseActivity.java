/*
 * Lets a newly registering user pick a gender, edit a prefilled nickname and change an avatar,
 * then submits the choice and moves to the main screen. initEventAndData reads the intent extras
 * first, then binds the views and prefills them. Tapping the avatar opens an option picker that
 * launches the picture selector with request code 1; onActivityResult shows the picked image and
 * hands it to the presenter for upload. Tapping submit opens a confirm dialog whose positive
 * button sends the gender and nickname; the presenter's onGenderSelected callback then updates the
 * stored user, navigates and finishes.
 */
package com.fensafen.loginmodule.business.sexchoose;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.dralefen.StringDecoder;
import com.app.base.AppInitManager;
import com.welletec.base.permission.LiveInvitePermission;
import com.fensafen.loginmodule.BaseLoginActivity;
import com.fensafen.loginmodule.LoginNavigator;
import com.fensafen.loginmodule.bean.SelectLoginGenderRespBean;
import com.luck.picture.lib.entity.LocalMedia;
import com.mkbb.bbkm.R;
import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.constant.GenderType;
import com.alrirel.usermanager.status.PerfectInfoStatus;
import com.alrirel.usermanager.model.UserInfo;
import com.gartatia.tool.ImageLoader;
import com.ixbelio.uikit.dialog.CommonDialog;
import com.ixbelio.uikit.dialog.picker.OnOptionSelectedListener;
import com.ixbelio.uikit.dialog.picker.OptionPickerDialog;
import com.ixbelio.uikit.shapeview.YRCircleImageView;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class SexChooseActivity extends BaseLoginActivity<SexChoosePresenter>
        implements SexChooseView, View.OnClickListener, LiveInvitePermission, RadioGroup.OnCheckedChangeListener {

    /**
     * Intent extra keys read in readIntentExtras; whoever starts this activity must put the
     * nickname and avatar path under these same constants.
     */
    public static final String EXTRA_NICKNAME = StringDecoder.decode("");
    public static final String EXTRA_AVATAR_PATH = StringDecoder.decode("");

    private String nickname;
    private String avatarPath;

    private YRCircleImageView avatarView;
    private EditText nicknameEdit;

    // male
    private int selectedGender = 1;

    /**
     * Labels shown in the avatar picker; a picked item triggers an action only if it equals one of
     * the strings compared in onOptionSelected, otherwise nothing happens.
     */
    private String[] pickOptions = new String[]{StringDecoder.decode(""), StringDecoder.decode("")};

    static {
        StringDecoder.decode("");
        StringDecoder.decode("");
    }

    @Override
    protected SexChoosePresenter initPresenter() {
        // The activity is passed both as Context and as the SexChooseView, so presenter callbacks
        // land back on this screen.
        return new SexChoosePresenterImpl(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.loginmodule_activity_sex_choose;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Extras must be read before initView, because initView prefills the avatar and nickname
        // fields from them.
        readIntentExtras();
        initView();

    }

    private void initView() {
        avatarView = (YRCircleImageView) findViewById(R.id.iv_avatar);
        avatarView.setOnClickListener(this);

        nicknameEdit = (EditText) findViewById(R.id.et_nickname);

        findViewById(R.id.submit).setOnClickListener(this);

        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rg_sex);
        radioGroup.setOnCheckedChangeListener(this);

        // A missing or empty extra leaves the layout's default avatar or an empty nickname field.
        if (!TextUtils.isEmpty(avatarPath)) {
            ImageLoader.displayImage(mContext, avatarPath, avatarView);
        }
        if (!TextUtils.isEmpty(nickname)) {
            nicknameEdit.setText(nickname);
        }
    }

    private void showConfirmDialog() {
        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(mContext);
        builder.setMessage(mContext.getString(R.string.login_register_warm));
        // 17 is the value of Gravity.CENTER, so the message is centered.
        builder.setMessageGravity(17);
        builder.setPositiveText(mContext.getString(R.string.login_confirm));
        builder.setNegativeText(mContext.getString(R.string.login_cancel));
        // Submission happens only through the positive button; the negative button just lets the
        // dialog close without sending anything.
        builder.setClickListener(new CommonDialog.DialogClickListener() {
            @Override
            public void onPosClick() {
                submitInfo();
            }

            @Override
            public void onNegClick() {

            }
        });
        CommonDialog dialog = builder.build();
        dialog.show();
    }

    private void uploadAvatar(String avatarPath) {
        // The upload result is reported by the presenter through toasts; nothing is returned to
        // this activity.
        File file = new File(avatarPath);
        mPresenter.uploadAvatar(file);
    }


    private void readIntentExtras() {
        Intent intent = getIntent();

        nickname = intent.getStringExtra(EXTRA_NICKNAME);
        avatarPath = intent.getStringExtra(EXTRA_AVATAR_PATH);
    }

    private void showAvatarPicker() {
        OptionPickerDialog dialog = new OptionPickerDialog(mContext);
        dialog.setItems(Arrays.asList(pickOptions));
        dialog.setOnItemSelectedListener(new OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int position, String item) {
                if (StringDecoder.decode("").equals(item)) {
                    // Camera branch: square 1:1 crop, compression and a single image, returned
                    // under request code 1, which onActivityResult checks.
                    com.luck.picture.lib.PictureSelectionModel selectionModel = com.luck.picture.lib.PictureSelector.create(SexChooseActivity.this)
                            .openCamera(com.luck.picture.lib.config.PictureMimeType.ofImage()).imageEngine(new com.luck.picture.lib.PictureImageEngine());
                    selectionModel.isEnableCrop(true);
                    selectionModel.withAspectRatio(1, 1);
                    selectionModel.isCompress(true);
                    selectionModel.maxSelectNum(1);
                    selectionModel.forResult(1);

                } else if (StringDecoder.decode("").equals(item)) {
                    // Gallery branch uses the same crop and compression settings, plus
                    // selectionMode(1) and a four-column grid, also under request code 1.
                    com.luck.picture.lib.PictureSelectionModel selectionModel = com.luck.picture.lib.PictureSelector.create(SexChooseActivity.this)
                            .openGallery(com.luck.picture.lib.config.PictureMimeType.ofImage()).imageEngine(new com.luck.picture.lib.PictureImageEngine());
                    selectionModel.isEnableCrop(true);
                    selectionModel.withAspectRatio(1, 1);
                    selectionModel.isCompress(true);
                    selectionModel.selectionMode(1);
                    selectionModel.imageSpanCount(4);
                    selectionModel.maxSelectNum(1);
                    selectionModel.forResult(1);
                }
            }
        });
        dialog.build().show();
    }

    @SuppressLint("CheckResult")
    private void submitInfo() {
        // Gender is sent as "1" for male or "2" for female, per onCheckedChanged; the nickname is
        // trimmed and may be empty.
        mPresenter.submitGender(String.valueOf(selectedGender), nicknameEdit.getText().toString().trim());

    }

    @SuppressLint("CheckResult")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for request code 1, the code both picker branches use, are
        // handled; cancelled picks change nothing.
        if (resultCode == RESULT_OK && requestCode == 1) {
            // 图片选择结果回调

            List<LocalMedia> selectList = com.luck.picture.lib.PictureSelector.obtainMultipleResult(data);
            if (selectList != null) {
                String path;
                // Since cropping is enabled, the cropped file is preferred when the selector marks
                // the image as cut; otherwise the original path is used.
                if (selectList.get(0).isCut()) {
                    path = selectList.get(0).getCutPath();
                } else {
                    path = selectList.get(0).getPath();
                }
                // The preview is shown before the upload starts, so the new image stays visible
                // even if the upload fails.
                ImageLoader.displayImage(mContext, path, avatarView);
                uploadAvatar(path);
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other id keeps the previous value; if the user never touches the group, the default
        // 1 is sent.
        if (checkedId == R.id.rb_sex_boy) {
            selectedGender = 1;
        } else if (checkedId == R.id.rb_sex_girl) {
            selectedGender = 2;
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.submit) {
            showConfirmDialog();

        } else if (i == R.id.iv_avatar) {
            showAvatarPicker();
        }
    }

    @Override
    public void onGenderSelected(SelectLoginGenderRespBean respBean) {
        // The gender stored locally comes from the server response, not from selectedGender.
        int loginGender = respBean.getLogin_gender();

        UserInfo info = UserSessionManager.getInstance(mContext).getUser();
        // The status and gender are saved before navigating, so the next screens read a user
        // already marked as having selected a sex.
        info.setPerfectInfoStatus(PerfectInfoStatus.HaveSelectSex);
        info.setLoginGender(GenderType.getInstanceByType(loginGender));
        UserSessionManager.getInstance(mContext).saveUser(info);

        LoginNavigator.navigateToMain(mContext);
        AppInitManager.getInstance().setProfileCompleted(true);
        finish();
    }

    @Override
    public boolean isAllowShowLiveInvite(HashMap<String, String> allParams) {
        // Returns false for any parameters, so live invites are not shown while this screen is
        // open.
        return false;
    }
}
