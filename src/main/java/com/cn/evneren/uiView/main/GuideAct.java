/*
 * Hosts a single GuideFragment in the container layout and forwards the "CONVERSATION" intent
 * extra to it as the "FLAG" argument.
 */
package com.cn.evneren.uiView.main;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cn.evneren.R;
import com.cn.evneren.com.BaseActivity;
import com.cn.evneren.fragment.guide.GuideFragment;
import com.cn.evneren.util.ActManager;

public class GuideAct extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_fragment_layout);
        ActManager.getAppManager().addActivity(this);
        String flag = getIntent().getStringExtra("CONVERSATION");
        initFragment(savedInstanceState, flag);
    }

    private void initFragment(Bundle savedInstanceState, String flag) {
        // Runs only on a fresh start. After recreation the fragment manager restores the fragment
        // on its own, so adding it again would place a second copy.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            GuideFragment fragment;
            Bundle data = new Bundle();
            data.putString("FLAG", flag);
            // If the container is empty, a new fragment gets the arguments. Otherwise the existing
            // one is given the new arguments, removed, the back stack is popped and that
            // transaction committed, and a new transaction re-adds it below.
            if (fragmentManager.findFragmentById(R.id.fragment_layout_container) == null) {
                fragment = new GuideFragment();
                fragment.setArguments(data);
            } else {
                fragment = (GuideFragment) fragmentManager.findFragmentById(R.id.fragment_layout_container);
                fragment.setArguments(data);
                fragmentTransaction.remove(fragment);
                fragmentManager.popBackStack();
                fragmentTransaction.commit();
                fragmentTransaction = fragmentManager.beginTransaction();
            }
            fragmentTransaction.add(R.id.fragment_layout_container, fragment);
            fragmentTransaction.commit();
        }
    }
}
