/*
 * Opens the live room's dialogs and pages for one host activity. Each show method either reuses a
 * cached dialog or closes the one held in its field before building a new one, so repeated calls
 * don't stack copies. The pk settings and game list dialogs send their clicks back into this
 * helper, which then opens further dialogs, starts game activities, sends the close-room request
 * or opens web pages with extra query parameters. Fragment dialogs go on the activity's support
 * fragment manager, tagged with their class's simple name.
 */
package com.evdedex.business.live.liveroom;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.evdedex.Navigator;
import com.evdedex.agora.R;
import com.wellanix.agora.live.api.AnchorFightingService;
import com.evdedex.business.live.liveroom.pk.view.dialog.FightingListDialog;
import com.evdedex.business.live.liveroom.pk.view.dialog.GameListDialog;
import com.evdedex.business.live.liveroom.pk.view.dialog.PkSettingsDialog;
import com.evdedex.agora.business.p2p.game.GameTreasure.GameTreasureBoxActivity;
import com.evdedex.agora.business.p2p.game.MagicCard.GameMagicCardActivity;
import com.evdedex.dialog.liveuserinfo.LiveRoomUserInfoDialog;
import com.evdedex.dialog.liveuserinfo.LiveRoomUserListDialogFragment;
import com.evdedex.dialog.liveuserinfo.LiveRoomWebviewDialog;
import com.evdedex.agora.dialog.liveuserinfo.banner.LiveBannerDialogFragment;
import com.wellanix.agora.dialog.liveuserinfo.leaverecommend.LeaveRecommendDialog;
import com.wellanix.agora.dialog.InputMessageDialog;
import com.evdedex.agora.widget.UserInfoDialog;
import com.dralefen.StringDecoder;
import com.app.base.AppInitManager;
import com.welletec.base.mvp.YRBaseActivity;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.velvonix.messagecenter.common.gift.send.SendRequestGiftDialog;
import com.alrirel.usermanager.model.LotteryDrawConfig;
import com.ixbelio.uikit.dialog.BottomMenuDialog;

import java.util.ArrayList;
import java.util.List;

import beauty.ui.widget.dialog.options.BeautyOptionsDialog;

public class LiveRoomDialogHelper {
    /**
     * Created once and reused by showInputDialog; clearInputDialog drops it so the next call
     * builds a fresh instance.
     */
    private InputMessageDialog inputDialog;
    /**
     * The latest pk settings dialog, closed and replaced on every showPkSettings call.
     */
    PkSettingsDialog pkDialog;
    LiveBannerDialogFragment inviteDialog;

    LeaveRecommendDialog leaveRecommendDialog;

    /**
     * Holds the game list dialog. It is created once, and its listener is replaced on each
     * showGameList call so the captured room id, live id and pk type stay current.
     */
    GameListDialog giftDialog;
    FightingListDialog fightingListDialog;
    LiveRoomUserListDialogFragment userListDialog;
    /**
     * Holds the LiveRoomUserInfoDialog built by showLotteryResult.
     */
    LiveRoomUserInfoDialog lotteryDialog;
    /**
     * Host for every dialog and the context for intents and toasts, set once by the constructor.
     */
    YRBaseActivity activity;

    UserInfoDialog userInfoDialog;
    /**
     * The beauty options dialog, created lazily by onRoomSettingClick and shown again on later
     * calls.
     */
    BeautyOptionsDialog roomSettingDialog;

    LiveRoomWebviewDialog webviewDialog;

    public LiveRoomDialogHelper(YRBaseActivity act) {
        activity = act;
    }

    public void release() {
    }

    /**
     * Replaces any open pk settings dialog and wires its four clicks. Room setting opens the user
     * info dialog, beauty opens the beauty options dialog, and wish opens the lottery page. Pk
     * setting either toasts or offers a bottom menu that leads to the close-room request.
     */
    public void showPkSettings(int pkType, String roomId, String liveId, boolean isAnchor) {
        if (pkDialog != null) {
            pkDialog.closeCurrPage();
        }

        pkDialog = PkSettingsDialog.newInstance(isAnchor);
        pkDialog.setSettingsListener(new PkSettingsDialog.SettingsClickListener() {
            @Override
            public void onRoomSettingClick() {
                showUserInfoDialog(isAnchor);
            }

            @Override
            public void onPkSettingClick() {
                // A pkType of 0 ends here with a toast. Any other value, such as 1, reaches the
                // menu and is later passed unchanged to showCloseRoomDialog.
                if (pkType == 0) {
                    activity.toastMessage(StringDecoder.decode(""));
                    return;
                }
                List<String> strings = new ArrayList<>();
                // The menu holds this single item.
                strings.add(StringDecoder.decode(""));
                BottomMenuDialog.Builder closeLive = new BottomMenuDialog.Builder(activity);
                closeLive.setItems(strings);
                closeLive.setOnItemClickListener(new BottomMenuDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, String type) {
                        // Compares the clicked item's text with the result of the same decode call
                        // that produced the only item above.
                        if (StringDecoder.decode("").equals(type)) {
                            showCloseRoomDialog(pkType);
                        }
                    }
                });
                closeLive.create().show();
            }

            @Override
            public void onBeautyClick() {
                // the helper's own method, not this listener's
                LiveRoomDialogHelper.this.onRoomSettingClick();
            }

            @Override
            public void onWishClick() {
                openLotteryPage(roomId, liveId);
            }
        });
        pkDialog.show(activity.getSupportFragmentManager(), PkSettingsDialog.class.getSimpleName());
    }

    /**
     * Closes the previous result dialog, then shows a new one built from status, pkType and
     * isEarth.
     */
    public void showPkResultDialog(int status, int pkType, int isEarth) {
        if (fightingListDialog != null) {
            fightingListDialog.closeCurrPage();
        }
        fightingListDialog = FightingListDialog.newInstance(status, pkType, isEarth);
        fightingListDialog.show(activity.getSupportFragmentManager(), FightingListDialog.class.getSimpleName());
    }

    /**
     * The dialog is built once and reused. The anchor flag is set after show(), so each call
     * updates the dialog that is already showing.
     */
    public void showUserInfoDialog(boolean isAnchor) {
        if (userInfoDialog == null) {
            userInfoDialog = new UserInfoDialog(activity);
        }
        userInfoDialog.show();
        userInfoDialog.setAnchor(isAnchor);
    }

    /**
     * Reached from the pk settings beauty click. The same instance is shown on every call.
     */
    public void onRoomSettingClick() {
        if (roomSettingDialog == null) {
            roomSettingDialog = BeautyOptionsDialog.newInstance();
        }
        roomSettingDialog.show(activity.getSupportFragmentManager(), BeautyOptionsDialog.class.getSimpleName());
    }

    public void showLotteryResult(String cash_value, String liveId, String roomId, boolean showOpenVip, boolean showSelfInfo) {
        if (lotteryDialog != null) {
            lotteryDialog.closeCurrPage();
        }
        // Any earlier instance is closed above, so only one of these dialogs is open at a time.
        lotteryDialog = LiveRoomUserInfoDialog.newInstanceWithFollow(cash_value, liveId, roomId, showOpenVip, showSelfInfo);
        lotteryDialog.show(activity.getSupportFragmentManager(), LiveRoomUserInfoDialog.class.getSimpleName());
    }

    public void showLeaveRecommend(LeaveRecommendDialog.OnCloseListener onCloseListener, String anchorId) {
        if (leaveRecommendDialog != null) {
            leaveRecommendDialog.closeCurrPage();
        }
        leaveRecommendDialog = LeaveRecommendDialog.getInstance(anchorId);
        // The close listener is attached before show, so it is in place when the dialog appears.
        leaveRecommendDialog.setCloseListener(onCloseListener);
        leaveRecommendDialog.show(activity.getSupportFragmentManager(), LeaveRecommendDialog.class.getSimpleName());
    }

    public void showInviteDialog(String cash_value, String roomId) {
        if (inviteDialog != null) {
            inviteDialog.closeCurrPage();
        }
        inviteDialog = LiveBannerDialogFragment.newInstance(cash_value, roomId);
        inviteDialog.show(activity.getSupportFragmentManager(), LiveBannerDialogFragment.class.getSimpleName());
    }

    public void showUserListDialog(String roomId, String liveId, boolean isAnchor, String ownerId, boolean isHot) {
        if (userListDialog != null) {
            userListDialog.closeCurrPage();
        }
        userListDialog = LiveRoomUserListDialogFragment.newInstance(roomId,liveId, isAnchor, ownerId, isHot);
        userListDialog.show(activity.getSupportFragmentManager(), LiveRoomUserListDialogFragment.class.getSimpleName());
    }

    /**
     * Unlike the other dialogs, no reference is kept. Each call creates and shows a new
     * SendRequestGiftDialog.
     */
    public void showGiftDialog(String liveId, boolean isAnchor) {
        SendRequestGiftDialog sendRequestGiftDialog = SendRequestGiftDialog.getInstance(liveId, isAnchor);
        sendRequestGiftDialog.show(activity.getSupportFragmentManager(),
                SendRequestGiftDialog.class.getSimpleName());
    }

    public void showGameList(String roomId, String liveId, int pkType) {
        if (giftDialog == null) {
            giftDialog = new GameListDialog();
        }
        giftDialog.setListener(new GameListDialog.GameClickListener() {
            @Override
            public void onUrlClick(String url, String title) {
                // Appends the live id to the clicked game url and keeps the url's existing
                // parameters. For example, a url with query a=1 and live id 42 ends up with a=1
                // followed by the added parameter set to 42. The result opens in the live room
                // webview under the given title.
                Uri.Builder buider = Uri.parse(url)
                        .buildUpon();
                buider.appendQueryParameter(StringDecoder.decode(""),
                        liveId);
                Uri uri = buider.build();
                Navigator.openLiveRoomWebviewWithUrl(activity, uri.toString(),
                        title);
            }

            @Override
            public void onTypeOneClick() {
                // Both game activities receive the room id and pkType as intent extras under
                // decoded keys.
                Intent intent = new Intent(activity, GameTreasureBoxActivity.class);
                intent.putExtra(StringDecoder.decode(""), roomId);
                intent.putExtra(StringDecoder.decode(""), pkType);
                activity.startActivity(intent);
            }

            @Override
            public void onTypeTwoClick() {
                Intent intent = new Intent(activity, GameMagicCardActivity.class);
                intent.putExtra(StringDecoder.decode(""), roomId);
                intent.putExtra(StringDecoder.decode(""), pkType);
                activity.startActivity(intent);
            }
        });
        giftDialog.show(activity.getSupportFragmentManager(), GameListDialog.class.getSimpleName());
    }

    /**
     * Reuses one input dialog and sets the reply name, user id, room id and send listener on every
     * call, so values from an earlier reply don't carry over.
     */
    public void showInputDialog(String replyUserName, String userId, String roomId, InputMessageDialog.OnTextSendListener callback) {
        if (inputDialog == null) {
            inputDialog = new InputMessageDialog(activity, R.style.AgoraInputTextMsgDialogStyle);
        }
        inputDialog.setReplyUserName(replyUserName);
        inputDialog.setUserId(userId);
        inputDialog.setRoomId(roomId);
        inputDialog.setOnTextSendListener(callback);
        inputDialog.show();
    }

    public void clearInputDialog() {
        inputDialog = null;
    }

    /**
     * Sends the close-room request for the given type directly, without showing any dialog.
     */
    public void showCloseRoomDialog(int type) {
        // the request's result and errors are ignored
        AnchorFightingService.closeRoom(type)
                .map(ResponseTransformers.dataTransformer())
                .subscribeWith(new SimpleObserver<Void>(null) {
                    @Override
                    public void handleResult(Void o) {
                    }

                    @Override
                    public void handleException(Throwable e, String code, String message) {
                    }
                });
    }

    public void openWebPage(String url, String title) {
        if (webviewDialog != null) {
            webviewDialog.closeCurrPage();
        }
        // The title becomes a query parameter after any the url already has, and the result opens
        // in the live room webview.
        Uri.Builder buider = Uri.parse(url)
                .buildUpon();
        buider.appendQueryParameter(StringDecoder.decode(""), title);
        Uri uri = buider.build();
        Navigator.openLiveRoomWebview(activity, uri.toString());
    }

    /**
     * Opens the lottery page only when the app init data has a lottery config with a non-empty h5
     * url. In any other case it does nothing.
     */
    public void openLotteryPage(String roomId, String liveId) {
        // Expects the app init data to be loaded already. Only the config it returns is
        // null-checked.
        LotteryDrawConfig config = AppInitManager.getInstance().getAppInitData().getLottery_draw_config();
        if (config != null) {
            if (!TextUtils.isEmpty(config.getH5_url())) {
                Uri.Builder buider = Uri.parse(config.getH5_url())
                        .buildUpon();
                // Room id and then live id are appended as query parameters, and the page opens
                // with a decoded title.
                buider.appendQueryParameter(StringDecoder.decode(""),
                        roomId);
                buider.appendQueryParameter(StringDecoder.decode(""),
                        liveId);
                Uri uri = buider.build();
                Navigator.openLiveRoomWebviewWithUrl(activity, uri.toString(),
                        StringDecoder.decode(""));
            }
        }
    }

}
