/*
 * Lets the user pick a city from a full alphabetical list, from up to four recent picks, or from
 * the located city, and returns the chosen name to the caller as the "select_city_name" extra with
 * RESULT_OK. onCreate binds views, reads the located city, loads the city data, shows the history
 * stored under the "history" preference key, then builds the list and fills it. Each name is
 * converted to pinyin to get an upper-case first letter, or "#", which drives both the sort order
 * and the letter side bar. Typed text filters the same list through the adapter. Only a pick from
 * the list is moved to the front of the saved history before the screen closes.
 */
package com.cn.evneren.uiView.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.evneren.R;
import com.cn.evneren.com.BaseActivity;
import com.cn.evneren.util.DialogByTwoButton;
import com.cn.evneren.util.SharedPreferencesUtil;
import com.lljjcoder.style.citylist.bean.CityInfoBean;
import com.lljjcoder.style.citylist.sortlistview.CharacterParser;
import com.lljjcoder.style.citylist.sortlistview.PinyinComparator;
import com.lljjcoder.style.citylist.sortlistview.SideBar;
import com.lljjcoder.style.citylist.sortlistview.SortAdapter;
import com.lljjcoder.style.citylist.sortlistview.SortModel;
import com.lljjcoder.style.citylist.utils.CityListLoader;
import com.lljjcoder.style.citylist.widget.CleanableEditView;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

import java.util.ArrayList;
import java.util.List;

public class CityPickerListAct extends BaseActivity implements View.OnClickListener {
    @JFindView(R.id.dialog)
    private TextView mDialog;
    @JFindView(R.id.cityInputText)
    private CleanableEditView mCityTextSearch;
    @JFindViewOnClick(R.id.currentCity)
    private TextView currentCity;
    @JFindViewOnClick(R.id.city_tv1)
    private TextView cityTv1;
    @JFindViewOnClick(R.id.city_tv2)
    private TextView cityTv2;
    @JFindViewOnClick(R.id.city_tv3)
    private TextView cityTv3;
    @JFindViewOnClick(R.id.city_tv4)
    private TextView cityTv4;
    @JFindView(R.id.sidrbar)
    private SideBar mSideBar;
    @JFindViewOnClick(R.id.city_clear)
    private ImageView cityClear;
    /**
     * Sorted list of all cities that the adapter is built on. It is created in initList and filled
     * in setCityData, so initList must run first.
     */
    private List<SortModel> sourceDateList;

    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;
    /**
     * Recent picks, newest first. Each initHistoryData call replaces this list with what is
     * stored, so any change must be saved before that call.
     */
    private List<String> historyData = new ArrayList<>();
    private String locationCity;
    /**
     * Result intent used only by the current-city branch; the history branches and list picks each
     * build their own.
     */
    private Intent intent = new Intent();
    /**
     * City data as last passed to setCityData; it is emptied and dropped in onDestroy.
     */
    private List<CityInfoBean> mAllCityList = new ArrayList<>();
    @JFindViewOnClick(R.id.city_back)
    private ImageView citback;
    @JFindView(R.id.city_iv2)
    private ImageView cityIv2;
    @JFindView(R.id.city_tag)
    private TextView cityTag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_picker_list_layout);
        // Must come before the lines below, because they read the annotated view fields right
        // away.
        Jet.bind(this);
        locationCity = getIntent().getStringExtra("location_city");
        // If the caller sent no "location_city" extra, locationCity is null and string
        // concatenation prints it as "null".
        currentCity.setText("当前定位城市：" + locationCity);
        // The data has to be loaded here, before setCityData reads it back through
        // getCityListData.
        CityListLoader.getInstance().loadCityData(this);
        initHistoryData();
        // initList creates sourceDateList, the adapter, the character parser and the comparator
        // that setCityData and filledData use, so it must run before setCityData.
        initList();
        setCityData(CityListLoader.getInstance().getCityListData());
    }


    // 字符解析处理类
    private CharacterParser characterParser;
    @JFindView(R.id.country_lvcountry)
    private ListView sortListView;
    private SortAdapter adapter;


    @Override
    public void onClick(View v) {
        // Every branch except city_clear ends the screen. Taps on the city list are handled
        // separately in initList.
        switch (v.getId()) {
            case R.id.currentCity:
                //回传当前城市
                intent.putExtra("select_city_name", locationCity);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.city_clear:
                // History is cleared only on the confirm button; doNegative just closes the
                // dialog.
                DialogByTwoButton dialog = new DialogByTwoButton(CityPickerListAct.this, "提示", "确定要删除您的历史数据吗？", "再想想", "确定");
                dialog.show();
                dialog.setClickListener(new DialogByTwoButton.ClickListenerInterface() {
                    @Override
                    public void doPositive() {
                        dialog.dismiss();
                        // Deletes the stored list, then initHistoryData re-reads the preferences
                        // so the history row matches what is now stored.
                        SharedPreferencesUtil.removeStrList(CityPickerListAct.this, "history");
                        initHistoryData();
                    }

                    @Override
                    public void doNegative() {
                        dialog.dismiss();
                    }
                });

                break;
            // Each of the four history slots returns its displayed text, trimmed, as the chosen
            // city. A slot only shows once initHistoryData has filled it.
            case R.id.city_tv1:
                intent = new Intent();
                intent.putExtra("select_city_name", cityTv1.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.city_tv2:
                intent = new Intent();
                intent.putExtra("select_city_name", cityTv2.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.city_tv3:
                intent = new Intent();
                intent.putExtra("select_city_name", cityTv3.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.city_tv4:
                intent = new Intent();
                intent.putExtra("select_city_name", cityTv4.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.city_back:
                finish();
                break;
        }

    }

    /**
     * Fills the four slots in order from the stored names and hides the whole history row,
     * including its icon, tag and clear button, when nothing is stored. Slots beyond the stored
     * count are left as they were in these branches. For example, with two names only slots 1 and
     * 2 are set.
     */
    private void initHistoryData() {
        historyData = SharedPreferencesUtil.getStrListValue(this, "history");
        if (historyData.size() == 0) {
            cityIv2.setVisibility(View.GONE);
            cityTag.setVisibility(View.GONE);
            cityClear.setVisibility(View.GONE);
            cityTv1.setVisibility(View.GONE);
            cityTv2.setVisibility(View.GONE);
            cityTv3.setVisibility(View.GONE);
            cityTv4.setVisibility(View.GONE);
        } else {
            cityIv2.setVisibility(View.VISIBLE);
            cityTag.setVisibility(View.VISIBLE);
            cityClear.setVisibility(View.VISIBLE);
            if (historyData.size() == 1) {
                cityTv1.setVisibility(View.VISIBLE);
                cityTv1.setText(historyData.get(0));
            } else if (historyData.size() == 2) {
                cityTv1.setVisibility(View.VISIBLE);
                cityTv2.setVisibility(View.VISIBLE);
                cityTv1.setText(historyData.get(0));
                cityTv2.setText(historyData.get(1));
            } else if (historyData.size() == 3) {
                cityTv1.setVisibility(View.VISIBLE);
                cityTv2.setVisibility(View.VISIBLE);
                cityTv3.setVisibility(View.VISIBLE);
                cityTv1.setText(historyData.get(0));
                cityTv2.setText(historyData.get(1));
                cityTv3.setText(historyData.get(2));
            } else if (historyData.size() == 4) {
                cityTv1.setVisibility(View.VISIBLE);
                cityTv2.setVisibility(View.VISIBLE);
                cityTv3.setVisibility(View.VISIBLE);
                cityTv4.setVisibility(View.VISIBLE);
                cityTv1.setText(historyData.get(0));
                cityTv2.setText(historyData.get(1));
                cityTv3.setText(historyData.get(2));
                cityTv4.setText(historyData.get(3));
            } else {
                cityTv1.setVisibility(View.VISIBLE);
                cityTv2.setVisibility(View.VISIBLE);
                cityTv3.setVisibility(View.VISIBLE);
                cityTv4.setVisibility(View.VISIBLE);
                cityTv1.setText(historyData.get(0));
                cityTv2.setText(historyData.get(1));
                cityTv3.setText(historyData.get(2));
                cityTv4.setText(historyData.get(3));
            }
        }
    }

    /**
     * 设置城市数据并刷新ListView
     *
     * @param cityList 城市列表
     */
    private void setCityData(List<CityInfoBean> cityList) {
        // Copies each city's name into an array, turns the names into SortModels with sort
        // letters, appends them to sourceDateList, sorts by pinyin, and notifies the adapter built
        // on that list.
        mAllCityList = cityList;
        int cityCount = cityList.size();
        String[] cityArray = new String[cityCount];
        String cityName;
        for (int i = 0; i < cityCount; i++) {
            cityName = cityList.get(i).getName();
            cityArray[i] = cityName;
        }
        // This appends rather than replaces, so a second call would add every city again.
        sourceDateList.addAll(filledData(cityArray));
        // 根据a-z进行排序源数据
        sourceDateList.sort(pinyinComparator);
        adapter.notifyDataSetChanged();
    }

    /**
     * 为ListView填充数据
     *
     * @param date 城市名称
     * @return 带排序首字母的数据
     */
    private List<SortModel> filledData(String[] date) {
        // For each name, the sort letter is the upper-cased first character of its pinyin when
        // that is A–Z, otherwise "#". A pinyin starting with "b" gives "B"; one starting with a
        // digit gives "#".
        List<SortModel> mSortList = new ArrayList<>();

        for (int i = 0; i < date.length; i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(date[i]);
            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(date[i]);
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;
    }

    /**
     * init List  侧边栏初始化
     */
    private void initList() {
        // The list is created empty and attached to the adapter before any data arrives;
        // setCityData fills it later.
        sourceDateList = new ArrayList<>();
        adapter = new SortAdapter(this, sourceDateList);
        sortListView.setAdapter(adapter);
        //实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        mSideBar.setTextView(mDialog);
        //设置右侧触摸监听
        mSideBar.setOnTouchingLetterChangedListener(s -> {
            //该字母首次出现的位置
            int position = adapter.getPositionForSection(s.charAt(0));
            if (position != -1) {
                sortListView.setSelection(position);
            }

        });
        sortListView.setOnItemClickListener((parent, view, position, id) -> {
            // 这里要利用adapter.getItem(position)来获取当前position所对应的对象
            String cityName = ((SortModel) adapter.getItem(position)).getName();
            if (historyData.size() == 0) {
                historyData.add(0, cityName);
            } else {
                for (int i = 0; i < historyData.size(); i++) {
                    if (TextUtils.equals(historyData.get(i), cityName)) {
                        historyData.remove(historyData.get(i));
                    }
                }
                historyData.add(0, cityName);
            }
            SharedPreferencesUtil.putStrListValue(CityPickerListAct.this, "history", historyData);
            initHistoryData();
            // The result is returned after a 500 ms delay, while the refreshed history row is on
            // screen.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.putExtra("select_city_name", cityName);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }, 500);

        });

        mCityTextSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //根据输入内容过滤城市列表
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr 过滤内容
     */
    private void filterData(String filterStr) {
        // Empty text restores the full list. Otherwise a name matches when it contains the text or
        // its pinyin starts with it, so either characters from the name or the start of its pinyin
        // work. The result is sorted and handed to the adapter through updateListView.
        List<SortModel> filterDateList = new ArrayList<>();

        if (TextUtils.isEmpty(filterStr)) {
            // With empty text this is sourceDateList itself, so the sort below reorders the full
            // list in place.
            filterDateList = sourceDateList;
        } else {
            filterDateList.clear();
            for (SortModel sortModel : sourceDateList) {
                String name = sortModel.getName();
                if (name.contains(filterStr) || characterParser.getSelling(name).startsWith(filterStr)) {
                    filterDateList.add(sortModel);
                }
            }
        }
        // 根据a-z进行排序
        filterDateList.sort(pinyinComparator);
        adapter.updateListView(filterDateList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the list and nulls the field when the activity is torn down.
        mAllCityList.clear();
        mAllCityList = null;
    }
}
