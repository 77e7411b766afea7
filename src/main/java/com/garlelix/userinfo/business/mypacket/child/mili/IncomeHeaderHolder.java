/*
 * Builds and fills the header of an income detail page. It inflates the header layout for a
 * container supplied by MiLiIncomeDetailFragment, links its tab strip to that fragment's pager,
 * and shows the fetched summary and the selected month. The constructor inflates and looks up
 * every view at once, so attachHeader, bindPager, setTime and bindData can all be used right after
 * construction. A tap on the time label calls back into the owning fragment to open its month
 * picker.
 */
package com.garlelix.userinfo.business.mypacket.child.mili;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dralefen.StringDecoder;
import com.gartatia.tool.AppUtils2;
import com.ixbelio.uikit.PagerSlidingTabStripUser;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.bean.MiLiJSDetailBean;

import java.text.DecimalFormat;

/**
 * Description：妙币收益详情头部<br>
 */
public class IncomeHeaderHolder {
    private Activity activity;
    private MiLiIncomeDetailFragment fragment;
    private ViewGroup container;
    private View headerView;
    private PagerSlidingTabStripUser tabStrip;

    private TextView creditView;
    private TextView jsTypeView;
    private TextView minCreditView;
    private TextView percentView;
    private TextView timeView;

    IncomeHeaderHolder(MiLiIncomeDetailFragment fragment, ViewGroup container) {
        this.fragment = fragment;
        // The activity is taken from the fragment at construction, so the holder must be created
        // while the fragment is attached; bindViews needs it for LayoutInflater.from.
        this.activity = fragment.getActivity();
        this.container = container;
        bindViews();
    }

    private void bindViews() {
        // Inflated with attachToRoot false so the container only supplies layout parameters;
        // attachHeader adds the view later.
        headerView = LayoutInflater.from(activity).inflate(R.layout.userinfo_layout_mili_income_detail_list_header, container, false);
        tabStrip = (PagerSlidingTabStripUser) headerView.findViewById(R.id.tab_view);
        creditView = (TextView) headerView.findViewById(R.id.tv_mili_number);
        jsTypeView = (TextView) headerView.findViewById(R.id.tv_js_type);
        minCreditView = (TextView) headerView.findViewById(R.id.tv_min_js_mili_number);
        percentView = (TextView) headerView.findViewById(R.id.tv_js_percent);
        timeView = (TextView) headerView.findViewById(R.id.tv_time);

        tabStrip.setIndicatorRound(AppUtils2.dp2px(activity, 2.0F));
        tabStrip.setTabSelectTextColor(Color.parseColor(StringDecoder.decode("")));


        timeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.showDatePicker();
            }
        });
        
    }

    public void attachHeader() {
        // Adding is skipped when the header is already a child, since adding a view that already
        // has a parent throws IllegalStateException.
        if (null != container && -1 == container.indexOfChild(headerView)) {
            container.addView(headerView);
        }
    }

    public void bindPager(ViewPager pager) {
        tabStrip.setViewPager(pager);
    }

    public void setTime(String time) {
        timeView.setText(time);
    }

    public void bindData(MiLiJSDetailBean bean) {
        long creditSum = bean.getCredit();
        String clearingWay = bean.getClearing_way();
        int percent = bean.getPercent();
        String clearingCredit = bean.getClearing_credit();
        String credit = String.valueOf(creditSum);

        String type = "";
        String percentStr;

        // Each of these lines compares clearingWay with one decoded value and, on a match,
        // replaces type with its label. A later match overrides an earlier one, and with no match
        // jsTypeView gets the initial empty text.
        type = StringDecoder.decode("").equals(clearingWay) ? StringDecoder.decode("") : type;
        type = StringDecoder.decode("").equals(clearingWay) ? StringDecoder.decode("") : type;
        type = StringDecoder.decode("").equals(clearingWay) ? StringDecoder.decode("") : type;

        DecimalFormat df = new DecimalFormat(StringDecoder.decode(""));
        // percent is formatted with a decoded DecimalFormat pattern and followed by a decoded
        // suffix.
        percentStr = df.format(percent) + StringDecoder.decode("");

        creditView.setText(credit);
        jsTypeView.setText(type);
        minCreditView.setText(clearingCredit);
        percentView.setText(percentStr);
    }
}
