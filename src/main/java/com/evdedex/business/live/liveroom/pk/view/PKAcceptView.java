/*
 * Shows an incoming PK request with the peer's avatar and name, and lets the host accept or reject
 * it within ten seconds. A countdown on the accept button finishes the activity if neither button
 * is pressed. Either button cancels the countdown, sends the answer for activity.pkId through
 * respondPk (1 to accept, 2 to reject), and closes the page. The title and name text depend on the
 * activity's matchType and pendingPkType, which must be set before initViews runs.
 */
package com.evdedex.business.live.liveroom.pk.view;

import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdedex.agora.R;
import com.welletec.base.mvp.BaseMvpView;
import com.wellanix.agora.live.api.AnchorFightingService;
import com.dralefen.StringDecoder;
import com.gartatia.tool.ImageLoader;

import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;

/**
 * 描述 接受pk界面
 */
public class PKAcceptView extends BaseMvpView<PKArenaActivity> {

    private Button acceptButton;
    private Button rejectButton;

    public PKAcceptView(PKArenaActivity context, ViewGroup rootView) {
        super(context, rootView);
    }

    @Override
    protected void initViews() {
        acceptButton = rootView.findViewById(R.id.btn_accept_pk);
        rejectButton = rootView.findViewById(R.id.btn_reject_pk);
        ImageView hostIcon = rootView.findViewById(R.id.civ_pk_accept_avatar);
        TextView hostName = rootView.findViewById(R.id.tv_pk_accept_nickname);
        TextView acceptTitle = rootView.findViewById(R.id.tv_wait_dialog_title);
        // When matchType is 4, the title and name use fixed text chosen by pendingPkType (1 versus
        // any other value) instead of peerName.
        if (activity.matchType == 4) {
            acceptTitle.setText(StringDecoder.decode(""));
            if (activity.pendingPkType == 1) {
                hostName.setText(StringDecoder.decode(""));
            } else {
                hostName.setText(StringDecoder.decode(""));
            }
        } else {
            hostName.setText(activity.peerName);
        }
        ImageLoader.displayImage(activity, activity.peerAvatar, hostIcon);
        // Ticks about once a second for 10 s. The label uses integer division, so
        // millisUntilFinished 7400 shows 7.
        final CountDownTimer countDownTimer = new CountDownTimer(10000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                acceptButton.setText(StringDecoder.decode("") + (millisUntilFinished / 1000) + StringDecoder.decode(""));
            }

            @Override
            public void onFinish() {
                // If the timer runs out, the activity is finished and no response is sent to the
                // server.
                activity.finish();
            }
        }.start();
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling first stops a later onFinish from finishing the activity after the
                // page has been closed.
                countDownTimer.cancel();
                respondPk(1);
                activity.closeCurrPage();
            }
        });
        rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countDownTimer.cancel();
                respondPk(2);
                activity.closeCurrPage();
            }
        });
        activity.setCloseOnBack(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_pk_layout_pk_accept;
    }

    /**
     * The type is 1 from the accept button and 2 from the reject button. The reply body and any
     * error are both ignored.
     */
    public void respondPk(int type) {
        AnchorFightingService.respondPk(activity.pkId, type).map(ResponseTransformers.dataTransformer())
                .subscribeWith(new SimpleObserver<Void>(activity) {
                    @Override
                    public void handleResult(Void result) {

                    }

                    @Override
                    public void handleException(Throwable e, String errorType, String message) {

                    }
                });
    }
}
