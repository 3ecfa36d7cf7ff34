/*
 * Binds orders that are not yet completed to RecyclerView rows and hands each row's cancel and pay
 * taps back to the owner through two callback interfaces. The constructor reads the current user's
 * uid once from the "user_info" preferences. onBindViewHolder compares that uid with each order's
 * from_user_id to pick the sent or received branch, and that branch sets the name, avatar, status
 * text and button visibility. The address and price labels follow the order type, and
 * getItemViewType gives each position its own view type. Both listeners must be set through their
 * setters before a button is tapped, because the click lambdas call them directly.
 */
package com.cn.evneren.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cn.evneren.R;
import com.cn.evneren.entity.OrderRequest;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.List;

/**
 * 未完成
 */
public class IncompleteOrderAdapter extends RecyclerView.Adapter<IncompleteOrderAdapter.ViewHolder> {

    private final Context context;
    private final List<OrderRequest.OrderResult> list;
    private final String uid;

    public IncompleteOrderAdapter(Context context, List<OrderRequest.OrderResult> beanList) {
        this.context = context;
        this.list = beanList;

        // A missing key gives "". A row takes the sent branch only when
        // String.valueOf(from_user_id) equals this value exactly.
        uid = context.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("uid", "");
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_incomplete_order_layout, viewGroup, false));
    }

    @SuppressLint({"SetTextI18n", "DefaultLocale", "DefaultLocale"})
    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        OrderRequest.OrderResult result = list.get(position);

        // Both are read once. type picks the labels, and orderStatus picks the status text and the
        // button visibility in whichever branch applies.
        int type = result.getType();
        int orderStatus = result.getOrderStatus();

        viewHolder.incompleteOrderAddressTv.setText(result.getSite());
        viewHolder.incompleteOrderPriceTv.setText(result.getExpectedPrice());
        // The fee is concatenated as is between the fixed prefix and "元".
        viewHolder.incompleteOrderServicePrice.setText("本单服务费：" + result.getDiscount() + "元");

        // When this test fails, the date view is not written and keeps the text from the layout or
        // from an earlier bind of the same holder.
        if (!TextUtils.isEmpty(result.getStartTime()) && result.getEndTime() != null && result.getEndTime().length() >= 10) {
            // substring(5, 10) keeps the month-day part of a "yyyy-MM-dd..." value and drops the
            // year. The dates are set only when the end time has at least 10 characters too.
            viewHolder.incompleteOrderServiceDateTv.setText(result.getStartTime().substring(5, 10) + " 至 " + result.getEndTime().substring(5, 10));
        }

        // Type 1 is a buy request, 2 a sale, 3 a lease-out, and any other value a rent request.
        // Each branch sets all three labels together, so a reused holder shows no mix of types.
        if (type == 1) {
            viewHolder.incompleteOrderTv2.setText("提出的求购需求");
            viewHolder.incompleteOrderAddress.setText("求购位置：");
            viewHolder.incompleteOrderPrice.setText("求购金额：");
        } else if (type == 2) {
            viewHolder.incompleteOrderTv2.setText("提出的出售需求");
            viewHolder.incompleteOrderAddress.setText("出售位置：");
            viewHolder.incompleteOrderPrice.setText("出售金额：");
        } else if (type == 3) {
            viewHolder.incompleteOrderTv2.setText("提出的出租需求");
            viewHolder.incompleteOrderAddress.setText("出租位置：");
            viewHolder.incompleteOrderPrice.setText("出租金额：");
        } else {
            viewHolder.incompleteOrderTv2.setText("提出的求租需求");
            viewHolder.incompleteOrderAddress.setText("求租位置：");
            viewHolder.incompleteOrderPrice.setText("求租金额：");
        }

        // 判断是我发送的订单还是我收到的
        // from_user_id为发起方id，如果与uid相同表示我是发起方
        if (TextUtils.equals(uid, String.valueOf(result.getFromUserId()))) { // 我发送的
            // to为接单方
            viewHolder.incompleteOrderTv1.setText("向经纪人：" + String.valueOf(result.getToNickname()).replaceAll("null", ""));

            // 状态: 1 待接单, 2 发起方取消, 3 已接单, 4 已完成此订单, 5 支付订单, 6且未支付订单, 7 接单方取消
            if (!TextUtils.equals("null", String.valueOf(result.getFromHeadImg()))) { // from头像
                // Both branches load from_head_img and fall back to R.mipmap.icon. Every bind
                // therefore starts a new load into the ImageView, so a reused holder does not keep
                // an earlier avatar.
                Glide.with(context)
                        .load(result.getFromHeadImg())
                        .into(viewHolder.incompleteOrderIv1);
            } else {
                Glide.with(context)
                        .load(R.mipmap.icon)
                        .into(viewHolder.incompleteOrderIv1);
            }

            // In the sent branch only status 6, fee unpaid, makes Pay visible. Status 1 hides Pay
            // but leaves Cancel alone. Status 3 sets neither button, so both keep their visibility
            // from the layout or an earlier bind.
            if (orderStatus == 1) { // 待接单
                viewHolder.incompleteOrderStatus.setText("待接单");
                viewHolder.incompleteOrderPay.setVisibility(View.GONE);
            } else if (orderStatus == 2) { // 发起方（我）取消
                viewHolder.incompleteOrderStatus.setText("订单已取消");
                viewHolder.incompleteOrderPay.setVisibility(View.GONE);
                viewHolder.incompleteOrderCancel.setVisibility(View.GONE);
            } else if (orderStatus == 3) { // 已接单
                viewHolder.incompleteOrderStatus.setText("经纪人已接单");
            } else if (orderStatus == 4) {
                viewHolder.incompleteOrderStatus.setText("已完成此订单");
                viewHolder.incompleteOrderPay.setVisibility(View.GONE);
                viewHolder.incompleteOrderCancel.setVisibility(View.GONE);
            } else if (orderStatus == 5) { // 已支付费用
                viewHolder.incompleteOrderStatus.setText("已支付订单服务费");
                viewHolder.incompleteOrderPay.setVisibility(View.GONE);
                viewHolder.incompleteOrderCancel.setVisibility(View.GONE);
            } else if (orderStatus == 6) { // 未支付费用
                viewHolder.incompleteOrderStatus.setText("未支付订单服务费");
                viewHolder.incompleteOrderPay.setVisibility(View.VISIBLE);
                viewHolder.incompleteOrderCancel.setVisibility(View.GONE);
            } else if (orderStatus == 7) {
                viewHolder.incompleteOrderStatus.setText("订单已被经纪人取消");
                viewHolder.incompleteOrderPay.setVisibility(View.GONE);
                viewHolder.incompleteOrderCancel.setVisibility(View.GONE);
            }
        } else { // 我收到的
            // from是发起方
            String fromName = String.valueOf(result.getFromNickname()).replace("null", "");
            viewHolder.incompleteOrderTv1.setText(TextUtils.isEmpty(fromName) ? "用户" : fromName);

            // The received branch shows from_head_img. A null value falls back to R.mipmap.icon, the
            // same as in the sent branch.
            if (!TextUtils.equals("null", String.valueOf(result.getFromHeadImg()))) {
                Glide.with(context)
                        .load(result.getFromHeadImg())
                        .into(viewHolder.incompleteOrderIv1);
            } else {
                Glide.with(context)
                        .load(R.mipmap.icon)
                        .into(viewHolder.incompleteOrderIv1);
            }

            // In the received branch Pay is only ever hidden. Every status except 1 hides Cancel.
            // A status outside 1 to 7 leaves the status text and both buttons as they were.
            if (orderStatus == 1) { // 待接单
                viewHolder.incompleteOrderStatus.setText("待接单");
                viewHolder.incompleteOrderPay.setVisibility(View.GONE);
            } else if (orderStatus == 2) { // 发起方（对方）取消
                viewHolder.incompleteOrderStatus.setText("订单已取消");
                viewHolder.incompleteOrderPay.setVisibility(View.GONE);
                viewHolder.incompleteOrderCancel.setVisibility(View.GONE);
            } else if (orderStatus == 3) { // 已接单
                viewHolder.incompleteOrderStatus.setText("已接单");
                viewHolder.incompleteOrderPay.setVisibility(View.GONE);
                viewHolder.incompleteOrderCancel.setVisibility(View.GONE);
            } else if (orderStatus == 4) { // 此订单已完成
                viewHolder.incompleteOrderStatus.setText("已完成此订单");
                viewHolder.incompleteOrderPay.setVisibility(View.GONE);
                viewHolder.incompleteOrderCancel.setVisibility(View.GONE);
            } else if (orderStatus == 5) { // 已支付费用
                viewHolder.incompleteOrderStatus.setText("对方已支付订单服务费");
                viewHolder.incompleteOrderPay.setVisibility(View.GONE);
                viewHolder.incompleteOrderCancel.setVisibility(View.GONE);
            } else if (orderStatus == 6) { // 未支付费用
                viewHolder.incompleteOrderStatus.setText("未支付订单服务费");
                viewHolder.incompleteOrderPay.setVisibility(View.GONE);
                viewHolder.incompleteOrderCancel.setVisibility(View.GONE);
            } else if (orderStatus == 7) { // 我方（接单方）取消
                viewHolder.incompleteOrderStatus.setText("订单已被我方取消");
                viewHolder.incompleteOrderPay.setVisibility(View.GONE);
                viewHolder.incompleteOrderCancel.setVisibility(View.GONE);
            }
        }

        // The position captured at bind is passed back as is. Both listeners are attached again on
        // every bind, replacing those set for the holder's previous bind.
        viewHolder.incompleteOrderCancel.setOnClickListener(view -> onCancelClick.onCancelClickListener(position));
        viewHolder.incompleteOrderPay.setOnClickListener(view -> onPayClick.onPayClickListener(position));
    }


    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so RecyclerView reuses a
        // holder only for the same position. This keeps visibility set for one index from carrying
        // over to a row at another index, at the cost of at least one inflation per distinct
        // position shown.
        return position;
    }

    /**
     * Stays null until setOnCancelClickListener is called. The cancel lambda in onBindViewHolder
     * calls it without a check.
     */
    private OnCancelClick onCancelClick;

    /**
     * Receives the adapter position of the row whose cancel view was tapped, so the owner can look
     * the order up in its own list.
     */
    public interface OnCancelClick {
        void onCancelClickListener(int i);
    }

    public void setOnCancelClickListener(OnCancelClick onCancelClick) {
        this.onCancelClick = onCancelClick;
    }

    /**
     * Stays null until setOnPayClickListener is called. Pay is made visible only in the sent
     * branch for status 6.
     */
    private OnPayClick onPayClick;

    public interface OnPayClick {
        void onPayClickListener(int i);
    }

    public void setOnPayClickListener(OnPayClick onPayClick) {
        this.onPayClick = onPayClick;
    }

    /**
     * Looks up the row's views once per inflation. Pay and cancel are plain TextViews that act as
     * buttons through the listeners attached in onBindViewHolder.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        ShapeableImageView incompleteOrderIv1;
        TextView incompleteOrderTv1;
        TextView incompleteOrderTv2;
        TextView incompleteOrderStatus;
        TextView incompleteOrderAddress;
        TextView incompleteOrderAddressTv;
        TextView incompleteOrderPrice;
        TextView incompleteOrderPriceTv;
        TextView incompleteOrderServiceDateTv;
        TextView incompleteOrderServicePrice;
        TextView incompleteOrderCancel;
        TextView incompleteOrderPay;

        ViewHolder(@NonNull View itemView) {
            super(itemView);

            incompleteOrderIv1 = itemView.findViewById(R.id.incomplete_order_iv1);
            incompleteOrderTv1 = itemView.findViewById(R.id.incomplete_order_tv1);
            incompleteOrderTv2 = itemView.findViewById(R.id.incomplete_order_tv2);
            incompleteOrderStatus = itemView.findViewById(R.id.incomplete_order_status);
            incompleteOrderAddress = itemView.findViewById(R.id.incomplete_order_address);
            incompleteOrderAddressTv = itemView.findViewById(R.id.incomplete_order_address_tv);
            incompleteOrderPrice = itemView.findViewById(R.id.incomplete_order_price);
            incompleteOrderPriceTv = itemView.findViewById(R.id.incomplete_order_price_tv);
            incompleteOrderServiceDateTv = itemView.findViewById(R.id.incomplete_order_service_date_tv);
            incompleteOrderServicePrice = itemView.findViewById(R.id.incomplete_order_service_price);
            incompleteOrderCancel = itemView.findViewById(R.id.incomplete_order_cancel);
            incompleteOrderPay = itemView.findViewById(R.id.incomplete_order_pay);
        }
    }
}
