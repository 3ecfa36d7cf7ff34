/*
 * Runs a keyword search for house listings and keeps a local search history. Typing in the keyword
 * box switches the action button between the literal labels "取消" and "搜索", and onClick reads that
 * label to decide whether to close the screen or search. A search checks the keyword and sends an
 * asynchronous GET built from the keyword and the type picked in a popup, then fills the
 * RecyclerView on the UI thread. The keyword is then moved to the front of the history list stored
 * in SharedPreferences under "search", and initSearchData redraws up to four history chips from
 * that stored list.
 */
package com.cn.evneren.view.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.evneren.R;
import com.cn.evneren.adapter.SearchAdapter;
import com.cn.evneren.com.BaseActivity;
import com.cn.evneren.entity.SearchRequest;
import com.cn.evneren.util.DialogByTwoButton;
import com.cn.evneren.util.DialogForLoading;
import com.cn.evneren.util.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;

public class SearchAct extends BaseActivity implements View.OnClickListener {
    /**
     * Label of the chosen listing type. It stays empty until a popup item is tapped, and
     * searchData falls back to "求购" while it is still empty.
     */
    private String searchTypeString = "";
    private TextView searchType1, searchType2, searchType3, searchType4;
    /**
     * Sent as the page query parameter; every request in this class sends page=0.
     */
    private int page = 0;
    /**
     * searchView and searchPW are recreated on each showHouseTypePW call. The type cases in
     * onClick dismiss searchPW, and they can only be reached once the popup exists, because those
     * ids live in the popup layout.
     */
    private View searchView;
    private PopupWindow searchPW;
    private SearchAdapter searchAdapter;
    private OkHttpClient okHttpClient = new OkHttpClient();
    /**
     * In-memory copy of the history. initSearchData replaces it with the list read from
     * preferences, so any edit must be saved before that call or it is lost.
     */
    private List<String> searchDatas = new ArrayList<>();
    private DialogByTwoButton dialog2;

    /**
     * Jet.bind(this) in onCreate fills these annotated fields from the layout, and the click
     * annotations route taps to onClick.
     */
    @JFindView(R.id.search_recycler_view)
    private RecyclerView searchRV;
    @JFindView(R.id.search_result_ll)
    @JFindViewOnClick(R.id.search_result_ll)
    private LinearLayout searchResultLl;
    @JFindView(R.id.search_clear)
    @JFindViewOnClick(R.id.search_clear)
    private ImageView searchClear;
    @JFindView(R.id.search_data)
    private LinearLayout searchData;
    @JFindView(R.id.search_auto)
    private AutoCompleteTextView searchAuto;
    @JFindView(R.id.search_name_clear)
    @JFindViewOnClick(R.id.search_name_clear)
    private ImageView searchNameClear;
    @JFindView(R.id.search_or_cancel)
    @JFindViewOnClick(R.id.search_or_cancel)
    private TextView searchOrCancel;
    @JFindView(R.id.search_result_tv1)
    @JFindViewOnClick(R.id.search_result_tv1)
    private TextView searchResultTv1;
    @JFindView(R.id.search_result_tv2)
    @JFindViewOnClick(R.id.search_result_tv2)
    private TextView searchResultTv2;
    @JFindView(R.id.search_result_tv3)
    @JFindViewOnClick(R.id.search_result_tv3)
    private TextView searchResultTv3;
    @JFindView(R.id.search_result_tv4)
    @JFindViewOnClick(R.id.search_result_tv4)
    private TextView searchResultTv4;
    @JFindView(R.id.search_type)
    @JFindViewOnClick(R.id.search_type)
    private TextView searchType;
    @JFindView(R.id.search_tv)
    private TextView searchTv;

    /**
     * Last successful result list, handed to a new SearchAdapter each time a search returns rows.
     */
    private List<SearchRequest.SearchResult> searchResults;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_layout);
        // Binding runs after setContentView so the ids can be found, and before initSearchData and
        // initSearchListener, which both use the bound views.
        Jet.bind(this);
        initSearchData();
        initSearchListener();
    }

    private void initSearchListener() {
        searchAuto.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button label works as the screen's state, because onClick compares it to
                // these same two literals. Changing either string here means changing the
                // comparison there. Example: typing "a" shows the clear icon and "搜索"; deleting
                // back to empty hides the icon and shows "取消".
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
            case R.id.search_type:
                showHouseTypePW();
                break;
            case R.id.search_or_cancel:
                String tv = searchOrCancel.getText().toString().trim();
                final String searchName = searchAuto.getText().toString().trim();
                if (TextUtils.equals("取消", tv)) {
                    finish();
                } else if (TextUtils.equals("搜索", tv)) {
                    // A keyword passes only if filtering removes nothing. For example, "3房"
                    // passes, while "a b" becomes "ab" and triggers the toast because the inner
                    // space is stripped.
                    if (!TextUtils.equals(searchName, stringFilter(searchName))) {
                        Toast.makeText(this, "请输入中文或英文格式的搜索内容", Toast.LENGTH_SHORT).show();
                    } else {
                        //存在则将此条数据往前移
                        searchData(searchAuto.getText().toString().trim());
                        // Matching entries are removed, then the keyword is inserted at index 0.
                        // Example: history ["a","b","c"] with keyword "b" becomes ["b","a","c"],
                        // and an empty history becomes ["b"].
                        if (searchDatas.size() == 0) {
                            searchDatas.add(0, searchName);
                        } else if (searchDatas.size() != 0) {
                            for (int i = 0; i < searchDatas.size(); i++) {
                                if (TextUtils.equals(searchDatas.get(i), searchName)) {
                                    searchDatas.remove(searchDatas.get(i));
                                }
                            }
                            searchDatas.add(0, searchName);
                        }
                        // The list is saved before initSearchData because that call reloads
                        // searchDatas from preferences.
                        SharedPreferencesUtil.putStrListValue(this, "search", searchDatas);
                        initSearchData();
                    }
                }
                break;
            case R.id.search_name_clear:
                searchAuto.setText("");
                break;
            case R.id.search_clear:
                // The stored history is removed only by the positive button; the negative one just
                // closes the dialog.
                dialog2 = new DialogByTwoButton(this, "提示", "确定要删除您的搜索记录吗？", "取消", "确定");
                dialog2.show();
                dialog2.setClickListener(new DialogByTwoButton.ClickListenerInterface() {
                    @Override
                    public void doNegative() {
                        dialog2.dismiss();
                    }

                    @Override
                    public void doPositive() throws JSONException {
                        dialog2.dismiss();
                        SharedPreferencesUtil.removeStrList(SearchAct.this, "search");
                        // Reloading hides the clear icon and the chip row when the list read back
                        // is empty.
                        initSearchData();
                    }
                });
                break;
            // Tapping a history chip searches its text directly, with no filter check and no
            // reordering of the history.
            case R.id.search_result_tv1:
                searchData(searchResultTv1.getText().toString().trim());
                break;
            case R.id.search_result_tv2:
                searchData(searchResultTv2.getText().toString().trim());
                break;
            case R.id.search_result_tv3:
                searchData(searchResultTv3.getText().toString().trim());
                break;
            case R.id.search_result_tv4:
                searchData(searchResultTv4.getText().toString().trim());
                break;
            // These four ids belong to the popup layout. showHouseTypePW registers this activity
            // as their listener, so their taps arrive here, and each one sets the type label that
            // searchData turns into a number.
            case R.id.search_type1:
                searchPW.dismiss();
                searchTypeString = "求购";
                searchType.setText("求购");
                break;
            case R.id.search_type2:
                searchPW.dismiss();
                searchTypeString = "售房";
                searchType.setText("售房");
                break;
            case R.id.search_type3:
                searchPW.dismiss();
                searchTypeString = "租房";
                searchType.setText("租房");
                break;
            case R.id.search_type4:
                searchPW.dismiss();
                searchTypeString = "求租";
                searchType.setText("求租");
                break;
            default:
                break;

        }
    }

    /**
     * The loading dialog is shown first and dismissed in each of the three outcomes: network
     * failure, an unparseable or unsuccessful response, and success.
     */
    private void searchData(final String searchName) {
        DialogForLoading.getInstance().show(this);
        if(TextUtils.equals("",searchTypeString)){
            searchTypeString = "求购";
        }
        // The type parameter is the label's position in this list plus one: "求购" gives 1, "售房" 2,
        // "租房" 3 and "求租" 4. The fallback above keeps the label from being empty here.
        Request request = new Request.Builder()
                .url("http://203.0.113.10:8080/house-api/house/houseList?page=" + page + "&keyword=" + searchName
                        + "&type=" + (Arrays.asList("求购", "售房", "租房", "求租").indexOf(searchTypeString) + 1))
                .build();
        Call call = okHttpClient.newCall(request);
        // OkHttp runs these callbacks on a background thread, so every view change goes through
        // runOnUiThread.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogForLoading.getInstance().dismiss();
                        Toast.makeText(SearchAct.this, "当前网络不可用，请检查你的网络设置", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final Gson gson = new Gson();
                SearchRequest parsed;
                try {
                    // The body can be read only once. Malformed JSON becomes null, so it ends in
                    // the same failure toast as an unsuccessful response.
                    parsed = gson.fromJson(response.body().string(), SearchRequest.class);
                } catch (JsonParseException e) {
                    parsed = null;
                }
                final SearchRequest searchRequest = parsed;
                if (searchRequest != null && searchRequest.isSuccess()) {
                    SearchAct.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogForLoading.getInstance().dismiss();
                            searchResults = searchRequest.getResult();
                            // A non-empty result hides the search_data layout and installs a fresh
                            // adapter. An empty or missing list shows that layout and leaves the
                            // current adapter as it was.
                            if (searchResults != null && !searchResults.isEmpty()) {
                                searchData.setVisibility(View.GONE);
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SearchAct.this);
                                searchRV.setLayoutManager(linearLayoutManager);
                                searchAdapter = new SearchAdapter(SearchAct.this, searchResults);
                                searchRV.setAdapter(searchAdapter);
                            } else {
                                searchData.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                } else {
                    SearchAct.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogForLoading.getInstance().dismiss();
                            Toast.makeText(SearchAct.this, "搜索失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Redraws the history chips from preferences in stored order, so the first chip is the most
     * recent search.
     */
    private void initSearchData() {
        searchDatas = SharedPreferencesUtil.getStrListValue(this, "search");
        if (searchDatas.size() == 0) {
            searchClear.setVisibility(View.GONE);
            searchResultLl.setVisibility(View.GONE);
        } else {
            searchClear.setVisibility(View.VISIBLE);
            searchResultLl.setVisibility(View.VISIBLE);
            if (searchDatas.size() == 1) {
                searchResultTv1.setVisibility(View.VISIBLE);
                searchResultTv1.setText(searchDatas.get(0));
            } else if (searchDatas.size() == 2) {
                searchResultTv1.setVisibility(View.VISIBLE);
                searchResultTv2.setVisibility(View.VISIBLE);
                searchResultTv1.setText(searchDatas.get(0));
                searchResultTv2.setText(searchDatas.get(1));
            } else if (searchDatas.size() == 3) {
                searchResultTv1.setVisibility(View.VISIBLE);
                searchResultTv2.setVisibility(View.VISIBLE);
                searchResultTv3.setVisibility(View.VISIBLE);
                searchResultTv1.setText(searchDatas.get(0));
                searchResultTv2.setText(searchDatas.get(1));
                searchResultTv3.setText(searchDatas.get(2));
            } else if (searchDatas.size() == 4) {
                searchResultTv1.setVisibility(View.VISIBLE);
                searchResultTv2.setVisibility(View.VISIBLE);
                searchResultTv3.setVisibility(View.VISIBLE);
                searchResultTv4.setVisibility(View.VISIBLE);
                searchResultTv1.setText(searchDatas.get(0));
                searchResultTv2.setText(searchDatas.get(1));
                searchResultTv3.setText(searchDatas.get(2));
                searchResultTv4.setText(searchDatas.get(3));
            } else {
                searchResultTv1.setVisibility(View.VISIBLE);
                searchResultTv2.setVisibility(View.VISIBLE);
                searchResultTv3.setVisibility(View.VISIBLE);
                searchResultTv4.setVisibility(View.VISIBLE);
                searchResultTv1.setText(searchDatas.get(0));
                searchResultTv2.setText(searchDatas.get(1));
                searchResultTv3.setText(searchDatas.get(2));
                searchResultTv4.setText(searchDatas.get(3));
            }
        }
    }

    /**
     * Each call inflates a fresh popup below searchTv and dims the window to 0.6. The dismiss
     * listener restores full alpha, so every way of closing the popup undoes the dimming.
     */
    private void showHouseTypePW() {
        searchView = View.inflate(this, R.layout.search_pw_layout, null);
        searchPW = new PopupWindow(searchView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        backgroundAlpha(0.6f);
        searchType1 = (TextView) searchView.findViewById(R.id.search_type1);
        searchType2 = (TextView) searchView.findViewById(R.id.search_type2);
        searchType3 = (TextView) searchView.findViewById(R.id.search_type3);
        searchType4 = (TextView) searchView.findViewById(R.id.search_type4);
        searchType1.setOnClickListener(this);
        searchType2.setOnClickListener(this);
        searchType3.setOnClickListener(this);
        searchType4.setOnClickListener(this);

        // Focusable plus outside-touchable lets a tap outside close the popup, which fires the
        // dismiss listener below.
        searchPW.setFocusable(true);
        searchPW.setOutsideTouchable(true);
        searchPW.setAnimationStyle(R.style.AnimationTopFade);
        searchPW.setBackgroundDrawable(new ColorDrawable(0));
        searchPW.showAsDropDown(searchTv);
        searchPW.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    // 设置屏幕透明度
    public void backgroundAlpha(float bgAlpha) {
        // Sets the alpha of the whole activity window and adds the dim-behind flag on each call.
        // It is used with 0.6 while the popup is open and 1 after it closes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    /**
     * 字符串过滤特殊符号
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        // 只允许字母和数字和中文
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5\"]";
        // Removes every character outside ASCII letters, digits, the CJK ideograph range and the
        // double quote. For example, "ab-1" becomes "ab1".
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }
}
