/*
 * Lets the user write a post with text and either images or one video, then publishes it through
 * DiscoverApi. initEventAndData wires the views, a three-column grid of picked media shown by
 * PhotoAdapter, and the top-bar image menu that calls submitTrend. Media is picked through
 * PictureSelector under request code 188. onActivityResult appends the results to selectedMedia
 * and sets selectType from the first new item's MIME type. A picked video is uploaded at once, and
 * the returned address is kept in videoUrl. submitTrend then sends either a multipart request with
 * the text and image files, or the stored video address with the text.
 */
package com.lanrelor.discovermodule.discover.child.publish;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralefen.StringDecoder;
import com.welletec.base.mvp.YRBaseActivity;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.lanrelor.discovermodule.R;
import com.garlelix.userinfo.business.child.editmydata.PhotoAdapter;
import com.lanrelor.discovermodule.api.DiscoverApi;
import com.lanrelor.discovermodule.bean.GetVideoFileNameDataRespBean;
import com.lanrelor.discovermodule.utils.FullyGridLayoutManager;
import com.lanrelor.discovermodule.utils.LoadingDialogs;
import com.luck.picture.lib.PictureImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.alrirel.usermanager.model.BaseRespBean;
import com.ixbelio.uikit.TopBarView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observer;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.MediaType;

import org.jetbrains.annotations.NotNull;

public class PublicMyTrendActivity extends YRBaseActivity implements View.OnClickListener, PhotoAdapter.OnItemClickListener {
    private RecyclerView mediaRecyclerView;
    private TopBarView topBar;
    private EditText contentEdit;
    private TextView wordCountView;
    private ImageView addMediaImage, syncImage;
    /**
     * Starts true. onClick on iv_sync flips it and swaps the icon, and submitTrend sends it as 1
     * when true and 0 when false.
     */
    private boolean syncChecked = true;//是否同步选择
    /**
     * Picked items in pick order. The list is handed to the adapter, and each change here is
     * followed by an adapter notify call. Index 0 is the item uploadVideoFile reads and the item
     * its failure handler removes.
     */
    private ArrayList<LocalMedia> selectedMedia = new ArrayList<>();
    private PhotoAdapter mediaAdapter;
    /**
     * Overall cap on picked items. onAddClick asks the picker only for the remaining slots: with 4
     * items already picked, maxSelectNum gets 9 - 4 = 5.
     */
    private int maxMediaCount = 9;
    /**
     * Keeps its initial value until a video upload succeeds. The video branch of submitTrend sends
     * it unchanged.
     */
    private String videoUrl = "";
    /**
     * Each upload or submit creates a new dialog and overwrites this reference. The callbacks then
     * dismiss whichever dialog was created last.
     */
    private Dialog progressDialog;

    /**
     * Set by onActivityResult and set back to 0 when the last item is deleted or removed after a
     * failed upload. It picks the picker's MIME filter in onAddClick and the request branch in
     * submitTrend.
     */
    private int selectType = 0; //0 初始  1 图片  2 视频
    @Override
    protected int getLayoutId() {
        return R.layout.discover_activity_public_my_trend;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        topBar = (TopBarView) findViewById(R.id.title);
        contentEdit = (EditText) findViewById(R.id.content);
        wordCountView = (TextView) findViewById(R.id.tv_num);
        addMediaImage = (ImageView) findViewById(R.id.image1);
        syncImage = (ImageView) findViewById(R.id.iv_sync);
        mediaRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        syncImage.setOnClickListener(this);
        addMediaImage.setOnClickListener(this);
        FullyGridLayoutManager mLayoutManager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        mediaRecyclerView.setLayoutManager(mLayoutManager);
        mediaAdapter = new PhotoAdapter(this);
        mediaAdapter.setMedias(selectedMedia);
        mediaAdapter.setMaxCount(maxMediaCount);
        mediaRecyclerView.setAdapter(mediaAdapter);
        mediaAdapter.setOnItemClickListener(this);

        topBar.setOnMenuClickListener(new TopBarView.MenuClickListener() {
            @Override
            public void onClickImageMenu() {
                // Only the image menu publishes; a tap on the text menu does nothing.
                submitTrend();
            }

            @Override
            public void onClickTextMenu() { }
        });
        bindTextWatcher();
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used; network calls go straight through DiscoverApi.
        return null;
    }

    @Override
    public void onAddClick() {
        int type;
        switch (selectType) {
            case 1:
                type = PictureMimeType.ofImage();
                break;
            case 2:
                type = PictureMimeType.ofVideo();
                break;
            default:
                type = PictureMimeType.ofAll();
                break;
        }
        // The picked items come back to onActivityResult under request code 188.
        PictureSelector.create(this)
                .openGallery(type).imageEngine(new PictureImageEngine())
                .isEnableCrop(false)
                .isCamera(true)
                .minSelectNum(1)
                .maxVideoSelectNum(1)
                .maxSelectNum(maxMediaCount - selectedMedia.size())
                .imageSpanCount(4)
                .setOutputCameraPath(StringDecoder.decode(""))
                .selectionMode(2)
                .forResult(188);
    }

    /**
     * After each edit, shows the text length joined to a decoded suffix, so a five-character text
     * shows 5 followed by that suffix. Clearing the field shows a decoded string instead.
     */
    public void bindTextWatcher() {
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                if (!TextUtils.isEmpty(content)) {
                    wordCountView.setText(content.length() + StringDecoder.decode(""));
                    updateSyncState(true);
                } else {
                    wordCountView.setText(StringDecoder.decode(""));
                }
            }
        });
    }
    private void updateSyncState(boolean state) {
        if(pendingFlag==state){
            return;
        }
    }

    private boolean pendingFlag=false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                    // Items are appended before their type is checked. For a type other than 1 or
                    // 2, the method returns before the adapter is given the list or refreshed.
                    selectedMedia.addAll(result);
                    // Only the first returned item decides the type for the whole batch.
                    int type = PictureMimeType.getMimeType(result.get(0).getMimeType());
                    switch (type) {
                        case 1:
                            selectType = 1;
                            // Image mode keeps the full cap of nine.
                            mediaAdapter.setMaxCount(9);
                            break;
                        case 2:
                            selectType = 2;
                            // The upload starts as soon as the pick returns, and it reads
                            // selectedMedia.get(0), not the returned list. The adapter cap then
                            // drops to one.
                            uploadVideoFile();
                            mediaAdapter.setMaxCount(1);
                            break;
                        default:
                            return;
                    }
                    mediaAdapter.setMedias(selectedMedia);
                    mediaAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_sync) {
            if (syncChecked) {
                syncImage.setImageResource(R.mipmap.discover_select_icon_check_no);
            } else {
                syncImage.setImageResource(R.mipmap.discover_select_icon_check_yes);
            }
            syncChecked = !syncChecked;
        }
        if (v.getId() == R.id.image1) {
            // Opens an image-only picker with the camera enabled, selection mode 1 and request
            // code 1.
            com.luck.picture.lib.PictureSelectionModel pictureSelectionModel = PictureSelector.create(PublicMyTrendActivity.this)
                    .openGallery(PictureMimeType.ofImage()).imageEngine(new PictureImageEngine());
            pictureSelectionModel.isCamera(true)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(1)
                    .forResult(1);
        }
    }

    /**
     * Plain text form field with the given name.
     */
    private MultipartBody.Part createTextPart(String name, String content) {
        return MultipartBody.Part.createFormData(name, content);
    }

    /**
     * File form field. The part name, file name and media type are given separately from the file
     * whose bytes form the body.
     */
    private MultipartBody.Part createFilePart(String name, File file, String fileName) {
        return MultipartBody.Part.createFormData(name, fileName, RequestBody.create(MediaType.parse(StringDecoder.decode("")), file));
    }

    @SuppressLint("CheckResult")
    private void uploadVideoFile() {
        progressDialog = LoadingDialogs.createDialog(PublicMyTrendActivity.this, StringDecoder.decode(""));
        progressDialog.show();
        File file = new File(selectedMedia.get(0).getPath());
        String encodedFileName = file.getName();
        try {
            // URL-encodes the file name. If the charset is rejected, the catch leaves the
            // unencoded name set two lines above.
            encodedFileName = URLEncoder.encode(file.getName(), StringDecoder.decode(""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        RequestBody requestData = RequestBody.create(MediaType.parse(StringDecoder.decode("")), file);

        DiscoverApi.uploadDynamicVideo(MultipartBody.Part.createFormData(
                StringDecoder.decode(""), encodedFileName, requestData)).
                map(ResponseTransformers.<GetVideoFileNameDataRespBean>dataTransformer()).
                subscribe(new SimpleObserver<GetVideoFileNameDataRespBean>(PublicMyTrendActivity.this) {
                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        progressDialog.dismiss();
                        Toast.makeText(PublicMyTrendActivity.this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();

                        if (selectedMedia.size() > 0) {
                            if (selectedMedia.size() == 1) {
                                selectType = 0;
                            }
                            selectedMedia.remove(0);
                            mediaAdapter.notifyItemRemoved(0);
                            mediaAdapter.notifyItemRangeChanged(0, selectedMedia.size());
                        }
                    }


                    @Override
                    public void handleResult(GetVideoFileNameDataRespBean bean) {
                        progressDialog.dismiss();
                        Toast.makeText(PublicMyTrendActivity.this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                        videoUrl = bean.getVideo();
                    }
                });
    }
    @SuppressLint("CheckResult")
    private void submitTrend() {
        String content = contentEdit.getText().toString();

        if (selectedMedia.size() < 1) {
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            return;
        }

        progressDialog = LoadingDialogs.createDialog(PublicMyTrendActivity.this, StringDecoder.decode(""));
        progressDialog.show();

        Map<String, String> params = new HashMap<>();
        // The sync choice goes out as 1 or 0 in the form fields, or as the isOpen argument in the
        // video call.
        int isOpen = syncChecked ? 1 : 0;
        params.put(StringDecoder.decode(""), String.valueOf(isOpen));

        switch (selectType) {
            // Types 0 and 1 share this branch. File parts are only added when selectType is 1, so
            // with 0 only the two text fields are sent.
            case 0:
            case 1: {
                List<MultipartBody.Part> parts = new ArrayList<>();
                parts.add(createTextPart(StringDecoder.decode(""), content));
                parts.add(createTextPart(StringDecoder.decode(""), isOpen + ""));

                if (selectType == 1) {
                    if (selectedMedia.size() > 0) {
                        for (int i = 0; i < selectedMedia.size(); i++) {
                            String base64Str = "";
                            // A compressed copy is sent when the item has one; otherwise the
                            // original path is used.
                            if (selectedMedia.get(i).isCompressed()) {
                                String compressPath = selectedMedia.get(i).getCompressPath();
                                base64Str = compressPath;
                            } else {
                                String path = selectedMedia.get(i).getPath();
                                base64Str = path;
                            }
                            File file = new File(base64Str);
                            String encodedFileName = file.getName();
                            try {
                                // Same charset rule as the video upload: if encoding fails, the
                                // plain file name is kept.
                                encodedFileName = URLEncoder.encode(file.getName(), StringDecoder.decode(""));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            parts.add(createFilePart(StringDecoder.decode(""), file, encodedFileName));
                        }
                    }
                }
                // A response shows the server message and closes the screen. An error only
                // dismisses the dialog and shows a toast, so the user can retry with the same
                // selection.
                DiscoverApi.publishDynamicImages(parts).subscribe(new Observer<BaseRespBean>() {
                    @Override
                    public void onNext(@NotNull BaseRespBean s) {
                        progressDialog.dismiss();
                        Toast.makeText(PublicMyTrendActivity.this, s.getMessage(), Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onComplete() {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        progressDialog.dismiss();
                        Toast.makeText(PublicMyTrendActivity.this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSubscribe(@NotNull io.reactivex.disposables.Disposable d) {
                    }
                });
            }
            break;
            case 2: {
                // No file is sent here; the video was uploaded at pick time, and only its address,
                // the text and the sync flag are posted.
                DiscoverApi.publishDynamicVideo(videoUrl, content, isOpen).subscribe(new Observer<BaseRespBean>() {
                    @Override
                    public void onNext(@NotNull BaseRespBean baseRespBean) {
                        progressDialog.dismiss();
                        Toast.makeText(PublicMyTrendActivity.this, baseRespBean.getMessage(), Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        progressDialog.dismiss();
                        Toast.makeText(PublicMyTrendActivity.this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(@NotNull io.reactivex.disposables.Disposable d) {
                    }
                });

            }
            break;
        }
    }
    @Override
    public void onItemClick(int position, View v) {
        if (selectedMedia.size() > 0) {
            LocalMedia media = selectedMedia.get(position);
            int mediaType = PictureMimeType.getMimeType(media.getMimeType());
            switch (mediaType) {
                case 1:
                    PictureSelector.create(PublicMyTrendActivity.this).themeStyle(R.style.SelectPic_picture_default_style).openExternalPreview(position, selectedMedia);
                    break;
                case 2:
                    PictureSelector.create(PublicMyTrendActivity.this).externalPictureVideo(media.getPath());
                    break;
                case 3:
                    PictureSelector.create(PublicMyTrendActivity.this).externalPictureAudio(media.getPath());
                    break;
            }
        }
    }

    @Override
    public void onDeleteClick(int position, View v) {
        if (selectedMedia.size() > 0) {
            if (selectedMedia.size() == 1) {
                selectType = 0;
            }
            selectedMedia.remove(position);
            mediaAdapter.notifyItemRemoved(position);
            mediaAdapter.notifyItemRangeChanged(position, selectedMedia.size());
        } else {
            selectType = 0;
        }
    }
}
