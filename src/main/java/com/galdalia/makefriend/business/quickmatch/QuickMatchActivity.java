/*
 * Runs a quick-match screen. On start it hides the result views, plays a looping search animation
 * and, through a weak-reference handler, requests a match two seconds later. A successful response
 * is stored in matchData and drawn by showMatchResult, which slides both avatars in, fills the
 * profile fields and posts a second delayed message that reveals the action buttons and a love
 * animation. Failures either show an in-page failure state, with or without a retry button, or
 * fall back to a toast. The retry buttons restart the whole cycle, and the message and call
 * buttons open other pages using the stored match.
 */
package com.galdalia.makefriend.business.quickmatch;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.galdalia.makefriend.PageNavigator;
import com.galdalia.makefriend.R;
import com.galdalia.makefriend.api.ApiClient;
import com.galdalia.makefriend.bean.MatchDataRespBean;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;
import com.alrirel.usermanager.UserSessionManager;
import com.gartatia.tool.ImageLoader;
import com.ixbelio.uikit.handler.WeakHandler;
import com.dralefen.StringDecoder;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * No presenter is used: the screen calls the API client itself and keeps all state in its own
 * fields. Every view reference below is filled by initView before any other method touches it.
 */
public class QuickMatchActivity extends YRBaseActivity implements View.OnClickListener {

    private ImageView manAvatar;

    private ImageView womanAvatar;

    private SVGAImageView svgaImage;

    private SVGAImageView loveSvgaImage;

    private ImageView centerManAvatar;

    private ImageView againButton;

    private ImageView againErrorButton;

    private LinearLayout buttonBg;

    private LinearLayout matchInfoBg;

    private LinearLayout godnessInfo;

    private TextView nicknameText;

    private TextView ageText;

    private TextView professionText;

    private TextView cityText;

    private TextView tags1Text;

    private TextView tags2Text;

    private TextView tags3Text;

    private TextView matchingTagText;

    /**
     * Last successful match. It is null until the first success, and that null is what the
     * send-message and send-call clicks test for. startMatching does not reset it, so it survives
     * a retry.
     */
    private MatchDataRespBean matchData;

    /**
     * Created in initHandler and null before then. Message 1 triggers requestMatch and message 2
     * triggers playLoveAnimation, each posted with a delay by the step before it.
     */
    public WeakHandler handler;

    /**
     * A null presenter is returned because the match request goes straight through ApiClient in
     * requestMatch.
     */
    protected BasePresenter initPresenter() {
        return null;
    }

    protected int getLayoutId() {
        return R.layout.makefriend_activity_quickmatch;
    }

    protected void initEventAndData(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        svgaImage = findViewById(R.id.svga_image);
        womanAvatar = findViewById(R.id.user_woman_avator);
        manAvatar = findViewById(R.id.user_man_avator);
        loveSvgaImage = findViewById(R.id.svga_love_image);
        matchingTagText = findViewById(R.id.tv_matching_tag);
        centerManAvatar = findViewById(R.id.svg_center_man_avator);
        buttonBg = findViewById(R.id.ll_button_bg);
        againErrorButton = findViewById(R.id.im_btn_again_error);
        againButton = findViewById(R.id.im_btn_again);
        matchInfoBg = findViewById(R.id.rl_match_info_bg);
        godnessInfo = findViewById(R.id.ll_godness_info);
        nicknameText = findViewById(R.id.tv_godness_nickname);
        ageText = findViewById(R.id.tx_match_godness_age);
        professionText = findViewById(R.id.tx_match_godness_profession);
        cityText = findViewById(R.id.tx_match_godness_city);
        tags1Text = findViewById(R.id.tx_match_godness_tags1);
        tags2Text = findViewById(R.id.tx_match_godness_tags2);
        tags3Text = findViewById(R.id.tx_match_godness_tags3);
        // The send-message, send-call, both retry and close buttons all share the single onClick
        // dispatcher below, which switches on the view id.
        findViewById(R.id.bt_send_message).setOnClickListener(this);
        findViewById(R.id.bt_send_voide).setOnClickListener(this);
        againButton.setOnClickListener(this);
        againErrorButton.setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
        // initHandler must run before startMatching, because startMatching immediately posts a
        // delayed message on handler.
        initHandler();
        startMatching();
    }

    private void requestMatch() {

        // The transformer unwraps the response so handleResult receives the MatchDataRespBean
        // payload itself. The observer receives this activity as its constructor argument.
        ApiClient.getInstance().quickMatch(ResponseTransformers.<MatchDataRespBean>dataTransformer())
                .subscribe(new SimpleObserver<MatchDataRespBean>(this) {

                    @Override
                    public void handleException(Throwable throwable, String code, String msg) {
                        // The error code is compared with decoded constants. The first match shows
                        // the failure state without the retry button, the second shows it with the
                        // button, and any other code only toasts the message.
                        if (StringDecoder.decode("").equals(code)) {
                            showFailure(msg, false);
                        } else if (StringDecoder.decode("").equals(code)) {
                            showFailure(msg, true);
                        } else {
                            toastMessage(msg);
                        }

                    }

                    @Override
                    public void handleResult(MatchDataRespBean respBean) {
                        // The result is stored before rendering because showMatchResult reads only
                        // the field. Later clicks also read this field.
                        matchData = respBean;
                        showMatchResult();
                    }

                    public boolean isToastBusinessError() {
                        return false;
                    }

                    public boolean isToastCommError() {
                        return false;
                    }
                });
    }

    /**
     * 开始匹配
     */
    private void startMatching() {
        // Resets every result and failure view first, so a retry started from either the result or
        // the failure state begins from the same layout.
        matchInfoBg.setVisibility(View.GONE);
        buttonBg.setVisibility(View.GONE);
        againErrorButton.setVisibility(View.GONE);
        againButton.setVisibility(View.GONE);
        godnessInfo.setVisibility(View.GONE);
        loveSvgaImage.setVisibility(View.GONE);
        svgaImage.setVisibility(View.VISIBLE);
        matchingTagText.setVisibility(View.VISIBLE);
        centerManAvatar.setVisibility(View.GONE);
        matchingTagText.setText(StringDecoder.decode(""));


        // Parsing is asynchronous, and the animation only starts once onComplete delivers the
        // video entity. A failed parse leaves the image empty, because onError does nothing.
        SVGAParser parser = new SVGAParser(mContext);
        parser.parse(StringDecoder.decode(""),
                new SVGAParser.ParseCompletion() {

                    @Override
                    public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                        if (svgaImage != null) {
                            svgaImage.setVideoItem(videoItem);
                            // Passing true starts playback from frame 0. setLoops(99) then repeats
                            // it 99 times rather than forever.
                            svgaImage.stepToFrame(0, true);
                            svgaImage.setLoops(99);
                        }
                    }

                    @Override
                    public void onError() {
                    }
                });

        // Waits 2000 ms before requestMatch runs, so the search animation is on screen for at
        // least two seconds before any result can replace it.
        handler.sendEmptyMessageDelayed(1, 2000);
    }

    /**
     * 匹配成功后 显示资料并播放爱心动画
     */
    public void playLoveAnimation() {
        // Called only from handler message 2, which showMatchResult posts 1500 ms after the
        // avatars begin sliding in. The buttons therefore appear after that entry animation.
        godnessInfo.setVisibility(View.VISIBLE);
        againButton.setVisibility(View.VISIBLE);
        buttonBg.setVisibility(View.VISIBLE);
        loveSvgaImage.setVisibility(View.VISIBLE);

        SVGAParser parser = new SVGAParser(mContext);
        parser.parse(StringDecoder.decode(""),
                new SVGAParser.ParseCompletion() {

                    @Override
                    public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                        if (loveSvgaImage != null) {
                            loveSvgaImage.setVideoItem(videoItem);
                            loveSvgaImage.stepToFrame(0, true);
                            loveSvgaImage.setLoops(99);
                        }
                    }

                    @Override
                    public void onError() {
                    }
                });
    }

    @SuppressLint({"HandlerLeak"})
    public void initHandler() {
        handler = new WeakHandler<QuickMatchActivity>(this) {
            public void handleMessage(Message msg) {
                // The activity is read through the handler's weak reference. A null from get()
                // means the activity is gone, and the message is dropped.
                super.handleMessage(msg);
                switch (msg.what) {

                    case 1:
                        QuickMatchActivity activity = mWeakReferenceObject.get();
                        if (activity != null) activity.requestMatch();
                        break;

                    case 2:
                        QuickMatchActivity quickMatchActivity = mWeakReferenceObject.get();
                        if (quickMatchActivity != null) quickMatchActivity.playLoveAnimation();
                        break;
                }
            }
        };
    }

    /**
     * 显示匹配结果
     */
    public void showMatchResult() {
        // Returns without any UI change when no match is stored, for example if this is called
        // before the first success.
        if (matchData == null) {
            return;
        }

        // Skips rendering when the activity is finishing, because the network result can arrive
        // after the user has closed the screen.
        if (this.mContext != null && !this.mContext.isFinishing()) {
            svgaImage.setVisibility(View.GONE);
            matchingTagText.setVisibility(View.GONE);
            againErrorButton.setVisibility(View.GONE);
            matchInfoBg.setVisibility(View.VISIBLE);
            //先清除掉旧的 动画
            if (womanAvatar.getAnimation() != null) {
                // Any running slide-in is cleared before the new one starts, so a second match
                // after a retry replays the entry animation from its beginning.
                womanAvatar.clearAnimation();
            }
            if (manAvatar.getAnimation() != null) {
                manAvatar.clearAnimation();
            }
            //设置头像动画
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.makefriend_head_right_goin_animation);
            womanAvatar.startAnimation(anim);
            Animation speedUp = AnimationUtils.loadAnimation(this, R.anim.makefriend_head_left_goin_animation);
            manAvatar.startAnimation(speedUp);

            // The left avatar shows the signed-in user's own picture, and the right avatar shows
            // the match's picture.
            ImageLoader.displayImage(mContext, UserSessionManager.getInstance(mContext).getUser().getAvatar(), manAvatar);
            ImageLoader.displayImage(mContext, matchData.getAvatar(), womanAvatar);

            womanAvatar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The listener reads matchData when it is clicked, not when it is set, so it
                    // always opens the most recent match. The id is sent as a string, so an id of
                    // 42 becomes "42".
                    RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
                    builder.withString(StringDecoder.decode(""),
                            matchData.getId() + "");
                    builder.navigation(mContext);
                }
            });

            // Each text field follows the same pattern: a null or empty value hides its view, so
            // no blank label is left in the layout.
            String age = matchData.getAge();
            if (!TextUtils.isEmpty(age)) {
                ageText.setText(age);
                ageText.setVisibility(View.VISIBLE);
            } else {
                ageText.setVisibility(View.GONE);
            }

            String nickname = matchData.getNickname();
            if (!TextUtils.isEmpty(nickname)) {
                nicknameText.setText(nickname);
                nicknameText.setVisibility(View.VISIBLE);
            } else {
                nicknameText.setVisibility(View.GONE);
            }

            String profession = matchData.getProfession_tags();
            if (!TextUtils.isEmpty(profession)) {
                professionText.setText(profession);
                professionText.setVisibility(View.VISIBLE);
            } else {
                professionText.setVisibility(View.GONE);
            }

            String city = matchData.getCity();
            if (!TextUtils.isEmpty(city)) {
                cityText.setText(city);
                cityText.setVisibility(View.VISIBLE);
            } else {
                cityText.setVisibility(View.GONE);
            }

            List<String> list = matchData.getTags();
            // A null list leaves the three tag views as they were. Otherwise each slot shows only
            // when it exists and is non-empty. For ["a", ""], tag 1 shows "a", tag 2 hides because
            // it is empty, and tag 3 hides because the size is 2.
            if (list != null) {
                if (list.size() > 0 && !TextUtils.isEmpty(list.get(0))) {
                    tags1Text.setText(list.get(0));
                    tags1Text.setVisibility(View.VISIBLE);
                } else {
                    tags1Text.setVisibility(View.GONE);
                }
                if (list.size() > 1 && !TextUtils.isEmpty(list.get(1))) {
                    tags2Text.setText(list.get(1));
                    tags2Text.setVisibility(View.VISIBLE);
                } else {
                    tags2Text.setVisibility(View.GONE);
                }
                if (list.size() > 2 && !TextUtils.isEmpty(list.get(2))) {
                    tags3Text.setText(list.get(2));
                    tags3Text.setVisibility(View.VISIBLE);
                } else {
                    tags3Text.setVisibility(View.GONE);
                }
            }

            // Queues message 2, which runs playLoveAnimation 1500 ms later.
            handler.sendEmptyMessageDelayed(2, 1500);
        }
    }

    public void onClick(View v) {
        int id = v.getId();
        // Both retry buttons restart the same cycle: views reset, search animation, then a new
        // request after 2000 ms.
        if (id == R.id.im_btn_again || id == R.id.im_btn_again_error) {
            //重新匹配
            startMatching();
        } else if (id == R.id.close) {
            //关闭
            finish();
        } else if (id == R.id.bt_send_voide) {
            // The call and message actions need a stored match. Without one, the click is ignored.
            if (matchData == null) return;

            RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
            // The call page receives a fixed integer 1 together with the match's id, this time
            // passed as an int.
            builder.withInt(StringDecoder.decode(""), 1);
            builder.withInt(StringDecoder.decode(""), matchData.getId());
            builder.navigation(mContext);

        } else if (id == R.id.bt_send_message) {
            if (matchData == null) return;
            // The message page is opened with the match's account id string rather than the
            // numeric id.
            PageNavigator.openPageWithString(mContext, matchData.getYunxin_accid());
        }
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    private void showFailure(String msg, boolean isMember) {
        //是否显示再次匹配按钮
        if (isMember) {
            // isMember decides only whether the retry button shows. The message text and the
            // centered avatar are set in both cases.
            againErrorButton.setVisibility(View.VISIBLE);
        } else {
            againErrorButton.setVisibility(View.GONE);
        }

        matchingTagText.setText(msg);
        // The user's own avatar is shown centered in place of the two-avatar result layout, which
        // stays hidden from startMatching.
        centerManAvatar.setVisibility(View.VISIBLE);
        ImageLoader.displayImage(mContext, UserSessionManager.getInstance(mContext).getUser().getAvatar(), centerManAvatar);

        // A decoded asset is parsed into the same svgaImage used for searching, so the failure
        // animation replaces the search animation in that view.
        SVGAParser parser = new SVGAParser(mContext);
        parser.parse(StringDecoder.decode(""),
                new SVGAParser.ParseCompletion() {

                    @Override
                    public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                        if (svgaImage != null) {
                            svgaImage.setVideoItem(videoItem);
                            svgaImage.stepToFrame(0, true);
                            svgaImage.setLoops(99);
                        }
                    }

                    @Override
                    public void onError() {
                    }
                });
    }

}
