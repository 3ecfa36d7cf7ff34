/*
 * Lists recommended rental houses for the city stored under "city" in the "user_info" preferences,
 * with pull-to-refresh and load more. requestData serves the first load, refresh and load more. On
 * success, page 0 replaces the list and adapter, and a later page is appended to demandResult.
 * isFirst becomes true after any successful page-0 response and stops a recreated view from
 * sending the first request again. A rejected or failed load more lowers page; an empty one keeps
 * it.
 */
package com.cn.evneren.fragment.recommend;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.evneren.R;
import com.cn.evneren.adapter.RentDemandAdapter;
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
 * @Classname RecommendFragment3
 * 租房推荐
 */
public class RecommendFragment3 extends Fragment {
    /**
     * Inflated once and reused; onViewCreated still attaches the refresh listeners again on each
     * call.
     */
    private View rootView;

    /**
     * 租房推荐页面的刷新布局
     */
    @JFindView(R.id.recommend_3_refreshLayout)
    private SmartRefreshLayout recommendRL3;

    /**
     * 租房推荐页面的 RecyclerView
     */
    @JFindView(R.id.recommend_3_recycler_view)
    private RecyclerView recommendRV3;

    /**
     * 租房推荐适配器
     */
    private RentDemandAdapter rentDemandAdapter;

    /**
     * 页码，最开始为0
     */
    private int page = 0;

    /**
     * 租房推荐数据列表
     */
    private List<HouseRequest.HouseResult> demandResult = new ArrayList<>();

    /**
     * 加载更多获取到的集合
     */
    private List<HouseRequest.HouseResult> loadMoreDataList = new ArrayList<>();

    /**
     * 获取用户选择的城市
     */
    private String cityName;

    /**
     * 数据缺省页
     */
    @JFindView(R.id.recommend_data_3)
    private LinearLayout recommendData3;

    /**
     * 是否已成功请求到首页数据
     */
    private boolean isFirst;

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.recommend_fragment_3_layout, container, false);
            Jet.bind(this, rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated( View view,  Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //获取地区
        SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        cityName = sharedPreferences.getString("city", "");
        // Only isFirst guards this request, so it is sent even when no city is stored, with an
        // empty areaDetail.
        if (!isFirst) {
            // 请求租房推荐数据
            requestData("/house/rentHouse?isRecommend=1&page=" + page + "&areaDetail=" + cityName);
        }
        initRefresh();
    }

    /**
     * 初始化刷新和加载更多
     */
    private void initRefresh() {
        // The city is read again for every refresh and load more.
        SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);

        // 内容不满一页时不允许加载更多
        recommendRL3.setEnableLoadmoreWhenContentNotFull(false);
        // 刷新加载
        recommendRL3.setOnRefreshListener(refreshLayout -> {
            DialogForLoading.getInstance().show(getActivity());
            cityName = sharedPreferences.getString("city", "");
            // 重置页码
            page = 0;
            // 请求租房推荐数据
            requestData("/house/rentHouse?isRecommend=1&page=" + page + "&areaDetail=" + cityName);
        });

        // 加载更多
        recommendRL3.setOnLoadmoreListener(refreshLayout -> {
            // This dialog is dismissed in both the success and failure callbacks.
            DialogForLoading.getInstance().show(getActivity());
            cityName = sharedPreferences.getString("city", "");
            // page is advanced before the request, stepped back if it fails, and kept if it returns
            // nothing.
            page++;
            // 请求租房推荐数据
            requestData("/house/rentHouse?isRecommend=1&page=" + page + "&areaDetail=" + cityName);
        });
    }

    /**
     * 请求租房推荐数据
     *
     * @param url 拼接的url
     */
    private void requestData(String url) {
        HttpRequestManager.getInstance(getActivity()).Get(url, new HttpRequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object dataObj) {
                // dataObj is turned into a string and parsed by Gson into HouseRequest.
                HouseRequest houseRequest = Gsons.getInstance().fromJson(dataObj.toString(), HouseRequest.class);
                // When isSuccess is false, only the indicator is finished and a load-more page is
                // stepped back.
                if (houseRequest.isSuccess()) {
                    DialogForLoading.getInstance().dismiss();
                    //第一次加载数据或下拉刷新
                    if (page == 0) {
                        // Set on any successful page-0 answer, even an empty one, so later views
                        // skip the first request.
                        isFirst = true;
                        // 完成刷新
                        recommendRL3.finishRefresh();
                        // 获取租房推荐数据
                        demandResult = houseRequest.getResult();

                        if (demandResult == null || demandResult.isEmpty()) {
                            // 显示缺省页
                            recommendData3.setVisibility(View.VISIBLE);
                            // Removing the adapter clears any old rows while the empty-data view
                            // is shown.
                            recommendRV3.setAdapter(null);
                        } else {
                            // 隐藏缺省页
                            recommendData3.setVisibility(View.GONE);
                            // 设置布局管理器
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                            recommendRV3.setLayoutManager(layoutManager);
                            // 设置 RentDemandAdapter 适配器
                            rentDemandAdapter = new RentDemandAdapter(getActivity(), "租房推荐", demandResult);
                            recommendRV3.setAdapter(rentDemandAdapter);
                        }
                    } else {
                        // 完成加载更多
                        recommendRL3.finishLoadmore();
                        // 获取加载回来的数据
                        loadMoreDataList = houseRequest.getResult();
                        // An empty page leaves page advanced, so the next load more asks for the
                        // page after it.
                        if (loadMoreDataList != null && !loadMoreDataList.isEmpty()) {
                            demandResult.addAll(loadMoreDataList);
                            rentDemandAdapter.notifyDataSetChanged();
                            // Example: 10 rows shown and 10 more loaded gives a count of 20, so
                            // the scroll goes to 20 − 10 − 1 = 9, the last row of the previous
                            // page.
                            recommendRV3.scrollToPosition(rentDemandAdapter.getItemCount() - loadMoreDataList.size() - 1);
                        }
                    }
                } else {
                    DialogForLoading.getInstance().dismiss();
                    // page 0 belongs to a first load or refresh, so only the refresh indicator
                    // needs ending and page stays 0.
                    if (page == 0) {
                        // 完成刷新
                        recommendRL3.finishRefresh();
                    } else {
                        // 完成加载更多
                        recommendRL3.finishLoadmore();
                        page--;
                    }
                }
            }

            @Override
            public void onRequestFailed(String msg) {
                // On failure the dialog closes and the refresh or load-more indicator stops. A
                // load-more page is stepped back.
                DialogForLoading.getInstance().dismiss();
                if (page == 0) {
                    // 完成刷新
                    recommendRL3.finishRefresh();
                } else {
                    // 完成加载更多
                    recommendRL3.finishLoadmore();
                    // Example: a load more that raised page from 1 to 2 fails, page returns to 1,
                    // and the next load more asks for page 2 again.
                    page--;
                }
                ToastUtil.showShortToast(msg);
            }
        });
    }
}
