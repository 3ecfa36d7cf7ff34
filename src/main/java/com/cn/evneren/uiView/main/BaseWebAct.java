/*
 * Shows one of several agreement pages in a WebView, chosen by the WEB_VIEW string extra, which
 * sets both the title text and the page. Four pages are fetched from server paths built by
 * HttpRequestManager.getUrl, and one is loaded from the app's bundled assets. Link taps stay
 * inside the same WebView, and the back arrow finishes the activity.
 */
package com.cn.evneren.uiView.main;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.evneren.R;
import com.cn.evneren.com.BaseActivity;
import com.cn.evneren.util.HttpRequestManager;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

import java.util.Objects;

public class BaseWebAct extends BaseActivity implements View.OnClickListener {
    @JFindView(R.id.base_top_bar_back)
    @JFindViewOnClick(R.id.base_top_bar_back)
    private ImageView baseTopBarBack;
    @JFindView(R.id.base_top_bar_tv)
    private TextView baseTopBarTv;
    @JFindView(R.id.base_web_view)
    private WebView qualificationCertificationAgreementWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_web_view_layout);
        Jet.bind(this);
        // Loading the requested URL here and returning true keeps every link inside this WebView
        // instead of passing it to another app.
        qualificationCertificationAgreementWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView web, WebResourceRequest request) {
                web.loadUrl(request.getUrl().toString());
                return true;
            }
        });
        //获得上一个页面传递来的数据
        String mode = Objects.requireNonNull(getIntent().getStringExtra("WEB_VIEW"));
        // requireNonNull throws NullPointerException when the extra is absent, so callers must
        // always set WEB_VIEW. An unrecognised value leaves the title unchanged and loads nothing.
        switch (mode) {
            //隐私协议
            case "privacy_protocol":
                baseTopBarTv.setText("隐私协议");
                qualificationCertificationAgreementWebView.loadUrl(HttpRequestManager.getUrl("/app/policy/022020545638.html"));
                break;
            // 认证服务协议
            case "qualification_certification_agreement":
                baseTopBarTv.setText("认证条款");
                // Read from the APK's assets folder, so this page needs no network.
                qualificationCertificationAgreementWebView.loadUrl("file:///android_asset/service_terms.html");
                break;
            //用户协议
            case "user_agreement":
                baseTopBarTv.setText("用户协议");
                qualificationCertificationAgreementWebView.loadUrl(HttpRequestManager.getUrl("/app/policy/022020545636.html"));
                break;
            //会员服务协议
            case "member_service_agreement":
                baseTopBarTv.setText("会员服务协议");
                qualificationCertificationAgreementWebView.loadUrl(HttpRequestManager.getUrl("/app/policy/%E4%BC%9A%E5%91%98%E6%9C%8D%E5%8A%A1%E5%8D%8F%E8%AE%AE.html"));
                break;
            case "house_attestation_protocol":
                baseTopBarTv.setText("房本认证隐私政策");
                qualificationCertificationAgreementWebView.loadUrl(HttpRequestManager.getUrl("/app/policy/housePolicy.html"));
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is handled here. Finishing returns to whatever screen started this
        // one.
        if (v.getId() == R.id.base_top_bar_back) {
            BaseWebAct.this.finish();
        }
    }
}
