/*
 * Destroys the logged-in account through a check, a confirmation and a destroy call, each started
 * only when the step before it succeeds. onViewCreated reads the session values and the phone. The
 * button runs checkDestroy, a passing reply opens showDestroyDialog, and its confirm button runs
 * destroyAccount. Each request builds its own mk, tk and signature. After the destroy succeeds,
 * the closing dialog's button ends the IM session, wipes the stored user info and finishes the
 * activity with the sign-out result.
 */
package com.cn.evneren.fragment.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.cn.evneren.R;
import com.cn.evneren.entity.BaseRequest;
import com.cn.evneren.util.DialogByOneButton;
import com.cn.evneren.util.DialogByTwoButton;
import com.cn.evneren.util.DialogForLoading;
import com.cn.evneren.util.FunctionByPersonal;
import com.cn.evneren.util.Gsons;
import com.cn.evneren.util.HttpRequestCallBack;
import com.cn.evneren.util.HttpRequestManager;
import com.cn.evneren.util.SnCalUtil;
import com.cn.evneren.util.ToastUtil;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

import io.rong.imkit.RongIM;

/**
 * 注销账号（设置页面的导航目的地 destroyAccountFragment）
 * <p>
 * First /users/destroy/check/android asks whether the account may be destroyed. After the user
 * confirms, /users/destroy/forMy/android destroys it. Both carry the session (jsessionid, soleId),
 * the encoded phone (mk), an encoded time (tk), the app key (ak) and the signature of SnCalUtil (sn). Then the IM session
 * ends, the stored user info is cleared and the settings screen closes with the sign-out result
 * that MyFragment reads (REQUEST_CODE 4, EXIT_LOGIN "yes").
 */
public class DestroyAccountFragment extends Fragment implements View.OnClickListener {
    // The "ak" value that SnCalUtil signs.
    private static final String APP_KEY = "YOUR_APP_KEY";
    /**
     * Inflated once and reused on view re-creation; onViewCreated reads the preferences again each
     * time.
     */
    private View rootView;
    @JFindViewOnClick(R.id.base_top_bar_back)
    private ImageView baseTopBarBack;
    @JFindView(R.id.base_top_bar_tv)
    private TextView baseTopBarTv;
    @JFindViewOnClick(R.id.destroy_account_btn)
    private TextView destroyAccountBtn;

    private String sessionId;
    private String soleId;
    private String phone;
    /**
     * dialog and dialog2 are fields so the button lambdas can dismiss the dialog they belong to.
     */
    private DialogByOneButton dialog;
    private DialogByTwoButton dialog2;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_destroy_account_layout, container, false);
            Jet.bind(this, rootView);
            baseTopBarTv.setText("注销账号");
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SharedPreferences pref = requireActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        sessionId = pref.getString("sessionId", "");
        soleId = pref.getString("soleId", "");
        // Missing entries default to empty strings, so the requests are still built and the server
        // reply decides the outcome.
        phone = pref.getString("phone", "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_top_bar_back:
                // Back only pops this destination, whereas a completed destroy finishes the whole
                // activity.
                Navigation.findNavController(v).navigateUp();
                break;
            case R.id.destroy_account_btn:
                checkDestroy();
                break;
            default:
                break;
        }
    }

    /**
     * 检测当前账号是否可以注销
     */
    private void checkDestroy() {
        // mk and tk are computed per request, so the check and the destroy each carry a fresh time
        // value and signature.
        String mk = FunctionByPersonal.PhoneNumberToCode(phone);
        String tk = FunctionByPersonal.TimeToCode();
        // Values go into the query string as they are, without URL encoding; the check signs with
        // calAppInfoSnTk, the destroy with calAppInfoSnForMy.
        String url = "/users/destroy/check/android?jsessionid=" + sessionId + "&soleId=" + soleId
                + "&tk=" + tk + "&mk=" + mk + "&ak=" + APP_KEY + "&sn=" + SnCalUtil.calAppInfoSnTk(mk, tk);
        DialogForLoading.getInstance().show(requireActivity());
        HttpRequestManager.getInstance(requireActivity()).Get(url, new HttpRequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object result) {
                DialogForLoading.getInstance().dismiss();
                BaseRequest baseRequest = Gsons.getInstance().fromJson(result.toString(), BaseRequest.class);
                // Only a success reply opens the confirmation; a refusal shows the server message
                // and stops there.
                if (baseRequest.isSuccess()) {
                    showDestroyDialog();
                } else {
                    ToastUtil.showShortToast(baseRequest.getMessage());
                }
            }

            @Override
            public void onRequestFailed(String errorMsg) {
                DialogForLoading.getInstance().dismiss();
                ToastUtil.showShortToast(errorMsg);
            }
        });
    }

    private void showDestroyDialog() {
        // Both buttons dismiss the dialog themselves, since it cannot be cancelled any other way.
        dialog2 = new DialogByTwoButton(requireActivity(), "提示", "销毁后当前账号所发布的房源需求等信息都不会做保存，确定要销毁吗？", "取消", "确定");
        dialog2.show();
        dialog2.setClickListener(new DialogByTwoButton.ClickListenerInterface() {
            @Override
            public void doNegative() {
                dialog2.dismiss();
            }

            @Override
            public void doPositive() {
                dialog2.dismiss();
                // The confirmation is dismissed before the loading dialog of the destroy request
                // appears.
                destroyAccount();
            }
        });
    }

    /**
     * 注销账号，账号信息与sessionId都会被销毁
     */
    private void destroyAccount() {
        String mk = FunctionByPersonal.PhoneNumberToCode(phone);
        String tk = FunctionByPersonal.TimeToCode();
        String url = "/users/destroy/forMy/android?jsessionid=" + sessionId + "&soleId=" + soleId
                + "&tk=" + tk + "&mk=" + mk + "&ak=" + APP_KEY + "&sn=" + SnCalUtil.calAppInfoSnForMy(mk, tk);
        DialogForLoading.getInstance().show(requireActivity());
        // Everything travels in the query string; the JSON body is passed as null.
        HttpRequestManager.getInstance(requireActivity()).PostWithJson(url, null, new HttpRequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object result) {
                DialogForLoading.getInstance().dismiss();
                BaseRequest baseRequest = Gsons.getInstance().fromJson(result.toString(), BaseRequest.class);
                if (baseRequest.isSuccess()) {
                    // The closing steps wait for this button; nothing is cleared until the user
                    // taps it.
                    dialog = new DialogByOneButton(requireActivity(), "提示", "当前登录账号的信息已全部销毁，请使用其他账号登录", "确定");
                    dialog.show();
                    dialog.setClickListener(() -> {
                        dialog.dismiss();
                        //退出融云
                        RongIM.getInstance().logout();
                        /* 清空用户信息 */
                        SharedPreferences.Editor editor = requireActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit();
                        // clear removes every key in user_info, not only the session values; apply
                        // writes the change in the background.
                        editor.clear();
                        editor.apply();

                        Intent intent = new Intent();
                        intent.putExtra("REQUEST_CODE", 4);
                        intent.putExtra("EXIT_LOGIN", "yes");
                        // setResult has to come before finish so the caller receives REQUEST_CODE
                        // and EXIT_LOGIN.
                        requireActivity().setResult(Activity.RESULT_OK, intent);
                        requireActivity().finish();
                    });
                } else {
                    // A refused destroy leaves the session and the stored user info as they were.
                    ToastUtil.showShortToast(baseRequest.getMessage());
                }
            }

            @Override
            public void onRequestFailed(String errorMsg) {
                DialogForLoading.getInstance().dismiss();
                ToastUtil.showShortToast(errorMsg);
            }
        });
    }
}
