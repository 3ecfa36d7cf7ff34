/*
 * Shows the signed-in user's browsing records in a pull-to-refresh list. onCreate binds the
 * annotated views, reads the session and user ids from the "user_info" preferences, sets up the
 * refresh layout and makes the first request. Each pull-down repeats that same request.
 * requestData fetches the records and then does one of two things: it builds a fresh adapter over
 * the result, or it reveals the empty-state layout. The success, failure and offline branches all
 * end the refresh animation, so the header never stays spinning.
 */
package com.cn.evneren.uiView.my;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.evneren.R;
import com.cn.evneren.adapter.MyBrowsingAdapter;
import com.cn.evneren.com.BaseActivity;
import com.cn.evneren.entity.RecommendRequest;
import com.cn.evneren.util.DialogForLoading;
import com.cn.evneren.util.Gsons;
import com.cn.evneren.util.HttpRequestCallBack;
import com.cn.evneren.util.HttpRequestManager;
import com.cn.evneren.util.NetUtil;
import com.cn.evneren.util.ToastUtil;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * 个人中心 --- 我的足迹
 */
public class MyBrowsingAct extends BaseActivity implements View.OnClickListener {

    @JFindView(R.id.my_browsing_refreshLayout)
    private SmartRefreshLayout myBrowsingRL;

    @JFindView(R.id.base_top_bar_tv)
    private TextView baseTopBarTv;

    /**
     * Bound both for lookup and for click handling, so taps on the back arrow arrive in onClick
     * below.
     */
    @JFindViewOnClick(R.id.base_top_bar_back)
    @JFindView(R.id.base_top_bar_back)
    private ImageView baseTopBarBack;

    @JFindView(R.id.my_browsing_recycler_view)
    private RecyclerView myBrowsingRV;

    /**
     * Empty-state layout. It is shown when the server returns no records and hidden once records
     * arrive.
     */
    @JFindView(R.id.my_browsing_data)
    private LinearLayout myBrowsingData;

    //请求数据
    private List<RecommendRequest.RecommendResult> browsingResults;

    //适配器
    private MyBrowsingAdapter myBrowsingAdapter;

    /**
     * Read once in onCreate and appended to every request URL. A missing preference yields an
     * empty string, not null.
     */
    private String sessionId, soleId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_browsing_layout);
        // Must run before baseTopBarTv or any other annotated field is used, because those fields
        // are read right after.
        Jet.bind(this);
        baseTopBarTv.setText("我的足迹");
        SharedPreferences preferences = getSharedPreferences("user_info", MODE_PRIVATE);
        sessionId = preferences.getString("sessionId", "");
        soleId = preferences.getString("soleId", "");
        initRefresh();
        requestData();
    }

    private void initRefresh() {
        // Load-more is marked finished and disabled for short lists, leaving only pull-down
        // refresh. The request URL carries no paging parameters.
        myBrowsingRL.setLoadmoreFinished(true);
        myBrowsingRL.setEnableLoadmoreWhenContentNotFull(false);
        myBrowsingRL.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                requestData();
            }
        });
    }

    private void requestData() {
        if (NetUtil.getInstance().isConnected(this)) {
            DialogForLoading.getInstance().show(MyBrowsingAct.this);
            HttpRequestManager.getInstance(this).Get("/usersInfo/lookRecord/forMy?" + "jsessionid=" + sessionId + "&soleId=" + soleId, new HttpRequestCallBack<Object>() {
                @Override
                public void onRequestSuccess(Object data) {
                    // The payload is turned back into text and parsed. The dialog and refresh
                    // header then close before success is checked, so both close either way.
                    RecommendRequest request = Gsons.getInstance().fromJson(data.toString(), RecommendRequest.class);
                    DialogForLoading.getInstance().dismiss();
                    myBrowsingRL.finishRefresh();
                    if (request.isSuccess()) {
                        browsingResults = request.getResult();
                        // A null result and an empty result are treated alike. Both show the
                        // empty-state layout and leave any earlier adapter untouched.
                        if (browsingResults != null && !browsingResults.isEmpty()) {
                            myBrowsingData.setVisibility(View.GONE);
                            // Each successful load replaces the layout manager and adapter with
                            // new ones built over the returned list, rather than updating the old
                            // adapter.
                            LinearLayoutManager manager = new LinearLayoutManager(MyBrowsingAct.this);
                            myBrowsingRV.setLayoutManager(manager);
                            myBrowsingAdapter = new MyBrowsingAdapter(MyBrowsingAct.this, browsingResults);
                            myBrowsingRV.setAdapter(myBrowsingAdapter);
                        } else {
                            myBrowsingData.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // The server reported failure. The list keeps whatever it showed before.
                        ToastUtil.showShortToast("获取浏览记录失败");
                    }
                }
                @Override
                public void onRequestFailed(String errorMsg) {
                    DialogForLoading.getInstance().dismiss();
                    myBrowsingRL.finishRefresh();
                    ToastUtil.showShortToast(errorMsg);
                }
            });
        } else {
            // Offline: no request is sent and no dialog opens. Only the refresh header is closed,
            // so a pull gesture does not hang.
            myBrowsingRL.finishRefresh();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //返回键
            case R.id.base_top_bar_back:
                finish();
                break;
            default:
                break;
        }
    }
}
