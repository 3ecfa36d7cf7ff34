/*
 * Collects a feedback category, a contact email and a message, checks them, and posts them as JSON
 * to the feedback insert endpoint. onCreateView inflates and binds the layout only once, and
 * onViewCreated loads the user id and nickname from the "user_info" preferences. It also maps the
 * radio group's choice to a type code. onClick handles back navigation and submission. On submit a
 * loading dialog is shown and each request callback dismisses it; a successful save opens a
 * one-button dialog whose button navigates up.
 */
package com.cn.evneren.fragment.my;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.cn.evneren.R;
import com.cn.evneren.entity.BaseRequest;
import com.cn.evneren.util.DialogByOneButton;
import com.cn.evneren.util.DialogForLoading;
import com.cn.evneren.util.FunctionByPersonal;
import com.cn.evneren.util.GlobalConstant;
import com.cn.evneren.util.Gsons;
import com.cn.evneren.util.HttpRequestCallBack;
import com.cn.evneren.util.HttpRequestManager;
import com.cn.evneren.util.TimeUtil;
import com.cn.evneren.util.ToastUtil;
import com.google.gson.JsonObject;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

public class FeedBackFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    @JFindView(R.id.base_top_bar_tv) private TextView baseTopBarTv;
    @JFindViewOnClick(R.id.base_top_bar_back) private ImageView baseTopBarBack;
    @JFindView(R.id.feed_back_rg) private RadioGroup feedBackRg;
    @JFindView(R.id.feed_back_radio_button1) private RadioButton feedBackRadioButton1;
    @JFindView(R.id.feed_back_radio_button2) private RadioButton feedBackRadioButton2;
    @JFindView(R.id.feed_back_radio_button3) private RadioButton feedBackRadioButton3;
    @JFindView(R.id.feed_back_email_et) private EditText feedBackEmailEt;
    @JFindView(R.id.feed_back_content_et) private EditText feedBackContentEt;
    @JFindViewOnClick(R.id.feed_back_submit) private TextView feedBackSubmit;
    private String userId;
    private String nickName;
    /**
     * Sent as the type when the checked-change listener never fires, that is when the user leaves
     * the radio selection untouched.
     */
    private String feedBackType = "2";
    private DialogByOneButton dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in rootView, so a recreated fragment view returns the same
        // tree and the same bound fields instead of inflating again.
        if (rootView == null) {
            View view = inflater.inflate(R.layout.fragment_feed_back_layout, container, false);
            // Fills the annotated fields from the view; the back and submit views reach onClick
            // only through their @JFindViewOnClick annotations, since no listener is set here.
            Jet.bind(this, view);
            rootView = view;
            baseTopBarTv.setText("意见反馈");
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Missing keys fall back to empty strings, which are then sent unchanged as userId and
        // nickname.
        SharedPreferences preferences = requireActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        userId = preferences.getString("uid", "");
        nickName = preferences.getString("nickName", "");
        // Each radio id maps to a type code from "1" to "3"; any other id leaves the previous code
        // in place.
        feedBackRg.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.feed_back_radio_button1:
                    feedBackType = "1";
                    break;
                case R.id.feed_back_radio_button2:
                    feedBackType = "2";
                    break;
                case R.id.feed_back_radio_button3:
                    feedBackType = "3";
                    break;
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.base_top_bar_back:
                Navigation.findNavController(v).navigateUp();
                break;
            case R.id.feed_back_submit:
                String rawContent = feedBackContentEt.getText().toString().trim();
                // The filtered text is compared with the raw text below, so any character the
                // filter alters or drops rejects the whole message.
                String filteredContent = GlobalConstant.stringFilter(rawContent);
                // Checks run in order (empty email, bad email format, empty content, filtered
                // content) and the first failure shows a toast without sending anything.
                if (TextUtils.equals("", feedBackEmailEt.getText().toString().trim())) {
                    ToastUtil.showShortToast("请输入联系邮箱");
                } else if (FunctionByPersonal.isNotEmail(feedBackEmailEt.getText().toString().trim())) {
                    ToastUtil.showShortToast("请输入正确的邮箱地址");
                } else if (TextUtils.equals("", rawContent)) {
                    ToastUtil.showShortToast("意见不能为空");
                } else if (!TextUtils.equals(rawContent, filteredContent)){
                    ToastUtil.showShortToast("意见内容只能为文字或英文字母");
                }else {
                    DialogForLoading.getInstance().show(requireActivity());
                    JsonObject object = new JsonObject();
                    // Re-reads the same trimmed text that rawContent holds, so the body matches
                    // what passed validation.
                    object.addProperty("content", feedBackContentEt.getText().toString().trim());
                    // The timestamp comes from the device clock at submit time, not from the
                    // server.
                    object.addProperty("createTime", TimeUtil.CurrentDateAndTime());
                    object.addProperty("email", feedBackEmailEt.getText().toString().trim());
                    object.addProperty("type", feedBackType);
                    object.addProperty("userId", userId);
                    object.addProperty("nickname", nickName);
                    HttpRequestManager.getInstance(requireActivity()).PostWithJson("/feedback/insert", object, new HttpRequestCallBack<Object>() {
                        @Override
                        public void onRequestSuccess(Object result) {
                            // The raw result is parsed as a BaseRequest before the loading dialog
                            // is dismissed; only its success flag is used.
                            BaseRequest baseRequest = Gsons.getInstance().fromJson(result.toString(), BaseRequest.class);
                            DialogForLoading.getInstance().dismiss();
                            if (baseRequest.isSuccess()) {
                                // Kept in a field so the click lambda below can dismiss the same
                                // dialog instance.
                                dialog = new DialogByOneButton(requireActivity(), "提示", "已收到您的意见反馈，我们会尽快回复您，谢谢您对示例家园的支持！！！", "确定");
                                dialog.show();
                                dialog.setClickListener(() -> {
                                    dialog.dismiss();
                                    // Uses the clicked view captured from onClick to find the nav
                                    // controller once the user confirms.
                                    Navigation.findNavController(v).navigateUp();
                                });
                            } else {
                                ToastUtil.showShortToast("提交失败，请稍后重试");
                            }
                        }

                        @Override
                        public void onRequestFailed(String errorMsg) {
                            DialogForLoading.getInstance().dismiss();
                            // The error text from the request manager is shown to the user as it
                            // is.
                            ToastUtil.showShortToast(errorMsg);
                        }
                    });
                }
                break;
        }
    }
}
