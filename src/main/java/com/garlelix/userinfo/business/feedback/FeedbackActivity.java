/*
 * Collects a feedback text, an optional contact and up to three pictures, then sends them.
 * Pictures are picked through PictureSelector and shown in a horizontal list. While fewer than
 * three are chosen, the list ends with an empty LocalMedia that acts as the "add" tile. On submit
 * the inputs are checked and the compressed pictures are uploaded one at a time, collecting each
 * returned image reference; the text, contact and joined references are then posted together.
 * selectedMedia and selectedCount are shared by the picker callbacks, the adapter and submission,
 * and must stay in step.
 */
package com.garlelix.userinfo.business.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.PictureImageEngine;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.alrirel.usermanager.model.BaseNewRespBean;
import com.alrirel.usermanager.model.BaseRespBean;
import com.gartatia.tool.ImageLoader;
import com.ixbelio.uikit.SimpleTextWatcher;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.api.UserInfoApi;
import com.garlelix.userinfo.bean.UploadReportPhotoResBean;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;

import static com.dralefen.StringDecoder.decode;

public class FeedbackActivity extends YRBaseActivity {

    EditText importEdit;
    EditText contactEdit;
    TextView textCountView;
    RecyclerView imageList;
    private FeedbackImageAdapter imageAdapter;
    /**
     * Backs the adapter: the real pictures, followed by one empty LocalMedia placeholder when
     * there are fewer than three.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Image references returned by the server, in upload order; filled during one submission.
     */
    private List<String> uploadedImages = new ArrayList<>();
    /**
     * Number of real pictures in selectedMedia, not counting the placeholder; kept between 0 and
     * 3, and the placeholder, when present, sits at this index.
     */
    private int selectedCount = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_feedback;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        importEdit = findViewById(R.id.et_import);
        contactEdit = findViewById(R.id.et_contact);
        textCountView = findViewById(R.id.tv_index);
        imageList = findViewById(R.id.rcy_images);
        // Starting with only the placeholder shows a single add tile and matches selectedCount of
        // 0.
        selectedMedia.add(new LocalMedia());
        imageList.setLayoutManager(
                new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        imageAdapter = new FeedbackImageAdapter(selectedMedia);
        imageList.setAdapter(imageAdapter);

        importEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the content field's current length in characters.
                textCountView.setText(s.length() + "");
            }
        });
        findViewById(R.id.iv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFeedback();
            }
        });

        imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // hand the picker the chosen pictures without the trailing "add" placeholder, which the page keeps
                List<LocalMedia> chosen = new ArrayList<>(selectedMedia);
                // With two pictures, chosen is [p0, p1, placeholder] and index 2 is removed; with
                // three pictures there is no placeholder, so nothing is removed.
                if (selectedCount < 3 && selectedCount < chosen.size()) {
                    chosen.remove(selectedCount);
                }
                PictureSelectionModel selector = PictureSelector.create(FeedbackActivity.this).openGallery(PictureMimeType.ofImage()).imageEngine(new PictureImageEngine());
                selector.isCamera(true);
                selector.minSelectNum(1);
                selector.maxSelectNum(3);
                selector.imageSpanCount(4);
                selector.isCompress(true);
                selector.selectionData(chosen);
                selector.selectionMode(2);
                // The result arrives in onActivityResult, which checks only the result code, not
                // this request code.
                selector.forResult(1);
            }
        });

        imageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The delete icon is only wired on real pictures (see convert), so position always
                // points at a picture. A full list of three has no placeholder, so one is appended
                // after the removal: three pictures become two plus the add tile, and the count
                // becomes 2.
                selectedMedia.remove(position);
                if (selectedCount == 3) {
                    selectedMedia.add(new LocalMedia());
                }
                selectedCount--;
                adapter.setNewData(selectedMedia);
                adapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * 图片上传
     */
    public void uploadPhotos(List<LocalMedia> photoPaths) {
        // Each call takes the head off the list it was given, which is a copy made in
        // submitFeedback, so selectedMedia is untouched. An empty list means every entry has been
        // handled, so the feedback is posted.
        if (photoPaths.size() == 0) {
            uploadReport();
            return;
        }

        String photoPath = photoPaths.remove(0).getCompressPath();


        // An entry without a compressed path, such as the trailing placeholder, ends the chain
        // here and posts the feedback with the references uploaded so far.
        if (TextUtils.isEmpty(photoPath)) {
            uploadReport();
            return;
        }
        UserInfoApi.uploadReportPhoto(photoPath).subscribe(new Observer<BaseNewRespBean<UploadReportPhotoResBean>>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {

            }

            @Override
            public void onNext(@NotNull BaseNewRespBean<UploadReportPhotoResBean> response) {
                // Only code 200 moves on to the next picture; any other code stops the chain,
                // hides the loading view and posts nothing.
                if (response.getCode() == 200) {
                    uploadedImages.add(response.getData().getImages());
                    uploadPhotos(photoPaths);
                } else {
                    toastMessage(response.getMessage());
                    hideLoadingView();
                }
            }

            @Override
            public void onError(@NotNull Throwable e) {
                e.printStackTrace();
                toastMessage(decode(""));
                hideLoadingView();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 反馈上传
     */
    private void uploadReport() {
        String contact = contactEdit.getText().toString();
        String content = importEdit.getText().toString();
        StringBuilder stringBuilder = new StringBuilder();
        // The first reference starts the builder, so no separator leads; [a, b] becomes a,
        // separator, b. With no uploads the string stays empty.
        for (String image : uploadedImages) {
            if (TextUtils.isEmpty(stringBuilder)) {
                stringBuilder = new StringBuilder(image);
            } else {
                stringBuilder.append(decode(""));
                stringBuilder.append(image);
            }
        }

        // Contact and content are read again from the fields at posting time.
        UserInfoApi.verifyAuth(contact, content, stringBuilder.toString())
                .subscribe(new Observer<BaseRespBean>() {
                    @Override
                    public void onSubscribe(@NotNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NotNull BaseRespBean baseRespBean) {
                        // Success closes the page; failure hides the loading view so the user can
                        // submit again.
                        if (baseRespBean.getCode() == 200) {
                            toastMessage(decode(""));
                            finish();
                        } else {
                            toastMessage(decode(""));
                            hideLoadingView();
                        }

                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        e.printStackTrace();
                        hideLoadingView();
                        toastMessage(decode(""));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected BasePresenter initPresenter() {
        // This page uses no presenter.
        return null;
    }

    /**
     * 提交反馈
     */
    private void submitFeedback() {
        String contact = contactEdit.getText().toString();

        // The contact is optional; only a non-empty one has to pass isValidContact.
        if (!TextUtils.isEmpty(contact) && !isValidContact(contact)) {
            toastMessage(decode(""));
            return;
        }
        String content = importEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            toastMessage(decode(""));
            return;
        }
        // Content of 1 to 9 characters is rejected, so at least 10 are needed.
        if (content.length() < 10) {
            toastMessage(decode(""));
            return;
        }
        showLoadingView();
        // Cleared so that a retry after a failed attempt does not carry the references from the
        // earlier attempt.
        uploadedImages.clear();
        // Passes a copy because uploadPhotos removes entries as it goes.
        uploadPhotos(new ArrayList<>(selectedMedia));
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {//图片选择结果回调
            // The picker's list replaces the field, so the adapter has to be pointed at the new
            // list through setNewData below.
            selectedMedia = PictureSelector.obtainMultipleResult(data);

            // Counted before the placeholder is appended, so the count covers real pictures only.
            selectedCount = selectedMedia.size();

            if (selectedMedia.size() < 3) {
                selectedMedia.add(new LocalMedia());
            }
            imageAdapter.setNewData(selectedMedia);
            imageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Null or empty text returns false before matching; otherwise the whole text must match the
     * decoded pattern.
     */
    public static boolean isValidContact(String text) {
        String regex = decode("");
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        return text.matches(regex);
    }

    public class FeedbackImageAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {

        public FeedbackImageAdapter(List<LocalMedia> data) {
            super(R.layout.userinfo_item_feedback, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LocalMedia item) {
            // Entries with a compressed path show the picture and a delete icon that is registered
            // for child clicks. The placeholder shows the add icon and hides the delete icon.
            if (!TextUtils.isEmpty(item.getCompressPath())) {
                ImageView img01 = helper.getView(R.id.iv_img01);
                ImageLoader.displayImage(mContext, item.getCompressPath(), img01);
                helper.setGone(R.id.iv_close01, true);
                helper.addOnClickListener(R.id.iv_close01);
            } else {
                helper.setImageResource(R.id.iv_img01, R.drawable.userinfo_icon_jt_add);
                helper.setGone(R.id.iv_close01, false);
            }
        }
    }
}
