/*
 * A dialog fragment that shows a requested gift (price with currency name, image, count and name)
 * for a remote chat user and lets this user send it. getInstance packs the user id and the
 * OneGiftData into arguments. initEventAndData reads them, prefers saved state when there is any,
 * binds the views and fills them. The send button posts the gift through MsgApi. Success dismisses
 * the dialog, a balance-shortage error shows a ShowBalanceOutPop, and a first-recharge error
 * routes to another screen. onSaveInstanceState writes the same two keys so a recreated dialog
 * restores its data.
 */
package com.velvonix.messagecenter.common.gift.receive;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BaseDialogFragment;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.network.NetworkErrorCode;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.velvonix.messagecenter.R;
import com.velvonix.messagecenter.api.MsgApi;
import com.velvonix.messagecenter.bean.OneGiftData;
import com.velvonix.messagecenter.bean.resp.SendGiftResp;
import com.velvonix.messagecenter.common.ShowBalanceOutPop;
import com.evmevio.router.Router;
import com.gartatia.tool.ImageLoader;

public class ReceiveQuestGiftInfoDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView mTvTitle;
    private ImageView mIvGift;
    private TextView mTvGiftNumber;
    private TextView tv_gift_name;

    private String mRemoteIMId;
    private OneGiftData mGiftData;
    /**
     * Created on the first balance-shortage error and then reused for later attempts.
     */
    ShowBalanceOutPop mSShowBalanceOutPop;

    private static final String EXTRA_KEY_REMOTE_IM_ID = StringDecoder.decode("");
    private static final String EXTRA_KEY_GIFT_INFO  = StringDecoder.decode("");

    /**
     * Use this factory rather than the constructor: the arguments survive fragment recreation, and
     * initEventAndData relies on them.
     */
    public static ReceiveQuestGiftInfoDialog getInstance(String remoteId, OneGiftData data) {
        Bundle args = new Bundle();
        args.putString(EXTRA_KEY_REMOTE_IM_ID, remoteId);
        args.putSerializable(EXTRA_KEY_GIFT_INFO, data);
        ReceiveQuestGiftInfoDialog requestGiftInfoDialog = new ReceiveQuestGiftInfoDialog();
        requestGiftInfoDialog.setArguments(args);
        return requestGiftInfoDialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.msgcenter_dialog_receive_request_gift_info;
    }


    private void iniData() {
        // Precondition: mGiftData must have come from the arguments or saved state, otherwise
        // every getter call here fails.
        int gift_price = mGiftData.getGift_price();
        String gold_name = mGiftData.getGold_name();
        String gift_images = mGiftData.getGift_images();
        String gift_num = mGiftData.getGift_num();
        String gift_name = mGiftData.getGift_name();

        // The format string receives the int price first and the currency name second.
        mTvTitle.setText(String.format(StringDecoder.decode(""), gift_price, gold_name));
        ImageLoader.displayImage(mActivity, gift_images, mIvGift);
        mTvGiftNumber.setText(gift_num);
        tv_gift_name.setText(gift_name);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

        Bundle args = getArguments();
        if (args != null) {
            mRemoteIMId = args.getString(EXTRA_KEY_REMOTE_IM_ID);
            mGiftData = (OneGiftData) args.getSerializable(EXTRA_KEY_GIFT_INFO);
        }

        // Saved state is read after the arguments, so it overrides them when the dialog is
        // recreated.
        if (savedInstanceState != null) {
            mRemoteIMId = savedInstanceState.getString(EXTRA_KEY_REMOTE_IM_ID);
            mGiftData = (OneGiftData) savedInstanceState.getSerializable(EXTRA_KEY_GIFT_INFO);
        }

        // The views must be bound before iniData writes into them.
        initView();
        iniData();
    }

    private void initView() {
        mTvTitle = mRootView.findViewById(R.id.tv_title);
        mIvGift = mRootView.findViewById(R.id.iv_gift);
        mTvGiftNumber = mRootView.findViewById(R.id.tv_gift_number);

        tv_gift_name = mRootView.findViewById(R.id.tv_gift_name);

        mRootView.findViewById(R.id.iv_close).setOnClickListener(this);
        mRootView.findViewById(R.id.iv_send_gift).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.iv_close == id) {
            dismiss();
        } else if (R.id.iv_send_gift == id) {
            sendGift();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same keys as the arguments, so the restore branch in initEventAndData reads the
        // values back unchanged.
        outState.putString(EXTRA_KEY_REMOTE_IM_ID, mRemoteIMId);
        outState.putSerializable(EXTRA_KEY_GIFT_INFO, mGiftData);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }



    public void sendGift() {
        // The loading view is hidden again in both the result callback and the exception callback.
        showLoadingView();
        int gift_id = mGiftData.getGift_id();
        String gift_num = mGiftData.getGift_num();
        // The gift id and count come straight from the gift data, with the count sent as the
        // string it holds, and the recipient is the remote IM id from the arguments.
        MsgApi.postSendGift(0, gift_id, mRemoteIMId, gift_num, false)
                .map(ResponseTransformers.dataTransformer())
                .subscribe(new SimpleObserver<SendGiftResp>(this) {
                    @Override
                    public void handleResult(SendGiftResp data) {
                        hideLoadingView();
                        dismiss();
                    }
                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        hideLoadingView();
                        // For a balance shortage, the popup appears only when the server message
                        // is non-empty, because that message becomes its text. Since the popup is
                        // built once and reused, it keeps showing the first message it was given.
                        if (NetworkErrorCode.NETWORK_ERROR_BALANCE_NOT_ENOUGH.getType().equals(code)) {
                            if (!TextUtils.isEmpty(msg)) {
                                if (mSShowBalanceOutPop == null) {
                                    mSShowBalanceOutPop = new ShowBalanceOutPop(mActivity, msg, 6, 0);
                                }
                                mSShowBalanceOutPop.show();
                            }
                        }else if (NetworkErrorCode.NETWORK_ERROR_FIRST_RECHARGE.getType().equals(code)) {
                            // Any other error code gets no handling here beyond hiding the loading
                            // view.
                            Router.getInstance().resolve(StringDecoder.decode("")).navigate(mActivity);
                        }
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }
                });
    }

}
