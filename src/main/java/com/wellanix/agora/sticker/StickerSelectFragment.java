/*
 * A dialog that lets the user pick one sticker and send it as a gift tied to the losing side's
 * record. The JSON given to getInstance is read in initEventAndData, passed through brand
 * substitution and parsed into messageBean. Only then does initView fill in the avatars and the
 * sticker list, so messageBean and the adapter must exist before initView runs. The adapter holds
 * the selection, and the send button reads it back to call sendGift. The raw JSON is saved with
 * the instance state, so a recreated dialog rebuilds from the same input.
 */
package com.wellanix.agora.sticker;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdedex.agora.R;
import com.wellanix.agora.bean.MvpStickerMessageBean;
import com.wellanix.agora.bean.MvpStickerMessageBeanForResp;
import com.wellanix.agora.bean.StickerSelectBean;
import com.dralefen.StringDecoder;
import com.welletec.base.utils.BrandText;
import com.welletec.base.mvp.ActivityStack;
import com.welletec.base.mvp.BaseDialogFragment;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.net.NetworkError;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvonix.messagecenter.api.MsgApi;
import com.velvonix.messagecenter.bean.resp.SendGiftResp;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;
import com.alrirel.usermanager.constant.OriginType;
import com.gartatia.tool.ImageLoader;
import com.ixbelio.uikit.dialog.CommonDialog;
import com.ixbelio.uikit.dialog.MessageDialog;
import com.ixbelio.uikit.shapeview.YRCircleImageView;

import io.reactivex.Observable;

/**
 * 选择贴纸并赠送的弹窗
 */
public class StickerSelectFragment extends BaseDialogFragment implements
        View.OnClickListener {
    /**
     * Bundle key under which getInstance and onSaveInstanceState store the JSON string, and from
     * which initEventAndData reads it back.
     */
    private static final String ARG_KEY = StringDecoder
            .decode("");
    /** 页面数据 */
    private MvpStickerMessageBean messageBean;
    private RecyclerView stickerList;
    private YRCircleImageView winnerAvatar, loserAvatar;
    /**
     * Created in initEventAndData before initView, which attaches it to the list; the send button
     * later reads its selected position.
     */
    private StickerAdapter stickerAdapter;
    /** 其它 */
    private String jsonArgs;
    private ImageView sendButton;

    /**
     * Only wraps the JSON payload in the argument bundle, since parsing happens in
     * initEventAndData, malformed input shows up only when the dialog initialises.
     */
    public static StickerSelectFragment getInstance(String params) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_KEY, params);
        StickerSelectFragment fragment = new StickerSelectFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initView() {
        stickerList = mRootView.findViewById(R.id.rv_sticker_list);
        winnerAvatar = mRootView.findViewById(R.id.civ_winner_avatar);
        loserAvatar = mRootView.findViewById(R.id.civ_loser_avatar);
        stickerList = mRootView.findViewById(R.id.rv_sticker_list);
        sendButton = mRootView.findViewById(R.id.iv_send_button);
        // Closing asks for confirmation first: setCancelable(false) is passed, the right button
        // closes the page, and the left-button callback is empty.
        mRootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDialog.Builder messageDialog = new MessageDialog.Builder(ActivityStack.getTopActivity());
                messageDialog.setTitle(StringDecoder.decode(""));
                messageDialog.setMessage(StringDecoder.decode(""));
                messageDialog.setCancelable(false);
                messageDialog.setRightText(StringDecoder.decode(""));
                messageDialog.setLeftText(StringDecoder.decode(""));
                messageDialog.setClickListener(new MessageDialog.DialogClickListener() {
                    @Override
                    public void OnLeftClickListener() {

                    }

                    @Override
                    public void OnRightClickListener() {
                        closeCurrPage();
                    }
                });
                messageDialog.build().show();
            }
        });
        // 头像
        ImageLoader.displayImage(mActivity, messageBean.getWin_avatar(), winnerAvatar);
        ImageLoader.displayImage(mActivity, messageBean.getLoss_avatar(), loserAvatar);
        // List
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        // Horizontal orientation lays the stickers out side by side.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        stickerList.setLayoutManager(linearLayoutManager);
        stickerList.setAdapter(stickerAdapter);
        stickerAdapter.setNewData(messageBean.getSticker_bad_list());
        // Index 1, the second sticker, starts highlighted, and the send button uses this index
        // until the user taps another sticker.
        stickerAdapter.setSelectedPosition(1);
        stickerAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Receives taps on the background view that convert registers for each row;
                // setting the position redraws every row.
                stickerAdapter.setSelectedPosition(position);
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sticker is looked up by the adapter's selected index in the same list that
                // was handed to the adapter, so the two must stay in step.
                StickerSelectBean selectBean = messageBean.getSticker_bad_list().get(
                        stickerAdapter.getSelectedPosition());
                // 赠送选中的贴纸
                sendGift(selectBean.getId(), messageBean.getLoss_record_id());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_dialog_mvp_sticker_select;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            jsonArgs = bundle.getString(ARG_KEY);
        }
        if (savedInstanceState != null) {
            // Saved state, when present, overrides the arguments; both hold the JSON written under
            // ARG_KEY.
            jsonArgs = savedInstanceState.getString(ARG_KEY);
        }
        JsonParser parser = new JsonParser();
        // The payload is parsed, turned back into text for the brand replacement, and reparsed, so
        // the substitution runs over the whole payload before it is mapped to beans.
        JsonObject object = (JsonObject) parser.parse(jsonArgs);
        Gson gson = new Gson();
        String brandJson = BrandText.getInstance().replaceBrand(object.toString());
        JsonObject newObject = gson.fromJson(brandJson, JsonObject.class);
        MvpStickerMessageBeanForResp response = gson.fromJson(newObject, MvpStickerMessageBeanForResp.class);
        // Only the data part is kept; initView reads the avatars, sticker list and loss record id
        // from it.
        messageBean = response.getData();
        // Must come before initView, which binds this adapter to the RecyclerView.
        stickerAdapter = new StickerAdapter();
        initView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the original JSON so that recreation parses it again instead of keeping parsed
        // beans.
        outState.putString(ARG_KEY, jsonArgs);
    }

    /**
     * Posts the gift request and maps the response through the data transformer; the observer
     * decides whether the dialog closes.
     */
    public void sendGift(int giftId, String lossRecordId) {
        Observable mApiCall = MsgApi.postSendGift(0, giftId, lossRecordId,
                StringDecoder.decode(""), true)
                .map(ResponseTransformers.dataTransformer());
        SimpleObserver<SendGiftResp> observer = new SimpleObserver<SendGiftResp>(null) {
            @Override
            public void handleResult(SendGiftResp response) {
                // On success the dialog closes first and then a toast is shown.
                closeCurrPage();
                StickerSelectFragment.this.toastMessage(StringDecoder.decode(""));
            }

            @Override
            public void handleException(Throwable e, String errCode, String msg) {
                // Each error code leads to its own outcome. Balance shortage shows a dialog only
                // when the server message is non-empty, then falls through to closing the page.
                // First-recharge navigates away and keeps the dialog open. Refused returns
                // silently. Show-message toasts the server text and keeps the dialog open. Any
                // other code just closes the page.
                if (NetworkError.NETWORK_ERROR_BALANCE_NOT_ENOUGH.getType().equals(errCode)) {
                    if (!TextUtils.isEmpty(msg)) {
                        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(mActivity);
                        builder.setTitle(StringDecoder.decode(""));
                        builder.setMessage(StringDecoder.decode("") + BrandText.getInstance().getUserUnit()
                                + StringDecoder.decode(""));
                        builder.setGravity(Gravity.CENTER);
                        builder.setPositiveText(StringDecoder.decode(""));
                        builder.setNegativeText(StringDecoder.decode(""));
                        builder.setClickListener(new CommonDialog.DialogClickListener() {
                            @Override
                            public void onPosClick() {
                                // The positive button navigates to a decoded route, passing the
                                // live-list origin type and 0 as extras.
                                RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
                                builder.with(StringDecoder.decode(""), OriginType.ORIGIN_BY_LiveList.getType());
                                builder.with(StringDecoder.decode(""), 0);
                                builder.navigate(mActivity);
                            }

                            @Override
                            public void onNegClick() {}
                        });
                        builder.build().show();
                    }
                } else if (NetworkError.NETWORK_ERROR_FIRST_RECHARGE.getType().equals(errCode)) {
                    Router.getInstance().resolve(StringDecoder.decode("")).navigate(mActivity);
                    return;
                } else if (NetworkError.NETWORK_ERROR_REFUSED.getType().equals(errCode)) {
                    return;
                } else if (NetworkError.NETWORK_ERROR_SHOW_MSG.getType().equals(errCode)) {
                    toastMessage(msg);
                    return;
                }
                closeCurrPage();
            }

            @Override
            public boolean isToastBusinessError() {
                // Returns false for business errors, while comm errors keep the base setting.
                return false;
            }

            @Override
            public boolean isToastCommError() {
                return super.isToastCommError();
            }
        };
        // Subscribing starts the request; the subscription is not stored or disposed here.
        mApiCall.subscribeWith(observer);
        io.reactivex.disposables.Disposable disposable = (io.reactivex.disposables.Disposable) observer;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected float getLayoutWidth() {
        return 1f;
    }

    @Override
    protected float getDimAmount() {
        return 0;
    }
}
