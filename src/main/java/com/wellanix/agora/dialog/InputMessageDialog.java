/*
 * Bottom-anchored text input dialog for a live room that sends either a plain message or a reply
 * to a named user, optionally tagged with a chosen trumpet item. The constructor builds the views
 * and the window once; callers set room id, user id and reply name before show, which either
 * prefills the reply name or refreshes the selected trumpet's count in the hint. The trumpet list
 * is fetched from the room API on demand and cached in trumpetList with a placeholder entry at the
 * front. Sending builds a SendMsgBean for OnTextSendListener, and dismiss hides the keyboard,
 * closes the popup and cancels any pending fetch.
 */
package com.wellanix.agora.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.evdedex.agora.R;
import com.wellanix.agora.live.api.AnchorFightingService;
import com.wellanix.agora.bean.SendMsgBean;
import com.wellanix.agora.bean.TrumpetBean;
import com.wellanix.agora.trumpet.TrumpetPopupWindow;
import com.dralefen.StringDecoder;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.gartatia.tool.DensityUtil;
import com.gartatia.tool.ImageLoader;
import com.gartatia.tool.KeyboardUtils;
import com.gartatia.tool.ToastUtils;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class InputMessageDialog extends AppCompatDialog {
    /**
     * Cast to Activity in dismiss, so the dialog has to be created with an Activity context.
     */
    private Context context;

    private ImageView trumpetIcon;
    private EditText inputEditText;
    private Button sendButton;
    private TrumpetPopupWindow trumpetPopup;

    /**
     * Last measured gap below the visible frame, used to detect the keyboard closing; reset to 0
     * on dismiss so a reopened dialog starts from no keyboard.
     */
    private int keyboardHeight = 0;
    private int maxLength = 100;    //字符的最大长度
    private String userId;
    private String roomId;
    /**
     * Stays null until the first successful fetch; the icon click uses null to decide whether it
     * must fetch before opening the popup.
     */
    private List<TrumpetBean> trumpetList; //小喇叭的列表
    /**
     * Sent with every message as it is, including null when nothing was picked and the placeholder
     * when the "none" row was picked.
     */
    private TrumpetBean selectedTrumpet = null;     //当前所选的小喇叭
    /**
     * Latest trumpet fetch; disposed before a new fetch starts and on dismiss, so at most one
     * result callback can still arrive.
     */
    private Disposable pendingRequest;
    private OnTextSendListener textSendListener;

    /**
     * When non-empty, show prefills it and sendMessage sends a reply; the text watcher clears it
     * once the user deletes into the prefilled part.
     */
    private String replyUserName;//回复用户的名字
    private String inputHint;//输入框提示说明

    /**
     * Views and listeners are wired once here, then the window is pinned to the bottom at full
     * width.
     */
    public InputMessageDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        initViews();
        configureWindow();
    }

    public void setOnTextSendListener(OnTextSendListener textSendListener){
        this.textSendListener = textSendListener;
    }

    @Override
    public void show() {
        // Reply mode: the field starts with the decoded prefix and the name, and the cursor is
        // moved to the end so typing follows the name.
        if(!TextUtils.isEmpty(replyUserName)) {
            inputEditText.setText(StringDecoder.decode("") + replyUserName);
            inputEditText.setSelection(inputEditText.getText().length());
        }else {
            inputEditText.setText("");
            //更新小喇叭的信息
            if(selectedTrumpet != null
                    && !StringDecoder.decode("").equals(selectedTrumpet.getName())) {
                updateCurrentSelectTrumpetData(new OnSuccessCallback() {
                    @Override
                    public void onSuccess() {
                        // The list is replaced by the fetch result, so the selection is matched by
                        // id and swapped for the entry from the new list.
                        for (TrumpetBean trumpet : trumpetList) {
                            if (selectedTrumpet.getId() == trumpet.getId()) {
                                selectedTrumpet = trumpet;
                                int time = selectedTrumpet.getNum();
                                inputEditText.setHint(StringDecoder.decode("") + selectedTrumpet.getName() + StringDecoder.decode("") + time);
                                break;
                            }
                        }
                    }
                });
            }
        }
        // The fetch is asynchronous, so the dialog shows at once and the hint changes later when
        // results arrive.
        super.show();
    }

    @Override
    public void dismiss() {
        // Hides the keyboard both through the field and through the host activity.
        KeyboardUtils.hideSoftInput(inputEditText);
        KeyboardUtils.hideSoftInput((Activity) context);

        if(trumpetPopup != null) {
            trumpetPopup.dismiss();
        }
        if (pendingRequest != null && !pendingRequest.isDisposed()) {
            pendingRequest.dispose();
        }

        keyboardHeight = 0;

        // The listener hears about the dismissal before the dialog itself closes.
        if (textSendListener != null) {
            textSendListener.dismiss();
        }
        super.dismiss();
    }

    /**
     * Fetches trumpets for roomId, stores the result, inserts a placeholder at index 0 as the "no
     * trumpet" choice and then calls back. On a null or empty result the list is stored as is and
     * the callback is skipped, so neither the popup nor the hint update happens; error toasts are
     * turned off and the exception handler does nothing.
     */
    public void updateCurrentSelectTrumpetData(final OnSuccessCallback callback){

        // Cancels an earlier fetch so only one is in flight.
        if (pendingRequest != null && !pendingRequest.isDisposed()) {
            pendingRequest.dispose();
        }

        Observable observable = AnchorFightingService.getRoomApi(roomId)
                .map(ResponseTransformers.dataTransformer());

        SimpleObserver<List<TrumpetBean>> observer = new SimpleObserver<List<TrumpetBean>>(null) {
            @Override
            public void handleResult(List<TrumpetBean> result) {
                trumpetList = result;
                if(trumpetList == null || trumpetList.isEmpty()) return;
                TrumpetBean bean = new TrumpetBean();
                bean.setName(StringDecoder.decode(""));
                // Index 0 puts the "none" choice first in the popup.
                trumpetList.add(0, bean);
                callback.onSuccess();
            }

            @Override
            public void handleException(Throwable e, String msg, String type) {
            }

            @Override
            public boolean isToastCommError() {
                return false;
            }

            @Override
            public boolean isToastBusinessError() {
                return false;
            }
        };
        observable.subscribe(observer);
        // Kept so the next fetch or dismiss can cancel it.
        pendingRequest = (Disposable) observer;
    }

    private void configureWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(windowParams);

        setCancelable(true);

        // Asks for the keyboard to be shown when the dialog window appears.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    //展示小喇叭窗口
    private void showTrumpetPopup(){

        // A new popup is built from the current list on every open; the dismiss listener nulls the
        // field so the icon guard lets it open again.
        trumpetPopup = new TrumpetPopupWindow(context, trumpetList);
        trumpetPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                trumpetPopup = null;
            }
        });

        trumpetPopup.setOnItemClickListener(new TrumpetPopupWindow.OnItemClickListener() {
            @Override
            public void onTrumpetSelected(TrumpetBean trumpet) {
                selectedTrumpet = trumpet;
                // The placeholder restores the default icon and hint; any other item shows its
                // image, and its name and count in the hint.
                if (StringDecoder.decode("").equals(trumpet.getName())) {
                    ImageLoader.displayImage(context, R.mipmap.agora_ic_trumpet_normal, trumpetIcon);
                    inputEditText.setHint(StringDecoder.decode(""));
                } else {
                    ImageLoader.displayImage(context, trumpet.getImg_url(), trumpetIcon);
                    inputEditText.setHint(StringDecoder.decode("") + trumpet.getName() + StringDecoder.decode("") + trumpet.getNum());
                }

                trumpetPopup.dismiss();
            }
        });

        int offsetX = DensityUtil.dp2px(context, 6.0F);
        // Negative y lifts the popup above the icon, sized for its rows: 36 dp per entry plus 66
        // dp. With 3 entries (placeholder plus 2), offset is -(3*36+66) = -174 dp.
        int offsetY = -DensityUtil.dp2px(context, trumpetList.size() * 36 + 66);
        trumpetPopup.showAsDropDown(trumpetIcon, offsetX, offsetY);
    }

    private void initViews() {
        setContentView(R.layout.agora_dialog_input_text_msg);

        trumpetIcon = (ImageView) findViewById(R.id.iv_trumpet);
        inputEditText = (EditText) findViewById(R.id.et_input_message);
        sendButton = findViewById(R.id.btn_send_msg);

        if (!TextUtils.isEmpty(inputHint)) {
            inputEditText.setHint(inputHint);
        }

        final LinearLayout active = (LinearLayout) findViewById(R.id.rl_inputdlg_view);

        // Focus is requested up front so the keyboard opened by the window's soft input mode
        // targets this field.
        inputEditText.requestFocus();

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });

        trumpetIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps while a popup is already open.
                if(trumpetPopup != null) return;
                if(trumpetList != null) {
                    showTrumpetPopup();
                }else {
                    updateCurrentSelectTrumpetData(new OnSuccessCallback() {
                        @Override
                        public void onSuccess() {
                            showTrumpetPopup();
                        }
                    });
                }
            }
        });

        inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Send and Done both send and consume the action; ACTION_NONE closes the dialog
                // and lets the event pass on.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEND:
                    case EditorInfo.IME_ACTION_DONE:
                        sendMessage();
                        return true;
                    case EditorInfo.IME_ACTION_NONE:
                        dismiss();
                        return false;
                    default:
                        return false;
                }
            }
        });

        inputEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String ss = s.toString();
                // Ends reply mode once the text is shorter than the name plus one. For name "Ann"
                // the threshold is 4, so 3 characters or fewer clears both the name and the field;
                // the setText re-enters this watcher, but with the name empty it stops there.
                if (!TextUtils.isEmpty(replyUserName) && ss.length() < (replyUserName.length() + 1)) {
                    replyUserName = "";
                    inputEditText.setText("");
                }
            }
        });

        inputEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });

        active.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = getWindow().getDecorView().getRootView().getHeight();

                // Keyboard height estimated as root height minus the bottom of the visible frame.
                // With root 2000 and bottom 1200, 800 is stored; when the bottom later returns to
                // 2000, h is 0 while 800 is stored, so the dialog dismisses.
                int h = screenHeight - r.bottom;
                if (h <= 0 && keyboardHeight > 0) {
                    dismiss();
                }
                keyboardHeight = h;
            }
        });

        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The first Back press dismisses; returning false lets the default key handling
                // run too.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    dismiss();
                }
                return false;
            }
        });
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    /**
     * Over maxLength (100) shows a toast and stops; an empty field shows another toast. With no
     * listener set, a valid message is dropped silently.
     */
    private void sendMessage() {
        if (inputEditText.getText().length() > maxLength) {
            ToastUtils.showToast(context, StringDecoder.decode(""));
            return;
        }
        if (inputEditText.getText().length() > 0) {
            if (textSendListener != null) {
                SendMsgBean sendMsgBean = new SendMsgBean();
                sendMsgBean.setTrumpetBean(selectedTrumpet);
                if (TextUtils.isEmpty(replyUserName)) {
                    sendMsgBean.setSendMsg(inputEditText.getText().toString());
                    textSendListener.onSendMessage(this, sendMsgBean);
                } else {
                    // Drops the first name-length-plus-one characters, which the prefilled prefix
                    // and name occupy; for "Ann" the first 4 characters go. The prefix also counts
                    // toward maxLength above.
                    sendMsgBean.setSendMsg(inputEditText.getText().toString().substring(replyUserName.length() + 1));
                    sendMsgBean.setUserId(userId);
                    sendMsgBean.setUserName(replyUserName);
                    textSendListener.onSendReply(this, sendMsgBean);
                }
            }
        } else {
            ToastUtils.showToast(context, StringDecoder.decode(""));
        }
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Receives sends and replies; dismiss is called from the dialog's own dismiss, not only after
     * a send.
     */
    public interface OnTextSendListener {
        void onSendMessage(InputMessageDialog inputMessageDialog, SendMsgBean sendMsgBean);

        void onSendReply(InputMessageDialog inputMessageDialog, SendMsgBean sendMsgBean);

        void dismiss();
    }

    /**
     * Called only after a fetch returns a non-empty list.
     */
    private interface OnSuccessCallback{
        void onSuccess();
    }

}
