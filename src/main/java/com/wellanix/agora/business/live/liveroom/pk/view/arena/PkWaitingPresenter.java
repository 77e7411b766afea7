/*
 * Shows the face-off screen before a PK. On each show it loads the current user's avatar on the
 * left, slides both avatars in, and after one second reveals an SVGA animation in the centre and
 * the PK button. bindPkInfo supplies the opponent's avatar, the title and the PK id. requestPk
 * reports an outcome code for that id to AnchorFightingService, then closes the activity's content
 * and result views whether the call succeeds or fails. The back button reports code 4.
 */
package com.wellanix.agora.business.live.liveroom.pk.view.arena;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdedex.R;
import com.evdedex.business.live.liveroom.pk.view.PKArenaActivity;
import com.welletec.base.mvp.BaseMvpView;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.gartatia.tool.ImageLoader;
import com.wellanix.agora.live.api.AnchorFightingService;
import com.dralefen.StringDecoder;
import com.alrirel.usermanager.UserSessionManager;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.welletec.base.presenter.callback.ResponseTransformers;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;

/**
 * @describe 等待PK的dailog
 */
public class PkWaitingPresenter extends BaseMvpView<PKArenaActivity> {

    private ImageView leftAvatar;

    private ImageView rightAvatar;

    private SVGAImageView centerSvg;

    private Button pkButton;

    private TextView titleView;

    /**
     * Set only through bindPkInfo; 0 means no PK is bound, and requestPk then closes the views
     * without a network call.
     */
    private int pkId;

    ImageView backButton;

    public PkWaitingPresenter(PKArenaActivity activity, ViewGroup rootView, String leftImageUrl, String rightImageUrl, int pkId) {
        super(activity, rootView);
    }



    @Override
    public void onShow() {
        super.onShow();
        // The centre view is hidden and old avatar animations are cleared, so each show replays
        // the entry sequence from the start.
        centerSvg.setVisibility(View.INVISIBLE);
        leftAvatar.clearAnimation();
        rightAvatar.clearAnimation();
        ImageLoader.displayImage(activity, UserSessionManager.getInstance(activity).getUser().getAvatar(), leftAvatar);
        leftAvatar.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.agora_pk_left_goin_animation));
        rightAvatar.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.agora_pk_right_goin_animation));
        // The centre animation and PK button appear 1000 ms after the slide-ins start.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                centerSvg.setVisibility(View.VISIBLE);
                playSvgAnimation(centerSvg, StringDecoder.decode(""), 0);
                pkButton.setVisibility(View.VISIBLE);
            }
        }, 1000);
    }

    @Override
    protected void initViews() {
        backButton = rootView.findViewById(R.id.iv_back);
        leftAvatar = rootView.findViewById(R.id.civ_pk_waiting_left_image);
        rightAvatar = rootView.findViewById(R.id.civ_pk_waiting_right_image);
        centerSvg = rootView.findViewById(R.id.pk_waiting_center_image);
        pkButton = rootView.findViewById(R.id.btn_waiting_pk);
        titleView = rootView.findViewById(R.id.tv_waiting_title);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back reports result code 4 for the bound PK; with no PK bound it only closes the
                // views.
                requestPk(4);
            }
        });

    }


    @Override
    protected int getLayoutId() {
        return R.layout.agora_dialog_pk_waiting;
    }

    public void bindPkInfo(String avartar, String userName, int id, int type) {
        // Type 1 gets a fixed decoded title; for other types the given user name ends up as the
        // title.
        if (type == 1) {
            titleView.setText(StringDecoder.decode(""));
        } else {
            titleView.setText(StringDecoder.decode(""));
            titleView.setText(userName);
        }
        ImageLoader.displayImage(activity, avartar, rightAvatar);
        // This id is what requestPk sends; binding again replaces it.
        pkId = id;
    }

    public void requestPk(int pkResultType) {
        // With no PK to report, the screen closes at once.
        if (pkId == 0) {
            activity.clearContent();
            activity.dismissResult();
        } else {
            // The loading view covers the request. Both callbacks hide it and close the same
            // views, so the screen closes whatever the outcome.
            activity.showLoadingView();
            Observable request = AnchorFightingService.requestFight(pkId, pkResultType)
                    .map(ResponseTransformers.dataTransformer());
            SimpleObserver<Void> observer = new SimpleObserver<Void>(activity) {
                @Override
                public void handleResult(Void data) {
                    activity.hideLoadingView();
                    activity.clearContent();
                    activity.dismissResult();
                }

                @Override
                public void handleException(Throwable e, String errMsg, String errorMsg) {
                    activity.hideLoadingView();
                    activity.clearContent();
                    activity.dismissResult();
                }

                // Neither business nor communication errors are toasted, so a failed report closes
                // the screen silently.
                @Override
                public boolean isToastBusinessError() {
                    return false;
                }

                @Override
                public boolean isToastCommError() {
                    return false;
                }
            };
            request.subscribeWith(observer);
            Disposable disposable = (Disposable) observer;
        }

    }

    public void playSvgAnimation(SVGAImageView svgaView, String anim, final int loops) {
        // A new parser is made per call; the animation starts only after parsing completes in the
        // callback.
        SVGAParser parser = new SVGAParser(activity);

        parser.parse(anim, new SVGAParser.ParseCallback() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                if (svgaView != null) {
                    svgaView.setVideoItem(videoItem);
                    svgaView.setLoops(loops);
                    // With clearing disabled and Forward fill, the drawn frame stays on screen
                    // when playback stops or the view detaches.
                    svgaView.setClearsAfterDetached(false);
                    svgaView.setClearsAfterStop(false);
                    svgaView.setFillMode(SVGAImageView.FillMode.Forward);
                    svgaView.startAnimation();
                }
            }

            // Parse failures are ignored, so the centre view stays without animation.
            @Override
            public void onError() {

            }
        });
    }
}
