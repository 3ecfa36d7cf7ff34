/*
 * Shows a full-screen dialog that lists the signed-in user's VIP recharge orders. onViewCreated
 * reads the "user_info" preferences for the avatar, nickname, session id and soleId, and fills the
 * header. It then calls initRecordData, which sends a GET to the order-history endpoint with both
 * ids as query parameters. A successful, non-empty response is parsed and handed to initAdapter,
 * which attaches the list to the RecyclerView. A failed request or an empty result leaves the list
 * without an adapter. The back icon dismisses the dialog, and onStart stretches the dialog window
 * over the whole screen.
 */
package com.cn.evneren.fragment.recharge;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cn.evneren.R;
import com.cn.evneren.adapter.RechargeRecordAdapter;
import com.cn.evneren.entity.RechargeRecordRequest;
import com.cn.evneren.util.Gsons;
import com.cn.evneren.util.HttpRequestCallBack;
import com.cn.evneren.util.HttpRequestManager;
import com.google.android.material.imageview.ShapeableImageView;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

import java.util.List;
import java.util.Objects;

/**
 * @desc ： VIP会员充值记录
 */
public class RechargeRecordsFragment extends DialogFragment implements View.OnClickListener {
    /**
     * These views are assigned by Jet.bind in onCreateView from the annotated ids. The back icon
     * carries the click annotation, and that is the only route by which its taps reach onClick.
     */
    @JFindView(R.id.recharge_record_head)
    private ShapeableImageView rechargeRecordHead;
    @JFindView(R.id.recharge_record_name)
    private TextView rechargeRecordName;
    @JFindView(R.id.base_top_bar_tv)
    private TextView baseTopBarTv;
    @JFindViewOnClick(R.id.base_top_bar_back)
    private ImageView baseTopBarBack;
    @JFindView(R.id.recharge_record_recycler_view)
    private RecyclerView rechargeRecordRecyclerView;
    /**
     * Both ids are read in onViewCreated and must be set before initRecordData builds its URL. A
     * missing preference key gives "" rather than null.
     */
    private String sessionId;
    private String soleId;

    /**
     * Caches the inflated layout, so inflation and binding run only on the first onCreateView call
     * and later calls return the same bound view.
     */
    private View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the full-screen dialog style before the dialog is created; onStart then also
        // forces the window to match the parent.
        setStyle(STYLE_NORMAL, R.style.Dialog_FullScreen);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_recharge_records, container, false);
            Jet.bind(this, rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each getString call defaults to "", so later code sees empty strings, never null, for
        // absent keys.
        SharedPreferences sharedPreferences = Objects.requireNonNull(requireActivity()).getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String headImage = sharedPreferences.getString("headImage", "");
        String nickName = sharedPreferences.getString("nickName", "");
        sessionId = sharedPreferences.getString("sessionId", "");
        soleId = sharedPreferences.getString("soleId", "");
        baseTopBarTv.setText(getString(R.string.recharge_tv2));
        rechargeRecordName.setText(nickName);
        // An empty stored value or the text "null" falls back to the default head drawable. Any
        // other value goes to Glide unchanged.
        Glide.with(requireActivity())
                .load(TextUtils.isEmpty(headImage) || TextUtils.equals("null", headImage) ? R.drawable.head : headImage)
                .into(rechargeRecordHead);
        // Runs after sessionId and soleId are assigned above, because the request URL is built
        // from them.
        initRecordData();

    }

    private void initRecordData() {
        // The ids are concatenated without encoding. With empty ids the query becomes
        // "jsessionid=&soleId=".
        HttpRequestManager.getInstance(requireContext())
                .Get("/member/memberOrderHistory?jsessionid=" + sessionId + "&soleId=" + soleId,
                        new HttpRequestCallBack<String>() {
                            @Override
                            public void onRequestSuccess(String model) {
                                // The raw response string is parsed with the shared Gson instance
                                // into the wrapper holding the success flag and the result list.
                                RechargeRecordRequest rechargeBean = Gsons.getInstance().fromJson(model, RechargeRecordRequest.class);
                                // The adapter is only created when the server reports success and
                                // returns at least one record; otherwise the RecyclerView keeps no
                                // adapter.
                                if (rechargeBean.getSuccess() && !rechargeBean.getResult().isEmpty()) {
                                    // 初始化Adapter初始化数据
                                    initAdapter(rechargeBean.getResult());
                                }
                            }

                            // A failed request shows no message and leaves the list empty.
                            @Override
                            public void onRequestFailed(String errorMsg) {

                            }
                        }
                );
    }

    /**
     * Adapter初始化数据
     *
     * @param list
     */
    private void initAdapter(List<RechargeRecordRequest.RechargeRecordResult> list) {
        // Each call builds a fresh adapter over the given list rather than updating an existing
        // one.
        RechargeRecordAdapter rechargeRecordAdapter = new RechargeRecordAdapter(list);
        // The layout manager is attached here, together with the adapter, so it is only present
        // once data has arrived.
        rechargeRecordRecyclerView.setLayoutManager(new LinearLayoutManager(rechargeRecordRecyclerView.getContext()));
        rechargeRecordRecyclerView.setAdapter(rechargeRecordAdapter);

    }


    @Override
    public void onClick(View v) {
        // Only the back icon is handled; dismissing the dialog closes this fragment.
        if (v.getId() == R.id.base_top_bar_back) {
            Objects.requireNonNull(getDialog()).dismiss();
        }
    }

    /**
     * The window is resized before super.onStart, which is where DialogFragment shows the dialog,
     * so it appears already full-screen.
     */
    @Override
    public void onStart() {
        // 全屏显示弹窗
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setStatusBarColor(Color.TRANSPARENT);
        // These flags let the layout extend under the now transparent status bar, and the
        // light-status-bar flag requests dark status icons.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(params);
        super.onStart();
    }
}
