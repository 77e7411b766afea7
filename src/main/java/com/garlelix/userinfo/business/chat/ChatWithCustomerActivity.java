/*
 * Contact screen with two clickable rows. One row navigates through the Router to a resolved
 * route, passing one string extra. The other row opens an external app with an Intent built from
 * chatQqUri, but only when a specific package is found installed; otherwise it shows a toast.
 * initEventAndData registers the click listeners and builds chatQqUri once, so onClick relies on
 * it having run first.
 */
package com.garlelix.userinfo.business.chat;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.dralefen.StringDecoder;
import com.app.base.AppInitManager;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;
import com.garlelix.userinfo.R;

import java.util.List;

/**
 * 联系客服
 */
public class ChatWithCustomerActivity extends YRBaseActivity implements View.OnClickListener {

    /**
     * Filled in initEventAndData by wrapping the contact value from AppInitManager's init data
     * between two decoded strings. It stays null until then.
     */
    String chatQqUri;

    private void initView() {
        findViewById(R.id.ll_chat_services).setOnClickListener(this);
        findViewById(R.id.ll_chat_with_qq).setOnClickListener(this);
    }

    /**
     * 判断指定应用是否已安装
     */
    public static boolean isTargetPackageInstalled(Context pContext) {
        final PackageManager packageManager = pContext.getPackageManager();// 获取packagemanager
        // Flag 0 requests only the basic PackageInfo fields, which is enough because only
        // packageName is read.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                // Each installed package name is compared with a decoded constant, and the first
                // match returns true. The decode call runs again on every iteration of the loop.
                if (pn.equals(StringDecoder.decode(""))) {
                    return true;
                }
            }
        }
        // Reached when the list is null, empty, or has no matching name.
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_chat_with_customer;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        this.initView();
        // If getContactInfoQQ returns null, string concatenation puts the text "null" into the URI
        // instead of failing.
        chatQqUri = StringDecoder.decode("") + AppInitManager.getInstance().getAppInitData().getContactInfoQQ() + StringDecoder.decode("");
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_chat_services) {
            RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
            // The route takes a single key/value pair, both decoded constants, before navigating
            // from mContext.
            builder.withString(StringDecoder.decode(""), StringDecoder.decode(""));
            builder.navigate(mContext);
        } else if (id == R.id.ll_chat_with_qq) {
            if (isTargetPackageInstalled(this)) {
                // Uses the URI prepared in initEventAndData and an action taken from a decoded
                // string.
                startActivity(new Intent(StringDecoder.decode(""), Uri.parse(chatQqUri)));
            } else {
                toastMessage(StringDecoder.decode(""));
            }
        }

    }
}
