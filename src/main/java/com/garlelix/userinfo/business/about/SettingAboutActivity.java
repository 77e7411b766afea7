package com.garlelix.userinfo.business.about;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.base.AppInitManager;
import com.app.base.CommentApi;
import com.welletec.base.bean.GetUpdateImageRespBean;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.dralefen.StringDecoder;
import com.alrirel.usermanager.UserSessionManager;
import com.gartatia.tool.AppUtils2;
import com.gartatia.tool.ImageLoader;
import com.gartatia.tool.LogUtil;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.UserInfoNavigator;
import com.garlelix.userinfo.api.UserInfoApi;
import com.garlelix.userinfo.bean.AboutDataBean;
import com.garlelix.userinfo.bean.AboutDataResult;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.MediaType;

public class SettingAboutActivity extends YRBaseActivity {

	private ImageView logoView;
	private TextView channelView;
	private TextView copyrightView;
	private AboutDataBean aboutData;

	@SuppressLint("ClickableViewAccessibility")
	private void initView() {
		channelView = findViewById(R.id.tv_channel);
		copyrightView = findViewById(R.id.copyright_info);
		logoView = findViewById(R.id.iv_about_logo);
		channelView.setText(AppUtils2.resolveChannel(this, AppInitManager.getInstance().getDefaultChannel()));
	}

	private void loadAboutData() {
		showLoadingView();
		Observable request = UserInfoApi.getAboutData().map(ResponseTransformers.dataTransformer());
		SimpleObserver<AboutDataResult> observer = new SimpleObserver<AboutDataResult>(this) {

			@Override
			public void handleResult(AboutDataResult result) {
				SettingAboutActivity.this.hideLoadingView();
				if (result == null) {
					return;
				}
				aboutData = result.getHtml();
				if (aboutData == null) {
					return;
				}
				String logoUrl = aboutData.getAbout_logo();
				ImageLoader.displayImage(SettingAboutActivity.this.mContext, logoUrl, logoView);
				copyrightView.setText(aboutData.getCopyright_info());
				bindProtocolClicks();
			}

			@Override
			public void handleException(Throwable e, String code, String msg) {
				SettingAboutActivity.this.hideLoadingView();
			}
		};
		request.subscribe(observer);
		Disposable disposable = (Disposable) observer;
	}

	private void bindProtocolClicks() {
		findViewById(R.id.ll_protocol).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				UserInfoNavigator.openWebPage(mContext, aboutData.getUser_protocol_link(), "");
			}
		});
		findViewById(R.id.ll_privacy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				UserInfoNavigator.openWebPage(mContext, aboutData.getPrivacy_protocol_link(), "");
			}
		});
		findViewById(R.id.ll_charge).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				UserInfoNavigator.openWebPage(mContext, aboutData.getRecharge_protocol_link(), "");
			}
		});
		findViewById(R.id.ll_statement).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				UserInfoNavigator.openWebPage(mContext, aboutData.getRelief_protocol_link(), "");
			}
		});
		findViewById(R.id.ll_civilization).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				UserInfoNavigator.openWebPage(mContext, aboutData.getCulture_protocol_link(), "");
			}
		});
		findViewById(R.id.ll_upload_log).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The first file has no index, the following ones are numbered
				for (int i = 0; i < 5; i++) {
					File file;
					if (i == 0) {
						file = new File(StringDecoder.decode("") + SettingAboutActivity.this.getApplicationContext().getPackageName() + StringDecoder.decode(""));
					} else {
						file = new File(StringDecoder.decode("") + SettingAboutActivity.this.getApplicationContext().getPackageName() + StringDecoder.decode("") + i + StringDecoder.decode(""));
					}
					String currentTime = new SimpleDateFormat(StringDecoder.decode("")).format(new Date()) + StringDecoder.decode("");
					if (file.exists()) {
						RequestBody body = RequestBody.create(MediaType.parse(StringDecoder.decode("")), file);
						CommentApi.uploadImage(MultipartBody.Part.createFormData(StringDecoder.decode(""), currentTime, body))
								.map(ResponseTransformers.dataTransformer())
								.subscribe(new SimpleObserver<GetUpdateImageRespBean>(null) {
									@Override
									public boolean isToastCommError() {
										return false;
									}

									@Override
									public boolean isToastBusinessError() {
										return false;
									}

									@Override
									public void handleException(Throwable e, String commError, String businessError) {
										LogUtil.logVerbose(businessError);
									}

									@Override
									public void handleResult(GetUpdateImageRespBean resp) {
										SettingAboutActivity activity = SettingAboutActivity.this;
										activity.uploadImages(UserSessionManager.getInstance(activity.mContext).getPhoneNumber2(), StringDecoder.decode(""), resp.getImages());
									}
								});
					}
				}

			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.userinfo_setting_about_fragment;
	}

	@Override
	protected void initEventAndData(Bundle savedInstanceState) {
		initView();
		loadAboutData();
	}

	private void uploadImages(String phone, String adLink, String imgUrls) {
		CommentApi.reportImages(phone, adLink, imgUrls)
				.map(ResponseTransformers.dataTransformer())
				.subscribe(new SimpleObserver<Void>(null) {
					@Override
					public boolean isToastBusinessError() {
						return false;
					}

					@Override
					public boolean isToastCommError() {
						return false;
					}

					@Override
					public void handleResult(Void resp) {
						SettingAboutActivity.this.toastMessage(StringDecoder.decode(""));
					}

					@Override
					public void handleException(Throwable e, String commError, String businessError) {
					}
				});
	}

	@Override
	protected BasePresenter initPresenter() {
		return null;
	}
}
