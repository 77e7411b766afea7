/*
 * Receives WeChat Open SDK callbacks for authorization, sharing and mini-program returns. The
 * intent that launches or re-targets the activity is handed to an IWXAPI built with
 * PushService.APP_ID, and that API calls back onReq or onResp on this same object. onResp turns a
 * response into an outcome: a mini-program return simply closes, and a successful authorization
 * forwards its code over the default EventBus as a login or bind event, chosen by the returned
 * state. Share success closes quietly. Cancel, denial, unsupported and other errors each show a
 * toast before closing.
 */
package com.lornefen.tencentsdk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.dralefen.StringDecoder;
import com.alrirel.usermanager.event.WeChatBindEvent;
import com.alrirel.usermanager.event.WeChatLoginEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.config.constants.PushService;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信回调界面，处理微信授权、分享及小程序返回的结果
 *
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
    //IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI api;

    /**
     * 发送微信登录事件
     * */
    private void postLoginEvent(String code) {
        // The authorization code is only forwarded; whatever subscribes to WeChatLoginEvent on the
        // default bus does the rest.
        EventBus.getDefault().post(new WeChatLoginEvent(code));
    }

    /**
     * 发送微信绑定事件
     * */
    private void postBindEvent(String code) {
        // Same as the login path but wrapped in WeChatBindEvent, so subscribers can tell binding
        // from login by event type.
        EventBus.getDefault().post(new WeChatBindEvent(code));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, PushService.APP_ID, false);
        //将应用的appId注册到微信
        api.registerApp(PushService.APP_ID);

        // handleIntent reads the intent extras and dispatches to onReq or onResp; an exception
        // from a malformed launch intent is printed so onCreate still returns normally.
        try {
            api.handleIntent(getIntent(), this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /*
    * 传递getIntent过来的数据
    * */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent; a reused instance would
        // otherwise keep the one it was created with.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests coming from WeChat only produce a long toast; the request object is not
        // inspected.
        Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_LONG).show();
    }

    @Override
    //处理微信返回给第三方应用的响应
    public void onResp(BaseResp resp) {
        int result = 0;

        // 19: 拉起小程序后的返回
        if (resp != null && resp.getType() == 19) {
            // Type 19 is checked before the error-code switch, so a mini-program return closes the
            // activity whatever its errCode, with no toast or event.
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp)resp;
            String extraData =launchMiniProResp.extMsg;
            this.finish();
            return;
        }

        //读取错误码，resp 为空时按 0 处理
        if(resp!=null){
            result = resp.errCode;
        }
        switch (result) {
            case BaseResp.ErrCode.ERR_OK:
                // Type 1 is an authorization (SendAuth) response, which is why the cast below
                // holds; type 2 is a message-send response and just closes the activity.
                if (resp.getType() == 1) {
                    //用户同意
                    SendAuth.Resp rp = (SendAuth.Resp) resp;
                    String code = rp.code;
                    String state = rp.state;
                    // The state echoed back by WeChat picks the event: one value routes the code
                    // to login, another to bind; with neither match no event is posted and finish
                    // is not called here.
                    if (state.equals(StringDecoder.decode(""))) {
                        postLoginEvent(code);
                        finish();
                    } else if (state.equals(StringDecoder.decode(""))) {
                        postBindEvent(code);
                        finish();
                    }
                } else if (resp.getType() == 2) {
                    finish();
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                //发送取消
                if (resp instanceof SendAuth.Resp
                        && ((SendAuth.Resp) resp).state.equals(StringDecoder.decode(""))) {
                    // The toast text depends on whether the cancelled response is an authorization
                    // carrying one particular state; every cancel then closes the activity.
                    Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                }
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                //发送被拒绝
                Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                finish();
                break;
            // Unsupported requests and any other error code each show their own toast and close
            // the activity.
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                finish();
                break;
            default:
                Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                finish();
                break;
        }
    }
}
