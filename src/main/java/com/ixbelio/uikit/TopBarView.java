/*
 * Builds a title bar in code: a back arrow at the start, a centred title, and at the end a text
 * menu and an image menu that share one spot. The text menu's label comes from a right_text
 * attribute read in the constructor, and setRightIcon switches that spot to the image menu. Both
 * menu clicks go to a single MenuClickListener that is read at click time, so clicks made before
 * setOnMenuClickListener is called are ignored.
 */
package com.ixbelio.uikit;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A page's title bar: back on the left (closes the page), the title in the middle, and on the right a text
 * menu (the layout's right_text) and an image menu (setRightIcon).
 */
public class TopBarView extends RelativeLayout {

    public interface MenuClickListener {
        void onClickTextMenu();

        void onClickImageMenu();
    }

    private final TextView titleView;
    private final TextView textMenu;
    private final ImageView imageMenu;
    private MenuClickListener listener;

    public TopBarView(Context context) {
        this(context, null);
    }

    public TopBarView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 dp converted to pixels, used as padding for the back arrow and both menus.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        TextView back = new TextView(context);
        back.setText("\u2039");
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        back.setPadding(pad, 0, pad, 0);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an Activity context is finished; with any other context the back arrow does
                // nothing.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
        LayoutParams backLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        backLp.addRule(ALIGN_PARENT_START);
        backLp.addRule(CENTER_VERTICAL);
        addView(back, backLp);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleLp.addRule(CENTER_IN_PARENT);
        addView(titleView, titleLp);

        textMenu = new TextView(context);
        textMenu.setPadding(pad, pad, pad, pad);
        String rightText = null;
        if (attrs != null) {
            // Attributes are matched by name alone, whatever their namespace. If right_text
            // appears more than once, the last one wins.
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("right_text".equals(attrs.getAttributeName(i))) {
                    int res = attrs.getAttributeResourceValue(i, 0);
                    // A resource reference has a non-zero id and is resolved to its string; a
                    // literal value is used as written.
                    rightText = res != 0 ? context.getString(res) : attrs.getAttributeValue(i);
                }
            }
        }
        textMenu.setText(rightText);
        // Without right_text the text menu is GONE, and the end of the bar stays empty until
        // setRightIcon is called.
        textMenu.setVisibility(rightText == null ? GONE : VISIBLE);
        textMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickTextMenu();
                }
            }
        });
        LayoutParams textLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textLp.addRule(ALIGN_PARENT_END);
        textLp.addRule(CENTER_VERTICAL);
        addView(textMenu, textLp);

        imageMenu = new ImageView(context);
        imageMenu.setPadding(pad, pad, pad, pad);
        // The image menu stays hidden until setRightIcon gives it an image.
        imageMenu.setVisibility(GONE);
        imageMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickImageMenu();
                }
            }
        });
        LayoutParams imageLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // This is the same anchor as the text menu, so the two views would overlap; setRightIcon
        // hides the text menu for that reason.
        imageLp.addRule(ALIGN_PARENT_END);
        imageLp.addRule(CENTER_VERTICAL);
        addView(imageMenu, imageLp);
        // The bar is at least 48 dp tall even when its children are smaller.
        setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics()));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setRightIcon(int resId) {
        imageMenu.setImageResource(resId);
        imageMenu.setVisibility(VISIBLE);
        // Nothing in this class shows the text menu again once it is hidden here.
        textMenu.setVisibility(GONE);
    }

    public void setOnMenuClickListener(MenuClickListener listener) {
        this.listener = listener;
    }
}
