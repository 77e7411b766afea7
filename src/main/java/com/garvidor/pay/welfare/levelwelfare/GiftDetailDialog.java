/*
 * Shows a modal card for one reward entry with its icon, title and remark, and two tap targets
 * that close it. For one reward type that has a non-empty animation URL, it also shows a button
 * that downloads and plays an SVGA animation over the card. The constructor only stores the
 * context and the entry. onCreate inflates the layout and binds everything, so the entry must
 * already be set when the dialog is first shown. Each tap makes the animation area visible. The
 * area hides again when playback finishes, when the URL cannot be parsed, or when parsing reports
 * an error.
 */
package com.garvidor.pay.welfare.levelwelfare;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralefen.StringDecoder;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.garvidor.pay.R;
import com.garvidor.pay.bean.LevelCardBean.RewardListEntity;
import com.gartatia.tool.ImageLoader;

import java.net.MalformedURLException;
import java.net.URL;

public class GiftDetailDialog extends Dialog {

    /**
     * Context handed to ImageLoader for the icon, while the animation parser below uses
     * getContext() instead.
     */
    Context context;
    /**
     * Kept as a field because the parse callback runs after onClick has returned and still needs
     * the view to attach and start the drawable.
     */
    SVGAImageView svgaImage;
    private RewardListEntity gift;

    public GiftDetailDialog(Context context, RewardListEntity gift) {
        super(context, R.style.pop_base_dialog);
        this.context = context;
        this.gift = gift;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touches outside the window do not dismiss the dialog, so the close icon and the card
        // background below are the tap targets that close it.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.pay_dialog_card_gift_details);
        ImageLoader.displayImage(context, gift.getIcon(), findViewById(R.id.iv_gift_pic));
        TextView tvName = findViewById(R.id.tv_gift_name);
        TextView tvRemark = findViewById(R.id.tv_gift_remark);
        TextView tvViewAnim = findViewById(R.id.tv_view_anim);
        RelativeLayout svgBg = findViewById(R.id.fl_svg_bg);
        svgaImage = findViewById(R.id.svga_gift_image);
        tvName.setText(gift.getTitle());
        tvRemark.setText(gift.getRemark());
        findViewById(R.id.iv_gift_close).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                dismiss();
            }
        });
        // Taps on the card background dismiss too, through the same dismiss() as the close icon.
        findViewById(R.id.rl_card_bg).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                dismiss();
            }
        });

        // Only gifts of this type with an animation URL offer an animation preview
        if (StringDecoder.decode("").equals(gift.getType()) && !TextUtils.isEmpty(gift.getAnimation())) {
            tvViewAnim.setVisibility(View.VISIBLE);
            tvViewAnim.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    try {
                        // The area is shown before parsing starts, so it is visible while the file
                        // loads, and every tap starts a fresh parse of the same URL.
                        svgBg.setVisibility(View.VISIBLE);
                        SVGAParser parser = new SVGAParser(getContext());
                        // new URL throws MalformedURLException for a string it cannot parse, which
                        // the catch handles by hiding the area again.
                        URL url = new URL(gift.getAnimation());
                        // The SVGA parser delivers its result later through onComplete or onError
                        // rather than returning it here.
                        parser.parse(url, new SVGAParser.ParseCompletion() {
                            @Override public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                                SVGADrawable svgaDrawable = new SVGADrawable(svgaVideoEntity);
                                svgaImage.setImageDrawable(svgaDrawable);
                                svgaImage.startAnimation();
                                svgaImage.setCallback(new SVGACallback() {
                                    @Override
                                    public void onStep(int frame, double percentage) {

                                    }

                                    @Override public void onRepeat() {

                                    }

                                    @Override public void onFinished() {
                                        // INVISIBLE keeps the area's layout space after playback,
                                        // whereas the failure paths use GONE, which removes it
                                        // from layout.
                                        svgBg.setVisibility(View.INVISIBLE);
                                    }

                                    @Override public void onPause() {

                                    }
                                });
                            }

                            @Override public void onError() {
                                svgBg.setVisibility(View.GONE);
                            }
                        });
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        svgBg.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            // Any other type, or an empty animation URL, removes the preview button from the
            // layout.
            tvViewAnim.setVisibility(View.GONE);
        }
    }
}
