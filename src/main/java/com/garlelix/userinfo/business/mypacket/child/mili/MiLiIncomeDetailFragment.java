/*
 * Shows one income type's detail: a header with summary figures and a month selector above a
 * nested pager with an income tab and a settlement tab. On creation it resolves tabType, builds
 * the views, then requests the summary for the current date through UserInfoApi and binds it into
 * IncomeHeaderHolder. A loading view covers the request and offers a retry on failure. Picking a
 * month updates the header label and currentDate and posts a MILiSelectDateEvent, and onDestroy
 * cancels a request that is still running.
 */
package com.garlelix.userinfo.business.mypacket.child.mili;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.welletec.base.mvp.BaseMvpFragment;
import com.welletec.base.mvp.BasePresenter;
import com.dralefen.StringDecoder;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.ixbelio.uikit.datepicker.DatePickerDialog;
import com.ixbelio.uikit.loading.LoadingView;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.api.UserInfoApi;
import com.garlelix.userinfo.bean.MiLiJSDetailBean;
import com.garlelix.userinfo.business.mypacket.child.tabincome.MiLiIncomeFragment;
import com.garlelix.userinfo.business.mypacket.child.tabjs.MiLiTabJSFragment;
import com.garlelix.userinfo.event.MILiSelectDateEvent;
import com.garlelix.userinfo.constant.MiLiIncomeType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

/**
 * Description：妙币收益明细,包括收益和结算<br>
 */
public class MiLiIncomeDetailFragment extends BaseMvpFragment {
    /**
     * Key for the tab type in both the arguments bundle and the saved-state bundle.
     */
    private static final String ARG_TAB_TYPE = StringDecoder.decode("");
    private MiLiIncomeType tabType;
    private Disposable pendingRequest;

    private LoadingView loadingView;
    private IncomeHeaderHolder headerHolder;
    private ViewPager viewPager;

    private MiLiIncomeFragment incomeFragment;
    private MiLiTabJSFragment jsFragment;
    private List<BaseMvpFragment> fragments;
    private IncomeDetailPagerAdapter pagerAdapter;

    /**
     * Date string in the request format; it is set at load time and replaced whenever a month is
     * picked.
     */
    private String currentDate;

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_fragment_mili_income_detail;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (null != bundle) {
            tabType = (MiLiIncomeType) bundle.getSerializable(ARG_TAB_TYPE);
        }
        if (null != savedInstanceState) {
            // Saved state, when present, wins over the arguments.
            tabType = (MiLiIncomeType) savedInstanceState.getSerializable(ARG_TAB_TYPE);
        }
        // initView must run first because loadDetailData writes to headerHolder and loadingView,
        // which initView creates.
        initView();
        loadDetailData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(ARG_TAB_TYPE, tabType);
    }

    private void initView() {
        loadingView = (LoadingView) mContentView.findViewById(R.id.loading_init);
        viewPager = (ViewPager) mContentView.findViewById(R.id.view_pager);

        FrameLayout fl = (FrameLayout) mContentView.findViewById(R.id.fl_header);
        headerHolder = new IncomeHeaderHolder(this, fl);
        headerHolder.attachHeader();

        incomeFragment = MiLiIncomeFragment.newInstance(tabType);
        jsFragment = MiLiTabJSFragment.newInstance(tabType);
        fragments = new ArrayList<>();
        fragments.add(incomeFragment);
        fragments.add(jsFragment);
        // The child fragment manager is used because these pages are nested inside this fragment,
        // which is itself a page of the activity's pager.
        pagerAdapter = new IncomeDetailPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        headerHolder.bindPager(viewPager);
        viewPager.setCurrentItem(0);
    }

    //加载数据
    private void loadDetailData() {
        // Both formats are applied to the same moment: df builds the value sent with the request,
        // and df_show builds the text shown in the header.
        SimpleDateFormat df = new SimpleDateFormat(StringDecoder.decode(""));//设置日期格式
        SimpleDateFormat df_show = new SimpleDateFormat(StringDecoder.decode(""));//设置日期格式
        Date date = new Date(System.currentTimeMillis());
        currentDate = df.format(date);
        headerHolder.setTime(df_show.format(date));
        showInitLoadingView();
        Observable call = UserInfoApi.getMiliJsDetail(tabType, currentDate).
                map(ResponseTransformers.dataTransformer());
        SimpleObserver observer = new SimpleObserver<MiLiJSDetailBean>(null) {
            @Override
            public void handleResult(MiLiJSDetailBean bean) {
                hideInitLoadingView();
                headerHolder.bindData(bean);
            }

            @Override
            public void handleException(Throwable e, String code, String msg) {
                // On failure the loading view stays visible and shows the message with a retry
                // that reruns the whole load, including resetting the date to now.
                showInitFailedView(msg);
            }
        };
        call.subscribe(observer);
        // The observer is kept as a Disposable so onDestroy can dispose it; the cast relies on
        // SimpleObserver also being a Disposable.
        pendingRequest = (Disposable) observer;
    }

    public void showDatePicker() {
        DatePickerDialog.Builder builder = new DatePickerDialog.Builder(mActivity);
        builder.setTitle(StringDecoder.decode(""));
        builder.setMode(DatePickerDialog.PickerMode.MONTH);
        builder.setRange(StringDecoder.decode(""), StringDecoder.decode(""));
        builder.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(int year, int month, int dayOfMonth, int hour, int minute) {
                // The picker's month gets 1 added. For example, month 2 gives 3, a single digit
                // that takes the decoded prefix, while month 10 gives 11, used as it is.
                int monthl = month + 1;
                String m;
                if (monthl > 9) {
                    m = "" + monthl;
                } else {
                    m = StringDecoder.decode("") + monthl;
                }
                headerHolder.setTime(year + StringDecoder.decode("") + m + StringDecoder.decode(""));
                // currentDate is rebuilt from the year, a decoded separator and m. The header
                // figures are not requested again here; the new date goes out through the event
                // below.
                currentDate= year + StringDecoder.decode("") + m;
                //发送日期选择事件
                MILiSelectDateEvent m_date_event = new MILiSelectDateEvent();
                m_date_event.setSelectDate(currentDate);
                // The tab type travels with the date so receivers can tell which income page
                // changed its month.
                m_date_event.setTabType(tabType);
                EventBus.getDefault().post(m_date_event);
            }
        });
        builder.build().show();
    }

    private void showInitFailedView(String msg) {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showError(msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDetailData();
            }
        });
    }

    private void showInitLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.show();
    }

    private void hideInitLoadingView() {
        loadingView.setVisibility(View.GONE);
        // The view is both set to GONE and told to hide, so it stops its loading display and takes
        // no space.
        loadingView.hide();
    }

    /**
     * Stores tabType in the arguments bundle so the value survives when the framework recreates
     * the fragment.
     */
    public static MiLiIncomeDetailFragment newInstance(MiLiIncomeType tabType) {
        MiLiIncomeDetailFragment fragment = new MiLiIncomeDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_TAB_TYPE, tabType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a request that is still active is disposed, so a finished or already cancelled
        // request is left alone.
        if (null != pendingRequest && !pendingRequest.isDisposed()) {
            pendingRequest.dispose();
        }
    }
}
