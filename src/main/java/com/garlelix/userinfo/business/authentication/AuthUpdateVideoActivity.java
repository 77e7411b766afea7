/*
 * Collects two verification videos, uploads each one as soon as it is picked, and then submits the
 * two server-returned values together. Slot number 1 or 2 is used both as the picker request code
 * and as the type argument to uploadFile, so each result lands in videoUrl1 or videoUrl2. submit
 * refuses to send until both values are set, and closes the screen after a successful call. An
 * optional path from the launching Intent is shown in a preview dialog at start-up.
 */
package com.garlelix.userinfo.business.authentication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.luck.picture.lib.PictureImageEngine;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.gartatia.tool.ImageLoader;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.api.UserInfoApi;
import com.garlelix.userinfo.bean.GetVideoFileNameFromAuthRespBean;
import com.garlelix.userinfo.business.authentication.preview.AuthPreviewDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * @Description:认证视频上传
 */
public class AuthUpdateVideoActivity extends YRBaseActivity {
    /**
     * Only used to decide whether to show the preview dialog when the screen opens.
     */
    private String videoPath;
    private ImageView ivImage1;
    private ImageView ivImage2;
    private String videoPath1 = "";//选择的视频路径
    private String videoPath2 = "";//选择的视频路径
    /**
     * These are filled in from upload responses, not from local picks, so submit stays blocked
     * until both uploads have succeeded.
     */
    private String videoUrl1 = "";//第一个视频路径
    private String videoUrl2 = "";//第二个视频路径

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_authentication_update_video;
    }

    @Override
    protected void initEventAndData(Bundle bundle) {
        videoPath = getIntent().getStringExtra(StringDecoder.decode(""));
        if(!TextUtils.isEmpty(videoPath)){
            new AuthPreviewDialog(this, videoPath, StringDecoder.decode("")).show();
        }
        ivImage1 = (ImageView) findViewById(R.id.iv_image1);
        ivImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slot 1 feeds ivImage1, videoPath1 and videoUrl1; slot 2 below feeds the matching
                // second set.
                openPicker(1);
            }
        });
        ivImage2 = (ImageView) findViewById(R.id.iv_image2);
        ivImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPicker(2);
            }
        });
        findViewById(R.id.iv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * 打开选择视频
     * @param requestCode 请求码
     */
    private void openPicker(int requestCode){
        // Same limits as the single-video screen: one clip of 5 to 20 seconds, with recording
        // capped at 20 seconds.
        PictureSelectionModel pickerBuilder = PictureSelector.create(this).openGallery(PictureMimeType.ofVideo()).imageEngine(new PictureImageEngine());
        pickerBuilder.isPreviewVideo(true);
        pickerBuilder.videoMaxSecond(20);
        pickerBuilder.videoMinSecond(5);
        pickerBuilder.recordVideoSecond(20);
        pickerBuilder.minSelectNum(1);
        pickerBuilder.maxSelectNum(1);
        // The slot number is passed as the request code, and onActivityResult reads it back to
        // route the result.
        pickerBuilder.forResult(requestCode);
    }

    /**
     * 提交视频路径
     */
    private void submit() {
        // The slots are checked in order, so when both are missing only the first one is reported.
        if(TextUtils.isEmpty(videoUrl1)){
            toastMessage(StringDecoder.decode(""));
            return;
        }
        if(TextUtils.isEmpty(videoUrl2)){
            toastMessage(StringDecoder.decode(""));
            return;
        }
        showLoadingView();
        // The data transformer unwraps the response into a Void result; on success the loading
        // view is hidden, a toast is shown and the screen closes.
        UserInfoApi.updateUserLabel(videoUrl1, videoUrl2)
                .map(ResponseTransformers.dataTransformer())
                .subscribe(new SimpleObserver<Void>(this) {
                    @Override
                    public void handleException(Throwable throwable, String s, String s1) {
                        // Failure only hides the loading view here, so both uploaded values stay
                        // in place for another submit.
                        hideLoadingView();
                    }

                    @Override
                    public void handleResult(Void data) {
                        hideLoadingView();
                        toastMessage(StringDecoder.decode(""));
                        finish();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            List<LocalMedia> obtainResult = PictureSelector.obtainMultipleResult(data);
            if (obtainResult == null) {
                return;
            }
            //第一个视频
            if (requestCode == 1) {
                // videoPath1 is set before the size check, but an oversized file never reaches
                // uploadFile, so videoUrl1 keeps its earlier value.
                videoPath1 = obtainResult.get(0).getPath();
                File file = new File(videoPath1);
                // The limit is 50 * 1024 * 1024 = 52,428,800 bytes; a 51 MB clip stops here with a
                // toast.
                if (file.length() > (50 * 1024 * 1024)) {
                    //视频超过50M
                    toastMessage(StringDecoder.decode(""));
                    return;
                }
                //显示图片
                ImageLoader.displayImage(mContext, file.toString(), ivImage1);
                // The upload starts right after selection; submit later sends only the value
                // returned by the server.
                uploadFile(videoPath1, 1);
            }else{//第二个视频
                // Any request code other than 1 is treated as the second slot.
                videoPath2 = obtainResult.get(0).getPath();
                File file = new File(videoPath2);
                if (file.length() > (50 * 1024 * 1024)) {
                    //视频超过50M
                    toastMessage(StringDecoder.decode(""));
                    return;
                }
                //显示图片
                ImageLoader.displayImage(mContext, file.toString(), ivImage2);
                uploadFile(videoPath2, 2);
            }
        }
    }

    /**
     * 上传视频
     */
    private void uploadFile(String path, int type) {
        if(TextUtils.isEmpty(path)){
            toastMessage(StringDecoder.decode(""));
            return;
        }
        showLoadingView();
        File file = new File(path);
        String fileName = file.getName();
        try {
            // A name like "a b.mp4" is sent as "a+b.mp4"; if the charset is rejected, the raw name
            // is kept.
            fileName = URLEncoder.encode(file.getName(), StringDecoder.decode(""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        RequestBody fileBody = RequestBody.create(MediaType.parse(StringDecoder.decode("")), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData(StringDecoder.decode(""), fileName, fileBody);
        showLoadingView();
        // The type parameter is captured by the observer, so the response is written to the slot
        // that started this upload, even if the other slot is picked in the meantime.
        UserInfoApi.getVideoFileName(part)
                .map(ResponseTransformers.<GetVideoFileNameFromAuthRespBean>dataTransformer())
                .subscribe(new SimpleObserver<GetVideoFileNameFromAuthRespBean>(this){

                    @Override
                    public void handleResult(GetVideoFileNameFromAuthRespBean data) {
                        hideLoadingView();
                        // Type 1 writes videoUrl1; any other value writes videoUrl2.
                        if(type == 1){
                            videoUrl1 = data.getVideo();
                        }else{
                            videoUrl2 = data.getVideo();
                        }
                    }

                    @Override
                    public void handleException(Throwable throwable, String code, String msg) {
                        hideLoadingView();
                        // Shows the message passed to the failure callback; the slot's value is
                        // left unchanged.
                        toastMessage(msg);
                    }
                });
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used; requests go directly through UserInfoApi.
        return null;
    }
}
