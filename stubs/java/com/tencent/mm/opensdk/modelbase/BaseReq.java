// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), a billing service that cannot be reached
// here: a request sent to WeChat.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
