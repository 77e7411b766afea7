/*
 * Lets the user pick a short video, upload it, choose a price from a grid fetched from the server,
 * and publish text together with the uploaded video address and the chosen price. initEventAndData
 * binds the views, then attaches the text watcher and starts the price fetch. Tapping the cover
 * opens the gallery picker, and its result in onActivityResult starts uploadVideo, which stores
 * the returned address in videoUrl. The price adapter writes the tapped item's price into the
 * shared selectedPrice field. The top bar's image menu calls submitPublish, which needs videoUrl
 * from a finished upload and sends the content, videoUrl and selectedPrice.
 */
package com.lanrelor.discovermodule.discover.child.publish;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.lanrelor.discovermodule.R;
import com.lanrelor.discovermodule.bean.GetSmallPriceRespBean;
import com.lanrelor.discovermodule.bean.GetVideoFileNameDataRespBean;
import com.lanrelor.discovermodule.api.DiscoverApi;
import com.lanrelor.discovermodule.utils.LoadingDialogs;
import com.luck.picture.lib.PictureImageEngine;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.alrirel.usermanager.model.BaseRespBean;
import com.gartatia.tool.ImageLoader;
import com.ixbelio.uikit.TopBarView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import io.reactivex.Observer;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.MediaType;

import org.jetbrains.annotations.NotNull;

public class PublicMySmallVideoActivity extends YRBaseActivity implements View.OnClickListener {
    //上传后的视频地址
    private String videoUrl;

    /**
     * Text of the post; its watcher keeps numText and the publish icon state in step with what is
     * typed.
     */
    private EditText contentEdit;

    /**
     * Shows how many characters have been typed, refreshed after every edit.
     */
    private TextView numText;

    private RecyclerView priceList;

    private ImageView coverImage;

    private ImageView syncIcon;

    /**
     * Shared by uploadVideo and submitPublish; each call replaces it with a new dialog, and the
     * callbacks dismiss whichever dialog is current at that moment.
     */
    private Dialog loadingDialog;

    /**
     * Set to the first price when the list loads, then to whichever item is tapped; sent with the
     * publish request, so publishing before prices arrive sends this initial value.
     */
    private String selectedPrice = StringDecoder.decode("");
    private TopBarView topBar;

    @Override
    protected int getLayoutId() {
        return R.layout.discover_activity_public_small_video;
    }

    /**
     * Must run after initView, because the watcher and the price callback use contentEdit, numText
     * and priceList found there.
     */
    public void initData() {

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Non-empty text always enables the publish icon; empty text disables it only when
                // no video address is stored, so clearing the text after an upload keeps it
                // enabled.
                String s = editable.toString();
                if (!TextUtils.isEmpty(s)) {
                    numText.setText(s.length() + StringDecoder.decode(""));
                    setRightIconEnabled(true);
                } else {
                    numText.setText(StringDecoder.decode(""));
                    if (TextUtils.isEmpty(videoUrl)) {
                        setRightIconEnabled(false);
                    }
                }
            }
        });
        //获取价格
        loadPrices();

    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Order matters: initView assigns the fields that initData dereferences.
        initView();
        initData();
    }

    public void initView() {
        numText = findViewById(R.id.tv_num);
        contentEdit = findViewById(R.id.content);
        syncIcon = findViewById(R.id.iv_sync);
        syncIcon.setOnClickListener(this);
        coverImage = findViewById(R.id.image1);
        coverImage.setOnClickListener(this);
        topBar = findViewById(R.id.title);
        priceList = findViewById(R.id.recharge_recycle);
        // Three columns, so six prices lay out as two rows of three.
        priceList.setLayoutManager(new GridLayoutManager(this, 3));

        topBar.setOnMenuClickListener(new TopBarView.MenuClickListener() {
            @Override
            public void onClickTextMenu() {

            }

            @Override
            public void onClickImageMenu() {
                submitPublish();
            }
        });
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter; all network calls go straight through DiscoverApi.
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled picker leaves the screen unchanged.
        switch (resultCode) {
            case RESULT_OK:
                // 2 is the request code the video picker is opened with
                if (requestCode == 2) {
                    // Only the first entry is used, matching the picker's limit of one item.
                    List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                    if (images != null) {
                        File file = new File(images.get(0).getPath());
                        // The limit is 50 × 1024 × 1024 = 52,428,800 bytes; a 60 MB clip stops
                        // here with a toast, before it is displayed or uploaded.
                        if (file.length() > 50 * 1024 * 1024) {
                            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Shows the local file as the cover straight away, before the upload
                        // finishes.
                        ImageLoader.displayImage(this, file.toString(), coverImage);
                        //上传视频
                        uploadVideo(images.get(0).getPath());
                        // Enables the icon before the upload returns; submitPublish still requires
                        // videoUrl, so a tap in that window shows a toast instead of publishing.
                        setRightIconEnabled(true);
                    }

                }
                break;
        }
    }

    /**
     * 上传视频
     */
    @SuppressLint("CheckResult")
    private void uploadVideo(String path) {
        // Kept on screen for the whole upload and dismissed in both callbacks.
        loadingDialog = LoadingDialogs.createDialog(this, StringDecoder.decode(""));
        loadingDialog.show();
        File file = new File(path);

        String fileName = file.getName();
        try {
            // URL-encodes the name so non-ASCII file names survive the multipart header; if
            // encoding fails, the raw name from the line above is used.
            fileName = URLEncoder.encode(file.getName(),StringDecoder.decode(""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse(StringDecoder.decode("")), file);
        // The file goes as one multipart part; dataTransformer unwraps the response to its data
        // payload before handleResult sees it.
        DiscoverApi.uploadDynamicVideo(MultipartBody.Part.createFormData(StringDecoder.decode(""), fileName, body))
                .map(ResponseTransformers.<GetVideoFileNameDataRespBean>dataTransformer())
                .subscribe(new SimpleObserver<GetVideoFileNameDataRespBean>(this) {
                    @Override
                    public void handleResult(GetVideoFileNameDataRespBean getVideoFileNameDataRespBean) {
                        loadingDialog.dismiss();
                        // A null payload leaves videoUrl unchanged, so an address from an earlier
                        // successful upload is kept.
                        if (getVideoFileNameDataRespBean == null) {
                            Toast.makeText(PublicMySmallVideoActivity.this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(PublicMySmallVideoActivity.this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                            // Each successful upload overwrites the address, so only the latest
                            // video is published.
                            videoUrl = getVideoFileNameDataRespBean.getVideo();
                        }
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        loadingDialog.dismiss();
                        Toast.makeText(PublicMySmallVideoActivity.this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * 获取价格
     */
    @SuppressLint("CheckResult")
    private void loadPrices() {
        DiscoverApi.fetchPriceList()
                .map(ResponseTransformers.<List<GetSmallPriceRespBean.PriceItemData>>dataTransformer())
                .subscribe(new SimpleObserver<List<GetSmallPriceRespBean.PriceItemData>>(this) {
                    @Override
                    public void handleResult(List<GetSmallPriceRespBean.PriceItemData> priceItemData) {
                        // The first price becomes the default, matching the adapter's
                        // selectedPosition of 0, which highlights the first item.
                        selectedPrice = priceItemData.get(0).getPrice();
                        PriceAdapter adapter = new PriceAdapter(priceItemData);
                        priceList.setAdapter(adapter);
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        Toast.makeText(PublicMySmallVideoActivity.this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Keeps the highlighted position locally and pushes each tapped price into the activity's
     * selectedPrice.
     */
    class PriceAdapter extends RecyclerView.Adapter<PriceAdapter.PriceViewHolder> {

        private List<GetSmallPriceRespBean.PriceItemData> priceItems;

        public PriceAdapter(List<GetSmallPriceRespBean.PriceItemData> priceItemData) {
            priceItems = priceItemData;
        }

        @Override
        public int getItemCount() {
            return priceItems.size();
        }

        /**
         * Starts at 0 so the first item is highlighted, in line with the default price chosen in
         * loadPrices.
         */
        private int selectedPosition = 0;

        @Override
        public PriceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.discover_item_public_mysmallvideo_price_layout, parent, false);
            PriceViewHolder holder = new PriceViewHolder(view);
            //监听事件
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedPrice = priceItems.get(holder.getAdapterPosition()).getPrice();
                    selectedPosition = holder.getAdapterPosition();
                    // Rebinds every item so the old highlight is cleared and the new one applied.
                    notifyDataSetChanged();
                }
            });

            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull PriceViewHolder holder, int position) {
            GetSmallPriceRespBean.PriceItemData priceItem = priceItems.get(position);
            holder.priceText.setText(priceItem.getName());
            // The highlight colour and the view's selected state are both driven by the same
            // position check.
            if (selectedPosition == position) {
                holder.priceText.setTextColor(Color.parseColor(StringDecoder.decode("")));
            } else {
                holder.priceText.setTextColor(Color.parseColor(StringDecoder.decode("")));
            }
            holder.itemView.setSelected(selectedPosition == position);
        }

        public class PriceViewHolder extends RecyclerView.ViewHolder {
            View itemView;
            TextView priceText;

            public PriceViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                priceText = itemView.findViewById(R.id.price_text);
            }
        }
    }

    /**
     * Starts checked; each tap on the sync icon flips it and swaps the icon.
     */
    private boolean syncChecked = true;

    /**
     * Caches the current state so setRightIconEnabled returns early when called with an unchanged
     * flag.
     */
    private boolean rightIconEnabled = false;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.image1 == id) {
            //选择视频
            PictureSelectionModel selectionMode = PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofVideo()).imageEngine(new PictureImageEngine());
            selectionMode.isPreviewVideo(true);
            selectionMode.videoMaxSecond(20);
            selectionMode.videoMinSecond(5);
            selectionMode.recordVideoSecond(20);
            selectionMode.minSelectNum(1);
            selectionMode.maxSelectNum(1);
            selectionMode.forResult(2);
        } else if (R.id.iv_sync == id) {
            //选中/取消同步
            if (syncChecked) {
                syncIcon.setImageResource(R.mipmap.discover_select_icon_check_no);
            } else {
                syncIcon.setImageResource(R.mipmap.discover_select_icon_check_yes);
            }
            syncChecked = !syncChecked;
        }
    }

    /**
     * Records the new state and updates the top bar's right icon; repeated calls with the same
     * value do nothing.
     */
    private void setRightIconEnabled(boolean flag) {
        if (rightIconEnabled == flag) {
            return;
        }
        if (flag) {
            rightIconEnabled = true;
            topBar.setRightIcon(R.mipmap.discover_btn_fb);
        } else {
            rightIconEnabled = false;
            topBar.setRightIcon(R.mipmap.discover_btn_fb);
        }
    }

    @SuppressLint("CheckResult")
    private void submitPublish() {
        try {
            String content = contentEdit.getText().toString();
            // An uploaded video address is required; empty text is allowed, so a post can be the
            // video alone.
            if (TextUtils.isEmpty(videoUrl)) {
                Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(videoUrl) && TextUtils.isEmpty(content)) {
                Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                return;
            }
            loadingDialog = LoadingDialogs.createDialog(this, StringDecoder.decode(""));
            loadingDialog.show();
            // Subscribes with a plain Observer, so success and failure are handled here rather
            // than through SimpleObserver.
            DiscoverApi.publishSmallVideo(content, videoUrl, selectedPrice).subscribe(new Observer<BaseRespBean>() {
                @Override
                public void onNext(@NotNull BaseRespBean baseRespBean) {
                    loadingDialog.dismiss();
                    Toast.makeText(PublicMySmallVideoActivity.this, baseRespBean.getMessage(), Toast.LENGTH_SHORT).show();
                    // The screen closes only on code 200; any other code shows the server's
                    // message and keeps the form for another try.
                    if (baseRespBean.getCode() == 200) {
                        finish();
                    }
                }

                @Override
                public void onError(@NotNull Throwable throwable) {
                    // A transport failure dismisses the dialog and leaves the form as it was.
                    loadingDialog.dismiss();
                    Toast.makeText(PublicMySmallVideoActivity.this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onSubscribe(@NotNull io.reactivex.disposables.Disposable d) {
                }
            });
        } catch (Exception e) {
            // Catches failures while building or subscribing the request; the dialog may be absent
            // if the failure came before it was created, hence the null check.
            if (null != loadingDialog) {
                loadingDialog.dismiss();
            }
            e.printStackTrace();
        }
    }
}
