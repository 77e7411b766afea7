/*
 * Post-call summary screen: it reads a JSON call summary from the launch intent and fills the
 * avatar, name, duration and gold views. It then shows either a read-only hang-up notice, with an
 * optional grid of users to open, or a star rating with up to three selectable tags that are
 * posted to the server. The rating listener picks which tag group the adapter shows and clears the
 * selection, while the tag click handler edits selectedTagIds, which the adapter then shares.
 * initView must run before loadInfoData, and submitComment reads infoData, selectedRating and
 * selectedTagIds as they were last set.
 */
package com.wellanix.agora.business.hangup;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdedex.Navigator;
import com.evdedex.R;
import com.wellanix.agora.live.api.AnchorFightingService;
import com.wellanix.agora.widget.RatingBar;
import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;
import com.alrirel.usermanager.model.BaseNewRespBean;
import com.gartatia.tool.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import common.LiveRequests;
import common.NativeLoader;

import org.jetbrains.annotations.NotNull;

public class HangUpCallOutInfoActivity extends YRBaseActivity implements View.OnClickListener {
    static {NativeLoader.load(StringDecoder.decode(""));}
    /**
     * Intent extra key under which the caller passes the summary as a JSON string; it is read in
     * loadInfoData.
     */
    public static final String EXTRA_INFO = StringDecoder.decode("");
    /**
     * Kept as an int. The rating listener truncates the bar's float value into it, and
     * submitComment sends it as a string.
     */
    private int selectedRating = 5;//默认全星
    CommitTagAdapter tagAdapter;
    /**
     * Created in initView. After the first setSelectedIds it is the same object the adapter holds,
     * so clear() in the rating listener also empties the adapter's selection.
     */
    private List<Integer> selectedTagIds;
    /**
     * Null until loadInfoData parses the intent; submitComment returns early while it is null.
     */
    private InfoData infoData;
    private RatingBar ratingBar;
    private TextView flagContentView;
    private RecyclerView tagsRecyclerView;
    private ImageView avatarView, titleBackView;
    private TextView nicknameView, durationView, goldView, goldNameView,realGoldView,riceContentView;
    private LinearLayout tipLayout,ratingLayout,goddessTipLayout;
    private TextView hangUpTagsView, textAView;
    private ImageView submitButton;
    private TextView complaintButton;

    private RecyclerView goddessRecyclerView;

    private com.wellanix.agora.business.hangup.HangUpUserAdapter goddessAdapter;

    /**
     * Lays the given users out three per row and makes the grid visible. Tapping a user closes
     * this screen and opens a route with that user's id as a string, so id 1024 is passed as
     * "1024".
     */
    private void setupGoddessList(List<com.wellanix.agora.business.hangup.HangUpUser> goddessList){
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        goddessRecyclerView.setLayoutManager(layoutManager);
        goddessAdapter = new com.wellanix.agora.business.hangup.HangUpUserAdapter(goddessList,mContext);
        goddessRecyclerView.setAdapter(goddessAdapter);
        goddessAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // finish() only schedules the close, so the activity is still usable as the
                // navigation context two lines below.
                finish();
                RouteBuilder routeBuilder = Router.getInstance().resolve(StringDecoder.decode(""));
                routeBuilder.withString(StringDecoder.decode(""),""+goddessAdapter.getItem(position).getUserId());
                routeBuilder.navigate(HangUpCallOutInfoActivity.this);
            }
        });
        goddessRecyclerView.setVisibility(View.VISIBLE);
    }



    /**
     * Deserializes the intent JSON into infoData and fills the views. Any exception, such as
     * unparseable JSON, is only printed, and the views stay filled up to the step that failed.
     */
    private void loadInfoData() {
        try {
            String extraData = getIntent().getStringExtra(EXTRA_INFO);
            infoData = new Gson().fromJson(extraData, InfoData.class);
            // A second parse of the same string pulls the tag array out by key and deserializes it
            // explicitly as a list of tag groups.
            JsonObject jsonObject = (JsonObject) new JsonParser().parse(extraData);
            JsonArray jsonArray = jsonObject.getAsJsonArray(StringDecoder.decode(""));
            List<List<InfoData.TagItem>> tagList = new Gson().fromJson(jsonArray, new TypeToken<List<List<InfoData.TagItem>>>() {}.getType());
            // getAsJsonArray gives null when the key is missing, and Gson returns null for a null
            // element, so in that case the value from the first pass stays.
            if (tagList != null) {
                infoData.tag_list = tagList;// 解析出来的tag 覆盖
            }

            String avatar = infoData.getAvatar();
            ImageLoader.displayImage(mContext, avatar, avatarView);
            nicknameView.setText(infoData.getNickname());
            durationView.setText(infoData.getDuration());
            goldView.setText(infoData.getOriginal_gold());
            goldNameView.setText(infoData.getGold_name());
            textAView.setText(infoData.getText_a());
            realGoldView.setText(infoData.getGold());
            // Without the flag the discount text is plain and not clickable. With it, a decoded
            // suffix is appended and the whole string is rendered as HTML.
            if (!infoData.isShow_rice_open()){
                riceContentView.setText(infoData.getDiscount_gold_text());
            }else {
                String discountText = infoData.getDiscount_gold_text() + StringDecoder.decode("");
                riceContentView.setText(Html.fromHtml(discountText));
                // Opens a route with the fixed int 6 and infoData's user id. infoData is read at
                // click time, so a later reload changes the id that is sent.
                riceContentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        RouteBuilder routeBuilder = Router.getInstance().resolve(StringDecoder.decode(""));
                        routeBuilder.withInt(StringDecoder.decode(""),6);
                        routeBuilder.withInt(StringDecoder.decode(""),infoData.getUser_id());
                        routeBuilder.navigate(HangUpCallOutInfoActivity.this);
                    }
                });
            }
            // Hang-up values 1 and 2 switch to a read-only notice: the rating, rating bar, submit
            // button and flag text are hidden, so no comment can be sent. Value 2 also shows the
            // user grid; any other value keeps the rating form.
            if (infoData.getHang_up() == 1 || infoData.getHang_up() == 2){
                hangUpTagsView.setText(infoData.getHang_up_tags());
                hangUpTagsView.setVisibility(View.VISIBLE);
                ratingLayout.setVisibility(View.GONE);
                submitButton.setVisibility(View.GONE);
                flagContentView.setVisibility(View.GONE);
                tipLayout.setVisibility(View.VISIBLE);
                ratingBar.setVisibility(View.GONE);
                if (infoData.getHang_up() == 2){
                    goddessTipLayout.setVisibility(View.VISIBLE);
                    setupGoddessList(infoData.getGoddess_list());
                }
            }else {
                // Shows the first tag group, which matches the five-star default, so tags are on
                // screen before the user touches the bar.
                if (null != infoData.tag_list && infoData.tag_list.size() > 0) {
                    showTagItems(infoData.tag_list.get(0));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null or empty groups are ignored, which leaves the previous chips on screen. The first call
     * builds the grid and the adapter; later calls only swap the adapter's data.
     */
    private void showTagItems(List<InfoData.TagItem> tagItems) {
        if (null == tagItems || tagItems.size() == 0) {
            return;
        }
        if (null == tagAdapter) {
            tagsRecyclerView.setVisibility(View.VISIBLE);
            tagsRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            tagAdapter = new CommitTagAdapter(tagItems);
            // A tap toggles the tapped tag. A selected id is removed, and an unselected one is
            // added only while fewer than three are selected; otherwise a message is shown. For
            // example, with [4, 9, 11] selected, tapping 7 only shows the message, and tapping 9
            // leaves [4, 11].
            tagAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter baseAdapter, View view, int position) {
                    if (view.getId() == R.id.textView) {
                        // The adapter stored the item's id as the view tag, so this unboxes it
                        // back.
                        Integer id = (Integer) view.getTag();
                        if (selectedTagIds.contains(id)) {
                            // id is an Integer, so remove(Object) drops that value rather than the
                            // element at index id.
                            selectedTagIds.remove(id);
                            tagAdapter.setSelectedIds(selectedTagIds);
                        } else if (selectedTagIds.size() >= 3 ){
                            toastMessage(StringDecoder.decode(""));
                        } else {
                            selectedTagIds.add(id);
                            tagAdapter.setSelectedIds(selectedTagIds);
                        }
                    }

                }
            });
            tagsRecyclerView.setAdapter(tagAdapter);
        } else {
            tagAdapter.setNewData(tagItems);
            tagAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends the call id, star rating, user id and tag params as one request; nothing is sent while
     * infoData is null.
     */
    private void submitComment() {
        if (null == infoData) {
            return;
        }
        List<LiveRequests.LiveRequestBody> bodyList = new ArrayList<>();
        bodyList.add(LiveRequests.LiveRequestBody.create(StringDecoder.decode(""), infoData.getCall_id()));
        bodyList.add(LiveRequests.LiveRequestBody.create(StringDecoder.decode(""), String.valueOf(selectedRating)));
        bodyList.add(LiveRequests.LiveRequestBody.create(StringDecoder.decode(""), String.valueOf(infoData.getUser_id())));
        // When no tags are picked, one tag param with an empty value is still sent.
        if (selectedTagIds.size() == 0) {
            bodyList.add(buildParam(StringDecoder.decode(""), ""));
        } else {
            // Each tag gets a key built from a decoded prefix, its index and a decoded suffix.
            // Values keep selection order, so [4, 11] sends "4" at index 0 and "11" at index 1.
            for (int i = 0; i < selectedTagIds.size(); i++) {
                bodyList.add(buildParam(StringDecoder.decode("") + i + StringDecoder.decode(""), String.valueOf(selectedTagIds.get(i))));
            }
        }
        // The server message is shown for every response, but the screen closes only on code 200,
        // so the form stays open otherwise. Errors are only printed.
        AnchorFightingService.submitComment(bodyList).subscribe(new Observer<BaseNewRespBean>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {
            }

            @Override
            public void onNext(@NotNull BaseNewRespBean resp) {
                toastMessage(resp.getMessage());
                if (resp.getCode() == 200) {
                    finish();
                }
            }

            @Override
            public void onError(@NotNull Throwable t) {
                t.printStackTrace();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_activity_chat_service_comment;
    }

    /**
     * No presenter is used; this screen calls the service directly.
     */
    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // initView must come first, because loadInfoData writes into the views and into the
        // selectedTagIds list that initView creates.
        initView();
        loadInfoData();
    }

    public void initView() {
        // Created before the rating listener is attached, because the listener clears it.
        selectedTagIds = new ArrayList<>();
        ratingBar = findViewById(R.id.rb);
        // Set before the listener is attached, so this initial value reaches no callback and
        // matches the default selectedRating.
        ratingBar.setStar(5.0f);
        ratingBar.setOnRatingChangeListener(new RatingBar.RatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                // Compares the int field with the float value, so an unchanged whole-star rating
                // does nothing and keeps the current selection.
                if (selectedRating == RatingCount) {
                    return;
                }
                // Fractional values are truncated, so 3.5 becomes 3.
                selectedRating = (int) RatingCount;
                // Ids picked from the previous group are dropped so they are not submitted with
                // the new rating.
                selectedTagIds.clear();
                // Indexes 0 to 2 are read below, so with fewer than three groups the chips stay as
                // they are, while the new rating and the cleared selection still apply.
                if (infoData == null || infoData.tag_list == null || infoData.tag_list.size() <= 2) {
                    return;
                }
                // Each case sets the flag text and the matching tag group; any other value, such
                // as 0, changes only the rating.
                switch (selectedRating) {
                    case 5:
                        flagContentView.setText(StringDecoder.decode(""));
                        showTagItems(infoData.tag_list.get(0));
                        break;
                    case 4:
                        flagContentView.setText(StringDecoder.decode(""));
                        showTagItems(infoData.tag_list.get(1));
                        break;
                    case 3:
                        flagContentView.setText(StringDecoder.decode(""));
                        showTagItems(infoData.tag_list.get(1));
                        break;
                    case 2:
                        flagContentView.setText(StringDecoder.decode(""));
                        showTagItems(infoData.tag_list.get(2));
                        break;
                    case 1:
                        flagContentView.setText(StringDecoder.decode(""));
                        showTagItems(infoData.getTag_list().get(2));
                        break;
                    default:
                        break;
                }
            }
        });
        flagContentView = findViewById(R.id.tv_flg_conetnt);
        tagsRecyclerView = findViewById(R.id.rcy_tags);// 根据评价星星显示评价标签：五星-第一栏标签；3-4星-第二栏标签；1~2星-第三栏标签
        avatarView = findViewById(R.id.avatar);
        nicknameView = findViewById(R.id.nickname);
        durationView = findViewById(R.id.duration);
        titleBackView = findViewById(R.id.title_back);
        goldView = findViewById(R.id.gold);
        goldNameView = findViewById(R.id.gold_name);
        textAView = findViewById(R.id.text_a);
        submitButton = findViewById(R.id.submit);
        complaintButton = findViewById(R.id.complaint);
        hangUpTagsView = findViewById(R.id.hang_up_tags);
        tipLayout = findViewById(R.id.ll_tip);
        goddessRecyclerView = findViewById(R.id.recycler_view);
        goddessTipLayout = findViewById(R.id.ll_goddess_tip);
        ratingLayout = findViewById(R.id.ll_pingjia);
        realGoldView = findViewById(R.id.real_gold);
        riceContentView = findViewById(R.id.tv_rice_content);
        // All three clicks land in onClick below.
        submitButton.setOnClickListener(this);
        complaintButton.setOnClickListener(this);
        titleBackView.setOnClickListener(this);
    }

    /**
     * Dispatches by view id: submit posts the comment, complaint opens a route with the user id as
     * a string, and back closes the screen.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.submit) {
            submitComment();
        } else if (id == R.id.complaint) {
            Navigator.openRouteWithData(this, String.valueOf(infoData.getUser_id()));
        } else if (id == R.id.title_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-runs the load and the view fill when the existing activity receives a new intent.
        loadInfoData();
    }

    /**
     * Same as LiveRequestBody.create; used for the tag params.
     */
    private LiveRequests.LiveRequestBody buildParam(String key, String value) {
        return LiveRequests.LiveRequestBody.create(key, value);
    }
}
