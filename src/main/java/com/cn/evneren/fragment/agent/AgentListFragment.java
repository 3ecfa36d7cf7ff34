/*
 * Shows a paged list of agents for one city and opens an agent's details on tap. onCreateView
 * reads the session id, soleId and CITY_NAME, and onViewCreated wires the pull-to-refresh and
 * load-more listeners and asks for page 0. Every request goes through requestData, whose callback
 * uses the shared page field to decide whether the response replaces the list or is appended to
 * it. The page field is the only paging state: refresh resets it to 0, load-more increments it
 * before the request, and a failed request steps it back.
 */
package com.cn.evneren.fragment.agent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.evneren.R;
import com.cn.evneren.adapter.AgentListAdapter;
import com.cn.evneren.entity.AgentListRequest;
import com.cn.evneren.util.DialogForLoading;
import com.cn.evneren.util.Gsons;
import com.cn.evneren.util.HttpRequestCallBack;
import com.cn.evneren.util.HttpRequestManager;
import com.cn.evneren.util.ToastUtil;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 经纪人列表页
 */
public class AgentListFragment extends Fragment implements View.OnClickListener {

    @JFindViewOnClick(R.id.base_top_bar_back)
    private ImageView baseTopBarBack;

    @JFindView(R.id.base_top_bar_tv)
    private TextView baseTopBarTv;

    @JFindView(R.id.agent_list_refreshLayout)
    private SmartRefreshLayout agentListRL;

    @JFindView(R.id.agent_list_recycler_view)
    private RecyclerView agentListRV;

    @JFindView(R.id.agent_list_data)
    private LinearLayout agentListData;

    private View rootView;
    /**
     * Holds the rows currently on screen; a page-0 response replaces this list and later pages are
     * appended to it.
     */
    private List<AgentListRequest.AgentListResult> agentListResults = new ArrayList<>();
    /**
     * The last page returned by a load-more, kept so its size can set the scroll position.
     */
    private List<AgentListRequest.AgentListResult> loadMoreDatas = new ArrayList<>();

    /**
     * Page index sent with each request; 0 means the response replaces the list instead of
     * extending it.
     */
    private int page;
    private String sessionId;
    private String soleId;
    private String cityName;

    private AgentListAdapter agentListAdapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view recreations, so inflating, Jet binding and setting
        // the title happen once, while the values below are read again on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_agent_list_layout, container, false);

            Jet.bind(this, rootView);

            baseTopBarTv.setText("经纪人列表");
        }

        // 获取session和soleId
        SharedPreferences sp = requireActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);

        sessionId = sp.getString("sessionId", "");
        soleId = sp.getString("soleId", "");
        // Requires the caller to have set arguments; the city name goes into the serviceZone query
        // parameter of every request.
        cityName = getArguments().getString("CITY_NAME");

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 配置刷新控件
        initRefresh();

        // 请求数据
        // page starts again from 0, also for a recreated view, so the response is handled as a
        // fresh list.
        page = 0;
        String url = "/users/getRegisterBrokerInfoList?jsessionid="+sessionId+"&soleId="+soleId+"&page="+page+"&serviceZone="+cityName;
        requestData(url);
    }

    private void initRefresh() {
        // Load-more stays off while the rows do not fill the screen.
        agentListRL.setEnableLoadmoreWhenContentNotFull(false);

        // 刷新
        agentListRL.setOnRefreshListener(refreshLayout -> {
            DialogForLoading.getInstance().show(getActivity());

            page = 0;

            String url = "/users/getRegisterBrokerInfoList?jsessionid="+sessionId+"&soleId="+soleId+"&page="+page+"&serviceZone="+cityName;
            requestData(url);
        });

        // 加载
        agentListRL.setOnLoadmoreListener(refreshLayout -> {
            DialogForLoading.getInstance().show(getActivity());

            // Incremented before the request so the callback sees a non-zero page and appends;
            // after pages 0 and 1 have loaded, the next pull asks for page 2.
            page++;

            String url = "/users/getRegisterBrokerInfoList?jsessionid="+sessionId+"&soleId="+soleId+"&page="+page+"&serviceZone="+cityName;
            requestData(url);
        });
    }

    // 请求数据
    private void requestData(String url) {
        HttpRequestManager.getInstance(getActivity()).Get(url, new HttpRequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object bean) {
                // The raw response is turned into text and parsed into AgentListRequest before its
                // success flag is checked.
                AgentListRequest request = Gsons.getInstance().fromJson(bean.toString(), AgentListRequest.class);

                if (request.isSuccess()) {
                    DialogForLoading.getInstance().dismiss();

                    // Creates an adapter over the current list even when no page has been shown
                    // yet, so the click listener set below always has an adapter to attach to,
                    // including after an empty first page.
                    if (agentListAdapter == null) {
                        agentListAdapter = new AgentListAdapter(getActivity(), agentListResults);
                    }

                    if (page == 0) {
                        agentListRL.finishRefresh();

                        agentListResults = request.getResult();

                        // 判断是否有网络数据
                        if (agentListResults == null || agentListResults.isEmpty()) {
                            agentListRV.setVisibility(View.GONE);
                            agentListData.setVisibility(View.VISIBLE);
                        } else {
                            agentListData.setVisibility(View.GONE);
                            agentListRV.setVisibility(View.VISIBLE);

                            // 初始化RecyclerView
                            if (getActivity() != null) {
                                LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                                agentListRV.setLayoutManager(manager);

                                agentListAdapter = new AgentListAdapter(getActivity(), agentListResults);

                                agentListRV.setAdapter(agentListAdapter);
                            }
                        }
                    } else {
                        agentListRL.finishLoadmore();

                        loadMoreDatas = request.getResult();

                        if ((loadMoreDatas != null && !loadMoreDatas.isEmpty())) {
                            // Appends into the list object returned for page 0, which was handed
                            // to the adapter when that page was shown.
                            agentListResults.addAll(loadMoreDatas);
                            agentListAdapter.notifyDataSetChanged();

                            // 刷新后确定所在位置
                            int lastPosition = agentListAdapter.getItemCount() - loadMoreDatas.size() - 1;
                            agentListRV.scrollToPosition(lastPosition);
                        }
                    }

                    // 经纪人点击事件
                    agentListAdapter.setOnItemClickListener(position -> {
                        AgentDetailsFragment fragment = new AgentDetailsFragment();

                        Bundle bundle = new Bundle();
                        bundle.putString("AGENT_ID", String.valueOf(agentListResults.get(position).getUsersId()));
                        fragment.setArguments(bundle);

                        // 跳转
                        getParentFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.fragment_right_in,R.anim.fragment_left_out,
                                        R.anim.fragment_left_in,R.anim.fragment_right_out)
                                .addToBackStack(null)
                                .add(R.id.fragment_layout_container, fragment)
                                .commit();
                    });
                } else {
                    // A response that parses but reports failure ends whichever of refresh or
                    // load-more is pending and shows no message.
                    DialogForLoading.getInstance().dismiss();
                    agentListRL.finishRefresh();
                    agentListRL.finishLoadmore();
                    // Undoes the load-more increment so the same page is requested next time: a
                    // failed page 2 sets page back to 1 and the next pull asks for 2 again, while
                    // a failed page 0 stays at 0.
                    if (page > 0) page--;
                }
            }

            @Override
            public void onRequestFailed(String errorMsg) {
                // 错误回调
                DialogForLoading.getInstance().dismiss();
                agentListRL.finishRefresh();
                agentListRL.finishLoadmore();
                if (page > 0) page--;

                ToastUtil.showShortToast(errorMsg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The back arrow leaves this screen through the activity's back handling.
        if (v.getId() == R.id.base_top_bar_back) {
            requireActivity().onBackPressed();
        }
    }
}
