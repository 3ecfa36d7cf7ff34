/*
 * Shows the user's orders in three swipeable tabs: all, incomplete and completed, each backed by
 * its own fragment. fragmentList and tabTitleList are filled in matching order and handed together
 * to the pager adapter. TabLayout builds its tabs from the pager, and each tab's default look is
 * replaced by an inflated custom view. A selection listener draws the chosen tab's label larger
 * and yellow, and the others smaller and black.
 */
package com.cn.evneren.uiView.my;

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
import com.cn.evneren.fragment.order.CompletedOrderFragment;
import com.cn.evneren.fragment.order.IncompleteOrderFragment;
import com.cn.evneren.fragment.order.OrderFragment;
import com.google.android.material.tabs.TabLayout;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 个人中心 --- 我的订单
 */
public class MyOrderAct extends BaseActivity implements View.OnClickListener {

    @JFindView(R.id.order_view_pager)
    private ViewPager orderViewPager;

    @JFindView(R.id.my_order_tab_layout)
    private TabLayout tabLayout;

    /**
     * Taps on this view are routed to onClick, which matches on the view id rather than reading
     * this field.
     */
    @JFindViewOnClick(R.id.my_order_back)
    private ImageView myOrderBack;

    /**
     * Index i in both lists describes the same page. initFragment assumes exactly three pages, at
     * positions 0 to 2, when styling tabs.
     */
    private final List<Fragment> fragmentList = new ArrayList<>();
    private final List<String> tabTitleList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_layout);
        Jet.bind(this);
        initFragment();
    }

    private void initFragment() {
        fragmentList.add(new OrderFragment());
        fragmentList.add(new IncompleteOrderFragment());
        fragmentList.add(new CompletedOrderFragment());
        tabTitleList.add("全部订单");
        tabTitleList.add("未完成订单");
        tabTitleList.add("已完成订单");
        MyFragmentPagerAdapter pagerFragmentAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList, tabTitleList);
        orderViewPager.setAdapter(pagerFragmentAdapter);
        tabLayout.setupWithViewPager(orderViewPager);
        // setupWithViewPager recreates all tabs from the adapter, so custom views must be attached
        // after it or they would be lost.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(getTabView(i));
            }
        }
        // The listener is added only after these calls, so the starting look is set by hand. Page
        // 0 is shown first and gets the selected style.
        updateTabTextView(tabLayout.getTabAt(0), true);
        updateTabTextView(tabLayout.getTabAt(1), false);
        updateTabTextView(tabLayout.getTabAt(2), false);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabTextView(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabTextView(tab, false);
            }

            // Reselecting needs no change, since the tab already carries the selected style.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_order_back:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * Inflated without a parent, so the root layout params of tab_item_layout are not applied. The
     * label text comes from tabTitleList at the same index as the tab.
     */
    private View getTabView(int currentPosition) {
        View view = LayoutInflater.from(this).inflate(R.layout.tab_item_layout, null);
        TextView textView = view.findViewById(R.id.tab_item_text_view);
        textView.setText(tabTitleList.get(currentPosition));
        return view;
    }

    /**
     * Both branches rely on the custom view set in initFragment, and requireNonNull throws if a
     * tab lacks one. Sizes are in sp: 15 when selected, 13 otherwise. The label is re-set from
     * tab.getText().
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
}
