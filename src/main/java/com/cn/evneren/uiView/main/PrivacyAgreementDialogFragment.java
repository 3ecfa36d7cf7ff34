/*
 * Shows the privacy agreement page from the server in a WebView inside a full-screen-styled dialog
 * that is 90% of the screen wide. Accepting stores privacy_agreement = "1" in the user_info
 * preferences, reports RESULT_OK with request code 2008 to the target fragment and closes the
 * dialog. Quitting closes the dialog and finishes the host activity. A target fragment must be set
 * before the dialog is shown, because accepting calls onActivityResult on it.
 */
package com.cn.evneren.uiView.main;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import com.cn.evneren.R;
import com.cn.evneren.util.HttpRequestManager;
import com.cn.evneren.util.ScreenUtils;

public class PrivacyAgreementDialogFragment extends DialogFragment {

    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_FullScreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates once and keeps the view, so a later onCreateView returns the same tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_privacy_agreement_dialog, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WebView webView = rootView.findViewById(R.id.privacy_agreement_wv);
        Button submit = rootView.findViewById(R.id.privacy_agreement_submit);
        Button quit = rootView.findViewById(R.id.privacy_agreement_quit);
        webView.loadUrl(HttpRequestManager.getUrl("/policy/agreement.html"));
        // Links clicked in the agreement page are loaded inside this WebView.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        submit.setOnClickListener((v) -> {
            SharedPreferences userInfo = requireActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = userInfo.edit();
            edit.putString("privacy_agreement", "1");
            // apply writes asynchronously, but the in-memory preferences already hold the value
            // when the target fragment is notified.
            edit.apply();
            getTargetFragment().onActivityResult(2008, Activity.RESULT_OK, null);
            getDialog().dismiss();
        });
        quit.setOnClickListener((v) -> {
            getDialog().dismiss();
            requireActivity().finish();
        });
    }

    /**
     * Sets the window width before super.onStart shows the dialog; for example 1080 px gives 108 ×
     * 9 = 972 px. Touches outside the dialog do not close it.
     */
    @Override
    public void onStart() {
        int sW = ScreenUtils.getScreenWidth(requireActivity()) / 10;
        getDialog().getWindow().getAttributes().width = 9 * sW;
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(false);
        super.onStart();
    }
}
