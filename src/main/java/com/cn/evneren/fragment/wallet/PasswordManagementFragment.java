/*
 * Shows the password management page, with one entry to set the withdrawal password and one to
 * change it. The pwd argument, read when the view is created, decides whether the set entry opens
 * the form or shows a dialog saying a password already exists. The change entry opens the form
 * without any check. Both entries open PasswordSettingOrModifyFragment through startFragment, with
 * a TAG of 1 for set or 2 for change.
 */
package com.cn.evneren.fragment.wallet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cn.evneren.R;
import com.cn.evneren.util.DialogByOneButton;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

import java.util.Objects;

/**
 * 密码管理设置页面
 */
public class PasswordManagementFragment extends Fragment implements View.OnClickListener {
    //设置提现密码
    @JFindViewOnClick(R.id.password_management_tv1)
    private TextView passwordManagementTv1;
    //修改提现密码
    @JFindViewOnClick(R.id.password_management_tv4)
    private TextView passwordManagementTv4;
    //控制activity结束
    @JFindViewOnClick(R.id.base_top_bar_back)
    private ImageView baseTopBarBack;
    //顶部标题栏文字
    @JFindView(R.id.base_top_bar_tv)
    private TextView baseTopBarTv;
    //设置的提现密码
    private String pwd;
    //传给下一页面的参数
    private final Bundle mBundle = new Bundle();
    //根视图view
    private View rootView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Caching rootView means the same view is returned when this page comes back from the back
        // stack, so binding and the title run only for the first inflation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_password_management_layout, container, false);
            Jet.bind(this, rootView);
            baseTopBarTv.setText("密码管理");
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // pwd is read here so it is ready before either entry can be tapped. The caller must
        // supply arguments containing pwd.
        pwd = getArguments().getString("pwd");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.password_management_tv1:
                // Only the exact text "null" means no password is set. Any other value, including
                // a null pwd, shows the already-set dialog.
                if (!TextUtils.equals("null", pwd)) {
                    DialogByOneButton dialogByOneButton = new DialogByOneButton(getActivity(), "提示", "您已设置提现密码", "确定");
                    dialogByOneButton.show();
                    dialogByOneButton.setClickListener(dialogByOneButton::dismiss);
                } else {
                    PasswordSettingOrModifyFragment fragment = new PasswordSettingOrModifyFragment();
                    // The same mBundle is reused for every page opened from here, and TAG is
                    // overwritten each time: 1 for set, 2 for change.
                    mBundle.putString("TAG", "1");
                    fragment.setArguments(mBundle);
                    startFragment(fragment);
                }
                break;
            case R.id.password_management_tv4:
                PasswordSettingOrModifyFragment fragment = new PasswordSettingOrModifyFragment();
                mBundle.putString("TAG", "2");
                fragment.setArguments(mBundle);
                startFragment(fragment);
                break;
            case R.id.base_top_bar_back:
                Objects.requireNonNull(requireActivity()).onBackPressed();
                break;
        }
    }

    private void startFragment(Fragment fragment) {
        // Replaces the content of fragment_layout_container and adds the step to the back stack so
        // Back returns here. setCustomAnimations comes before replace because animations apply
        // only to operations added after it, in the order enter, exit, pop enter, pop exit.
        getParentFragmentManager()
                .beginTransaction()
                .addToBackStack(null)
                .setCustomAnimations(R.anim.fragment_right_in, R.anim.fragment_left_out, R.anim.fragment_left_in, R.anim.fragment_right_out)
                .replace(R.id.fragment_layout_container, fragment)
                .commit();
    }
}
