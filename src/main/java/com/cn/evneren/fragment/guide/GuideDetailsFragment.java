/*
 * Shows one guide image in a WebView, chosen by the FLAG argument, together with its matching
 * title. The flags "1" to "4" come from the help menu. The two booking labels pick images 3 and 4
 * and also make the back arrow close the whole GuideAct activity instead of only leaving this
 * screen. MyWebViewClient keeps any link followed from the page inside the same WebView.
 */
package com.cn.evneren.fragment.guide;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cn.evneren.R;
import com.cn.evneren.uiView.main.GuideAct;
import com.cn.evneren.util.ActManager;
import com.cn.evneren.util.HttpRequestManager;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

/**
 * 指南详情
 */
public class GuideDetailsFragment extends Fragment implements View.OnClickListener {

    @JFindViewOnClick(R.id.base_top_bar_back)
    private ImageView baseTopBarBack;

    @JFindView(R.id.base_top_bar_tv)
    private TextView baseTopBarTv;

    @JFindView(R.id.guide_web_view)
    private WebView guideWebView;

    private View rootView;

    /**
     * Kept from onViewCreated so that onClick can choose how to go back.
     */
    private String flag;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_guide_details_layout, container, false);

            Jet.bind(this, rootView);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Requires arguments; a FLAG that matches none of the cases below leaves the title unset
        // and loads nothing.
        flag = getArguments().getString("FLAG");

        // 配置WebView
        WebSettings webSettings = guideWebView.getSettings();
        // Wide viewport with overview mode first scales the image to the screen width; pinch zoom
        // is allowed while the on-screen zoom buttons stay hidden.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        guideWebView.setWebViewClient(new MyWebViewClient());
        guideWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // 判断来源，进行内容显示
        if (TextUtils.equals("1", flag)) {
            baseTopBarTv.setText("注册说明");
            // Each path is turned into a full address by HttpRequestManager.getUrl before it is
            // loaded.
            guideWebView.loadUrl(HttpRequestManager.getUrl("/TestImges/01.jpg"));
        } else if (TextUtils.equals("2", flag)) {
            baseTopBarTv.setText("需求发布说明");
            guideWebView.loadUrl(HttpRequestManager.getUrl("/TestImges/02.jpg"));
        } else if (TextUtils.equals("3", flag) || TextUtils.equals("普通预约", flag)) {
            baseTopBarTv.setText("房屋预约说明");
            guideWebView.loadUrl(HttpRequestManager.getUrl("/TestImges/03.jpg"));
        } else if (TextUtils.equals("4", flag) || TextUtils.equals("经纪人预约", flag)) {
            baseTopBarTv.setText("经纪人委托说明");
            guideWebView.loadUrl(HttpRequestManager.getUrl("/TestImges/04.jpg"));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.base_top_bar_back) {
            // Only the two booking labels close GuideAct through ActManager; the numeric flags
            // just leave this screen.
            if (TextUtils.equals("普通预约", flag) || TextUtils.equals("经纪人预约", flag)) {
                ActManager.getAppManager().finishActivityByName(GuideAct.class);
            } else {
                requireActivity().onBackPressed();
            }
        }
    }

    /**
     * Loads each requested address in the same WebView and returns true, so the WebView does not
     * handle the navigation itself.
     */
    private static class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            // The WebResourceRequest overload exists from Lollipop on, where the address is read
            // with getUrl.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.loadUrl(request.getUrl().toString());
            } else {
                webView.loadUrl(request.toString());
            }

            return true;
        }
    }
}
