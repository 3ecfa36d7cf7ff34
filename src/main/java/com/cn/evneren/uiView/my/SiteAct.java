/*
 * Shows activity_site_layout as a static screen; apart from base activity setup it binds no views
 * and handles no input.
 */
package com.cn.evneren.uiView.my;

import android.os.Bundle;

import com.cn.evneren.R;
import com.cn.evneren.com.BaseActivity;

public class SiteAct extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_layout);
    }
}
