/*
 * Shows the signed-in user's editable profile: the avatar, text fields, a three-column tag grid
 * and a horizontal album strip. initEventAndData binds the views and then calls the presenter's
 * init. showUserData fills every view from an EditUserData and keeps it in userData, which later
 * taps read. Each tap in onClick opens an editor, picker or upload screen with its own request
 * code. onActivityResult routes the reply either by request code, when the result is RESULT_OK, or
 * by the custom result codes 100 to 104. It updates the matching view and then userData, a
 * presenter update call, or both.
 */
package com.garlelix.userinfo.business.child.editmydata;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welletec.base.mvp.YRBaseActivity;
import com.dralefen.StringDecoder;
import com.luck.picture.lib.PictureImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;
import com.alrirel.usermanager.UserSessionManager;
import com.gartatia.tool.ImageLoader;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.bean.EditUserData;
import com.garlelix.userinfo.business.child.tag.MyTagsActivity;
import com.garlelix.userinfo.business.child.tag.TagsActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A single View.OnClickListener serves every editable row, and onClick tells the rows apart by
 * view id. The view callbacks come from the EditMyDataView interface.
 */
public class EditMyDataActivity extends YRBaseActivity<EditMyDataPresenter> implements EditMyDataView, View.OnClickListener {

    private CircleImageView avatarImage;
    private TextView ageText;
    private TextView sexText;
    private TextView nameText;
    private TextView signatureText;
    LinearLayout nicknameLayout;
    LinearLayout sexLayout;
    LinearLayout ageLayout;
    LinearLayout signatureLayout;
    RelativeLayout avatarLayout;
    LinearLayout scrollContainer;
    private TextView idText;
    private TextView tipText;
    private RecyclerView albumRecycler;
    private AlbumAdapter albumAdapter;
    private ImageView albumEmptyImage;
    private TextView heightText;
    private TextView weightText;
    private TextView occupationText;
    private TextView wechatText;
    private TextView qqText;
    private RecyclerView tagsRecycler;
    TagsAdapter tagsAdapter;
    /**
     * Starts as an empty object, so taps that read it before showUserData runs still have
     * something to read. showUserData replaces it, and several result handlers mutate it in place.
     */
    private EditUserData userData = new EditUserData();

    private void uploadAvatar(String imagePath) {
        // Called only after a picked image is already shown locally, so the avatar changes on
        // screen before the upload finishes.
        mPresenter.uploadAvatar(imagePath);
    }

    private void refreshAlbum() {
        // An empty album shows the placeholder image instead of the strip. The placeholder is
        // clickable and opens the album upload screen, as does rl_btn.
        if (userData.getAlbum().size() == 0) {
            albumEmptyImage.setVisibility(View.VISIBLE);
            albumRecycler.setVisibility(View.GONE);
        } else {
            albumEmptyImage.setVisibility(View.GONE);
            albumRecycler.setVisibility(View.VISIBLE);
            // A new adapter is built on every refresh with a non-empty album, replacing the old
            // one. The horizontal layout manager is set once in initView and is kept.
            albumAdapter = new AlbumAdapter(mContext);
            albumRecycler.setAdapter(albumAdapter);
            albumAdapter.setNewData(userData.getAlbum());
        }
    }

    /**
     * Hold the most recently picked birthday, formatted, and the age computed from it. The date
     * picker callback writes them.
     */
    private String birthDate;
    private int age;

    private void showBirthdayPicker() {
        Calendar minCalendar = Calendar.getInstance();
        // The lower bound is 70 years back. Setting MONTH to 0 moves it to January of that year,
        // which widens the range by up to eleven months. The day of month keeps today's value.
        minCalendar.set(Calendar.YEAR, minCalendar.get(Calendar.YEAR) - 70);
        minCalendar.set(Calendar.MONTH, 0);
        Calendar calendar2 = Calendar.getInstance();
        // The upper bound is 18 years back from today. It also serves as the picker's initial
        // selection.
        calendar2.set(Calendar.YEAR, calendar2.get(Calendar.YEAR) - 18);
        com.bigkoo.pickerview.builder.TimePickerBuilder timePickerView = new com.bigkoo.pickerview.builder.TimePickerBuilder(this,
                new com.bigkoo.pickerview.listener.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Formatted through formatDate. This string is what goes to the presenter, while
                // the age is computed from the raw Date.
                birthDate = formatDate(date);
                try {
                    // ageText is set only after calculateAge returns. If it throws, the catch
                    // below leaves both the label and the presenter untouched.
                    age = calculateAge(date);
                    ageText.setText(String.valueOf(age));
                    // An empty formatted date gives a toast instead of a presenter update, but the
                    // age label has already changed by this point.
                    if (TextUtils.isEmpty(birthDate)) {
                        toastMessage(StringDecoder.decode(""));
                    } else {
                        mPresenter.updateBirthday(birthDate);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Year, month and day only; birth dates between 70 and 18 years ago
        timePickerView.setType(new boolean[]{true, true, true, false, false, false});
        timePickerView.setCancelText(StringDecoder.decode(""));
        timePickerView.setSubmitText(StringDecoder.decode(""));
        timePickerView.setTitleText(StringDecoder.decode(""));
        timePickerView.setSubmitColor(Color.parseColor(StringDecoder.decode("")));
        timePickerView.setCancelColor(getResources().getColor(R.color.color_333333));
        timePickerView.setDate(calendar2);
        timePickerView.setRangDate(minCalendar, calendar2);
        // Turning cycling off keeps the wheels from wrapping from the last value back to the
        // first.
        timePickerView.isCyclic(false);
        timePickerView.build().show();
    }

    public int calculateAge(Date birthDate) throws Exception {
        // The current year, month and day are read before setTime reuses the same Calendar for the
        // birth date. Reversing that order would compare the birth date with itself.
        Calendar currentDate = Calendar.getInstance();
        if (currentDate.before(birthDate)) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        int currentYear = currentDate.get(Calendar.YEAR);
        int currentMonth = currentDate.get(Calendar.MONTH);
        int currentDay = currentDate.get(Calendar.DAY_OF_MONTH);
        currentDate.setTime(birthDate);
        int birthYear = currentDate.get(Calendar.YEAR);
        int birthMonth = currentDate.get(Calendar.MONTH);
        int birthDay = currentDate.get(Calendar.DAY_OF_MONTH);
        // Gives the year difference, less one if this year's birthday has not come yet. For
        // example, with the years 30 apart and today on day 10 of the birth month, a birth day of
        // 15 gives 29, and a birth day of 10 gives 30. MONTH is zero-based for both dates, so the
        // comparison is unaffected.
        int age = currentYear - birthYear;
        if (currentMonth > birthMonth || (currentMonth == birthMonth && currentDay >= birthDay)) {
            return age;
        } else {
            return age - 1;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_edit_my_data;
    }

    @Override
    protected void initEventAndData(Bundle bundle) {
        // The views are bound first, because showUserData and every result handler write into
        // them.
        initView();
        mPresenter.init();
    }

    @Override
    public void showUserData(EditUserData data) {
        // The object is kept so that onClick, the result handlers and refreshAlbum all work on
        // this same instance.
        userData = data;
        String avatar = userData.getAvatar();
        ImageLoader.displayImage(mContext, avatar, avatarImage);
        nameText.setText(userData.getNickname());
        if (TextUtils.isEmpty(userData.getHeight())) {
            heightText.setText(StringDecoder.decode(""));
        } else {
            // Height and weight get a decoded suffix appended. That suffixed text is later handed
            // back to ModifyActivity as the current value.
            heightText.setText(userData.getHeight() + StringDecoder.decode(""));
        }
        if (TextUtils.isEmpty(userData.getWeight())) {
            weightText.setText(StringDecoder.decode(""));
        } else {
            weightText.setText(userData.getWeight() + StringDecoder.decode(""));
        }
        if (TextUtils.isEmpty(userData.getProfession_tags())) {
            occupationText.setText(StringDecoder.decode(""));
        } else {
            occupationText.setText(userData.getProfession_tags());
        }
        wechatText.setText(userData.getWechat());
        qqText.setText(userData.getQq());
        // Gender 1 gets one label, and any other value falls to the second.
        if (userData.getGender() == 1) {
            sexText.setText(StringDecoder.decode(""));
        } else {
            sexText.setText(StringDecoder.decode(""));
        }
        // Concatenating with an empty string turns the numeric id into text for setText.
        idText.setText("" + userData.getUser_id());
        // An age of 0 counts as unset and shows the placeholder text, not the digit.
        if (userData.getAge() == 0) {
            ageText.setText(StringDecoder.decode(""));
        } else {
            ageText.setText(String.valueOf(userData.getAge()));
        }
        signatureText.setText(userData.getPer_sign());
        List<String> my_tags = userData.getMy_tags();
        // The grid is built only when tags exist. Otherwise tagsAdapter stays null, and the
        // request code 9 handler creates it when tags first arrive.
        if (my_tags != null && my_tags.size() > 0) {
            tagsRecycler.setVisibility(View.VISIBLE);
            tagsRecycler.setLayoutManager(new GridLayoutManager(this, 3));
            tagsAdapter = new TagsAdapter(mContext);
            tagsRecycler.setAdapter(tagsAdapter);
            tagsAdapter.setNewData(my_tags);
        }
        if (TextUtils.isEmpty(userData.getTips())) {
            tipText.setVisibility(View.GONE);
        } else {
            tipText.setVisibility(View.VISIBLE);
            tipText.setText(userData.getTips());
        }
        // Runs last because it reads the album from the userData just assigned.
        refreshAlbum();
    }

    public void initView() {
        ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
        // Resets the scroll position to the top when the screen is built.
        scrollView.scrollTo(0, 0);
        tagsRecycler = (RecyclerView) findViewById(R.id.rcv_tags);
        heightText = (TextView) findViewById(R.id.height_text);
        weightText = (TextView) findViewById(R.id.weight_text);
        occupationText = (TextView) findViewById(R.id.occupation_text);
        wechatText = (TextView) findViewById(R.id.wechat_text);
        qqText = (TextView) findViewById(R.id.qq_text);
        idText = (TextView) findViewById(R.id.tv_id);
        albumEmptyImage = (ImageView) findViewById(R.id.iv_img);
        albumEmptyImage.setOnClickListener(this);
        albumRecycler = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The album strip scrolls horizontally. refreshAlbum only swaps its adapter.
        albumRecycler.setLayoutManager(linearLayoutManager);
        scrollContainer = (LinearLayout) findViewById(R.id.s_container);
        avatarLayout = (RelativeLayout) findViewById(R.id.edit_avatar);
        avatarImage = (CircleImageView) findViewById(R.id.my_avatar);
        ageText = (TextView) findViewById(R.id.age_text);
        sexText = (TextView) findViewById(R.id.sex_text);
        nameText = (TextView) findViewById(R.id.edit_name);
        signatureText = (TextView) findViewById(R.id.signature);
        nicknameLayout = (LinearLayout) findViewById(R.id.edit_nickname);
        sexLayout = (LinearLayout) findViewById(R.id.edit_sex);
        ageLayout = (LinearLayout) findViewById(R.id.edit_age);
        signatureLayout = (LinearLayout) findViewById(R.id.edit_signature);
        nicknameLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        ageLayout.setOnClickListener(this);
        signatureLayout.setOnClickListener(this);
        tipText = (TextView) findViewById(R.id.edit_tip);
        avatarLayout.setOnClickListener(this);
        // rl_btn and the empty-album image both lead to the same upload screen in onClick.
        findViewById(R.id.rl_btn).setOnClickListener(this);
        findViewById(R.id.edit_height).setOnClickListener(this);
        findViewById(R.id.edit_weight).setOnClickListener(this);
        findViewById(R.id.edit_occupation).setOnClickListener(this);
        findViewById(R.id.rl_tags).setOnClickListener(this);
        findViewById(R.id.edit_wechat).setOnClickListener(this);
        findViewById(R.id.edit_qq).setOnClickListener(this);
        // The ll_girl section is hidden for every gender type except 2.
        if (UserSessionManager.getInstance(this).getGenderType() != 2) {
            findViewById(R.id.ll_girl).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Replies from ModifyActivity, the pickers and the tag screens are told apart here by
        // request code. The else-if chain below handles replies that come back with custom result
        // codes instead.
        if (resultCode == RESULT_OK) {
            String value;
            switch (requestCode) {
                case 1:
                    List<LocalMedia> selectList = com.luck.picture.lib.PictureSelector.obtainMultipleResult(data);
                    if (selectList != null) {
                        String path;
                        // The compressed copy is preferred when the picker made one. Only the
                        // first selected item is used, in line with the single minimum set in
                        // onClick.
                        if (selectList.get(0).isCompressed()) {
                            path = selectList.get(0).getCompressPath();
                        } else {
                            path = selectList.get(0).getPath();
                        }
                        // The avatar is shown straight from the local file, without waiting for
                        // the upload.
                        avatarImage.setImageURI(Uri.fromFile(new File(path)));
                        uploadAvatar(path);
                    }
                    return;
                case 4:
                    if (data != null) {
                        value = data.getStringExtra(StringDecoder.decode(""));
                        // The same suffix as in showUserData is appended, so the label looks the
                        // same as after a reload.
                        heightText.setText(value + StringDecoder.decode(""));
                        mPresenter.updateHeight(value);
                    }
                    break;
                case 5:
                    if (data != null) {
                        value = data.getStringExtra(StringDecoder.decode(""));
                        weightText.setText(value + StringDecoder.decode(""));
                        mPresenter.updateWeight(value);
                    }
                    break;
                case 6:
                    if (data != null) {
                        value = data.getStringExtra(StringDecoder.decode(""));
                        wechatText.setText(value);
                        mPresenter.updateWechat(value);
                    }
                    break;
                case 7:
                    if (data != null) {
                        value = data.getStringExtra(StringDecoder.decode(""));
                        qqText.setText(value);
                        mPresenter.updateQq(value);
                    }
                    break;
                case 8:
                    if (data != null) {
                        value = data.getStringExtra(StringDecoder.decode(""));
                        // userData is updated as well as the label, because the next tap on
                        // occupation sends userData's value to TagsActivity, not the label text.
                        userData.setProfession_tags(value);
                        occupationText.setText(value);
                    }
                    break;
                case 9:
                    if (data != null) {
                        ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra(StringDecoder.decode(""));
                        // Storing the list in userData means the next tap on rl_tags sends the
                        // updated list.
                        userData.setMy_tags(stringArrayListExtra);
                        // The adapter is null when showUserData found no tags. In that case the
                        // grid is set up here the same way before the new data is loaded.
                        if (tagsAdapter == null) {
                            tagsRecycler.setVisibility(View.VISIBLE);
                            tagsRecycler.setLayoutManager(new GridLayoutManager(this, 3));
                            tagsAdapter = new TagsAdapter(mContext);
                            tagsRecycler.setAdapter(tagsAdapter);
                        }
                        tagsAdapter.setNewData(stringArrayListExtra);
                        break;
                    }
                    break;
                case 10:
                    //修改昵称
                    if (data != null) {
                        // On this RESULT_OK path the nickname goes to the presenter. The result
                        // code 100 path below only updates userData and the label.
                        value = data.getStringExtra(StringDecoder.decode(""));
                        nameText.setText(value);
                        mPresenter.updateNickname(value);
                    }
                    break;
                case 11:
                    //修改个性签名
                    if (data != null) {
                        value = data.getStringExtra(StringDecoder.decode(""));
                        signatureText.setText(value);
                        mPresenter.updateSignature(value);
                    }
                    break;
            }
        } else if (resultCode == 100) {
            //修改昵称
            if (data != null) {
                // These custom result code branches write into userData and the labels without
                // calling the presenter.
                String nickName = data.getStringExtra(StringDecoder.decode(""));
                userData.setNickname(nickName);
                nameText.setText(nickName);
            }
        } else if (resultCode == 101) {
            //修改性别
            if (data != null) {
                // A missing extra defaults to 1, which picks the first of the two labels.
                int gender = data.getIntExtra(StringDecoder.decode(""), 1);
                String text = StringDecoder.decode(gender == 1 ? "" : "");
                userData.setGender(gender);
                sexText.setText(text);
            }
        } else if (resultCode == 102) {
            //修改年龄
            if (data != null) {
                // A missing extra gives 0, and here it is shown as the digit, unlike showUserData.
                int userAge = data.getIntExtra(StringDecoder.decode(""), 0);
                userData.setAge(userAge);
                ageText.setText(String.valueOf(userAge));
            }
        } else if (resultCode == 103) {
            //修改个性签名
            if (data != null) {
                String sign = data.getStringExtra(StringDecoder.decode(""));
                userData.setPer_sign(sign);
                signatureText.setText(sign);
            }
        } else if (resultCode == 104) {
            //增加相册
            if (data != null) {
                // Re-renders every field and rebuilds the album strip from the current userData.
                // This is the reply from UploadPhotoAlbumActivity, opened with request code 104.
                showUserData(userData);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.edit_avatar) {
            //修改头像
            if (userData.getModify_status() == 2) {
                toastMessage(userData.getTips());
            } else {
                //打开相册选择图片
                com.luck.picture.lib.PictureSelectionModel selectionModel = com.luck.picture.lib.PictureSelector.create(this)
                        .openGallery(com.luck.picture.lib.config.PictureMimeType.ofImage()).imageEngine(new PictureImageEngine());
                // Square cropping, the camera option and four-column thumbnails are set up here.
                // forResult(1) matches case 1 in onActivityResult.
                selectionModel.isEnableCrop(true);
                selectionModel.withAspectRatio(1, 1);
                selectionModel.isCamera(true);
                selectionModel.minSelectNum(1);
                selectionModel.imageSpanCount(4);
                selectionModel.selectionMode(1);
                selectionModel.forResult(1);
            }
        } else if (id == R.id.edit_nickname) {
            //修改昵称
            String nickname = nameText.getText().toString();
            // ModifyActivity gets an int extra equal to the request code, along with the label's
            // current text. The height, weight, WeChat and QQ rows follow the same pattern.
            Intent nameIntent = new Intent(this, ModifyActivity.class);
            nameIntent.putExtra(StringDecoder.decode(""), 10);
            nameIntent.putExtra(StringDecoder.decode(""), nickname);
            startActivityForResult(nameIntent, 10);
        } else if (id == R.id.edit_age) {
            //修改年龄
            if (userData.getModify_status() == 2) {
                toastMessage(userData.getTips());
            } else {
                showBirthdayPicker();
            }
        } else if (id == R.id.edit_signature) {
            //修改个性签名
            String mySign = signatureText.getText().toString();
            Intent signatureIntent = new Intent(this, ModifyActivity.class);
            signatureIntent.putExtra(StringDecoder.decode(""), 11);
            signatureIntent.putExtra(StringDecoder.decode(""), mySign);
            startActivityForResult(signatureIntent, 11);
        } else if (id == R.id.s_container) {
            // Making the container focusable in touch mode and requesting focus lets it take focus
            // from any focused child view.
            scrollContainer.setFocusable(true);
            scrollContainer.setFocusableInTouchMode(true);
            scrollContainer.requestFocus();
        } else if (id == R.id.rl_btn || id == R.id.iv_img) {
            //添加图片
            Intent intent = new Intent(this, UploadPhotoAlbumActivity.class);
            // The reply is handled by the result code 104 branch, not by the RESULT_OK switch.
            startActivityForResult(intent, 104);
        } else if (id == R.id.edit_height) {
            //修改身高
            String height = heightText.getText().toString();
            Intent heightIntent = new Intent(this, ModifyActivity.class);
            heightIntent.putExtra(StringDecoder.decode(""), 4);
            heightIntent.putExtra(StringDecoder.decode(""), height);
            startActivityForResult(heightIntent, 4);
        } else if (id == R.id.edit_weight) {
            //修改体重
            String weight = weightText.getText().toString();
            Intent weightIntent = new Intent(this, ModifyActivity.class);
            weightIntent.putExtra(StringDecoder.decode(""), 5);
            weightIntent.putExtra(StringDecoder.decode(""), weight);
            startActivityForResult(weightIntent, 5);
        } else if (id == R.id.edit_occupation) {
            //修改职业
            Intent occupationIntent = new Intent(this, TagsActivity.class);
            // The occupation comes from userData, which the request code 8 handler keeps current.
            occupationIntent.putExtra(StringDecoder.decode(""), userData.getProfession_tags());
            occupationIntent.putExtra(StringDecoder.decode(""), 8);
            startActivityForResult(occupationIntent, 8);
        } else if (id == R.id.rl_tags) {
            //修改标签
            Intent tagsIntent = new Intent(this, MyTagsActivity.class);
            // Casts userData's tag list to ArrayList for the intent extra. The request code 9
            // handler puts the returned list back into userData.
            tagsIntent.putStringArrayListExtra(StringDecoder.decode(""), (ArrayList<String>) userData.getMy_tags());
            tagsIntent.putExtra(StringDecoder.decode(""), 9);
            startActivityForResult(tagsIntent, 9);
        } else if (id == R.id.edit_wechat) {
            //修改微信
            String wechat = wechatText.getText().toString();
            Intent wechatIntent = new Intent(this, ModifyActivity.class);
            wechatIntent.putExtra(StringDecoder.decode(""), 6);
            wechatIntent.putExtra(StringDecoder.decode(""), wechat);
            startActivityForResult(wechatIntent, 6);
        } else if (id == R.id.edit_qq) {
            //修改QQ
            String qq = qqText.getText().toString();
            Intent qqIntent = new Intent(this, ModifyActivity.class);
            qqIntent.putExtra(StringDecoder.decode(""), 7);
            qqIntent.putExtra(StringDecoder.decode(""), qq);
            startActivityForResult(qqIntent, 7);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private String formatDate(Date date) {
        // A new SimpleDateFormat is built on each call from a decoded pattern. Its output is the
        // string sent through updateBirthday.
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(""));
        return sdf.format(date);
    }

    @Override
    protected EditMyDataPresenter initPresenter() {
        // This activity is passed in as the EditMyDataView, so the presenter is constructed with
        // the view whose showUserData fills the screen.
        return new EditMyDataPresenterImpl(mContext, this);
    }
}
