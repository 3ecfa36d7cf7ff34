/*
 * Shows a full-screen dialog that lists red packets passed in through the arguments and lets the
 * user pick one. onViewStateRestored reads the arguments, hides the use button when asked, and
 * builds the list. Tapping a row stores that packet's id and price in fields. The use button then
 * posts the id and price as a fragment result on the parent fragment manager and closes the
 * dialog, or shows a toast if nothing has been picked.
 */
package com.cn.evneren.fragment.recharge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.evneren.R;
import com.cn.evneren.adapter.RedPacketListAdapter;
import com.cn.evneren.entity.RedPacketRequest;
import com.cn.evneren.util.ToastUtil;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * @Classname RedPacketListFragment
 * 红包列表
 */
public class RedPacketListFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Inflated once and reused, so the fields bound by Jet.bind keep pointing into this same view
     * when the fragment's view is recreated.
     */
    private View rootView;

    /**
     * 标题
     */
    @JFindView(R.id.base_top_bar_tv)
    private TextView baseTopBarTv;

    /**
     * 返回
     */
    @JFindViewOnClick(R.id.base_top_bar_back)
    private ImageView baseTopBarBack;

    /**
     * 使用红包按钮
     */
    @JFindViewOnClick(R.id.red_packet_list_btn)
    private TextView redPacketListBtn;

    /**
     * 红包列表
     */
    @JFindView(R.id.red_packet_list_recycler_view)
    private RecyclerView redPacketListRecyclerView;

    /**
     * 是否隐藏 / 显示按钮
     */
    private boolean isHide;

    /**
     * 获取红包列表集合
     */
    private List<RedPacketRequest.RedPacketResult> redPacketResults = new ArrayList<>();

    /**
     * 红包ID
     */
    private int redPacketId;

    /**
     * 红包金额
     */
    private int redPacketPrice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_FullScreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_red_packet_list, container, false);
            Jet.bind(this, rootView);
        }
        return rootView;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        baseTopBarTv.setText("红包列表");
        // The arguments are required: getArguments() must not be null, and "list" must hold a
        // serializable list of RedPacketResult. A missing "isHide" reads as false. This runs each
        // time the view state is restored, so the list is rebuilt from the arguments every time.
        isHide = getArguments().getBoolean("isHide");
        redPacketResults = (List<RedPacketRequest.RedPacketResult>) getArguments().getSerializable("list");
        if (isHide) {
            // With the button gone, nothing can be posted from this dialog. The same flag is also
            // handed to the adapter.
            redPacketListBtn.setVisibility(View.GONE);
        }
        initAdapter();
    }

    /**
     * 初始化红包列表
     */
    private void initAdapter() {
        // 配置布局管理器
        redPacketListRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // 配置适配器
        RedPacketListAdapter redPacketListAdapter = new RedPacketListAdapter(requireContext(), isHide, redPacketResults);
        redPacketListRecyclerView.setAdapter(redPacketListAdapter);

        // Each tap overwrites the previous choice. position indexes redPacketResults, the same
        // list the adapter was given.
        redPacketListAdapter.setOnItemClickListener(position -> {
            redPacketPrice = redPacketResults.get(position).getPrice();
            redPacketId = redPacketResults.get(position).getRedPacketId();
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 返回
            case R.id.base_top_bar_back:
                Objects.requireNonNull(getDialog()).dismiss();
                break;

            // 使用红包
            case R.id.red_packet_list_btn:
                // A price of 0 stands for "nothing chosen yet", so a packet whose price is 0 is
                // treated the same as no selection.
                if (redPacketPrice == 0) {
                    ToastUtil.showShortToast("请选择一个红包");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("red_packet_id", redPacketId);
                    bundle.putInt("red_packet_price", redPacketPrice);
                    // A listener registered for "select_red_packet" on the same fragment manager
                    // receives the bundle, with keys "red_packet_id" and "red_packet_price".
                    getParentFragmentManager().setFragmentResult("select_red_packet", bundle);
                    Objects.requireNonNull(getDialog()).dismiss();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // 初始化对话框参数
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        // This dialog fills both width and height, and the size is applied after super.onStart has
        // run.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(layoutParams);
    }
}
