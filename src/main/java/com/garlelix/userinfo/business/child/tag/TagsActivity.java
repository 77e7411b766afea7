/*
 * Lets the user pick one tag from a server-loaded list and save it. initEventAndData reads an
 * initial tag title from the launching intent, wires the top bar's text menu to submission and
 * starts loading tags. When the list arrives, a three-column grid adapter shows it and preselects
 * the entry whose title matches. Preselection and taps both write the shared fields
 * selectedPosition, selectedTagId and selectedTagTitle, which the adapter reads when styling
 * cells. Submission posts multipart form fields and, on code 200, hands the selected title back to
 * the caller through setResult before finishing.
 */
package com.garlelix.userinfo.business.child.tag;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.alrirel.usermanager.model.BaseRespBean;
import com.ixbelio.uikit.TopBarView;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.api.UserInfoApi;
import com.garlelix.userinfo.bean.Tags;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.MultipartBody;

import org.jetbrains.annotations.NotNull;

public class TagsActivity extends YRBaseActivity {

    private TopBarView topBar;
    private RecyclerView tagsRecyclerView;
    private String initialTagTitle;
    /**
     * -1 means nothing is selected; the menu handler only submits once this is above -1, so a tag
     * must be matched or tapped first.
     */
    private int selectedPosition = -1;
    private int selectedTagId;
    private String selectedTagTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_tags;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // This is null when the extra is absent, in which case loadTags skips preselection.
        initialTagTitle = this.getIntent().getStringExtra(StringDecoder.decode(""));

        topBar = findViewById(R.id.title_layout);
        tagsRecyclerView = findViewById(R.id.recyclerView);

        topBar.setTitle(StringDecoder.decode(""));
        topBar.setOnMenuClickListener(new TopBarView.MenuClickListener() {
            @Override
            public void onClickTextMenu() {
                // Without this check selectedTagId would still hold its default of 0 and be sent
                // as if it were chosen.
                if (selectedPosition > -1) {
                    submitTag(1, selectedTagId);
                }
            }

            @Override
            public void onClickImageMenu() {
            }
        });

        loadTags();
    }

    /**
     * 加载标签列表（type：1），并默认选中传入的标签
     */
    private void loadTags() {
        // Requests tags of type 1; dataTransformer unwraps the response so handleResult receives
        // the bare list.
        UserInfoApi.getTags(1)
                .map(ResponseTransformers.dataTransformer())
                .subscribeWith(new SimpleObserver<List<Tags>>(this) {
                    @Override
                    public void handleResult(List<Tags> data) {
                        // On a null list no adapter or layout manager is set, so the grid stays
                        // empty and nothing can be selected.
                        if (data != null) {
                            TagsAdapter adapter = new TagsAdapter(data);
                            tagsRecyclerView.setLayoutManager(new GridLayoutManager(TagsActivity.this, 3));
                            tagsRecyclerView.setAdapter(adapter);

                            if (null != initialTagTitle) {
                                // The loop does not stop at the first match, so if several tags
                                // share the title the last one wins; matches at positions 1 and 4
                                // leave selectedPosition at 4.
                                for (int i = 0; i < data.size(); i++) {
                                    if (initialTagTitle.equals(data.get(i).getTitle())) {
                                        selectedPosition = i;

                                        // 默认选中标签
                                        selectedTagId = data.get(i).getId();
                                        selectedTagTitle = data.get(i).getTitle();
                                        // Rebinds all rows so the preselected cell picks up the
                                        // selected styling.
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {

                    }
                });
    }

    /**
     * Declared as an inner class so binding and taps read and write the activity's selection
     * fields directly.
     */
    class TagsAdapter extends RecyclerView.Adapter<TagsAdapter.TagViewHolder> {

        private List<Tags> tags;

        public TagsAdapter(List<Tags> tags) {
            this.tags = tags;
        }

        @Override
        public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(TagsActivity.this).inflate(R.layout.userinfo_item_tag, parent, false);
            return new TagViewHolder(view);
        }

        @Override
        public void onBindViewHolder(TagViewHolder holder, final int position) {
            // Both branches set background and colour because recycled holders still carry the
            // styling of whatever row they showed before.
            if (selectedPosition == position) {
                holder.tagText.setBackgroundResource(R.drawable.userinfo_tags_bg_04);
                holder.tagText.setTextColor(Color.parseColor(StringDecoder.decode("")));
            } else {
                holder.tagText.setBackgroundResource(R.drawable.userinfo_tags_bg_05);
                holder.tagText.setTextColor(Color.parseColor(StringDecoder.decode("")));
            }
            holder.tagText.setText(tags.get(position).getTitle());
            holder.tagText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is captured at bind time; every tap calls notifyDataSetChanged,
                    // so all rows rebind and get fresh listeners with current positions.
                    selectedPosition = position;

                    selectedTagId = tags.get(position).getId();
                    selectedTagTitle = tags.get(position).getTitle();

                    // A full refresh is needed because the previously selected cell must be
                    // restyled as unselected, not just the tapped one.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return tags.size();
        }

        public class TagViewHolder extends RecyclerView.ViewHolder {
            TextView tagText;

            public TagViewHolder(View itemView) {
                super(itemView);
                tagText = itemView.findViewById(R.id.textView);
            }
        }
    }

    private MultipartBody.Part createPair(String key, String value) {
        return MultipartBody.Part.createFormData(key, value);
    }

    private void submitTag(int type, int selectedTagId) {
        List<MultipartBody.Part> list = new ArrayList<>();
        list.add(createPair(StringDecoder.decode(""), StringDecoder.decode("")));
        // The tag id is sent as decimal text; the parameter shadows the field, but the only caller
        // passes the field's value.
        list.add(createPair(StringDecoder.decode(""), String.valueOf(selectedTagId)));

        UserInfoApi.batchUpdate(list)
                .subscribe(new Observer<BaseRespBean>() {
                    @Override
                    public void onSubscribe(@NotNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NotNull BaseRespBean respBean) {
                        // The server message is shown whatever the code; only code 200 returns a
                        // result and closes the screen, so on other codes the user stays and can
                        // submit again.
                        toastMessage(respBean.getMessage());
                        if (respBean.getCode() == 200) {
                            Intent intent = new Intent();
                            // Uses the title field stored at selection time, which matches the id
                            // that was submitted.
                            intent.putExtra(StringDecoder.decode(""), selectedTagTitle);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used; the activity calls UserInfoApi directly.
        return null;
    }
}
