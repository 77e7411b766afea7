/*
 * Shows one day of a weekly sign-in calendar and lets the user sign in for it, or make up a missed
 * day. The day data, the starting day index and the per-day status codes come from the intent
 * extras, or from the saved state when it has them. currentPosition and userMode are the shared
 * state: each arrow or tab click changes one of them and then redraws the week grid, the sign
 * button, the gift views and the progress bar. Signing calls PayApi2, and on success the screen
 * finishes with result 1.
 */
package com.garvidor.pay.welfare.sign;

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

import java.util.ArrayList;
import java.util.List;

/**
 * 签到礼物展示页面
 */
public class ShowTabSignInGiftActivity extends YRBaseActivity implements View.OnClickListener {

    private ImageView subtractButton;
    private ImageView addButton;
    private WarpLinearLayout giftContainer;
    private ProgressBar progressBar;
    private RecyclerView weekRecyclerView;
    private RadioButton userRadio;
    private RadioButton vipRadio;
    private Button signButton;
    /**
     * Created on the first click on a status-2 day and reused after that, so the same dialog
     * instance is shown each time.
     */
    private RetroactiveDialog retroactiveDialog;
    public static final String DATA_LIST_KEY = StringDecoder.decode("");
    /**
     * Holds one entry per day and is indexed by currentPosition, in step with signStatusList; each
     * entry supplies the sign_id and the two reward lists.
     */
    private List<SignInfoBean.DefaultDatalistBean> signInfoList = new ArrayList<>();

    public static final String WEEKDAY_LIST_KEY = StringDecoder.decode("");
    List<WeekdayBean> weekdayList = new ArrayList<>();

    public static final String POSITION_KEY = StringDecoder.decode("");
    /**
     * Zero-based index of the day being shown, used as an index into both signInfoList and
     * signStatusList.
     */
    private int currentPosition;

    private SignGiftInfoAdapter giftAdapter;
    /**
     * Rebuilt by fillGiftList and then read by showGiftViews; the adapter set on it is never
     * attached to a view here.
     */
    private List<SignGiftInfo> giftList = new ArrayList<>();
    /**
     * One status code per day, in the same order as signInfoList; updateSignButton and the sign
     * click read the entry at currentPosition.
     */
    private List<Integer> signStatusList = new ArrayList<>();
    /**
     * Replaced by a new instance each time refreshWeekList runs.
     */
    WeekdayAdapter weekAdapter;
    RelativeLayout contentLayout;
    public int userMode = 1; //用户模式 1:普通用户  2：vip用户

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
        Bundle bundle = getIntent().getExtras();
        // The casts assume the sender put in these exact list types under the same keys.
        signInfoList = (List<SignInfoBean.DefaultDatalistBean>)bundle.getSerializable(DATA_LIST_KEY);
        currentPosition = (int)bundle.getInt(POSITION_KEY,0);
        signStatusList = (List<Integer>)bundle.getSerializable(WEEKDAY_LIST_KEY);

        // When a saved bundle holds the position key, its three values replace the ones taken from
        // the intent.
        if (savedInstanceState != null && savedInstanceState.containsKey(POSITION_KEY)) {
            // Restore value of members from saved state
            signInfoList = (List<SignInfoBean.DefaultDatalistBean>)savedInstanceState.getSerializable(DATA_LIST_KEY);
            // The position is read back with getSerializable and unboxed, so it must have been
            // saved as a boxed Integer.
            currentPosition = (Integer)savedInstanceState.getSerializable(POSITION_KEY);
            signStatusList = (List<Integer>)savedInstanceState.getSerializable(WEEKDAY_LIST_KEY);
        }

        subtractButton = findViewById(R.id.iv_subtract);
        subtractButton.setOnClickListener(this);
        addButton = findViewById(R.id.iv_add);
        addButton.setOnClickListener(this);
        contentLayout = findViewById(R.id.rl_content);
        contentLayout.setOnClickListener(this);

        giftContainer = findViewById(R.id.wll_gift);
        progressBar  = findViewById(R.id.progress_bar_week);
        // The bar has a scale of 800 and each day adds 100. For position 2 it reads 2*100+90 =
        // 290.
        progressBar.setMax(800);
        // The bar is full only when the shown day is the last one in the list and its status is 3.
        // With seven days at position 6 and status 3 it reads 800; with any other status it reads
        // 690.
        if (signStatusList.size() == (currentPosition + 1) && signStatusList.get(currentPosition) == 3) {
            progressBar.setProgress(800);
        } else {
            progressBar.setProgress(currentPosition*100+90);
        }

        weekRecyclerView = findViewById(R.id.rv_week);
        // Every cell gets its own status together with the same currentPosition.
        for (int i = 0; i < signStatusList.size(); i++) {
            weekdayList.add(new WeekdayBean(signStatusList.get(i), currentPosition));
        }
        weekAdapter = new WeekdayAdapter();
        weekAdapter.setNewData(weekdayList);
        // The week grid has 8 columns.
        weekRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 8));
        weekRecyclerView.setAdapter(weekAdapter);

        giftAdapter = new SignGiftInfoAdapter();
        giftAdapter.setNewData(giftList);

        userRadio = findViewById(R.id.rg_user);
        userRadio.setOnClickListener(this);
        vipRadio = findViewById(R.id.rg_vip);
        vipRadio.setOnClickListener(this);
        // The starting tab follows the logged-in user's VIP flag. userMode is set before
        // fillGiftList, because fillGiftList chooses the reward list from it.
        if (UserSessionManager.getInstance(mContext).getUser().isMiZuVip()) {
            userMode = 2;
            vipRadio.setChecked(true);
            userRadio.setChecked(false);
            fillGiftList();
        } else {
            userMode = 1;
            userRadio.setChecked(true);
            vipRadio.setChecked(false);
            fillGiftList();
        }

        signButton = findViewById(R.id.btn_sign_status);
        signButton.setOnClickListener(this);
        // This needs signStatusList and currentPosition to be set already, because it indexes the
        // status list.
        updateSignButton();
        // Each arrow is hidden at its end of the range so that clicks cannot move past the first
        // or last day.
        if (currentPosition == 0) {
            subtractButton.setVisibility(View.INVISIBLE);
        }

        if ((currentPosition + 1) == signStatusList.size()) {
            addButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks are routed by view id. Every branch that changes state redraws the parts that
        // depend on it.
        if (id == R.id.iv_subtract) {
            // 上一天
            currentPosition--;
            // Once it reaches the first day the back arrow is hidden. Moving back always makes the
            // forward arrow visible again.
            if (currentPosition <= 0) {
                subtractButton.setVisibility(View.INVISIBLE);
            }
            // These three redraws all read the new currentPosition, so the decrement has to happen
            // first.
            refreshWeekList();
            updateSignButton();
            fillGiftList();
            addButton.setVisibility(View.VISIBLE);

            // Uses the same progress rule as the initial setup, applied to the new position.
            if (signStatusList.size() == (currentPosition + 1) && signStatusList.get(currentPosition) == 3) {
                progressBar.setProgress(800);
            } else {
                progressBar.setProgress(currentPosition*100+90);
            }
        } else if (id == R.id.iv_add) {
            // 下一天
            currentPosition++;
            // The forward arrow is hidden once the index reaches 6, which is the seventh day.
            if (currentPosition >= 6) {
                addButton.setVisibility(View.INVISIBLE);
            }
            refreshWeekList();
            fillGiftList();
            updateSignButton();
            subtractButton.setVisibility(View.VISIBLE);

            if (signStatusList.size() == (currentPosition + 1) && signStatusList.get(currentPosition) == 3) {
                progressBar.setProgress(800);
            } else {
                progressBar.setProgress(currentPosition*100+90);
            }
        } else if (id == R.id.rg_user) {
            // 用户模式
            userMode = 1;
            // Switching tabs changes only userMode. The gift views and the button text are redrawn
            // to match the new mode.
            fillGiftList();
            updateSignButton();
        } else if (id == R.id.rg_vip) {
            // vip模式
            userMode = 2;
            fillGiftList();
            updateSignButton();
        } else if (id == R.id.btn_sign_status) {
            // 签到按钮
            if (!UserSessionManager.getInstance(mContext).getUser().isMiZuVip() && userMode == 2) {
                RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
                builder.withInt(StringDecoder.decode(""), 7);
                builder.withInt(StringDecoder.decode(""), 0);
                builder.navigate(mContext);
            } else {
                // Status 1 signs in directly with type 1 and status 2 opens the make-up dialog.
                // Statuses 0 and 3 do nothing.
                if (signStatusList.get(currentPosition) == 1) {
                    submitSign(1, signInfoList.get(currentPosition).getSign_id());
                } else if (signStatusList.get(currentPosition) == 2) {
                    if (retroactiveDialog == null) {
                        retroactiveDialog = new RetroactiveDialog(mContext);
                    }
                    // The listeners are attached after show(), once the dialog's content exists.
                    // They are attached again each time the dialog is reopened.
                    if (!retroactiveDialog.isShowing()) {
                        retroactiveDialog.show();
                        retroactiveDialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                retroactiveDialog.dismiss();
                            }
                        });
                        retroactiveDialog.findViewById(R.id.btn_retroactive).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog is dismissed before either the route or the request
                                // starts.
                                retroactiveDialog.dismiss();
                                // 补签
                                if (!UserSessionManager.getInstance(mContext).getUser().isMiZuVip()) {
                                    RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
                                    builder.withInt(StringDecoder.decode(""), 7);
                                    builder.withInt(StringDecoder.decode(""), 0);
                                    builder.navigate(mContext);
                                } else {
                                    // 补签请求
                                    submitSign(2, signInfoList.get(currentPosition).getSign_id());
                                }
                            }
                        });
                    }

                }
            } // end else
        } else if (id == R.id.rl_content) {
            // Tapping the background area closes the screen as a back press does.
            onBackPressed();
        }
    }

    /**
     * The type is 1 for a normal sign-in and 2 for a make-up sign, as the call sites pass. The
     * response is reduced to its data part before it reaches handleResult.
     */
    private void submitSign(int type, int sign_id) {
        PayApi2.getSignResult(type, sign_id)
                .map(ResponseTransformers.<SignRespBean>dataTransformer())
                .subscribe(new SimpleObserver<SignRespBean>(null) {
                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        // On failure the screen stays open and shows the message from the error.
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void handleResult(SignRespBean signRespBean) {
                        toastMessage(StringDecoder.decode(""));
                        // 推荐信息
                        if (signRespBean != null && signRespBean.getRecommend_info() != null) {
                            RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
                            builder.withInt(StringDecoder.decode(""), signRespBean.getRecommend_info().getRecord_id());
                            builder.withBoolean(StringDecoder.decode(""), true);
                            builder.navigate(mContext);
                        }
                        // Result code 1 tells the calling screen that the sign-in succeeded.
                        setResult(1);
                        finish();
                    }
                });
    }

    /**
     * The list is rebuilt because each bean holds the current position. A fresh adapter and layout
     * manager are then set so the grid shows the new beans.
     */
    private void refreshWeekList() {
        weekdayList.clear();
        for (int i = 0; i < signStatusList.size(); i++) {
            weekdayList.add(new WeekdayBean(signStatusList.get(i), currentPosition));
        }
        weekAdapter = new WeekdayAdapter();
        weekAdapter.setNewData(weekdayList);
        weekRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 8));
        weekRecyclerView.setAdapter(weekAdapter);
    }

    /**
     * 填充底部按钮状态
     */
    private void updateSignButton() {
        /*
          签到状态：1：可签到（点击即可签到），2：可补签（弹框补签），
                    0、3：不可点
         */
        switch (signStatusList.get(currentPosition)) {
            // A status outside 0 to 3 leaves the button as it was last drawn.
            case 0:
                signButton.setBackgroundResource(R.drawable.pay_rect_corner_20_db);
                signButton.setTextColor(Color.WHITE);
                signButton.setText(StringDecoder.decode(""));
                break;
            case 1:
                signButton.setBackgroundResource(R.drawable.pay_immediately_sign_in_bg);
                signButton.setTextColor(Color.WHITE);
                signButton.setText(StringDecoder.decode(""));
                break;
            case 2:
                signButton.setBackgroundResource(R.drawable.pay_immediately_sign_in_bg);
                signButton.setTextColor(Color.WHITE);
                signButton.setText(StringDecoder.decode(""));
                break;
            case 3:
                signButton.setBackgroundResource(R.drawable.pay_rect_corner_20_db);
                signButton.setTextColor(Color.WHITE);
                signButton.setText(StringDecoder.decode(""));
                break;
        }

        // 用户状态文案填充
        if (!UserSessionManager.getInstance(mContext).getUser().isMiZuVip() && userMode == 2) {
            // This override runs after the switch, so a non-VIP user on the VIP tab always gets
            // the active background and a label built around the brand's clan text, whatever the
            // day's status.
            signButton.setBackgroundResource(R.drawable.pay_immediately_sign_in_bg);
            signButton.setTextColor(Color.WHITE);
            signButton.setText(StringDecoder.decode("") + BrandText.getInstance().getClan() + StringDecoder.decode(""));
        }
    }

    /**
     * 填充礼物列表
     */
    private void fillGiftList() {
        // The list is cleared first so that entries from the previous day or tab are not carried
        // over.
        giftList.clear();
        if (userMode == 1) {
            // Mode 1 uses the get_$1 reward list and any other mode uses get_$2. A null list
            // leaves giftList empty.
            if(signInfoList.get(currentPosition).getReward_list().get_$1() != null) {
                for (int i = 0; i < signInfoList.get(currentPosition).getReward_list().get_$1().size(); i++) {
                    giftList.add(new SignGiftInfo(signInfoList.get(currentPosition).getReward_list().get_$1().get(i).getIcon(),
                            signInfoList.get(currentPosition).getReward_list().get_$1().get(i).getTitle(),
                            signInfoList.get(currentPosition).getReward_list().get_$1().get(i).getNum()));
                }
            }
        } else {
            if (signInfoList.get(currentPosition).getReward_list().get_$2() != null) {
                for (int i = 0; i < signInfoList.get(currentPosition).getReward_list().get_$2().size(); i++) {
                    giftList.add(new SignGiftInfo(signInfoList.get(currentPosition).getReward_list().get_$2().get(i).getIcon(),
                            signInfoList.get(currentPosition).getReward_list().get_$2().get(i).getTitle(),
                            signInfoList.get(currentPosition).getReward_list().get_$2().get(i).getNum()));
                }
            }
        }
        // The views are redrawn straight away from the freshly filled giftList.
        showGiftViews();
    }

    private void showGiftViews() {
        if (giftList != null && giftList.size() > 0) {
            // Old gift views are removed before new ones are inflated, so views do not build up
            // over repeated redraws.
            giftContainer.removeAllViews();
            for (SignGiftInfo signGiftInfo : giftList) {
                // One item view is inflated for each gift, without a parent, and then added to the
                // wrapping container.
                View view = LayoutInflater.from(mContext).inflate(R.layout.pay_item_dialog_sign_gift, null);
                TextView textView = view.findViewById(R.id.tv_gift_name);
                TextView giftCountText = view.findViewById(R.id.tv_gift_num);
                ImageView imageView = view.findViewById(R.id.iv_gift);
                textView.setText(signGiftInfo.getGiftName());
                // The count is shown as decoded text followed by the gift number.
                giftCountText.setText(StringDecoder.decode("") + signGiftInfo.getGiftNum());
                ImageLoader.displayImage(mContext, signGiftInfo.getPicUrl(), imageView);
                giftContainer.addView(view);
            }
        }
    }
}
