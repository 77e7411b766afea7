/*
 * Lets the user edit a photo album of at most four images. On start it fetches the existing album
 * and wraps each entry in a LocalMedia marked checked. It then shows them in a 4-column
 * PhotoAdapter grid whose callbacks open the picker, remove items or preview them. selectedMedia
 * is the same list the adapter reads, so each change is followed by a notify call. Submitting
 * sends one multipart request. Checked entries go as two joined text fields, and unchecked ones go
 * as file parts. A code-200 reply closes the screen with result 104.
 */
package com.garlelix.userinfo.business.child.editmydata;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralefen.StringDecoder;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.welletec.base.mvp.YRBaseActivity;
import com.luck.picture.lib.PictureImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.alrirel.usermanager.model.BaseRespBean;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.api.UserInfoApi;
import com.garlelix.userinfo.bean.JsonAlbum;
import com.lanrelor.discovermodule.utils.FullyGridLayoutManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.MediaType;

import org.jetbrains.annotations.NotNull;

/**
 * 添加相册
 */
public class UploadPhotoAlbumActivity extends YRBaseActivity implements View.OnClickListener, PhotoAdapter.OnItemClickListener {
    private TextView submitButton;
    private RecyclerView recyclerView;
    /**
     * Passed to the adapter as its tile limit and used to cap how many images the picker may
     * return.
     */
    private int maxCount = 4;
    private PhotoAdapter adapter;
    /**
     * Shared with the adapter; isChecked tells entries built from the fetched album apart from
     * newly picked ones at submit time.
     */
    private ArrayList<LocalMedia> selectedMedia = new ArrayList<>();
    private List<JsonAlbum> albums = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_add_photo;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        submitButton = findViewById(R.id.application);
        submitButton.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        // The adapter is only created once this request succeeds.
        fetchAlbums();
    }

    @Override
    public void onAddClick() {
        // Opens the image-only gallery with square cropping and camera capture. Its maximum is the
        // free slots: with 3 items already listed, at most 1 more can be picked.
        com.luck.picture.lib.PictureSelectionModel selectionModel = com.luck.picture.lib.PictureSelector.create(this)
                .openGallery(com.luck.picture.lib.config.PictureMimeType.ofImage()).imageEngine(new PictureImageEngine());
        selectionModel.isEnableCrop(true);
        selectionModel.withAspectRatio(1, 1);
        selectionModel.isCamera(true);
        selectionModel.minSelectNum(1);
        selectionModel.maxSelectNum(maxCount - selectedMedia.size());
        selectionModel.imageSpanCount(4);
        selectionModel.setOutputCameraPath(StringDecoder.decode(""));
        selectionModel.selectionMode(2);
        // Request code matched in onActivityResult.
        selectionModel.forResult(188);

    }

    /**
     * Each album entry becomes a LocalMedia with the first image URL as path, the second as
     * compressed path, and checked set. Since the compressed flag stays unset, PhotoAdapter loads
     * the path field for these.
     */
    private void setupAdapter() {
        for (int i = 0; i < albums.size(); i++) {
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath(albums.get(i).getImages());
            localMedia.setCompressPath(albums.get(i).getImages2());
            localMedia.setId(albums.get(i).getId());
            localMedia.setChecked(true);
            selectedMedia.add(localMedia);
        }
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new PhotoAdapter(this);
        adapter.setMedias(selectedMedia);
        adapter.setMaxCount(maxCount);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    /**
     * Both callbacks hide the loading view; only a successful result stores the list and builds
     * the grid, so on error no adapter exists.
     */
    private void fetchAlbums() {
        Observable albumObservable = UserInfoApi.getAlbumList().map(ResponseTransformers.dataTransformer());
        SimpleObserver<List<JsonAlbum>> observer = new SimpleObserver<List<JsonAlbum>>(this) {
            @Override
            public void handleException(Throwable throwable, String code, String msg) {
                UploadPhotoAlbumActivity.this.hideLoadingView();
            }

            @Override
            public void handleResult(List<JsonAlbum> jsonAlbumList) {
                UploadPhotoAlbumActivity.this.hideLoadingView();
                albums = jsonAlbumList;
                setupAdapter();
            }
        };
        albumObservable.subscribe(observer);
        io.reactivex.disposables.Disposable disposable = (io.reactivex.disposables.Disposable) observer;
    }

    @Override
    public void onDeleteClick(int position, View v) {
        int size = selectedMedia.size();
        if (size > 0) {
            selectedMedia.remove(position);
            adapter.notifyItemRemoved(position);
            adapter.notifyItemRangeChanged(position, selectedMedia.size());
        }
    }

    @Override
    public void onItemClick(int position, View v) {
        int size = selectedMedia.size();
        if (size > 0) {
            LocalMedia localMedia = selectedMedia.get(position);
            String pictureType = localMedia.getMimeType();
            int mediaType = com.luck.picture.lib.config.PictureMimeType.getMimeType(pictureType);
            switch (mediaType) {
                case 1:
                    // 预览图片
                    com.luck.picture.lib.PictureSelector.create(this).themeStyle(R.style.SelectPic_picture_default_style).openExternalPreview(position, selectedMedia);
                    break;
                case 2:
                    // 预览视频
                    com.luck.picture.lib.PictureSelector.create(this).externalPictureVideo(localMedia.getPath());
                    break;
                case 3:
                    // 预览音频
                    com.luck.picture.lib.PictureSelector.create(this).externalPictureAudio(localMedia.getPath());
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.application) {
            // Disabled to block repeated submits; every failure path below turns it back on.
            submitButton.setEnabled(false);
            submitPhotos();
        }
    }

    private void submitPhotos() {
        if (selectedMedia.size() < 1) {
            toastMessage(StringDecoder.decode(""));
            submitButton.setEnabled(true);
            return;
        }
        showLoadingView(StringDecoder.decode(""));
        List<LocalMedia> pictures = new ArrayList<>();
        List<LocalMedia> uploads = new ArrayList<>();
        // Checked entries came from the fetched album; the rest were picked in this session and
        // need uploading.
        for (LocalMedia localMedia : selectedMedia) {
            if (localMedia.isChecked()) {
                pictures.add(localMedia);
            } else {
                uploads.add(localMedia);
            }
        }
        String deleteIds = "";
        String deleteFilenames = "";
        // Each id and compressed path gets a suffix appended, then substring drops the final
        // character of each joined string. With no checked entries both fields stay empty strings
        // and are still sent.
        if (pictures.size() > 0) {
            StringBuffer sb = new StringBuffer();
            StringBuffer sb2 = new StringBuffer();
            for (LocalMedia localMedia : pictures) {
                String toDeleteId = localMedia.getId() + StringDecoder.decode("");
                sb.append(toDeleteId);
                String toDeleteFilename = localMedia.getCompressPath() + StringDecoder.decode("");
                sb2.append(toDeleteFilename);
            }
            String deleteIds2 = sb.toString();
            deleteIds = deleteIds2.substring(0, deleteIds2.length() - 1);
            String deleteFilenames2 = sb2.toString();
            deleteFilenames = deleteFilenames2.substring(0, deleteFilenames2.length() - 1);
        }

        List<MultipartBody.Part> params = new ArrayList<>();
        params.add(createTextPart(StringDecoder.decode(""), deleteIds));
        params.add(createTextPart(StringDecoder.decode(""), deleteFilenames));

        for (int i = 0; i < uploads.size(); i++) {
            // Uploads the compressed file when one exists, otherwise the original.
            final String filePath = uploads.get(i).isCompressed() ? uploads.get(i).getCompressPath() : uploads.get(i).getPath();
            File imageFile = new File(filePath);
            String originalFilename = imageFile.getName();
            try {
                // If encoding is unsupported the raw file name is kept.
                originalFilename = URLEncoder.encode(imageFile.getName(), StringDecoder.decode(""));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            params.add(createFilePart(StringDecoder.decode(""), imageFile, originalFilename));
        }

        UserInfoApi.uploadAlbum(params).subscribe(new Observer<BaseRespBean>() {
            @Override
            public void onSubscribe(@NotNull io.reactivex.disposables.Disposable disposable) {

            }

            @Override
            public void onNext(@NotNull BaseRespBean data) {
                hideLoadingView();
                toastMessage(data.getMessage());
                // Only code 200 counts as success; the server message is shown either way.
                if (data.getCode() == 200) {
                    Intent intent = new Intent();
                    intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                    setResult(104, intent);
                    finish();
                } else {
                    submitButton.setEnabled(true);
                }
            }

            @Override
            public void onError(@NotNull Throwable e) {
                hideLoadingView();
                submitButton.setEnabled(true);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result appends the new items; setMedias gets the same list back
        // and a full refresh redraws the grid and the add tile.
        if (resultCode == RESULT_OK) {
            if (requestCode == 188) {
                List<LocalMedia> mSelected = com.luck.picture.lib.PictureSelector.obtainMultipleResult(data);
                selectedMedia.addAll(mSelected);
                adapter.setMedias(selectedMedia);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected com.welletec.base.mvp.BasePresenter initPresenter() {
        return null;
    }

    /**
     * Builds a form file part whose body streams the given file under the parsed media type.
     */
    private MultipartBody.Part createFilePart(String key, File file, String filename) {
        return MultipartBody.Part.createFormData(
                key,
                filename,
                RequestBody.create(
                        MediaType.parse(StringDecoder.decode("")),
                        file
                )
        );
    }


    /**
     * Builds a plain form field; the second argument is the field's value.
     */
    private MultipartBody.Part createTextPart(String key, String filename) {
        return MultipartBody.Part.createFormData(
                key,
                filename
        );

    }
}
