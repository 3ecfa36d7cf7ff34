/*
 * Lists the houses the user has published and lets each one be re-edited or cancelled. onCreate
 * reads the credentials and the user type and status strings from preferences. requestData then
 * loads the list, builds the adapter and wires its three callbacks. One callback reloads the list.
 * Another confirms and then opens the matching release screen for editing. The third confirms and
 * then sends a cancel request. On returning to the activity, onRestart refetches quietly and, when
 * an adapter exists, applies only the differences through DiffUtil.
 */
package com.cn.evneren.uiView.my;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.evneren.R;
import com.cn.evneren.adapter.MyReleaseAdapter;
import com.cn.evneren.com.BaseActivity;
import com.cn.evneren.entity.BaseRequest;
import com.cn.evneren.entity.MyReleaseRequest;
import com.cn.evneren.uiView.home.buyHouse.BuyHouseReleaseAct;
import com.cn.evneren.uiView.home.landlord.RentalReleaseAct;
import com.cn.evneren.uiView.home.landlord.SellersReleasedAct;
import com.cn.evneren.uiView.home.renting.ForRentReleaseAct;
import com.cn.evneren.util.DialogByTwoButton;
import com.cn.evneren.util.DialogForLoading;
import com.cn.evneren.util.DiffUtil.MyReleaseDiffUtil;
import com.cn.evneren.util.Gsons;
import com.cn.evneren.util.HttpRequestCallBack;
import com.cn.evneren.util.HttpRequestManager;
import com.cn.evneren.util.NetUtil;
import com.cn.evneren.util.ToastUtil;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心 --- 我的发布
 */
public class MyReleaseAct extends BaseActivity implements View.OnClickListener {

    @JFindViewOnClick(R.id.base_top_bar_back)
    private ImageView baseTopBarBack;
    @JFindView(R.id.base_top_bar_tv)
    private TextView baseTopBarTv;
    @JFindView(R.id.my_release_refreshLayout)
    SmartRefreshLayout myReleaseRL;
    @JFindView(R.id.my_release_data)
    LinearLayout myReleaseData;

    @JFindView(R.id.my_release_recycler_view)
    RecyclerView myReleaseRV;

    /**
     * Created by the first non-empty load and null until then. onRestart checks for null before
     * diffing.
     */
    MyReleaseAdapter myReleaseAdapter;
    /**
     * The list currently shown. Every successful fetch replaces it, and the dialog callbacks index
     * into it by position.
     */
    List<MyReleaseRequest.MyReleaseResult> myReleaseResult = new ArrayList<>();

    /**
     * Holds the confirmation dialog opened last. Each dialog's listeners dismiss it through this
     * field.
     */
    DialogByTwoButton dialog2;

    private String sessionId, soleId;
    /**
     * Read from preferences and passed unchanged to the adapter. A missing key becomes an empty
     * string.
     */
    String userType, userStatus, agentStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_release_layout);
        Jet.bind(this);
        baseTopBarTv.setText("我的发布");
        SharedPreferences preferences = getSharedPreferences("user_info", MODE_PRIVATE);
        sessionId = preferences.getString("sessionId", "");
        soleId = preferences.getString("soleId", "");
        userType = preferences.getString("type", "");
        userStatus = preferences.getString("authenticationStatus", "");
        agentStatus = preferences.getString("agent_status", "");
        initRefresh();
        requestData();
    }

    private void initRefresh() {
        myReleaseRL.setLoadmoreFinished(true);
        // Load-more is marked finished, leaving only pull-down refresh, and each pull runs the
        // full requestData load.
        myReleaseRL.setOnRefreshListener(refreshLayout -> requestData());
    }

    /**
     * 当再次回到本界面时，重新请求网络
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Unlike requestData, this makes no connectivity check, shows no loading dialog and does
        // no refresh handling. A failure only shows a toast.
        HttpRequestManager.getInstance(MyReleaseAct.this).Get("/usersInfo/public/forMy?" + "jsessionid=" + sessionId + "&soleId=" + soleId, new HttpRequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object result) {
                MyReleaseRequest request = Gsons.getInstance().fromJson(result.toString(), MyReleaseRequest.class);
                if (request.isSuccess()) {
                    myReleaseResult = request.getResult();
                    // 列表尚未创建（首次请求无数据）时不做差异刷新，有数据则完整加载
                    if (myReleaseAdapter == null) {
                        if (myReleaseResult != null && !myReleaseResult.isEmpty()) {
                            // requestData repeats the same request with the dialog, because only
                            // it creates the adapter and wires its callbacks.
                            requestData();
                        }
                        return;
                    }
                    // With an adapter in place, an empty result shows the empty-state layout. The
                    // adapter's rows are still diffed against the new list.
                    myReleaseData.setVisibility(myReleaseResult == null || myReleaseResult.isEmpty() ? View.VISIBLE : View.GONE);
                    // getList() still returns the old rows here, which the diff needs as its
                    // baseline, and true enables move detection. Example: 3 old rows against 2 new
                    // rows yields a single removal instead of a full rebind.
                    DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new MyReleaseDiffUtil(myReleaseAdapter.getList(), myReleaseResult), true);
                    // The new list must be on the adapter before dispatchUpdatesTo, because the
                    // dispatched notifications make the RecyclerView rebind rows from the
                    // adapter's current data.
                    myReleaseAdapter.setList(myReleaseResult);
                    diffResult.dispatchUpdatesTo(myReleaseAdapter);
                }
            }
            @Override
            public void onRequestFailed(String errorMsg) {
                ToastUtil.showShortToast(errorMsg);
            }
        });
    }

    /**
     * The full load with the loading dialog. It serves the first load, pull refresh, the adapter's
     * reload callback, a successful cancel, and onRestart when no adapter exists yet.
     */
    final void requestData() {
        if (NetUtil.getInstance().isConnected(MyReleaseAct.this)) {
            DialogForLoading.getInstance().show(MyReleaseAct.this);
            HttpRequestManager.getInstance(MyReleaseAct.this).Get("/usersInfo/public/forMy?" + "jsessionid=" + sessionId + "&soleId=" + soleId, new HttpRequestCallBack<Object>() {
                @Override
                public void onRequestSuccess(Object data) {
                    MyReleaseRequest request = Gsons.getInstance().fromJson(data.toString(), MyReleaseRequest.class);
                    DialogForLoading.getInstance().dismiss();
                    myReleaseRL.finishRefresh();
                    if (request.isSuccess()) {
                        myReleaseResult = request.getResult();
                        if (myReleaseResult != null && !myReleaseResult.isEmpty()) {
                            myReleaseData.setVisibility(View.GONE);
                            LinearLayoutManager manager = new LinearLayoutManager(MyReleaseAct.this);
                            myReleaseRV.setLayoutManager(manager);
                            // Each successful non-empty load builds a new adapter, dropping the
                            // previous one and its callbacks, and then wires the three callbacks
                            // again.
                            myReleaseAdapter = new MyReleaseAdapter(MyReleaseAct.this, myReleaseResult, userType, userStatus,agentStatus);
                            myReleaseRV.setAdapter(myReleaseAdapter);
                            myReleaseAdapter.ReleaseType1OnClick(integer -> requestData());
                            myReleaseAdapter.ReleaseType2OnClick(position -> {
                                // type and id are read from the current list at tap time, before
                                // the dialog opens, so confirming acts on the row that was tapped.
                                String type = String.valueOf(myReleaseResult.get(position).getType());
                                String id = String.valueOf(myReleaseResult.get(position).getId());
                                dialog2 = new DialogByTwoButton(MyReleaseAct.this, "提示", "确定要重新编辑您所发布的房源信息吗？", "再想想", "确定");
                                dialog2.show();
                                dialog2.setClickListener(new DialogByTwoButton.ClickListenerInterface() {
                                    @Override
                                    public void doNegative() {
                                        dialog2.dismiss();
                                    }

                                    @Override
                                    public void doPositive() {
                                        dialog2.dismiss();
                                        modifyHouseRelease(type, id);
                                    }
                                });
                            });
                            myReleaseAdapter.ReleaseType3OnClick(position -> {
                                // The id is read before the dialog opens, so a later list change
                                // does not alter which house is cancelled.
                                String id = String.valueOf(myReleaseResult.get(position).getId());
                                dialog2 = new DialogByTwoButton(MyReleaseAct.this, "提示", "确定要取消您所发布的房源信息吗？", "再想想", "确定");
                                dialog2.show();
                                dialog2.setClickListener(new DialogByTwoButton.ClickListenerInterface() {
                                    @Override
                                    public void doNegative() {
                                        dialog2.dismiss();
                                    }

                                    @Override
                                    public void doPositive() {
                                        dialog2.dismiss();
                                        cancelHouseRelease(id);
                                    }
                                });
                            });
                        } else {
                            // Empty result: the empty-state layout shows, and any existing adapter
                            // is cleared so rows from an earlier load do not linger.
                            myReleaseData.setVisibility(View.VISIBLE);
                            if (myReleaseAdapter != null) {
                                myReleaseAdapter.setList(new ArrayList<>());
                                myReleaseAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        // The server reported failure, and its own message is shown. The list
                        // keeps its previous contents.
                        ToastUtil.showShortToast(request.getMessage());
                    }
                }

                @Override
                public void onRequestFailed(String errorMsg) {
                    DialogForLoading.getInstance().dismiss();
                    myReleaseRL.finishRefresh();
                    ToastUtil.showShortToast(errorMsg);
                }
            });
        } else {
            myReleaseRL.finishRefresh();
        }
    }

    /**
     * Each type code from "1" to "4" opens a different release screen. Every screen receives this
     * activity's local class name and the house id as extras. Example: type "3" opens
     * RentalReleaseAct with MY_RELEASE_HOUSE_ID set to the row's id. Any other value opens
     * nothing.
     */
    final void modifyHouseRelease(String type, String id) {
        if (TextUtils.equals("1", type)) {
            Intent intent = new Intent(this, BuyHouseReleaseAct.class);
            intent.putExtra("LOCAL_CLASS_NAME", getLocalClassName());
            intent.putExtra("MY_RELEASE_HOUSE_ID", id);
            startActivity(intent);
        } else if (TextUtils.equals("2", type)) {
            Intent intent = new Intent(this, SellersReleasedAct.class);
            intent.putExtra("LOCAL_CLASS_NAME", getLocalClassName());
            intent.putExtra("MY_RELEASE_HOUSE_ID", id);
            startActivity(intent);
        } else if (TextUtils.equals("3", type)) {
            Intent intent = new Intent(this, RentalReleaseAct.class);
            intent.putExtra("LOCAL_CLASS_NAME", getLocalClassName());
            intent.putExtra("MY_RELEASE_HOUSE_ID", id);
            startActivity(intent);
        } else if (TextUtils.equals("4", type)) {
            Intent intent = new Intent(this, ForRentReleaseAct.class);
            intent.putExtra("LOCAL_CLASS_NAME", getLocalClassName());
            intent.putExtra("MY_RELEASE_HOUSE_ID", id);
            startActivity(intent);
        }
    }

    /**
     * A successful cancel reloads the full list with the loading dialog. When the server reports
     * failure, its message is shown.
     */
    final void cancelHouseRelease(String id) {
        // The PUT is sent without a connectivity check or loading dialog, so the only feedback on
        // failure is the toast.
        HttpRequestManager.getInstance(MyReleaseAct.this).Put("/house/houseCancel/forMy" + "?jsessionid=" + sessionId + "&soleId=" + soleId + "&id=" + id, new HttpRequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object data) {
                BaseRequest baseRequest = Gsons.getInstance().fromJson(data.toString(), BaseRequest.class);
                if (baseRequest.isSuccess()) {
                    requestData();
                } else {
                    ToastUtil.showShortToast(baseRequest.getMessage());
                }
            }

            @Override
            public void onRequestFailed(String errorMsg) {
                ToastUtil.showShortToast(errorMsg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The back arrow closes this screen. No other id is handled.
        switch (v.getId()) {
            //返回键
            case R.id.base_top_bar_back:
                finish();
                break;
            default:
                break;
        }
    }
}
