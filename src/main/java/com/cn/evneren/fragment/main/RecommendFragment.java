/*
 * Shows a ViewPager of three recommendation pages under a TabLayout, each tab drawn with a custom
 * view whose text grows and turns yellow when the tab is selected. The pages and titles sit in two
 * lists that share indexes and feed the pager adapter. After setupWithViewPager, custom views are
 * set on each tab, and a selection listener restyles tabs as they change.
 */
package com.cn.evneren.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cn.evneren.R;
import com.cn.evneren.adapter.MyFragmentPagerAdapter;
import com.cn.evneren.fragment.recommend.RecommendFragment1;
import com.cn.evneren.fragment.recommend.RecommendFragment2;
import com.cn.evneren.fragment.recommend.RecommendFragment3;
import com.google.android.material.tabs.TabLayout;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.process.Jet;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 推荐
 */
public class RecommendFragment extends Fragment {
    @JFindView(R.id.recommend_view_pager)
    private ViewPager recommendViewPager;
    @JFindView(R.id.recommend_tab_layout)
    private TabLayout recommendTabLayout;
    // 数据集
    private final List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Both lists are read by index together: entry i of tabTitleList titles the fragment at entry
     * i of fragmentList.
     */
    private final List<String> tabTitleList = new ArrayList<>();
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated and bound once, and later onCreateView calls return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_recommend_layout, container, false);
            Jet.bind(this, rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 准备Fragment
        fragmentList.clear();
        // Both lists are emptied before refilling, so a repeated onViewCreated still leaves
        // exactly three pages and three titles.
        tabTitleList.clear();
        fragmentList.add(new RecommendFragment1());
        fragmentList.add(new RecommendFragment2());
        fragmentList.add(new RecommendFragment3());
        // 准备Tab标题
        tabTitleList.add("二手房");
        tabTitleList.add("新房");
        tabTitleList.add("出租房");
        // 为TabLayout添加Tab标题
        recommendTabLayout.addTab(recommendTabLayout.newTab().setText("二手房"));
        recommendTabLayout.addTab(recommendTabLayout.newTab().setText("新房"));
        recommendTabLayout.addTab(recommendTabLayout.newTab().setText("出租房"));
        // 为ViewPager设置数据
        recommendViewPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentList, tabTitleList));
        // 通过ViewPager关联TabLayout
        recommendTabLayout.setupWithViewPager(recommendViewPager);
        // 为每个Tab设置独立的布局
        for (int i = 0; i < recommendTabLayout.getTabCount(); i++) {
            // setupWithViewPager rebuilds the tabs from the adapter, so custom views are attached
            // only after it. Each tab gets a view whose text is the title at the same index.
            TabLayout.Tab tabAt = recommendTabLayout.getTabAt(i);
            if (tabAt != null) {
                tabAt.setCustomView(getTabView(i));
            }
        }
        //设置初始Tab是哪个
        updateTabTextView(recommendTabLayout.getTabAt(0), true);
        // Tab 0 starts styled as selected and tabs 1 and 2 as unselected. These calls assume at
        // least three tabs exist with custom views attached.
        updateTabTextView(recommendTabLayout.getTabAt(1), false);
        updateTabTextView(recommendTabLayout.getTabAt(2), false);
        //TabLayout的Tab选择发生变化时的回调任务
        recommendTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            //选中Tab
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //当Tab被选中时，设置状态为true
                updateTabTextView(tab, true);
            }

            //未选择Tab
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                //当Tab取消状态为false
                updateTabTextView(tab, false);
            }

            // Reselecting the current tab needs no restyle, so this callback is empty.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    //创建tab视图
    private View getTabView(int currentPosition) {
        // currentPosition indexes tabTitleList, so it must be below its size of three.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.tab_item_layout, null);
        TextView textView = v.findViewById(R.id.tab_item_text_view);
        textView.setText(tabTitleList.get(currentPosition));
        return v;
    }

    //设置tab为选中状态的方法
    private void updateTabTextView(TabLayout.Tab tab, boolean isSelect) {
        // tab.getCustomView() must be non-null, or requireNonNull throws. The selected style is
        // 16sp yellow and the unselected style 14sp black, and the tab's own text is copied into
        // the view in both cases.
        if (isSelect) {
            View view = tab.getCustomView();
            TextView textTv = Objects.requireNonNull(view).findViewById(R.id.tab_item_text_view);
            textTv.setTextSize(16);
            textTv.setTextColor(ContextCompat.getColor(Objects.requireNonNull(requireActivity()), R.color.yellow));
            textTv.setText(tab.getText());
        } else {
            View view = tab.getCustomView();
            TextView textTv = Objects.requireNonNull(view).findViewById(R.id.tab_item_text_view);
            textTv.setTextSize(14);
            textTv.setTextColor(ContextCompat.getColor(Objects.requireNonNull(requireActivity()), R.color.black));
            textTv.setText(tab.getText());
        }
    }
}
