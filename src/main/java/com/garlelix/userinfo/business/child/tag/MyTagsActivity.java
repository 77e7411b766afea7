/*
 * Lets the user pick up to three tags from a list fetched with UserInfoApi.getTags and save them.
 * Titles passed in through the launching intent are matched against the fetched tags to preselect
 * positions, which the inner TagAdapter highlights and toggles on click. selectedPositions is the
 * shared state, holding indices into tags in the order chosen. The text menu saves a non-empty
 * selection as a multipart batch update, and a 200 response returns the chosen titles with
 * RESULT_OK.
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
import java.util.Iterator;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.MultipartBody;

import org.jetbrains.annotations.NotNull;

public class MyTagsActivity extends YRBaseActivity {

    private TopBarView topBar;
    private RecyclerView recyclerView;
    private List<Tags> tags;

    /**
     * Indices into tags, not tag ids; ids and titles are looked up from them when saving.
     */
    private List<Integer> selectedPositions = new ArrayList<>();
    /**
     * Titles already chosen, read from the launching intent and used only to preselect positions
     * once tags arrive.
     */
    private ArrayList<String> selectedTitles;

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_tags;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Intent bindIntent = getIntent();
        selectedTitles = bindIntent.getStringArrayListExtra(StringDecoder.decode(""));
        topBar = findViewById(R.id.title_layout);
        recyclerView = findViewById(R.id.recyclerView);

        topBar.setTitle(StringDecoder.decode(""));
        topBar.setOnMenuClickListener(new TopBarView.MenuClickListener() {
            @Override
            public void onClickTextMenu() {
                // An empty selection is never sent, so the menu does nothing until at least one
                // tag is chosen.
                if (selectedPositions.size() > 0) {
                    saveSelectedTags();
                }
            }

            @Override
            public void onClickImageMenu() {

            }
        });


        loadTags();
    }

    private void loadTags() {
        UserInfoApi.getTags(2).map(ResponseTransformers.dataTransformer()).subscribeWith(new SimpleObserver<List<Tags>>(this) {
            @Override
            public void handleException(Throwable e, String code, String msg) {

            }

            @Override
            public void handleResult(List<Tags> result) {
                if (result != null) {
                    // Kept in the field because saveSelectedTags and its callback look up ids and
                    // titles by position here.
                    tags = result;
                    TagAdapter tagAdapter = new TagAdapter(result);
                    recyclerView.setLayoutManager(new GridLayoutManager(MyTagsActivity.this, 3));
                    recyclerView.setAdapter(tagAdapter);
                    // The adapter is attached before preselection, so notifyDataSetChanged below
                    // redraws the matched tags as selected. Example: if selectedTitles holds the
                    // titles of items 0 and 5, selectedPositions becomes [0, 5].
                    for (int i = 0; i < tags.size(); i++) {
                        if (selectedTitles.contains(tags.get(i).getTitle())) {
                            selectedPositions.add(i);
                        }
                    }
                    tagAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    class TagAdapter extends RecyclerView.Adapter<TagAdapter.TagViewHolder> {

        /**
         * The same list object the activity stores in tags; selection state is read from the outer
         * selectedPositions.
         */
        private List<Tags> tags;

        public TagAdapter(List<Tags> tags) {

            this.tags = tags;
        }

        public class TagViewHolder extends RecyclerView.ViewHolder {

            TextView tagText;

            public TagViewHolder(View itemView) {
                super(itemView);
                tagText = itemView.findViewById(R.id.textView);
            }
        }

        @Override
        public int getItemCount() {
            return tags.size();
        }

        @Override
        public void onBindViewHolder(TagViewHolder tagViewHolder, int position) {

            if (selectedPositions.contains(position)) {
                tagViewHolder.tagText.setBackgroundResource(R.drawable.userinfo_tags_bg_04);
                tagViewHolder.tagText.setTextColor(Color.parseColor(StringDecoder.decode("")));
            } else {
                tagViewHolder.tagText.setBackgroundResource(R.drawable.userinfo_tags_bg_05);
                tagViewHolder.tagText.setTextColor(Color.parseColor(StringDecoder.decode("")));
            }
            tagViewHolder.tagText.setText(tags.get(position).getTitle());

            tagViewHolder.tagText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 如果当前已选中，则取消选中
                    if (selectedPositions.contains(position)) {
                        // Iterating and comparing unboxed values removes the entry by value;
                        // calling selectedPositions.remove with an int would treat it as an index
                        // instead.
                        Iterator<Integer> ite = selectedPositions.iterator();
                        while (ite.hasNext()) {
                            int x = ite.next();
                            if (x == position) {
                                ite.remove();
                            }
                        }
                    } else { // 否则选中
                        // With three already selected, a fourth pick is refused with a toast and
                        // the list is left unchanged.
                        if (selectedPositions.size()>=3){
                            toastMessage(StringDecoder.decode(""));
                            return;
                        }
                        // Appending keeps selection order, which fixes the part indices and the
                        // result order when saving.
                        selectedPositions.add(position);
                    }
                    // 刷新 RecyclerView
                    notifyDataSetChanged();
                }
            });

        }

        @Override
        public TagViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(MyTagsActivity.this).inflate(R.layout.userinfo_item_tag, viewGroup, false);
            return new TagViewHolder(view);
        }
    }

    private void saveSelectedTags() {
        List<MultipartBody.Part> builders = new ArrayList<>();
        // The first part is a fixed name and value pair sent ahead of the tag entries.
        builders.add(createParam(StringDecoder.decode(""), StringDecoder.decode("")));
        for (int i = 0; i < selectedPositions.size(); i++) {
            Integer selectedPosition = selectedPositions.get(i);

            // Each part name places the loop index between two fixed strings and carries the tag
            // id. Example: selectedPositions [4, 1] gives parts indexed 0 and 1 holding the ids of
            // tags.get(4) and tags.get(1).
            builders.add(createParam(StringDecoder.decode("") + i + StringDecoder.decode(""), String.valueOf(tags.get(selectedPosition).getId())));
        }

        UserInfoApi.batchUpdate(builders).subscribe(new Observer<BaseRespBean>() {
            @Override
            public void onError(@NotNull Throwable e) {

            }

            @Override
            public void onNext(@NotNull BaseRespBean baseRespBean) {
                // The server message is toasted for every response, before the code is checked.
                toastMessage(baseRespBean.getMessage());
                // Only code 200 closes the screen; any other code keeps it open with the current
                // selection.
                if (baseRespBean.getCode() == 200) {
                    Intent intent = new Intent();
                    ArrayList<String> tagsListString = new ArrayList<>();
                    // Titles are collected in selection order, matching the tags that were sent.
                    for (int i=0;i<selectedPositions.size();i++) {
                        Integer selectedPosition = selectedPositions.get(i);
                        tagsListString.add(tags.get(selectedPosition).getTitle());
                    }
                    intent.putStringArrayListExtra(StringDecoder.decode(""),tagsListString);
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }

            @Override
            public void onSubscribe(@NotNull Disposable d) {

            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * 用于创建请求对象
     */
    private MultipartBody.Part createParam(String name, String value) {
        return MultipartBody.Part.createFormData(name, value);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
