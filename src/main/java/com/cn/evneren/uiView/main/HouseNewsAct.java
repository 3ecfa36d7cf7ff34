/*
 * Shows two switchable pages, a purchase-policy page and a housing-news page, in a ViewPager tied
 * to a TabLayout, and opens a search screen for whichever tab is selected. onCreate sets the
 * layout and binds the annotated views with Jet. It then calls initFragment, which builds the
 * pages and titles, links the pager to the tabs, gives each tab a custom text view from getTabView
 * and styles it through updateTabTextView. The fragment and title lists are filled once and kept
 * index-aligned, so position i in both describes the same page.
 */
package com.cn.evneren.uiView.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cn.evneren.R;
import com.cn.evneren.adapter.MyFragmentPagerAdapter;
import com.cn.evneren.com.BaseActivity;
import com.cn.evneren.fragment.houseNews.HouseNews1Fragment;
import com.cn.evneren.fragment.houseNews.HouseNews2Fragment;
import com.cn.evneren.fragment.houseNews.SearchHouseNewsAct;
import com.google.android.material.tabs.TabLayout;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 购房政策与房屋资讯
 */

public class HouseNewsAct extends BaseActivity implements View.OnClickListener {

    /**
     * The adapter and getTabView read the page list and the title list together by position, so
     * adding to one without the other breaks the pairing.
     */
    private final List<Fragment> fragmentList = new ArrayList<>();
    private final List<String> tabTitleList = new ArrayList<>();

    @JFindView(R.id.house_news_tab_layout)
    private TabLayout houseNewsTabLayout;

    @JFindView(R.id.house_news_view_pager)
    private ViewPager houseNewsViewPager;

    @JFindViewOnClick(R.id.house_news_back)
    private ImageView houseNewsBack;

    @JFindViewOnClick(R.id.house_news_search)
    private ImageView houseNewsSearch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_news_layout);
        // Binding must follow setContentView, and initFragment must follow binding, because
        // initFragment uses the bound pager and tab layout.
        Jet.bind(this);
        initFragment();
    }

    private void initFragment() {
        fragmentList.add(new HouseNews1Fragment());
        fragmentList.add(new HouseNews2Fragment());

        tabTitleList.add("购房政策");
        tabTitleList.add("房屋资讯");
        houseNewsViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList, tabTitleList));
        houseNewsTabLayout.setupWithViewPager(houseNewsViewPager);

        // Custom views are attached only after setupWithViewPager has created the tabs.
        // updateTabTextView needs every tab to have one, or requireNonNull throws.
        for (int i = 0; i < houseNewsTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = houseNewsTabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(getTabView(i));
            }
        }

        // The initial styling matches the pager starting on page 0: tab 0 gets the selected look
        // and tab 1 the plain look. Only two pages are added, so index 1 is the last tab.
        updateTabTextView(houseNewsTabLayout.getTabAt(0), true);
        updateTabTextView(houseNewsTabLayout.getTabAt(1), false);
        houseNewsTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabTextView(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabTextView(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private View getTabView(int currentPosition) {
        // Inflating with a null parent means the item layout's root layout params are not applied.
        // The text comes from tabTitleList at the same index, so position 1 gives the second
        // title.
        View view = LayoutInflater.from(this).inflate(R.layout.tab_item_layout, null);
        TextView name = view.findViewById(R.id.tab_item_text_view);
        name.setText(tabTitleList.get(currentPosition));
        return view;
    }

    /**
     * Selected tabs get size-15 yellow text and all others size-13 black. The text is reset from
     * the tab itself each time, and the method throws if the tab has no custom view.
     */
    private void updateTabTextView(TabLayout.Tab tab, boolean isSelect) {
        if (isSelect) {
            TextView textView = Objects.requireNonNull(tab.getCustomView()).findViewById(R.id.tab_item_text_view);
            textView.setTextSize(15);
            textView.setTextColor(ContextCompat.getColor(this, R.color.yellow));
            textView.setText(tab.getText());
        } else {
            TextView textView = Objects.requireNonNull(tab.getCustomView()).findViewById(R.id.tab_item_text_view);
            textView.setTextSize(13);
            textView.setTextColor(ContextCompat.getColor(this, R.color.black));
            textView.setText(tab.getText());
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.house_news_back:
                finish();
                break;

            case R.id.house_news_search:
                String tag;
                // Tab position 0 maps to search tag "1" and any other position to "2". The tag is
                // passed to the search screen under the key "TAG".
                if (houseNewsTabLayout.getSelectedTabPosition() == 0) {
                    tag = "1";
                } else {
                    tag = "2";
                }
                Intent intent = new Intent(this, SearchHouseNewsAct.class);
                intent.putExtra("TAG", tag);
                startActivity(intent);
                break;
        }
    }
}
