/*
 * Renders one membership level page from its arguments: the payment plan, the user's membership
 * info and the level shown. Setup runs in a fixed order: it reads the arguments, finds the views
 * and creates the adapter, then builds the privilege list, which counts the enabled privileges
 * into powerCount before bindInfo reads that count. bindInfo shows either the member card or a
 * purchase tip with the saving. Tapping a privilege either routes to another page or opens
 * PowerDialog, whose button asks the hosting MiZuVipActivity to submit payment.
 */
package com.garvidor.pay.bemizuvip;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dralefen.StringDecoder;
import com.app.base.AppInitManager;
import com.welletec.base.utils.BrandText;
import com.welletec.base.mvp.BaseMvpFragment;
import com.welletec.base.mvp.BasePresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvidor.pay.R;
import com.garvidor.pay.bean.MizuInfo;
import com.garvidor.pay.bean.RiceInfoBean;
import com.garvidor.pay.bean.VipPowerBean;
import com.evmevio.router.Router;
import com.alrirel.usermanager.model.AppImageInfoBean;
import com.gartatia.tool.ImageLoader;
import com.ixbelio.uikit.shapeview.YRCircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MiZuVipFragment extends BaseMvpFragment implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Bundle keys written by newInstance and read back by readArguments; both sides must use the
     * same constants, or the arguments come back null or 0.
     */
    public static final String ARG_PAYMENT = StringDecoder.decode("");
    public static final String ARG_INFO = StringDecoder.decode("");
    public static final String ARG_LEVEL = StringDecoder.decode("");

    private RecyclerView powerRecycler;
    private YRCircleImageView avatar;
    private ImageView levelIcon;
    private TextView endTime;
    private TextView nickname;
    private TextView powerNum;
    private VipPowerAdapter powerAdapter;
    private List<VipPowerBean> powerList;
    private ImageView rechargeIcon;

    private LinearLayout tipLayout;
    private TextView tipPowerNum;
    private TextView tipSave;
    private ImageView packageIcon;
    private ConstraintLayout levelLayout;

    /**
     * Set only by readArguments; initView, buildPowerList and bindInfo all read payment, so they
     * must run after it.
     */
    private RiceInfoBean.Payment payment;
    private MizuInfo mizuInfo;
    private int level;
    /**
     * Number of privileges counted by buildPowerList, from 5 to 10; bindInfo shows it again in the
     * tip.
     */
    private int powerCount;

    @Override
    protected int getLayoutId() {
        return R.layout.pay_fragment_mizu_vip;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        readArguments();
        initView();
        bindLevelIcon();
    }

    private void initView() {
        setTitle(payment.getName());
        powerRecycler = mContentView.findViewById(R.id.recycler_power);
        avatar = mContentView.findViewById(R.id.iv_avatar);
        endTime = mContentView.findViewById(R.id.tv_end_time);
        nickname = mContentView.findViewById(R.id.tv_nickname);
        levelIcon = mContentView.findViewById(R.id.iv_level);
        powerNum = mContentView.findViewById(R.id.tv_power_num);
        levelLayout = mContentView.findViewById(R.id.cl_level_layout);

        tipLayout = mContentView.findViewById(R.id.ll_tip_layout);
        tipPowerNum = mContentView.findViewById(R.id.tv_tip_power_num);
        tipSave = mContentView.findViewById(R.id.tv_tip_save);
        packageIcon = mContentView.findViewById(R.id.iv_package);

        rechargeIcon = mContentView.findViewById(R.id.im_mzcz);

        powerAdapter = new VipPowerAdapter();

        powerRecycler.setAdapter(powerAdapter);

        // The recharge image is optional; if the init data has no image info or no recharge entry,
        // the icon keeps whatever the layout sets.
        AppImageInfoBean appImageInfoBean = AppInitManager.getInstance().getAppInitData().getAppImageInfoBean();
        if (appImageInfoBean != null && appImageInfoBean.getRecharge() != null) {
            ImageLoader.displayImage(getActivity(), appImageInfoBean.getRecharge().getMzcz(), rechargeIcon);
        }

    }

    private void readArguments() {
        Bundle args = getArguments();
        payment = args.getParcelable(ARG_PAYMENT);
        mizuInfo = args.getParcelable(ARG_INFO);
        // A missing level reads as 0, which shows the level 1 icon and leaves the package icon
        // unchanged in bindInfo.
        level = args.getInt(ARG_LEVEL, 0);
    }

    private void bindLevelIcon() {
        buildPowerList();
        // Levels 1 to 4 each have their own icon; any other value, including 0, falls back to the
        // level 1 icon.
        switch (level) {
            case 1:
                ImageLoader.displayImage(getActivity(), R.mipmap.uikit_ic_mizu_level_1, levelIcon);
                break;
            case 2:
                ImageLoader.displayImage(getActivity(), R.mipmap.uikit_ic_mizu_level_2, levelIcon);
                break;
            case 3:
                ImageLoader.displayImage(getActivity(), R.mipmap.uikit_ic_mizu_level_3, levelIcon);
                break;
            case 4:
                ImageLoader.displayImage(getActivity(), R.mipmap.uikit_ic_mizu_level_4, levelIcon);
                break;
            default:
                ImageLoader.displayImage(getActivity(), R.mipmap.uikit_ic_mizu_level_1, levelIcon);
                break;
        }
        bindInfo(mizuInfo);
    }

    private void buildPowerList() {
        // Starts at 5 for the five fixed rows; each optional row below adds 1 only when its
        // payment flag is not 2. Example: fid_open 2 and the other four flags 1 give 5 + 4 = 9,
        // while the list holds 10 rows either way.
        powerCount = 5;
        powerList = new ArrayList<>();
        powerList.add(new VipPowerBean(1, BrandText.getInstance().getClan() + StringDecoder.decode(""), R.mipmap.pay_ic_mz_power_vip));
        powerList.add(new VipPowerBean(2, StringDecoder.decode(""), R.mipmap.pay_ic_mz_power_about));
        powerList.add(new VipPowerBean(3, StringDecoder.decode("") + BrandText.getInstance().getUserUnit(), R.mipmap.pay_ic_mz_power_mi));
        powerList.add(new VipPowerBean(4, StringDecoder.decode(""), R.mipmap.pay_ic_mz_power_video));
        powerList.add(new VipPowerBean(5, StringDecoder.decode(""), R.mipmap.pay_ic_mz_power_call));

        // For fid_open the flag only swaps the icon; unlike rows 6 to 9, this row stays clickable
        // either way.
        if (payment.getFid_open() == 2) {
            powerList.add(new VipPowerBean(10, StringDecoder.decode(""), R.mipmap.pay_ic_mz_power_good_mobile));
        } else {
            powerCount++;
            powerList.add(new VipPowerBean(10, StringDecoder.decode(""), R.mipmap.pay_ic_mz_power_good_mobile_normal));
        }

        if (payment.getOnline_notice() == 2) {
            // Flag 2 uses the icon without the _normal suffix, marks the row non-clickable so
            // onItemClick ignores it, and adds nothing to powerCount; rows 7 to 9 follow the same
            // pattern.
            powerList.add(new VipPowerBean(6, StringDecoder.decode(""), R.mipmap.pay_ic_mz_power_notice, false));
        } else {
            powerCount++;
            powerList.add(new VipPowerBean(6, StringDecoder.decode(""), R.mipmap.pay_ic_mz_power_notice_normal));
        }

        if (payment.getRecharge_notice() == 2) {
            powerList.add(new VipPowerBean(7, StringDecoder.decode(""), R.mipmap.pay_ic_mz_power_up, false));
        } else {
            powerCount++;
            powerList.add(new VipPowerBean(7, StringDecoder.decode(""), R.mipmap.pay_ic_mz_power_up_normal));
        }

        if (payment.getGift_notice() == 2) {
            powerList.add(new VipPowerBean(8, StringDecoder.decode(""), R.mipmap.pay_ic_mz_power_gift, false));
        } else {
            powerCount++;
            powerList.add(new VipPowerBean(8, StringDecoder.decode(""), R.mipmap.pay_ic_mz_power_gift_normal));
        }

        if (payment.getHide_notice() == 2) {
            powerList.add(new VipPowerBean(9, StringDecoder.decode(""), R.mipmap.pay_ic_mz_power_online, false));
        } else {
            powerCount++;
            powerList.add(new VipPowerBean(9, StringDecoder.decode(""), R.mipmap.pay_ic_mz_power_online_normal));
        }

        // setNewData replaces the adapter's contents, so calling this again rebuilds the list
        // instead of appending to it.
        powerAdapter.setNewData(powerList);
        powerAdapter.setOnItemClickListener(this);
        powerNum.setText(StringDecoder.decode("") + powerCount + StringDecoder.decode(""));
    }

    /**
     * The dialog's button calls submitPayment on the host, so this fragment must sit inside
     * MiZuVipActivity for the cast to hold.
     */
    public void showPowerDialog(int type) {
        PowerDialog powerDialog = PowerDialog.newInstance(type);
        powerDialog.setOnClickListener(new PowerDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick() {
                ((MiZuVipActivity) mActivity).submitPayment();
            }
        });
        powerDialog.show(getChildFragmentManager(), PowerDialog.class.getSimpleName());
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Type 10 always routes to another page, even when its flag is 2; every other row opens
        // its dialog only when clickable, so rows built with false do nothing.
        VipPowerBean item = powerAdapter.getItem(position);
        if (item.getType() == 10) {
            Router.getInstance().resolve(StringDecoder.decode("")).navigate(mActivity);
        } else if (item.isClickable()) {
            showPowerDialog(item.getType());
        }

    }

    /**
     * Packs the three values into fragment arguments, which survive fragment re-creation, instead
     * of passing them as constructor parameters.
     */
    public static MiZuVipFragment newInstance(RiceInfoBean.Payment payment, MizuInfo mizuInfo, int level) {

        MiZuVipFragment fragment = new MiZuVipFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PAYMENT, payment);
        args.putParcelable(ARG_INFO, mizuInfo);
        args.putInt(ARG_LEVEL, level);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The card needs both a matching level and a non-empty end time; TextUtils.isEmpty treats null
     * and "" alike. Example: page level 2 with info level 2 and an end time shows the card, while
     * info level 1 shows the tip.
     */
    public void bindInfo(MizuInfo mizuInfo) {
        // Shown level already owned: show the member card, otherwise the package tip
        if (level == mizuInfo.getLevel() && !TextUtils.isEmpty(mizuInfo.getEndTime())) {
            levelLayout.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.GONE);

            ImageLoader.displayImage(getActivity(), mizuInfo.getAvatar(), avatar);
            nickname.setText(mizuInfo.getNickname());
            endTime.setText(StringDecoder.decode("") + mizuInfo.getEndTime());
        } else {
            levelLayout.setVisibility(View.GONE);
            tipLayout.setVisibility(View.VISIBLE);

            tipPowerNum.setText(String.valueOf(powerCount));
            // The saving is the original price minus the price, each parsed as a double, so "30"
            // and "25" give 5.0, and the text shows "5.0" with its decimal.
            tipSave.setText(StringDecoder.decode("") + (Double.parseDouble(payment.getOriginal_price()) - Double.parseDouble(payment.getPrice())) + StringDecoder.decode(""));

            // Only levels 1 to 4 set a package image; other values leave the layout's image.
            switch (level) {
                case 1:
                    packageIcon.setImageResource(R.mipmap.pay_ic_mizu_package_month);
                    break;
                case 2:
                    packageIcon.setImageResource(R.mipmap.pay_ic_mizu_package_quarter);
                    break;
                case 3:
                    packageIcon.setImageResource(R.mipmap.pay_ic_mizu_package_half_year);
                    break;
                case 4:
                    packageIcon.setImageResource(R.mipmap.pay_ic_mizu_package_year);
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * No presenter: the fragment only renders its arguments and hands payment to the host
     * activity.
     */
    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
