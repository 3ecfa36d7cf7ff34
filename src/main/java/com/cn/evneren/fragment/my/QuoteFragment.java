/*
 * Builds a two-page screen: a TabLayout drives a ViewPagerSlide that holds QuoteSubmitByFragment
 * and QuoteReceivedByFragment. onCreateView inflates the layout and binds it with Jet only once,
 * then caches the root view. onViewCreated fills the pages and tabs only while the fragment list
 * is still empty, so a recreated view reuses what is already there. Each tab gets a custom
 * TextView. A selection listener switches that view between a larger yellow style and a smaller
 * black style. The back button's click goes to onClick, which asks the host activity to go back.
 */
package com.cn.evneren.fragment.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.cn.evneren.R;
import com.cn.evneren.adapter.MyFragmentPagerAdapter;
import com.cn.evneren.util.ViewPagerSlide;
import com.google.android.material.tabs.TabLayout;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class QuoteFragment extends Fragment implements View.OnClickListener {

    /**
     * Jet binds this view and also registers this fragment as its click listener, so taps reach
     * onClick.
     */
    @JFindViewOnClick(R.id.my_offer_back)
    private ImageView myOfferBack;

    @JFindView(R.id.my_offer_tab_layout)
    private TabLayout myOfferTabLayout;

    @JFindView(R.id.offer_view_pager)
    private ViewPagerSlide offerViewPager;

    /**
     * Parallel with tabTitleList: the title at index i labels the fragment at index i. Both lists
     * are filled once, in initData.
     */
    private final List<Fragment> fragmentList = new ArrayList<>();
    private final List<String> tabTitleList = new ArrayList<>();
    /**
     * Kept across view recreation so the same inflated view and the Jet-bound fields are returned
     * again instead of being rebuilt.
     */
    private View rootView;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null){
            rootView = inflater.inflate(R.layout.activity_my_offer_layout, container, false);
            Jet.bind(this, rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rootView is reused, so without this guard a second onViewCreated would append two more
        // fragments and titles and add duplicate tabs.
        if (fragmentList.isEmpty()) {
            initData();
        }
    }

    private void initData() {
        offerViewPager.setSlide(true);
        fragmentList.add(new QuoteSubmitByFragment());
        fragmentList.add(new QuoteReceivedByFragment());
        tabTitleList.add("我提交的报价");
        tabTitleList.add("我收到的报价");

        myOfferTabLayout.addTab(myOfferTabLayout.newTab().setText("我提交的报价"));
        myOfferTabLayout.addTab(myOfferTabLayout.newTab().setText("我收到的报价"));

        offerViewPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentList, tabTitleList));

        // setupWithViewPager repopulates the tab strip from the pager adapter, so the custom tab
        // views must be attached after this call, as the loop below does.
        myOfferTabLayout.setupWithViewPager(offerViewPager);

        for (int i = 0; i < myOfferTabLayout.getTabCount(); i++) {
            TabLayout.Tab itemTab = myOfferTabLayout.getTabAt(i);

            if (itemTab != null) {
                // getTabView reads tabTitleList by position, so the tab count must not exceed the
                // number of titles.
                View mView = getTabView(i);
                itemTab.setCustomView(mView);
            }

        }

        // The selection listener only fires on later changes, so the initial styling is applied by
        // hand: the first tab is selected and the second is not.
        updateTabTextView(myOfferTabLayout.getTabAt(0), true);
        updateTabTextView(myOfferTabLayout.getTabAt(1), false);

        myOfferTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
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

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.my_offer_back){
            requireActivity().onBackPressed();
        }
    }

    /**
     * 得到自定义头部View
     */
    private View getTabView(int currentPosition) {
        // Inflated with no parent; the TabLayout lays it out once it is set as the tab's custom
        // view.
        View view = LayoutInflater.from(requireActivity()).inflate(R.layout.tab_item_layout, null);
        TextView tabTextView = view.findViewById(R.id.tab_item_text_view);
        tabTextView.setText(tabTitleList.get(currentPosition));
        return view;
    }

    /**
     * 更新tab样式
     */
    private void updateTabTextView(TabLayout.Tab tab, boolean isSelect) {
        // Both branches read the custom view set in initData, so calling this on a tab without one
        // throws. The text is reapplied from the tab's own text.
        if (isSelect) {
            TextView tabSelect = Objects.requireNonNull(tab.getCustomView()).findViewById(R.id.tab_item_text_view);
            tabSelect.setTextSize(15);
            tabSelect.setTextColor(ContextCompat.getColor(requireActivity(), R.color.yellow));
            tabSelect.setText(tab.getText());
        } else {
            TextView tabSelect = Objects.requireNonNull(tab.getCustomView()).findViewById(R.id.tab_item_text_view);
            tabSelect.setTextSize(13);
            tabSelect.setTextColor(ContextCompat.getColor(requireActivity(), R.color.black));
            tabSelect.setText(tab.getText());
        }
    }
}
