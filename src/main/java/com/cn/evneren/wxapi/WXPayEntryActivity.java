package com.cn.evneren.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调页面
 * <p>
 * WeChat starts this activity with the payment result. The result is passed on as the app
 * broadcast "WE_CHAT_PAY_SUCCESS" (errCode 0) or "WE_CHAT_PAY_FAILURE" (any other code, such as
 * a cancelled payment) to the paying screen, which registered a not-exported receiver for both,
 * and the page closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI weChatApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        weChatApi = WXAPIFactory.createWXAPI(this, null);
        // An intent without a WeChat answer has nothing to pass on.
        if (!weChatApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!weChatApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Intent intent = new Intent(baseResp.errCode == 0 ? "WE_CHAT_PAY_SUCCESS" : "WE_CHAT_PAY_FAILURE");
            // The receivers are not exported, so the broadcast is kept inside this app.
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }
        finish();
    }
}
