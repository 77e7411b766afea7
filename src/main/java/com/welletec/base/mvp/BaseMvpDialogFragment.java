/*
 * Base for dialog pages built as a DialogFragment. onCreateView removes the title bar and inflates
 * the layout, onViewCreated replaces any earlier presenter and calls initEventAndData, and onStart
 * sizes and places the window using the overridable getters. It implements BaseView so a presenter
 * can toast, show a loading dialog or close the page, and onDestroy hides the loading dialog and
 * destroys the presenter.
 */
package com.welletec.base.mvp;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.gartatia.tool.loading.LoadingDialog;

/**
 * Dialog page: inflates getLayoutId() into mRootView, sized by getLayoutWidth() (share of the screen width),
 * placed by getGravity() and dimmed by getDimAmount(); makes the presenter, then hands over to initEventAndData.
 */
public abstract class BaseMvpDialogFragment<P extends BasePresenter> extends DialogFragment implements BaseView {
    protected View mRootView;
    protected FragmentActivity mActivity;
    protected P mPresenter;
    private int animationStyle;
    /**
     * Only one loading dialog at a time; showLoadingView does nothing while one is showing.
     */
    private Dialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        // getDialog is null when the fragment is shown as an ordinary embedded fragment, and then
        // there is no window title to remove.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        mRootView = inflater.inflate(getLayoutId(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When the view is created again, the old presenter is closed before it is replaced.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        mPresenter = initPresenter();
        initEventAndData(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        // Runs in onStart, once the dialog and its window exist, so the getters are applied each
        // time the dialog starts.
        Window window = dialog.getWindow();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = window.getAttributes();
        // With the default 0.8 on a 1080-pixel-wide screen the dialog is 864 px wide, and its
        // height follows its content.
        params.width = (int) (metrics.widthPixels * getLayoutWidth());
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = getGravity();
        params.dimAmount = getDimAmount();
        window.setAttributes(params);
        dialog.setCanceledOnTouchOutside(getCanceledOnTouchOutside());
        // A value of 0 keeps the window's own animation.
        if (getAnimationStyle() != 0) {
            window.setWindowAnimations(getAnimationStyle());
        }
    }

    /** The window animation (a style) the dialog opens and closes with; 0: the default. */
    public void setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
    }

    protected int getAnimationStyle() {
        return animationStyle;
    }

    protected boolean getCanceledOnTouchOutside() {
        return true;
    }

    protected abstract int getLayoutId();

    protected abstract P initPresenter();

    protected abstract void initEventAndData(Bundle savedInstanceState);

    protected float getLayoutWidth() {
        return 0.8f;
    }

    protected int getGravity() {
        return Gravity.CENTER;
    }

    protected float getDimAmount() {
        return 0.5f;
    }

    @Override
    public void toastMessage(String message) {
        if (mActivity != null && message != null && message.length() > 0) {
            Toast.makeText(mActivity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showLoadingView() {
        if (mActivity == null || mActivity.isFinishing() || (loadingDialog != null && loadingDialog.isShowing())) {
            return;
        }
        loadingDialog = LoadingDialog.showLoadingDialog(mActivity);
    }

    @Override
    public void hideLoadingView() {
        LoadingDialog.dismissLoadingDialog(loadingDialog);
        loadingDialog = null;
    }

    @Override
    public void closeCurrPage() {
        // Allows dismissal after the state has been saved, where a plain dismiss would throw.
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        // The loading dialog is shown on the host activity, so it is hidden first or it would
        // outlive this page.
        hideLoadingView();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
