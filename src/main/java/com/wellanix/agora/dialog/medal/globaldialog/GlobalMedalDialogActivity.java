/*
 * Shows the medals passed in through an intent extra as a sliding gallery and lets the user pick
 * one to use. Startup reads a CustomMedalListBean from the intent and closes the page at once if
 * it or its list is missing or empty, so initView can assume at least one medal. The arrow buttons
 * move the gallery one step within the list's bounds. The use button sends the id of the medal at
 * the gallery's scrolled position to useMedal, which calls the server and closes the page on
 * success.
 */
package com.wellanix.agora.dialog.medal.globaldialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evdedex.R;
import com.wellanix.agora.live.api.AnchorFightingService;
import com.wellanix.agora.popup.medal.adapter.GlobalMedalAdapter;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.dralefen.StringDecoder;
import com.alrirel.usermanager.model.CustomMedalListBean;
import com.ixbelio.uikit.banner.GalleryRecyclerView;

public class GlobalMedalDialogActivity extends YRBaseActivity implements View.OnClickListener {

    /**
     * After the check in initEventAndData passes, this holds a list with at least one medal, and
     * every index used below depends on that.
     */
    private CustomMedalListBean medalList;
    private GlobalMedalAdapter adapter;
    private GalleryRecyclerView medalGallery;
    private ImageView rightArrow, leftArrow;

    @Override
    protected int getLayoutId() {
        return R.layout.agora_activity_global_medal_dialog;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        medalList = (CustomMedalListBean) getIntent().getSerializableExtra(StringDecoder.decode(""));
        // The return is needed so that initView does not run and read an empty or null list after
        // the page has been asked to close.
        if (medalList == null || medalList.getData_list() == null || medalList.getData_list().size() == 0) {
            closeCurrPage();
            return;
        }
        initView();
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    public void initView() {
        rightArrow = (ImageView) findViewById(R.id.iv_medal_right);
        leftArrow = (ImageView) findViewById(R.id.iv_medal_left);
        medalGallery = (GalleryRecyclerView) findViewById(R.id.rv_medal_list);
        // Arrows appear only when there is more than one medal, because with a single medal there
        // is no other position to move to.
        if (medalList.getData_list().size() > 1) {
            rightArrow.setVisibility(View.VISIBLE);
            leftArrow.setVisibility(View.VISIBLE);
        } else {
            rightArrow.setVisibility(View.GONE);
            leftArrow.setVisibility(View.GONE);
        }
        adapter = new GlobalMedalAdapter();
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        medalGallery.setLayoutManager(linearLayoutManager);
        medalGallery.setAdapter(adapter);
        medalGallery.setAutoPlayInterval(5000).setItemOffset(0, 0).setScaleRatio(0.15f).setOverlap(0);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCurrPage();
            }
        });
        findViewById(R.id.iv_medal_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves back one position and stops at 0. For example, position 3 goes to 2, and
                // position 0 stays at 0.
                medalGallery.scrollToPosition(medalGallery.getScrolledPosition() > 0 ? medalGallery.getScrolledPosition() - 1 : 0);
            }
        });

        findViewById(R.id.iv_medal_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves forward one position and stops at the last index. With 4 medals the last
                // index is 3, so position 1 goes to 2 and position 3 stays at 3.
                medalGallery.scrollToPosition(medalGallery.getScrolledPosition() < medalList.getData_list().size() - 1 ? medalGallery.getScrolledPosition() + 1 : medalList.getData_list().size() - 1);
            }
        });

        findViewById(R.id.iv_medal_use).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery's scrolled position is used directly as the index into the data
                // list, so the medal used is the one the gallery currently reports.
                useMedal(medalList.getData_list().get(medalGallery.getScrolledPosition()).getId());
            }
        });
        // The data is set before scrolling so that the target position exists. With 4 medals the
        // gallery opens on index 3.
        adapter.setNewData(medalList.getData_list());
        medalGallery.scrollToPosition(medalList.getData_list().size() - 1);
    }

    public void useMedal(int id) {
        // The loading view is hidden on both the success path and the failure path.
        showLoadingView();
        AnchorFightingService.useMedal(String.valueOf(id)).map(ResponseTransformers.dataTransformer())
                .subscribeWith(new SimpleObserver<Void>(this) {
                    @Override
                    public void handleResult(Void onMedalBeans) {
                        // On success a toast is shown and the page closes. On failure only the
                        // loading view is hidden, and the page stays open so the user can try
                        // again.
                        toastMessage(StringDecoder.decode(""));
                        hideLoadingView();
                        closeCurrPage();
                    }

                    @Override
                    public void handleException(Throwable e, String code, String message) {
                        hideLoadingView();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Only title_back is handled here, because the close, arrow and use buttons get their own
        // listeners in initView.
        if (i == R.id.title_back) {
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
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
