/*
 * Builds a non-cancelable loading dialog whose content is an animated image above a message line.
 */
package com.lanrelor.discovermodule.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrelor.discovermodule.R;

public class LoadingDialogs {

    /**
     * 得到自定义的progressDialog
     *
     * @param context context
     * @param msg     Msg
     * @return Dialog
     */
    public static Dialog createDialog(Context context, String msg) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent; layout params are supplied explicitly when the content is set
        // below.
        View v = inflater.inflate(R.layout.discover_loading_dialog, null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
        ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
        // 加载动画
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
                context, R.anim.dismodule_animation_load_wating);
        // 使用ImageView显示动画
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);
        // A null msg shows as empty text.
        tipTextView.setText(msg);// 设置加载信息

        Dialog loadingDialog = new Dialog(context, R.style.DiscoverLoadingDialogStyle);// 创建自定义样式dialog

        loadingDialog.setCancelable(false);// 不可以用“返回键”取消
        // Only the dialog_view layout, not the inflated root v, becomes the content, filling the
        // window in both directions.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        // The dialog is returned without being shown, with its animation already started; the
        // caller must call show() itself.
        return loadingDialog;
    }

}
