/*
 * Wallet screen that shows the balance fetched from the server and opens the MiLi income detail
 * page when the income entry is tapped. The click listener is set before the request starts, so
 * the entry works while the balance is loading or after the request fails.
 */
package com.garlelix.userinfo.business.mypacket;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garlelix.userinfo.R;
import com.garlelix.userinfo.UserInfoNavigator;
import com.garlelix.userinfo.api.UserInfoApi;
import com.garlelix.userinfo.bean.WalletData;
import com.garlelix.userinfo.constant.MiLiIncomeType;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;

/**
 * 我的钱包: 余额与米粒收益入口
 */
public class MyPacketActivity extends YRBaseActivity<BasePresenter> {

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_my_packet;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Final so the observer below can write the balance into it once the response arrives.
        final TextView balanceText = findViewById(R.id.tv_packet_balance);
        findViewById(R.id.tv_packet_income).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always opens on the Live category, which is type 0 in MiLiIncomeType.
                UserInfoNavigator.openMiLiIncomeDetail(MyPacketActivity.this, MiLiIncomeType.Live);
            }
        });
        // The data transformer unwraps the WalletData payload. On failure the balance text keeps
        // its layout value and the message is toasted.
        UserInfoApi.getWalletData()
                .map(ResponseTransformers.<WalletData>dataTransformer())
                .subscribe(new SimpleObserver<WalletData>(this) {
                    @Override
                    public void handleResult(WalletData data) {
                        balanceText.setText(data.getBalance());
                    }

                    @Override
                    public void handleException(Throwable e, String code, String message) {
                        toastMessage(message);
                    }
                });
    }
}
