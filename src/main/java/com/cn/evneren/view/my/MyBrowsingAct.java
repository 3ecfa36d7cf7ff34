/*
 * Shows the signed-in user's browsing records in a list with pull-to-refresh. onCreate binds the
 * views, reads sessionId and soleId from the "user_info" preferences, sets up refresh and loads
 * once; each pull calls the same requestData. requestData does nothing when the network check
 * returns -1, otherwise it shows the loading dialog and enqueues a GET carrying both ids as query
 * parameters. The response is parsed on the background thread, then on the UI thread either the
 * empty placeholder is shown or a new adapter fills the list.
 */
package com.cn.evneren.view.my;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cn.evneren.R;
import com.cn.evneren.adapter.MyBrowsingAdapter;
import com.cn.evneren.com.BaseActivity;
import com.cn.evneren.entity.RecommendRequest;
import com.cn.evneren.util.DialogForLoading;
import com.cn.evneren.util.NetUtil;
import com.google.gson.Gson;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 我的浏览
 */

public class MyBrowsingAct extends BaseActivity implements View.OnClickListener {

    @JFindView(R.id.my_browsing_back)
    @JFindViewOnClick(R.id.my_browsing_back)
    private ImageView myBrowsingBack;

    /**
     * Placeholder shown only when the result list is null or empty, and hidden whenever records
     * arrive.
     */
    @JFindView(R.id.my_browsing_data)
    private LinearLayout myBrowsingData;

    @JFindView(R.id.my_browsing_refreshLayout)
    private SmartRefreshLayout myBrowsingRL;

    @JFindView(R.id.my_browsing_recycler_view)
    private RecyclerView myBrowsingRV;

    /**
     * Both are empty strings when the preferences lack them, and they are placed into the query
     * string as read.
     */
    private String sessionId, soleId;

    private MyBrowsingAdapter myBrowsingAdapter;

    private OkHttpClient okHttpClient = new OkHttpClient();
    /**
     * Replaced on each successful response and handed to a new adapter, which then displays it.
     */
    private List<RecommendRequest.RecommendResult> browsingResults;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_browsing_layout);

        Jet.bind(this);

        SharedPreferences spf = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        sessionId = spf.getString("sessionId", "");
        soleId = spf.getString("soleId", "");

        initRefresh();
        requestData();

    }

    private void initRefresh() {
        myBrowsingRL.setLoadmoreFinished(false);//可以加载更多
        myBrowsingRL.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                requestData();
                refreshlayout.finishRefresh(600);
            }

        });
    }

    private void requestData() {
        // When the state is -1 the method returns without a request, a dialog or any message.
        int state = NetUtil.getInstance().getNetWorkState(MyBrowsingAct.this);

        if (state != -1) {
            DialogForLoading.getInstance().show(MyBrowsingAct.this);

            Request request = new Request.Builder().url("http://203.0.113.10:8080/house-api/usersInfo/lookRecord/forMy?jsessionid=" + sessionId + "&soleId=" + soleId).build();
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogForLoading.getInstance().dismiss();
                            Toast.makeText(MyBrowsingAct.this, "当前网络不可用，请检查你的网络设置", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final RecommendRequest myBrowsingRequest = new Gson().fromJson(response.body().string(), RecommendRequest.class);
                    // isSuccess is checked before switching threads; every branch then dismisses
                    // the loading dialog on the UI thread.
                    if (myBrowsingRequest.isSuccess()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogForLoading.getInstance().dismiss();
                                browsingResults = myBrowsingRequest.getResult();
                                // For a null or empty result only the placeholder is shown; the
                                // RecyclerView keeps whatever adapter it already had.
                                if (browsingResults == null || browsingResults.isEmpty()) {//如果没有数据显示无数据提示
                                    myBrowsingData.setVisibility(View.VISIBLE);
                                } else {
                                    myBrowsingData.setVisibility(View.GONE);

                                    // A new layout manager and adapter are created on each load,
                                    // so a refresh rebuilds the list instead of updating the
                                    // existing adapter.
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(MyBrowsingAct.this);
                                    myBrowsingRV.setLayoutManager(layoutManager);
                                    myBrowsingAdapter = new MyBrowsingAdapter(MyBrowsingAct.this, browsingResults);
                                    myBrowsingRV.setAdapter(myBrowsingAdapter);
                                }

                            }
                        });
                    } else {
                        // The server reported failure: the list is left unchanged and only a toast
                        // is shown.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogForLoading.getInstance().dismiss();
                                Toast.makeText(MyBrowsingAct.this, "获取浏览记录失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }

            });
        }

    }

    @Override
    public void onClick(View v) {
        // The back image is the only click target bound to this listener.
        switch (v.getId()) {
            case R.id.my_browsing_back:
                finish();
                break;
            default:
                break;
        }
    }
}
