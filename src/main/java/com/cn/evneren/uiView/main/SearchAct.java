/*
 * Runs the house search screen, with a tab row for the listing kind, a text box, and up to four
 * recent-search shortcuts. onCreate reads the city and the starting tab from the Intent, builds
 * the tabs, loads the saved history and watches the text box. Every search goes through
 * searchData, which sends a GET with the keyword, the selected tab position plus one as type, and
 * the city, then shows the results list or the default panel. The history list is kept newest
 * first in SharedPreferences under "search" and reloaded into the four shortcut views by
 * initSearchData after each change.
 */
package com.cn.evneren.uiView.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.evneren.R;
import com.cn.evneren.adapter.SearchAdapter;
import com.cn.evneren.com.BaseActivity;
import com.cn.evneren.entity.SearchRequest;
import com.cn.evneren.util.DialogByTwoButton;
import com.cn.evneren.util.DialogForLoading;
import com.cn.evneren.util.GlobalConstant;
import com.cn.evneren.util.Gsons;
import com.cn.evneren.util.HttpRequestCallBack;
import com.cn.evneren.util.HttpRequestManager;
import com.cn.evneren.util.SharedPreferencesUtil;
import com.cn.evneren.util.ToastUtil;
import com.google.android.material.tabs.TabLayout;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 搜索
 */
public class SearchAct extends BaseActivity implements View.OnClickListener {

    @JFindViewOnClick(R.id.search_name_clear)
    private ImageView searchNameClear;

    @JFindViewOnClick(R.id.search_back)
    private ImageView searchBack;

    @JFindViewOnClick(R.id.search_or_cancel)
    private TextView searchOrCancel;

    @JFindViewOnClick(R.id.search_clear)
    private ImageView searchClear;

    @JFindViewOnClick(R.id.search_result_tv1)
    private TextView searchResultTv1;

    @JFindViewOnClick(R.id.search_result_tv2)
    private TextView searchResultTv2;

    @JFindViewOnClick(R.id.search_result_tv3)
    private TextView searchResultTv3;

    @JFindViewOnClick(R.id.search_result_tv4)
    private TextView searchResultTv4;

    @JFindView(R.id.search_tab_layout)
    private TabLayout searchTabLayout;

    @JFindView(R.id.search_auto)
    private AutoCompleteTextView searchAuto;

    @JFindView(R.id.search_recycler_view)
    private RecyclerView searchRV;

    @JFindView(R.id.base_data)
    private LinearLayout baseData;

    private SearchAdapter searchAdapter;

    /**
     * Tab labels in display order; a tab's position plus one is sent as the request's type, so
     * "买房" at position 0 becomes type=1.
     */
    private String[] data = {"买房", "卖房", "租房", "求租"};
    /**
     * Results of the latest successful search, handed to a new SearchAdapter each time.
     */
    private List<SearchRequest.SearchResult> searchResults;
    /**
     * In-memory copy of the search history, newest first; initSearchData replaces it with the
     * stored list, so edits must be persisted before calling it.
     */
    private List<String> searchData = new ArrayList<>();

    /**
     * Position of the tab to preselect, parsed from the "index" string extra.
     */
    private int index;
    /**
     * City sent unchanged as the areaCity query parameter.
     */
    private String cityName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_layout);
        Jet.bind(this);

        Intent intent = getIntent();
        cityName = intent.getStringExtra("city_name");
        // A missing "index" extra throws NullPointerException here and a non-numeric one throws
        // NumberFormatException, so callers must pass a numeric string.
        index = Integer.parseInt(Objects.requireNonNull(intent.getStringExtra("index")));

        initTabLayout();
        initSearchData();
        initSearchListener();
    }

    /**
     * 初始化TabLayout
     */
    private void initTabLayout() {
        // 添加tab
        for (String value : data) {
            searchTabLayout.addTab(searchTabLayout.newTab().setText(value));
        }

        // 选中的tab
        searchTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The selected tab gets a custom yellow TextView in place of its default label;
                // onTabUnselected removes it so only one tab shows the highlight.
                TextView textView = new TextView(SearchAct.this);
                float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 16, getResources().getDisplayMetrics());
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                textView.setTextColor(ContextCompat.getColor(SearchAct.this, R.color.yellow));
                textView.setText(tab.getText());
                tab.setCustomView(textView);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.setCustomView(null);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // 延迟100毫秒选中传入的tab
        searchTabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Selection waits 100 ms after the tabs are added; index must be 0 to 3, because
                // getTabAt returns null for any other position.
                searchTabLayout.getTabAt(index).select();
            }
        }, 100);
    }

    /**
     * 监听EditText
     */
    private void initSearchListener() {
        searchAuto.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button label doubles as state: "搜索" while there is text, "取消" when empty,
                // and onClick branches on that exact label.
                if (s.length() > 0) {
                    searchNameClear.setVisibility(View.VISIBLE);
                    searchOrCancel.setText("搜索");
                } else {
                    searchNameClear.setVisibility(View.GONE);
                    searchOrCancel.setText("取消");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_back:  // 返回
                finish();
                break;
            case R.id.search_clear: // 清除历史搜索
                // The dialog is kept in a field so the listener callbacks can dismiss it.
                dialog2 = new DialogByTwoButton(this, "提示", "确定要删除您的搜索记录吗？", "取消", "确定");
                dialog2.show();
                dialog2.setClickListener(new DialogByTwoButton.ClickListenerInterface() {
                    @Override
                    public void doNegative() {
                        dialog2.dismiss();
                    }

                    @Override
                    public void doPositive() {
                        dialog2.dismiss();
                        // Removing the stored list and reloading makes initSearchData see an empty
                        // history and hide the clear icon and all four shortcuts.
                        SharedPreferencesUtil.removeStrList(SearchAct.this, "search");
                        initSearchData();
                    }
                });
                break;
            case R.id.search_name_clear:    // 清除EditText输入的内容
                // Clearing the text fires the watcher, which switches the button back to "取消".
                searchAuto.setText("");
                break;
            case R.id.search_result_tv1:    // 历史搜索记录1
                // A history tap searches that entry directly; unlike the search button, it does
                // not move the entry to the front of the history.
                searchData(searchResultTv1.getText().toString().trim());
                break;
            case R.id.search_result_tv2:    // 历史搜索记录2
                searchData(searchResultTv2.getText().toString().trim());
                break;
            case R.id.search_result_tv3:    // 历史搜索记录3
                searchData(searchResultTv3.getText().toString().trim());
                break;
            case R.id.search_result_tv4:    // 历史搜索记录4
                searchData(searchResultTv4.getText().toString().trim());
                break;
            case R.id.search_or_cancel: // 取消或搜索
                // Both strings are trimmed, so an input of spaces only counts as empty and the
                // search is skipped.
                String buttonText = searchOrCancel.getText().toString().trim();
                String searchInfo = searchAuto.getText().toString().trim();
                if (TextUtils.equals("取消", buttonText))  // 取消
                    finish();
                else if (TextUtils.equals("搜索", buttonText)) { // 搜索
                    if (TextUtils.isEmpty(searchInfo))
                        return;
                    // 筛选不合法字符
                    if (!TextUtils.equals(searchInfo, stringFilter(searchInfo))) {
                        ToastUtil.showShortToast("请输入中文或英文格式的搜索内容");
                        return;
                    }

                    searchData(searchAuto.getText().toString().trim());

                    // Any existing copy of the term is removed before it is inserted at index 0,
                    // so history ["A","B"] becomes ["B","A"] after searching "B".
                    if (searchData.size() == 0)
                        searchData.add(0, searchInfo);
                    else {
                        for (int i = 0; i < searchData.size(); i++) {
                            if (TextUtils.equals(searchData.get(i), searchInfo))
                                searchData.remove(searchData.get(i));
                        }
                        searchData.add(0, searchInfo);
                    }

                    // The updated list is saved first and then reloaded, so the shortcut views
                    // show what is actually stored.
                    SharedPreferencesUtil.putStrListValue(SearchAct.this, "search", searchData);
                    initSearchData();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 搜索
     *
     * @param searchName 要搜索的内容
     */
    private void searchData(String searchName) {
        // The loading dialog opens before the request, and each of the two callbacks dismisses it.
        DialogForLoading.getInstance().show(SearchAct.this);
        // Writing the term into the box fires the watcher, so a history tap also switches the
        // button to "搜索".
        searchAuto.setText(searchName);

        int selectedTabPosition = searchTabLayout.getSelectedTabPosition();

        // 请求数据
        HttpRequestManager.getInstance(SearchAct.this)
                .Get("/house/houseList?page=0&keyword=" + searchName + "&type=" + (selectedTabPosition + 1) + "&areaCity=" + cityName, new HttpRequestCallBack<Object>() {
                    @Override
                    public void onRequestSuccess(Object result) {
                        DialogForLoading.getInstance().dismiss();
                        // The dialog has already been dismissed, so a non-JSON reply ends the
                        // search with no visible change.
                        if (!GlobalConstant.isJson(result.toString())) {
                            return;// 不是JSON的回复（如错误页、空回复）不处理
                        }
                        SearchRequest request = Gsons.getInstance().fromJson(result.toString(), SearchRequest.class);
                        if (request.isSuccess()) {
                            searchResults = request.getResult();
                            // A null or empty result list shows the default panel instead of the
                            // list.
                            if (searchResults == null || searchResults.isEmpty()) {
                                // 显示默认页面
                                baseData.setVisibility(View.VISIBLE);
                                searchRV.setVisibility(View.GONE);
                            } else {
                                // 显示搜索结果
                                baseData.setVisibility(View.GONE);
                                searchRV.setVisibility(View.VISIBLE);
                                // A new layout manager and adapter are built for each result set
                                // instead of updating the old adapter.
                                LinearLayoutManager manager = new LinearLayoutManager(SearchAct.this);
                                searchRV.setLayoutManager(manager);
                                searchAdapter = new SearchAdapter(SearchAct.this, searchResults);
                                searchRV.setAdapter(searchAdapter);
                            }
                        } else {
                            // A reply the server marks as failed shows its message and leaves the
                            // current list or panel as it was.
                            ToastUtil.showShortToast(request.getMessage());
                        }
                    }

                    @Override
                    public void onRequestFailed(String errorMsg) {
                        DialogForLoading.getInstance().dismiss();
                        ToastUtil.showShortToast(errorMsg);
                    }
                });
    }

    /**
     * 加载显示历史搜索数据
     */
    private void initSearchData() {
        // The list is read back from SharedPreferences each time, so this method also resets the
        // in-memory history to the stored state.
        searchData = SharedPreferencesUtil.getStrListValue(this, "search");
        // With no history the clear icon and all four shortcuts are hidden.
        if (searchData.size() == 0) {
            searchClear.setVisibility(View.GONE);
            searchResultTv1.setVisibility(View.GONE);
            searchResultTv2.setVisibility(View.GONE);
            searchResultTv3.setVisibility(View.GONE);
            searchResultTv4.setVisibility(View.GONE);
        } else {
            searchClear.setVisibility(View.VISIBLE);
            if (searchData.size() == 1) {
                searchResultTv1.setVisibility(View.VISIBLE);
                searchResultTv1.setText(searchData.get(0));
            } else if (searchData.size() == 2) {
                searchResultTv1.setVisibility(View.VISIBLE);
                searchResultTv2.setVisibility(View.VISIBLE);
                searchResultTv1.setText(searchData.get(0));
                searchResultTv2.setText(searchData.get(1));
            } else if (searchData.size() == 3) {
                searchResultTv1.setVisibility(View.VISIBLE);
                searchResultTv2.setVisibility(View.VISIBLE);
                searchResultTv3.setVisibility(View.VISIBLE);

                searchResultTv1.setText(searchData.get(0));
                searchResultTv2.setText(searchData.get(1));
                searchResultTv3.setText(searchData.get(2));
            } else if (searchData.size() == 4) {
                searchResultTv1.setVisibility(View.VISIBLE);
                searchResultTv2.setVisibility(View.VISIBLE);
                searchResultTv3.setVisibility(View.VISIBLE);
                searchResultTv4.setVisibility(View.VISIBLE);

                searchResultTv1.setText(searchData.get(0));
                searchResultTv2.setText(searchData.get(1));
                searchResultTv3.setText(searchData.get(2));
                searchResultTv4.setText(searchData.get(3));
            } else {
                searchResultTv1.setVisibility(View.VISIBLE);
                searchResultTv2.setVisibility(View.VISIBLE);
                searchResultTv3.setVisibility(View.VISIBLE);
                searchResultTv4.setVisibility(View.VISIBLE);

                searchResultTv1.setText(searchData.get(0));
                searchResultTv2.setText(searchData.get(1));
                searchResultTv3.setText(searchData.get(2));
                searchResultTv4.setText(searchData.get(3));
            }
        }
    }

    /**
     * Confirmation dialog for clearing history, created again on each tap of the clear icon.
     */
    private DialogByTwoButton dialog2;

    /**
     * 筛选不合法字符
     *
     * @param str 要筛选的字符串
     * @return String
     * @throws PatternSyntaxException 正则异常
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        // Matches any character that is not an ASCII letter or digit, a CJK ideograph from U+4E00
        // to U+9FA5, or a double quote.
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5\"]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        // The result is also trimmed, but callers pass input that is already trimmed, so any
        // difference comes from removed characters.
        return m.replaceAll("").trim();
    }
}
