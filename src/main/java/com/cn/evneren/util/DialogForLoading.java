/*
 * Shows and hides a full-screen loading dialog with an animated indicator through one shared
 * instance. The dialog and indicator live in static fields. Each show call builds a new dialog and
 * overwrites both fields, so dismiss acts only on the dialog from the latest show.
 */
package com.cn.evneren.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cn.evneren.R;
import com.wang.avi.AVLoadingIndicatorView;

public class DialogForLoading {

    private static Dialog mLoadingDialog;
    private static AVLoadingIndicatorView loadingIndicatorView;


    public static DialogForLoading getInstance() {
        return InstanceHolder.instance;
    }

    private static final class InstanceHolder {
        static final DialogForLoading instance = new DialogForLoading();
    }

    public void show(Context context) {
        View mLoadingView = LayoutInflater.from(context).inflate(R.layout.loading_indicator_view, null);
        loadingIndicatorView = mLoadingView.findViewById(R.id.avi);
        mLoadingDialog = new Dialog(context, R.style.loading_dialog_style);
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.setContentView(mLoadingView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mLoadingDialog.show();
        loadingIndicatorView.smoothToShow();
    }

    public void dismiss() {
        // Guards against a dismiss that arrives before any show. The dialog is cancelable, so it
        // can also be closed with the back key without this method running.
        if (mLoadingDialog == null) {
            return;
        }
        mLoadingDialog.dismiss();
        loadingIndicatorView.smoothToHide();
    }
}
