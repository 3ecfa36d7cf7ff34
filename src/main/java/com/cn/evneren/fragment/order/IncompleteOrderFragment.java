/*
 * Lists the signed-in user's orders fetched with status=2 in a pull-to-refresh list. Results are
 * paged by the page field, and requestData reads that field to decide whether a response replaces
 * the list or is appended to it. Session values from the "user_info" preferences are read in
 * onViewCreated and put into every list and cancel URL. A confirmed cancel, or a successful
 * payment in AgentOrderPayAct, leads to RefreshData, which broadcasts CANCEL_ORDER_BY_TWO and
 * reloads page 0. A receiver registered from onStart to onStop also reloads page 0 when
 * CANCEL_ORDER_BY_ONE arrives.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.evneren.R;
import com.cn.evneren.adapter.IncompleteOrderAdapter;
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
import java.util.List;
import java.util.Objects;

//未完成者
public class IncompleteOrderFragment extends Fragment implements IncompleteOrderAdapter.OnCancelClick, IncompleteOrderAdapter.OnPayClick {
    @JFindView(R.id.base_data)
    private LinearLayout baseData;
    @JFindView(R.id.incomplete_order_rv)
    private RecyclerView incompleteOrderRV;
    @JFindView(R.id.incomplete_order_smart_refresh)
    private SmartRefreshLayout incompleteOrderSR;
    private View rootView;
    private IncompleteOrderAdapter incompleteOrderAdapter;
    /**
     * Backing list handed to the adapter; a page-0 load replaces it with a new list, while
     * load-more appends into it so the existing adapter sees the new rows.
     */
    private List<OrderRequest.OrderResult> orderResultBeans = new ArrayList<>();
    private DialogByTwoButton dialog2;
    private DialogByOneButton dialog;
    /**
     * Holds only the latest load-more result, used to add rows and to compute the scroll position.
     */
    private List<OrderRequest.OrderResult> orderResultBeanList = new ArrayList<>();
    /**
     * Zero-based index of the last requested page; 0 makes the next response take the refresh
     * branch.
     */
    private int page;
    private String sessionId, soleId;
    /**
     * A single final instance, so onStop unregisters the same receiver object that onStart
     * registered.
     */
    private final IncompleteBroadcastReceiver incompleteBroadcastReceiver = new IncompleteBroadcastReceiver();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept, so inflation and view binding happen once and later calls
        // return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_incomplete_order_layout, container, false);
            Jet.bind(this, rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SharedPreferences sharedPreferences = Objects.requireNonNull(requireActivity()).getSharedPreferences("user_info", Context.MODE_PRIVATE);
        sessionId = sharedPreferences.getString("sessionId", "");
        soleId = sharedPreferences.getString("soleId", "");
        initRefresh();
        // The field page is still 0 here, so this first response is handled as a refresh; unlike a
        // pull refresh, no loading dialog is shown first.
        String URL_INCOMPLETE_ORDER = "/house/houseOrderInfoList/forMy?jsessionid=" + sessionId + "&soleId=" + soleId + "&status=2&page=0";
        requestData(URL_INCOMPLETE_ORDER);

    }

    @Override
    public void onStart() {
        super.onStart();
        //广播接收者取消订单
        IntentFilter filter = new IntentFilter();
        filter.addAction("CANCEL_ORDER_BY_ONE");
        // Not exported, so only broadcasts sent from inside this app reach the receiver.
        ContextCompat.registerReceiver(Objects.requireNonNull(requireActivity()), incompleteBroadcastReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the registration in onStart; each start registers again.
        Objects.requireNonNull(requireActivity()).unregisterReceiver(incompleteBroadcastReceiver);
    }

    private void initRefresh() {
        incompleteOrderSR.setEnableLoadmoreWhenContentNotFull(false);
        incompleteOrderSR.setOnRefreshListener(refreshLayout -> {
            DialogForLoading.getInstance().show(getActivity());
            // Reset before the request because the response branch reads page, not the URL.
            page = 0;
            String URL_INCOMPLETE_ORDER_REFRESH = "/house/houseOrderInfoList/forMy?jsessionid=" + sessionId + "&soleId=" + soleId + "&status=2&page=0";
            requestData(URL_INCOMPLETE_ORDER_REFRESH);
        });
        incompleteOrderSR.setOnLoadmoreListener(refreshLayout -> {
            DialogForLoading.getInstance().show(getActivity());
            // Advanced before the request: after page 0 the first load-more asks for page=1, and a
            // failed request sets it back to 0.
            page++;
            String URL_INCOMPLETE_ORDER_REFRESH2 = "/house/houseOrderInfoList/forMy?jsessionid=" + sessionId + "&soleId=" + soleId + "&status=2&page=" + page;
            requestData(URL_INCOMPLETE_ORDER_REFRESH2);
        });
    }

    private void requestData(String incurl) {
        // The body is null; all parameters travel in the query string.
        HttpRequestManager.getInstance(getActivity()).PostWithJson(incurl, null, new HttpRequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object result) {
                OrderRequest orderRequest = Gsons.getInstance().fromJson(result.toString(), OrderRequest.class);
                // When isSuccess() is false the loading dialog and the refresh or load-more
                // indicator are still closed.
                if (orderRequest.isSuccess()) {
                    DialogForLoading.getInstance().dismiss();
                    // Decided by the page value at response time, so the refresh and load-more
                    // paths share this one callback.
                    if (page == 0) {
                        incompleteOrderSR.finishRefresh();
                        orderResultBeans = orderRequest.getResult();
                        if (orderResultBeans == null || orderResultBeans.isEmpty()) {
                            //暂无数据
                            baseData.setVisibility(View.VISIBLE);
                            // Removing the adapter clears any rows left from a previous load.
                            incompleteOrderRV.setAdapter(null);
                        } else {
                            baseData.setVisibility(View.GONE);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                            incompleteOrderRV.setLayoutManager(linearLayoutManager);
                            if (getActivity() != null) {
                                // A new adapter is built on each non-empty page-0 load and routes
                                // pay and cancel clicks back to this fragment.
                                incompleteOrderAdapter = new IncompleteOrderAdapter(getActivity(), orderResultBeans);
                                incompleteOrderAdapter.setOnPayClickListener(IncompleteOrderFragment.this);
                                incompleteOrderAdapter.setOnCancelClickListener(IncompleteOrderFragment.this);
                                incompleteOrderRV.setAdapter(incompleteOrderAdapter);
                            }
                        }
                    } else {
                        incompleteOrderSR.finishLoadmore();
                        orderResultBeanList = orderRequest.getResult();
                        if (orderResultBeanList == null || orderResultBeanList.isEmpty()) {
                            //无更多数据
                        } else {
                            // Adding to the adapter's own list and then notifying is what makes
                            // the new rows appear.
                            orderResultBeans.addAll(orderResultBeanList);
                            incompleteOrderAdapter.notifyDataSetChanged();
                            // Example: 10 rows already shown and 5 loaded makes 15 items, so 15 -
                            // 5 - 1 = 9, the last row from before the load.
                            incompleteOrderRV.scrollToPosition(incompleteOrderAdapter.getItemCount() - orderResultBeanList.size() - 1);
                        }
                    }
                } else {
                    DialogForLoading.getInstance().dismiss();
                    if (page == 0) {
                        incompleteOrderSR.finishRefresh();
                    } else {
                        incompleteOrderSR.finishLoadmore();
                        // Undoes the increment from the load-more listener so the next load-more
                        // asks for the same page.
                        page--;
                    }
                }
            }


            @Override
            public void onRequestFailed(String errorMsg) {
                DialogForLoading.getInstance().dismiss();
                // The indicator of the failed request is finished, and a failed load-more gives
                // its page back so the next load-more asks for it again.
                if (page == 0) {
                    incompleteOrderSR.finishRefresh();
                } else {
                    incompleteOrderSR.finishLoadmore();
                    page--;
                }
                ToastUtil.showShortToast(errorMsg);
            }
        });

    }

    @Override
    public void onCancelClickListener(final int position) {
        // The row values are read when the dialog opens, so a reload while it is open does not
        // change which order is cancelled.
        final String id = String.valueOf(orderResultBeans.get(position).getId());
        final String discount = String.valueOf(orderResultBeans.get(position).getDiscount());
        dialog2 = new DialogByTwoButton(getActivity(), "提示", "确定取消该订单的吗？", "再想想", "确定");
        dialog2.show();
        dialog2.setClickListener(new DialogByTwoButton.ClickListenerInterface() {
            @Override
            public void doNegative() {
                dialog2.dismiss();
            }

            @Override
            public void doPositive() {
                dialog2.dismiss();
                //取消订单
                HttpRequestManager.getInstance(getActivity()).PostWithJson("/house/houseOrderEdit/forMy?jsessionid=" + sessionId + "&soleId=" + soleId + "&id=" + id + "&status=2&discount=" + discount, null, new HttpRequestCallBack<Object>() {
                    @Override
                    public void onRequestSuccess(Object result) {
                        AgentOrderStatusRequest agentOrderStatusRequest = Gsons.getInstance().fromJson(result.toString(), AgentOrderStatusRequest.class);
                        // When isSuccess() is false nothing is shown and the list is not reloaded.
                        if (agentOrderStatusRequest.isSuccess()) {
                            dialog = new DialogByOneButton(getActivity(), "提示", "订单已取消", "确定");
                            dialog.show();
                            dialog.setClickListener(() -> {
                                // The reload waits until the user confirms the result dialog.
                                dialog.dismiss();
                                //刷新页面
                                RefreshData();
                            });
                        }
                    }

                    @Override
                    public void onRequestFailed(String errorMsg) {
                        ToastUtil.showShortToast(errorMsg);
                    }
                });
            }
        });
    }


    @Override
    public void onPayClickListener(int position) {
        String agent_demand_id, agent_order_id, agent_order_discount;
        // getId and getOrderId are sent as separate extras; the pay screen receives both.
        agent_demand_id = String.valueOf(orderResultBeans.get(position).getId());
        agent_order_id = String.valueOf(orderResultBeans.get(position).getOrderId());
        agent_order_discount = String.valueOf(orderResultBeans.get(position).getDiscount());
        Intent intent = new Intent(getActivity(), AgentOrderPayAct.class);
        //意向订单ID
        intent.putExtra("agent_demand_id", agent_demand_id);
        //订单ID
        intent.putExtra("agent_order_id", agent_order_id);
        //付款
        intent.putExtra("agent_order_discount", agent_order_discount);
        // Request code 1910 is what onActivityResult checks for.
        startActivityForResult(intent, 1910);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1910 && resultCode == Activity.RESULT_OK) {
            // A reload happens only when the pay screen returns RESULT_OK with ORDER_STATUS equal
            // to "success".
            if (TextUtils.equals("success", data.getStringExtra("ORDER_STATUS"))) {
                RefreshData();
            }
        }
    }


    private void RefreshData() {
        //广播通知刷新
        Intent intent = new Intent();
        // This action differs from CANCEL_ORDER_BY_ONE, which is the only action this fragment's
        // receiver handles, so the broadcast does not make this fragment load twice.
        intent.setAction("CANCEL_ORDER_BY_TWO");
        getActivity().sendBroadcast(intent);
        //刷新本页面
        page = 0;
        String URL_INCOMPLETE_ORDER_REFRESH = "/house/houseOrderInfoList/forMy?jsessionid=" + sessionId + "&soleId=" + soleId + "&status=2&page=0";
        requestData(URL_INCOMPLETE_ORDER_REFRESH);
    }

    private class IncompleteBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // requireNonNull throws if the intent has no action; the filter registered in onStart
            // only lets CANCEL_ORDER_BY_ONE through.
            if (TextUtils.equals("CANCEL_ORDER_BY_ONE", Objects.requireNonNull(intent.getAction()))) {
                //刷新本页面
                page = 0;
                String URL_INCOMPLETE_ORDER_REFRESH = "/house/houseOrderInfoList/forMy?jsessionid=" + sessionId + "&soleId=" + soleId + "&status=2&page=0";
                requestData(URL_INCOMPLETE_ORDER_REFRESH);
            }
        }
    }
}
