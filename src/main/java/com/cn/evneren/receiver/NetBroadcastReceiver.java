package com.cn.evneren.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.cn.evneren.util.NetUtil;
import com.cn.evneren.util.ToastUtil;

/**
 * 网络状态变化监听：网络断开时提示用户
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // MainActivity shares one filter between two receivers, so the action is checked here.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())
                && !NetUtil.getInstance().isConnected(context)) {
            ToastUtil.showShortToast("当前网络不可用，请检查你的网络设置");
        }
    }
}
