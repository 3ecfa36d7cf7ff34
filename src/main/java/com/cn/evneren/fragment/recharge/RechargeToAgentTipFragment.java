/*
 * Shows a centred tip dialog with two image buttons: one just closes it, the other closes it and
 * opens RechargeToAgentFragment on the same parent FragmentManager. onStart sizes the window to
 * nine tenths of the screen width with a wrapped height, clears the background so only the layout
 * shows, and turns off closing by an outside tap.
 */
package com.cn.evneren.fragment.recharge;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.cn.evneren.R;
import com.cn.evneren.util.ScreenUtils;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

import java.util.Objects;

public class RechargeToAgentTipFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Caches the inflated layout so binding in onCreateView happens only once. The two
     * click-annotated image views are the only inputs to onClick.
     */
    private View rootView;
    @JFindViewOnClick(R.id.recharge_to_agent_iv1)
    private ImageView rechargeToAgentIv1;
    @JFindViewOnClick(R.id.recharge_to_agent_iv2)
    private ImageView rechargeToAgentIv2;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Dialog_FullScreen);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_recharge_to_agent_tip, container, false);
            Jet.bind(this, rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recharge_to_agent_iv2:
                // 关闭弹窗
                Objects.requireNonNull(getDialog()).dismiss();
                break;
            // The recharge dialog is shown on this dialog's parent FragmentManager, so it is
            // independent of the tip dialog being dismissed.
            case R.id.recharge_to_agent_iv1:
                // 关闭弹窗并打开黑金卡充值
                Objects.requireNonNull(getDialog()).dismiss();
                RechargeToAgentFragment rechargeToAgentFragment = new RechargeToAgentFragment();
                rechargeToAgentFragment.show(getParentFragmentManager(), "recharge_to_user_fragment");
                getDialog().dismiss();
                break;
        }
    }


    @Override
    public void onStart() {

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Dividing before multiplying drops the remainder: a 1085-pixel screen gives 1085 / 10 =
        // 108, then 108 × 9 = 972 pixels wide.
        params.width = (ScreenUtils.getScreenWidth(requireActivity()) / 10) * 9;

        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // An outside tap does not close the dialog, so only the two buttons can dismiss it.
        getDialog().setCanceledOnTouchOutside(false);

        super.onStart();
    }
}
