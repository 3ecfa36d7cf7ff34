/*
 * Shows a screen of recommended housing listings split into three tabs, chosen by radio buttons,
 * where each tab loads a paged list from an HTTP server and shows it in a RecyclerView.
 * onCreateView inflates the layout and binds the annotated view fields with Jet. Only after that
 * can onActivityCreated install the tab, pull-to-refresh and load-more listeners and send the
 * first request. Every request passes through initData or requestData into getDataByServer, which
 * sends it with OkHttp and parses the answer with Gson into the response type of the tab. The
 * fields tag and page are shared by the listeners and the asynchronous callbacks. Each callback
 * compares them with the values captured when its request was sent, to decide whether to replace
 * the list, append to it or drop the answer.
 */
package com.cn.evneren.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.cn.evneren.R;
import com.cn.evneren.adapter.BuyNewHouseAdapter;
import com.cn.evneren.adapter.RecommendSecondHouseAdapter;
import com.cn.evneren.adapter.RentDemandAdapter;
import com.cn.evneren.entity.BuyNewHouseRequest;
import com.cn.evneren.entity.DemandRequest;
import com.cn.evneren.entity.RecommendRequest;
import com.cn.evneren.util.DialogByTwoButton;
import com.cn.evneren.util.DialogForLoading;
import com.cn.evneren.util.NetUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;

public class RecommendFragment extends Fragment {

    /**
     * Kept across view recreation, so the layout is inflated and bound only once; later
     * onCreateView calls return the same view.
     */
    private View rootView;
    /**
     * Filled in by Jet.bind in onCreateView; these fields are null until then, so nothing may
     * touch them earlier.
     */
    @JFindView(R.id.recommend_rg)
    @JFindViewOnClick(R.id.recommend_rg)
    private RadioGroup recommendRg;
    @JFindView(R.id.recommend_recycler_view)
    private RecyclerView recommendRV;
    @JFindView(R.id.recommend_refreshLayout)
    private SmartRefreshLayout recommendRl;
    @JFindView(R.id.recommend_rb1)
    private RadioButton recommendRb1;
    @JFindView(R.id.recommend_rb2)
    private RadioButton recommendRb2;
    @JFindView(R.id.recommend_rb3)
    private RadioButton recommendRb3;
    /**
     * Empty-state panel: shown when the device is offline or a first page has no rows, and hidden
     * again whenever rows arrive.
     */
    @JFindView(R.id.recommend_data)
    private LinearLayout recommendData;

    /**
     * One adapter per tab. A page-0 answer for that tab builds a new one; load-more answers reuse
     * it and only notify it.
     */
    private RecommendSecondHouseAdapter recommendSecondHouseAdapter;
    private BuyNewHouseAdapter buyNewHouseAdapter;
    private RentDemandAdapter rentDemandAdapter;

    /**
     * Selected tab, one of "1", "2" or "3". It stays null until initData defaults it to "1" or a
     * radio button sets it.
     */
    private String tag;
    /**
     * Holds the last URL built by requestData, which passes it straight to getDataByServer.
     */
    private String getUrl = "";
    /**
     * Zero-based page of the current tab. Load-more raises it before sending, refresh and tab
     * switches reset it to 0, and a network failure lowers it by one.
     */
    private int page = 0;
    /**
     * One client shared by every request this fragment sends.
     */
    private OkHttpClient okHttpClient = new OkHttpClient();
    /**
     * The first list of each pair backs its tab's adapter, and load-more pages are appended to it.
     * The loadMoreDataList fields hold only the most recent appended page.
     */
    private List<RecommendRequest.RecommendResult> recommendResults = new ArrayList<>();
    private List<RecommendRequest.RecommendResult> loadMoreDataList1 = new ArrayList<>();
    private List<BuyNewHouseRequest.BuyNewHouseResult> buyNewHouseResult = new ArrayList<>();
    private List<BuyNewHouseRequest.BuyNewHouseResult> loadMoreDataList2 = new ArrayList<>();
    private List<DemandRequest.DemandResult> demandResult2 = new ArrayList<>();
    private List<DemandRequest.DemandResult> loadMoreDataList3 = new ArrayList<>();

    /** The body read as the given answer; null for a body that is not such JSON (an error page). */
    private static <T> T parseOrNull(String body, Class<T> type) {
        try {
            // A new Gson for each call; JsonParseException also covers its subclass for malformed
            // text, so a bad body yields null instead of an exception.
            return new Gson().fromJson(body, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * Callbacks arrive on an OkHttp background thread, and this hands the work to the main thread.
     * If the fragment is no longer attached, getActivity is null and the action is silently
     * dropped.
     */
    private void runOnUi(Runnable action) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(action);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_recommend_layout, container, false);
            // Jet.bind assigns every annotated field from rootView, which must happen before
            // onActivityCreated uses recommendRg or recommendRl.
            Jet.bind(this, rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are installed before the first request. The first request goes to tab "1"
        // because tag is still unset. A recreated view starts again from page 0.
        initRefresh();
        page = 0;
        initData(String.valueOf(page));
        // A tab switch sets tag and resets page to 0 before sending. The page-0 answer therefore
        // rebuilds the list for the new tab, and answers still pending for the old tab fail their
        // tag check and are discarded.
        recommendRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.recommend_rb1:
                        tag = "1";
                        page = 0;
                        requestData(tag, String.valueOf(page));
                        break;
                    case R.id.recommend_rb2:
                        tag = "2";
                        page = 0;
                        requestData(tag, String.valueOf(page));
                        break;
                    case R.id.recommend_rb3:
                        tag = "3";
                        page = 0;
                        requestData(tag, String.valueOf(page));
                        break;
                }
            }
        });
    }

    private void initRefresh() {
        // Pull-to-refresh reloads page 0 of the current tab. finishRefresh(600) hides the
        // indicator after a fixed delay, not when the answer arrives.
        recommendRl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 0;
                initData(String.valueOf(page));
                refreshlayout.finishRefresh(600);
            }
        });
        recommendRl.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The counter is raised before the request. For example, after page 0 and two
                // load-mores, page is 2, so the next pull sends page=3; if that call fails,
                // onFailure lowers it back to 2.
                page++;
                initData(String.valueOf(page));
                refreshlayout.finishLoadmore(800);
            }
        });
    }

    /**
     * The parameter shadows the page field. An empty tag is treated as tab "1" and stored; a tag
     * other than "1", "2" or "3" sends no request.
     */
    private void initData(String page) {
        if (TextUtils.isEmpty(tag) || TextUtils.equals("1", tag)) {
            tag = "1";
            requestData(tag, page);
        } else {
            if (TextUtils.equals("2", tag)) {
                tag = "2";
                requestData(tag, page);
            } else if (TextUtils.equals("3", tag)) {
                tag = "3";
                requestData(tag, page);
            }
        }
    }

    /**
     * Builds a GET URL for the tab's listing endpoint (second-hand, new development or rental)
     * with the page number and isRecommend=1. Any other tag sends nothing.
     */
    private void requestData(String tag, String page) {
        if (TextUtils.equals("1", tag)) {
            getUrl = "http://203.0.113.10:8080/house-api/house/secondHandHouse?page=" + page + "&isRecommend=1";
            getDataByServer(getUrl);
        } else if (TextUtils.equals("2", tag)) {
            getUrl = "http://203.0.113.10:8080/house-api/house/newDevelopHouse?page=" + page + "&isRecommend=1";
            getDataByServer(getUrl);
        } else if (TextUtils.equals("3", tag)) {
            getUrl = "http://203.0.113.10:8080/house-api/house/rentHouse?page=" + page + "&isRecommend=1";
            getDataByServer(getUrl);
        }
    }

    private void getDataByServer(String getUrl) {
        // When NetUtil reports -1, no request is sent. The empty panel is shown and a two-button
        // dialog is opened instead; the loading dialog is never shown on this path.
        if (NetUtil.getInstance().getNetWorkState(getActivity()) == -1) {
            recommendData.setVisibility(View.VISIBLE);
            final DialogByTwoButton dialogByTwoButton = new DialogByTwoButton(getActivity(), "提示", "网络连接失败，请检查您的网络是否连接", "取消", "确定");
            dialogByTwoButton.show();
            dialogByTwoButton.setClickListener(new DialogByTwoButton.ClickListenerInterface() {
                @Override
                public void doNegative() {
                    dialogByTwoButton.dismiss();
                }

                @Override
                public void doPositive() throws JSONException {
                    dialogByTwoButton.dismiss();
                    // The positive button closes the dialog and opens the system Wi-Fi settings
                    // screen with request code 0.
                    startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 0);
                }
            });
        } else {
            // Captures the tab and page at send time, because the fields may change before the
            // answer arrives; the UI callbacks compare these copies with the live fields.
            final String requestTag = tag;
            final int requestPage = page;
            // Shown before enqueue. Both onFailure and onResponse dismiss it on the main thread,
            // whether or not the answer is later used.
            DialogForLoading.getInstance().show(getActivity());
            Request request = new Request.Builder()
                    .url(getUrl)
                    .build();
            // enqueue returns at once, and OkHttp runs the callbacks on a background thread. For
            // that reason every view change below goes through runOnUi.
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // The decrement reads the live page field, not requestPage, so it undoes the
                    // most recent increment, whichever request that belonged to.
                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            DialogForLoading.getInstance().dismiss();
                            // A failed load-more page is asked for again by the next one.
                            if (page > 0) page--;
                            Toast.makeText(getActivity(), "当前网络不可用，请检查你的网络设置", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            // The loading dialog is dismissed before parsing, so it closes even
                            // when the answer is refused or dropped.
                            DialogForLoading.getInstance().dismiss();
                        }
                    });
                    // The parser and the replace-or-append choice follow the tab and page the
                    // request was sent for; an answer for another tab, or for a later page after
                    // the list was loaded again from page 0, is dropped. A body that is not the
                    // expected JSON (an error page) counts as a refusal.
                    String body = response.body().string();
                    // Chooses the parser by requestTag, the tab the request was sent for, not by
                    // the currently selected tab.
                    if (TextUtils.equals("1", requestTag)) {
                        final RecommendRequest recommendRequest = parseOrNull(body, RecommendRequest.class);
                        // A body that does not parse and a parsed answer with isSuccess false both
                        // lead to the same failure toast, and the list is left unchanged.
                        if (recommendRequest != null && recommendRequest.isSuccess()) {
                            runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    // Page 0 replaces the list and builds a new adapter and layout
                                    // manager, on an empty list when the page has no rows. Any
                                    // other page appends to the list that the adapter holds.
                                    if (!TextUtils.equals(requestTag, tag) || requestPage > page) {
                                        return;
                                    }
                                    if (requestPage == 0) {
                                        // The server's list becomes the backing list itself, so
                                        // later appends change this same object.
                                        recommendResults = recommendRequest.getResult();
                                        if (recommendResults != null && !recommendResults.isEmpty()) {
                                            recommendData.setVisibility(View.GONE);
                                            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                                            recommendRV.setLayoutManager(layoutManager);
                                            recommendSecondHouseAdapter = new RecommendSecondHouseAdapter(getActivity(), recommendResults);
                                            recommendRV.setAdapter(recommendSecondHouseAdapter);
                                        } else {
                                            // A fresh mutable list is used when the server sends
                                            // null or nothing, so later appends have somewhere to
                                            // go.
                                            recommendResults = new ArrayList<>();
                                            recommendRV.setLayoutManager(new LinearLayoutManager(getActivity()));
                                            recommendSecondHouseAdapter = new RecommendSecondHouseAdapter(getActivity(), recommendResults);
                                            recommendRV.setAdapter(recommendSecondHouseAdapter);
                                            recommendData.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        loadMoreDataList1 = recommendRequest.getResult();
                                        if (loadMoreDataList1 != null && !loadMoreDataList1.isEmpty()) {
                                            recommendData.setVisibility(View.GONE);
                                            // recommendResults is the same list object handed to
                                            // the adapter (here, when no first page came), so
                                            // adding to it and then calling notifyDataSetChanged
                                            // shows the new rows without a new adapter.
                                            if (recommendSecondHouseAdapter == null) {
                                                // Only when no page-0 answer has built an adapter
                                                // for this tab: the adapter is created on the
                                                // current recommendResults list, which is the
                                                // initial empty list or the last page-0 result.
                                                recommendRV.setLayoutManager(new LinearLayoutManager(getActivity()));
                                                recommendSecondHouseAdapter = new RecommendSecondHouseAdapter(getActivity(), recommendResults);
                                                recommendRV.setAdapter(recommendSecondHouseAdapter);
                                            }
                                            recommendResults.addAll(loadMoreDataList1);
                                            recommendSecondHouseAdapter.notifyDataSetChanged();
                                            // Scrolls to the first newly added row. Example: 10
                                            // rows plus a page of 5 gives an item count of 15, so
                                            // it scrolls to 15 - 5 = 10, as long as the adapter
                                            // counts one row per list entry.
                                            recommendRV.scrollToPosition(recommendSecondHouseAdapter.getItemCount() - loadMoreDataList1.size());
                                        } else {
                                            // A null or empty load-more page leaves the list as it
                                            // is and calls setLoadmoreFinished(false); page keeps
                                            // its raised value.
                                            recommendRl.setLoadmoreFinished(false);
                                        }
                                    }
                                }
                            });
                        } else {
                            runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getActivity(), "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } else if (TextUtils.equals("2", requestTag)) {
                        // Tab "2" follows the same steps as tab "1", using BuyNewHouseRequest, the
                        // buyNewHouseResult list and BuyNewHouseAdapter.
                        final BuyNewHouseRequest buyNewHouseRequest = parseOrNull(body, BuyNewHouseRequest.class);
                        if (buyNewHouseRequest != null && buyNewHouseRequest.isSuccess()) {
                            runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    // Same staleness rule: drop the answer if the tab has changed
                                    // or page has fallen below the page this request asked for.
                                    if (!TextUtils.equals(requestTag, tag) || requestPage > page) {
                                        return;
                                    }
                                    if (requestPage == 0) {
                                        buyNewHouseResult = buyNewHouseRequest.getResult();
                                        if (buyNewHouseResult != null && !buyNewHouseResult.isEmpty()) {
                                            recommendData.setVisibility(View.GONE);
                                            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                                            recommendRV.setLayoutManager(layoutManager);
                                            // Each BuyNewHouseAdapter in this file is built with
                                            // the same empty third argument.
                                            buyNewHouseAdapter = new BuyNewHouseAdapter(getActivity(), buyNewHouseResult,"");
                                            recommendRV.setAdapter(buyNewHouseAdapter);
                                        } else {
                                            buyNewHouseResult = new ArrayList<>();
                                            recommendRV.setLayoutManager(new LinearLayoutManager(getActivity()));
                                            buyNewHouseAdapter = new BuyNewHouseAdapter(getActivity(), buyNewHouseResult,"");
                                            recommendRV.setAdapter(buyNewHouseAdapter);
                                            recommendData.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        loadMoreDataList2 = buyNewHouseRequest.getResult();
                                        if (loadMoreDataList2 != null && !loadMoreDataList2.isEmpty()) {
                                            recommendData.setVisibility(View.GONE);
                                            if (buyNewHouseAdapter == null) {
                                                recommendRV.setLayoutManager(new LinearLayoutManager(getActivity()));
                                                // Built on buyNewHouseResult, which is the initial
                                                // empty list or the last page-0 result for this tab,
                                                // and then appended to below.
                                                buyNewHouseAdapter = new BuyNewHouseAdapter(getActivity(), buyNewHouseResult,"");
                                                recommendRV.setAdapter(buyNewHouseAdapter);
                                            }
                                            // Appends into the list the adapter holds, so
                                            // notifyDataSetChanged shows the new rows without a
                                            // new adapter.
                                            buyNewHouseResult.addAll(loadMoreDataList2);
                                            buyNewHouseAdapter.notifyDataSetChanged();
                                            recommendRV.scrollToPosition(buyNewHouseAdapter.getItemCount() - loadMoreDataList2.size());
                                        } else {
                                            // An empty new-house page is handled the same way as
                                            // in tab "1"; only the load-more flag call is made.
                                            recommendRl.setLoadmoreFinished(false);
                                        }
                                    }
                                }
                            });
                        } else {
                            // Refused or unparseable new-house answers show the shared failure
                            // toast.
                            runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getActivity(), "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } else if (TextUtils.equals("3", requestTag)) {
                        // Tab "3" uses DemandRequest and RentDemandAdapter, with demandResult2 as
                        // the backing list.
                        final DemandRequest demandRequest = parseOrNull(body, DemandRequest.class);
                        if (demandRequest != null && demandRequest.isSuccess()) {
                            runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    if (!TextUtils.equals(requestTag, tag) || requestPage > page) {
                                        return;
                                    }
                                    if (requestPage == 0) {
                                        demandResult2 = demandRequest.getResult();
                                        if (demandResult2 != null && !demandResult2.isEmpty()) {
                                            recommendData.setVisibility(View.GONE);
                                            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                                            recommendRV.setLayoutManager(layoutManager);
                                            // Every RentDemandAdapter in this file gets the same
                                            // label string, in both page-0 branches and in the
                                            // fallback for load-more.
                                            String fromTag = "租房推荐";
                                            rentDemandAdapter = new RentDemandAdapter(getActivity(),fromTag, demandResult2);
                                            recommendRV.setAdapter(rentDemandAdapter);
                                        } else {
                                            demandResult2 = new ArrayList<>();
                                            recommendRV.setLayoutManager(new LinearLayoutManager(getActivity()));
                                            rentDemandAdapter = new RentDemandAdapter(getActivity(), "租房推荐", demandResult2);
                                            recommendRV.setAdapter(rentDemandAdapter);
                                            recommendData.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        loadMoreDataList3 = demandRequest.getResult();
                                        if (loadMoreDataList3 != null && !loadMoreDataList3.isEmpty()) {
                                            recommendData.setVisibility(View.GONE);
                                            // Creates the adapter only if no page-0 answer for
                                            // this tab has built one, backed by the current
                                            // demandResult2 list.
                                            if (rentDemandAdapter == null) {
                                                recommendRV.setLayoutManager(new LinearLayoutManager(getActivity()));
                                                rentDemandAdapter = new RentDemandAdapter(getActivity(), "租房推荐", demandResult2);
                                                recommendRV.setAdapter(rentDemandAdapter);
                                            }
                                            // Appends into demandResult2, which the adapter holds,
                                            // and then notifies it; the scroll below lands on the
                                            // first new row.
                                            demandResult2.addAll(loadMoreDataList3);
                                            rentDemandAdapter.notifyDataSetChanged();
                                            recommendRV.scrollToPosition(rentDemandAdapter.getItemCount() - loadMoreDataList3.size());
                                        } else {
                                            // An empty rental page leaves the list unchanged and
                                            // only sets the load-more flag.
                                            recommendRl.setLoadmoreFinished(false);
                                        }
                                    }
                                }
                            });
                        } else {
                            // Refused or unparseable rental answers show the shared failure toast;
                            // the list and page stay as they were.
                            runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getActivity(), "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }
            });
        }
    }
}
