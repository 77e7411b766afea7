package com.evdedex.business.goddess;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdedex.Navigator;
import com.evdedex.R;
import com.wellanix.agora.bean.CommentInfo;
import com.wellanix.agora.bean.GetToInviteInfoRespBean;
import com.wellanix.agora.dialog.AnchorChargerDialog;
import com.dralefen.StringDecoder;
import com.welletec.base.constant.CallConstants;
import com.welletec.base.mvp.YRBaseActivity;
import com.welletec.base.permission.CallVideoPermission;
import com.welletec.base.permission.LiveInvitePermission;
import com.welletec.base.permission.MsgNotificationPermission;
import com.welletec.base.utils.ResourceRegistry;
import app.stats.event.EventReporter;
import app.stats.event.page.PageName;
import app.stats.event.page.PageType;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.opensource.svgaplayer.SVGAImageView;
import com.solsarex.player.playback.PlayerWrapper;
import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.constant.OriginType;
import com.gartatia.tool.ImageLoader;
import com.ixbelio.uikit.shapeview.YRCircleImageView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GoddessInvitationActivity extends YRBaseActivity<GoddessPresenter> implements GoddessView, CallVideoPermission, MsgNotificationPermission, LiveInvitePermission {

    public static final String EXTRA_TYPE = StringDecoder.decode("");
    public static final String EXTRA_SESSION_ID = StringDecoder.decode("");
    public static final String EXTRA_EXTRA_JSON = StringDecoder.decode("");

    private ImageView headerImage;
    private TextView nameText, helloText, descText, contentText;
    private ImageView refuseView;
    private SVGAImageView acceptView;
    private FrameLayout videoParent;
    private RecyclerView commentList;
    private Handler scrollHandler;
    private int commentIndex = 2;
    private ImageView backgroundView;
    private PlayerWrapper videoPlayer;
    private boolean isSpecialStyle;
    private String extraJson = "";

    CountDownTimer countDownTimer;

    private int inviteType;
    private String sessionId;

    private String accountId;

    @Override
    protected int getLayoutId() {
        return R.layout.agora_goddess_activity_invitation;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        inviteType = intent.getIntExtra(EXTRA_TYPE, 1);
        sessionId = intent.getStringExtra(EXTRA_SESSION_ID);
        extraJson = intent.getStringExtra(EXTRA_EXTRA_JSON);
        if (!TextUtils.isEmpty(extraJson)) {
            try {
                JSONObject object = new JSONObject(extraJson);
                if (object.has(StringDecoder.decode(""))) {
                    int goddess_mode = object.getInt(StringDecoder.decode(""));
                    if (goddess_mode == 1 || goddess_mode == 2) {
                        isSpecialStyle = true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (isSpecialStyle) {
            EventReporter.recordEvent(PageType.Page, PageName.zdyy_ym);
        } else {
            EventReporter.recordEvent(PageType.Page, PageName.zyy_ym);
        }

        if (savedInstanceState != null) {
            inviteType = savedInstanceState.getInt(EXTRA_TYPE);
            sessionId = savedInstanceState.getString(EXTRA_SESSION_ID);
        }

        accountId = UserSessionManager.getInstance(mContext).getUser().getYunxinAccid();

        commentList = (RecyclerView) findViewById(R.id.rcv_comment);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(1);
        commentList.setLayoutManager(layoutManager);

        backgroundView = findViewById(R.id.iv_background);
        ImageLoader.displayImage(this, R.drawable.agora_ic_call_bg, backgroundView);

        videoParent = findViewById(R.id.video_view_parent);
        headerImage = (ImageView) findViewById(R.id.iv_header);
        nameText = (TextView) findViewById(R.id.tv_name);
        helloText = (TextView) findViewById(R.id.tv_invitation_hello);
        descText = (TextView) findViewById(R.id.tv_invitation_desc);
        contentText = (TextView) findViewById(R.id.tv_invitation_content);
        startShakeAnimation(helloText, 1000);

        refuseView = (ImageView) findViewById(R.id.iv_refuse);
        acceptView = (SVGAImageView) findViewById(R.id.siv_accept);

        refuseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResourceRegistry.getInstance().clearResourceFlag(CallConstants.CALL_AV_CHAT_RING);
                mPresenter.confirmInvite(inviteType, sessionId, accountId);
                finish();
            }
        });

        acceptView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PageName pageName = null;
                if (inviteType == 1) {
                    if (isSpecialStyle) {
                        pageName = PageName.zdyy_ymspclick;
                    } else {
                        pageName = PageName.zyy_ymspclick;
                    }
                } else if (inviteType == 2) {
                    if (isSpecialStyle) {
                        pageName = PageName.zdyy_ymyyclick;
                    } else {
                        pageName = PageName.zyy_ymyyclick;
                    }
                }
                ResourceRegistry.getInstance().clearResourceFlag(CallConstants.CALL_AV_CHAT_RING);
                if (pageName != null) {
                    EventReporter.recordEvent(PageType.Action, pageName);
                    mPresenter.checkCanAvChat(inviteType, sessionId, extraJson, pageName.getPageId());
                }
            }
        });

        ResourceRegistry.getInstance().setResourceFlag(CallConstants.CALL_AV_CHAT_RING, true);

        mPresenter.loadInviteInfo(inviteType, sessionId);
        countDownTimer = new CountDownTimer(45 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                mPresenter.confirmInvite(inviteType, sessionId, accountId);
                finish();
            }
        };

        countDownTimer.start();
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (videoPlayer != null) {
            videoPlayer.release();
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (scrollHandler != null) {
            scrollHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        inviteType = intent.getIntExtra(EXTRA_TYPE, 1);
        sessionId = intent.getStringExtra(EXTRA_SESSION_ID);

        ResourceRegistry.getInstance().clearResourceFlag(CallConstants.CALL_AV_CHAT_RING);
        ResourceRegistry.getInstance().setResourceFlag(CallConstants.CALL_AV_CHAT_RING, true);

        mPresenter.loadInviteInfo(inviteType, sessionId);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (videoPlayer != null) {
            videoPlayer.pause();
        }
        ResourceRegistry.getInstance().clearResourceFlag(CallConstants.CALL_AV_CHAT_RING);

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (videoPlayer != null) {
            videoPlayer.resume();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(EXTRA_TYPE, inviteType);
        outState.putString(EXTRA_SESSION_ID, sessionId);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        ResourceRegistry.getInstance().clearResourceFlag(CallConstants.CALL_AV_CHAT_RING);

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected GoddessPresenter initPresenter() {
        return new GoddessPresenterImpl(this, this);
    }

    /**
     * 开始摇摆动画
     *
     * @param view     view
     * @param duration 动画时长
     */
    private void startShakeAnimation(View view, int duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, StringDecoder.decode(""), -6, 6, -6);
        animator.setDuration(duration);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.INFINITE);
        animator.start();
    }

    @Override
    public boolean isAllowCallVideoChat(HashMap<String, String> permissionMap) {
        return false;
    }

    @Override
    public boolean isAllowShowLiveInvite(HashMap<String, String> permissionMap) {
        return false;
    }

    @Override
    public boolean isAllowShowMsgNotification(HashMap<String, String> permissionMap) {
        return false;
    }

    @Override
    public void showInviteInfo(GetToInviteInfoRespBean responseBean) {
        String portrait = responseBean.getInvite_avatar();
        String desc;
        if (responseBean.getType() == 1) {
            desc = StringDecoder.decode("");
        } else {
            desc = StringDecoder.decode("");
        }
        String content = responseBean.getSystem_tips();
        ImageLoader.displayImage(mContext, portrait, headerImage);
        descText.setText(desc);
        nameText.setText(responseBean.getInvite_nickname());
        contentText.setText(content);
        if (!TextUtils.isEmpty(responseBean.getHello())) {
            helloText.setText(responseBean.getHello());
        }
        List<CommentInfo> commentInfos = responseBean.getCommentInfos();
        if (isEmptyList(commentInfos)) {
            commentList.setVisibility(View.GONE);
        } else {
            CommentAdapter commentAdapter = new CommentAdapter(commentList, commentInfos);
            commentList.setAdapter(commentAdapter);
            if (commentInfos.size() > 3) {
                scrollHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // Cycle through the comments every 2 seconds, jumping from 0 straight to 3
                        commentIndex++;
                        if (commentIndex >= commentInfos.size()) {
                            commentIndex = 0;
                        }
                        if (commentIndex == 1 || commentIndex == 2) {
                            commentIndex = 3;
                        }
                        commentList.smoothScrollToPosition(commentIndex);
                        scrollHandler.removeMessages(1);
                        scrollHandler.sendEmptyMessageDelayed(1, 2000);

                    }
                };
                scrollHandler.removeMessages(1);
                scrollHandler.sendEmptyMessageDelayed(1, 2000);
            }
        }
        switch (responseBean.getCall_bg_status()) {
            case 1: // 默认

                break;
            case 2: // 图片链接
                String imageUrl = responseBean.getCall_images();
                ImageLoader.displayImage(mContext, imageUrl, backgroundView);
                break;
            case 3: // 视频链接
                String videoUrl = responseBean.getCall_video();
                if (!TextUtils.isEmpty(videoUrl)) {
                    videoPlayer = new PlayerWrapper(mContext);
                    videoPlayer.attachTo(videoParent, videoUrl);
                    videoPlayer.getVodPlayer().setLoop(true);
                }
                break;
        }
    }

    @Override
    public void showRechargeDialog(final OriginType originType, final int price) {
        AnchorChargerDialog dialog = new AnchorChargerDialog();
        dialog.setOnClickListener(new AnchorChargerDialog.AnchorChargerListener() {
            @Override
            public void onOk() {
                Navigator.openRouteWithInts(mContext, originType.getType(), price);
                finish();
            }

            @Override
            public void onClose() {
                mPresenter.confirmInvite(inviteType, sessionId, accountId);
            }
        });
        dialog.show(getSupportFragmentManager(), AnchorChargerDialog.class.getSimpleName());
    }


    class CommentAdapter extends BaseQuickAdapter<CommentInfo, BaseViewHolder> {

        public CommentAdapter(RecyclerView recyclerView, List<CommentInfo> dataList) {
            super(recyclerView, R.layout.agora_item_comment, dataList);
        }

        @Override
        protected void convert(BaseViewHolder holder, CommentInfo model, int position, boolean isScrolling) {
            holder.setText(R.id.tv_dex, model.getDes());
            holder.setText(R.id.tv_name, model.getName() + StringDecoder.decode(""));
            YRCircleImageView icon = (YRCircleImageView) holder.getView(R.id.civ_header);
            ImageLoader.displayImage(mContext, model.getAvatar(), icon);
        }
    }
}
