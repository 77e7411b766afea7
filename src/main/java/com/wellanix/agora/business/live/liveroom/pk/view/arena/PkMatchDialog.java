/*
 * Drives a match-search panel for PK in the arena activity. While polling is on, it repeatedly
 * asks AnchorFightingService for a match candidate and retries one second after each failed fetch.
 * When a candidate arrives, it sends that user a PK invite. A successful invite posts the PK id on
 * the EventBus, notifies the registered MatchListener with the matched user and the current match
 * type, and stops polling. The polling flag and matchDisposable are shared between the button
 * handlers, setPolling and the request callbacks; setPolling(false) starts the search and
 * setPolling(true) ends it.
 */
package com.wellanix.agora.business.live.liveroom.pk.view.arena;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdedex.R;
import com.wellanix.agora.bean.LiveMatchUserInfo;
import com.wellanix.agora.bean.LiveRoomInviteBean;
import com.evdedex.business.live.liveroom.pk.view.PKArenaActivity;
import com.wellanix.agora.event.PKDialogPKIdEvent;
import com.welletec.base.mvp.BaseMvpView;
import com.gartatia.tool.ImageLoader;
import com.wellanix.agora.live.api.AnchorFightingService;
import com.evdedex.Navigator;
import com.dralefen.StringDecoder;
import com.alrirel.usermanager.UserSessionManager;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.welletec.base.presenter.callback.ResponseTransformers;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

/**
 * @describe 匹配PK的dailog
 */
public class PkMatchDialog extends BaseMvpView<PKArenaActivity> implements View.OnClickListener {

    TextView tipText;

    private TextView waitingTitle;

    private ImageView ruleIcon;

    ImageView matchAvatar;

    TextView pkButton;

    /**
     * Type 1 selects a mode with its own title, a visible rule icon and invite type 4; any other
     * value uses invite type 2.
     */
    private int matchType;

    /**
     * Subscription of the latest match fetch, disposed before a new fetch starts and when polling
     * stops.
     */
    private Disposable matchDisposable;

    /**
     * Gates the fetch callbacks, so results and errors that arrive after polling was switched off
     * start no invite and no retry.
     */
    private boolean polling = false;

    private MatchListener listener;

    public PkMatchDialog(PKArenaActivity activity, ViewGroup rootView, int type) {
        super(activity, rootView);
        matchType = type;
        // The title depends on the type given here; setMatchType can change it later.
        if (type == 1) {
            waitingTitle.setText(StringDecoder.decode(""));
        } else {
            waitingTitle.setText(StringDecoder.decode(""));
        }
    }

    public void pollMatchInfo() {
        // A new fetch replaces the previous one instead of running alongside it.
        if (matchDisposable != null && !matchDisposable.isDisposed()) {
            matchDisposable.dispose();
        }
        Observable request = AnchorFightingService.fetchMatch(matchType)
                .map(ResponseTransformers.dataTransformer());
        SimpleObserver<LiveMatchUserInfo> observer = new SimpleObserver<LiveMatchUserInfo>(activity) {
            @Override
            public void handleResult(LiveMatchUserInfo data) {
                // A fetched candidate leads to an invite only while polling is still on.
                if (polling) {
                    sendPkInvite(data.getUid(), data);
                }
            }

            @Override
            public void handleException(Throwable e, String errMsg, String errorMsg) {
                if (polling) {
                    // On failure the fetch is retried after 1000 ms through a new Handler, which
                    // forms the polling loop.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pollMatchInfo();
                        }
                    }, 1000);
                }
            }

            @Override
            public boolean isToastBusinessError() {
                // Business errors are not toasted, so repeated retries do not show a message each
                // time.
                return false;
            }
        };
        request.subscribeWith(observer);
        // The observer itself is kept as the disposable, so setPolling and the next fetch can
        // cancel it.
        matchDisposable = (Disposable) observer;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_pk) {
            // Passing the current flag toggles the search: when running (true) it stops, and when
            // idle (false) it starts.
            setPolling(polling);
        } else if (view.getId() == R.id.iv_back) {
            // Back stops any search before handing control to the activity's result view.
            setPolling(true);
            activity.clearContent();
            activity.showResult();
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        // Showing the panel resets it to the idle state with polling stopped; matching begins only
        // from the PK button.
        setPolling(true);
    }


    @Override
    protected void initViews() {
        tipText = rootView.findViewById(R.id.tv_pk_tip);
        pkButton = rootView.findViewById(R.id.btn_pk);
        matchAvatar = rootView.findViewById(R.id.civ_match_avatar);
        waitingTitle = rootView.findViewById(R.id.tv_pk_waiting_title);
        ruleIcon = rootView.findViewById(R.id.iv_rank_pk_rule);
        // The match avatar slot starts with the logged-in user's own avatar.
        String avatarUrl = UserSessionManager.getInstance(activity).getUser().getAvatar();
        ImageLoader.displayImage(activity, avatarUrl, matchAvatar);
        pkButton.setOnClickListener(this);
        rootView.findViewById(R.id.iv_back).setOnClickListener(this);
        ruleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.openLiveRoomWebview(activity, StringDecoder.decode(""));
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_dialog_match_pk;
    }

    public void sendPkInvite(String userId, final LiveMatchUserInfo info) {
        // The invite type comes from the match type: 1 sends 4, and any other value, e.g. 3, sends
        // 2.
        Observable request = AnchorFightingService.sendInvite(userId, matchType == 1 ? 4 : 2, 1)
                .map(ResponseTransformers.dataTransformer());
        SimpleObserver<LiveRoomInviteBean> observer = new SimpleObserver<LiveRoomInviteBean>(activity) {
            @Override
            public void handleResult(LiveRoomInviteBean data) {
                // The PK id is broadcast before the listener reacts to the match.
                EventBus.getDefault().post(new PKDialogPKIdEvent(data.getPkId()));
                if (listener != null) {
                    listener.onMatched(info, matchType);
                }
                // Polling stops once the invite request succeeds, so no further candidates are
                // fetched.
                setPolling(true);
            }


            @Override
            public void handleException(Throwable e, String errMsg, String errorMsg) {
            }
        };
        request.subscribeWith(observer);
        Disposable disposable = (Disposable) observer;
    }


    /**
     * false starts matching, true stops it.
     */
    public void setPolling (boolean stop) {
        // Both branches set the tip and button text, so the labels follow the polling state.
        if (!stop) {
            this.polling = true;
            tipText.setText(StringDecoder.decode(""));
            pkButton.setText(StringDecoder.decode(""));
            // Starting triggers the first fetch; later fetches come only from the one-second retry
            // after an error.
            pollMatchInfo();
        } else {
            this.polling = false;
            tipText.setText(StringDecoder.decode(""));
            pkButton.setText(StringDecoder.decode(""));
            if (matchDisposable != null && !matchDisposable.isDisposed()) {
                matchDisposable.dispose();
            }
        }
    }

    /**
     * Unlike the constructor, this also shows the rule icon for type 1 and hides it otherwise. The
     * new type affects the next fetch and invite, not one already in flight.
     */
    public void setMatchType(int type) {
        if (type == 1) {
            waitingTitle.setText(StringDecoder.decode(""));
            ruleIcon.setVisibility(View.VISIBLE);
        } else {
            waitingTitle.setText(StringDecoder.decode(""));
            ruleIcon.setVisibility(View.GONE);
        }
        this.matchType = type;

    }

    public void setListener(MatchListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the matched user together with the match type that was active when the invite
     * succeeded.
     */
    public interface MatchListener {
        void onMatched(LiveMatchUserInfo userInfo, int type);
    }
}
