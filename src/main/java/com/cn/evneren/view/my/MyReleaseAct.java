/*
 * Shows the signed-in user's own house listings in a pull-to-refresh list and lets the user
 * reload, re-edit, cancel or open each one. onCreate reads the session and sole ids from the
 * user_info preferences. requestData then fetches the listings over HTTP on an OkHttp worker
 * thread and switches to the UI thread to show either the empty-state view or a freshly built
 * adapter. The adapter's four click callbacks drive the rest: a reload, a confirm dialog leading
 * to modifyHouseRelease, a confirm dialog leading to cancelHouseRelease, and a jump to a details
 * screen chosen by the listing's type code. A successful cancel calls requestData again, so the
 * rows are rebuilt from the server's reply.
 */
package com.cn.evneren.view.my;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cn.evneren.R;
import com.cn.evneren.adapter.MyReleaseAdapter;
import com.cn.evneren.com.BaseActivity;
import com.cn.evneren.entity.MyReleaseRequest;
import com.cn.evneren.entity.RegisterRequest;
import com.cn.evneren.util.DialogByOneButton;
import com.cn.evneren.util.DialogByTwoButton;
import com.cn.evneren.util.DialogForLoading;
import com.cn.evneren.util.GlobalConsts;
import com.cn.evneren.util.NetUtil;
import com.cn.evneren.view.home.buyHouse.BuyHouseReleaseAct;
import com.cn.evneren.view.home.details.PreferBuyHouseDetailsAct;
import com.cn.evneren.view.home.details.PreferRentHouseDetailsAct;
import com.cn.evneren.view.home.details.PreferSecondHousingDetailsAct;
import com.cn.evneren.view.home.details.PreferSeekRentDetailsAct;
import com.cn.evneren.view.home.landlord.rentalRelease.RentalReleaseAct;
import com.cn.evneren.view.home.landlord.sellersReleased.SellersReleasedAct;
import com.cn.evneren.view.home.renting.ForRentReleaseAct;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 我的发布
 *            此界面存在多层判断关系，详看具体逻辑
 */
public class MyReleaseAct extends BaseActivity implements View.OnClickListener {

    @JFindView(R.id.my_release_back)
    @JFindViewOnClick(R.id.my_release_back)
    private ImageView myReleaseBack;

    /**
     * Pull-to-refresh container; its only listener is set in initRefresh.
     */
    @JFindView(R.id.my_release_refreshLayout)
    private SmartRefreshLayout myReleaseRL;

    /**
     * Empty-state view, made visible when a load returns a null or empty result and hidden when it
     * returns rows.
     */
    @JFindView(R.id.my_release_data)
    private LinearLayout myReleaseData;

    /**
     * Gets a new layout manager and adapter on every non-empty load, and a null adapter on an
     * empty one.
     */
    @JFindView(R.id.my_release_recycler_view)
    private RecyclerView myReleaseRV;

    private DialogByOneButton dialog;
    /**
     * Holds whichever confirm dialog was opened last; the re-edit and cancel flows both overwrite
     * it, and their button handlers dismiss it through this field.
     */
    private DialogByTwoButton dialog2;

    /**
     * Rebuilt on each non-empty load, so the four click callbacks are attached again to every new
     * instance.
     */
    private MyReleaseAdapter myReleaseAdapter;

    /**
     * Replaced by the server's list on each successful load and may become null there; the click
     * callbacks read it by adapter position at click time, so it must stay in step with the list
     * the adapter was built from.
     */
    private List<MyReleaseRequest.MyReleaseResult> myReleaseResult=new ArrayList<>();

    /**
     * Read once in onCreate, empty when the preferences lack them, and appended unencoded to the
     * query string of both requests.
     */
    private String sessionId, soleId;

    /**
     * One client serves both the list request and the cancel request for the activity's lifetime.
     */
    private OkHttpClient okHttpClient = new OkHttpClient();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_release_layout);
        // Binding follows setContentView so the annotated ids resolve against the inflated layout.
        Jet.bind(this);

        // Both ids must be loaded before requestData runs, since they are built into the request
        // URL.
        SharedPreferences spf = getSharedPreferences("user_info", MODE_PRIVATE);
        sessionId = spf.getString("sessionId", "");
        soleId = spf.getString("soleId", "");

        initRefresh();
        requestData();
    }

    private void initRefresh() {
        myReleaseRL.setLoadmoreFinished(false);
        myReleaseRL.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The refresh indicator closes after a fixed 600 ms delay, whether or not the
                // request has finished; requestData shows its own loading dialog meanwhile.
                requestData();
                refreshlayout.finishRefresh(600);
            }
        });
    }

    /**
     * Fetches the listings with a GET and rebuilds the list on the UI thread. It is called on
     * create, on pull-to-refresh, from the adapter's reload callback and after a successful
     * cancel. When the network state is reported as -1 it returns at once, with no dialog and no
     * message.
     */
    private void requestData() {
        if (NetUtil.getInstance().getNetWorkState(this) == -1) {
            return;
        } else {
            // Shown before the call and dismissed on the UI thread by the failure, success and
            // rejected branches below.
            DialogForLoading.getInstance().show(this);
            Request request = new Request.Builder()
                    .url("http://203.0.113.10:8080/house-api/usersInfo/public/forMy?jsessionid=" + sessionId + "&soleId=" + soleId)
                    .build();

            // Callbacks run on an OkHttp worker thread, so each branch posts its view changes
            // through runOnUiThread.
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                    //关闭其他耗时操作并切换UI线程显示提示信息
                    MyReleaseAct.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            DialogForLoading.getInstance().dismiss();
                            Toast.makeText(MyReleaseAct.this, "当前网络不可用，请检查你的网络设置", Toast.LENGTH_SHORT).show();
                        }
                    });

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    MyReleaseRequest parsedRequest;
                    try {
                        // The body can be read only once. Malformed JSON becomes null and so joins
                        // the rejected branch, while an IOException from reading propagates out of
                        // onResponse. Only isSuccess in the parsed body decides the outcome; the
                        // HTTP status code is not consulted.
                        parsedRequest = new Gson().fromJson(response.body().string(), MyReleaseRequest.class);
                    } catch (JsonParseException e) {
                        parsedRequest = null;
                    }
                    // Copied into a final local so the anonymous Runnable can capture it.
                    final MyReleaseRequest myReleaseRequest = parsedRequest;

                    if (myReleaseRequest != null && myReleaseRequest.isSuccess()) {
                        //切换UI线程显示结果
                        MyReleaseAct.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                //关闭其他耗时操作
                                DialogForLoading.getInstance().dismiss();
                                // Reassigning the field here, on the UI thread, keeps it matched
                                // to the adapter built from it below.
                                myReleaseResult = myReleaseRequest.getResult();
                                if (myReleaseResult == null || myReleaseResult.isEmpty()) {
                                    //为空时显示的UI
                                    myReleaseData.setVisibility(View.VISIBLE);
                                    // Clearing the adapter removes rows left over from an earlier
                                    // non-empty load.
                                    myReleaseRV.setAdapter(null);
                                } else {
                                    //不为空时显示的UI
                                    myReleaseData.setVisibility(View.GONE);
                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MyReleaseAct.this);
                                    myReleaseRV.setLayoutManager(linearLayoutManager);
                                    myReleaseAdapter = new MyReleaseAdapter(MyReleaseAct.this, myReleaseResult);
                                    myReleaseRV.setAdapter(myReleaseAdapter);

                                    //刷新列表——点击监听
                                    myReleaseAdapter.ReleaseType1OnClick(new MyReleaseAdapter.ReleaseType1Interface() {
                                        @Override
                                        public void onClick(final int position) {
                                            // Reload ignores the position and refetches the whole
                                            // list.
                                            requestData();
                                        }
                                    });

                                    //重新编辑——点击监听
                                    myReleaseAdapter.ReleaseType2OnClick(new MyReleaseAdapter.ReleaseType2Interface() {
                                        @Override
                                        public void onClick(final int position) {
                                            // Type and id are captured when the row is tapped, so
                                            // the dialog acts on that row even if a reload
                                            // replaces myReleaseResult before the user confirms.
                                            // Example: tapping position 2, whose type is 3 and id
                                            // is 57, opens RentalReleaseAct with
                                            // MY_RELEASE_HOUSE_ID "57" after confirming.
                                            final String houseType = String.valueOf(myReleaseResult.get(position).getType());
                                            final String houseId = String.valueOf(myReleaseResult.get(position).getId());

                                            dialog2 = new DialogByTwoButton(MyReleaseAct.this, "提示", "确定要重新编辑您所发布的房源信息吗？", "取消", "确定");
                                            dialog2.show();
                                            dialog2.setClickListener(new DialogByTwoButton.ClickListenerInterface() {
                                                @Override
                                                public void doNegative() {
                                                    dialog2.dismiss();
                                                }

                                                @Override
                                                public void doPositive() {
                                                    dialog2.dismiss();
                                                    modifyHouseRelease(houseType, houseId);
                                                }
                                            });
                                        }
                                    });

                                    //取消发布——点击监听
                                    myReleaseAdapter.ReleaseType3OnClick(new MyReleaseAdapter.ReleaseType3Interface() {
                                        @Override
                                        public void onClick(final int position) {
                                            // Only the id is needed to cancel, and it is fixed at
                                            // tap time for the same reason as in the re-edit flow.
                                            final String houseId = String.valueOf(myReleaseResult.get(position).getId());

                                            dialog2 = new DialogByTwoButton(MyReleaseAct.this, "提示", "确定要取消您所发布的房源信息吗？", "取消", "确定");
                                            dialog2.show();
                                            dialog2.setClickListener(new DialogByTwoButton.ClickListenerInterface() {
                                                @Override
                                                public void doNegative() {
                                                    dialog2.dismiss();
                                                }

                                                @Override
                                                public void doPositive() {
                                                    dialog2.dismiss();
                                                    cancelHouseRelease(houseId);
                                                }
                                            });
                                        }
                                    });

                                    //跳转房源详情界面
                                    myReleaseAdapter.ReleaseType4OnClick(new MyReleaseAdapter.ReleaseType4Interface() {
                                        @Override
                                        public void onClick(int position) {
                                            String houseType = String.valueOf(myReleaseResult.get(position).getType());
                                            String houseId = String.valueOf(myReleaseResult.get(position).getId());

                                            // The type code picks the details screen: 1
                                            // PreferBuyHouseDetailsAct, 2
                                            // PreferSecondHousingDetailsAct, 3
                                            // PreferRentHouseDetailsAct, 4
                                            // PreferSeekRentDetailsAct; any other value starts
                                            // nothing. Each target gets its own tag key plus the
                                            // shared MY_RELEASE_HOUSE_ID extra.
                                            if (TextUtils.equals("1", houseType)) {
                                                Intent intent = new Intent(MyReleaseAct.this, PreferBuyHouseDetailsAct.class);
                                                intent.putExtra("PREFER_BUY_HOUSE_TAG", "我的发布_买房");
                                                intent.putExtra("MY_RELEASE_HOUSE_ID", houseId);
                                                startActivity(intent);
                                            } else if (TextUtils.equals("2", houseType)) {
                                                Intent intent = new Intent(MyReleaseAct.this, PreferSecondHousingDetailsAct.class);
                                                intent.putExtra("PREFER_SECOND_HOUSE_TAG", "我的发布_卖房");
                                                intent.putExtra("MY_RELEASE_HOUSE_ID", houseId);
                                                startActivity(intent);
                                            } else if (TextUtils.equals("3", houseType)) {
                                                Intent intent = new Intent(MyReleaseAct.this, PreferRentHouseDetailsAct.class);
                                                intent.putExtra("PREFER_RENT_HOUSE_TAG", "我的发布_租房");
                                                intent.putExtra("MY_RELEASE_HOUSE_ID", houseId);
                                                startActivity(intent);
                                            } else if (TextUtils.equals("4", houseType)) {
                                                Intent intent = new Intent(MyReleaseAct.this, PreferSeekRentDetailsAct.class);
                                                intent.putExtra("PREFER_SEEK_RENT_TAG", "我的发布_求租");
                                                intent.putExtra("MY_RELEASE_HOUSE_ID", houseId);
                                                startActivity(intent);
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    } else {
                        // Reached when parsing failed or the server reported failure; the list on
                        // screen is left as it was.
                        MyReleaseAct.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogForLoading.getInstance().dismiss();
                                Toast.makeText(MyReleaseAct.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            });
        }
    }

    //修改房源发布信息(重新编辑)
    private void modifyHouseRelease(String houseType, String houseId) {
        // Opens the release form for the listing's type, passing this activity's local class name
        // and the house id as extras. Types 1 to 4 map to BuyHouseReleaseAct, SellersReleasedAct,
        // RentalReleaseAct and ForRentReleaseAct, and any other type starts nothing. The list is
        // not reloaded here.
        if (TextUtils.equals("1", houseType)) {
            Intent intent=new Intent(MyReleaseAct.this, BuyHouseReleaseAct.class);
            intent.putExtra("LOCAL_CLASS_NAME",getLocalClassName());
            intent.putExtra("MY_RELEASE_HOUSE_ID", houseId);
            startActivity(intent);
        } else if (TextUtils.equals("2", houseType)) {
            Intent intent=new Intent(MyReleaseAct.this, SellersReleasedAct.class);
            intent.putExtra("LOCAL_CLASS_NAME",getLocalClassName());
            intent.putExtra("MY_RELEASE_HOUSE_ID", houseId);
            startActivity(intent);
        } else if (TextUtils.equals("3", houseType)) {
            Intent intent=new Intent(MyReleaseAct.this, RentalReleaseAct.class);
            intent.putExtra("LOCAL_CLASS_NAME",getLocalClassName());
            intent.putExtra("MY_RELEASE_HOUSE_ID", houseId);
            startActivity(intent);
        } else if (TextUtils.equals("4", houseType)) {
            Intent intent=new Intent(MyReleaseAct.this, ForRentReleaseAct.class);
            intent.putExtra("LOCAL_CLASS_NAME",getLocalClassName());
            intent.putExtra("MY_RELEASE_HOUSE_ID", houseId);
            startActivity(intent);
        }
    }

    //取消房源信息
    private void cancelHouseRelease(String houseId) {
        // OkHttp requires a body for PUT, so an empty JSON body is sent and the id travels in the
        // query string.
        RequestBody requestBody = RequestBody.create(GlobalConsts.JSON, "");
        Request request = new Request.Builder()
                .url("http://203.0.113.10:8080/house-api/house/houseCancel/forMy?jsessionid=" + sessionId + "&soleId=" + soleId + "&id=" + houseId)
                .put(requestBody)
                .build();

        // Unlike requestData, no network-state check or loading dialog precedes this call, so the
        // user sees nothing until a reply or failure arrives.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                //切换UI线程显示提示信息
                MyReleaseAct.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Toast.makeText(MyReleaseAct.this, "当前网络不可用，请检查你的网络设置", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                RegisterRequest parsedCancel;
                try {
                    // Parsed on the worker thread; of the RegisterRequest shape only the success
                    // flag is used.
                    parsedCancel = new Gson().fromJson(response.body().string(), RegisterRequest.class);
                } catch (JsonParseException e) {
                    parsedCancel = null;
                }
                final RegisterRequest cancelRequest = parsedCancel;

                MyReleaseAct.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (cancelRequest != null && cancelRequest.isSuccess()) {

                            // On success the list is reloaded, which shows the loading dialog and
                            // rebuilds the rows from the server's reply.
                            requestData();
                        } else {
                            Toast.makeText(MyReleaseAct.this, "取消失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back button closes the screen; other view ids fall through to default and are
            // ignored.
            case R.id.my_release_back:
                finish();
                break;

            default:
                break;
        }
    }
}
