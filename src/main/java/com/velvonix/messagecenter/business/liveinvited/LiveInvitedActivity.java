/*
 * Full-screen invite that shows a live anchor's name over a configured banner and reports page
 * views and clicks. It reads the live record id and the name from the launch intent, or from saved
 * state after recreation. The close button raises the manager's dismissal count, and the receive
 * button routes to the live record and marks the invite accepted. Both buttons finish the screen,
 * which feeds back into LiveInviteTaskManager's guards.
 */
package com.velvonix.messagecenter.business.liveinvited;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralefen.StringDecoder;
import com.app.base.AppInitManager;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.velvonix.messagecenter.R;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;
import com.alrirel.usermanager.model.AppImageInfoBean;
import com.gartatia.tool.ImageLoader;
import app.stats.event.EventReporter;
import app.stats.event.page.PageName;
import app.stats.event.page.PageType;

public class LiveInvitedActivity extends YRBaseActivity {

    private String mLiveRecordId;

    private String mName;

    /**
     * These keys are used both for the intent extras and for the saved-instance bundle.
     */
    public static final String EXTRA_KEY_RECORD_ID = StringDecoder.decode("");
    public static final String EXTRA_KEY_NAME = StringDecoder.decode("");

    @Override
    protected int getLayoutId() {
        return R.layout.msgcenter_dialog_liveroom_receive;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        mLiveRecordId = intent.getStringExtra(EXTRA_KEY_RECORD_ID);
        mName = intent.getStringExtra(EXTRA_KEY_NAME);

        // After recreation, the saved values replace whatever the intent carried.
        if (savedInstanceState != null) {
            mLiveRecordId = savedInstanceState.getString(EXTRA_KEY_RECORD_ID);
            mName = savedInstanceState.getString(EXTRA_KEY_NAME);
        }
        // A view event is logged on every display, including when the screen is re-shown through
        // onNewIntent.
        EventReporter.recordEvent(PageType.Page, PageName.zbtj_zbtjzs);
        initView();
    }

    private void initView() {
        // May run again from onNewIntent; setOnClickListener replaces the earlier listeners
        // instead of stacking them.
        TextView nameTextView = (TextView) findViewById(R.id.tv_name);
        final ImageView imLiveZbtjtc = (ImageView) findViewById(R.id.im_live_zbtjtc);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventReporter.recordEvent(PageType.Action, PageName.zbtj_zbtjgb);
                // The manager stops offering invites once three closes have been counted.
                LiveInviteTaskManager.getInstance(mContext).addUserCloseDialogNum();
                finish();
            }
        });
        findViewById(R.id.btn_receive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventReporter.recordEvent(PageType.Action, PageName.zbtj_zbtjclick);
                // Navigates to the decoded route and passes mLiveRecordId so that the target opens
                // this record.
                RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
                builder.putExtra(StringDecoder.decode(""), mLiveRecordId);
                builder.navigate(mContext);
                // Once accepted, no further invites are shown for the rest of the manager's
                // lifetime.
                LiveInviteTaskManager.getInstance(mContext).changeAcceptInvite(true);
                finish();
            }
        });
        AppImageInfoBean appImageInfoBean = AppInitManager.getInstance().getAppInitData().getAppImageInfoBean();
        // The banner is loaded only when the config supplies live images; otherwise the layout's
        // default image stays.
        if (appImageInfoBean != null && appImageInfoBean.getLive() != null) {
            String zbtjtc = appImageInfoBean.getLive().getZbtjtc();
            ImageLoader.displayImage(mContext, zbtjtc, imLiveZbtjtc);
        }
        nameTextView.setText(mName);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reuses this instance when it is relaunched while on top, so the fields are replaced from
        // the new intent instead of from saved state.
        mLiveRecordId = intent.getStringExtra(EXTRA_KEY_RECORD_ID);
        mName = intent.getStringExtra(EXTRA_KEY_NAME);
        EventReporter.recordEvent(PageType.Page, PageName.zbtj_zbtjzs);
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved here so that initEventAndData can restore both values after recreation.
        outState.putString(EXTRA_KEY_RECORD_ID,mLiveRecordId);
        outState.putString(EXTRA_KEY_NAME,mName);

    }

    @Override
    protected BasePresenter initPresenter() {
        // The screen has no presenter.
        return null;
    }
}
