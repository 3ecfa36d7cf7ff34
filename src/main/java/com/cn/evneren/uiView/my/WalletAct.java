/*
 * Hosts a WalletFragment in the container of base_fragment_layout with an add-once pattern. The
 * layout is set first so the container id exists. The fragment is added only when no saved state
 * exists, because otherwise the fragment manager restores it.
 */
package com.cn.evneren.uiView.my;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cn.evneren.R;
import com.cn.evneren.com.BaseActivity;
import com.cn.evneren.fragment.wallet.WalletFragment;

import java.util.Objects;

public class WalletAct extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_fragment_layout);
        addFragment(savedInstanceState);
    }
    /**
     * 添加Fragment
     *
     * @param saveStatus 状态保存
     */
    private void addFragment(Bundle saveStatus) {
        if (saveStatus == null) {
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            WalletFragment walletFragment;
            if (fragmentManager.findFragmentById(R.id.fragment_layout_container) == null) {
                walletFragment = new WalletFragment();
            } else {
                walletFragment = (WalletFragment) fragmentManager.findFragmentById(R.id.fragment_layout_container);
                if (walletFragment != null) {
                    transaction.remove(walletFragment);
                }
                fragmentManager.popBackStack();//出栈
                transaction.commit();
                transaction = fragmentManager.beginTransaction();
            }
            // requireNonNull throws NullPointerException here instead of passing null to add. The
            // else branch reuses the fragment it found in the container after removing it in its
            // own committed transaction.
            transaction.add(R.id.fragment_layout_container, Objects.requireNonNull(walletFragment));
            transaction.commit();
        }
    }
}
