/*
 * Shows, edits and stores the list of thank-you texts and which one is selected. Startup loads the
 * saved list and selected position from AppFlags and binds them to ThankArticleAdapter. Row
 * buttons select an entry, open AddThankArticleActivity to edit it, or confirm its deletion, and
 * the add button opens the same editor with no extras. onActivityResult merges the returned text
 * by index. onDestroy writes the whole list as JSON and the adapter's selected position back to
 * AppFlags, so changes are stored only when this activity is destroyed.
 */
package com.wellanix.agora.business.live.liveroom.thankuser;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdedex.R;
import com.evdedex.utils.AppFlags;
import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.ixbelio.uikit.dialog.CommonDialog;
import com.ixbelio.uikit.loading.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class ThankArticleListActivity extends YRBaseActivity {

    private RecyclerView recyclerView;
    private ThankArticleAdapter adapter;

    private LoadingView loadingView;

    private TextView addArticleButton;
    /**
     * Starts as an empty list so the adapter gets a non-null list when nothing has been stored
     * yet.
     */
    private List<String> articles = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.agora_activity_thank_article_list;
    }

    public void hideInitLoadingView() {
        loadingView.setVisibility(View.GONE);
        loadingView.stopLoading();
    }


    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

        // The stored list replaces the empty default only when AppFlags returns one.
        if(AppFlags.getFilterList(mContext) != null) {
            articles = AppFlags.getFilterList(mContext);
        }
         loadingView = findViewById(R.id.loading_init);
        recyclerView = findViewById(R.id.rv_article_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
        adapter = new ThankArticleAdapter(articles);
        // With no texts the loading view is shown in its empty state; it is hidden again in
        // onActivityResult once a text comes back.
        if (articles.size() < 1){
            showInitLoadingView();
        }
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_default_select) {
                    // The selection lives in the adapter and is read back in onDestroy for saving.
                    ThankArticleListActivity.this.adapter.setSelectedPosition(position);
                } else if (view.getId() == R.id.tv_editor) {
                    Intent intent = new Intent(mContext,AddThankArticleActivity.class);
                    // Passing the current text and its position makes the editor return that
                    // position, so onActivityResult overwrites this slot instead of appending.
                    intent.putExtra(StringDecoder.decode(""),articles.get(position));
                    intent.putExtra(StringDecoder.decode(""),position);
                    ThankArticleListActivity.this.startActivityForResult(intent,1);
                } else if (view.getId() == R.id.tv_delete_button) {
                    CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(mContext);
                    builder.setTitle(StringDecoder.decode(""));
                    builder.setMessage(StringDecoder.decode(""));
                    builder.setPositiveText(StringDecoder.decode(""));
                    builder.setNegativeText(StringDecoder.decode(""));
                    builder.setGravity(Gravity.CENTER);
                    builder.setClickListener(new CommonDialog.DialogClickListener() {
                        @Override
                        public void onPosClick() {
                            // Uses the position captured when the delete button was tapped, then
                            // hands the same list back to the adapter to redraw.
                            articles.remove(position);
                            ThankArticleListActivity.this.adapter.setNewData(articles);
                        }

                        @Override
                        public void onNegClick() {
                        }
                    });
                    builder.setCancelable(false);
                    builder.create().show();
                }
            }
        });
        // Restores the saved selection as an index into the saved list; ThankUserListActivity
        // reads this same value to pick the text it sends.
        adapter.setSelectedPosition(AppFlags.getCount(mContext));
        addArticleButton = findViewById(R.id.tv_add_article_button);
        addArticleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,AddThankArticleActivity.class);
                // No extras are sent, so the editor returns index -1 and the result is appended.
                ThankArticleListActivity.this.startActivityForResult(intent,0);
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
        // Both request codes are handled alike; only the returned index decides between appending
        // and replacing.
        if(resultCode == RESULT_OK) {
            if(data != null) {
                String text = data.getStringExtra(StringDecoder.decode(""));
                int index = data.getIntExtra(StringDecoder.decode(""),-1);
                // index -1 means a newly added article, otherwise an edited one
                if(index == -1) {
                    articles.add(text);
                } else {
                    // Example: index 2 with three texts replaces the third one; index 5 with three
                    // texts changes nothing, though the list is still redrawn.
                    if(articles.size() > index) articles.set(index,text);
                }
                adapter.setNewData(articles);
                // Any returned result hides the empty-state view, because the list now holds at
                // least the text just appended or replaced.
                hideInitLoadingView();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list is stored as JSON together with the selected position, the two values
        // ThankUserListActivity later reads through AppFlags.
        Gson gson = new Gson();
        String json = gson.toJson(articles);
        AppFlags.saveFilterJson(mContext,json);
        AppFlags.setCount(mContext,adapter.getSelectedPosition());
    }


    /**
     * Shows the loading view configured as an empty state, with its image and a 13-size text in a
     * parsed colour.
     */
    public void showInitLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startLoading();
        loadingView.resetLoading();
        loadingView.setEmptyImage(R.mipmap.agora_member_empty_bg,StringDecoder.decode(""));
        loadingView.setEmptyTextStyle(Color.parseColor(StringDecoder.decode("")), 13f);

    }
}
