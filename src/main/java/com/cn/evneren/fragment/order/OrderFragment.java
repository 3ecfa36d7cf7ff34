/*
 * Shows the signed-in user's status-1 orders in a pull-to-refresh list that pages through the
 * houseOrderInfoList endpoint, and lets the user cancel, pay for, or confirm completion of an
 * order. Every load goes through requestData, which rebuilds or extends the list depending on the
 * shared page field. Refresh, load-more, the broadcast receiver and RefreshData each set page
 * before calling it. onViewCreated reads the session and sole IDs from preferences, and every
 * request URL uses them. Cancel and confirm post their own requests, while pay and evaluation open
 * activities whose results trigger RefreshData.
 */
package com.cn.evneren.fragment.order;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.evneren.R;
import com.cn.evneren.adapter.OrderAdapter;
import com.cn.evneren.entity.AgentOrderStatusRequest;
import com.cn.evneren.entity.OrderRequest;
import com.cn.evneren.util.DialogByOneButton;
import com.cn.evneren.util.DialogByTwoButton;
import com.cn.evneren.util.DialogForLoading;
import com.cn.evneren.util.Gsons;
import com.cn.evneren.util.HttpRequestCallBack;
import com.cn.evneren.util.HttpRequestManager;
import com.cn.evneren.util.ToastUtil;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.process.Jet;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Receives row clicks from OrderAdapter, and each position it gets is used as an index into
 * orderResultBeans.
 */
public class OrderFragment extends Fragment implements OrderAdapter.OnCancelClick, OrderAdapter.OnPayClick, OrderAdapter.OnConfirmationCompletedClick {
    @JFindView(R.id.order_smart_refresh)
    private SmartRefreshLayout orderSR;
    @JFindView(R.id.order_rv)
    private RecyclerView orderRv;

    @JFindView(R.id.base_data)
    private LinearLayout baseData;

    /**
     * Kept across onCreateView calls, so the layout is inflated and bound by Jet only once per
     * fragment instance.
     */
    private View rootView;
    private String sessionId;
    private String soleId;
    /**
     * Zero-based index of the most recently requested page. It is 0 when the list should be
     * replaced and above 0 when results are appended, and failed load-more requests step it back
     * so the next attempt asks for the same page again.
     */
    private int page;
    private OrderAdapter orderAdapter;
    /**
     * Rows backing the adapter: replaced on a page-0 load and appended to on later pages.
     */
    private List<OrderRequest.OrderResult> orderResultBeans = new ArrayList<>();
    /**
     * Holds only the most recent non-first page, which is then added to orderResultBeans.
     */
    private List<OrderRequest.OrderResult> orderResultBeanList = new ArrayList<>();
    private final OrderBroadcastReceiver orderBroadcastReceiver = new OrderBroadcastReceiver();
    private DialogByOneButton dialog;
    private DialogByTwoButton dialog2;
    /**
     * Set once a page-0 request succeeds, after which onViewCreated no longer starts its own
     * initial load when the cached view is shown again.
     */
    private boolean isFirst = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_order_layout, container, false);
            Jet.bind(this, rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read on every onViewCreated, so the URLs built afterwards use the values currently
        // stored.
        SharedPreferences sharedPreferences = (Objects.requireNonNull(requireActivity())).getSharedPreferences("user_info", Context.MODE_PRIVATE);
        sessionId = sharedPreferences.getString("sessionId", "");
        soleId = sharedPreferences.getString("soleId", "");

        if (!isFirst) {
            DialogForLoading.getInstance().show(getActivity());
            String url = "/house/houseOrderInfoList/forMy?jsessionid=" + sessionId
                    + "&soleId=" + soleId + "&status=1" + "&page=" + 0;
            requestData(url);
        }
        // Listeners are installed each time the view is created, whether or not the initial load
        // ran.
        initRefresh();
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("CANCEL_ORDER_BY_TWO");
        // Registered in onStart and removed in onStop, so broadcasts arrive only while the
        // fragment is started, and RECEIVER_NOT_EXPORTED keeps out broadcasts from other apps.
        ContextCompat.registerReceiver(Objects.requireNonNull(requireActivity()), orderBroadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onStop() {
        super.onStop();
        (Objects.requireNonNull(requireActivity())).unregisterReceiver(orderBroadcastReceiver);
    }

    /**
     * On CANCEL_ORDER_BY_TWO it resets page and reloads the first page, without showing the
     * loading dialog.
     */
    private class OrderBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals("CANCEL_ORDER_BY_TWO", intent.getAction())) {
                page = 0;
                String url = "/house/houseOrderInfoList/forMy?jsessionid=" + sessionId
                        + "&soleId=" + soleId + "&status=1" + "&page=" + 0;
                requestData(url);
            }
        }
    }

    private void initRefresh() {
        // Load-more is not triggered while the rows do not fill the list.
        orderSR.setEnableLoadmoreWhenContentNotFull(false);
        orderSR.setOnRefreshListener(refreshLayout -> {
            DialogForLoading.getInstance().show(getActivity());
            page = 0;
            String url = "/house/houseOrderInfoList/forMy?jsessionid=" + sessionId
                    + "&soleId=" + soleId + "&status=1" + "&page=" + page;
            requestData(url);
        });
        orderSR.setOnLoadmoreListener(refreshLayout -> {
            DialogForLoading.getInstance().show(getActivity());
            // Incremented before the request, and both failure paths in requestData undo it.
            page++;
            String url = "/house/houseOrderInfoList/forMy?jsessionid=" + sessionId
                    + "&soleId=" + soleId + "&status=1" + "&page=" + page;
            requestData(url);
        });
    }

    private void requestData(String url) {
        // Posts with no body, so all parameters travel in the URL query. The response text is
        // parsed with Gson into an OrderRequest.
        HttpRequestManager.getInstance(getActivity()).PostWithJson(url, null, new HttpRequestCallBack<Object>() {

            @Override
            public void onRequestSuccess(Object result) {
                String ResultString = result.toString();
                OrderRequest orderRequest = Gsons.getInstance().fromJson(ResultString, OrderRequest.class);
                // Dismissed before branching, so the loading dialog closes for both successful and
                // server-rejected responses.
                DialogForLoading.getInstance().dismiss();
                if (orderRequest.isSuccess()) {
                    // Because page is shared, its value when the response arrives decides between
                    // replacing and appending.
                    if (page == 0) {
                        isFirst = true;
                        orderSR.finishRefresh();
                        orderResultBeans = orderRequest.getResult();
                        if (orderResultBeans != null && !orderResultBeans.isEmpty()) {
                            baseData.setVisibility(View.GONE);
                            // Each successful first-page load gets a new layout manager and a new
                            // adapter wired back to this fragment's click handlers.
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                            orderRv.setLayoutManager(linearLayoutManager);
                            // getActivity() is null when the fragment has been detached before the
                            // response arrives, and in that case no adapter is set.
                            if (getActivity() != null) {
                                orderAdapter = new OrderAdapter(getActivity(), orderResultBeans);
                                orderAdapter.setOnPayClickListener(OrderFragment.this);
                                orderAdapter.setOnCancelClickListener(OrderFragment.this);
                                orderAdapter.setOnConfirmationCompletedClickListener(OrderFragment.this);
                                orderRv.setAdapter(orderAdapter);
                            }
                        } else {
                            // A null or empty first page leaves an empty list for later appends
                            // and clicks, removes the adapter, and shows the empty-state view.
                            orderResultBeans = new ArrayList<>();
                            orderRv.setAdapter(null);
                            baseData.setVisibility(View.VISIBLE);
                        }
                    } else {
                        orderSR.finishLoadmore();
                        orderResultBeanList = orderRequest.getResult();
                        if (orderResultBeanList != null) {
                            orderResultBeans.addAll(orderResultBeanList);
                            orderAdapter.notifyDataSetChanged();
                            // If the adapter shows one row per order, 10 existing rows plus 5 new
                            // ones give 15 − 5 − 1 = 9, which is the last row of the previous
                            // page.
                            orderRv.scrollToPosition(orderAdapter.getItemCount() - orderResultBeanList.size() - 1);
                        }
                    }
                } else {
                    // The server reported failure. The refresh indicator stops, and when page is
                    // above 0 the request was a load-more, so page steps back and the load-more
                    // indicator stops.
                    orderSR.finishRefresh();
                    if (page > 0) {
                        page--;
                        orderSR.finishLoadmore();
                    }
                }
            }

            @Override
            public void onRequestFailed(String content) {
                // Same rollback as a server-side failure, plus a toast with the error text.
                DialogForLoading.getInstance().dismiss();
                orderSR.finishRefresh();
                if (page > 0) {
                    page--;
                    orderSR.finishLoadmore();
                }
                ToastUtil.showShortToast(content);
            }
        });
    }

    @Override
    public void onCancelClickListener(final int position) {
        // The position indexes orderResultBeans, and the id and discount are copied into finals
        // that the dialog callbacks use.
        final String id = String.valueOf(orderResultBeans.get(position).getId());
        final String discount = String.valueOf(orderResultBeans.get(position).getDiscount());
        dialog2 = new DialogByTwoButton(
                getActivity(), "提示",
                "确定取消该订单的吗？", "再想想", "确定"
        );
        dialog2.show();
        dialog2.setClickListener(new DialogByTwoButton.ClickListenerInterface() {

            @Override
            public void doNegative() {
                dialog2.dismiss();
            }

            @Override
            public void doPositive() {
                dialog2.dismiss();
                // The row values are read when the dialog opens, so a reload while it is open
                // does not change which order is cancelled.
                String url = "/house/houseOrderEdit/forMy?jsessionid=" + sessionId
                        + "&soleId=" + soleId
                        + "&id=" + id
                        + "&status=2"
                        + "&discount=" + discount;
                // Sends status=2 with the copied discount. Only a successful response shows the
                // confirmation dialog, and a response that reports failure shows nothing.
                HttpRequestManager.getInstance(getActivity()).PostWithJson(url, null, new HttpRequestCallBack<Object>() {

                    @Override
                    public void onRequestSuccess(Object result) {
                        String ResultString = result.toString();
                        AgentOrderStatusRequest agentOrderStatusRequest = Gsons.getInstance().fromJson(
                                ResultString, AgentOrderStatusRequest.class);
                        if (agentOrderStatusRequest.isSuccess()) {
                            dialog = new DialogByOneButton(
                                    getActivity(), "提示",
                                    "订单已取消", "确定"
                            );
                            dialog.show();
                            dialog.setClickListener(() -> {
                                dialog.dismiss();
                                // The list reloads only after the user acknowledges the dialog.
                                RefreshData();
                            });
                        }
                    }

                    @Override
                    public void onRequestFailed(String content) {
                        ToastUtil.showShortToast(content);
                    }
                });
            }
        });
    }

    @Override
    public void onPayClickListener(int position) {
        // The order's id, orderId and discount are passed as strings, and request code 1910 routes
        // the result to the first case in onActivityResult.
        String id = String.valueOf(orderResultBeans.get(position).getId());
        String orderId = String.valueOf(orderResultBeans.get(position).getOrderId());
        String discount = String.valueOf(orderResultBeans.get(position).getDiscount());

        Intent intent = new Intent(getActivity(), AgentOrderPayAct.class);
        intent.putExtra("agent_demand_id", id);
        intent.putExtra("agent_order_id", orderId);
        intent.putExtra("agent_order_discount", discount);
        startActivityForResult(intent, 1910);
    }

    @Override
    public void onConfirmationCompletedClickListener(final int position) {
        // The head image and nickname are captured here because the evaluation screen opened after
        // success needs them.
        final String id = String.valueOf(orderResultBeans.get(position).getId());
        final String head = String.valueOf(orderResultBeans.get(position).getToHeadImg());
        final String name = String.valueOf(orderResultBeans.get(position).getToNickname());
        dialog2 = new DialogByTwoButton(
                getActivity(), "提示",
                "再次提示您，确定该经纪人已完成了您此次的订单服务吗？", "再想想", "确定"
        );
        dialog2.show();
        dialog2.setClickListener(new DialogByTwoButton.ClickListenerInterface() {
            @Override
            public void doNegative() {
                dialog2.dismiss();
            }

            @Override
            public void doPositive() {
                dialog2.dismiss();
                // Unlike cancel, this request sends form parameters and puts no session id in the
                // URL.
                String url = "/house/houseOrderFinish";
                HashMap<String, String> params = new HashMap<>();
                params.put("id", id);
                params.put("status", "4");
                HttpRequestManager.getInstance(getActivity()).PostWithForm(url, params, new HttpRequestCallBack<Object>() {
                    @Override
                    public void onRequestSuccess(Object result) {
                        String ResultString = result.toString();
                        AgentOrderStatusRequest agentOrderStatusRequest = Gsons.getInstance().fromJson(
                                ResultString, AgentOrderStatusRequest.class);
                        if (agentOrderStatusRequest.isSuccess()) {
                            dialog = new DialogByOneButton(
                                    getActivity(), "提示",
                                    "订单已完成", "确定"
                            );
                            dialog.show();
                            dialog.setClickListener(new DialogByOneButton.ClickListenerInterface() {
                                @Override
                                public void doPositive() {
                                    dialog.dismiss();
                                    // Opened only after the completion dialog is acknowledged,
                                    // with request code 1911, and its result reaches the second
                                    // case in onActivityResult.
                                    Intent intent = new Intent(getActivity(), OrderEvaluationAct.class);
                                    intent.putExtra("order_evaluation_id", id);
                                    intent.putExtra("agent_head", head);
                                    intent.putExtra("agent_name", name);
                                    startActivityForResult(intent, 1911);
                                }
                            });
                        }
                    }

                    @Override
                    public void onRequestFailed(String content) {
                        ToastUtil.showShortToast(content);
                    }
                });

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A refresh needs RESULT_OK plus "success" under the key each screen uses: ORDER_STATUS
        // for payment and STATUS for evaluation.
        switch (requestCode) {
            case 1910:
                if (resultCode == Activity.RESULT_OK && TextUtils.equals("success", data.getStringExtra("ORDER_STATUS"))) {
                    RefreshData();
                }
                break;
            case 1911:
                if (resultCode == Activity.RESULT_OK && TextUtils.equals("success", data.getStringExtra("STATUS"))) {
                    RefreshData();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Broadcasts CANCEL_ORDER_BY_ONE within the app, then reloads the first page without the
     * loading dialog.
     */
    private void RefreshData() {
        Intent intent = new Intent();
        intent.setAction("CANCEL_ORDER_BY_ONE");
        (Objects.requireNonNull(requireActivity())).sendBroadcast(intent);
        // Resetting page makes requestData replace the list rather than append to it.
        page = 0;
        String url = "/house/houseOrderInfoList/forMy?jsessionid=" + sessionId
                + "&soleId=" + soleId + "&status=1" + "&page=" + page;
        requestData(url);
    }
}
