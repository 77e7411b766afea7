/*
 * Receives WeChat Pay results: the intent that starts or re-targets the activity is handed to an
 * IWXAPI created with the payment app id, which calls back onResp. onResp picks a toast message
 * from the error code and response type, shows it and finishes; incoming requests are ignored.
 */
package com.lornefen.tencentsdk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.dralefen.StringDecoder;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.config.constants.PushService;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
    	// Built with PAY_APP_ID through the two-argument factory, and no registerApp call is made
    	// here.
    	api = WXAPIFactory.createWXAPI(this, PushService.PAY_APP_ID);
        api.handleIntent(getIntent(), this);
	}
	
	@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }
	
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		String result = "";

		// Any non-zero error code takes the first message; only a successful type-5 payment
		// response takes the second; a successful response of another type keeps result at its
		// initial value.
		if (resp.errCode != BaseResp.ErrCode.ERR_OK){
			result = StringDecoder.decode("");
		}else if(resp.getType() == 5){
			result = StringDecoder.decode("");
            String extData =((PayResp) resp).extData;
		}
		Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
		
		finish();
	}
}
