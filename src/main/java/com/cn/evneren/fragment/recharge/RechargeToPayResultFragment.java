/*
 * Shows a full-screen dialog with the result of a payment, built from the "time" and "content"
 * arguments. Views are inflated and bound by Jet only once, then reused. Either action button
 * posts a "dismiss" flag under the key "shen" to the parent fragment manager and closes the
 * dialog. The back arrow closes it without posting anything.
 */
package com.cn.evneren.fragment.recharge;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.cn.evneren.R;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

import java.util.Objects;

public class RechargeToPayResultFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Cached so a second onCreateView returns the same inflated layout, and Jet binds the
     * annotated fields only once.
     */
    private View rootView;
    @JFindView(R.id.base_top_bar_tv)
    private TextView baseTopBarTv;
    @JFindViewOnClick(R.id.base_top_bar_back)
    private ImageView baseTopBarBack;
    @JFindView(R.id.recharge_result_content)
    private TextView rechargeResultContent;
    @JFindView(R.id.recharge_result_tv1)
    private TextView rechargeResultTv1;
    @JFindViewOnClick(R.id.recharge_result_btn1)
    private Button rechargeResultBtn1;
    @JFindViewOnClick(R.id.recharge_result_btn2)
    private Button rechargeResultBtn2;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen theme is set here, before any dialog exists; onStart then also stretches
        // the window to match its parent.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_FullScreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_recharge_to_pay_result, container, false);
            Jet.bind(this, rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Requires arguments to be set before show, since getArguments() is dereferenced directly;
        // a missing key yields null for that string.
        String time = getArguments().getString("time");
        String content = getArguments().getString("content");

        baseTopBarTv.setText("支付结果");
        rechargeResultContent.setText(content);

        // The time argument is inserted as it is, so whatever format the caller formats it in is
        // what the user sees.
        String str = "会员有效期至"+ time +"，到期自动续费，\n"
                +"如有疑问详询客服 400-000-0000";
        SpannableString spannableString = new SpannableString(str);
        // The colour starts at the service phone number and runs to the end, whatever the length
        // of time or the prefix wording.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F8C300")), str.lastIndexOf("400-000-0000"), spannableString.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        rechargeResultTv1.setText(spannableString);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_top_bar_back:
                // Back closes the dialog without posting a fragment result.
                Objects.requireNonNull(getDialog()).dismiss();
                break;
            case R.id.recharge_result_btn1:
            case R.id.recharge_result_btn2:
                // Both buttons post the same result, so a listener on the parent manager for
                // "shen" cannot tell which button was pressed.
                Bundle result = new Bundle();
                result.putString("flag", "dismiss");
                getParentFragmentManager().setFragmentResult("shen",result);
                Objects.requireNonNull(getDialog()).dismiss();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is non-null here because super.onStart has already run for a dialog
        // fragment, and the window size set here overrides the layout's wrap defaults.
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }
}
