/*
 * Shows the rewards for one entry of a sign-in week and lets the user sign in for it. The
 * launching intent supplies the per-entry sign infos, the selected index and a per-entry status
 * list, and a saved state bundle can replace all three. The arrows move selectedIndex; each move
 * rebuilds the weekday grid, the gift views, the sign button and the progress bar from that shared
 * index. The two radio buttons switch rewardType between the regular-user list (get_$1) and the
 * member list (get_$2). A successful sign-in opens ShowGetGiftsActivity with the earned gifts and
 * then leaves this screen.
 */
package com.garvidor.pay.welfare.sign;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralefen.StringDecoder;
import com.welletec.base.utils.BrandText;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.garvidor.pay.R;
import com.garvidor.pay.api.PayApi2;
import com.garvidor.pay.bean.SignGiftInfo;
import com.garvidor.pay.bean.SignInfoBean;
import com.garvidor.pay.bean.SignRespBean;
import com.garvidor.pay.bean.WeekdayBean;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;
import com.alrirel.usermanager.UserSessionManager;
import com.gartatia.tool.ImageLoader;
import com.ixbelio.uikit.WarpLinearLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShowSignInGiftActivity extends YRBaseActivity implements View.OnClickListener {

    RelativeLayout contentLayout;
    List<WeekdayBean> weekdays = new ArrayList<>();
    private List<SignInfoBean.DefaultDatalistBean> signInfos = new ArrayList<>();
    private ImageView subtractButton;
    private ImageView addButton;
    private RecyclerView weekRecyclerView;
    WeekdayAdapter weekAdapter;
    private SignGiftInfoAdapter giftAdapter;
    private List<SignGiftInfo> giftList = new ArrayList<>();
    private List<SignGiftInfo> retroGiftList = new ArrayList<>();
    private Button signStatusButton;
    private WarpLinearLayout giftLayout;
    private RadioButton userRadio;
    private RadioButton vipRadio;
    private List<Integer> statusList = new ArrayList<>();

    private ProgressBar progressBar;
    private int selectedIndex;
    /**
     * These keys serve both for reading the intent extras and for reading the saved state bundle,
     * so the caller has to use the same keys.
     */
    public static final String signInfosKey = StringDecoder.decode("");
    public static final String positionKey = StringDecoder.decode("");
    public static final String weekdayListKey = StringDecoder.decode("");

    @Override
    protected int getLayoutId() {
        return R.layout.pay_activity_show_sign_in_gift;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }


    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // getExtras returns null when the intent carries no extras, so the launching intent must
        // always supply this bundle.
        Bundle bundle = getIntent().getExtras();
        signInfos = (List<SignInfoBean.DefaultDatalistBean>) bundle.getSerializable(signInfosKey);
        // If no position was passed, the first entry (index 0) is selected.
        selectedIndex = bundle.getInt(positionKey, 0);
        statusList = (List<Integer>) bundle.getSerializable(weekdayListKey);

        //恢复数据

        if (savedInstanceState != null && savedInstanceState.containsKey(positionKey)) {
            signInfos = (List<SignInfoBean.DefaultDatalistBean>) savedInstanceState.getSerializable(signInfosKey);
            // The position is read back as a Serializable and unboxed, so it must have been stored
            // as an Integer.
            selectedIndex = (Integer) savedInstanceState.getSerializable(positionKey);
            statusList = (List<Integer>) savedInstanceState.getSerializable(weekdayListKey);
        }

        subtractButton = (ImageView) findViewById(R.id.iv_subtract);
        subtractButton.setOnClickListener(this);
        addButton = (ImageView) findViewById(R.id.iv_add);
        addButton.setOnClickListener(this);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        // A tap on the content background closes the screen through onClick.
        contentLayout.setOnClickListener(this);


        giftLayout = (WarpLinearLayout) findViewById(R.id.wll_gift);
        progressBar = findViewById(R.id.progress_bar_week);
        // The maximum of 800 gives each of eight grid columns 100 units, matching the 8-column
        // weekday grid.
        progressBar.setMax(800);
        for (int i = 0; i < statusList.size(); i++) {
            if ((statusList.get(i) == 3)) {

            }
        }

        //如果是对应列表的最后一个数字，而且里面包含达成状态，则单独修改
        if (statusList.size() == selectedIndex + 1 && statusList.get(selectedIndex) == 3) {
            // When the selected entry is the last one and its status is 3 (signed, reward
            // reached), the bar is filled. For example, with 7 entries and selectedIndex 6 it
            // shows 800 instead of 690.
            progressBar.setProgress(8 * 100);
        } else {
            // Otherwise the bar ends 90 units into the selected slot; for example, selectedIndex 2
            // gives 290 of 800.
            progressBar.setProgress(selectedIndex * 100 + 90);
        }

        weekRecyclerView = (RecyclerView) findViewById(R.id.rv_week);

        for (int i = 0; i < statusList.size(); i++) {
            // Each WeekdayBean gets its own status and the current selectedIndex, so the adapter
            // can mark the selected entry.
            weekdays.add(new WeekdayBean(statusList.get(i), selectedIndex));
        }
        weekAdapter = new WeekdayAdapter();
        weekAdapter.setNewData(weekdays);
        weekRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 8));
        weekRecyclerView.setAdapter(weekAdapter);

        giftAdapter = new SignGiftInfoAdapter();
        giftAdapter.setNewData(giftList);

        userRadio = (RadioButton) findViewById(R.id.rg_user);
        userRadio.setOnClickListener(this);
        vipRadio = (RadioButton) findViewById(R.id.rg_vip);
        vipRadio.setOnClickListener(this);
        // The first tab follows membership: members start on the member rewards (rewardType 2),
        // others on the regular ones (rewardType 1). rewardType is set before loadGiftList, which
        // reads it.
        if (UserSessionManager.getInstance(mContext).getUser().isMiZuVip()) {
            rewardType = 2;
            vipRadio.setChecked(true);
            userRadio.setChecked(false);
            loadGiftList();
        } else {
            rewardType = 1;
            userRadio.setChecked(true);
            vipRadio.setChecked(false);
            loadGiftList();
        }
        signStatusButton = (Button) findViewById(R.id.btn_sign_status);
        signStatusButton.setOnClickListener(this);
        // This call has to come after signStatusButton is assigned, since updateSignButton styles
        // that view.
        updateSignButton();



        // The arrows are hidden at the ends of the list, so the index cannot be stepped out of
        // range from the first screen.
        if (selectedIndex == 0) {
            subtractButton.setVisibility(View.INVISIBLE);
        }
        if (selectedIndex + 1 == statusList.size()) {
            addButton.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Rebuilds giftList from the selected entry's reward_list, taking get_$1 when rewardType is 1
     * and get_$2 otherwise. A null list leaves giftList empty. The result is then drawn by
     * showGiftViews.
     */
    private void loadGiftList() {
        giftList.clear();
        if (rewardType == 1) {
            //普通用户
            if (signInfos.get(selectedIndex).getReward_list().get_$1() != null) {
                for (int i = 0; i < signInfos.get(selectedIndex).getReward_list().get_$1().size(); i++) {
                    giftList.add(new SignGiftInfo(signInfos.get(selectedIndex).getReward_list().
                            get_$1().get(i).getIcon(), signInfos.get(selectedIndex).getReward_list().get_$1().
                            get(i).getTitle(), signInfos.get(selectedIndex).getReward_list().get_$1().get(i).getNum()));
                }
            }

        } else {
            //会员
            if (signInfos.get(selectedIndex).getReward_list().get_$2() != null) {
                for (int i = 0; i < signInfos.get(selectedIndex).getReward_list().get_$2().size(); i++) {
                    giftList.add(new SignGiftInfo(signInfos.get(selectedIndex).getReward_list().
                            get_$2().get(i).getIcon(), signInfos.get(selectedIndex).getReward_list().get_$2().
                            get(i).getTitle(), signInfos.get(selectedIndex).getReward_list().get_$2().get(i).getNum()));
                }
            }

        }
        showGiftViews();
    }

    private void showGiftViews() {
        if (giftList != null && giftList.size() > 0) {
            giftLayout.removeAllViews();
            for (SignGiftInfo info : giftList) {
                // Each gift gets its own inflated item view with no parent, and that view is then
                // added to the wrapping gift layout.
                View layout_gift = LayoutInflater.from(mContext).inflate(R.layout.pay_item_dialog_sign_gift, null);
                TextView tv_gift_name = layout_gift.findViewById(R.id.tv_gift_name);
                TextView tv_gift_num = layout_gift.findViewById(R.id.tv_gift_num);
                ImageView iv_gift = layout_gift.findViewById(R.id.iv_gift);
                tv_gift_name.setText(info.getGiftName());
                // The count is shown after a decoded label prefix.
                tv_gift_num.setText(StringDecoder.decode("") + info.getGiftNum());
                ImageLoader.displayImage(mContext, info.getPicUrl(), iv_gift);
                giftLayout.addView(layout_gift);
            }
        }
    }

    /**
     * 1 selects the regular-user rewards and 2 the member rewards. It is read by loadGiftList,
     * updateSignButton and the sign button click.
     */
    public int rewardType = 1;

    /**
     * Styles the button from the selected entry's status (0 to 3); any other status leaves the
     * button as it was. For a non-member viewing the member tab, the later block then turns the
     * button into a prompt.
     */
    private void updateSignButton() {
        int status = statusList.get(selectedIndex);
        switch (status) {
            case 0:
                signStatusButton.setBackgroundResource(R.drawable.pay_rect_corner_20_db);
                signStatusButton.setTextColor(Color.WHITE);
                signStatusButton.setText(StringDecoder.decode(""));
                break;
            case 1:
                //签到
                signStatusButton.setBackgroundResource(R.drawable.pay_immediately_sign_in_bg);
                signStatusButton.setTextColor(Color.WHITE);
                signStatusButton.setText(StringDecoder.decode(""));

                break;
            case 2:
                //  补签
                signStatusButton.setBackgroundResource(R.drawable.pay_immediately_sign_in_bg);
                signStatusButton.setTextColor(Color.WHITE);
                signStatusButton.setText(StringDecoder.decode(""));
                break;
            case 3:
                //  已签到达成奖励
                signStatusButton.setBackgroundResource(R.drawable.pay_rect_corner_20_db);
                signStatusButton.setTextColor(Color.WHITE);
                signStatusButton.setText(StringDecoder.decode(""));
                break;
        }

        boolean isMiZuVip = UserSessionManager.getInstance(mContext).getUser().isMiZuVip();
        // This block runs after the switch so that its styling overrides the status styling. A
        // click on the button in this state routes away instead of signing in.
        if (!isMiZuVip && rewardType == 2) {
            signStatusButton.setBackgroundResource(R.drawable.pay_immediately_sign_in_bg);
            signStatusButton.setTextColor(Color.WHITE);
            signStatusButton.setText(StringDecoder.decode("") + BrandText.getInstance().getClan() + StringDecoder.decode(""));
        }
    }

    @Override
    public void onClick(View v) {
        // Each click is dispatched by view id. Every branch that changes selectedIndex or
        // rewardType refreshes the views that depend on it.
        int i = v.getId();
        if (i == R.id.iv_subtract) {
            // The back arrow is hidden at index 0, so the user cannot step below the first entry.
            selectedIndex--;
            if (selectedIndex <= 0) {
                subtractButton.setVisibility(View.INVISIBLE);
            }
            refreshWeekdays();
            updateSignButton();
            loadGiftList();
            addButton.setVisibility(View.VISIBLE);

            // This applies the same progress rule as the first draw, using the new index.
            if (statusList.size() == selectedIndex + 1 && statusList.get(selectedIndex) == 3) {
                progressBar.setProgress(8 * 100);
            } else {
                progressBar.setProgress(selectedIndex * 100 + 90);
            }

        } else if (i == R.id.iv_add) {
            //增加
            selectedIndex++;
            // The forward arrow is hidden once the index reaches 6, the seventh entry.
            if (selectedIndex >= 6) {
                addButton.setVisibility(View.INVISIBLE);
            }
            refreshWeekdays();
            loadGiftList();
            updateSignButton();
            subtractButton.setVisibility(View.VISIBLE);

            if (statusList.size() == selectedIndex + 1 && statusList.get(selectedIndex) == 3) {
                progressBar.setProgress(8 * 100);
            } else {
                progressBar.setProgress(selectedIndex * 100 + 90);
            }

        } else if (i == R.id.rg_user) {
            // Switching tabs reloads the gifts and restyles the button, because both depend on
            // rewardType.
            rewardType = 1;
            loadGiftList();
            updateSignButton();
        } else if (i == R.id.rg_vip) {
            rewardType = 2;
            loadGiftList();
            updateSignButton();
        } else if (i == R.id.btn_sign_status) {
            // A non-member on the member tab is routed to another screen with two int extras (7
            // and 0). The return skips any sign-in.
            boolean isMiZuVip = UserSessionManager.getInstance(mContext).getUser().isMiZuVip();
            if (!isMiZuVip && rewardType == 2) {
                RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
                builder.withInt(StringDecoder.decode(""), 7);
                builder.withInt(StringDecoder.decode(""), 0);
                builder.navigate(mContext);
                return;
            }
            // Status 1 signs in directly with type 1 and the entry's sign_id.
            if (statusList.get(selectedIndex) == 1) {
                //签到
                signIn(1, signInfos.get(selectedIndex).getSign_id());
            } else if (statusList.get(selectedIndex) == 2) {
                //补签
                //点击以后先弹框

                if (signDialog == null) {
                    // The dialog is created once and reused for later clicks.
                    signDialog = new RetroactiveDialog(mContext);
                }
                // The close and confirm listeners are attached each time the dialog is shown. A
                // click while it is already showing does nothing.
                if (!signDialog.isShowing()) {
                    signDialog.show();
                    signDialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            signDialog.dismiss();
                        }
                    });
                    signDialog.findViewById(R.id.btn_retroactive).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The confirm button checks membership again, so only members reach
                            // signIn with type 2. Non-members are routed to the same screen as
                            // above.
                            signDialog.dismiss();
                            //只有会员才能补签。
                            boolean isMiZuVip = UserSessionManager.getInstance(mContext).getUser().isMiZuVip();
                            if (!isMiZuVip) {
                                RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
                                builder.withInt(StringDecoder.decode(""), 7);
                                builder.withInt(StringDecoder.decode(""), 0);
                                builder.navigate(mContext);
                                return;
                            }
                            signIn(2, signInfos.get(selectedIndex).getSign_id());
                        }
                    });

                }
            }
        } else if (i == R.id.rl_content) {
            // This is the background tap that was registered in initEventAndData.
            onBackPressed();
        }
    }

    /**
     * This field is created lazily by the sign button handler the first time status 2 is clicked.
     */
    private RetroactiveDialog signDialog;

    /**
     * Sends the sign type (1 or 2 from the callers) and sign_id through PayApi2.getSignRecord and
     * unwraps the response with dataTransformer. On failure it shows the server message as a
     * toast. On success it builds retroGiftList and opens the gift screen.
     */
    private void signIn(final int i, int sign_id) {
        PayApi2.getSignRecord(i, sign_id).map(ResponseTransformers.dataTransformer()).subscribe(new SimpleObserver<SignRespBean>(null) {
            @Override
            public void handleException(Throwable e, String code, String message) {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void handleResult(SignRespBean signRespBean) {
                Toast.makeText(mContext, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                //签到领取成功后应该跳转到，福利签到界面
                //1,根据签到领取的内容componemt 动态加载view
                //2，根据签到领取的数量加载size  ，
                retroGiftList.clear();

                // The earned gifts follow the user's actual membership, not the selected tab. A
                // member who is viewing the regular tab still gets the get_$2 list.
                boolean miZuVip = UserSessionManager.getInstance(mContext).getUser().isMiZuVip();
                if (!miZuVip) {
                    for (int i = 0; i < signInfos.get(selectedIndex).getReward_list().get_$1().size(); i++) {
                        retroGiftList.add(new SignGiftInfo(signInfos.get(selectedIndex).getReward_list().
                                get_$1().get(i).getIcon(), signInfos.get(selectedIndex).getReward_list().get_$1().
                                get(i).getTitle(), signInfos.get(selectedIndex).getReward_list().get_$1().get(i).getNum()));
                    }
                } else {
                    for (int i1 = 0; i1 < signInfos.get(selectedIndex).getReward_list().get_$2().size(); i1++) {
                        retroGiftList.add(new SignGiftInfo(signInfos.get(selectedIndex).getReward_list().
                                get_$2().get(i1).getIcon(), signInfos.get(selectedIndex).getReward_list().get_$2().
                                get(i1).getTitle(), signInfos.get(selectedIndex).getReward_list().get_$2().get(i1).getNum()));
                    }
                }

                Intent intent = new Intent(ShowSignInGiftActivity.this, ShowGetGiftsActivity.class);
                Bundle bundle = new Bundle();
                // The list is passed as a Serializable ArrayList, so each SignGiftInfo has to be
                // serializable for the bundle to be written.
                bundle.putSerializable(StringDecoder.decode(""), (Serializable) retroGiftList);
                intent.putExtras(bundle);
                startActivity(intent);
                // onBackPressed runs after startActivity, so this screen is left once the result
                // screen has been launched.
                onBackPressed();
            }
        });
    }

    /**
     * Rebuilds every WeekdayBean with the new selectedIndex and sets a fresh adapter and 8-column
     * layout manager, so the grid redraws the selected mark.
     */
    private void refreshWeekdays() {
        weekdays.clear();
        for (int i = 0; i < statusList.size(); i++) {
            weekdays.add(new WeekdayBean(statusList.get(i), selectedIndex));
        }
        weekAdapter = new WeekdayAdapter();
        weekAdapter.setNewData(weekdays);
        weekRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 8));
        weekRecyclerView.setAdapter(weekAdapter);
    }
}
