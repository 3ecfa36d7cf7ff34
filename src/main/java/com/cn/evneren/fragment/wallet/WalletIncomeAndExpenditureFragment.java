/*
 * Shows the signed-in user's wallet transaction history as a paged list with pull-to-refresh and
 * load-more. Session and sole identifiers are read from the "user_info" preferences in
 * onViewCreated, and a request for the first page is then posted after a short delay. The refresh
 * and load-more listeners set the shared page counter and call requestData. Its callback either
 * replaces the list or appends to it, and it chooses by reading page when the response arrives. A
 * failed load-more steps page back.
 */
package com.cn.evneren.fragment.wallet;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.evneren.R;
import com.cn.evneren.adapter.WalletIncomeAndExpenditureAdapter;
import com.cn.evneren.entity.WalletIncomeAndExpenditureRequest;
import com.cn.evneren.util.DialogForLoading;
import com.cn.evneren.util.Gsons;
import com.cn.evneren.util.HttpRequestCallBack;
import com.cn.evneren.util.HttpRequestManager;
import com.cn.evneren.util.ToastUtil;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class WalletIncomeAndExpenditureFragment extends Fragment implements View.OnClickListener {
    @JFindViewOnClick(R.id.base_top_bar_back)
    private ImageView baseTopBarBack;
    @JFindView(R.id.base_top_bar_tv)
    private TextView baseTopBarTv;
    @JFindView(R.id.income_and_expenditure_refreshLayout)
    private SmartRefreshLayout incomeAndExpenditureRL;
    @JFindView(R.id.income_and_expenditure_data)
    private LinearLayout incomeAndExpenditureData;
    @JFindView(R.id.income_and_expenditure_recycler_view)
    private RecyclerView incomeAndExpenditureRV;

    /**
     * Backing list given to the adapter on page 0; later pages are appended into this same list,
     * which is why notifyDataSetChanged is enough to show them.
     */
    private List<WalletIncomeAndExpenditureRequest.WalletIncomeAndExpenditureResult> dataResults = new ArrayList<>();
    private WalletIncomeAndExpenditureAdapter walletIncomeAndExpenditureAdapter;
    /**
     * Holds only the most recent non-first page, kept for its size when choosing the scroll
     * target.
     */
    private List<WalletIncomeAndExpenditureRequest.WalletIncomeAndExpenditureResult> loadMoreDataResults = new ArrayList<>();
    private String sessionId;
    private String soleId;
    /**
     * Created with the fragment, so it posts to the constructing thread's looper; used only to
     * delay the first load.
     */
    private final Handler handler = new Handler();
    private View rootView;
    /**
     * Zero-based page index sent to the server: 0 at start, reset to 0 on refresh, raised by one
     * per load-more, lowered again when a load-more request fails.
     */
    private int page;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept across view recreations, so binding and title setup run once
        // and later calls return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_income_and_expenditure_layout, container, false);
            Jet.bind(this, rootView);
            baseTopBarTv.setText("收支明细");
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SharedPreferences sharedPreferences = Objects.requireNonNull(requireActivity())
                .getSharedPreferences("user_info", Context.MODE_PRIVATE);
        sessionId = sharedPreferences.getString("sessionId", "");
        soleId = sharedPreferences.getString("soleId", "");
        initRefresh();
        // The first page is fetched 40 ms after view creation; on first creation page is still 0,
        // so the callback takes the replace branch.
        handler.postDelayed(() -> requestData("/Wallet/dealDetails/forMy?page=" + page
                + "&jsessionid=" + sessionId
                + "&soleId=" + soleId), 40);
    }

    private void initRefresh() {
        // Load-more is not offered while the list does not fill the screen, so a short first page
        // cannot lead to a page 1 request.
        incomeAndExpenditureRL.setEnableLoadmoreWhenContentNotFull(false);
        incomeAndExpenditureRL.setOnRefreshListener(refreshLayout -> {
            page = 0;
            requestData("/Wallet/dealDetails/forMy?page=" + page
                    + "&jsessionid=" + sessionId
                    + "&soleId=" + soleId);
        });
        incomeAndExpenditureRL.setOnLoadmoreListener(refreshLayout -> {
            // Incrementing before the request makes the callback see page > 0 and append;
            // onRequestFailed undoes the step.
            page += 1;
            requestData("/Wallet/dealDetails/forMy?page=" + page
                    + "&jsessionid=" + sessionId
                    + "&soleId=" + soleId);
        });
    }

    private void requestData(String url) {
        // The loading dialog is shown for every request and dismissed on success, on an
        // unsuccessful response and on failure.
        DialogForLoading.getInstance().show(getActivity());
        HttpRequestManager.getInstance(getActivity()).PostWithJson(url, null, new HttpRequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(@NotNull Object o) {
                WalletIncomeAndExpenditureRequest request = Gsons.getInstance()
                        .fromJson(o.toString(), WalletIncomeAndExpenditureRequest.class);
                if (request.isSuccess()) {
                    DialogForLoading.getInstance().dismiss();
                    // page is read when the response arrives, not when the request was sent, so a
                    // refresh or load-more started in between changes which branch runs.
                    if (page == 0) {
                        incomeAndExpenditureRL.finishRefresh();
                        // The first page replaces the list and gets a new layout manager and
                        // adapter; a null or empty result shows the empty-state layout and leaves
                        // any previous adapter in place.
                        dataResults = request.getResult();
                        if (dataResults != null && !dataResults.isEmpty()) {
                            incomeAndExpenditureData.setVisibility(View.GONE);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                            incomeAndExpenditureRV.setLayoutManager(linearLayoutManager);
                            walletIncomeAndExpenditureAdapter = new WalletIncomeAndExpenditureAdapter(getActivity(), dataResults);
                            incomeAndExpenditureRV.setAdapter(walletIncomeAndExpenditureAdapter);
                        } else {
                            incomeAndExpenditureData.setVisibility(View.VISIBLE);
                        }
                    } else {
                        incomeAndExpenditureRL.finishLoadmore();
                        loadMoreDataResults = request.getResult();
                        if (loadMoreDataResults != null && !loadMoreDataResults.isEmpty()) {
                            // An empty later page just ends loading, with page left advanced.
                            dataResults.addAll(loadMoreDataResults);
                            walletIncomeAndExpenditureAdapter.notifyDataSetChanged();
                            // Example: 20 rows shown and 10 new ones give a count of 30, so the
                            // target is 30 - 10 - 1 = 19, the last row of the earlier page.
                            incomeAndExpenditureRV.scrollToPosition(walletIncomeAndExpenditureAdapter.getItemCount()
                                    - loadMoreDataResults.size() - 1);
                        }
                    }
                } else {
                    DialogForLoading.getInstance().dismiss();
                    // Both finish calls run because this branch does not know which gesture
                    // started the request; page is not stepped back here.
                    incomeAndExpenditureRL.finishRefresh();
                    incomeAndExpenditureRL.finishLoadmore();
                }
            }

            @Override
            public void onRequestFailed(String errorMsg) {
                DialogForLoading.getInstance().dismiss();
                incomeAndExpenditureRL.finishRefresh();
                incomeAndExpenditureRL.finishLoadmore();
                // Stepping back makes the next load-more ask for the same page again; page never
                // drops below 0.
                if (page > 0) {
                    page -= 1;
                }
                ToastUtil.showShortToast(errorMsg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.base_top_bar_back) {
            Objects.requireNonNull(requireActivity()).onBackPressed();
        }
    }
}
