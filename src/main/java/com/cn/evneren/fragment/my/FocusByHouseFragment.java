/*
 * Loads the followed-listing list from the server when the view is created and on each
 * pull-to-refresh, rebuilding the adapter and resetting selection state each time data arrives.
 * The edit button switches between a browse mode and an edit mode, and the adapter is told which
 * mode is active; row taps change selection only in edit mode. The select-all box, row taps and
 * the unfollow button all act on the adapter's own list, so selectedCount, isSelectAll and the
 * checkbox must be updated together. A successful unfollow removes the selected rows locally
 * instead of reloading.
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
import com.cn.evneren.adapter.MyFocusAdapter;
import com.cn.evneren.entity.BaseRequest;
import com.cn.evneren.entity.FocusRequest;
import com.cn.evneren.util.DialogForLoading;
import com.cn.evneren.util.Gsons;
import com.cn.evneren.util.HttpRequestCallBack;
import com.cn.evneren.util.HttpRequestManager;
import com.cn.evneren.util.NetUtil;
import com.cn.evneren.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Lists the user's followed listings. In edit mode several can be selected and unfollowed in one
 * request. Selection state lives on each FocusResult, and selectedCount counts selected rows so the
 * select-all box can be kept in step.
 */
public class FocusByHouseFragment extends Fragment implements View.OnClickListener, MyFocusAdapter.OnItemClickListener {

    /**
     * Kept across view recreation, so onCreateView inflates the layout and attaches listeners only
     * once; later calls return the same tree.
     */
    private View rootView;
    /**
     * Empty-state view, shown when the server returns no rows or when every row has been
     * unfollowed.
     */
    private LinearLayout focusByHouseData;

    private SmartRefreshLayout focusByHouseRL;
    private RecyclerView focusByHouseRV;
    private TextView focusByHouseBottomWidget;
    private TextView focusByHouseEdit;
    private CheckBox focusByHouseSelectAll;
    private Button focusByHouseBtn;


    /**
     * Mode values passed to the adapter's setEditMode; mEditMode starts in browse mode and the
     * edit button flips it.
     */
    private static final int HOUSE_FOCUS_MODE_CHECK = 0;
    private static final int HOUSE_FOCUS_MODE_EDIT = 1;
    private int mEditMode = HOUSE_FOCUS_MODE_CHECK;

    /**
     * Replaced by the server's list on each successful load and handed to a new adapter.
     */
    private List<FocusRequest.FocusResult> focusResults = new ArrayList<>();
    private MyFocusAdapter myFocusAdapter = null;

    /**
     * Ids to unfollow; the unfollow button replaces this with the adapter's
     * getAttentionHouseIdList result, then removes duplicates in place.
     */
    private List<String> unAttentionHouseIdList = new ArrayList<>();
    private boolean isSelectAll = false;
    /**
     * Mirrors mEditMode == HOUSE_FOCUS_MODE_EDIT; row taps are ignored while it is false.
     */
    private boolean isEdit = false;
    /**
     * Number of selected rows; onItemClickListener compares it with the list size to decide when
     * select-all turns on.
     */
    private int selectedCount = 0;
    /**
     * Read from the user_info preferences, defaulting to empty when absent, and sent as query
     * parameters on both requests.
     */
    private String sessionId, soleId;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_focus_by_house_layout, container, false);
            this.focusByHouseData = rootView.findViewById(R.id.focus_by_house_data);

            this.focusByHouseRL = rootView.findViewById(R.id.focus_by_house_refreshLayout);
            this.focusByHouseRV = rootView.findViewById(R.id.focus_by_house_recycler_view);
            this.focusByHouseBottomWidget = rootView.findViewById(R.id.focus_by_house_bottom_widget);

            this.focusByHouseEdit = rootView.findViewById(R.id.focus_by_house_edit);
            this.focusByHouseSelectAll = rootView.findViewById(R.id.focus_by_house_select_all);
            this.focusByHouseBtn = rootView.findViewById(R.id.focus_by_house_btn);

            this.focusByHouseEdit.setOnClickListener(this);
            this.focusByHouseSelectAll.setOnClickListener(this);
            this.focusByHouseBtn.setOnClickListener(this);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The credentials must be loaded before requestData runs, because it builds its URL from
        // them.
        SharedPreferences sharedPreferences = Objects.requireNonNull(requireActivity()).getSharedPreferences("user_info", Context.MODE_PRIVATE);
        sessionId = sharedPreferences.getString("sessionId", "");
        soleId = sharedPreferences.getString("soleId", "");
        initRefresh();
        requestData();
    }

    private void initRefresh() {
        // Only refresh is used: load-more is marked finished so the layout asks for no further
        // page.
        this.focusByHouseRL.setLoadmoreFinished(true);
        this.focusByHouseRL.setOnRefreshListener(refreshLayout -> requestData());
    }

    private void requestData() {
        // Without a connection the method returns silently, showing no dialog or message.
        if (NetUtil.getInstance().isConnected(getActivity())) {
            DialogForLoading.getInstance().show(getActivity());
            HttpRequestManager.getInstance(getActivity()).Get("/usersInfo/likeRecord/forMy?jsessionid=" + sessionId + "&soleId=" + soleId, new HttpRequestCallBack<Object>() {
                @Override
                public void onRequestSuccess(@NonNull Object result) {
                    // The response is turned into text and parsed as FocusRequest; the dialog and
                    // the refresh spinner are stopped before isSuccess is checked, so they end
                    // even when the server reports failure.
                    FocusRequest focusRequest = Gsons.getInstance().fromJson(result.toString(), FocusRequest.class);
                    DialogForLoading.getInstance().dismiss();
                    focusByHouseRL.finishRefresh();
                    // When isSuccess is false nothing else changes and the previous list stays on
                    // screen.
                    if (focusRequest.isSuccess()) {
                        focusResults = focusRequest.getResult();
                        if (focusResults != null && focusResults.size() > 0) {
                            // A new adapter over the fresh list is created on every load, so the
                            // counters and the id list are reset below so that they do not carry
                            // over from the previous list.
                            focusByHouseRV.setLayoutManager(new LinearLayoutManager(getActivity()));
                            myFocusAdapter = new MyFocusAdapter(getActivity(), focusResults);
                            myFocusAdapter.setOnItemClickListener(FocusByHouseFragment.this);
                            focusByHouseRV.setAdapter(myFocusAdapter);
                            myFocusAdapter.notifyAdapter(focusResults, false);
                            // The current mode is reapplied, so a refresh during edit mode keeps
                            // the new adapter in edit mode.
                            myFocusAdapter.setEditMode(mEditMode);
                            selectedCount = 0;
                            isSelectAll = false;
                            focusByHouseSelectAll.setText("全选");
                            focusByHouseSelectAll.setChecked(false);
                            unAttentionHouseIdList.clear();
                            focusByHouseData.setVisibility(View.GONE);
                            focusByHouseBtn.setVisibility(View.VISIBLE);
                            focusByHouseEdit.setVisibility(View.VISIBLE);
                            focusByHouseBottomWidget.setVisibility(View.VISIBLE);
                        } else {
                            // The edit button and the select-all box are hidden as well, so with
                            // no rows neither mode nor selection can be changed.
                            focusByHouseData.setVisibility(View.VISIBLE);
                            focusByHouseBtn.setVisibility(View.GONE);
                            focusByHouseEdit.setVisibility(View.GONE);
                            focusByHouseSelectAll.setVisibility(View.GONE);
                            focusByHouseBottomWidget.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onRequestFailed(String msg) {
                    // On failure the old list is left as it is; only the spinner and dialog are
                    // stopped and the server's message is shown.
                    focusByHouseRL.finishRefresh();
                    DialogForLoading.getInstance().dismiss();
                    ToastUtil.showShortToast(msg);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.focus_by_house_edit:
                // Flips between the two modes; the label, the select-all visibility and isEdit are
                // set before the adapter is told the new mode.
                mEditMode = (mEditMode == HOUSE_FOCUS_MODE_CHECK ? HOUSE_FOCUS_MODE_EDIT : HOUSE_FOCUS_MODE_CHECK);
                if(mEditMode == HOUSE_FOCUS_MODE_EDIT){
                    focusByHouseEdit.setText("取消");
                    focusByHouseSelectAll.setVisibility(View.VISIBLE);
                    isEdit = true;
                }else{
                    focusByHouseEdit.setText("编辑");
                    focusByHouseSelectAll.setVisibility(View.GONE);
                    isEdit = false;
                }
                myFocusAdapter.setEditMode(mEditMode);
                break;
            case R.id.focus_by_house_select_all:
                if (myFocusAdapter == null) {
                    return;
                }
                // First press marks every row and sets selectedCount to the row count; the next press
                // clears every row and the gathered ids.
                if (!isSelectAll) {
                    for (int i = 0, size = myFocusAdapter.getFocusEntityList().size(); i < size; i++) {
                        myFocusAdapter.getFocusEntityList().get(i).setSelect(true);
                    }
                    // Set to the full size, so a later tap that deselects one row brings it to
                    // size - 1.
                    selectedCount = myFocusAdapter.getFocusEntityList().size();
                    focusByHouseSelectAll.setText("反选");
                    isSelectAll = true;
                } else {
                    for (int i = 0, size = myFocusAdapter.getFocusEntityList().size(); i < size; i++) {
                        myFocusAdapter.getFocusEntityList().get(i).setSelect(false);
                    }
                    selectedCount = 0;
                    focusByHouseSelectAll.setText("全选");
                    isSelectAll = false;
                    unAttentionHouseIdList.clear();
                }
                // One full redraw applies the changed flags to every visible row.
                myFocusAdapter.notifyDataSetChanged();
                break;
            case R.id.focus_by_house_btn:
                // The ids to send come from the adapter; an empty result stops here with a prompt
                // and sends no request.
                unAttentionHouseIdList = myFocusAdapter.getAttentionHouseIdList();
                if (unAttentionHouseIdList.size() == 0) {
                    ToastUtil.showShortToast("请选择要取消关注的房源");
                    return;
                }
                // Drop duplicate ids
                for (int i = 0; i < unAttentionHouseIdList.size(); i++) {
                    // Scanning j from the end means remove(j) shifts only elements already
                    // checked; e.g. [5, 7, 5, 5] with i = 0 removes index 3 and then index 2,
                    // leaving [5, 7].
                    for (int j = unAttentionHouseIdList.size() - 1; j > i; j--) {
                        if (unAttentionHouseIdList.get(i).equals(unAttentionHouseIdList.get(j))) {
                            unAttentionHouseIdList.remove(j);
                        }
                    }
                }
                // Comma-separated ids without brackets or spaces
                String ids = unAttentionHouseIdList.toString().replaceAll("[\\[\\]]", "").replace(" ", "");
                // The ids travel in the query string, e.g. [5, 7] is sent as ids=5,7; the rows on
                // screen are not touched until the server reports success.
                HttpRequestManager.getInstance(getActivity()).Put("/house/houseCancelLike/forMy?jsessionid=" + sessionId + "&soleId=" + soleId + "&ids=" + ids, new HttpRequestCallBack<Object>() {
                    @Override
                    public void onRequestSuccess(@NonNull Object result) {
                        BaseRequest request = Gsons.getInstance().fromJson(result.toString(), BaseRequest.class);
                        if (request.isSuccess()) {
                            // Walks from the end so that a removal does not shift rows still to be
                            // visited; e.g. with three rows and the last two selected, i = 3
                            // removes index 2, i = 2 removes index 1, and i = 1 keeps index 0.
                            for (int i = myFocusAdapter.getFocusEntityList().size(); i > 0; i--) {
                                FocusRequest.FocusResult focusEntity = myFocusAdapter.getFocusEntityList().get(i - 1);
                                if (focusEntity.isSelect()) {
                                    myFocusAdapter.getFocusEntityList().remove(focusEntity);
                                    selectedCount -= 1;
                                }
                            }
                            // No row is selected after removal, so the counter and the ids restart empty.
                            selectedCount = 0;
                            unAttentionHouseIdList.clear();
                            isSelectAll = false;
                            focusByHouseSelectAll.setText("全选");
                            focusByHouseSelectAll.setChecked(false);
                            // Unfollowing every row switches to the same empty state that a load
                            // with no rows shows.
                            if (myFocusAdapter.getFocusEntityList().isEmpty()) {
                                focusByHouseData.setVisibility(View.VISIBLE);
                                focusByHouseBtn.setVisibility(View.GONE);
                                focusByHouseEdit.setVisibility(View.GONE);
                                focusByHouseSelectAll.setVisibility(View.GONE);
                                focusByHouseBottomWidget.setVisibility(View.GONE);
                            }
                            myFocusAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onRequestFailed(String msg) {
                        // On failure the rows and their selection stay as they were.
                        ToastUtil.showShortToast(msg);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClickListener(int position, List<FocusRequest.FocusResult> focusEntityList) {
        // Outside edit mode a tap does nothing here.
        if (!isEdit) {
            return;
        }
        FocusRequest.FocusResult focusEntity = focusEntityList.get(position);
        if (!focusEntity.isSelect()) {
            selectedCount += 1;
            focusEntity.setSelect(true);
            // Selecting the last unselected row turns select-all on, e.g. the third of three rows
            // brings selectedCount to 3.
            if (selectedCount == focusEntityList.size()) {
                isSelectAll = true;
                focusByHouseSelectAll.setText("反选");
                focusByHouseSelectAll.setChecked(true);
            }

        } else {
            // Deselecting any row turns select-all off and clears the gathered ids, whatever the
            // count was.
            focusEntity.setSelect(false);
            selectedCount -= 1;
            isSelectAll = false;
            focusByHouseSelectAll.setText("全选");
            focusByHouseSelectAll.setChecked(false);
            unAttentionHouseIdList.clear();
        }
        myFocusAdapter.notifyDataSetChanged();
    }
}
