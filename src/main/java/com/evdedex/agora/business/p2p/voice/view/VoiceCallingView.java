/*
 * Drives the in-call screen of a one-to-one voice call. It shows the peer's name, fan count,
 * avatar and follow state from a call info object, along with the running duration. It also keeps
 * a short rolling list of up to three messages that clear one by one on a timer. Button clicks are
 * not handled here but forwarded to the injected CallInfoProvider and CallLauncher. A game button,
 * shown only when the app init data enables it, opens a reused game list dialog whose choices
 * either show a tip dialog or launch a game.
 */
package com.evdedex.agora.business.p2p.voice.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdedex.Navigator;
import com.evdedex.agora.R;
import com.evdedex.business.live.liveroom.pk.view.dialog.GameListDialog;
import com.evdedex.agora.business.p2p.game.GameTreasure.GameTreasureBoxActivity;
import com.wellanix.agora.business.p2p.avcall.CallInfoProvider;
import com.wellanix.agora.business.p2p.avcall.CallLauncher;
import com.wellanix.agora.dialog.CallTipDialog;
import com.app.base.AppInitManager;
import com.welletec.base.mvp.BaseMvpView;
import com.welletec.base.mvp.YRBaseActivity;
import com.dralefen.StringDecoder;
import com.velvonix.messagecenter.bean.AgoraCallInfoData;
import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.constant.OriginType;
import com.gartatia.tool.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class VoiceCallingView extends BaseMvpView<YRBaseActivity> implements View.OnClickListener {


    ImageView portrait;
    TextView result1Text;
    TextView result2Text;
    TextView result3Text;
    TextView nameText;
    ImageView funSwitch;
    TextView durationText;
    ImageView giftButton;
    View hangUpButton;
    ImageView soundSwitch;
    ImageView micSwitch;
    TextView funNumText;
    ImageView gameSwitch;//游戏开关

    private CallInfoProvider callActions;
    private CallLauncher callController;
    private RelativeLayout rechargeTipLayout;
    TextView rechargeContentText;
    TextView rechargeButton;

    /**
     * Holds at most three messages, oldest first; created lazily on the first non-empty message
     * and shared with clearOldestMessage.
     */
    private List<String> messages;

    /**
     * Created on the first showGameDialog call and reused afterwards.
     */
    private GameListDialog gameDialog;

    /**
     * callActions supplies the call info and takes the gift click; callController takes every
     * other button action.
     */
    public VoiceCallingView(YRBaseActivity activity, ViewGroup rootView, CallInfoProvider callActions, CallLauncher callController) {
        super(activity, rootView);
        this.callActions = callActions;
        this.callController = callController;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_acitvity_p2p_voice_chat_calling_layout;
    }

    @Override
    protected void initViews() {
        portrait = rootView.findViewById(R.id.civ_portrait);
        result1Text = rootView.findViewById(R.id.tv_result_01);
        result2Text = rootView.findViewById(R.id.tv_result_02);
        result3Text = rootView.findViewById(R.id.tv_result_03);
        nameText = rootView.findViewById(R.id.tv_name);
        gameSwitch = rootView.findViewById(R.id.iv_switch_game);
        funNumText = rootView.findViewById(R.id.tv_fun_num);
        funSwitch = rootView.findViewById(R.id.iv_switch_fun);
        durationText = rootView.findViewById(R.id.tv_calling_duration);
        giftButton = rootView.findViewById(R.id.iv_gift);
        hangUpButton = rootView.findViewById(R.id.iv_hang_up);
        soundSwitch = rootView.findViewById(R.id.iv_switch_sound);
        micSwitch = rootView.findViewById(R.id.iv_switch_mic);
        rechargeTipLayout = rootView.findViewById(R.id.rl_recharge_tip);
        rechargeContentText = rootView.findViewById(R.id.tv_small_charge_content);
        rechargeButton = rootView.findViewById(R.id.tv_goto_recharge);
        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openRouteWithInts(activity, OriginType.ORIGIN_BY_MESSAGE.getType(), 0);
            }
        });
        rootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only hides the tip; the next showRecharge makes it visible again.
                rechargeTipLayout.setVisibility(View.GONE);
            }
        });
        giftButton.setOnClickListener(this);
        hangUpButton.setOnClickListener(this);
        soundSwitch.setOnClickListener(this);
        micSwitch.setOnClickListener(this);
        funSwitch.setOnClickListener(this);

        // The game button is wired only when the turntable status is exactly 1; any other value
        // hides it, so onClick never receives its id in that case.
        if (AppInitManager.getInstance().getAppInitData().getTurntableStatus() == 1) {
            gameSwitch.setOnClickListener(this);
        } else {
            gameSwitch.setVisibility(View.GONE);
        }

    }

    public void setGiftIconOn() {
        giftButton.setImageResource(R.mipmap.agora_ic_video_gift_qs);
    }

    public void setGiftIconOff() {
        giftButton.setImageResource(R.mipmap.agora_ic_video_gift_ds);
    }

    public void showRecharge(String content) {

        // The recharge button is hidden when the session's isGoddess2 check is true, while the tip
        // text and layout are still shown.
        if (UserSessionManager.getInstance(activity).isGoddess2()){
            rechargeButton.setVisibility(View.GONE);
        }else {
            rechargeButton.setVisibility(View.VISIBLE);
        }

        String decode = StringDecoder.decode("");
        // The content is appended to the decoded prefix and replaces any earlier tip text.
        rechargeContentText.setText(decode + content);
        rechargeTipLayout.setVisibility(View.VISIBLE);

    }

    /**
     * An empty or null message adds nothing and only redraws the current list, which is how
     * clearOldestMessage refreshes the rows.
     */
    public void showMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            if (messages == null) {
                messages = new ArrayList<>();
            }
            // Caps the list at three: with [a, b, c], a new d drops a first, giving [b, c, d].
            if (messages.size() > 2) {
                messages.remove(0);
            }
            messages.add(message);
        }
        if (messages != null && messages.size() > 0) {
            result1Text.setVisibility(View.VISIBLE);
            result1Text.setText(messages.get(0));
            // Each redraw restarts the 2000 ms timer, so the oldest message goes two seconds after
            // the latest change, not two seconds after it was added.
            result1Text.removeCallbacks(clearOldestMessage);
            result1Text.postDelayed(clearOldestMessage, 2000);
            if (messages.size() > 1) {
                result2Text.setVisibility(View.VISIBLE);
                result2Text.setText(messages.get(1));
                if (messages.size() > 2) {
                    result3Text.setVisibility(View.VISIBLE);
                    result3Text.setText(messages.get(2));
                } else {
                    result3Text.setVisibility(View.GONE);
                }
            } else {
                result2Text.setVisibility(View.GONE);
            }
        } else {
            result1Text.setVisibility(View.GONE);

        }
    }

    /**
     * Removes the head and redraws, and the redraw posts the timer again while messages remain, so
     * [a, b, c] becomes [b, c], then [c], then [] at two-second steps, when the first row is
     * hidden.
     */
    private Runnable clearOldestMessage = new Runnable() {
        @Override
        public void run() {
            messages.remove(0);
            showMessage("");
        }
    };


    public void bindCallInfo(AgoraCallInfoData callInfo) {
        // A null info is ignored and the previous values stay on screen.
        if (callInfo == null) {
            return;
        }
        nameText.setText(callInfo.getNickname());

        funNumText.setText(callInfo.getFans());

        ImageLoader.displayImage(activity, callInfo.getAvatar(), portrait);
        // Only follow status 1 marks the follow switch selected; any other value clears it.
        if (callInfo.getFollow_status() == 1) {
            funSwitch.setSelected(true);
        } else {
            funSwitch.setSelected(false);
        }
    }

    public void setDuration(String duration) {
        durationText.setText(duration);
    }

    /**
     * Along with bindCallInfo for the follow switch, these setters write the selection that
     * onClick reads.
     */
    void setFunSelected(boolean selected) {
        funSwitch.setSelected(selected);
    }

    void setMicSelected(boolean selected) {
        micSwitch.setSelected(selected);
    }

    void setSoundSelected(boolean selected) {
        soundSwitch.setSelected(selected);
    }

    @Override
    public void onClick(View v) {
        int clickId = v.getId();
        // The gift button goes to callActions; every other button goes to callController.
        if (R.id.iv_gift == clickId) {
            callActions.hideGiftAnimation();
        } else if (R.id.iv_hang_up == clickId) {
            callController.hideCallTip();
        } else if (R.id.iv_switch_sound == clickId) {
            // Passes the inverse of the current selection and leaves the icon unchanged until
            // setSoundSelected is called.
            boolean selected = soundSwitch.isSelected();
            callController.setCallRewardEnabled(!selected);
        } else if (R.id.iv_switch_mic == clickId) {
            boolean micSelected = micSwitch.isSelected();
            callController.setCallGameVisible(!micSelected);
        } else if (R.id.iv_switch_fun == clickId) {
            // A selected follow switch calls hideCallWindow, otherwise hideCallView; neither
            // branch changes the selection here.
            boolean followed = funSwitch.isSelected();
            if (followed) {
                callController.hideCallWindow();
            } else {
                callController.hideCallView();
            }
        } else if (R.id.iv_switch_game == clickId) {

            // The accid is read from the current call info at click time.
            showGameDialog(callActions.getCallInfo().getYunxin_accid(), 1);
        }
    }


    /**
     * The listener is replaced on every call so its callbacks use the latest accid, while the
     * dialog instance itself is reused.
     */
    public void showGameDialog(String accid, int type) {
        if (gameDialog == null) {
            gameDialog = new GameListDialog();
        }
        gameDialog.setListener(new GameListDialog.GameClickListener() {
            @Override
            public void onTypeOneClick() {

                // When isGoddess2 is true, a CallTipDialog with type 1 is shown; otherwise the
                // treasure box screen opens and receives accid as an extra under a decoded key.
                if (UserSessionManager.getInstance(activity).isGoddess2()){
                    new CallTipDialog(activity,callActions.getCallInfo().getYunxin_accid(),1).show();
                }else {
                    Intent intent = new Intent(activity, GameTreasureBoxActivity.class);
                    String str = StringDecoder.decode("");
                    intent.putExtra(str, accid);
                    ((YRBaseActivity) activity).startActivity(intent);

                }

            }

            @Override
            public void onUrlClick(String url, String gameName) {

                // Same split for web games: a tip dialog with type 0, or else the game URL opens
                // in a webview with its name.
                if (UserSessionManager.getInstance(activity).isGoddess2()){
                    new CallTipDialog(activity,callActions.getCallInfo().getYunxin_accid(),0).show();
                }else {
                    Navigator.openLiveRoomWebviewWithUrl(activity, url, gameName);
                }

            }

            @Override
            public void onTypeTwoClick() {

            }
        });
        // Shown through the activity's support fragment manager, tagged with the dialog's simple
        // class name.
        gameDialog.show(activity.getSupportFragmentManager(), GameListDialog.class.getSimpleName());
    }
}
