/*
 * Shows a paged list of house news items for a fixed pInfoType of "2", loaded from the purchase
 * list endpoint into a pull-to-refresh layout. The view is inflated and bound once and then reused
 * on later onCreateView calls. onViewCreated sets the refresh and load-more listeners, then
 * requests page 0. All three entry points share one page counter and one parameter map.
 * requestData's callbacks read page to choose between replacing the list and appending to it, and
 * an unsuccessful load-more steps page back so the next pull asks for the same page.
 */
package com.cn.evneren.fragment.houseNews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.evneren.R;
import com.cn.evneren.adapter.HouseNewsAdapter;
import com.cn.evneren.entity.HouseNewsRequest;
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

public class HouseNews2Fragment extends Fragment {

    /**
     * Empty-state view: visible after an empty page 0, and hidden once results are shown.
     */
    @JFindView(R.id.house_news_fragment_2_data)
    private LinearLayout houseNewsFragmentData2;
    /**
     * Pull-to-refresh container; refresh and load-more gestures call requestData, and the
     * callbacks end them with finishRefresh or finishLoadmore according to page.
     */
    @JFindView(R.id.house_news_fragment_2_refreshLayout)
    private SmartRefreshLayout houseNewsFragmentRL2;
    @JFindView(R.id.house_news_fragment_2_recycler_view)
    private RecyclerView houseNewsFragmentRV2;

    /**
     * Cached layout, so a recreated view reuses it and Jet.bind runs only once.
     */
    private View rootView;
    /**
     * Created on the first non-empty response from either page 0 or a load-more; it wraps
     * houseNewsResultList, so later appends show after notifying.
     */
    private HouseNewsAdapter houseNewsAdapter;
    /**
     * Shared across the first load and both listeners; each request overwrites both keys before
     * sending.
     */
    private final HashMap<String, String> hashMap = new HashMap<>();//分页参数
    /**
     * Zero-based page of the latest request: reset to 0 on refresh, incremented before a
     * load-more, and decremented when that load-more fails.
     */
    private int page;
    /**
     * Rows on screen: replaced by a page 0 result and extended by load-more results.
     */
    private List<HouseNewsRequest.HouseNewsResult> houseNewsResultList = new ArrayList<>();
    /**
     * Latest load-more result; its size sets the scroll position after appending.
     */
    private List<HouseNewsRequest.HouseNewsResult> loadMoreDataList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and binds; later calls return the cached view, so the
        // Jet-bound fields stay attached to it.
        if (rootView == null){
            rootView = inflater.inflate(R.layout.house_news_fragment_2_layout,container,false);
            Jet.bind(this,rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRefresh();
        //请求数据
        page = 0;
        // Matches the refresh listener's parameters, so the first load is handled as a page 0
        // response.
        hashMap.put("page",String.valueOf(0));
        hashMap.put("pInfoType","2");
        requestData(hashMap);
    }

    //刷新
    private void initRefresh() {
        // Refresh requests page 0 again, and its success handler rebuilds the list and the
        // adapter.
        houseNewsFragmentRL2.setOnRefreshListener(refreshLayout -> {
            DialogForLoading.getInstance().show(getActivity());//加载动画
            //请求第一页数据
            page = 0;
            hashMap.put("page",String.valueOf(0));
            hashMap.put("pInfoType","2");
            requestData(hashMap);
        });
        // Example: with page at 3, a pull sends page 4; if that request fails, page returns to 3.
        houseNewsFragmentRL2.setOnLoadmoreListener(refreshLayout -> {
            DialogForLoading.getInstance().show(getActivity());//加载动画
            page++;
            hashMap.put("page",String.valueOf(page));
            hashMap.put("pInfoType","2");
            requestData(hashMap);
        });
    }

    //数据请求
    private void requestData(HashMap hashMap) {
        // The callbacks test the page field as it is when the response arrives to choose the
        // refresh or load-more branch.
        HttpRequestManager.getInstance(getActivity()).GetWithForm("/purchase/purchaseAllList",
                hashMap, new HttpRequestCallBack<Object>() {
                    @Override
                    public void onRequestSuccess(Object o) {
                        // The response object is converted to a string and parsed by Gson into
                        // HouseNewsRequest.
                        HouseNewsRequest houseNewsRequest = Gsons.getInstance().fromJson(o.toString(),HouseNewsRequest.class);
                        //成功
                        if (houseNewsRequest.isSuccess()){
                            //隐藏加载动画
                            DialogForLoading.getInstance().dismiss();
                            // page 0 means a first load or refresh: the result replaces the list,
                            // and a new layout manager and adapter are attached.
                            if (page == 0){
                                //刷新完成
                                houseNewsFragmentRL2.finishRefresh();
                                houseNewsResultList = houseNewsRequest.getResult();
                                // With items, the empty view is hidden; with none, only the empty
                                // view is shown.
                                if (!houseNewsResultList.isEmpty()){
                                    houseNewsFragmentData2.setVisibility(View.GONE);
                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                                    houseNewsFragmentRV2.setLayoutManager(linearLayoutManager);
                                    //初始化adapter
                                    houseNewsAdapter = new HouseNewsAdapter(getActivity(),houseNewsResultList,"");
                                    houseNewsFragmentRV2.setAdapter(houseNewsAdapter);
                                }else {
                                    //显示暂无数据
                                    houseNewsFragmentData2.setVisibility(View.VISIBLE);
                                }
                            }else {
                                //加载完成
                                houseNewsFragmentRL2.finishLoadmore();
                                //上拉加载更多
                                loadMoreDataList = houseNewsRequest.getResult();
                                // This path uses houseNewsAdapter, which is created here if no
                                // page 0 response returned results yet.
                                if (!loadMoreDataList.isEmpty()){
                                    if (houseNewsAdapter == null){
                                        houseNewsFragmentRV2.setLayoutManager(new LinearLayoutManager(getActivity()));
                                        houseNewsAdapter = new HouseNewsAdapter(getActivity(),houseNewsResultList,"");
                                        houseNewsFragmentRV2.setAdapter(houseNewsAdapter);
                                        houseNewsFragmentData2.setVisibility(View.GONE);
                                    }
                                    // The adapter holds this list, so adding to it and then
                                    // calling notifyDataSetChanged shows the new page.
                                    houseNewsResultList.addAll(loadMoreDataList);
                                    houseNewsAdapter.notifyDataSetChanged();
                                    // Scrolls to the last row shown before the append: 20 items
                                    // after adding 8 gives 20 - 8 - 1 = 11.
                                    houseNewsFragmentRV2.scrollToPosition(houseNewsAdapter.
                                            getItemCount() - loadMoreDataList.size() - 1);
                                }
                            }
                        }else {
                            //隐藏加载动画
                            DialogForLoading.getInstance().dismiss();
                            // On an unsuccessful response the gesture matching page is ended, and
                            // a load-more steps page back.
                            if (page == 0){
                                houseNewsFragmentRL2.finishRefresh();
                            }else {
                                houseNewsFragmentRL2.finishLoadmore();
                                page--;
                            }
                        }
                    }
                    // A transport failure ends the gesture and rolls back page in the same way,
                    // then shows the message.
                    @Override
                    public void onRequestFailed(String s) {
                        //隐藏加载动画
                        DialogForLoading.getInstance().dismiss();
                        //刷新或加载完成
                        if (page == 0){
                            houseNewsFragmentRL2.finishRefresh();
                        }else {
                            houseNewsFragmentRL2.finishLoadmore();
                            page--;
                        }
                        ToastUtil.showShortToast(s);
                    }
                });
    }
}
