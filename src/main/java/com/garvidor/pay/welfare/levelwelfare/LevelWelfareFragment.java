/*
 * Shows the user's level page: avatar, name, grade, an experience bar, a horizontal gallery of
 * level cards, a tab row of card names and a three-column grid of the selected card's rewards.
 * initView must run first, because it creates the adapters over three list fields that loadData
 * later refills. loadData fetches the level info through TaskRepository and passes it to
 * bindUserLevelInfo, which clears and repopulates those lists and redraws the header. A tab click
 * swaps the reward grid to that card. A tap on a card's button either claims the reward, which
 * reloads everything, or starts PushService, depending on the card status.
 */
package com.garvidor.pay.welfare.levelwelfare;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welletec.base.mvp.BaseMvpFragment;
import com.welletec.base.mvp.BasePresenter;
import com.dralefen.StringDecoder;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvidor.pay.PushService;
import com.garvidor.pay.R;
import com.garvidor.pay.api.TaskRepository;
import com.garvidor.pay.bean.GetUserLevelInfoRespBean;
import com.garvidor.pay.bean.LevelCardBean;
import com.gartatia.tool.ImageLoader;
import com.ixbelio.uikit.banner.GalleryRecyclerView;
import com.ixbelio.uikit.grade.GradeResources;
import com.ixbelio.uikit.shapeview.YRCircleImageView;

import java.util.ArrayList;
import java.util.List;

public class LevelWelfareFragment extends BaseMvpFragment {
    private TextView currentLevelText;
    private TextView nextLevelText;
    private GalleryRecyclerView cardGallery;
    private RecyclerView rewardRecycler;
    private LevelGiftAdapter rewardAdapter;
    private LevelCardAdapter cardAdapter;
    private RecyclerView cardTabRecycler;
    private LevelTabAdapter cardTabAdapter;
    /**
     * These three lists are given to their adapters once in initView and are only cleared and
     * refilled afterward, never reassigned, so notifyDataSetChanged is enough to show new data.
     */
    private List<String> cardNames = new ArrayList<>();
    private List<LevelCardBean.RewardListEntity> rewardItems = new ArrayList<>();
    private List<LevelCardBean> cardList = new ArrayList<>();
    private TextView cardRemarkText;
    /**
     * Kept from the last successful load so the tab click handler can index card_list by tab
     * position.
     */
    private GetUserLevelInfoRespBean levelInfo;
    private ProgressBar expProgressBar;
    private YRCircleImageView headImage;
    private TextView nameText;
    private TextView userGradeText;
    private RelativeLayout levelLayout;
    private TextView nowExpText;
    private View nowExpView;
    private View lessExpView;

    private void initView() {
        headImage = (YRCircleImageView) mContentView.findViewById(R.id.civ_head);
        nameText = (TextView) mContentView.findViewById(R.id.tv_name);
        userGradeText = (TextView) mContentView.findViewById(R.id.tv_user_grade);
        cardTabRecycler = (RecyclerView) mContentView.findViewById(R.id.rl_level_card_tab);
        rewardRecycler = (RecyclerView) mContentView.findViewById(R.id.rl_level_card_info);
        currentLevelText = (TextView) mContentView.findViewById(R.id.tv_current_level);
        nextLevelText = (TextView) mContentView.findViewById(R.id.tv_next_level);
        cardGallery = (GalleryRecyclerView) mContentView.findViewById(R.id.rv_list);
        cardRemarkText = (TextView) mContentView.findViewById(R.id.tv_card_level_remarks);
        levelLayout=(RelativeLayout) mContentView.findViewById(R.id.rl_level);
        nowExpText=(TextView)mContentView.findViewById(R.id.tv_now_exp);
        nowExpView=(View)mContentView.findViewById(R.id.view_now_number);
        lessExpView=(View)mContentView.findViewById(R.id.view_less_number);
        cardTabAdapter = new LevelTabAdapter(cardNames);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        cardTabRecycler.setLayoutManager(linearLayoutManager);
        cardTabRecycler.setAdapter(cardTabAdapter);
        cardTabAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tab position is used directly as an index into card_list, which works
                // because bindUserLevelInfo builds cardNames from card_list in the same order.
                cardTabAdapter.setSelectedPosition(position);//设置选中
                rewardItems.clear();
                rewardItems.addAll(levelInfo.getCard_list().get(position).getReward_list());//下面具体列表
                rewardAdapter.notifyDataSetChanged();
                LevelCardBean levelCardBean = levelInfo.getCard_list().get(position);

                cardRemarkText.setText(StringDecoder.decode("")+levelCardBean.getLevel()+StringDecoder.decode("")+levelCardBean.getName());
            }
        });
        // The tab listener above reads rewardAdapter from the field when a tab is clicked, so
        // creating it after that listener is registered still works.
        rewardAdapter = new LevelGiftAdapter(rewardItems);
        // The reward grid lays out three items per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        rewardRecycler.setLayoutManager(gridLayoutManager);
        rewardRecycler.setAdapter(rewardAdapter);
        rewardAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Each tap opens a new dialog for the tapped reward; its window is stretched to
                // the full screen width with zero decor padding and its height follows the
                // content.
                GiftDetailDialog dialog = new GiftDetailDialog(mActivity,rewardAdapter.getItem(position));
                Window window = dialog.getWindow();

                // 设置Dialog内边距为0
                window.getDecorView().setPadding(0, 0, 0, 0);

                // 设置Dialog大小
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);

                // 显示Dialog
                dialog.show();
            }
        });
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(mActivity);
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        cardGallery.setLayoutManager(linearLayoutManager2);
        cardAdapter = new LevelCardAdapter(cardList);
        cardGallery.setAdapter(cardAdapter);
        cardGallery.setFlingSpeed(5000)
                .setPageParams(-15, 40)
                .setAnimFactor(0.15f)
                .setAnimType(0);
        cardAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                LevelCardBean item = cardAdapter.getItem(position);
                // Status 1 claims the card reward and status 2 starts PushService; any other
                // status ignores the tap.
                if (item.getGet_status()==1) {
                    receiveCardReward(item.getId());
                } else if (item.getGet_status()==2) {
                    PushService.start(mActivity);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pay_fragment_level_welfare_info;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // The views and adapters have to exist before loadData runs, because the result callback
        // writes into them.
        initView();
        loadData();
    }

    @SuppressLint("CheckResult")
    public void loadData() {
        showLoadingView();
        // The response is unwrapped by dataTransformer before it reaches the observer; both the
        // success and the error callbacks hide the loading view, and only errors show the server
        // message.
        TaskRepository.getUserLevelInfo().map(ResponseTransformers.dataTransformer())
                .subscribeWith(new SimpleObserver<GetUserLevelInfoRespBean>(null) {
                    @Override
                    public void handleException(Throwable throwable, String code, String msg) {
                        hideLoadingView();
                        toastMessage(msg);
                    }

                    @Override
                    public void handleResult(GetUserLevelInfoRespBean getUserLevelInfoRespBean) {
                        hideLoadingView();
                        bindUserLevelInfo(getUserLevelInfoRespBean);
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void receiveCardReward(String cardId) {
        showLoadingView();
        // On success the whole page is reloaded instead of patching the one card, so every card
        // status and the header come fresh from the server; on failure only the loading view is
        // hidden, with no message.
        TaskRepository.getUserLevelReward(cardId).map(ResponseTransformers.dataTransformer())
                .subscribeWith(new SimpleObserver<List<LevelCardBean>>(null) {
                    @Override
                    public void handleResult(List<LevelCardBean> levelCardBean) {
                        hideLoadingView();
                        toastMessage(StringDecoder.decode(""));
                        loadData();
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        hideLoadingView();
                    }
                });
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    public String getTitle() {
        return StringDecoder.decode("");
    }
/**
 * Rebuilds the whole page from one response, in this order: card names, card list and gallery, the
 * initially selected card's tab and rewards, then the user header and the experience bar.
 */
public void bindUserLevelInfo(GetUserLevelInfoRespBean getUserLevelInfoRespBean){
    cardNames.clear();
    rewardItems.clear();
    cardList.clear();

    // Tab names follow card_list order, so one index means the same card in the tab row, the
    // gallery and card_list.
    for (LevelCardBean cardBean:getUserLevelInfoRespBean.getCard_list()) {
        cardNames.add(cardBean.getName());
    }
    this.levelInfo = getUserLevelInfoRespBean;

    rewardItems.addAll(getUserLevelInfoRespBean.getCard_list().get(0).getReward_list());

    cardList.addAll(getUserLevelInfoRespBean.getCard_list());
    // first_key picks the card shown first: with first_key 2 the gallery scrolls to the third
    // card, the third tab is selected and that card's rewards and remark are shown.
    cardGallery.scrollToItem(levelInfo.getFirst_key());
    cardAdapter.notifyDataSetChanged();
    rewardAdapter.notifyDataSetChanged();


    cardTabAdapter.setSelectedPosition(getUserLevelInfoRespBean.getFirst_key());
    rewardItems.clear();
    rewardItems.addAll(levelInfo.getCard_list().get(getUserLevelInfoRespBean.getFirst_key()).getReward_list());
    rewardAdapter.notifyDataSetChanged();
    LevelCardBean levelCardBean = levelInfo.getCard_list().get(getUserLevelInfoRespBean.getFirst_key());
    cardRemarkText.setText(StringDecoder.decode("")+levelCardBean.getLevel()+StringDecoder.decode("")+levelCardBean.getName());

    ImageLoader.displayImage(mActivity,getUserLevelInfoRespBean.getAvatar(),headImage);
    nameText.setText(getUserLevelInfoRespBean.getNickname());
    userGradeText.setText(getUserLevelInfoRespBean.getUser_grade()+"");
    // Experience still needed for the next grade; with user_level_exp 1000 and user_current_exp
    // 350 this is 650, shown next to grade plus one.
    int lessExp =getUserLevelInfoRespBean.getUser_level_exp()-getUserLevelInfoRespBean.getUser_current_exp();
    currentLevelText.setText(StringDecoder.decode("")+getUserLevelInfoRespBean.getUser_grade()+"");
    int nowGrade=getUserLevelInfoRespBean.getUser_grade()+1;

    nextLevelText.setText(StringDecoder.decode("")+nowGrade+StringDecoder.decode("")+lessExp+StringDecoder.decode(""));
    // The header background is chosen by the user's current grade through GradeResources.
    levelLayout.setBackgroundResource(GradeResources.getGradeBackground(getUserLevelInfoRespBean.getUser_grade(),false));


    // The bar is looked up on every bind and scaled to the level's total: 350 of 1000 fills it to
    // 35 percent.
    expProgressBar=(ProgressBar) mContentView.findViewById(R.id.progress_bar_exp);
    expProgressBar.setMax(getUserLevelInfoRespBean.getUser_level_exp());//最大值
    expProgressBar.setProgress(getUserLevelInfoRespBean.getUser_current_exp());//当前
    // Width 0 with the experience values as weights splits the row between the two views in
    // proportion, 350 to 650 in the example above; these params are LinearLayout ones, so the
    // views' parent has to be a LinearLayout.
    LinearLayout.LayoutParams paramsNowExp = new LinearLayout.LayoutParams(
            0,
            LinearLayout.LayoutParams.WRAP_CONTENT,
            getUserLevelInfoRespBean.getUser_current_exp()
    );
    nowExpView.setLayoutParams(paramsNowExp);
    LinearLayout.LayoutParams paramsLessExp = new LinearLayout.LayoutParams(
            0,
            LinearLayout.LayoutParams.WRAP_CONTENT,
            lessExp
    );
    lessExpView.setLayoutParams(paramsLessExp);
    // The current experience is shown as a bare number, with an empty string appended to turn the
    // int into text.
    nowExpText.setText(getUserLevelInfoRespBean.getUser_current_exp()+"");

}
}
