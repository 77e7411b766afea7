/*
 * Lets the user pick one image from the gallery, crop it square, upload it and hand the resulting
 * URL back to the caller. Tapping the image opens the picker, and its result comes back in
 * onActivityResult, which stores the cropped file path in coverPath and previews it. Tapping
 * submit uploads that path as a multipart image. A successful upload returns RESULT_OK with the
 * server's string in an extra and finishes. A failure hides the loading view and shows a dialog.
 */
package com.evdedex.business.openliveroom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdedex.agora.R;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureImageEngine;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.gartatia.tool.ImageLoader;
import com.ixbelio.uikit.TopBarView;
import com.ixbelio.uikit.dialog.CommonDialog;
import com.wellanix.agora.live.api.AnchorFightingService;
import com.dralefen.StringDecoder;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UpdateLiveRoomCoverActivity extends YRBaseActivity {
    /**
     * Local path of the cropped image, empty until a pick succeeds, and read by the submit
     * handler.
     */
    private String coverPath;
    private ImageView coverView;

    @Override
    protected int getLayoutId() {
        return R.layout.agora_activity_liveroom_cover_update;
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used, and the upload calls the service directly.
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        coverView = (ImageView)findViewById(R.id.iv_image);
        TopBarView titleLayout = (TopBarView) findViewById(R.id.title_layout);
        TextView tvTips = (TextView) findViewById(R.id.tv_tips);

        coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPictureSelector();
            }
        });

        findViewById(R.id.iv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadCover(coverPath);
            }
        });



    }

    private void openPictureSelector(){
        PictureSelectionModel model = PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage()).imageEngine(new PictureImageEngine());
        // Cropping and compression are enabled with a 1:1 aspect ratio, in single-select mode with
        // at most one image and a four-column grid.
        model.isEnableCrop(true);
        model.isCompress(true);
        model.withAspectRatio(1, 1);
        model.selectionMode(1);
        model.imageSpanCount(4);
        model.maxSelectNum(1);
        // Request code 1, although onActivityResult branches only on the result code.
        model.forResult(1);
    }


    /**
     * 上传直播间封面
     *
     */
    private void uploadCover(String imageUrl){
        // Submitting before any image is picked shows a toast and sends nothing.
        if (TextUtils.isEmpty(imageUrl)) {
            toastMessage(StringDecoder.decode(""));
            return;
        }
        showLoadingView();
        File file = new File(imageUrl);
        String fileId = file.getName();
        try {
            // If encoding fails, fileId keeps the raw file name set just above.
            fileId = URLEncoder.encode(file.getName(), StringDecoder.decode(""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The file is streamed from disk as the request body, and it is wrapped below as a named
        // form part with the encoded name.
        RequestBody fileRequestBody = RequestBody.create(MediaType.parse(StringDecoder.decode("")), file);
        // build请求体
        MultipartBody.Part filePart = MultipartBody.Part.createFormData(StringDecoder.decode(""),
                 fileId, fileRequestBody);
        // The response is mapped to its data string before the observer sees it.
        AnchorFightingService.uploadImage(filePart).map(ResponseTransformers.<String>dataTransformer()).subscribeWith(new SimpleObserver<String>(this) {
            @Override
            public boolean isToastCommError() {
                // Both toast hooks return false, so errors reach the user only through the dialog
                // in handleException.
                return false;
            }

            @Override
            public boolean isToastBusinessError() {
                return false;
            }

            @Override
            public void handleException(Throwable e, String errorCode, String msg) {
                // The loading view shown before the upload must be hidden on both paths.
                hideLoadingView();

                CommonDialog.CommonDialogBuilder commonDialogBuilder = new CommonDialog.CommonDialogBuilder(mContext);
                commonDialogBuilder.setTitle(StringDecoder.decode(""));
                commonDialogBuilder.setContent(StringDecoder.decode(""));
                commonDialogBuilder.setNegativeText(StringDecoder.decode(""));
                commonDialogBuilder.setPositiveText(StringDecoder.decode(""));
                // 17 is Android's Gravity.CENTER, which is 0x11.
                commonDialogBuilder.setGravity(17);
                commonDialogBuilder.setOnDialogClickListener(new CommonDialog.DialogClickListener() {
                    @Override
                    public void onNegClick() {

                    }

                    @Override
                    public void onPosClick() {
                    }
                });
                commonDialogBuilder.build().show();
            }

            @Override
            public void handleResult(String data) {
                hideLoadingView();
                Intent intent = new Intent();
                // The extra key must match the one OpenLiveRoomSettingActivity reads in its
                // onActivityResult.
                intent.putExtra(StringDecoder.decode(""), data);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK changes anything, and a cancelled pick leaves coverPath as it was.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (data != null) {
                    List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                    if (images != null) {
                        // The cut path is used, so the cropped square image is uploaded and not
                        // the original.
                        coverPath =  images.get(0).getCutPath();
                        ImageLoader.displayImage(this, coverPath, coverView);
                    }
                }
                break;
            case Activity.RESULT_CANCELED:
                break;
            default:
                break;
        }
    }
}
