// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), a billing service that cannot be reached
// here: the app's handle on WeChat, made by WXAPIFactory.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    /**
     * Sends req to WeChat. The answer comes back later through the app's
     * &lt;applicationId&gt;.wxapi.WXPayEntryActivity, which passes its intent to handleIntent.
     */
    boolean sendReq(BaseReq req);

    /** Hands WeChat's answer carried by intent to handler; false if intent carries none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
