// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), a billing service that cannot be reached
// here: receives what IWXAPI.handleIntent finds in an intent from WeChat.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

    /** A request from WeChat (the stand-in never sends one). */
    void onReq(BaseReq req);

    /** WeChat's answer to a request the app sent. */
    void onResp(BaseResp resp);
}
