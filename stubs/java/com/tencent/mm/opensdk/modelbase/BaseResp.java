// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), a billing service that cannot be reached
// here: WeChat's answer to a request.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {

    /** 0: done; -2: the user cancelled. */
    public int errCode;

    /** The type of the request answered, e.g. ConstantsAPI.COMMAND_PAY_BY_WX. */
    public abstract int getType();
}
