/*
 * Shows a close-no-disturb bar whose two controls do different things: one button passes the
 * request to the HomePresenter, while the other icon only hides the bar and never tells the
 * presenter. The presenter comes from the constructor. The bar layout is looked up in initView,
 * and both hide and show depend on it.
 */
package com.dralefen.ui.main.home.floating;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dralefen.ui.main.home.HomePresenter;
import com.dralefen.ui.main.home.HomeView;
import com.welletec.base.mvp.BaseMvpView;
import com.welletec.base.mvp.YRBaseActivity;
import com.mkbb.bbkm.R;

public class CoverView extends BaseMvpView<YRBaseActivity> {

    private HomePresenter presenter;
    private RelativeLayout layout;

    public CoverView(YRBaseActivity context, ViewGroup parent, HomeView view, HomePresenter presenter) {
        super(context, parent);
        this.presenter = presenter;
    }

    @Override
    protected void initView() {
        layout = rootView.findViewById(R.id.ll_close_no_disturb);
        rootView.findViewById(R.id.btn_close_no_disturb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.closeNoDisturb();
            }
        });
        rootView.findViewById(R.id.iv_close_no_disturb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });
    }

    /**
     * Hides the inner layout before the whole view; show reverses this order, revealing the view
     * before the layout.
     */
    public void hide() {
        layout.setVisibility(View.INVISIBLE);
        hideView();
    }

    public void show() {
        showView();
        layout.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_layout_cover_view;
    }

}
