/*
 * Lists the user's orders queried with status=3 as a paged, pull-to-refresh list. onViewCreated
 * reads the session and sole ids from the user_info preferences and loads page 0 until one load
 * succeeds. The refresh and load-more listeners reset or advance page and then call requestData.
 * requestData rebuilds the adapter for page 0 and appends later pages. A failed request steps page
 * back, so the next load-more asks for the same page again.
 */
package com.cn.evneren.fragment.order;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.evneren.R;
import com.cn.evneren.adapter.CompletedOrderAdapter;
import com.cn.evneren.entity.OrderRequest;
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

public class CompletedOrderFragment extends Fragment {

    @JFindView(R.id.base_data)
    private LinearLayout baseData;
    @JFindView(R.id.completed_order_rv)
    private RecyclerView completedOrderRV;
    @JFindView(R.id.completed_order_smart_refresh)
    private SmartRefreshLayout completedOrderSR;

    /**
     * Zero-based page of the last request. Refresh resets it to 0, load-more increments it before
     * requesting, and any failure decrements it again while it is above 0. requestData reads it to
     * choose between replacing and appending.
     */
    private int page;
    private String sessionId;
    private String soleId;

    private CompletedOrderAdapter completedOrderAdapter;

    /**
     * Backs the adapter: each page-0 result replaces it, and later pages extend it in place.
     * orderResultBeanList holds only the most recent extra page.
     */
    private List<OrderRequest.OrderResult> orderResultBeans = new ArrayList<>();
    private List<OrderRequest.OrderResult> orderResultBeanList = new ArrayList<>();
    private View rootView;

    /**
     * Set after the first successful page-0 response. Because rootView is reused, onViewCreated
     * runs again when the view is recreated, and this flag skips the initial load.
     */
    private boolean isFirst = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The inflated view and its Jet bindings are kept across onCreateView calls, so the fields
        // keep pointing at the same views and the list keeps its adapter.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_completed_order_layout, container, false);
            Jet.bind(this, rootView);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        SharedPreferences sharedPreferences = Objects.requireNonNull(requireActivity())
                                                     .getSharedPreferences("user_info",
                                                                           Context.MODE_PRIVATE);
        // Missing keys read as empty strings and are sent as empty strings in the query.
        sessionId = sharedPreferences.getString("sessionId", "");
        soleId = sharedPreferences.getString("soleId", "");

        initRefresh();

        if (!isFirst) {
            requestData("/house/houseOrderInfoList/forMy?jsessionid=" +
                                sessionId +
                                "&soleId=" +
                                soleId +
                                "&status=3&page=0");
        }
    }

    private void initRefresh() {
        // Load-more stays off while the list does not fill the screen, so a short first page
        // cannot trigger page 1.
        completedOrderSR.setEnableLoadmoreWhenContentNotFull(false);
        completedOrderSR.setOnRefreshListener(refreshLayout -> {
            // Both listeners show the loading dialog, and every branch of requestData's callbacks
            // dismisses it.
            DialogForLoading.getInstance().show(getActivity());
            page = 0;
            requestData("/house/houseOrderInfoList/forMy?jsessionid=" +
                                sessionId +
                                "&soleId=" +
                                soleId +
                                "&status=3&page=0");
        });

        completedOrderSR.setOnLoadmoreListener(refreshLayout -> {
            DialogForLoading.getInstance().show(getActivity());
            // page is advanced before the request so the URL asks for the next page. A failed or
            // unsuccessful response steps it back.
            page++;
            requestData("/house/houseOrderInfoList/forMy?jsessionid=" +
                                sessionId +
                                "&soleId=" +
                                soleId +
                                "&status=3&page=" +
                                page);
        });
    }

    private void requestData(String url) {
        HttpRequestManager.getInstance(getActivity()).PostWithJson(url, null, new HttpRequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object data) {
                OrderRequest orderRequest = Gsons.getInstance()
                                                 .fromJson(data.toString(), OrderRequest.class);
                if (orderRequest.isSuccess()) {
                    DialogForLoading.getInstance().dismiss();
                    // Page 0 means a refresh or the initial load: a new layout manager and adapter
                    // are created on the returned list. A null or empty result shows baseData
                    // instead.
                    if (page == 0) {
                        isFirst = true;
                        completedOrderSR.finishRefresh();
                        orderResultBeans = orderRequest.getResult();
                        if (orderResultBeans != null && !orderResultBeans.isEmpty()) {
                            baseData.setVisibility(View.GONE);
                            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                            completedOrderRV.setLayoutManager(manager);
                            // getActivity() returns null once the fragment is detached, so the
                            // adapter is only built while attached.
                            if (getActivity() != null) {
                                completedOrderAdapter = new CompletedOrderAdapter(getActivity(),
                                                                                  orderResultBeans);
                                completedOrderRV.setAdapter(completedOrderAdapter);
                            }
                        } else {
                            baseData.setVisibility(View.VISIBLE);
                        }
                    } else {
                        completedOrderSR.finishLoadmore();
                        orderResultBeanList = orderRequest.getResult();
                        if (orderResultBeanList != null && !orderResultBeanList.isEmpty()) {
                            orderResultBeans.addAll(orderResultBeanList);
                            completedOrderAdapter.notifyDataSetChanged();
                            // Scrolls to the last row held before this page. For example, if the
                            // item count is 20 after appending 10 rows, the position is 20 - 10 -
                            // 1 = 9.
                            completedOrderRV.scrollToPosition(completedOrderAdapter.getItemCount() -
                                                                      orderResultBeanList.size() -
                                                                      1);
                        }
                    }
                } else {
                    DialogForLoading.getInstance().dismiss();
                    // Both the refresh and load-more animations are ended because the kind of
                    // request is not tracked. An unsuccessful response shows no message, unlike
                    // the transport failure below.
                    completedOrderSR.finishRefresh();
                    completedOrderSR.finishLoadmore();
                    if (page > 0) {
                        page--;
                    }
                }
            }

            @Override
            public void onRequestFailed(String errorMessage) {
                DialogForLoading.getInstance().dismiss();
                completedOrderSR.finishRefresh();
                completedOrderSR.finishLoadmore();
                if (page > 0) {
                    page--;
                }
                ToastUtil.showShortToast(errorMessage);
            }
        });
    }
}
