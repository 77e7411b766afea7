package com.garlelix.userinfo.business.authentication;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.dralefen.StringDecoder;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.luck.picture.lib.PictureImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.api.UserInfoApi;
import com.garlelix.userinfo.business.authentication.preview.AuthPreviewDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.MediaType;

public class AuthImage6UpdateActivity extends YRBaseActivity {

	private String imagePath;
	private ImageView imageView;
	private RecyclerView recyclerView;
	private ImagesUpdateAdapter adapter;
	private ArrayList<LocalMedia> selectedMedia = new ArrayList<>();

	private void openImagePicker() {
		com.luck.picture.lib.PictureSelectionModel config = com.luck.picture.lib.PictureSelector.create(this).openGallery(com.luck.picture.lib.config.PictureMimeType.ofImage()).imageEngine(new PictureImageEngine());
		config.isCamera(true);
		config.imageSpanCount(4);
		config.selectionMode(2);
		config.maxSelectNum(6);
		config.minSelectNum(3);
		config.isCompress(true);
		config.forResult(1);
	}

	private void submitImages() {
		if (selectedMedia.size() < 3) {
			toastMessage(StringDecoder.decode(""));
			return;
		}
		showLoadingView();
		List<MultipartBody.Part> parts = new ArrayList<>();
		for (int i = 0; i < selectedMedia.size(); i++) {
			String path = selectedMedia.get(i).isCompressed() == true ? selectedMedia.get(i).getCompressPath() : selectedMedia.get(i).getPath();
			File file = new File(path);
			String fileName = file.getName();
			try {
				fileName = URLEncoder.encode(file.getName(), StringDecoder.decode(""));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			parts.add(createImagePart(StringDecoder.decode(""), file, fileName));
		}
		UserInfoApi.batchUpdateList(parts).map(ResponseTransformers.dataTransformer())
				.subscribe(new SimpleObserver<Void>(this) {
					@Override
					public void handleResult(Void resp) {
						AuthImage6UpdateActivity.this.hideLoadingView();
						AuthImage6UpdateActivity.this.toastMessage(StringDecoder.decode(""));
						AuthImage6UpdateActivity.this.finish();
					}
					@Override
					public void handleException(Throwable e, String commError, String businessError) {
						AuthImage6UpdateActivity.this.hideLoadingView();
					}
				});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.userinfo_activity_authentication_update6;
	}

	@Override
	protected void initEventAndData(Bundle savedInstanceState) {
		imagePath = getIntent().getStringExtra(StringDecoder.decode(""));
		imageView = findViewById(R.id.iv_image);
		recyclerView = findViewById(R.id.rcv_images);
		findViewById(R.id.iv_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitImages();
			}
		});
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openImagePicker();
			}
		});
		if (!TextUtils.isEmpty(imagePath)) {
			AuthPreviewDialog previewDialog = new AuthPreviewDialog(this, imagePath, StringDecoder.decode(""));
			previewDialog.show();
		}
		adapter = new ImagesUpdateAdapter();
		recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
		recyclerView.setAdapter(adapter);
		adapter.setOnItemChildClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter baseAdapter, View view, int position) {
				if (R.id.iv_image == view.getId()) {
					openImagePicker();
				}
			}
		});
	}

	@Override
	protected BasePresenter initPresenter() {
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null) {
			imageView.setVisibility(View.GONE);
			selectedMedia.clear();
			selectedMedia.addAll(com.luck.picture.lib.PictureSelector.obtainMultipleResult(data));
			adapter.setNewData(selectedMedia);
		}
	}

	private MultipartBody.Part createImagePart(String name, File source, String sourceName) {
		RequestBody body = RequestBody.create(MediaType.parse(StringDecoder.decode("")), source);
		return MultipartBody.Part.createFormData(name, sourceName, body);
	}
}
