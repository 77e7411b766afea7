/*
 * Runs a search screen that first shows an optional start page and then replaces it with a paged
 * list of user results for a typed or tapped keyword. entryType, read from the launching intent,
 * decides the mode: types 2 and 3 load saved keywords from SharedPreferences and fetch footprint,
 * rank and recommend sections from the server, and any other type goes straight to the bare
 * search. requestSearch is the single path to results, and page, keyword and isNewSearch must be
 * set before each call. Keywords that reach a response are collected in historyKeys and written
 * back, capped at 20, in onDestroy.
 */
package com.galdalia.makefriend.business.search;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdalia.makefriend.PageNavigator;
import com.galdalia.makefriend.R;
import com.galdalia.makefriend.api.ApiClient;
import com.galdalia.makefriend.bean.GetSearchDataRespBean;
import com.galdalia.makefriend.bean.LiveInfoBean;
import com.galdalia.makefriend.bean.SearchResult;
import com.galdalia.makefriend.business.home.child.focus.FocusHistoryAdapter;
import com.galdalia.makefriend.business.home.child.focus.LiveAdapter;
import com.galdalia.makefriend.dialog.DeleteConfirmDialog;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.alrirel.usermanager.model.BaseNewRespBean;
import com.gartatia.tool.ImageLoader;
import com.ixbelio.uikit.loading.LoadingView;
import com.ixbelio.uikit.loading.YRRefreshLayout;
import com.ixbelio.uikit.shapeview.YRCircleImageView;

import app.stats.event.EventReporter;
import app.stats.event.page.PageName;
import app.stats.event.page.PageType;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Handles clicks on the cancel text and the clear-text icon itself, and wires every other listener
 * as an anonymous class in initView, bindRank and bindFoot.
 */
public class SearchActivity extends YRBaseActivity implements View.OnClickListener {
    private EditText searchInput;
    private TextView cancelButton;
    private RecyclerView historyRecycler, recordRecycler, recommendRecycler, userListRecycler;
    private SearchKeyAdapter recordAdapter;
    private FocusHistoryAdapter footAdapter;
    private LiveAdapter liveAdapter;
    private View contentLayout, recommendLayout, historyLayout, recordLayout, orderLayout, liveStateIcon1, liveStateIcon2, liveStateIcon3;
    /**
     * Newest keyword first; requestSearch inserts at index 0, so the front of this list is what
     * saveHistoryKeys keeps. It stays null if no saved keywords exist and no search has answered
     * yet.
     */
    private List<String> historyKeys;
    private LoadingView loadingView;
    private ImageView closeTextButton;
    /**
     * Stays 0 when the intent carries no value, which takes the bare-search branch in initView.
     */
    private int entryType;
    /**
     * One-based page of the current search; reset to 1 for a new search and incremented by
     * load-more.
     */
    private int page;
    /**
     * Read back inside requestSearch's callbacks, so it must be assigned before requestSearch is
     * called.
     */
    private String keyword;
    private YRCircleImageView avatar1, avatar2, avatar3;
    private com.galdalia.makefriend.business.search.SearchResultAdapter searchAdapter;
    /**
     * Accumulated results across pages; handed to searchAdapter by setNewData in requestSearch, so
     * clearing or appending here is what the list shows after the next notify.
     */
    List<GetSearchDataRespBean.SearchData> searchResults = new ArrayList();
    private YRRefreshLayout refreshLayout;
    /**
     * When true, the next successful response replaces searchResults instead of appending to it.
     */
    private boolean isNewSearch = false;
    /**
     * Created lazily by getGson; one instance serves both loading and saving the keyword list.
     */
    private Gson gson;

    /**
     * SharedPreferences file name used by getPrefs for the keyword store.
     */
    public static final String prefsName = StringDecoder.decode("");

    /**
     * Builds the adapter over the historyKeys list itself, so it needs historyKeys loaded first;
     * initView calls it only after loadHistoryKeys returned a non-empty list.
     */
    private void setupRecordAdapter() {
        this.recordAdapter = new com.galdalia.makefriend.business.search.SearchActivity.SearchKeyAdapter(this.historyKeys);
        this.recordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // A tapped keyword fills the box and starts again at page 1, the same way as
                // typing it and pressing the keyboard action.
                SearchActivity.this.searchInput.setText((String)adapter.getItem(i));
                SearchActivity.this.page = 1;
                SearchActivity.this.keyword = (String)adapter.getItem(i);
                SearchActivity.this.requestSearch(SearchActivity.this.page);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.makefriend_activity_search;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        this.initView();
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    public void initView() {
        // Values 2 and 3 enable the start page below; 2 also switches the recommend adapter type,
        // and the value minus one is sent to getSearchHome.
        this.entryType = this.getIntent().getIntExtra(StringDecoder.decode(""), 0);
        EventReporter.recordEvent(PageType.Page, PageName.jy_ss);
        this.searchInput = (EditText)this.findViewById(R.id.et_search);
        this.searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only action id 3 is consumed; other actions return false and fall through to
                // default handling.
                if (actionId == 3) {
                    com.galdalia.makefriend.business.search.SearchActivity.hideKeyboard(SearchActivity.this.searchInput, SearchActivity.this);
                    // Trimmed so a keyword of only spaces counts as empty and no request is made,
                    // though the keyboard is still hidden.
                    SearchActivity.this.keyword = SearchActivity.this.searchInput.getText().toString().trim();
                    if (!TextUtils.isEmpty(SearchActivity.this.keyword)) {
                        SearchActivity.this.isNewSearch = true;
                        SearchActivity.this.page = 1;
                        SearchActivity.this.requestSearch(SearchActivity.this.page);
                    }

                    return true;
                } else {
                    return false;
                }
            }
        });
        this.cancelButton = (TextView)this.findViewById(R.id.cancel);
        this.closeTextButton = (ImageView)this.findViewById(R.id.close_text);
        this.cancelButton.setOnClickListener(this);
        this.closeTextButton.setOnClickListener(this);
        this.loadingView = (LoadingView)this.findViewById(R.id.loading_init);
        this.contentLayout = this.findViewById(R.id.ll_content);
        this.recommendLayout = this.findViewById(R.id.ll_recommend);
        this.recommendRecycler = (RecyclerView)this.findViewById(R.id.rv_recommend);
        this.historyRecycler = (RecyclerView)this.findViewById(R.id.rv_history);
        this.recordRecycler = (RecyclerView)this.findViewById(R.id.rv_record);
        this.historyLayout = this.findViewById(R.id.ll_history);
        this.recordLayout = this.findViewById(R.id.ll_record);
        this.orderLayout = this.findViewById(R.id.ll_order);
        this.userListRecycler = (RecyclerView)this.findViewById(R.id.rv_user_list);
        this.avatar1 = (YRCircleImageView)this.findViewById(R.id.avatar_01);
        this.avatar2 = (YRCircleImageView)this.findViewById(R.id.avatar_02);
        this.avatar3 = (YRCircleImageView)this.findViewById(R.id.avatar_03);
        this.liveStateIcon1 = this.findViewById(R.id.iv_live_state_01);
        this.liveStateIcon2 = this.findViewById(R.id.iv_live_state_02);
        this.liveStateIcon3 = this.findViewById(R.id.iv_live_state_03);
        this.searchAdapter = new com.galdalia.makefriend.business.search.SearchResultAdapter(this.mContext, this.userListRecycler);
        this.refreshLayout = (YRRefreshLayout)this.findViewById(R.id.refresh_view);
        this.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Nothing to refresh while the start page is still shown
                if (SearchActivity.this.contentLayout.getVisibility() == View.VISIBLE) {
                    SearchActivity.this.refreshLayout.finishRefresh();
                    return;
                }

                // Pull-to-refresh reloads page 1 of the current keyword and marks it new so the
                // old results are dropped, not duplicated.
                SearchActivity.this.page = 1;
                SearchActivity.this.isNewSearch = true;
                SearchActivity.this.requestSearch(SearchActivity.this.page);
            }
        });
        this.searchAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Sleeps one second before moving to the next page; isNewSearch is cleared so that
                // page is appended to searchResults.
                SystemClock.sleep(1000L);
                ++SearchActivity.this.page;
                SearchActivity.this.isNewSearch = false;
                SearchActivity.this.requestSearch(SearchActivity.this.page);
            }
        }, this.userListRecycler);
        this.searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // Results with online status 4 open the decoded route with their live record id;
                // any other status opens the user page through sendPageAction with the user id as
                // text.
                if (((GetSearchDataRespBean.SearchData)SearchActivity.this.searchAdapter.getItem(i)).getOnline_status() == 4) {
                    RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
                    builder.withString(StringDecoder.decode(""), String.valueOf(((GetSearchDataRespBean.SearchData)SearchActivity.this.searchAdapter.getItem(i)).getLive_record_id()));
                    builder.withFlags(67108864);
                    builder.navigate(SearchActivity.this.mContext);
                } else {
                    PageNavigator.sendPageAction(SearchActivity.this.mContext, ((GetSearchDataRespBean.SearchData)SearchActivity.this.searchAdapter.getItem(i)).getUser_id() + "");
                }

            }
        });
        // The result list is vertical and starts empty; loadingView shows its empty state until a
        // section or result hides it.
        this.userListRecycler.setLayoutManager(new LinearLayoutManager(this.mContext));
        this.userListRecycler.setAdapter(this.searchAdapter);
        this.loadingView.showEmpty();
        // Only entry types 2 and 3 build the start page; the keyword section appears just when
        // saved keywords exist, and the server sections are requested regardless.
        if (this.entryType == 2 || this.entryType == 3) {
            this.historyKeys = this.loadHistoryKeys();
            if (!this.isEmptyList(this.historyKeys)) {
                this.loadingView.setVisibility(View.GONE);
                this.recordLayout.setVisibility(View.VISIBLE);
                this.findViewById(R.id.iv_btn_delete_keys).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        (new DeleteConfirmDialog(SearchActivity.this.mContext, 1, new DeleteConfirmDialog.ActionListener() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                dialog.dismiss();
                                // Clears the shared list in memory only; the empty list is what
                                // onDestroy later saves, which writes an empty string.
                                SearchActivity.this.historyKeys.clear();
                                SearchActivity.this.recordLayout.setVisibility(View.GONE);
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        })).show();
                    }
                });
                // Fewer than four keywords use span count 1, four or more use span count 2; for
                // example, 3 keywords give one span and 5 give two.
                if (this.historyKeys.size() < 4) {
                    this.recordRecycler.setLayoutManager(new StaggeredGridLayoutManager(1, 0));
                } else {
                    this.recordRecycler.setLayoutManager(new StaggeredGridLayoutManager(2, 0));
                }

                this.setupRecordAdapter();
                this.recordRecycler.setAdapter(this.recordAdapter);
            }

            // Entry type 2 asks for home type 1 and entry type 3 for type 2; the request runs on
            // the io scheduler and the reply is observed on the main thread.
            ApiClient.getSearchHome(this.entryType - 1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseNewRespBean<SearchResult>>() {
                @Override
                public void onSubscribe(@NotNull Disposable disposable) {
                }

                @Override
                public void onNext(@NotNull final BaseNewRespBean<SearchResult> listBaseNewRespBean) {
                    // Both flags stay false unless the reply has code 200 and data, so a failed
                    // reply falls through to the final visibility check with no sections bound.
                    boolean hasFoot = false;
                    boolean hasRank = false;
                    if (listBaseNewRespBean.getCode() == 200 && listBaseNewRespBean.getData() != null) {
                        hasFoot = SearchActivity.this.bindFoot(listBaseNewRespBean);
                        hasRank = SearchActivity.this.bindRank(listBaseNewRespBean);
                        // Captured as final so the item click listener reads beans from the same
                        // list the adapter was given.
                        final List<LiveInfoBean> recommendList = listBaseNewRespBean.getData().getRecommend();
                        if (!SearchActivity.this.isEmptyList(recommendList)) {
                            SearchActivity.this.recommendLayout.setVisibility(View.VISIBLE);
                            SearchActivity.this.loadingView.setVisibility(View.GONE);
                            SearchActivity.this.recommendRecycler.setLayoutManager(new GridLayoutManager(SearchActivity.this.mContext, 2));
                            SearchActivity.this.liveAdapter = new LiveAdapter();
                            // Entry type 3 leaves the adapter type at its default; only type 2
                            // sets type 1.
                            if (SearchActivity.this.entryType == 2) {
                                SearchActivity.this.liveAdapter.setType(1);
                            }

                            SearchActivity.this.liveAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                                    LiveInfoBean bean = (LiveInfoBean)recommendList.get(i);
                                    if (bean.getOnline_status() == 4) {
                                        RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
                                        builder.withString(StringDecoder.decode(""), String.valueOf(bean.getLive_record_id()));
                                        builder.withFlags(67108864);
                                        builder.navigate(SearchActivity.this.mContext);
                                    } else {
                                        PageNavigator.sendPageEvent(SearchActivity.this.mContext, bean.getUser_id());
                                    }

                                }
                            });
                            SearchActivity.this.liveAdapter.setNewData(recommendList);
                            SearchActivity.this.recommendRecycler.setAdapter(SearchActivity.this.liveAdapter);
                        }
                    }

                    // The start page is hidden only when no section was bound: no recommend
                    // adapter, no keyword adapter, and bindFoot and bindRank both returned false.
                    if (SearchActivity.this.liveAdapter == null && SearchActivity.this.recordAdapter == null && !hasFoot && !hasRank) {
                        SearchActivity.this.contentLayout.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onError(@NotNull Throwable throwable) {
                    throwable.printStackTrace();
                }

                @Override
                public void onComplete() {
                }
            });
        } else {
            this.contentLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Reads the JSON array saved by saveHistoryKeys under the decoded key and parses it back into
     * a list of strings; the result can be null, which initView checks through isEmptyList.
     */
    public List<String> loadHistoryKeys() {
        String prefs = this.getPreference(StringDecoder.decode(""), "");
        // The TypeToken subclass carries the generic element type so Gson builds a List of String
        // rather than a raw list.
        return (List)this.getGson().fromJson(prefs, (new TypeToken<List<String>>() {
        }).getType());
    }

    /**
     * Lazily creates the shared Gson on first use and returns the same instance afterwards.
     */
    public Gson getGson() {
        if (this.gson == null) {
            this.gson = new Gson();
        }

        return this.gson;
    }

    /**
     * Opens the preferences file named by prefsName; savePreference and getPreference both go
     * through here.
     */
    public SharedPreferences getPrefs() {
        return this.getSharedPreferences(prefsName, 0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.close_text == id) {
            this.searchInput.setText("");
        } else if (R.id.cancel == id) {
            this.finish();
        }

    }

    @Override
    protected void onDestroy() {
        // Saves only for the entry types that loaded keywords, so other modes never touch the
        // stored list.
        if (this.entryType == 2 || this.entryType == 3) {
            this.saveHistoryKeys(this.historyKeys);
        }

        super.onDestroy();
    }

    private void requestSearch(int page) {
        // Uses the page argument but the keyword and entryType fields; dataTransformer maps the
        // response to its data before SimpleObserver dispatches to handleResult or
        // handleException.
        ApiClient.searchUsers(page, this.keyword, this.entryType).map(ResponseTransformers.dataTransformer()).subscribe(new SimpleObserver<GetSearchDataRespBean>(this) {
            @Override
            public void handleResult(GetSearchDataRespBean getSearchDataRespBean) {
                // Any successful response hides the start page, even one with no results.
                SearchActivity.this.contentLayout.setVisibility(View.GONE);
                // The keyword is added once at the front; a repeated keyword keeps its old
                // position because contains blocks the insert.
                if (!TextUtils.isEmpty(SearchActivity.this.keyword)) {
                    if (SearchActivity.this.historyKeys == null) {
                        SearchActivity.this.historyKeys = new ArrayList();
                    }

                    if (!SearchActivity.this.historyKeys.contains(SearchActivity.this.keyword)) {
                        SearchActivity.this.historyKeys.add(0, SearchActivity.this.keyword);
                    }
                }

                // Ends a pull-to-refresh spinner whether the search came from refresh or not.
                SearchActivity.this.refreshLayout.finishRefresh();
                // New searches drop earlier pages before appending; for example, page 1 with 10
                // results after a previous 30 leaves 10, while a load-more page of 10 makes 40.
                if (SearchActivity.this.isNewSearch) {
                    SearchActivity.this.searchResults.clear();
                }

                if (getSearchDataRespBean.getSearch_lists() != null) {
                    SearchActivity.this.searchResults.addAll(getSearchDataRespBean.getSearch_lists());
                }
                // Empty state depends on the whole accumulated list, not on this page, so an empty
                // page 3 after 20 results keeps the list visible.
                if (SearchActivity.this.searchResults.isEmpty()) {
                    SearchActivity.this.loadingView.showEmpty();
                    SearchActivity.this.loadingView.setVisibility(View.VISIBLE);
                } else {
                    SearchActivity.this.loadingView.setVisibility(View.GONE);
                }

                // A page with items completes the load-more step and rebinds the full list with
                // the keyword; a null or empty page ends load-more, for example page 2 returning 0
                // items stops further paging.
                if (getSearchDataRespBean.getSearch_lists() != null && getSearchDataRespBean.getSearch_lists().size() != 0) {
                    SearchActivity.this.searchAdapter.loadMoreComplete();
                    SearchActivity.this.searchAdapter.setKeyword(SearchActivity.this.keyword);
                    SearchActivity.this.searchAdapter.setNewData(SearchActivity.this.searchResults);
                    SearchActivity.this.searchAdapter.notifyDataSetChanged();
                } else {
                    SearchActivity.this.searchAdapter.loadMoreEnd();
                }
            }

            @Override
            public void handleException(Throwable throwable, String errorCode, String errorMessage) {
                SearchActivity.this.toastMessage(errorMessage);
                // The keyword is recorded in history even when the search fails, after the error
                // message is shown.
                if (!TextUtils.isEmpty(SearchActivity.this.keyword)) {
                    if (SearchActivity.this.historyKeys == null) {
                        SearchActivity.this.historyKeys = new ArrayList();
                    }

                    if (!SearchActivity.this.historyKeys.contains(SearchActivity.this.keyword)) {
                        SearchActivity.this.historyKeys.add(0, SearchActivity.this.keyword);
                    }
                }

            }
        });
    }

    /**
     * Writes one string and applies it asynchronously, so the call returns before the value
     * reaches disk.
     */
    public void savePreference(String key, String value) {
        SharedPreferences.Editor editor = this.getPrefs().edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Returns the stored string for the key, or the given default when none is stored.
     */
    public String getPreference(String key, String value) {
        return this.getPrefs().getString(key, value);
    }

    public void saveHistoryKeys(List<String> list) {
        if (list != null && list.size() > 0) {
            // Keeps the first 20 entries, which are the newest since new keywords go to the front;
            // 25 keywords save the 20 most recent and drop 5.
            List<String> keys = list.size() > 20 ? list.subList(0, 20) : list;
            String prefs = this.getGson().toJson(keys);
            this.savePreference(StringDecoder.decode(""), prefs);
        } else {
            // A null or empty list stores an empty string, replacing any earlier saved list.
            this.savePreference(StringDecoder.decode(""), "");
        }

    }

    /**
     * Fills up to three avatars from the rank list and wires the rank header; returns true
     * whenever the list is non-empty so the start page stays visible.
     */
    private boolean bindRank(@NotNull BaseNewRespBean<SearchResult> data) {
        List<LiveInfoBean> rankList = data.getData().getRank();
        if (!this.isEmptyList(rankList)) {
            this.orderLayout.setVisibility(View.VISIBLE);
            this.loadingView.setVisibility(View.GONE);
            // The first ranked entry goes to the third avatar, the next ones fill the others
            if (rankList.size() > 0) {
                // remove(0) consumes entries from the response's own list; with two entries A and
                // B, A goes to avatar3, B to avatar2, and avatar1 keeps its default image and no
                // listener.
                final LiveInfoBean info3 = (LiveInfoBean)rankList.remove(0);
                ImageLoader.displayImage(this.mContext, info3.getAvatar(), this.avatar3);
                if (info3.getOnline_status() == 4) {
                    this.liveStateIcon3.setVisibility(View.VISIBLE);
                }

                this.avatar3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (info3.getOnline_status() == 4) {
                            RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
                            // Rank entries route with the record id and open profiles by income
                            // uid, unlike search results and recommendations, which use the live
                            // record id and user id.
                            builder.withString(StringDecoder.decode(""), String.valueOf(info3.getRecord_id()));
                            builder.withFlags(67108864);
                            builder.navigate(SearchActivity.this.mContext);
                        } else {
                            PageNavigator.sendPageEvent(SearchActivity.this.mContext, info3.getIncome_uid());
                        }

                    }
                });
                if (rankList.size() > 0) {
                    final LiveInfoBean info2 = (LiveInfoBean)rankList.remove(0);
                    ImageLoader.displayImage(this.mContext, info2.getAvatar(), this.avatar2);
                    if (info2.getOnline_status() == 4) {
                        this.liveStateIcon2.setVisibility(View.VISIBLE);
                    }

                    this.avatar2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (info2.getOnline_status() == 4) {
                                RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
                                builder.withString(StringDecoder.decode(""), String.valueOf(info2.getRecord_id()));
                                builder.withFlags(67108864);
                                builder.navigate(SearchActivity.this.mContext);
                            } else {
                                PageNavigator.sendPageEvent(SearchActivity.this.mContext, info2.getIncome_uid());
                            }

                        }
                    });
                    if (rankList.size() > 0) {
                        final LiveInfoBean info1 = (LiveInfoBean)rankList.remove(0);
                        ImageLoader.displayImage(this.mContext, info1.getAvatar(), this.avatar1);
                        if (info1.getOnline_status() == 4) {
                            this.liveStateIcon1.setVisibility(View.VISIBLE);
                        }

                        this.avatar1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (info1.getOnline_status() == 4) {
                                    RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
                                    builder.withString(StringDecoder.decode(""), String.valueOf(info1.getRecord_id()));
                                    builder.withFlags(67108864);
                                    builder.navigate(SearchActivity.this.mContext);
                                } else {
                                    PageNavigator.sendPageEvent(SearchActivity.this.mContext, info1.getIncome_uid());
                                }

                            }
                        });
                    }
                }
            }

            // Captured once so the header click always opens the decoded route with the rank URL
            // from this response.
            final String rankUrl = data.getData().getRank_url();
            this.orderLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
                    builder.withString(StringDecoder.decode(""), rankUrl);
                    builder.navigate(SearchActivity.this.mContext);
                }
            });
            // True even if fewer than three entries were present; only an empty list returns
            // false.
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows the footprint strip when the list is non-empty and wires its delete button; returns
     * whether the section was bound.
     */
    private boolean bindFoot(@NotNull BaseNewRespBean<SearchResult> data) {
        List<LiveInfoBean> footList = data.getData().getFoot();
        if (!this.isEmptyList(footList)) {
            // Dialog type 2 here, versus type 1 for the keyword list; confirming calls the server
            // to clear footprints behind a loading view.
            this.findViewById(R.id.iv_btn_delete_history).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    (new DeleteConfirmDialog(SearchActivity.this.mContext, 2, new DeleteConfirmDialog.ActionListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            dialog.dismiss();
                            SearchActivity.this.showLoadingView();
                            ApiClient.clearFootprints().subscribe(new Observer<BaseNewRespBean>() {
                                @Override
                                public void onSubscribe(@NotNull Disposable disposable) {
                                }

                                @Override
                                public void onNext(@NotNull BaseNewRespBean baseNewRespBean) {
                                    SearchActivity.this.hideLoadingView();
                                    SearchActivity.this.toastMessage(baseNewRespBean.getMessage());
                                    // The server message is shown either way, but the strip hides
                                    // only on code 200; on error the loading view is hidden and
                                    // the strip stays.
                                    if (baseNewRespBean.getCode() == 200) {
                                        SearchActivity.this.historyLayout.setVisibility(View.GONE);
                                    }

                                }

                                @Override
                                public void onError(@NotNull Throwable throwable) {
                                    SearchActivity.this.hideLoadingView();
                                    throwable.printStackTrace();
                                }

                                @Override
                                public void onComplete() {
                                }
                            });
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                        }
                    })).show();
                }
            });
            // The footprint strip uses a horizontal linear list, not reversed.
            this.historyRecycler.setLayoutManager(new LinearLayoutManager(this.mContext, 0, false));
            this.historyLayout.setVisibility(View.VISIBLE);
            this.loadingView.setVisibility(View.GONE);
            this.footAdapter = new FocusHistoryAdapter();
            this.historyRecycler.setAdapter(this.footAdapter);
            this.footAdapter.setNewData(footList);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Looks up the input method service by the decoded name and hides the soft keyboard for the
     * field's window, with no flags.
     */
    public static void hideKeyboard(EditText editText, Context context) {
        InputMethodManager methodManager = (InputMethodManager)context.getSystemService(StringDecoder.decode(""));
        methodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Inner adapter that shows each saved keyword as text in one item layout; the list it holds is
     * the activity's historyKeys.
     */
    public class SearchKeyAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public SearchKeyAdapter(List<String> data) {
            super(R.layout.makefriend_item_search_key, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.tv_key, item);
        }
    }
}
