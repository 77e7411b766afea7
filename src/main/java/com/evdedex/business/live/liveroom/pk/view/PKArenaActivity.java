/*
 * Hosts the anchor's PK flow in one content area. The intent's type picks the first part: 1 reads
 * the inviter's details and shows the accept part, and any other value reads the PK flag and rank
 * status and shows the send part. The public show methods build the next part in the same content
 * area. EventBus delivers a new pk id or a request to close, and the back key closes the page only
 * while closeOnBack is true.
 */
package com.evdedex.business.live.liveroom.pk.view;

import android.os.Bundle;
import android.view.ViewGroup;

import com.dralefen.StringDecoder;
import com.evdedex.R;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.BaseMvpView;
import com.welletec.base.mvp.YRBaseActivity;
import com.wellanix.agora.bean.LiveMatchUserInfo;
import com.wellanix.agora.business.live.liveroom.pk.view.arena.AnchorPkRecordPresenter;
import com.wellanix.agora.business.live.liveroom.pk.view.arena.PkAppointPresenter;
import com.wellanix.agora.business.live.liveroom.pk.view.arena.PkMatchDialog;
import com.wellanix.agora.business.live.liveroom.pk.view.arena.PkWaitingPresenter;
import com.wellanix.agora.event.PKDialogCloseEvent;
import com.wellanix.agora.event.PKDialogPKIdEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The anchor's PK arena, opened from the live room: type 0 shows the ways to start a PK (random,
 * appointed, by rank, records), type 1 shows an invitation that came in. Each step is a part
 * (BaseMvpView) shown in the arena's content area, one at a time.
 */
public class PKArenaActivity extends YRBaseActivity<BasePresenter> {

    /**
     * Read from the intent for an incoming invitation. pkId is also replaced whenever a
     * PKDialogPKIdEvent arrives.
     */
    public int pkId;
    public String peerAvatar;
    public String peerName;
    public int matchType;
    public int pendingPkType;
    /**
     * Set only on the send path, that is for any type other than 1.
     */
    public int pkFlag;
    public int pkRankStatus;

    private int type;
    /**
     * True by default; after setCloseOnBack(false) the back key does nothing.
     */
    private boolean closeOnBack = true;
    private ViewGroup content;
    private PKSendView sendView;
    private PkWaitingPresenter waitingView;

    @Override
    protected int getLayoutId() {
        return R.layout.agora_activity_pk_arena;
    }

    @Override
    protected BasePresenter initPresenter() {
        // The arena itself has no presenter, so null is returned.
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Registered before any part is shown, so an event sent during setup is not missed.
        // onDestroy unregisters, without which the bus would keep the destroyed activity.
        EventBus.getDefault().register(this);
        content = findViewById(R.id.fl_pk_arena_content);
        // A missing type defaults to 0, which takes the send path.
        type = getIntent().getIntExtra(StringDecoder.decode(""), 0);
        if (type == 1) {
            pkId = getIntent().getIntExtra(StringDecoder.decode(""), 0);
            peerAvatar = getIntent().getStringExtra(StringDecoder.decode(""));
            peerName = getIntent().getStringExtra(StringDecoder.decode(""));
            matchType = getIntent().getIntExtra(StringDecoder.decode(""), 0);
            pendingPkType = getIntent().getIntExtra(StringDecoder.decode(""), 0);
            show(new PKAcceptView(this, content));
        } else {
            pkFlag = getIntent().getIntExtra(StringDecoder.decode(""), 0);
            pkRankStatus = getIntent().getIntExtra(StringDecoder.decode(""), 0);
            showResult();
        }
    }

    /**
     * Calls showView and returns the same part with its own type, so callers can keep it. It
     * removes nothing, so a caller that replaces a part calls clearContent first, as onMatched
     * does.
     */
    private <V extends BaseMvpView<?>> V show(V view) {
        view.showView();
        return view;
    }

    /** Removes the part that is shown. */
    public void clearContent() {
        content.removeAllViews();
    }

    /** Back to the ways of starting a PK. */
    public void showResult() {
        // The screen width in pixels is passed to the send part.
        sendView = show(new PKSendView(this, content, getResources().getDisplayMetrics().widthPixels));
    }

    /** The PK has been answered or given up: the arena closes. */
    public void dismissResult() {
        closeCurrPage();
    }

    public void showInviteDialog() {
        show(new PkAppointPresenter(this, content));
    }

    public void showMatchDialog(int pkType) {
        PkMatchDialog matchDialog = show(new PkMatchDialog(this, content, pkType));
        matchDialog.setListener(new PkMatchDialog.MatchListener() {
            @Override
            public void onMatched(LiveMatchUserInfo userInfo, int type) {
                // The match part is cleared before the waiting part is shown, and the title is
                // passed as null.
                clearContent();
                showUserCard(userInfo.getAvatar(), userInfo.getNickname(), null, type);
            }
        });
    }

    public void showMatchView() {
        show(new AnchorPkRecordPresenter(this, content));
    }

    /** Waits for the invited anchor's answer. */
    public void showUserCard(String avatar, String nickname, String title, int type) {
        // Both the constructor and bindPkInfo get pkId as it stands at this call.
        waitingView = show(new PkWaitingPresenter(this, content, null, avatar, pkId));
        waitingView.bindPkInfo(avatar, nickname, pkId, type);
    }

    public void setCloseOnBack(boolean closeOnBack) {
        this.closeOnBack = closeOnBack;
    }

    /**
     * Both events are handled on the main thread, so pkId changes and closing happen there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkIdEvent(PKDialogPKIdEvent event) {
        pkId = event.getPkId();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkCloseEvent(PKDialogCloseEvent event) {
        closeCurrPage();
    }

    @Override
    public void onBackPressed() {
        // While closeOnBack is false the key press is swallowed and the arena stays open.
        if (closeOnBack) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
