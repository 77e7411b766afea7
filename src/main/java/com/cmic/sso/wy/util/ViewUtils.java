/*
 * Builds parts of the authorization screen in code. The first is a SpannableString whose clause
 * names become uncoloured-underline links that open ClauseDialogs. The second is a title bar with
 * a centred title and either a caller-supplied view or a back button. It also provides screen-size
 * and dp-to-px helpers. Colours and sizes come from the AuthThemeConfig held by the AuthnHelper
 * singleton, with fixed fallback colours when reading them throws. The dp conversion leaves
 * negative values untouched so layout constants pass through unchanged.
 */
package com.cmic.sso.wy.util;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralefen.StringDecoder;
import com.cmic.sso.wy.AuthThemeConfig;
import com.cmic.sso.wy.auth.AuthnHelper;
import com.cmic.sso.wy.widget.ClauseDialog;

/**
 * 自定义view
 */
public class ViewUtils {
    /**
     * clauseStr links to dialog1, and the config's two clause names link to dialog2 and dialog3
     * when those dialogs are given. Any exception, for example a name missing from str so that
     * indexOf gives -1 and setSpan throws, is caught; the string is returned with whatever spans
     * were already set.
     */
    public static SpannableString createClickableText(final Context context, String str, String clauseStr, final ClauseDialog dialog1,
                                                       final ClauseDialog dialog2, final ClauseDialog dialog3) {
        SpannableString spannableString = new SpannableString(str);
        try {

            //设置条款可点击文字
            ClickableSpan clickableSpan1 = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    try {
                        // The theme colour is read on each draw; if reading it throws, the fixed
                        // opaque ARGB fallback is used instead.
                        ds.setColor(AuthnHelper.getInstance(context).getAuthThemeConfig().getClauseColor());
                    } catch (Exception e) {
                        ds.setColor(0xFF0BBE06);
                    }
                }

                @Override
                public void onClick(View widget) {
                    // The isShowing check stops repeated taps from showing the same dialog twice.
                    if (dialog1 != null && !dialog1.isShowing()) {
                        dialog1.show();
                    }
                }
            };

            //设置条款可点击文字
            ClickableSpan clickableSpan2 = null;
            // No span is created without its dialog; the branches below only set this span when
            // dialog2 is non-null.
            if (dialog2 != null) {
                clickableSpan2 = new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        try {
                            ds.setColor(AuthnHelper.getInstance(context).getAuthThemeConfig().getClauseColor());
                        } catch (Exception e) {
                            ds.setColor(0xFF0BBE06);
                        }
                    }

                    @Override
                    public void onClick(View widget) {
                        if (dialog2 != null && !dialog2.isShowing()) {
                            dialog2.show();
                        }
                    }
                };
            }

            //设置条款可点击文字
            ClickableSpan clickableSpan3 = null;
            if (dialog3 != null) {
                clickableSpan3 = new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        try {
                            ds.setColor(AuthnHelper.getInstance(context).getAuthThemeConfig().getClauseColor());
                        } catch (Exception e) {
                            ds.setColor(0xFF0BBE06);
                        }
                    }

                    @Override
                    public void onClick(View widget) {
                        if (dialog3 != null && !dialog3.isShowing()) {
                            dialog3.show();
                        }
                    }
                };
            }
            AuthThemeConfig config = AuthnHelper.getInstance(context).getAuthThemeConfig();
            // Only the first occurrence of clauseStr becomes clickable.
            int clauseStart = str.indexOf(clauseStr);
            // With EXCLUSIVE_INCLUSIVE, text inserted at the span's end extends it, while text
            // inserted at its start does not.
            spannableString.setSpan(clickableSpan1, clauseStart, clauseStart + clauseStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            if (dialog2 != null && dialog3 != null) {
                String clause1 = config.getClauseName();
                int clause1Start = str.indexOf(clause1);
                spannableString.setSpan(clickableSpan2, clause1Start, clause1Start + clause1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                // The second name is searched only after the end of the first. For example, if the
                // first name starts at 1 and has length 3, the search begins at 4, so a repeated
                // or overlapping name links its later copy.
                int clause2Start = clause1Start + clause1.length();
                String clause2 = config.getClauseName2();
                clause2Start = str.indexOf(clause2, clause2Start);
                spannableString.setSpan(clickableSpan3, clause2Start, clause2Start + clause2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            } else if (dialog2 != null) {
                String clause1 = config.getClauseName();
                int clause1Start = str.indexOf(clause1);
                spannableString.setSpan(clickableSpan2, clause1Start, clause1Start + clause1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            } else if (dialog3 != null) {
                String clause2 = config.getClauseName2();
                // With only dialog3 present, the second clause name is searched from the start of
                // the string.
                int clause2Start = str.indexOf(clause2);
                spannableString.setSpan(clickableSpan3, clause2Start, clause2Start + clause2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spannableString;

    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(StringDecoder.decode(""));
        DisplayMetrics outMetrics = new DisplayMetrics();
        // If the window service is missing, the metrics stay at their defaults and the width comes
        // out as 0.
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(outMetrics);
        }
        int screenWidth = outMetrics.widthPixels;
        return screenWidth;
    }

    /**
     * 生成标题栏
     */
    public static RelativeLayout createTitleBar(final Context context, View rTv, int id, int id_ibt_back, String mTitle_name, android.view.View.OnClickListener lis) {
        AuthThemeConfig config = AuthnHelper.getInstance(context).getAuthThemeConfig();
        RelativeLayout rl_title = new RelativeLayout(context);
        RelativeLayout.LayoutParams rl_pams;

        // The fixed bar height is 49dp. When a custom view is supplied, the height becomes -2,
        // which is WRAP_CONTENT; the width -1 is MATCH_PARENT.
        int top = dpToPx(context, 49);

        if (rTv != null) {
            top = -2;
        }
        rl_pams = new RelativeLayout.LayoutParams(-1, top);

        // In RelativeLayout rules, -1 is RelativeLayout.TRUE.
        rl_pams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        rl_title.setLayoutParams(rl_pams);
        rl_title.setId(id);

        TextView tv_title = new TextView(context);
        RelativeLayout.LayoutParams tv_pams = new RelativeLayout.LayoutParams(-2, -2);
        tv_pams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        tv_title.setLayoutParams(tv_pams);
        tv_title.setTextColor(config.getNavTextColor());
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) config.getNavTextSize());
        tv_title.setText(mTitle_name);
        // With a custom view, no back button or background colour is set; the custom view is added
        // first, so the title is drawn above it.
        if (rTv != null) {
            rl_title.addView(rTv);
            rl_title.addView(tv_title);
        } else {
            rl_title.addView(tv_title);

            ImageButton ibt_back = new ImageButton(context);
            // The back button's size comes from the config's dp values, and it sits 12dp from the
            // left, centred vertically.
            RelativeLayout.LayoutParams ibt_pams = new RelativeLayout.LayoutParams(dpToPx(context, (float) config.getNavReturnImgWidth()), dpToPx(context, (float) config.getNavReturnImgHeight()));
            ibt_pams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            ibt_pams.addRule(RelativeLayout.CENTER_VERTICAL, -1);

            ibt_pams.setMargins(dpToPx(context, 12), 0, 0, 0);
            ibt_back.setLayoutParams(ibt_pams);
            ibt_back.setId(id_ibt_back);
            ibt_back.setOnClickListener(lis);
            ibt_back.setBackgroundColor(Color.TRANSPARENT);
            rl_title.addView(ibt_back);
            try {
                rl_title.setBackgroundColor(AuthnHelper.getInstance(context).getAuthThemeConfig().getNavColor());
            } catch (Exception e) {
                rl_title.setBackgroundColor(0xFF0086D0);
            }
            // requireIdentifier looks up the image resource id by its decoded name.
            ibt_back.setImageResource(ResourceIds.requireIdentifier(context, StringDecoder.decode("")));
        }
        return rl_title;
    }


    /**
     * dp转px
     *
     * @param dpVal   dp
     * @return px
     */
    public static int dpToPx(Context context, float dpVal) {
        // Negative inputs are returned unchanged so that -1 and -2 layout constants pass through;
        // if density cannot be read, the dp value is used as pixels.
        if (dpVal < 0) {
            return (int) dpVal;
        }
        float scale;
        try {
            scale = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            return (int) dpVal;
        }
        // Rounds to the nearest pixel: for example, 49dp at density 2.75 gives 49 × 2.75 + 0.5 =
        // 135.25, which truncates to 135.
        return (int) (dpVal * scale + 0.5f);
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(StringDecoder.decode(""));
        DisplayMetrics outMetrics = new DisplayMetrics();
        // As with the width, a missing window service leaves the height at 0.
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(outMetrics);
        }
        int screenHeight = outMetrics.heightPixels;
        return screenHeight;
    }

}
