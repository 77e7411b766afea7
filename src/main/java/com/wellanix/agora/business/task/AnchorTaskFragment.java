/*
 * Shows an anchor's task page: a header with avatar, nickname and a coloured prop count, above a
 * tab strip whose pages are ListTaskFragment instances. initEventAndData reads the ARG_FLAG
 * argument, binds the views and the use button, then requests
 * AnchorFightingService.getAnchorTaskInfo. The response's data goes to bindInfo, which builds two
 * or three tabs and hands each tab its task list. hasFan, taken from the arguments, decides both
 * where the use button leads and whether the root gets the rounded white background.
 */
package com.wellanix.agora.business.task;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evdedex.R;
import com.wellanix.agora.live.api.AnchorFightingService;
import com.wellanix.agora.bean.AnchorTaskInfo;
import com.wellanix.agora.bean.ReceiveInfo;
import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BaseMvpFragment;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.widget.TabPagerAdapter;
import com.alrirel.usermanager.model.BaseNewRespBean;
import com.alrirel.usermanager.model.UserInfo;
import com.gartatia.tool.ImageLoader;
import com.ixbelio.uikit.PagerSlidingTabStripUser;
import com.ixbelio.uikit.shapeview.YRCircleImageView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 主播任务列表 页面
 */
public class AnchorTaskFragment extends BaseMvpFragment {

    private PagerSlidingTabStripUser tabStrip;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;

    private View useButton, rootLayout;
    private TextView nameView, funNumView;
    private YRCircleImageView avatarView;

    private List<BaseMvpFragment> fragments;

    /**
     * Kept as fields so bindInfo can pass each task list to its tab after the adapter is set;
     * newFragment stays null unless the config's newer_status is 1.
     */
    private ListTaskFragment dailyFragment, weekFragment, newFragment;
    /**
     * Read by the click listener on every tap, so the target is chosen at click time rather than
     * when the listener is attached.
     */
    public boolean hasFan;

    /**
     * Bundle key for the boolean copied into hasFan.
     */
    public static final String ARG_FLAG = StringDecoder.decode("");

    @Override
    protected int getLayoutId() {
        return R.layout.agora_fragment_anchor_task;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

        // Without arguments or without the key, hasFan keeps its default false, so the button
        // shows RewardDialog and the default background is kept.
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey(ARG_FLAG)) {
            hasFan = bundle.getBoolean(ARG_FLAG);
        }

        tabStrip = (PagerSlidingTabStripUser) getView().findViewById(R.id.tab_view);
        rootLayout = getView().findViewById(R.id.ll_root);
        viewPager = (ViewPager) getView().findViewById(R.id.view_pager);

        avatarView = (YRCircleImageView) getView().findViewById(R.id.avatar);
        nameView = (TextView) getView().findViewById(R.id.tv_name);
        funNumView = (TextView) getView().findViewById(R.id.tv_fun_num);
        useButton = getView().findViewById(R.id.iv_btn_use);
        useButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens UseMiFanActivity when hasFan is true; otherwise shows RewardDialog in the
                // child fragment manager, tagged with its simple class name.
                if (hasFan) {
                    Intent intent = new Intent(mActivity, UseMiFanActivity.class);
                    mActivity.startActivity(intent);
                } else {
                    RewardDialog rewardDialog = new RewardDialog();
                    rewardDialog.show(getChildFragmentManager(), RewardDialog.class.getSimpleName());
                }
            }
        });
        if (hasFan) {
            rootLayout.setBackgroundResource(R.drawable.agora_white_corner_10);
        }
        showLoadingView();
        AnchorFightingService.getAnchorTaskInfo().subscribe(new Observer<BaseNewRespBean<AnchorTaskInfo>>() {
            @Override
            public void onNext(BaseNewRespBean<AnchorTaskInfo> beanResponse) {
                hideLoadingView();
                // A null response only hides the loading view; a response whose data is null
                // reaches bindInfo, which returns at once.
                if (null != beanResponse) {
                    AnchorTaskInfo anchorTaskInfo = beanResponse.getData();
                    bindInfo(anchorTaskInfo);
                }

            }

            @Override
            public void onError(Throwable e) {
                hideLoadingView();
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                hideLoadingView();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 绑定数据
     */
    public void bindInfo(AnchorTaskInfo anchorTaskInfo) {
        // Returning here leaves the pager without an adapter and the header and use button
        // untouched.
        if (null == anchorTaskInfo) {
            return;
        }

        // The daily and weekly tabs are always added first and in that order; a third tab depends
        // on the config.
        fragments = new ArrayList<>();
        dailyFragment = new ListTaskFragment();
        dailyFragment.setTitle(StringDecoder.decode(""));
        weekFragment = new ListTaskFragment();
        weekFragment.setTitle(StringDecoder.decode(""));
        fragments.add(dailyFragment);
        fragments.add(weekFragment);
        // The same newer_status check is repeated further down before filling newFragment, so both
        // checks must stay in step or newFragment would be null when it is filled.
        if (anchorTaskInfo.getConfig() != null && anchorTaskInfo.getConfig().getNewer_status() == 1) {
            newFragment = new ListTaskFragment();
            newFragment.setTitle(StringDecoder.decode(""));
            fragments.add(newFragment);
        }
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        // The offscreen limit equals the tab count (2 or 3), so every page stays alive once
        // created instead of being destroyed when swiped past.
        viewPager.setOffscreenPageLimit(fragments.size());

        //头部
        UserInfo info = anchorTaskInfo.getUser_info();
        if (info != null) {
            ImageLoader.displayImage(mActivity, info.getAvatar(), avatarView);
            nameView.setText(info.getNickname());
            // The decoded prefix is followed by the prop number, and the span runs from the
            // prefix's length to the end, so only the number takes the parsed colour; for an
            // n-character prefix and prop_num 12 it covers characters n to n+2.
            SpannableString spanString = new SpannableString(StringDecoder.decode("") + info.getProp_num());
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor(StringDecoder.decode("")));
            spanString.setSpan(span, StringDecoder.decode("").length(), spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            funNumView.setText(spanString);
        }


        //拿到数据
        List<ReceiveInfo> dailyReceives = anchorTaskInfo.getDaily_task();
        // Null or empty lists are skipped, so that tab keeps what its adapter already shows, such
        // as the empty view set up in ListTaskFragment.
        if (dailyReceives != null && dailyReceives.size() > 0) {
            dailyFragment.setTasks(dailyReceives);
        }

        List<ReceiveInfo> weekReceives = anchorTaskInfo.getWeek_task();
        if (weekReceives != null && weekReceives.size() > 0) {
            weekFragment.setTasks(weekReceives);
        }

        if (anchorTaskInfo.getConfig() != null && anchorTaskInfo.getConfig().getNewer_status() == 1) {
            List<ReceiveInfo> newReceives = anchorTaskInfo.getNew_task();
            if (newReceives != null && newReceives.size() > 0) {
                newFragment.setTasks(newReceives);
            }
        }
        // The use button is only made visible when the config's status is 1; nothing in this
        // fragment hides it again.
        if (anchorTaskInfo.getConfig() != null && anchorTaskInfo.getConfig().getStatus() == 1) {
            useButton.setVisibility(View.VISIBLE);
        }
    }

}
