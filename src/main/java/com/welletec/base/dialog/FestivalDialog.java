/*
 * Shows a festival popup with a background image, a title, left and right user portraits with
 * names and logos, a VS icon and a description. All sizes come from the screen width and the
 * bean's scale. FestivalDialogBuilder collects the context, bean, listener and flags, and the
 * dialog reads those builder fields directly. onCreate binds the views, sizes the root and offsets
 * the title, bottom row and VS icon as fractions of the height, then loads the background with
 * Glide. Both Glide callbacks call setData, so the foreground content loads only after the
 * background request finishes, whether it succeeded or failed. Clicking either side reports that
 * user's uid to the listener and dismisses the dialog.
 */
package com.welletec.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.base.R;
import com.app.base.bean.YRCommonFestivalBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.gartatia.tool.AppUtils2;
import com.ixbelio.uikit.shapeview.YRCircleImageView;

public class FestivalDialog extends Dialog {
    private RelativeLayout rootLayout;
    private LinearLayout anchorLayout;
    private LinearLayout userLayout;
    private ImageView backgroundImage;
    private LinearLayout bottomLayout;
    private YRCircleImageView anchorPortrait;
    private YRCircleImageView userPortrait;

    private ImageView topTitle;
    private ImageView anchorLogo;
    private ImageView userLogo;
    private ImageView vsIcon;
    private TextView anchorName;
    private TextView infoText;
    private TextView userName;

    /**
     * setData replaces this field, and the click handlers read it at click time rather than
     * capturing it.
     */
    private YRCommonFestivalBean festivalBean;
    private FestivalDialogBuilder builder;

    public FestivalDialog(FestivalDialogBuilder builder, int themeResId) {
        super(builder.context, themeResId);
        this.builder = builder;
        this.festivalBean = builder.festivalBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature before setContentView and throws if it comes after
        // content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.base_dialog_common_festival);
        rootLayout = findViewById(R.id.rl_total);
        anchorLayout = findViewById(R.id.ll_anchor);
        userLayout = findViewById(R.id.ll_user);
        bottomLayout = findViewById(R.id.ll_bot);
        topTitle = findViewById(R.id.iv_top_title);
        anchorLogo = findViewById(R.id.iv_anchor_logo);
        vsIcon = findViewById(R.id.iv_vs);
        backgroundImage = findViewById(R.id.iv_bg);
        userLogo = findViewById(R.id.iv_user_logo);
        anchorName = findViewById(R.id.tv_anchor_name);
        infoText = findViewById(R.id.tv_info);
        userName = findViewById(R.id.tv_user_name);
        anchorPortrait = findViewById(R.id.civ_anchor_portrait);
        userPortrait = findViewById(R.id.civ_user_portrait);

        // Without a bean, the layout keeps its XML sizes, nothing is loaded and setData is never
        // called.
        if (builder.festivalBean != null) {
            // Multiplying before dividing keeps integer precision, because 280 / 375 alone would
            // be 0. Example: screen width 1080 gives 302400 / 375 = 806.
            int dialogWidth = 280 * AppUtils2.getScreenWidth(builder.context) / 375;
            // Height follows the bean's width-to-height ratio. For example, a scale of 0.8 gives
            // 806 / 0.8 = 1007.5, truncated to 1007.
            int dialogHeight = (int) (dialogWidth / builder.festivalBean.getScale());
            // 实际背景宽高
            RelativeLayout.LayoutParams rootLp = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();

            rootLp.width = dialogWidth;
            rootLp.height = dialogHeight;
            rootLayout.setLayoutParams(rootLp);
            // The same params instance is given to the background, so it takes the root's exact
            // width and height.
            backgroundImage.setLayoutParams(rootLp);

            // 设置顶部Title
            int marginTop = (int) (scaleRatio(56) * dialogHeight);
            // Title top margin is 56 / 285 of the height. With height 1007 that is 197.9,
            // truncated to 197.
            RelativeLayout.LayoutParams titleLp = (RelativeLayout.LayoutParams) topTitle.getLayoutParams();
            titleLp.topMargin = marginTop;
            topTitle.setLayoutParams(titleLp);

            // 设置底部偏移
            int botMarginTop = (int) (scaleRatio(12) * dialogHeight);
            // Bottom row margin is 12 / 285 of the height. With height 1007 that is 42.
            RelativeLayout.LayoutParams botLp = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
            botLp.topMargin = botMarginTop;
            bottomLayout.setLayoutParams(botLp);

            // 设置VS偏移
            int vsMarginTop = (int) (scaleRatio(4) * dialogHeight);
            // The VS icon sits in a LinearLayout, hence the different params type. Its margin is 4
            // / 285 of the height: 14 when the height is 1007.
            LinearLayout.LayoutParams vsLp = (LinearLayout.LayoutParams) vsIcon.getLayoutParams();
            vsLp.topMargin = vsMarginTop;
            vsIcon.setLayoutParams(vsLp);

            Glide.with(builder.context)
                    .load(festivalBean.getBackgroundImg())
                    .error(R.drawable.base_bg_festival_default)
                    .listener(new RequestListener<Drawable>() {
                        // Returning false lets Glide still put the error drawable into the target,
                        // while setData fills the rest of the dialog anyway.
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            setData(builder.festivalBean);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            setData(builder.festivalBean);
                            return false;
                        }
                    })
                    .into(backgroundImage);
        }
    }

    /**
     * Can be called again with another bean to refresh the views. A null bean stores null and
     * leaves the current views unchanged.
     */
    public void setData(YRCommonFestivalBean festivalBean) {
        this.festivalBean = festivalBean;
        if (this.festivalBean != null) {
            // 设置顶部标题图片
            Glide.with(builder.context).load(this.festivalBean.getTitleImg()).into(topTitle);
            // 设置左侧标题图片
            Glide.with(builder.context)
                    .load(this.festivalBean.getLeftTitle())
                    .error(R.drawable.base_ic_festival_default_anchor_logo)
                    .into(anchorLogo);
            // 设置右侧标题图片
            Glide.with(builder.context)
                    .load(this.festivalBean.getRightTitle())
                    .error(R.drawable.base_ic_festival_default_best_assist)
                    .into(userLogo);
            // 设置VS图片
            Glide.with(builder.context)
                    .load(this.festivalBean.getMiddleIcon())
                    .error(R.drawable.base_ic_festival_default_vs)
                    .into(vsIcon);
            // 设置描述内容
            if (builder.fullscreen) {
                // When fullscreen is set, the description is parsed as HTML markup; otherwise it
                // is shown as raw text.
                infoText.setText(Html.fromHtml(this.festivalBean.getDesc()));
            } else {
                infoText.setText(this.festivalBean.getDesc());
            }

            // 设置左侧数据
            if (this.festivalBean.getLeftUser() != null) {
                // The left side gets an avatar, a name and a click handler only when a left user
                // exists. Otherwise it keeps its XML content and stays unclickable.
                Glide.with(builder.context).load(this.festivalBean.getLeftUser().getAvatar()).into(anchorPortrait);
                anchorName.setText(this.festivalBean.getLeftUser().getNickname());
                anchorLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (builder.listener != null) {
                            builder.listener.onAnchorClick(FestivalDialog.this.festivalBean.getLeftUser().getUid());
                        }
                        // Dismisses after the callback whether or not a listener is set.
                        dismiss();
                    }
                });
            }
            // 设置右侧数据
            if (this.festivalBean.getRightUser() != null) {
                // Mirrors the left side for the right user, reporting through onUserClick instead.
                Glide.with(builder.context).load(this.festivalBean.getRightUser().getAvatar()).into(userPortrait);
                userName.setText(this.festivalBean.getRightUser().getNickname());
                userLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (builder.listener != null) {
                            builder.listener.onUserClick(FestivalDialog.this.festivalBean.getRightUser().getUid());
                        }
                        dismiss();
                    }
                });
            }
        }
    }

    /**
     * Holds every input the dialog reads. themeResId starts at 0, cancelable at false,
     * cancelOnTouchOutside and fullscreen at true.
     */
    public static final class FestivalDialogBuilder {
        private int themeResId;
        private Context context;
        private YRCommonFestivalBean festivalBean;
        private FestivalClickListener listener;
        private boolean fullscreen = true;
        private boolean cancelable = false;
        private boolean cancelOnTouchOutside = true;

        public FestivalDialogBuilder(Context context) {
            this.context = context;
        }

        public FestivalDialogBuilder setListener(FestivalClickListener listener) {
            this.listener = listener;
            return this;
        }

        public FestivalDialogBuilder setFestival(YRCommonFestivalBean festivalBean) {
            this.festivalBean = festivalBean;
            return this;
        }

        public FestivalDialog build() {
            // A theme id of 0 selects the transparent dialog style.
            FestivalDialog imageDialog = new FestivalDialog(this, themeResId == 0 ? R.style.pop_transparent_dialog : themeResId);
            imageDialog.setCancelable(cancelable);
            imageDialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
            return imageDialog;
        }
    }

    /**
     * Receives the uid of the left or right user whose side was clicked.
     */
    public interface FestivalClickListener {
        void onAnchorClick(String anchorUid);

        void onUserClick(String userUid);
    }

    private double scaleRatio(int pixel) {
        // The double literal forces floating division. Integer division would make 56 / 285 equal
        // 0, while this gives about 0.196.
        return pixel / 285.00;
    }
}
