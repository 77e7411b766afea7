/*
 * Lets the user pick one verification image or video, preview it, and upload it as a single
 * multipart file, closing the screen when the server replies with code 200. The authType extra
 * from the launching Intent picks video mode (2) or image mode (anything else), and that choice
 * drives the title and tips, the picker settings and which upload method the submit button calls.
 * The picker result comes back through onActivityResult, which stores the chosen path in
 * imagePath, and the submit handler reads it from there. If an existing verification URL is passed
 * in, a preview dialog opens at start-up.
 */
package com.garlelix.userinfo.business.authentication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.luck.picture.lib.PictureImageEngine;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.alrirel.usermanager.model.BaseNewRespBean;
import com.gartatia.tool.ImageLoader;
import com.gartatia.tool.ToastUtils;
import com.ixbelio.uikit.TopBarView;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.api.UserInfoApi;
import com.garlelix.userinfo.business.authentication.preview.AuthPreviewDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import io.reactivex.functions.Consumer;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * @Description:认证(修改的)
 */
public class AuthUpdateActivity extends YRBaseActivity {
    /**
     * Shows a thumbnail of the chosen file; tapping it opens the picker.
     */
    private ImageView ivImage;
    private TopBarView titleBar;
    /**
     * Stays null until onActivityResult accepts a selection, so the upload methods' empty check
     * blocks a submit made before anything is picked.
     */
    private String imagePath;//选择的图片或视频路径
    private String imageUrl;//已有认证的地址
    /**
     * Read once in initEventAndData and never changed afterwards, so the mode cannot switch while
     * the screen is open.
     */
    private int authType;//认证类型: 2为视频，其他为图片
    private TextView tvTips;

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_authentication_update;
    }

    @Override
    protected void initEventAndData(Bundle bundle) {
        Intent intent = getIntent();
        // A missing extra gives 0, which falls into the image branch of every authType check.
        authType = intent.getIntExtra(StringDecoder.decode(""), 0);
        imageUrl = intent.getStringExtra(StringDecoder.decode(""));
        ivImage = (ImageView) findViewById(R.id.iv_image);
        titleBar = (TopBarView) findViewById(R.id.title_layout);
        tvTips = (TextView) findViewById(R.id.tv_tips);
        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPicker();
            }
        });
        // Hands the current imagePath to the upload that matches the mode, so whatever the last
        // accepted pick was is what gets sent.
        findViewById(R.id.iv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(authType == 2){
                    uploadVideo(imagePath);
                }else{
                    uploadImage(imagePath);
                }
            }
        });
        // Only video mode overrides the title and tips; image mode keeps the texts from the
        // layout.
        if(authType == 2){
            titleBar.setTitle(StringDecoder.decode(""));
            tvTips.setText(StringDecoder.decode(""));
        }

        //已有的认证
        if(!TextUtils.isEmpty(imageUrl)){
            // The dialog opens only when the Intent carried a non-empty URL; the two branches
            // differ only in the third argument chosen by authType.
            if(authType == 2){
                new AuthPreviewDialog(this, imageUrl, StringDecoder.decode("")).show();
            }else{
                new AuthPreviewDialog(this, imageUrl, StringDecoder.decode("")).show();
            }
        }
    }

    /**
     * 上传图片
     */
    private void uploadImage(String imagePath) {
        // Returns before showLoadingView, so a submit with no file shows only a toast.
        if(TextUtils.isEmpty(imagePath)){
            toastMessage(StringDecoder.decode(""));
            return;
        }
        showLoadingView();
        File file = new File(imagePath);
        String fileName = file.getName();
        // URL-encodes the file name before it goes into the multipart header, so a name like "a
        // b.jpg" becomes "a+b.jpg"; if the charset is rejected, the raw name is kept.
        try {
            fileName = URLEncoder.encode(file.getName(), StringDecoder.decode(""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The body is built from the File, so the file is read from disk when the request is sent,
        // not here.
        RequestBody fileBody = RequestBody.create(MediaType.parse(StringDecoder.decode("")), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData(StringDecoder.decode(""), fileName, fileBody);
        // The success handler shows the server's message whatever the code, and finishes only on
        // code 200, so any other code leaves the screen open for another try.
        UserInfoApi.getAuthStatus(part).subscribe(new Consumer<BaseNewRespBean>() {
            @Override
            public void accept(BaseNewRespBean baseRespBean) throws Exception {
                // A null response is reported the same way as a network failure.
                if(baseRespBean == null){
                    ToastUtils.showToast(mContext, R.string.net_network_error);
                    return;
                }
                toastMessage(baseRespBean.getMessage());
                if(baseRespBean.getCode() == 200){
                    finish();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtils.showToast(mContext, R.string.net_network_error);
            }
        });
    }

    /**
     * The request code passed to forResult matches the mode (2 for video, 1 for image), and
     * onActivityResult uses it to tell the two cases apart.
     */
    private void openPicker() {
        if(authType == 2){
            // Video mode allows a single clip between 5 and 20 seconds, and in-app recording is
            // capped at 20 seconds.
            PictureSelectionModel pickerBuilder = PictureSelector.create(this).openGallery(PictureMimeType.ofVideo()).imageEngine(new PictureImageEngine());
            pickerBuilder.isPreviewVideo(true);
            pickerBuilder.videoMaxSecond(20);
            pickerBuilder.videoMinSecond(5);
            pickerBuilder.recordVideoSecond(20);
            pickerBuilder.minSelectNum(1);
            pickerBuilder.maxSelectNum(1);
            pickerBuilder.forResult(2);
        }else{
            // Image mode allows the camera, forces a square 1:1 crop and compresses the result;
            // onActivityResult reads the compressed path, which depends on compression being on
            // here.
            PictureSelectionModel pickerBuilder = PictureSelector.create(this).openGallery(PictureMimeType.ofImage()).imageEngine(new PictureImageEngine());
            pickerBuilder.isCamera(true);
            pickerBuilder.isEnableCrop(true);
            pickerBuilder.withAspectRatio(1, 1);
            pickerBuilder.isCompress(true);
            pickerBuilder.minSelectNum(1);
            pickerBuilder.imageSpanCount(4);
            pickerBuilder.selectionMode(1);
            pickerBuilder.forResult(1);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty Intent is ignored, so imagePath keeps whatever was chosen
        // before.
        if (resultCode == Activity.RESULT_OK && data != null) {
            List<LocalMedia> obtainResult = PictureSelector.obtainMultipleResult(data);
            if (obtainResult == null) {
                return;
            }
            //选择视频
            if (requestCode == 2) {
                // Only the first item is used, since the picker allows one selection.
                String videoPath = obtainResult.get(0).getPath();
                File file = new File(videoPath);
                // 50 * 1024 * 1024 = 52,428,800 bytes; a 60 MB clip is refused here, and imagePath
                // and the thumbnail keep their earlier values.
                if (file.length() > (50 * 1024 * 1024)) {
                    //视频超过50M
                    toastMessage(StringDecoder.decode(""));
                    return;
                }
                imagePath = videoPath;
                //显示图片
                ImageLoader.displayImage(mContext, file.toString(), ivImage);
            }else{//选择图片
                // Uses the compressed output path rather than the original file.
                imagePath = obtainResult.get(0).getCompressPath();
                //显示图片
                ImageLoader.displayImage(mContext, imagePath, ivImage);
            }
        }
    }

    /**
     * 提交视频参数
     */
    private void uploadVideo(String imagePath) {
        // As with images, an empty path stops the upload before any loading view is shown.
        if(TextUtils.isEmpty(imagePath)){
            toastMessage(StringDecoder.decode(""));
            return;
        }
        showLoadingView();
        if(TextUtils.isEmpty(imagePath)){
            toastMessage(StringDecoder.decode(""));
            return;
        }
        showLoadingView();
        File file = new File(imagePath);
        String fileName = file.getName();
        try {
            fileName = URLEncoder.encode(file.getName(), StringDecoder.decode(""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        RequestBody fileBody = RequestBody.create(MediaType.parse(StringDecoder.decode("")), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData(StringDecoder.decode(""), fileName, fileBody);
        // The response is handled exactly as in uploadImage: toast the message, then finish only
        // on code 200.
        UserInfoApi.uploadAuthInfo(part).subscribe(new Consumer<BaseNewRespBean>() {
            @Override
            public void accept(BaseNewRespBean baseRespBean) throws Exception {
                if(baseRespBean == null){
                    ToastUtils.showToast(mContext, R.string.net_network_error);
                    return;
                }
                toastMessage(baseRespBean.getMessage());
                if(baseRespBean.getCode() == 200){
                    finish();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtils.showToast(mContext, R.string.net_network_error);
            }
        });
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used; network calls go straight through UserInfoApi.
        return null;
    }
}
