/*
 * Shows a tip dialog with two image buttons. One closes the tip and opens RechargeToUserFragment
 * through the parent fragment manager. The other only closes the tip. The view is inflated once
 * and kept in rootView, Jet.bind fills the annotated image fields, and onClick picks the action by
 * view id. onStart sizes the dialog window before super.onStart runs.
 */
package com.cn.evneren.fragment.recharge;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.cn.evneren.R;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

import java.util.Objects;

/**
 * 充值给用户功能提示页面
 */
public class RechargeToUserTipFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Inflated only on the first onCreateView and returned as-is afterwards, so Jet.bind also runs
     * just once per fragment instance.
     */
    private View rootView;

    /**
     * 跳转充值给用户页面
     */
    @JFindViewOnClick(R.id.recharge_to_user_iv1)
    private ImageView rechargeToUserIv1;

    /**
     * 关闭本页面
     */
    @JFindViewOnClick(R.id.recharge_to_user_iv2)
    private ImageView rechargeToUserIv2;

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to be called here in onCreate, before DialogFragment builds its dialog, or
        // the style would not reach the window.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_FullScreen);
    }

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_recharge_to_user_tip, container, false);
            Jet.bind(this, rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated( View view,  Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onClick( View v) {
        switch (v.getId()) {
            case R.id.recharge_to_user_iv1:
                Objects.requireNonNull(getDialog()).dismiss();
                // The new dialog goes on the parent fragment manager under the tag
                // "recharge_to_user_fragment", so showing it does not depend on this tip staying
                // open.
                new RechargeToUserFragment().show(getParentFragmentManager(),"recharge_to_user_fragment");
                getDialog().dismiss();
                break;
            case R.id.recharge_to_user_iv2:
                Objects.requireNonNull(getDialog()).dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        // 初始化对话框参数
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        // The window spans the screen width but is only as tall as its content. setAttributes
        // below writes the changed width and height back to the window.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(layoutParams);
        // 设置背景透明
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置点击空白不关闭窗口
        getDialog().setCanceledOnTouchOutside(false);
        super.onStart();
    }


}
