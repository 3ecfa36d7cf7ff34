/*
 * Lists the agents the user follows and lets them select entries in edit mode and unfollow them in
 * one request. onViewCreated reads the session id, sole id and user id from the "user_info"
 * preferences, sets up pull-to-refresh and calls requestData. requestData fetches page 0 and
 * either rebuilds the adapter or shows an empty placeholder. Selection lives in each entity's
 * select flag, and selectedCount and isSelectAll mirror it for the select-all checkbox. Item taps
 * only change selection after the edit toggle is on, and the unfollow button sends the
 * de-duplicated ids, then removes the selected entries locally once the server succeeds.
 */
package com.cn.evneren.fragment.my;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.evneren.R;
import com.cn.evneren.adapter.AgentFocusListAdapter;
import com.cn.evneren.entity.AgentListRequest;
import com.cn.evneren.entity.BaseRequest;
import com.cn.evneren.fragment.agent.AgentDetailsFragment;
import com.cn.evneren.util.DialogForLoading;
import com.cn.evneren.util.Gsons;
import com.cn.evneren.util.HttpRequestCallBack;
import com.cn.evneren.util.HttpRequestManager;
import com.cn.evneren.util.NetUtil;
import com.cn.evneren.util.ToastUtil;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的关注-经纪人
 */
public class FocusByAgentFragment extends Fragment implements View.OnClickListener, AgentFocusListAdapter.OnItemClickListener, AgentFocusListAdapter.OnAttentionClickListener {
    private View rootView;
    @JFindView(R.id.focus_by_agent_refreshLayout) private SmartRefreshLayout focusByAgentRL;
    @JFindView(R.id.focus_by_agent_recycler_view) private RecyclerView focusByAgentRV;
    @JFindView(R.id.focus_by_agent_data) private LinearLayout focusByAgentData;
    @JFindViewOnClick(R.id.focus_by_agent_edit) private TextView focusByAgentEdit;
    @JFindViewOnClick(R.id.focus_by_agent_select_all) private CheckBox focusByAgentSelectAll;
    @JFindView(R.id.focus_by_agent_bottom_widget) private TextView focusByAgentBottomWidget;
    @JFindViewOnClick(R.id.focus_by_agent_btn) private Button focusByAgentBtn;
    /**
     * Mode values are passed to the adapter's setEditMode; the screen starts in check mode.
     */
    private static final int AGENT_FOCUS_MODE_CHECK = 0;
    private static final int AGENT_FOCUS_MODE_EDIT = 1;
    private int mEditMode = AGENT_FOCUS_MODE_CHECK;
    private AgentFocusListAdapter agentFocusListAdapter = null;
    /**
     * Replaced by the adapter's id list whenever the unfollow button is pressed; deselecting or
     * clearing the selection empties it.
     */
    private List<String> unAgentFocusIdList = new ArrayList<>();
    private String sessionId;
    private String soleId;
    private String userId;
    /**
     * Turns true when selectedCount reaches the list size, which switches the select-all checkbox
     * to its checked "反选" state.
     */
    private boolean isSelectAll = false;
    /**
     * Mirrors mEditMode == AGENT_FOCUS_MODE_EDIT; onItemClickListener ignores taps while it is
     * false.
     */
    private boolean isEdit = false;
    private int selectedCount = 0;
    /**
     * Reused by every request, with the same three keys overwritten each time.
     */
    private final HashMap<String,String> hashMap = new HashMap<>();
    /**
     * Replaced on each successful load; OnAttentionClickListener indexes into it by adapter
     * position.
     */
    private List<AgentListRequest.AgentListResult> agentListResults = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            View view = inflater.inflate(R.layout.fragment_focus_by_agent_layout,container,false);
            Jet.bind(this,view);
            rootView = view;
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SharedPreferences preferences = requireActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        sessionId = preferences.getString("sessionId", "");
        soleId = preferences.getString("soleId", "");
        userId = preferences.getString("uid", "");
        initRefresh();
        requestData();
    }

    private void initRefresh() {
        // Marks load-more as finished, so only pull-to-refresh works; requestData always asks for
        // page 0.
        focusByAgentRL.setLoadmoreFinished(true);
        focusByAgentRL.setOnRefreshListener(refreshLayout -> {
            // The loading dialog is shown only for pull-to-refresh; the first load from
            // onViewCreated runs without it, although the callbacks dismiss it either way.
            if (NetUtil.getInstance().isConnected(getActivity())) {
                DialogForLoading.getInstance().show(getActivity());
                requestData();
            }
        });
    }

    private void requestData() {
        // When offline the whole request is skipped with no message.
        if (NetUtil.getInstance().isConnected(getActivity())) {
            hashMap.put("jsessionid", sessionId);
            hashMap.put("soleId", soleId);
            hashMap.put("page", "0");
            HttpRequestManager.getInstance(getActivity()).GetWithForm("users/getMyRegisterBrokerInfoList", hashMap, new HttpRequestCallBack<Object>() {
                @Override
                public void onRequestSuccess(Object result) {
                    AgentListRequest agentListRequest = Gsons.getInstance().fromJson(result.toString(), AgentListRequest.class);
                    // Dismissal and finishRefresh happen before the success check; when isSuccess
                    // is false nothing else changes and the previous list stays on screen.
                    DialogForLoading.getInstance().dismiss();
                    focusByAgentRL.finishRefresh();
                    if (agentListRequest.isSuccess()) {
                        agentListResults = agentListRequest.getResult();
                        // A null or empty result takes the else branch: the placeholder is shown
                        // and the edit, select-all, button and bottom controls are hidden.
                        if (agentListResults != null && agentListResults.size() > 0) {
                            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                            focusByAgentRV.setLayoutManager(manager);
                            // Each successful load builds a new adapter over the fresh result
                            // list in the current mode. Selection flags live on the entities, so
                            // earlier selections do not carry over; select-all restarts off.
                            agentFocusListAdapter = new AgentFocusListAdapter(getActivity(), agentListResults);
                            agentFocusListAdapter.setOnItemClickListener(FocusByAgentFragment.this);
                            agentFocusListAdapter.setOnAttentionClickListener(FocusByAgentFragment.this);
                            focusByAgentRV.setAdapter(agentFocusListAdapter);
                            agentFocusListAdapter.notifyAdapter(agentListResults, false);
                            // Passes the current mode, so a refresh made while editing keeps the
                            // edit layout.
                            agentFocusListAdapter.setEditMode(mEditMode);
                            selectedCount = 0;
                            isSelectAll = false;
                            focusByAgentSelectAll.setText("全选");
                            focusByAgentSelectAll.setChecked(false);
                            unAgentFocusIdList.clear();
                            focusByAgentData.setVisibility(View.GONE);
                            focusByAgentBtn.setVisibility(View.VISIBLE);
                            focusByAgentEdit.setVisibility(View.VISIBLE);
                            focusByAgentBottomWidget.setVisibility(View.VISIBLE);
                        } else {
                            focusByAgentData.setVisibility(View.VISIBLE);
                            focusByAgentBtn.setVisibility(View.GONE);
                            focusByAgentEdit.setVisibility(View.GONE);
                            // The non-empty branch never makes select-all visible again; only the
                            // edit toggle in onClick shows it.
                            focusByAgentSelectAll.setVisibility(View.GONE);
                            focusByAgentBottomWidget.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onRequestFailed(String errorMsg) {
                    // On failure the refresh indicator and dialog are cleared and the error text
                    // is shown; the list is left as it was.
                    focusByAgentRL.finishRefresh();
                    DialogForLoading.getInstance().dismiss();
                    ToastUtil.showShortToast(errorMsg);
                }
            });
        }
    }

    @Override
    public void OnAttentionClickListener(int pos) {
        AgentDetailsFragment agentDetailsFragment = new AgentDetailsFragment();
        Bundle args = new Bundle();
        // pos is used as an index into agentListResults, the list handed to the adapter on the
        // last load, and the users id is passed as a string under "AGENT_ID".
        args.putString("AGENT_ID", String.valueOf(agentListResults.get(pos).getUsersId()));
        agentDetailsFragment.setArguments(args);
        // The detail fragment is added to the activity's container over this screen rather than
        // replacing it, so this screen stays underneath. Back pops the detail fragment.
        requireActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.fragment_right_in, R.anim.fragment_left_out, R.anim.fragment_left_in, R.anim.fragment_right_out)
                .addToBackStack(null)
                .add(R.id.fragment_layout_container, agentDetailsFragment)
                .commit();
    }

    @Override
    public void onItemClickListener(int pos, List<AgentListRequest.AgentListResult> lists) {
        // Outside edit mode taps do nothing here.
        if (isEdit) {
            AgentListRequest.AgentListResult entity = lists.get(pos);
            if (!entity.isSelect()) {
                // Selecting raises the count; for example with 3 entries, tapping each once brings
                // selectedCount to 3 == size, which sets isSelectAll and checks the box.
                selectedCount++;
                entity.setSelect(true);
                if (selectedCount == lists.size()) {
                    isSelectAll = true;
                    focusByAgentSelectAll.setText("反选");
                    focusByAgentSelectAll.setChecked(true);
                }
            } else {
                // Any deselection clears the select-all state and empties the pending id list.
                entity.setSelect(false);
                selectedCount--;
                isSelectAll = false;
                focusByAgentSelectAll.setText("全选");
                focusByAgentSelectAll.setChecked(false);
                unAgentFocusIdList.clear();
            }
            // Redraws every row so the changed select flags show.
            agentFocusListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.focus_by_agent_btn:
                // The field now holds the ids the adapter reports; the loops below edit that list
                // in place.
                unAgentFocusIdList = agentFocusListAdapter.getAttentionAgentIdList();
                if (unAgentFocusIdList.size() == 0) {
                    ToastUtil.showShortToast("请选择要取消关注的经纪人");
                } else {
                    // Removes duplicates: for each i it scans from the end down to i+1, so
                    // removals never shift an index still to be checked. For example [5,7,5,5]
                    // becomes [5,7] when i=0 removes index 3 and then index 2.
                    for (int i = 0; i < unAgentFocusIdList.size(); i++) {
                        for (int j = unAgentFocusIdList.size() - 1; j > i; j--) {
                            if(unAgentFocusIdList.get(i).equals(unAgentFocusIdList.get(j))){
                                unAgentFocusIdList.remove(j);
                            }
                        }
                    }
                    // List.toString gives "[5, 7]"; stripping the brackets and spaces leaves "5,7"
                    // for the ids parameter.
                    String id= unAgentFocusIdList.toString().replaceAll("[\\[\\] ]","");//去掉方括号和空格
                    // Session, sole id and ids all go in the query string of the PUT; no body is
                    // sent.
                    HttpRequestManager.getInstance(getActivity()).Put("/users/brokerCancelLike/forMy?jsessionid=" + sessionId + "&soleId=" + soleId + "&ids=" + id, new HttpRequestCallBack<Object>() {
                        @Override
                        public void onRequestSuccess(Object result) {
                            BaseRequest baseRequest = Gsons.getInstance().fromJson(result.toString(), BaseRequest.class);
                            if (baseRequest.isSuccess()) {
                                // Walks from the last index down, so each removal only shifts
                                // entries that were already visited.
                                for (int j = agentFocusListAdapter.getFocusEntityList().size(); j > 0; j--) {
                                    AgentListRequest.AgentListResult entity = agentFocusListAdapter.getFocusEntityList().get(j - 1);
                                    if (entity.isSelect()) {
                                        agentFocusListAdapter.getFocusEntityList().remove(entity);
                                        selectedCount--;
                                    }
                                }
                                // Every remaining entry is unselected after removal, so the count
                                // restarts at 0 and the ids empty.
                                selectedCount = 0;
                                unAgentFocusIdList.clear();
                                isSelectAll = false;
                                focusByAgentSelectAll.setText("全选");
                                focusByAgentSelectAll.setChecked(false);
                                // Once every entry is removed, the screen switches to the same
                                // placeholder layout an empty load shows.
                                if (agentFocusListAdapter.getFocusEntityList().isEmpty()) {
                                    focusByAgentData.setVisibility(View.VISIBLE);
                                    focusByAgentBtn.setVisibility(View.GONE);
                                    focusByAgentEdit.setVisibility(View.GONE);
                                    focusByAgentSelectAll.setVisibility(View.GONE);
                                    focusByAgentBottomWidget.setVisibility(View.GONE);
                                }
                                agentFocusListAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onRequestFailed(String errorMsg) {
                            // On failure the selections and the list stay as they were, so the
                            // user can retry.
                            ToastUtil.showShortToast(errorMsg);
                        }
                    });
                }
                break;
            case R.id.focus_by_agent_edit:
                // Each press flips between check and edit mode; the label, select-all visibility
                // and isEdit follow, and the adapter redraws in the new mode.
                mEditMode = mEditMode == AGENT_FOCUS_MODE_CHECK ? AGENT_FOCUS_MODE_EDIT : AGENT_FOCUS_MODE_CHECK;
                if (mEditMode == AGENT_FOCUS_MODE_EDIT) {
                    focusByAgentEdit.setText("取消");
                    focusByAgentSelectAll.setVisibility(View.VISIBLE);
                    isEdit = true;
                } else {
                    focusByAgentEdit.setText("编辑");
                    focusByAgentSelectAll.setVisibility(View.GONE);
                    isEdit = false;
                }
                agentFocusListAdapter.setEditMode(mEditMode);
                break;
            case R.id.focus_by_agent_select_all:
                // Guards against a tap before any successful load has created an adapter.
                if (agentFocusListAdapter == null) {
                    return;
                }
                if (!isSelectAll) {
                    // Marks every entity and sets the count to the list size, the same state that
                    // tapping each item one by one would reach.
                    for (int i = 0; i < agentFocusListAdapter.getFocusEntityList().size(); i++) {
                        agentFocusListAdapter.getFocusEntityList().get(i).setSelect(true);
                    }
                    selectedCount = agentFocusListAdapter.getFocusEntityList().size();
                    focusByAgentSelectAll.setText("反选");
                    isSelectAll = true;
                } else {
                    // Clearing resets the count to 0 and empties the pending ids, matching a full
                    // manual deselect.
                    for (int i = 0; i < agentFocusListAdapter.getFocusEntityList().size(); i++) {
                        agentFocusListAdapter.getFocusEntityList().get(i).setSelect(false);
                    }
                    selectedCount = 0;
                    focusByAgentSelectAll.setText("全选");
                    isSelectAll = false;
                    unAgentFocusIdList.clear();
                }
                // Redraws all rows after the bulk change of flags.
                agentFocusListAdapter.notifyDataSetChanged();
                break;
        }
    }
}
