// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), a billing service that cannot be reached
// here: the type numbers of requests and responses.
package com.tencent.mm.opensdk.constants;

public final class ConstantsAPI {

    /** The type of a payment request and of its response. */
    public static final int COMMAND_PAY_BY_WX = 5;

    private ConstantsAPI() {
    }
}
