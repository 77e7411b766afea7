/*
 * Collects a name, an ID number and three ID photos (back, front and hand-held) and submits them
 * in one request. On start, initView wires the clicks and initData fetches any earlier submission
 * to prefill the fields, the photo previews and the stored photo references. Tapping a photo opens
 * the gallery picker with request code 11, 12 or 13. onActivityResult then previews the compressed
 * file and uploadImage sends it, storing the reference the server returns in the matching field.
 * Name, ID number and the union id text are edited in ModifyActivity under request codes 1 to 3,
 * and submit sends only once all five required values are non-empty.
 */
package com.garlelix.userinfo.business.authentication;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralefen.StringDecoder;
import com.app.base.AppInitManager;
import com.welletec.base.bean.GetUpdateImageRespBean;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.luck.picture.lib.PictureImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;
import com.alrirel.usermanager.model.BaseNewRespBean;
import com.gartatia.tool.ImageLoader;
import com.gartatia.tool.ToastUtils;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.api.UserInfoApi;
import com.garlelix.userinfo.bean.GetAuthRealNameUserinfoRespBean;
import com.garlelix.userinfo.business.authentication.preview.AuthPreviewDialog;
import com.garlelix.userinfo.business.child.editmydata.ModifyActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import io.reactivex.Observer;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.MediaType;

import org.jetbrains.annotations.NotNull;

/**
 * 设置身份证
 */
public class SettingIDActivity extends YRBaseActivity implements View.OnClickListener {
    /**
     * Appended to the server H5 base address when the protocol link is tapped.
     */
    private static String protocolPath = StringDecoder.decode("");
    /**
     * Set only from the request-code 3 edit result; submit does not send its text.
     */
    TextView unionIdView;
    TextView cardView;
    ImageView backPhotoView, frontPhotoView, handPhotoView;
    /**
     * Server-side photo references, not local paths. They are set by initData's prefill or by a
     * code-200 upload response, and stay null until one of those happens; submit checks them for
     * emptiness.
     */
    String backPhotoUrl, frontPhotoUrl, handPhotoUrl;
    TextView nameView;

    /**
     * The result returns to onActivityResult under requestCode, which is how the picked image
     * finds its slot.
     */
    private void openPicker(int requestCode){
        com.luck.picture.lib.PictureSelectionModel pictureSelectionModel = com.luck.picture.lib.PictureSelector.create(SettingIDActivity.this)
                .openGallery(com.luck.picture.lib.config.PictureMimeType.ofImage()).imageEngine(new PictureImageEngine());
        pictureSelectionModel.isCamera(true);
        pictureSelectionModel.minSelectNum(1);
        pictureSelectionModel.imageSpanCount(4);
        pictureSelectionModel.selectionMode(1);
        // Compression must stay on because onActivityResult reads getCompressPath for both the
        // preview and the upload.
        pictureSelectionModel.isCompress(true);
        pictureSelectionModel.forResult(requestCode);
    }

    /**
     * Checks run in a fixed order (back, front, hand-held, then name and ID number) and stop at
     * the first missing value, so each tap shows one toast. For example, with all photos set and
     * an empty name, the first three checks pass and the fourth toasts and returns.
     */
    private void submit() {
        String name = nameView.getText().toString();
        String idCard = cardView.getText().toString();
        if (TextUtils.isEmpty(backPhotoUrl)) {
            toastMessage(StringDecoder.decode(""));
            return;
        }
        if (TextUtils.isEmpty(frontPhotoUrl)) {
            toastMessage(StringDecoder.decode(""));
            return;
        }
        if (TextUtils.isEmpty(handPhotoUrl)) {
            toastMessage(StringDecoder.decode(""));
            return;
        }
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCard)) {
            toastMessage(StringDecoder.decode(""));
            return;
        }
        // Both callbacks below hide the loading view, so it clears whatever the outcome.
        showLoadingView();
        UserInfoApi.submitFullAuth(name, idCard, backPhotoUrl, frontPhotoUrl, handPhotoUrl)
                .map(ResponseTransformers.<Void>dataTransformer())
                .subscribe(new SimpleObserver<Void>(null) {

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        hideLoadingView();
                        toastMessage(msg);
                    }

                    @Override
                    public void handleResult(Void result) {
                        hideLoadingView();
                        toastMessage(StringDecoder.decode(""));
                        // The screen closes only after success; on failure it stays open with the
                        // entered data so the user can submit again.
                        finish();
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_setting_id;
    }

    /**
     * Fills only the parts the server returned non-empty, so anything missing keeps what the
     * layout shows. A null result just hides the loading view.
     */
    public void initData() {
        showLoadingView();
        UserInfoApi.getAuthRealName()
                .map(ResponseTransformers.<GetAuthRealNameUserinfoRespBean>dataTransformer())
                .subscribe(new SimpleObserver<GetAuthRealNameUserinfoRespBean>(this) {

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        // A failed prefill leaves the form as laid out for the user to fill in by
                        // hand.
                        hideLoadingView();
                    }

                    @Override
                    public void handleResult(GetAuthRealNameUserinfoRespBean result) {
                        hideLoadingView();
                        if (result == null) {
                            return;
                        }
                        // The preview loads from the _abs getter, but the plain getter's value is
                        // what gets stored. Because submit sends the stored fields, a photo the
                        // user does not replace is sent back with this value.
                        if (!TextUtils.isEmpty(result.getBack_ident_photo())) {
                            ImageLoader.displayImage(SettingIDActivity.this, result.getBack_ident_photo_abs(), backPhotoView);
                            backPhotoUrl = result.getBack_ident_photo();
                        }
                        if (!TextUtils.isEmpty(result.getFront_ident_photo())) {
                            ImageLoader.displayImage(SettingIDActivity.this, result.getFront_ident_photo_abs(), frontPhotoView);
                            frontPhotoUrl = result.getFront_ident_photo();
                        }
                        if (!TextUtils.isEmpty(result.getHand_ident_photo())) {
                            ImageLoader.displayImage(SettingIDActivity.this, result.getHand_ident_photo_abs(), handPhotoView);
                            handPhotoUrl = result.getHand_ident_photo();
                        }
                        if (!TextUtils.isEmpty(result.getName())) {
                            nameView.setText(result.getName());
                        }
                        if (!TextUtils.isEmpty(result.getIdent_number())) {
                            cardView.setText(result.getIdent_number());
                        }
                        // A non-empty remark is shown in a preview dialog after the fields are
                        // filled.
                        if (!TextUtils.isEmpty(result.getRemark())) {
                            AuthPreviewDialog dialog = new AuthPreviewDialog(SettingIDActivity.this,
                                    result.getRemark(), StringDecoder.decode(""));
                            dialog.show();
                        }

                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }
                });
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // initView must run first, because initData's callback writes into the views that initView
        // looks up.
        initView();
        initData();
    }

    /**
     * image1, image2 and image3 feed backPhotoView, frontPhotoView and handPhotoView, matching
     * request codes 11, 12 and 13 in onClick.
     */
    public void initView() {
        backPhotoView = findViewById(R.id.image1);
        frontPhotoView = findViewById(R.id.image2);
        handPhotoView = findViewById(R.id.image3);
        nameView = findViewById(R.id.name);
        cardView = findViewById(R.id.card);
        unionIdView = findViewById(R.id.tv_union_id);
        findViewById(R.id.union_id);
        findViewById(R.id.union_id).setOnClickListener(this);
        findViewById(R.id.tv_protocol).setOnClickListener(this);
        findViewById(R.id.real_name).setOnClickListener(this);
        findViewById(R.id.id_card).setOnClickListener(this);
        findViewById(R.id.image1).setOnClickListener(this);
        findViewById(R.id.image2).setOnClickListener(this);
        findViewById(R.id.image3).setOnClickListener(this);
        findViewById(R.id.iv_submit).setOnClickListener(this);
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used; requests go straight to UserInfoApi.
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or a null intent is ignored, which leaves the current text or photo
        // unchanged.
        if (resultCode == RESULT_OK && data != null) {
            // Only codes 1 to 3 use this string; a non-empty value replaces the matching text
            // view.
            String result = data.getStringExtra(StringDecoder.decode(""));
            switch (requestCode) {
                case 1:
                    if (!TextUtils.isEmpty(result)) {
                        nameView.setText(result);
                    }
                    break;
                case 2:
                    if (!TextUtils.isEmpty(result)) {
                        cardView.setText(result);
                    }
                    break;
                case 3:
                    if (!TextUtils.isEmpty(result)) {
                        unionIdView.setText(result);
                    }
                    break;
                case 11://反面
                    // Only the first picked item is used. The local compressed file is previewed
                    // at once, while backPhotoUrl changes only when uploadImage's response
                    // arrives.
                    List<LocalMedia> backPhoto = com.luck.picture.lib.PictureSelector.obtainMultipleResult(data);
                    if (backPhoto != null) {
                        backPhotoView.setImageURI(Uri.fromFile(new File(backPhoto.get(0).getCompressPath())));
                        uploadImage(backPhoto.get(0).getCompressPath(), 11);
                    }
                    break;
                case 12://正面
                    // Same flow as case 11, for the front slot.
                    List<LocalMedia> frontPhoto = com.luck.picture.lib.PictureSelector.obtainMultipleResult(data);
                    if (frontPhoto != null) {
                        frontPhotoView.setImageURI(Uri.fromFile(new File(frontPhoto.get(0).getCompressPath())));
                        uploadImage(frontPhoto.get(0).getCompressPath(), 12);
                    }
                    break;
                case 13://手持
                    // Same flow as case 11, for the hand-held slot.
                    List<LocalMedia> handPhoto = com.luck.picture.lib.PictureSelector.obtainMultipleResult(data);
                    if (handPhoto != null) {
                        handPhotoView.setImageURI(Uri.fromFile(new File(handPhoto.get(0).getCompressPath())));
                        uploadImage(handPhoto.get(0).getCompressPath(), 13);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The request codes chosen here must match the cases in onActivityResult and the type
        // checks in uploadImage.
        int viewId = v.getId();
        if (viewId == R.id.image1) {
            openPicker(11);
        } else if (viewId == R.id.image2) {
            openPicker(12);

        } else if (viewId == R.id.image3) {
            openPicker(13);

        } else if (viewId == R.id.real_name) {
            Intent intent1 = new Intent(SettingIDActivity.this, ModifyActivity.class);
            // The same number goes in as both the extra and the request code; the request code
            // picks the onActivityResult case that applies the returned text.
            intent1.putExtra(StringDecoder.decode(""), 1);
            startActivityForResult(intent1, 1);

        } else if (viewId == R.id.id_card) {
            Intent intent2 = new Intent(SettingIDActivity.this, ModifyActivity.class);
            intent2.putExtra(StringDecoder.decode(""), 2);
            startActivityForResult(intent2, 2);

        } else if (viewId == R.id.union_id) {
            Intent intent3 = new Intent(SettingIDActivity.this, ModifyActivity.class);
            intent3.putExtra(StringDecoder.decode(""), 3);
            startActivityForResult(intent3, 3);

        } else if (viewId == R.id.tv_protocol) {
            RouteBuilder routeBuilder = Router.getInstance().resolve(StringDecoder.decode(""));
            // The target page gets the server H5 base joined with protocolPath as a string
            // argument.
            routeBuilder.withString(StringDecoder.decode(""), AppInitManager.getInstance().getServerH5() + protocolPath);
            routeBuilder.navigate(SettingIDActivity.this);

        } else if (viewId == R.id.iv_submit) {
            submit();

        }
    }


    /**
     * Sends one local file as a multipart form part. On a code-200 response it stores the returned
     * reference in the slot chosen by type: 11 is back, 12 is front, and any other value is
     * hand-held.
     */
    private void uploadImage(String path, final int type) {
        //上传图片
        File file = new File(path);
        String fileName = file.getName();
        try {
            // The name is URL-encoded for the part header; if the encoding is unsupported, the raw
            // file name set above is kept.
            fileName = URLEncoder.encode(file.getName(), StringDecoder.decode(""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // OkHttp streams the file itself as the request body, so the path must still point to the
        // compressed file when the request runs.
        RequestBody requestFile = RequestBody.create(MediaType.parse(StringDecoder.decode("")), file);
        MultipartBody.Part body =
                MultipartBody.Part.createFormData(StringDecoder.decode(""), fileName, requestFile);

        // A plain RxJava Observer is used instead of SimpleObserver, so no loading view is shown
        // and any error becomes a generic network-error toast.
        UserInfoApi.getUpdateImage(body)
                .subscribe(new Observer<BaseNewRespBean<GetUpdateImageRespBean>>() {
                    @Override
                    public void onSubscribe(@NotNull io.reactivex.disposables.Disposable d) {

                    }
                    @Override
                    public void onNext(@NotNull BaseNewRespBean<GetUpdateImageRespBean> data) {
                        if (data == null) {
                            ToastUtils.showToast(mContext, R.string.net_network_error);
                            return;
                        }
                        // The server's message is toasted for every non-null response, whether or
                        // not the code is 200.
                        ToastUtils.showToast(mContext, data.getMessage());
                        // On any other code the slot keeps its earlier reference, or stays empty
                        // for submit to reject, even though the preview already shows the new
                        // file.
                        if (data.getCode() == 200) {
                            GetUpdateImageRespBean imageRespBean = data.getData();
                            if (11 == type) {
                                backPhotoUrl = imageRespBean.getImages();
                            } else if (12 == type) {
                                frontPhotoUrl = imageRespBean.getImages();
                            } else {
                                handPhotoUrl = imageRespBean.getImages();
                            }
                        }
                    }

                    @Override
                    public void onError(@NotNull Throwable t) {
                        ToastUtils.showToast(mContext, R.string.net_network_error);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

}
