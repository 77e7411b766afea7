/*
 * Runs the screen where an anchor sets up a live room before it opens, with a local camera
 * preview, beauty options, an optional cover and a title. On creation it binds the click handlers,
 * starts the camera preview and asks the presenter to load beauty settings and create the room.
 * The presenter answers through onRoomCreated, which fills in the cover and title hint. Picking a
 * cover goes through UpdateLiveRoomCoverActivity, whose result returns in onActivityResult. Beauty
 * changes go straight to the camera preprocessor and are then passed back to the presenter.
 */
package com.evdedex.business.openliveroom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evdedex.agora.R;
import com.wellanix.agora.bean.LiveProjectBean;
import com.weldetec.agora.bean.BeautyFilterItem;
import com.app.base.AppInitManager;
import com.welletec.base.utils.SchemeRouter;
import com.welletec.base.mvp.YRBaseActivity;
import com.wellanix.agora.camera.TextureRotationPreprocessor;
import com.evdedex.utils.AppFlags;
import com.dralefen.StringDecoder;
import com.gartatia.tool.ImageLoader;

import livekit.core.feature.option.BeautyOption;
import beauty.ui.widget.dialog.options.BeautyOptionsDialog;

import io.agora.capture.video.camera.CameraVideoManager;

public class OpenLiveRoomSettingActivity extends YRBaseActivity<OpenLiveRoomActions>
        implements OpenLiveRoomView, View.OnClickListener {
    private CameraVideoManager mCameraManager;
    private TextureRotationPreprocessor mPreprocessor;
    private BeautyOptionsDialog mBeautyFragment;
    /**
     * Set by finish() so that the onStop that follows does not stop capture a second time.
     */
    private boolean mIsFinishedCall;
    private RelativeLayout tipLayout;
    private ImageView coverImage;
    private EditText title;
    private String coverUrl = "";
    /**
     * Server-side title from onRoomCreated, used when the user leaves the title field empty.
     */
    private String mTitle = "";

    /**
     * 启动本地视频采集跟视频预览
     */
    private void startCameraCapture() {
        if (mCameraManager != null) {
            mCameraManager.startCapture();
        }
    }

    /**
     * 初始化摄像头采集模块 videoview
     */
    private void initCamera() {
        // The preprocessor given here is the object that getPreprocessor returns below, which is
        // what makes the later cast hold.
        mCameraManager = new CameraVideoManager(mContext,
                new TextureRotationPreprocessor(mContext));
        // Capture is set to 1280x720 at 24 frames per second before the preview view is attached.
        mCameraManager.setPictureSize(1280, 720);
        mCameraManager.setFrameRate(24);
        mPreprocessor = (TextureRotationPreprocessor) mCameraManager.getPreprocessor();
        mPreprocessor.setEffectPath(null);
        // The preview TextureView is built in code and added to the layout's frame, so the layout
        // itself holds no video view.
        TextureView localVideoView = new TextureView(this);
        ((FrameLayout) findViewById(R.id.fl_video_view)).addView(localVideoView);
        mCameraManager.setLocalPreview(localVideoView);
        // Capture starts here at creation, and onStart calls startCapture again.
        mCameraManager.startCapture();
    }

    private void stopCameraCapture() {
        if (mCameraManager != null) {
            mCameraManager.stopCapture();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The flag is set after super.finish() but before onStop can run, so onStop skips its own
        // stop.
        mIsFinishedCall = true;
        stopCameraCapture();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_activity_openliveroom_setting;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        findViewById(R.id.tv_switch_beauty_options).setOnClickListener(this);
        findViewById(R.id.tv_agreement).setOnClickListener(this);
        findViewById(R.id.tv_switch_camera).setOnClickListener(this);
        findViewById(R.id.tv_bt_finish).setOnClickListener(this);
        findViewById(R.id.im_open_liveroom).setOnClickListener(this);
        tipLayout = (RelativeLayout)findViewById(R.id.rl_open_live_tip);
        tipLayout.setOnClickListener(this);
        coverImage = (ImageView)findViewById(R.id.im_update_cover);
        title = (EditText)findViewById(R.id.et_liveroom_title);
        coverImage.setOnClickListener(this);
        initCamera();
        // When the flag check passes, the tip overlay is shown and the flag is reset through
        // resetFirstRunFlag.
        if(AppFlags.isRemindedToday(mContext)){
            tipLayout.setVisibility(View.VISIBLE);
            AppFlags.resetFirstRunFlag(mContext);
        }
        mPresenter.loadBeautySettings();
        // Room creation is asynchronous, and its result arrives in onRoomCreated.
        mPresenter.createLiveRoom();
    }

    @Override
    public void onRoomCreated(LiveProjectBean liveProjectBean) {
        // With no cover set, the avatar is shown in its place.
        if(TextUtils.isEmpty(liveProjectBean.getCover())){
            ImageLoader.displayImage(mContext, liveProjectBean.getAvatar(), coverImage);
        }else{
            ImageLoader.displayImage(mContext, liveProjectBean.getCover(), coverImage);
        }

        if (!TextUtils.isEmpty(liveProjectBean.getTitle())){
            mTitle = liveProjectBean.getTitle();
            // The server title is only a hint, so an empty field still counts as empty in the
            // open-room check.
            title.setHint(liveProjectBean.getTitle());
        }
    }

    public void showBeautyDialog(){
        if (mBeautyFragment == null) {
            mBeautyFragment = BeautyOptionsDialog.newInstance();
        }
        mBeautyFragment.show(getSupportFragmentManager(),
                BeautyOptionsDialog.class.getSimpleName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result that carries data is taken as the uploaded cover URL, whatever the request
        // code.
        if(resultCode == Activity.RESULT_OK && data != null) {
            coverUrl = data.getStringExtra(StringDecoder.decode(""));
            ImageLoader.displayImage(mContext, coverUrl, coverImage);
        }
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (R.id.tv_switch_camera == id) {
            mCameraManager.switchCamera();
        }else if (R.id.tv_switch_beauty_options == id) {
            showBeautyDialog();
        }else if (R.id.im_update_cover == id) {
            startActivityForResult(new Intent(mContext, UpdateLiveRoomCoverActivity.class), 0);
        }else if (R.id.im_open_liveroom == id) {
            // This refuses only when both the typed text and the server title are empty. For
            // example, typed "" with mTitle "Evening" goes on to joinLiveRoom("Evening").
            if (TextUtils.isEmpty(title.getText().toString()) && TextUtils.isEmpty(mTitle)){
                toastMessage(StringDecoder.decode(""));
                return;
            }

            // Typed text wins over the server title.
            if (!TextUtils.isEmpty(title.getText().toString())) {
                mPresenter.joinLiveRoom(title.getText().toString());
            } else {
                mPresenter.joinLiveRoom(mTitle);
            }
        } else if (R.id.tv_bt_finish == id) {
            finish();
        } else if (R.id.rl_open_live_tip == id) {
            tipLayout.setVisibility(View.GONE);
        } else if (R.id.tv_agreement == id){
            // The agreement page URL is the H5 server base with a fixed path appended, and it is
            // opened through the scheme router.
            String route = AppInitManager.getInstance().serverH5() + StringDecoder.decode("");
            SchemeRouter.route(mContext, route);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        startCameraCapture();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // This stops capture when the activity goes to the background without finishing, and
        // onStart restarts it.
        if (!mIsFinishedCall) {
            stopCameraCapture();
        }
    }

    @Override
    protected OpenLiveRoomActions initPresenter() {
        return new OpenLiveRoomPresenter(this, this);
    }

    @Override
    public void setBeautyProgress(BeautyOption option, float progress) {
        // The change is applied to the live preview first, then the presenter is notified through
        // applyBeautySettings.
        mPreprocessor.setEffectParam(option.getType(), progress);
        mPresenter.applyBeautySettings();
    }

    @Override
    public void setFilterIntensity(BeautyFilterItem filterItem, float progress) {
        // Filters are set by model name, not by option type as in setBeautyProgress.
        mPreprocessor.setNamedEffectParam(filterItem.getModel(), progress);
        mPresenter.applyBeautySettings();
    }
}
