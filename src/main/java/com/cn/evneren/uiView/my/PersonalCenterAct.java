/*
 * Hosts a PersonalCenterFragment inside the container of base_fragment_layout. onCreate sets that
 * layout before addFragment runs, so the container id exists. addFragment acts only on a fresh
 * start: after a restore the fragment manager re-creates the fragment itself, and adding another
 * would stack a duplicate.
 */
package com.cn.evneren.uiView.my;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cn.evneren.R;
import com.cn.evneren.com.BaseActivity;
import com.cn.evneren.fragment.my.PersonalCenterFragment;

public class PersonalCenterAct extends BaseActivity {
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
            PersonalCenterFragment personalCenterFragment;
            if (fragmentManager.findFragmentById(R.id.fragment_layout_container) == null) {
                personalCenterFragment = new PersonalCenterFragment();
            } else {
                // An existing occupant is cast to this fragment type, removed and committed on its
                // own. A new transaction is then begun because a committed one cannot be committed
                // again.
                personalCenterFragment = (PersonalCenterFragment) fragmentManager.findFragmentById(R.id.fragment_layout_container);
                if (personalCenterFragment != null) {
                    transaction.remove(personalCenterFragment);
                }
                fragmentManager.popBackStack();//出栈
                transaction.commit();
                transaction = fragmentManager.beginTransaction();
            }
            transaction.add(R.id.fragment_layout_container, personalCenterFragment);
            transaction.commit();
        }
    }
}
