/*
 * Title-less dialog that shows the given goddess list in a horizontal RecyclerView. Tapping an
 * entry dismisses the dialog and opens NearbyRouter for that user, while the close icon only
 * dismisses.
 */
package com.syrevia.privatemodule.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartatia.tool.AppUtils;
import com.syrevia.privatemodule.NearbyRouter;
import com.syrevia.privatemodule.R;
import com.syrevia.privatemodule.bean.AnchorRecommendationData;
import com.syrevia.privatemodule.business.activity.recommend.AnchorAdapter;

import java.util.List;

import app.stats.event.page.PageName;

/**
 * 会员当天第一次离开视频/图集时推荐的女神: 点头像看主页, 点通话按钮去通话页
 */
public class GoddessDialog extends Dialog {

    private final List<AnchorRecommendationData.ListBean> goddessList;

    public GoddessDialog(Context context, List<AnchorRecommendationData.ListBean> goddessList) {
        super(context);
        // The list is kept by reference and read only in onCreate, so changes made before the
        // dialog first shows appear in it.
        this.goddessList = goddessList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, otherwise the platform throws
        // once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.private_dialog_goddess);
        RecyclerView recyclerView = findViewById(R.id.rv_goddess);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        AnchorAdapter adapter = new AnchorAdapter(getContext(), goddessList);
        adapter.setLayoutMode(0);
        adapter.setScreenWidth(AppUtils.getScreenWidth(getContext()));
        adapter.setmOnItemClickListener(new AnchorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, AnchorRecommendationData.ListBean bean) {
                // Dismissing before navigating keeps the dialog from staying over the next screen.
                dismiss();
                // getUser_id returns a String that is parsed here, and a non-numeric value throws
                // NumberFormatException inside this click handler.
                NearbyRouter.open(getContext(), 1, Integer.parseInt(bean.getUser_id()), PageName.sf_spbdclick);
            }
        });
        recyclerView.setAdapter(adapter);
        findViewById(R.id.iv_goddess_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
