/*
 * Bottom-gravity settings sheet offering beauty, PK settings, wish and live-room settings entries.
 * A tap on any entry calls closeCurrPage and then forwards the tap to an optional
 * SettingsClickListener. The showPk flag from newInstance decides whether the beauty and PK
 * entries appear, and it is kept across recreation through saved state. The wish entry follows the
 * app's lottery draw config. initView wires the listeners and runs from initEventAndData after the
 * flag has been read.
 */
package com.evdedex.business.live.liveroom.pk.view.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.evdedex.agora.R;
import com.dralefen.StringDecoder;
import com.app.base.AppInitManager;
import com.welletec.base.mvp.BaseDialogFragment;
import com.welletec.base.mvp.BasePresenter;
import com.alrirel.usermanager.model.LotteryDrawConfig;

public class PkSettingsDialog extends BaseDialogFragment implements View.OnClickListener {
    private LinearLayout beautyLayout;
    private LinearLayout wishLayout;
    private LinearLayout pkSettingLayout, roomSettingLayout;
    /**
     * Bundle key for the showPk flag, used by newInstance, initEventAndData and
     * onSaveInstanceState.
     */
    private static final String KEY_SHOW_PK = StringDecoder.decode("");
    /**
     * When false, the beauty and PK settings entries are hidden; the wish and room settings
     * entries do not depend on it.
     */
    private boolean showPkOptions = false;
    private SettingsClickListener listener;


    private void initView() {
        beautyLayout = mRootView.findViewById(R.id.ll_pk_beauty_dialog);
        wishLayout = mRootView.findViewById(R.id.ll_anchor_wish);
        pkSettingLayout = mRootView.findViewById(R.id.ll_pk_setting);
        roomSettingLayout = mRootView.findViewById(R.id.ll_live_room_setting);
        // The wish entry is hidden when open_draw is 0 and shown for any other value. If the
        // config is null, its visibility stays as defined in the layout.
        LotteryDrawConfig config= AppInitManager.getInstance().getAppInitData().getLottery_draw_config();
        if(null != config)
        {
            if(config.getOpen_draw() == 0)
            {
                wishLayout.setVisibility(View.GONE);
            }else{
                wishLayout.setVisibility(View.VISIBLE);
            }
        }
        // The beauty and PK setting entries are shown together, and only when showPkOptions is
        // true.
        if(showPkOptions) {
            beautyLayout.setVisibility(View.VISIBLE);
            pkSettingLayout.setVisibility(View.VISIBLE);
        }else {
            beautyLayout.setVisibility(View.GONE);
            pkSettingLayout.setVisibility(View.GONE);
        }
        beautyLayout.setOnClickListener(this::onClick);
        pkSettingLayout.setOnClickListener(this::onClick);
        wishLayout.setOnClickListener(this::onClick);
        wishLayout.setOnClickListener(this::onClick);
        roomSettingLayout.setOnClickListener(this::onClick);
    }

    /**
     * Stores showPk in the arguments so the value is available after recreation.
     */
    public static PkSettingsDialog newInstance(boolean showPk) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_SHOW_PK, showPk);
        PkSettingsDialog pkSettingDialog = new PkSettingsDialog();
        pkSettingDialog.setArguments(bundle);
        return pkSettingDialog;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_dialog_settings;
    }

    @Override
    protected float getDimAmount() {
        return 0;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected float getLayoutWidth() {
        return 1;
    }

    /**
     * Saved state overrides the arguments, and the flag must be set before initView reads it.
     */
    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            showPkOptions = bundle.getBoolean(KEY_SHOW_PK);
        }
        if (savedInstanceState != null) {
            showPkOptions = savedInstanceState.getBoolean(KEY_SHOW_PK);
        }
        initView();
    }

    public void setSettingsListener(SettingsClickListener listener) {
        this.listener = listener;
    }

    /**
     * Each entry calls closeCurrPage before notifying the listener, so the close happens even when
     * no listener is set.
     */
    @Override
    public void onClick(View v) {
            int id = v.getId();
        if (R.id.ll_pk_beauty_dialog == id) {
            closeCurrPage();
            if (listener != null) {
                listener.onBeautyClick();
            }
        } else if (R.id.ll_pk_setting == id) {
            closeCurrPage();
            if (listener != null) {
                listener.onPkSettingClick();
            }
        } else if (R.id.ll_anchor_wish == id) {
            closeCurrPage();
            if (listener != null) {
                listener.onWishClick();
            }
        } else if (R.id.ll_live_room_setting == id) {
            closeCurrPage();
            if (listener != null) {
                listener.onRoomSettingClick();
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps showPkOptions so the same entries are shown after recreation.
        outState.putBoolean(KEY_SHOW_PK, showPkOptions);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    /**
     * One callback for each of the four entries that onClick handles.
     */
    public interface SettingsClickListener {
        void onBeautyClick();

        void onPkSettingClick();

        void onWishClick();

        void onRoomSettingClick();
    }
}
