/*
 * Displays one housing article whose category tag, body text and id arrive as intent extras. It
 * then asks the server whether the article has an attachment and, if so, offers a download that
 * can be shared to WeChat. onCreate fills the title and the scrollable body, then calls
 * getDownLoadMessage. Its success callback stores fileUrl, fileName and fileType and reveals the
 * download button. onClick reads those three fields to start the download, so they hold values
 * only after that response has set them.
 */
package com.cn.evneren.uiView.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.evneren.R;
import com.cn.evneren.com.BaseActivity;
import com.cn.evneren.entity.DownLoadRequest;
import com.cn.evneren.util.DialogByTwoButton;
import com.cn.evneren.util.DownLoadFileUtils;
import com.cn.evneren.util.DownLoadUtil;
import com.cn.evneren.util.Gsons;
import com.cn.evneren.util.HttpRequestCallBack;
import com.cn.evneren.util.HttpRequestManager;
import com.cn.evneren.util.ShareUtils;
import com.cn.evneren.util.ToastUtil;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

import java.io.File;
import java.util.HashMap;

public class HouseNewsDetailsAct extends BaseActivity implements View.OnClickListener {

    @JFindView(R.id.base_top_bar_back)
    @JFindViewOnClick(R.id.base_top_bar_back)
    private ImageView baseTopBarBack;

    @JFindView(R.id.base_top_bar_tv)
    private TextView baseTopBarTv;

    @JFindView(R.id.house_news_details_tv)
    private TextView houseNewsDetailsTv;

    @JFindViewOnClick(R.id.house_news_details_download)
    private TextView houseNewsDetailsDownload;

    /**
     * These three fields are set only in the purchase/download success callback and are read by
     * the download click.
     */
    private String fileUrl;
    private String fileType;
    private String fileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_news_details_layout);
        Jet.bind(this);

        Intent intent = getIntent();
        String houseNewsTag = intent.getStringExtra("HOUSE_NEWS_TAG");
        String houseNewsDetails = intent.getStringExtra("HOUSE_NEWS_DETAILS");
        String houseNewsId = intent.getStringExtra("HOUSE_NEWS_ID");
        // A tag of "1" titles the page as purchase policy. Any other value, including a missing
        // extra, gets the housing-news title.
        baseTopBarTv.setText(TextUtils.equals("1", houseNewsTag) ? "购房政策" : "房屋资讯");

        houseNewsDetailsTv.setText(houseNewsDetails);
        // ScrollingMovementMethod lets the TextView scroll its own long text.
        houseNewsDetailsTv.setMovementMethod(ScrollingMovementMethod.getInstance());

        getDownLoadMessage(houseNewsId);
    }

    private void getDownLoadMessage(String houseNewsId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", houseNewsId);
        // The article id is sent as the form parameter "id". The reply's string form is parsed
        // with Gson into DownLoadRequest.
        HttpRequestManager.getInstance(this).GetWithForm("purchase/download", params, new HttpRequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object data) {
                DownLoadRequest downLoadRequest = Gsons.getInstance().fromJson(data.toString(), DownLoadRequest.class);
                if (downLoadRequest.getSuccess()) {
                    DownLoadRequest.DownLoadResult downLoadResult = downLoadRequest.getResult();
                    // An empty file URL leaves the download button as the layout set it and leaves
                    // the three fields unset.
                    if (!downLoadResult.getFileUrl().isEmpty()) {
                        houseNewsDetailsDownload.setVisibility(View.VISIBLE);

                        // Both strings are split on a literal dot, using the regex [.]. The type
                        // is the URL's last piece and the name is the file name's first piece. For
                        // example, URL ".../a/policy.pdf" gives "pdf", and name "notice.v2.pdf"
                        // gives "notice".
                        String[] downLoadUrl = downLoadResult.getFileUrl().split("[.]");
                        String[] fileName = downLoadResult.getFileName().split("[.]");
                        fileUrl = downLoadResult.getFileUrl();
                        fileType = downLoadUrl[downLoadUrl.length - 1];
                        HouseNewsDetailsAct.this.fileName = fileName[0];
                    }
                }
            }

            @Override
            public void onRequestFailed(String data) {
                ToastUtil.showShortToast(data);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_top_bar_back:
                finish();
                break;

            case R.id.house_news_details_download:
                DownLoadFileUtils.getDefault().downLoad(this, fileUrl, fileName, fileType, new DownLoadUtil.OnDownLoadListener() {
                    @Override
                    public void onDownLoadSuccess(File file) {
                        // The dialog work is wrapped in runOnUiThread so it is created on the main
                        // thread, whichever thread delivers the download callback.
                        runOnUiThread(() -> {
                            DialogByTwoButton dialogByTwoButton = new DialogByTwoButton(HouseNewsDetailsAct.this, "提示", "文件已下载到：" + file.getPath() + "，是否将文件直接分享到微信。", "再想想", "确定");
                            dialogByTwoButton.show();
                            dialogByTwoButton.setClickListener(new DialogByTwoButton.ClickListenerInterface() {
                                @Override
                                public void doNegative() {
                                    dialogByTwoButton.dismiss();
                                }

                                @Override
                                public void doPositive() {
                                    dialogByTwoButton.dismiss();
                                    // Both buttons dismiss the dialog first, and only the positive
                                    // one shares the downloaded file.
                                    ShareUtils.shareWechatFriend(HouseNewsDetailsAct.this, file);
                                }
                            });
                        });
                    }

                    @Override
                    public void onDownLoadFailed() {
                        ToastUtil.showShortToast("下载失败");
                    }

                    @Override
                    public void onDownLoading(long readLength, int countLength) {

                    }
                });
                break;
        }
    }

}
