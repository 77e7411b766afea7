/*
 * Base for activity pages. onCreate registers the activity in ActivityStack, sets the layout,
 * makes the presenter and then calls initEventAndData, and onDestroy undoes these in reverse
 * order. It implements BaseView so its presenter can toast, show one loading dialog at a time, or
 * finish the page.
 */
package com.welletec.base.mvp;

import android.app.Dialog;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.gartatia.tool.loading.LoadingDialog;

import java.util.List;

/**
 * Page base: lays out getLayoutId(), makes the presenter, then hands over to initEventAndData.
 */
public abstract class YRBaseActivity<P extends BasePresenter> extends AppCompatActivity implements BaseView {
    public AppCompatActivity mContext;
    protected P mPresenter;
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Registered before the subclass code runs, so ActivityStack already counts this page as
        // the top one during initEventAndData.
        ActivityStack.add(this);
        int layoutId = getLayoutId();
        // A layout id of 0 lets a subclass set its content itself.
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        // Made before initEventAndData so that method can already use mPresenter.
        mPresenter = initPresenter();
        initEventAndData(savedInstanceState);
    }

    protected abstract int getLayoutId();

    protected abstract P initPresenter();

    protected abstract void initEventAndData(Bundle savedInstanceState);

    /** Keeps the page out of screenshots and recordings. */
    public void isBanScreenShots(boolean ban) {
        if (ban) {
            // FLAG_SECURE also blanks the window in the recent-apps preview.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    public boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }

    @Override
    public void toastMessage(String message) {
        if (message != null && message.length() > 0) {
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showLoadingView() {
        if (isFinishing() || (loadingDialog != null && loadingDialog.isShowing())) {
            return;
        }
        loadingDialog = LoadingDialog.showLoadingDialog(this);
    }

    /**
     * Same guard as showLoadingView(), but the dialog shows the given message.
     */
    public void showLoadingView(String message) {
        if (isFinishing() || (loadingDialog != null && loadingDialog.isShowing())) {
            return;
        }
        loadingDialog = LoadingDialog.showLoadingDialogWithMessage(this, message, false);
    }

    @Override
    public void hideLoadingView() {
        LoadingDialog.dismissLoadingDialog(loadingDialog);
        loadingDialog = null;
    }

    @Override
    public void closeCurrPage() {
        finish();
    }

    @Override
    protected void onDestroy() {
        hideLoadingView();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        // Removed before super.onDestroy so the stack never lists a destroyed page.
        ActivityStack.remove(this);
        super.onDestroy();
    }
}
