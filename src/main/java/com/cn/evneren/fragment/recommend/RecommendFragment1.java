/*
 * Lists recommended second-hand houses for the city stored under "city" in the "user_info"
 * preferences, with pull-to-refresh and load more. The first load, refresh and load more all go
 * through requestData. On success, the page field decides whether the response replaces the list
 * (page 0) or is appended to it. The first request is sent only when a city is stored and isFirst
 * is still false; isFirst turns true once a page-0 response succeeds, so a recreated view does not
 * fetch again. Load more raises page before its request, and any failed, rejected or empty load
 * more lowers it again.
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
import com.cn.evneren.adapter.RecommendSecondHouseAdapter;
import com.cn.evneren.entity.HouseRequest;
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
 * @Classname RecommendFragment1
 * 二手房推荐
 */
public class RecommendFragment1 extends Fragment {
    /**
     * Kept across view recreation, while onViewCreated still runs each time and attaches the
     * refresh listeners again.
     */
    private View rootView;

    /**
     * 二手房推荐刷新布局
     */
    @JFindView(R.id.recommend_1_refreshLayout)
    private SmartRefreshLayout recommendRL1;

    /**
     * 二手房推荐 RecyclerView
     */
    @JFindView(R.id.recommend_1_recycler_view)
    private RecyclerView recommendRV1;

    /**
     * 二手房推荐数据集合
     */
    private List<HouseRequest.HouseResult> recommendResults = new ArrayList<>();

    /**
     * 二手房数据
     */
    private RecommendSecondHouseAdapter recommendSecondHouseAdapter;

    /**
     * 标识是否已成功请求到首页数据
     */
    private boolean isFirst;

    /**
     * 二手房请求页面
     */
    private int page;

    /**
     * 加载更多数据集合
     */
    private List<HouseRequest.HouseResult> loadMoreDataList1 = new ArrayList<>();

    /**
     * 获取用户选择的城市
     */
    private String cityName;

    /**
     * 数据缺省页
     */
    @JFindView(R.id.recommend_data_1)
    private LinearLayout recommendData1;

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.recommend_fragment_1_layout, container, false);
            Jet.bind(this, rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated( View view,  Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //获取地区
        SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // An empty string means no city has been chosen. In that case no first request is made
        // until the user pulls to refresh.
        cityName = sharedPreferences.getString("city", "");
        if (!isFirst && !TextUtils.isEmpty(cityName)) {
            // 请求二手房推荐数据
            requestData("/house/secondHandHouse?isRecommend=1&page=" + page + "&areaDetail=" + cityName);
        }
        initRefresh();
    }

    /**
     * 初始化刷新和加载更多
     */
    private void initRefresh() {
        // The city is read again on every refresh and load more, so a city changed elsewhere takes
        // effect on the next pull.
        SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);

        // 内容不满一页时不允许加载更多
        recommendRL1.setEnableLoadmoreWhenContentNotFull(false);

        // 刷新加载
        recommendRL1.setOnRefreshListener(refreshLayout -> {
            DialogForLoading.getInstance().show(getActivity());
            cityName = sharedPreferences.getString("city", "");
            // Resetting page makes the answer replace the list instead of being appended. The
            // refresh URL also carries cityName with the same value as areaDetail, which the first
            // request and load more leave out.
            page = 0;
            // 请求二手房推荐数据
            requestData("/house/secondHandHouse?isRecommend=1&page=" + page + "&areaDetail=" + cityName + "&cityName=" + cityName);
        });

        // 加载更多
        recommendRL1.setOnLoadmoreListener(refreshLayout -> {
            // The first request in onViewCreated does not show this dialog, though its success
            // path still calls dismiss.
            DialogForLoading.getInstance().show(getActivity());
            cityName = sharedPreferences.getString("city", "");
            // page is advanced before the request and is stepped back if the request fails or
            // returns nothing.
            page++;
            // 请求二手房推荐数据
            requestData("/house/secondHandHouse?isRecommend=1&page=" + page + "&areaDetail=" + cityName);
        });
    }


    /**
     * 从服务器请求二手房推荐数据
     *
     * @param url 拼接的url
     */
    private void requestData(String url) {
        // The callback reads page when the answer arrives, so the branch taken depends on page at
        // that moment.
        HttpRequestManager.getInstance(getActivity()).Get(url, new HttpRequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object dataObj) {
                // dataObj is turned into a string and parsed by Gson into HouseRequest; isSuccess
                // and getResult come from that object.
                HouseRequest houseRequest = Gsons.getInstance().fromJson(dataObj.toString(), HouseRequest.class);
                // When isSuccess is false, only the indicators are finished and page is stepped back.
                if (houseRequest.isSuccess()) {
                    DialogForLoading.getInstance().dismiss();
                    // page 0 means a first load or a refresh; any higher page means load more.
                    if (page == 0) {
                        isFirst = true;
                        // 完成刷新
                        recommendRL1.finishRefresh();

                        // 获取二手房推荐数据
                        recommendResults = houseRequest.getResult();

                        if (recommendResults == null || recommendResults.isEmpty()) {
                            // 显示缺省页
                            recommendData1.setVisibility(View.VISIBLE);
                            // Removing the adapter clears the old rows, so only the empty-data
                            // view shows.
                            recommendRV1.setAdapter(null);
                        } else {
                            // 隐藏缺省页
                            recommendData1.setVisibility(View.GONE);
                            // 设置布局管理器
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                            recommendRV1.setLayoutManager(layoutManager);
                            // 设置 二手房数据适配器
                            recommendSecondHouseAdapter = new RecommendSecondHouseAdapter(getActivity(), recommendResults);
                            recommendRV1.setAdapter(recommendSecondHouseAdapter);
                        }
                    } else {
                        // 完成加载更多
                        recommendRL1.finishLoadmore();

                        // 获取加载回来的数据
                        loadMoreDataList1 = houseRequest.getResult();

                        if (loadMoreDataList1 != null && !loadMoreDataList1.isEmpty()) {
                            recommendResults.addAll(loadMoreDataList1);
                            recommendSecondHouseAdapter.notifyDataSetChanged();
                            // Example: 10 rows shown and 10 more loaded gives a count of 20, so
                            // the scroll goes to 20 − 10 − 1 = 9, the last row of the previous
                            // page.
                            recommendRV1.scrollToPosition(recommendSecondHouseAdapter.getItemCount() - loadMoreDataList1.size() - 1);
                        } else {
                            // An empty page lowers page again, so the next load more asks for the
                            // same page number.
                            page--;
                        }
                    }
                } else {
                    DialogForLoading.getInstance().dismiss();
                    recommendRL1.finishRefresh();
                    recommendRL1.finishLoadmore();
                    // The page > 0 check keeps a rejected first load or refresh from pushing page
                    // below 0.
                    if (page > 0) {
                        page--;
                    }
                }
            }

            @Override
            public void onRequestFailed(String msg) {
                // On failure the loading dialog closes and the refresh and load-more indicators
                // stop. A load-more page is stepped back.
                DialogForLoading.getInstance().dismiss();
                // 完成刷新
                recommendRL1.finishRefresh();
                recommendRL1.finishLoadmore();
                if (page > 0) {
                    page--;
                }
                ToastUtil.showShortToast(msg);
            }
        });
    }
}
