/*
 * Hosts a FocusFragment in the shared single-container layout. The fragment is added only on a
 * fresh start. On recreation with saved state, the fragment manager restores the existing one, so
 * nothing is added twice.
 */
package com.cn.evneren.uiView.my;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cn.evneren.R;
import com.cn.evneren.com.BaseActivity;
import com.cn.evneren.fragment.my.FocusFragment;

/**
 * 个人中心 --- 我的关注
 */
public class MyFocusAct extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_fragment_layout);
        initFragment(savedInstanceState);
    }

    private void initFragment(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            FocusFragment focusFragment;
            // If the container is already occupied, that fragment is cast to FocusFragment,
            // removed and the back stack popped in one committed transaction. The same instance is
            // then re-added. A transaction can be committed only once, hence the second
            // beginTransaction.
            if (fragmentManager.findFragmentById(R.id.fragment_layout_container) == null) {
                focusFragment = new FocusFragment();
            } else {
                focusFragment = (FocusFragment) fragmentManager.findFragmentById(R.id.fragment_layout_container);
                fragmentTransaction.remove(focusFragment);
                fragmentManager.popBackStack();
                fragmentTransaction.commit();
                fragmentTransaction = fragmentManager.beginTransaction();
            }
            fragmentTransaction.add(R.id.fragment_layout_container, focusFragment);
            fragmentTransaction.commit();
        }
    }
}
