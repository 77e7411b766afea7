/*
 * Bottom page that loads a user's medal data and shows it as two horizontal lists, received and
 * not received. initEventAndData takes userId and userName from the newInstance arguments, or from
 * saved state after recreation. It then wires the click handlers in initView and starts
 * loadGiftInfo. The response is stored in giftInfo and rendered by bindGiftInfo. The page closes
 * itself on a request error or when the data or its user info is missing.
 */
package com.evdedex.dialog.liveuserinfo;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdedex.R;
import com.wellanix.agora.live.api.AnchorFightingService;
import com.wellanix.agora.bean.GiftInfoResult;
import com.wellanix.agora.bean.LiveRoomUserInfo;
import com.wellanix.agora.bean.MedalInfo;
import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BaseLivePage;
import com.welletec.base.mvp.BasePresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrirel.usermanager.model.BaseNewRespBean;
import com.gartatia.tool.AppUtils2;
import com.gartatia.tool.ImageLoader;
import com.ixbelio.uikit.grade.GradeResources;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;

/**
 * 勋章弹窗
 */
public class GiftDialog extends BaseLivePage {

    /**
     * This Bundle key is shared by newInstance, initEventAndData and onSaveInstanceState, so
     * arguments and saved values are written and read under the same key.
     */
    private static final String ARG_USER_ID = StringDecoder.decode("");

    private static final String ARG_USER_NAME = StringDecoder.decode("");

    private ImageView avatarView;

    private TextView nicknameView;

    private TextView giftCountView;

    private RecyclerView receivedList;

    private RecyclerView unreceivedList;

    private String userId;

    private String userName;

    /**
     * Null until the request returns; the button handlers and bindGiftInfo check it before use.
     */
    private GiftInfoResult giftInfo;

    private TextView levelView;

    private RelativeLayout levelLayout;

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_dialog_liveroom_gift;
    }

    private void initView() {
        avatarView = mRootView.findViewById(R.id.iv_avatar);
        nicknameView = mRootView.findViewById(R.id.tv_nickname);
        giftCountView = mRootView.findViewById(R.id.tv_gift_num);
        levelView = mRootView.findViewById(R.id.tv_level);
        levelLayout =  mRootView.findViewById(R.id.rl_level);
        receivedList = mRootView.findViewById(R.id.rcv_receive);
        unreceivedList = mRootView.findViewById(R.id.rcv_un_receive);
        // Clicks before the data arrives, or when the received list is empty, do nothing. The cast
        // requires the host activity to be a FragmentActivity.
        mRootView.findViewById(R.id.rl_btn_bright).setOnClickListener(v -> {
            if (giftInfo == null) {
                return;
            }
            List<MedalInfo> received = giftInfo.getReceived();
            if (received == null || received.size() == 0) {
                return;
            }
            MedalListDialog.newInstance(received, false, userName).show(((FragmentActivity) mActivity).getSupportFragmentManager(), MedalListDialog.class.getSimpleName());
        });
        // Same guards as above, but for the not-received list, which is opened with the flag set
        // to true, the same value given to that list's MedalAdapter.
        mRootView.findViewById(R.id.rl_btn_nu_bright).setOnClickListener(v -> {
            if (giftInfo == null) {
                return;
            }
            List<MedalInfo> received = giftInfo.getNo_received();
            if (received == null || received.size() == 0) {
                return;
            }
            MedalListDialog.newInstance(received, true, userName).show(((FragmentActivity) mActivity).getSupportFragmentManager(), MedalListDialog.class.getSimpleName());
        });
        mRootView.findViewById(R.id.iv_close).setOnClickListener(v->{
            closeCurrPage();
        });

        mRootView.findViewById(R.id.iv_rule).setOnClickListener(v->{
            GiftRuleDialog.newInstance().show(((FragmentActivity) mActivity).getSupportFragmentManager(),GiftRuleDialog.class.getSimpleName());
        });
    }

    /**
     * Each response replaces giftInfo and redraws the views; a failure logs the error and closes
     * the page.
     */
    private void loadGiftInfo(){
        AnchorFightingService.getGiftInfo(userId)
                .subscribe(new Observer<BaseNewRespBean<GiftInfoResult>>() {
                    @Override
                    public void onNext(@NotNull BaseNewRespBean<GiftInfoResult> baseNewRespBean) {
                        giftInfo = baseNewRespBean.getData();
                        bindGiftInfo();
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        e.printStackTrace();
                        closeCurrPage();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(@NotNull Disposable disposable) {

                    }
                });
    }

    private void bindGiftInfo(){
        if (giftInfo == null) {
            closeCurrPage();
            return;
        }
        // Data without user info is handled like no data: the page closes rather than showing an
        // empty header.
        LiveRoomUserInfo anchorInfo = giftInfo.getUser_info();
        if (anchorInfo == null) {
            closeCurrPage();
            return;
        }
        // The grade drives both the badge background and its label; concatenation with "" turns it
        // into text.
        levelLayout.setBackgroundResource(GradeResources.getGradeBackground(anchorInfo.getUser_grade(), true));
        levelView.setText(anchorInfo.getUser_grade()+"");
        String avatar = anchorInfo.getAvatar();
        // A null avatar leaves the image view as the layout defines it.
        if (avatar != null) {
            ImageLoader.displayImage(mActivity, avatar, avatarView);
        }
        nicknameView.setText(anchorInfo.getNickname());
        // The count line is the prefix, then the received count, then a suffix that ends with the
        // total; for 3 received out of 10, the line contains "3" after the prefix and ends in
        // "10".
        String prefix = StringDecoder.decode("");
        String gift = giftInfo.getReceived_num()+"";
        String suffix = StringDecoder.decode("")+giftInfo.getAll_num();
        SpannableString str = new SpannableString(prefix+gift+suffix);
        ForegroundColorSpan color = new ForegroundColorSpan(Color.parseColor(StringDecoder.decode("")));
        // The span starts at prefix.length() and covers gift.length() characters, so only the
        // received count is colored; with a count of 3 it covers the one character right after the
        // prefix, whatever the prefix holds.
        str.setSpan(color, prefix.length(), prefix.length()+gift.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        giftCountView.setText(str);
        // Each list needs its own LinearLayoutManager, because RecyclerView does not accept a
        // layout manager that is already attached to another RecyclerView.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        receivedList.setLayoutManager(layoutManager);
        // false marks these medals as received, so MedalAdapter hides v_shadow on each item.
        BaseQuickAdapter<MedalInfo, BaseViewHolder> adapter = new MedalAdapter(false);
        adapter.setNewData(giftInfo.getReceived());
        receivedList.setAdapter(adapter);


        LinearLayoutManager layoutManager2 = new LinearLayoutManager(mActivity);
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        unreceivedList.setLayoutManager(layoutManager2);
        // true makes MedalAdapter show v_shadow on every item in the not-received list.
        BaseQuickAdapter<MedalInfo, BaseViewHolder> adapter2 = new MedalAdapter(true);
        adapter2.setNewData(giftInfo.getNo_received());
        unreceivedList.setAdapter(adapter2);

        // Each adapter gets its own empty-state TextView, shown in place of the items when its
        // list has none; the top padding is 15 dp converted to pixels for the device.
        TextView tv = new TextView(mActivity);
        tv.setPadding(0, AppUtils2.dp2px(mActivity, 15), 0, 0);
        tv.setTextColor(Color.parseColor(StringDecoder.decode("")));
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setText(StringDecoder.decode(""));
        adapter.setEmptyView(tv);
        TextView tv2 = new TextView(mActivity);
        tv2.setPadding(0, AppUtils2.dp2px(mActivity, 15), 0, 0);
        tv2.setGravity(Gravity.CENTER_HORIZONTAL);
        tv2.setTextColor(Color.parseColor(StringDecoder.decode("")));
        tv2.setText(StringDecoder.decode(""));
        adapter2.setEmptyView(tv2);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getString(ARG_USER_ID);
            userName = bundle.getString(ARG_USER_NAME);
        }
        // Saved state is read after the arguments and overwrites them, so after recreation the
        // saved values win, including null for a key that is absent.
        if (savedInstanceState != null) {
            userId = savedInstanceState.getString(ARG_USER_ID);
            userName = savedInstanceState.getString(ARG_USER_NAME);
        }
        // initView runs before loadGiftInfo so the view fields exist by the time bindGiftInfo uses
        // them.
        initView();
        loadGiftInfo();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(ARG_USER_ID, userId);
        outState.putString(ARG_USER_NAME, userName);
    }

    /**
     * hostId is stored under ARG_USER_ID and crateId under ARG_USER_NAME; the second value becomes
     * userName, which is passed on to MedalListDialog.
     */
    public static GiftDialog newInstance(String hostId, String crateId) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_USER_ID, hostId);
        bundle.putString(ARG_USER_NAME, crateId);
        GiftDialog dialog = new GiftDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected float getDimAmount() {
        return 0;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected float getLayoutWidth() {
        return 1;
    }
}
