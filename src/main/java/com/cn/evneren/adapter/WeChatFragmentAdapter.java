/*
 * Feeds a fragment pager with pages taken, position for position, from the fragment list given to
 * the constructor. The adapter keeps that list by reference and does not copy it.
 */
package com.cn.evneren.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class WeChatFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> weChatFragmentList;

    public WeChatFragmentAdapter(FragmentManager fm, List<Fragment> FragmentList) {
        super(fm);
        this.weChatFragmentList = FragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return weChatFragmentList.get(position);
    }

    @Override
    public int getCount() {
        // A null list reports zero pages, so getItem is never asked for a position in that case.
        return weChatFragmentList == null ? 0 : weChatFragmentList.size();
    }
}
