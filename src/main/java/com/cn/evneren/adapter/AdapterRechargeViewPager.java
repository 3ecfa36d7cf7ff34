package com.cn.evneren.adapter;

import android.view.View;

import java.util.List;

/**
 * The membership card pictures' pager: the same pager over ready-made views as AdapterViewPager.
 */
public class AdapterRechargeViewPager extends AdapterViewPager {

    public AdapterRechargeViewPager(List<View> views) {
        super(views);
    }
}
