/*
 * Hosts the follow lists in a tab bar above a pager whose swiping is switched off, so pages change
 * only through the tabs. The user type read from preferences decides the pages: type "1" gets only
 * the listing page, and any other value also gets the agent page. Views are bound by annotation
 * when the layout is first inflated, and initData must run after that binding because it uses the
 * tab layout and the pager.
 */
package com.cn.evneren.fragment.my;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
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

public class FocusFragment extends Fragment implements View.OnClickListener {

    @JFindViewOnClick(R.id.my_focus_back)
    private ImageView myFocusBack;
    @JFindView(R.id.my_focus_tab_layout)
    private TabLayout myFocusTabLayout;
    @JFindView(R.id.focus_view_pager)
    private ViewPagerSlide focusViewPager;

    private View rootView;
    private String type;

    /**
     * Parallel lists: entry i of tabTitleList is the title of page i in fragmentList, and both are
     * passed to the pager adapter.
     */
    private final List<Fragment> fragmentList = new ArrayList<>();
    private final List<String> tabTitleList = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated tree is kept, so binding happens only once across view recreation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_my_focus_layout, container, false);
            Jet.bind(this, rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        type = sharedPreferences.getString("type", "");
        initData();
    }

    private void initData() {
        this.focusViewPager.setSlide(false);
        // Lists and listeners are cleared first, so running initData again neither doubles the
        // pages nor stacks selection listeners.
        this.fragmentList.clear();
        this.tabTitleList.clear();
        this.myFocusTabLayout.clearOnTabSelectedListeners();
        if (TextUtils.equals("1", type)) {
            this.fragmentList.add(new FocusByHouseFragment());
            this.tabTitleList.add("房源关注");
            this.myFocusTabLayout.addTab(this.myFocusTabLayout.newTab().setText("房源关注"));
        } else {
            this.fragmentList.add(new FocusByHouseFragment());
            this.fragmentList.add(new FocusByAgentFragment());
            this.tabTitleList.add("房源关注");
            this.tabTitleList.add("经纪人关注");
            this.myFocusTabLayout.addTab(this.myFocusTabLayout.newTab().setText("房源关注"));
            this.myFocusTabLayout.addTab(this.myFocusTabLayout.newTab().setText("经纪人关注"));
        }
        this.focusViewPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), this.fragmentList, this.tabTitleList));
        // setupWithViewPager rebuilds the tabs from the pager adapter, so the addTab calls above
        // are replaced by tabs that track the pager.
        this.myFocusTabLayout.setupWithViewPager(this.focusViewPager);
        this.myFocusTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A selected tab gets a fresh custom text view, and onTabUnselected removes it so
                // the tab falls back to its plain text.
                TextView textView = new TextView(getActivity());
                // Converting 16 from px returns 16 unchanged, and that value is then applied as
                // sp, giving 16sp text.
                float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 16, getResources().getDisplayMetrics());
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                textView.setTextColor(ContextCompat.getColor(requireActivity(), R.color.yellow));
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
    }

    @Override
    public void onClick(View v) {
        // The back icon hands the press to the activity's back handling.
        if (v.getId() == R.id.my_focus_back) {
            requireActivity().onBackPressed();
        }
    }
}
