/*
 * Receives WeChat payment results and passes them on inside the app as a broadcast. The activity
 * creates its API handle from the wxpay_app_id string resource and hands it both the launching
 * intent and any later one. The SDK then calls onResp. For pay responses, onResp packs the error
 * code and text into a Bundle, broadcasts it and finishes the activity.
 */
package com.elbevik.app.sst.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.sst.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.sst.common.util.AppUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI wxApi;
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wxApi = WXAPIFactory.createWXAPI(this, getString(R.string.wxpay_app_id));
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Calling setIntent keeps getIntent in step with the newest intent when this activity is
        // reused rather than recreated.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @SuppressLint("LongLogTag")
	@Override
    public void onResp(BaseResp resp) {
		Log.e(TAG, "onPayFinish, errCode = " + resp.errCode);
		
		// Responses of any other type are only logged; they are neither broadcast nor finished, so
		// the activity stays open.
		if(resp.getType()==ConstantsAPI.COMMAND_PAY_BY_WX) {
			Bundle bundle=new Bundle();
			// Any receiver of the ACTION_WXPAY broadcast must read these two keys, wxpayResultCode
			// and wxpayResult, exactly as spelled here.
			bundle.putInt("wxpayResultCode", resp.errCode);
			bundle.putString("wxpayResult", resp.errStr);
			AppUtil.sendBroadcast(this, ReceiverActionEnum.ACTION_WXPAY, ReceiverModuleEnum.RECV_MUDULE_WXPAY,bundle);
			finish();
		}
    }
}
