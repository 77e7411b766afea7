/*
 * Live-streaming home screen that shows the user's fan-club name and fan count and links to three
 * places. Start live goes through the router with FLAG_ACTIVITY_CLEAR_TOP, the name entry opens
 * ModifyActivity, and the fans entry opens FansListActivity with the current user's id as an
 * extra. The fan data is fetched again in onStart, each time the screen becomes visible. So a name
 * saved in ModifyActivity shows once the user comes back here.
 */
package com.wellanix.agora.business.mylive;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evdedex.R;
import com.wellanix.agora.live.api.AnchorFightingService;
import com.wellanix.agora.bean.FansMainPageRespBean;
import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;
import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.model.BaseNewRespBean;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;

public class MyLiveActivity extends YRBaseActivity {

    TextView fanNameView,funNumView;

    @Override
    protected int getLayoutId() {
        return R.layout.agora_avitivty_my_live;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceBundle) {

        fanNameView=findViewById(R.id.tv_fan_name);
        funNumView=findViewById(R.id.tv_fun_num);

        findViewById(R.id.ll_start_live).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The route is resolved from a decoded key; CLEAR_TOP brings an existing instance
                // of the target to the front and drops the activities above it.
                RouteBuilder routeBuilder = Router.getInstance().resolve(StringDecoder.decode(""));
                routeBuilder.withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                routeBuilder.navigate(mContext);
            }
        });

        findViewById(R.id.ll_modify_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ModifyActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.ll_fans).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FansListActivity.class);
                // The extra key is decoded at runtime, and FansListActivity must read it with the
                // same key to get the user id.
                intent.putExtra(StringDecoder.decode(""), UserSessionManager.getInstance(mContext).getUserId2());
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Called from onStart instead of initEventAndData so the name and count refresh after
        // returning from ModifyActivity or the fans list.
        AnchorFightingService.getFansMainPage(UserSessionManager.getInstance(this).getUserId2()).subscribe(new Observer<BaseNewRespBean<FansMainPageRespBean>>() {
            @Override
            public void onNext(@NotNull BaseNewRespBean<FansMainPageRespBean> baseNewRespBean) {
                if (baseNewRespBean.getCode()==200)
                {
                    FansMainPageRespBean fansMainPageRespBean = baseNewRespBean.getData();
                    // A 200 response with no data leaves the views unchanged and shows no message.
                    if (fansMainPageRespBean!=null)
                    {
                        showFansInfo(fansMainPageRespBean);
                    }
                }else
                {
                    toastMessage(baseNewRespBean.getMessage());
                }
            }

            @Override
            public void onError(@NotNull Throwable e) {
                // Network errors are only logged, so the views keep whatever they showed before.
                e.printStackTrace();
            }

            @Override
            public void onComplete() {}

            @Override
            public void onSubscribe(@NotNull Disposable disposable) {

            }
        });
    }

    private void showFansInfo(FansMainPageRespBean fansMainPageRespBean) {
        // An empty short name leaves the current text in place instead of clearing it.
        if (!TextUtils.isEmpty(fansMainPageRespBean.getShort_name())) {
            fanNameView.setText(fansMainPageRespBean.getShort_name());
        }
        // The count is shown raw with a decoded suffix; it is not passed through
        // FansListAdapter.formatCount.
        funNumView.setText(fansMainPageRespBean.getFans_count()+StringDecoder.decode(""));
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
