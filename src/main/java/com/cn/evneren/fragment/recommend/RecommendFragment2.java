/*
 * Lists recommended new-development houses for the city stored under "city" in the "user_info"
 * preferences, with pull-to-refresh and load more. requestData handles every request: a page-0
 * success replaces the list and adapter, and a later page is appended to buyNewHouseResult. A
 * rejected response and a network failure both go to finishFailedRequest, which ends the matching
 * indicator and lowers page after a load more. A load more that succeeds with no rows keeps page
 * where it is, so the next load more asks for the page after it.
 */
package com.cn.evneren.fragment.recommend;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.evneren.R;
import com.cn.evneren.adapter.BuyNewHouseAdapter;
import com.cn.evneren.entity.BuyNewHouseRequest;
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

/**
 * @Classname RecommendFragment2
 * 购新推荐
 */
public class RecommendFragment2 extends Fragment {
    /**
     * Inflated once and reused; Jet.bind only runs on that first inflation.
     */
    private View rootView;

    /**
     * 购新推荐页面的刷新布局
     */
    @JFindView(R.id.recommend_2_refreshLayout)
    private SmartRefreshLayout recommendRL2;

    /**
     * 购新推荐页面的 RecyclerView
     */
    @JFindView(R.id.recommend_2_recycler_view)
    private RecyclerView recommendRV2;

    /**
     * 购新推荐适配器
     */
    private BuyNewHouseAdapter buyNewHouseAdapter;

    /**
     * 数据缺省页
     */
    @JFindView(R.id.recommend_data_2)
    private LinearLayout recommendData2;

    /**
     * 页码，最开始为0
     */
    private int page = 0;

    /**
     * 购新推荐数据集合
     */
    private List<BuyNewHouseRequest.BuyNewHouseResult> buyNewHouseResult = new ArrayList<>();

    /**
     * 加载更多获取到的集合
     */
    private List<BuyNewHouseRequest.BuyNewHouseResult> loadMoreDataList = new ArrayList<>();

    /**
     * 当前城市
     */
    private String cityName;

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.recommend_fragment_2_layout, container, false);
            Jet.bind(this, rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated( View view,  Bundle savedInstanceState) {
        // The listeners are attached before the first request here. There is no first-load flag,
        // so every onViewCreated with a stored city requests again from page 0.
        super.onViewCreated(view, savedInstanceState);
        // 初始化刷新
        initRefresh();
        // 请求数据
        //获取地区
        SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // An empty string means no city is stored, and then no request is sent until the user
        // pulls to refresh.
        cityName = sharedPreferences.getString("city", "");
        if (!TextUtils.isEmpty(cityName)) {
            // 请求购新推荐数据
            page = 0;
            requestData("/house/newDevelopHouse?isRecommend=1&page=" + page + "&areaDetail=" + cityName);
        }
    }

    /**
     * 初始化刷新和加载更多
     */
    private void initRefresh() {
        // The city is read again for each refresh and load more, not taken from the value cached
        // at view creation.
        SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);

        // 内容不满一页时不允许加载更多
        recommendRL2.setEnableLoadmoreWhenContentNotFull(false);
        // 刷新加载
        recommendRL2.setOnRefreshListener(refreshLayout -> {
            DialogForLoading.getInstance().show(getActivity());
            cityName = sharedPreferences.getString("city", "");
            // 重置页码
            page = 0;
            // 请求数据
            requestData("/house/newDevelopHouse?isRecommend=1&page=" + page + "&areaDetail=" + cityName);
        });

        // 加载更多
        recommendRL2.setOnLoadmoreListener(refreshLayout -> {
            // This dialog is closed by the success path or by finishFailedRequest.
            DialogForLoading.getInstance().show(getActivity());
            cityName = sharedPreferences.getString("city", "");
            // page is advanced before the request and is rolled back when the request fails or
            // returns an error.
            page++;
            // 请求数据
            requestData("/house/newDevelopHouse?isRecommend=1&page=" + page + "&areaDetail=" + cityName);
        });
    }

    /**
     * 请求购新推荐数据
     *
     * @param url 拼接的url
     */
    private void requestData(String url) {
        HttpRequestManager.getInstance(getActivity()).Get(url, new HttpRequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object dataObj) {
                // dataObj is turned into a string and parsed by Gson into BuyNewHouseRequest.
                BuyNewHouseRequest buyNewHouseRequest = Gsons.getInstance().fromJson(dataObj.toString(), BuyNewHouseRequest.class);
                // When isSuccess is false, only the indicator is finished and a load-more page is
                // rolled back.
                if (buyNewHouseRequest.isSuccess()) {
                    DialogForLoading.getInstance().dismiss();
                    //第一次加载数据或下拉刷新
                    if (page == 0) {
                        // 完成刷新
                        recommendRL2.finishRefresh();
                        // 获取购新推荐数据
                        buyNewHouseResult = buyNewHouseRequest.getResult();

                        // A null or empty first page shows the empty-data view and removes any
                        // adapter, so no rows from the old list remain.
                        if (buyNewHouseResult == null || buyNewHouseResult.isEmpty()) {
                            // 显示缺省页
                            recommendData2.setVisibility(View.VISIBLE);
                            recommendRV2.setAdapter(null);
                        } else {
                            // 隐藏缺省页
                            recommendData2.setVisibility(View.GONE);

                            // 设置布局管理器
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                            recommendRV2.setLayoutManager(layoutManager);
                            // 设置购新数据适配器
                            buyNewHouseAdapter = new BuyNewHouseAdapter(getActivity(), buyNewHouseResult, cityName);
                            recommendRV2.setAdapter(buyNewHouseAdapter);
                        }
                    } else {
                        // 完成加载更多
                        recommendRL2.finishLoadmore();
                        // 获取加载回来的数据
                        loadMoreDataList = buyNewHouseRequest.getResult();
                        // No rows leave page as it is. Example: a load more for page 2 comes back
                        // empty, page stays 2, and the next load more asks for page 3.
                        if (loadMoreDataList != null && !loadMoreDataList.isEmpty()) {
                            buyNewHouseResult.addAll(loadMoreDataList);
                            buyNewHouseAdapter.notifyDataSetChanged();
                            // Example: 10 rows shown and 10 more loaded gives a count of 20, so
                            // the scroll goes to 20 − 10 = 10, the first new row.
                            recommendRV2.scrollToPosition(buyNewHouseAdapter.getItemCount() - loadMoreDataList.size());
                        }
                    }
                } else {
                    // A rejected response ends loading the same way as a network failure, but
                    // without a toast.
                    finishFailedRequest();
                }
            }

            @Override
            public void onRequestFailed(String msg) {
                // On failure the dialog closes and the refresh or load-more indicator stops. A
                // failed load more rolls page back.
                finishFailedRequest();
                ToastUtil.showShortToast(msg);
            }
        });
    }

    /**
     * Ends loading after a failed or rejected request. page 0 belongs to a first load or refresh,
     * so only the refresh indicator stops. Any other page came from load more, so that indicator
     * stops and page drops back. Example: a load more that raised page from 2 to 3 fails, page
     * returns to 2, and the next load more asks for 3 again.
     */
    private void finishFailedRequest() {
        DialogForLoading.getInstance().dismiss();
        if (page == 0) {
            recommendRL2.finishRefresh();
        } else {
            recommendRL2.finishLoadmore();
            page--;
        }
    }
}
