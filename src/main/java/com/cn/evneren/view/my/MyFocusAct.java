/*
 * Shows the signed-in user's followed houses and lets them unfollow several at once. On create it
 * reads session and user ids from the "user_info" preferences, sets up pull-to-refresh and fetches
 * the list with OkHttp. The callbacks run on a background thread, so each view change is posted
 * with runOnUiThread. The edit button switches the adapter between check and edit mode. In edit
 * mode, row taps and the select-all button set each entry's select flag, and index keeps a running
 * count of selected rows. The unfollow button takes the selected ids from the adapter, sends them
 * in one PUT, and on success removes the selected entries from the adapter's list.
 */
package com.cn.evneren.view.my;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.evneren.R;
import com.cn.evneren.adapter.MyFocusAdapter;
import com.cn.evneren.com.BaseActivity;
import com.cn.evneren.entity.FocusRequest;
import com.cn.evneren.entity.RegisterRequest;
import com.cn.evneren.util.DialogForLoading;
import com.cn.evneren.util.GlobalConsts;
import com.cn.evneren.util.NetUtil;
import com.google.gson.Gson;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

//我的关注界面
public class MyFocusAct extends BaseActivity implements View.OnClickListener, MyFocusAdapter.OnItemClickListener {

    /**
     * mEditMode flips between these two values on each allowed edit click and is passed to
     * MyFocusAdapter.setEditMode.
     */
    private static final int MY_LIVE_MODE_CHECK = 0;

    private static final int MY_LIVE_MODE_EDIT = 1;

    /**
     * Starts in check mode, so the first edit click switches to edit mode.
     */
    private int mEditMode = MY_LIVE_MODE_CHECK;

    @JFindView(R.id.my_focus_back)
    @JFindViewOnClick(R.id.my_focus_back)
    private ImageView myFocusBack;//返回按钮

    @JFindView(R.id.my_focus_edit)
    @JFindViewOnClick(R.id.my_focus_edit)
    private TextView myFocusEdit;//编辑按钮

    @JFindView(R.id.my_focus_select_all)
    @JFindViewOnClick(R.id.my_focus_select_all)
    private TextView myFocusSelectAll;//全选

    @JFindView(R.id.my_focus_recycler_view)
    private RecyclerView myFocusRV;//关注列表

    @JFindView(R.id.my_focus_btn)
    @JFindViewOnClick(R.id.my_focus_btn)
    private Button myFocusBtn;//取消关注

    @JFindView(R.id.my_focus_data)
    private LinearLayout myFocusData;//无数据

    private Snackbar snackbar;

    @JFindView(R.id.my_focus_refreshLayout)
    private SmartRefreshLayout myFocusRl;//刷新

    private MyFocusAdapter myFocusAdapter = null;//我的关注适配器

    /**
     * Replaced wholesale by each successful fetch; the adapter is built over the list that the
     * fetch returns.
     */
    private List<FocusRequest.FocusResult> focusResults = new ArrayList<>();//我的关注对象

    /**
     * Read once in onCreate and put into the query string of every request; they are empty strings
     * when the preference is absent.
     */
    private String sessionId, soleId;
    private OkHttpClient okHttpClient;
    private int page;

    /**
     * Set from the adapter right before an unfollow request and deduplicated in place; cleared
     * when the selection is dropped.
     */
    private List<String> unAttentionHouseIdList = new ArrayList<>();//不关注的id
    private String unAttentionHouseIdString = "";
    /**
     * isSelectAll decides whether the select-all button selects or deselects, and index is
     * compared with the list size to detect the all-selected state.
     */
    private boolean isSelectAll = false;//是否全选
    private boolean isEdit = false;//是否在编辑
    private int index = 0;//已选中数量

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_focus_layout);
        // Must run after setContentView so the ids resolve in the inflated layout, and before
        // initRefresh uses myFocusRl.
        Jet.bind(this);
        okHttpClient = new OkHttpClient();

        // getString falls back to "" for both keys, so requests are still built when nothing has
        // been stored.
        SharedPreferences spf = getSharedPreferences("user_info", MODE_PRIVATE);
        sessionId = spf.getString("sessionId", "");
        soleId = spf.getString("soleId", "");
        initRefresh();
        requestData();
    }

    private void initRefresh() {
        myFocusRl.setLoadmoreFinished(false);
        // A pull reloads the whole list and closes the refresh indicator after 600 ms, whether or
        // not the request has finished by then.
        myFocusRl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                requestData();
                refreshlayout.finishRefresh(600);
            }
        });
    }

    /**
     * 显示用户数据
     */
    private void requestData() {
        int status = NetUtil.getInstance().getNetWorkState(this);

        // -1 表示无网络
        if (status != -1) {

            // The failure, success and unsuccessful-response branches below each dismiss this
            // dialog. Without a network connection, nothing is shown at all: no dialog and no
            // toast.
            DialogForLoading.getInstance().show(this);

            final Request request = new Request.Builder()
                    .url("http://203.0.113.10:8080/house-api/usersInfo/likeRecord/forMy?jsessionid=" + sessionId + "&soleId=" + soleId)
                    .build();
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogForLoading.getInstance().dismiss();
                            Toast.makeText(MyFocusAct.this, "当前网络不可用，请检查你的网络设置", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Gson gson = new Gson();
                    // Gson parses the body on the OkHttp worker thread; only the view work is
                    // posted to the UI thread.
                    final FocusRequest focusRequest = gson.fromJson(response.body().string(), FocusRequest.class);
                    if (focusRequest.isSuccess()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogForLoading.getInstance().dismiss();
                                // Each successful fetch builds a new adapter over the fetched
                                // entries, while the activity's own mode, counter and select-all
                                // fields keep their current values.
                                focusResults = focusRequest.getResult();
                                if (focusResults != null && !focusResults.isEmpty()) {
                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MyFocusAct.this);
                                    myFocusRV.setLayoutManager(linearLayoutManager);
                                    myFocusAdapter = new MyFocusAdapter(MyFocusAct.this, focusResults);
                                    myFocusAdapter.setOnItemClickListener(MyFocusAct.this);
                                    myFocusRV.setAdapter(myFocusAdapter);
                                    myFocusAdapter.notifyAdapter(focusResults, false);
                                    myFocusData.setVisibility(View.GONE);

                                    myFocusBtn.setVisibility(View.VISIBLE);
                                    myFocusEdit.setVisibility(View.VISIBLE);
                                } else {
                                    // A null or empty result shows the no-data view and hides the
                                    // controls that act on the list.
                                    myFocusData.setVisibility(View.VISIBLE);

                                    myFocusBtn.setVisibility(View.GONE);
                                    myFocusEdit.setVisibility(View.GONE);
                                    myFocusSelectAll.setVisibility(View.INVISIBLE);
                                }
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogForLoading.getInstance().dismiss();
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_focus_back:
                MyFocusAct.this.finish();
                break;
            case R.id.my_focus_edit:
                int status = NetUtil.getInstance().getNetWorkState(this);

                if (status != -1) {
                    // Toggles the mode, for example CHECK (0) becomes EDIT (1), which sets the
                    // label to 取消 and shows select-all. With no network the click changes nothing.
                    mEditMode = mEditMode == MY_LIVE_MODE_CHECK ? MY_LIVE_MODE_EDIT : MY_LIVE_MODE_CHECK;
                    if (mEditMode == MY_LIVE_MODE_EDIT) {
                        myFocusEdit.setText("取消");
                        myFocusSelectAll.setVisibility(View.VISIBLE);
                        isEdit = true;
                    } else {
                        myFocusEdit.setText("编辑");
                        myFocusSelectAll.setVisibility(View.GONE);
                        isEdit = false;
                    }
                    myFocusAdapter.setEditMode(mEditMode);
                }
                break;
            case R.id.my_focus_select_all:
                // The adapter is null until the first non-empty result arrives, so select-all does
                // nothing before then.
                if (myFocusAdapter != null) {
                    if (!isSelectAll) {
                        int j = myFocusAdapter.getFocusEntityList().size();
                        for (int i = 0; i < j; i++) {
                            myFocusAdapter.getFocusEntityList().get(i).setSelect(true);
                        }
                        // index is set to the full size so that a later single deselect in
                        // onItemClickListener counts down from the right total, for example 5 rows
                        // gives 5 and then 4.
                        index = myFocusAdapter.getFocusEntityList().size();
                        myFocusSelectAll.setText("反选");
                        isSelectAll = true;
                    } else {
                        int j = myFocusAdapter.getFocusEntityList().size();
                        for (int i = 0; i < j; i++) {
                            myFocusAdapter.getFocusEntityList().get(i).setSelect(false);
                        }
                        index = 0;
                        myFocusSelectAll.setText("全选");
                        isSelectAll = false;
                        // Deselecting everything also drops the collected ids.
                        unAttentionHouseIdList.clear();
                    }
                    myFocusAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.my_focus_btn:
                // The adapter supplies the ids, and this list replaces the field's previous one.
                unAttentionHouseIdList = myFocusAdapter.getAttentionHouseIdList();
                if (unAttentionHouseIdList.size() == 0) {
                    Toast.makeText(this, "请选择要取消关注的房源", Toast.LENGTH_SHORT).show();
                } else {
                    // 去除重复的id
                    for (int i = 0; i < unAttentionHouseIdList.size(); i++) {
                        // The inner loop runs from the end down to i+1, so removing index j never
                        // shifts an element it still has to compare. For example, [a,b,a,a] with
                        // i=0 removes j=3, then j=2, leaving [a,b].
                        for (int j = unAttentionHouseIdList.size() - 1; j > i; j--) {
                            if (unAttentionHouseIdList.get(i).equals(unAttentionHouseIdList.get(j))) {
                                unAttentionHouseIdList.remove(j);
                            }
                        }
                    }

                    // String.valueOf on the list gives "[a, b]"; stripping the brackets and spaces
                    // gives "a,b" for the ids query parameter.
                    unAttentionHouseIdString = String.valueOf(unAttentionHouseIdList).replaceAll("\\[|\\]", "").replace(" ", "");
                    // OkHttp's PUT needs a request body, so an empty JSON body is sent while the
                    // ids travel in the URL.
                    RequestBody body = RequestBody.create(GlobalConsts.JSON, "");
                    Request request = new Request.Builder()
                            .url("http://203.0.113.10:8080/house-api/house/houseCancelLike/forMy?jsessionid=" + sessionId + "&soleId=" + soleId + "&ids=" + unAttentionHouseIdString)
                            .put(body)
                            .build();

                    okHttpClient.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            MyFocusAct.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(MyFocusAct.this, "当前网络不可用，请检查你的网络设置", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            Gson gson = new Gson();
                            // The reply is parsed as RegisterRequest, and only its success flag is
                            // read; on an unsuccessful reply the list stays unchanged.
                            final RegisterRequest attentionRequest = gson.fromJson(response.body().string(), RegisterRequest.class);
                            if (attentionRequest.isSuccess()) {
                                MyFocusAct.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Walks from the last entry down so that removing a
                                        // selected entry does not shift entries not yet visited.
                                        // For example, with 3 entries where the second is
                                        // selected, it checks i=3, i=2 (removed) and i=1.
                                        for (int i = myFocusAdapter.getFocusEntityList().size(); i > 0; i--) {
                                            FocusRequest.FocusResult focusResult = MyFocusAct.this.myFocusAdapter.getFocusEntityList().get(i - 1);
                                            boolean isSelect = focusResult.isSelect();
                                            if (isSelect) {
                                                MyFocusAct.this.myFocusAdapter.getFocusEntityList().remove(focusResult);
                                                index--;
                                            }
                                        }
                                        // After the loop no remaining entry is selected, so the
                                        // counter restarts at zero.
                                        index = 0;
                                        myFocusAdapter.notifyDataSetChanged();
                                    }
                                });
                            }

                        }
                    });
                }
                break;

            default:
                break;

        }
    }

    @Override
    public void onItemClickListener(int pos, List<FocusRequest.FocusResult> lists) {
        // Taps change selection only in edit mode; in check mode this method does nothing.
        if (isEdit) {
            final FocusRequest.FocusResult focus = lists.get(pos);
            boolean isSelect = focus.isSelect();
            if (!isSelect) {
                index++;
                focus.setSelect(true);
                // Reaching the list size means every row is selected. For example, with 3 rows the
                // third tap makes index 3 and the button shows 反选, so the next select-all click
                // deselects.
                if (index == lists.size()) {
                    isSelectAll = true;
                    myFocusSelectAll.setText("反选");
                }
            } else {
                // Deselecting any row ends the all-selected state, resets the button label and
                // clears the activity's id list.
                focus.setSelect(false);
                index--;
                isSelectAll = false;
                myFocusSelectAll.setText("全选");
                unAttentionHouseIdList.clear();
            }

            // A full notify redraws every row so the changed select flag shows.
            myFocusAdapter.notifyDataSetChanged();

        }
    }
}
