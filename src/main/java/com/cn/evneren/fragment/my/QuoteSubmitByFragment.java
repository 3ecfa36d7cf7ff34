/*
 * Shows the user's own submitted quotes (type=0) as a paged list inside a pull-to-refresh layout.
 * onViewCreated reads sessionId, soleId and uid from the "user_info" preferences and loads page 0
 * until one such load has succeeded. The refresh and load-more listeners then drive the same
 * requestData, which branches on the shared page field. A page-0 result rebuilds the adapter,
 * while a later page is appended to quoteResults. Deleting a row asks for confirmation, calls
 * "/quote/delete", reloads page 0 and diffs the adapter list against quoteResults.
 */
package com.cn.evneren.fragment.my;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.evneren.R;
import com.cn.evneren.adapter.QuoteSubmitAdapter;
import com.cn.evneren.entity.BaseRequest;
import com.cn.evneren.entity.QuoteRequest;
import com.cn.evneren.util.DialogByTwoButton;
import com.cn.evneren.util.DialogForLoading;
import com.cn.evneren.util.DiffUtil.QuoteSubmitDiffUtil;
import com.cn.evneren.util.Gsons;
import com.cn.evneren.util.HttpRequestCallBack;
import com.cn.evneren.util.HttpRequestManager;
import com.cn.evneren.util.ToastUtil;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.process.Jet;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的报价-我提交的-页面
 */
public class QuoteSubmitByFragment extends Fragment implements QuoteSubmitAdapter.OnDeleteClick {
    @JFindView(R.id.quote_by_submit_refreshLayout)
    private SmartRefreshLayout quoteBySubmitRL;
    @JFindView(R.id.quote_by_submit_recycler_view)
    private RecyclerView quoteBySubmitRV;
    @JFindView(R.id.quote_by_submit_data)
    private LinearLayout quoteBySubmitData;
    /**
     * 页数
     */
    private int page;

    private QuoteSubmitAdapter quoteSubmitAdapter;
    /**
     * List passed to the adapter on each successful page-0 load; later pages are appended to it
     * before the adapter is notified.
     */
    private List<QuoteRequest.QuoteResult> quoteResults = new ArrayList<>();
    /**
     * Holds only the latest load-more page; its size sets the scroll target after appending.
     */
    private List<QuoteRequest.QuoteResult> quoteResultList = new ArrayList<>();
    private View rootView;
    private String soleId;
    private String uid;
    private String sessionId;
    /**
     * Set on every successful page-0 response, so a recreated view skips its own initial request.
     */
    private boolean isFirst = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so a view rebuilt from the back stack reuses it and
        // Jet.bind runs only once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_quote_by_submit_layout, container, false);
            Jet.bind(this, rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Missing keys come back as empty strings, and requests are still built with them.
        SharedPreferences preferences = requireActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        sessionId = preferences.getString("sessionId", "");
        soleId = preferences.getString("soleId", "");
        uid = preferences.getString("uid", "");
        if (!isFirst) {
            DialogForLoading.getInstance().show(getActivity());
            String url = "/quote/list?type=0&id=" + uid + "&page=" + page;
            requestData(url);
        }

        /*
         * 初始化刷新及加载更多
         */
        initRefresh();

    }

    /**
     * 初始化刷新及加载更多
     */
    private void initRefresh() {
        //如果内容不满一页时,禁止上拉加载功能
        quoteBySubmitRL.setEnableLoadmoreWhenContentNotFull(false);
        //刷新监听
        quoteBySubmitRL.setOnRefreshListener(refreshLayout -> {
            //报价列表的网络请求
            DialogForLoading.getInstance().show(getActivity());
            // Resetting to 0 sends the response down the rebuild branch of requestData.
            page = 0;
            String url = "/quote/list?type=0&id=" + uid + "&page=" + page;
            requestData(url);
        });
        //加载更多监听
        quoteBySubmitRL.setOnLoadmoreListener(refreshLayout -> {
            //报价列表的网络请求
            DialogForLoading.getInstance().show(getActivity());
            // The page is raised before the request, and both failure paths in requestData lower
            // it again. For example, a failed load of page 3 leaves page at 2.
            ++page;
            String url = "/quote/list?type=0&id=" + uid + "&page=" + page;
            requestData(url);
        });
    }

    /**
     * 请求网络数据
     */
    private void requestData(String url) {
        HttpRequestManager.getInstance(getActivity()).Get(url, new HttpRequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object result) {
                // The branch taken below uses the page field as it is when the response arrives,
                // not the value that built the URL.
                QuoteRequest request = Gsons.getInstance().fromJson(result.toString(), QuoteRequest.class);
                if (request.isSuccess()) {
                    DialogForLoading.getInstance().dismiss();
                    if (page == 0) {
                        isFirst = true;
                        quoteBySubmitRL.finishRefresh();
                        quoteResults = request.getResult();
                        // A null or empty first page hides the list and shows the
                        // quoteBySubmitData view instead.
                        if (quoteResults == null || quoteResults.isEmpty()) {
                            quoteBySubmitRV.setVisibility(View.GONE);
                            quoteBySubmitData.setVisibility(View.VISIBLE);
                        } else {
                            quoteBySubmitRV.setVisibility(View.VISIBLE);
                            quoteBySubmitData.setVisibility(View.GONE);
                            //创建布局管理
                            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                            //设置布局管理器
                            quoteBySubmitRV.setLayoutManager(manager);
                            // getActivity() is null once the fragment is detached, and then no
                            // adapter is created or attached.
                            if (getActivity() != null) {
                                quoteSubmitAdapter = new QuoteSubmitAdapter(getActivity(), quoteResults);
                                quoteSubmitAdapter.setOnDeleteClickListener(QuoteSubmitByFragment.this);
                                quoteBySubmitRV.setAdapter(quoteSubmitAdapter);
                            }
                        }
                    } else {
                        quoteBySubmitRL.finishLoadmore();
                        quoteResultList = request.getResult();
                        if (quoteResultList != null) {
                            quoteResults.addAll(quoteResultList);
                            quoteSubmitAdapter.notifyDataSetChanged();
                            // The scroll target is the last row held before the append. With an
                            // item count of 15 after appending 5 results, it is 15 - 5 - 1 = 9.
                            quoteBySubmitRV.scrollToPosition(quoteSubmitAdapter.getItemCount() - quoteResultList.size() - 1);
                        }
                    }
                } else {
                    // Both finish calls run because either a refresh or a load-more may be
                    // pending. The page is stepped back but never below 0.
                    DialogForLoading.getInstance().dismiss();
                    quoteBySubmitRL.finishRefresh();
                    quoteBySubmitRL.finishLoadmore();
                    if (page > 0) {
                        --page;
                    }
                }

            }

            @Override
            public void onRequestFailed(String errorMsg) {
                // A failure ends the refresh or load-more animation and steps a load-more page
                // back; the toast shows the server's error text.
                DialogForLoading.getInstance().dismiss();
                quoteBySubmitRL.finishRefresh();
                quoteBySubmitRL.finishLoadmore();
                if (page > 0) {
                    --page;
                }
                ToastUtil.showShortToast(errorMsg);
            }
        });
    }

    /**
     * 删除报价点击事件
     */
    @Override
    public void onDeleteClickListener(int position) {
        // The delete only runs after the user confirms. The negative button just closes the
        // dialog.
        DialogByTwoButton dialogByTwoButton = new DialogByTwoButton(getActivity(), "提示", "确定要删除该报价吗？"
                , "再想想", "确定");
        dialogByTwoButton.show();
        dialogByTwoButton.setClickListener(new DialogByTwoButton.ClickListenerInterface() {
            @Override
            public void doNegative() {
                dialogByTwoButton.dismiss();
            }

            @Override
            public void doPositive() {
                // The row is looked up by its adapter position in quoteResults. Its id, together
                // with the stored sessionId and soleId, forms the delete request.
                HttpRequestManager.getInstance(getActivity()).Get("/quote/delete" +
                                "?jsessionid=" + sessionId + "&soleId=" + soleId + "&type=0&id="
                                + quoteResults.get(position).getId()
                        , new HttpRequestCallBack<Object>() {
                            @Override
                            public void onRequestSuccess(Object result) {
                                // The dialog closes only when the server reports success.
                                // Otherwise it stays open and nothing changes.
                                if (Gsons.getInstance().fromJson(result.toString(), BaseRequest.class).isSuccess()) {
                                    dialogByTwoButton.dismiss();
                                    //重新请求第一页
                                    page = 0;
                                    // The reload is asynchronous, so the diff below works on
                                    // quoteResults as it stands now, before the new first page
                                    // arrives.
                                    requestData("/quote/list?type=0&page=0&id=" + uid);
                                    //get the reference of DiffUtil.DiffResult
                                    QuoteSubmitDiffUtil diffHelper = new QuoteSubmitDiffUtil(quoteSubmitAdapter.getList(), quoteResults);

                                    // Compares the adapter's current list with quoteResults, and
                                    // passing true lets DiffUtil also detect moved rows.
                                    DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffHelper, true);
                                    // The new list has to be set before dispatchUpdatesTo, so the
                                    // item counts the diff reports match the adapter's contents.
                                    quoteSubmitAdapter.setList(quoteResults);
                                    //dispatch update event to adapter
                                    diffResult.dispatchUpdatesTo(quoteSubmitAdapter);
                                }
                            }

                            @Override
                            public void onRequestFailed(String errorMsg) {
                                // On a failed delete, only the error text is shown. The dialog
                                // stays open for another try.
                                ToastUtil.showShortToast(errorMsg);
                            }
                        });
            }

        });

    }

}
