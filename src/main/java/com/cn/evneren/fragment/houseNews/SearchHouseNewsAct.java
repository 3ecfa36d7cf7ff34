/*
 * Searches house news by area for the info type passed in the intent's "TAG" extra, and lists the
 * matches. Typing toggles a clear icon and switches the action button's label between 搜索 and 取消. A
 * click on that button reads the label to decide whether to close the screen or search. A search
 * first checks the input with stringFilter, then sends type and area to the condition list
 * endpoint, and the callback switches between the results list and the empty view.
 */
package com.cn.evneren.fragment.houseNews;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.evneren.R;
import com.cn.evneren.adapter.HouseNewsAdapter;
import com.cn.evneren.com.BaseActivity;
import com.cn.evneren.entity.HouseNewsRequest;
import com.cn.evneren.util.DialogForLoading;
import com.cn.evneren.util.Gsons;
import com.cn.evneren.util.HttpRequestCallBack;
import com.cn.evneren.util.HttpRequestManager;
import com.cn.evneren.util.ToastUtil;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class SearchHouseNewsAct extends BaseActivity implements View.OnClickListener {

    /**
     * Search input; its trimmed text is both checked by stringFilter and sent as pArea.
     */
    @JFindView(R.id.search_house_news_auto)
    private AutoCompleteTextView searchHouseNewsAuto;
    /**
     * One button whose label is its state: 取消 closes the screen and 搜索 runs a search, as onClick
     * decides.
     */
    @JFindViewOnClick(R.id.search_house_news_or_cancel)
    private TextView searchHouseNewsOrCancel;
    @JFindViewOnClick(R.id.search_house_news_name_clear)
    private ImageView searchHouseNewsNameClear;
    /**
     * Empty-state view, shown instead of the list after a search with no results.
     */
    @JFindView(R.id.search_house_news_data)
    private LinearLayout searchHouseNewsData;
    @JFindView(R.id.search_house_news_recycler_view)
    private RecyclerView searchHouseNewsRV;

    private HouseNewsAdapter houseNewsAdapter;
    /**
     * Info type from the intent, sent as pInfoType and passed to the adapter; getStringExtra gives
     * null when the extra is absent.
     */
    private String tag = "";
    /**
     * Reused across searches; both keys are overwritten on each search.
     */
    private final HashMap<String, String> hashMap = new HashMap<>();
    private List<HouseNewsRequest.HouseNewsResult> houseNewsResults = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_house_news_layout);
        Jet.bind(this);
        tag = getIntent().getStringExtra("TAG");
        initSearchListener();
    }

    //监听搜索框
    private void initSearchListener() {
        searchHouseNewsAuto.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The label follows the field: any character switches it to 搜索, and an empty field
                // switches it back to 取消.
                if (s.length()>0){
                    searchHouseNewsNameClear.setVisibility(View.VISIBLE);
                    searchHouseNewsOrCancel.setText("搜索");
                }else {
                    searchHouseNewsNameClear.setVisibility(View.GONE);
                    searchHouseNewsOrCancel.setText("取消");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.search_house_news_name_clear:
                // Clearing the text fires onTextChanged, which hides this icon and resets the
                // label to 取消.
                searchHouseNewsAuto.setText("");
                break;
            case R.id.search_house_news_or_cancel:
                // The label is read back to choose the action, so it must match the exact strings
                // set in onTextChanged.
                String text = searchHouseNewsOrCancel.getText().toString().trim();
                String autoText = searchHouseNewsAuto.getText().toString().trim();
                if (TextUtils.equals("取消",text)){
                    finish();
                }else if (TextUtils.equals("搜索",text)){
                    // Input is refused if filtering changes it: "a b" filters to "ab" and "abc#"
                    // to "abc", so both are rejected.
                    if (!TextUtils.equals(autoText, stringFilter(autoText))) {
                        ToastUtil.showShortToast("请输入中文或英文格式的搜索内容");
                        return;
                    }
                    hashMap.put("pInfoType",tag);
                    // The area is read and trimmed again from the field, giving the same value
                    // that passed the check.
                    hashMap.put("pArea",searchHouseNewsAuto.getText().toString().trim());
                    requestData(hashMap);
                }
                break;
        }
    }

    //数据请求
    private void requestData(HashMap hashMap) {
        //加载动画
        DialogForLoading.getInstance().show(this);
        // The loading dialog shown above is dismissed in both callbacks.
        HttpRequestManager.getInstance(this).GetWithForm("/purchase/purchaseConditionList",
                hashMap, new HttpRequestCallBack<Object>() {
                    @Override
                    public void onRequestSuccess(Object o) {
                        // The response object is converted to a string and parsed by Gson.
                        HouseNewsRequest houseNewsRequest = Gsons.getInstance().fromJson(o.toString(),HouseNewsRequest.class);
                        //隐藏加载动画
                        DialogForLoading.getInstance().dismiss();
                        //成功
                        if (houseNewsRequest.isSuccess()){
                            // The result replaces the list, and each non-empty search builds a new
                            // adapter over it.
                            houseNewsResults = houseNewsRequest.getResult();
                            if (!houseNewsResults.isEmpty()){
                                // Hidden here because an earlier empty search may have shown it
                                // (and hidden the list).
                                searchHouseNewsData.setVisibility(View.GONE);
                                // Made visible again because an earlier empty search may have
                                // hidden it.
                                searchHouseNewsRV.setVisibility(View.VISIBLE);
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SearchHouseNewsAct.this);
                                searchHouseNewsRV.setLayoutManager(linearLayoutManager);
                                //初始化adapter
                                houseNewsAdapter = new HouseNewsAdapter(SearchHouseNewsAct.this,houseNewsResults,tag);
                                searchHouseNewsRV.setAdapter(houseNewsAdapter);
                            }else {
                                //显示暂无数据
                                searchHouseNewsData.setVisibility(View.VISIBLE);
                                searchHouseNewsRV.setVisibility(View.GONE);
                            }
                        } else {
                            // On server failure the previous results stay on screen and the
                            // server's message is shown.
                            ToastUtil.showShortToast(houseNewsRequest.getMessage());
                        }
                    }
                    @Override
                    public void onRequestFailed(String s) {
                        //隐藏加载动画
                        DialogForLoading.getInstance().dismiss();
                        // A network failure also leaves the current list unchanged.
                        ToastUtil.showShortToast(s);
                    }
                });
    }

    /**
     * 过滤特殊字符
     * @return 只包含：中文、英文、数字和双引号
     * */
    public static String stringFilter(String str) throws PatternSyntaxException {
        // 只允许字母、数字、中文和双引号
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5\"]";
        // The class matches any character other than ASCII letters, digits, U+4E00 to U+9FA5 and
        // the double quote, and replaceAll deletes each such character.
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }
}
