/*
 * Builds and shows a loading dialog whose inflated layout holds a message text, and later closes
 * it. The default variant passes a decoded fixed text and makes the dialog non-cancelable. Callers
 * keep the returned Dialog and hand it to dismissLoadingDialog.
 */
package com.gartatia.tool.loading;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralefen.StringDecoder;
import com.gartatia.tool.R;

/**
 * @title 加载进度条
 */
public class LoadingDialog
{
	//带标题信息的加载进度条
	public static Dialog showLoadingDialogWithMessage(Activity activity, CharSequence message, boolean cancelable)
	{
		//导入布局
		View layout = LayoutInflater.from(activity).inflate(R.layout.tools_layout_loading_dialog, null);

		//初始化标题信息
		TextView tips = layout.findViewById(R.id.tv_loadingMsg);
		tips.setText(message);
		
		//生成dialog
		Dialog dialog = new Dialog(activity, R.style.ToolLoadingDialogStyle);
		dialog.setCancelable(cancelable);//是否可以返回
		dialog.setCanceledOnTouchOutside(false);//是否需要点击空白处关闭窗口
		// MATCH_PARENT in both directions lets the layout fill the window the dialog style gives
		// it.
		dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		dialog.show();

		return dialog;
	}

	//默认提示信息的加载进度条
	public static Dialog showLoadingDialog(Activity activity)
	{
		return showLoadingDialogWithMessage(activity, StringDecoder.decode(""), false);
	}

	//关闭加载进度条
	public static void dismissLoadingDialog(Dialog dialog)
	{
		// A null dialog or one already closed is skipped, so calling this twice is harmless.
		if(dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
		}
	}
}
