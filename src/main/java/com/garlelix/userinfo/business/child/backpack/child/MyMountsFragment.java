/*
 * Shows the items returned by getBackpackList(6) in a three-column grid, reloaded on creation, on
 * pull-to-refresh and after each use request. Tapping a cell highlights it and opens a
 * MountsDialog for that item. The dialog's use action calls UserInfoApi.sendById and closes the
 * dialog. Its preview action downloads an SVGA animation and plays it over a backdrop, and the
 * playing flag blocks a second preview during playback. Only the latest dialog is kept, and
 * closing it clears the highlight.
 */
package com.garlelix.userinfo.business.child.backpack.child;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BaseMvpFragment;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ixbelio.uikit.loading.LoadingView;
import com.ixbelio.uikit.loading.YRRefreshLayout;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.api.UserInfoApi;
import com.garlelix.userinfo.bean.BackpackBean;
import com.garlelix.userinfo.business.child.backpack.adapter.BackpackGiftAdapter;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class MyMountsFragment extends BaseMvpFragment {
    private RecyclerView recyclerView;
    private SVGAImageView svgaImageView;
    private BackpackGiftAdapter adapter;
    /**
     * Created once per view setup and reused for every preview.
     */
    private SVGAParser svgaParser;
    private YRRefreshLayout refreshLayout;
    /**
     * Shown while a preview is fetched or played. It is set INVISIBLE rather than GONE afterwards,
     * so it keeps its layout space.
     */
    private RelativeLayout svgaBackground;
    private List<BackpackBean> mounts = new ArrayList<>();
    /**
     * Kept so that tapping another cell can close the previous dialog before opening a new one.
     */
    private MountsDialog mountsDialog;
    /**
     * True from the start of playback until onFinished. While it is true, preview taps return at
     * once.
     */
    private boolean playing = false;
    private LoadingView loadingView;

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_fragment_giftlist;
    }

    public void hideInitLoadingView() {
        loadingView.setVisibility(View.GONE);
        loadingView.hide();
        hideLoadingView();
        refreshLayout.finishRefresh();
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        loadingView = mContentView.findViewById(R.id.loading_init);
        refreshLayout = mContentView.findViewById(R.id.refresh_view);
        recyclerView = mContentView.findViewById(R.id.rv_list);
        svgaImageView = mContentView.findViewById(R.id.svga_gift_image);
        svgaBackground = mContentView.findViewById(R.id.rl_svga_bg);
        adapter = new BackpackGiftAdapter(mounts);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();
            }
        });
        svgaParser = new SVGAParser(getContext());
        // Three cells per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The field is qualified with MyMountsFragment.this because the callback's adapter
                // parameter shadows it. The dismiss listener below resets this highlight to -1.
                MyMountsFragment.this.adapter.setSelectedPosition(position);
                // Keeps at most one dialog open at a time.
                if (mountsDialog != null) {
                    mountsDialog.dismiss();
                }
                mountsDialog = new MountsDialog(getContext(), (BackpackBean) MyMountsFragment.this.adapter.getItem(position));
                mountsDialog.setOnOkClickListener(new MountsDialog.OnMountsActionListener() {
                    @Override
                    public void onUse(BackpackBean bean) {
                        // The dialog closes right after the request starts; the request's success
                        // and failure paths both reload the grid.
                        useMount(bean.getId());
                        mountsDialog.dismiss();
                    }

                    @Override
                    public void onPreview(BackpackBean bean) {
                        try {
                            // playing only becomes true in onComplete, so this check covers
                            // playback but not the download before it.
                            if (playing) {
                                return;
                            }
                            // Shown before parsing, so it also covers the download. Every failure
                            // path below hides it again.
                            svgaBackground.setVisibility(View.VISIBLE);
                            // new URL throws MalformedURLException for an unparseable string; the
                            // catch below handles that case.
                            svgaParser.parse(new URL(bean.getAnimation()), new SVGAParser.ParseCompletion() {
                                @Override
                                public void onComplete(SVGAVideoEntity videoItem) {
                                    SVGADrawable drawable = new SVGADrawable(videoItem);
                                    svgaImageView.setImageDrawable(drawable);
                                    svgaImageView.startAnimation();
                                    // Reset only by onFinished on the callback registered next.
                                    playing = true;
                                    // Of the four callbacks, only onFinished acts: it hides the
                                    // backdrop and allows the next preview.
                                    svgaImageView.setCallback(new SVGACallback() {
                                        @Override
                                        public void onFinished() {
                                            svgaBackground.setVisibility(View.INVISIBLE);
                                            playing = false;
                                        }

                                        @Override
                                        public void onPause() {

                                        }

                                        @Override
                                        public void onRepeat() {

                                        }

                                        @Override
                                        public void onStep(int frame, double percentage) {

                                        }
                                    });
                                }

                                @Override
                                public void onError() {
                                    // playing was never set on this path, so a later tap can retry
                                    // the preview.
                                    svgaBackground.setVisibility(View.INVISIBLE);
                                }
                            });
                        } catch (MalformedURLException e) {
                            svgaBackground.setVisibility(View.INVISIBLE);
                            e.printStackTrace();
                        }
                    }
                });
                // Clears the highlight however the dialog closes: the use action, an outside tap,
                // or back.
                mountsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        MyMountsFragment.this.adapter.setSelectedPosition(-1);
                    }
                });
                mountsDialog.show();
            }
        });
        // Initial load; the initial LoadingView stays up until it finishes.
        loadData();
    }

    public void useMount(int id) {
        // The overlay is cleared by hideInitLoadingView, in this method's failure handler or in
        // the loadData result that follows.
        showLoadingView();
        UserInfoApi.sendById(id)
                .map(ResponseTransformers.<Void>dataTransformer())
                .subscribe(new SimpleObserver<Void>(this) {

                    @Override
                    public void handleException(Throwable e, String errCode, String errMsg) {
                        // On failure the loaders clear, the error is toasted, and the grid reloads
                        // so it matches the server again.
                        hideInitLoadingView();
                        toastMessage(errMsg);
                        loadData();
                    }

                    @Override
                    public void handleResult(Void data) {
                        loadData();
                    }
                });
    }

    public void loadData() {
        UserInfoApi.getBackpackList(6)
                .map(ResponseTransformers.<List<BackpackBean>>dataTransformer())
                .subscribe(new SimpleObserver<List<BackpackBean>>(this) {

                    @Override
                    public void handleException(Throwable e, String errCode, String errMsg) {
                        // Only the loaders are cleared; the grid keeps its previous items.
                        hideInitLoadingView();
                    }

                    @Override
                    public void handleResult(List<BackpackBean> data) {
                        hideInitLoadingView();
                        // Refilled in place so the adapter keeps the same list instance. An open
                        // dialog still holds the bean it was built with.
                        mounts.clear();
                        mounts.addAll(data);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public String getTitle() {
        return StringDecoder.decode("");
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is attached; requests are made directly from this fragment.
        return null;
    }
}
