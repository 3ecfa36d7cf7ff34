// Stand-in for the umeng share SDK's WeChat callback page (com.umeng.weixin.callback.WXCallbackActivity),
// which no registry here serves: there is no WeChat here to answer, so the page closes at once.
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
