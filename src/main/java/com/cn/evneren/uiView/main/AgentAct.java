/*
 * Hosts a single AgentListFragment in a container layout and passes it the city read from the
 * launching intent's location_city extra, stored under the CITY_NAME argument key. The fragment is
 * added only on a fresh start, because after recreation the fragment manager restores the existing
 * one itself.
 */
package com.cn.evneren.uiView.main;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cn.evneren.R;
import com.cn.evneren.com.BaseActivity;
import com.cn.evneren.fragment.agent.AgentListFragment;

/**
 * 用来显示经纪人列表
 */
public class AgentAct extends BaseActivity {

    private void initFragment(String city, Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            AgentListFragment agentListFragment = null;
            // If the container already holds a fragment, it is cast to AgentListFragment, removed
            // and committed in its own transaction, and the back stack is popped once. The same
            // instance then gets new arguments and is added again in a second transaction.
            if (fragmentManager.findFragmentById(R.id.fragment_layout_container) == null) {
                agentListFragment = new AgentListFragment();
            } else {
                agentListFragment = (AgentListFragment) fragmentManager.findFragmentById(R.id.fragment_layout_container);
                fragmentTransaction.remove(agentListFragment);
                fragmentManager.popBackStack();
                fragmentTransaction.commit();
                fragmentTransaction = fragmentManager.beginTransaction();
            }
            Bundle data = new Bundle();
            data.putString("CITY_NAME", city);
            agentListFragment.setArguments(data);
            fragmentTransaction.add(R.id.fragment_layout_container, agentListFragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_fragment_layout);
        String cityName = getIntent().getStringExtra("location_city");
        initFragment(cityName, savedInstanceState);
    }

}
