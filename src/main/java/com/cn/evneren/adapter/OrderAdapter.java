/*
 * Binds order results into RecyclerView rows, each showing a type-specific price and layout line,
 * the service fee and discounted total, a service period, an image and a status line with cancel,
 * pay and confirm buttons. The constructor reads the stored "uid" from the "user_info" preferences
 * once. Each bind compares that uid with the order's sender id to choose sender or receiver
 * wording and button visibility. Button clicks are passed by row position to listeners the host
 * sets through the three setters. A listener must be set before its button is clicked, because the
 * click calls it directly.
 */
package com.cn.evneren.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cn.evneren.R;
import com.cn.evneren.entity.OrderRequest;
import com.cn.evneren.util.FunctionByPersonal;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder> {
    private final Context context;
    private final List<OrderRequest.OrderResult> list;
    private OnCancelClick onCancelClick;
    private OnPayClick onPayClick;
    private OnConfirmationCompletedClick onConfirmationCompletedClick;

    /**
     * Read once in the constructor and empty when nothing is stored, so a uid saved later is not
     * seen by this adapter.
     */
    private final String uid;

    public void setOnCancelClickListener(OnCancelClick onCancelClick) {
        this.onCancelClick = onCancelClick;
    }

    public void setOnPayClickListener(OnPayClick onPayClick) {
        this.onPayClick = onPayClick;
    }

    public void setOnConfirmationCompletedClickListener(OnConfirmationCompletedClick onConfirmationCompletedClick) {
        this.onConfirmationCompletedClick = onConfirmationCompletedClick;
    }

    public OrderAdapter(Context context, List<OrderRequest.OrderResult> beanList) {
        this.context = context;
        list = beanList;
        SharedPreferences uidSharedPreferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        uid = uidSharedPreferences.getString("uid", "");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_order_layout, parent, false));
    }

    /**
     * Fills every text, image and button state from the order at this position.
     */
    @Override
    public void onBindViewHolder(OrderAdapter.ViewHolder holder, final int position) {
        int orderType = list.get(position).getType();
        int orderStatus = list.get(position).getOrderStatus();
        // String.valueOf turns a null image field into "null", and replace strips it, so a missing
        // field reaches StringToList as an empty string.
        List<String> imgList = FunctionByPersonal.StringToList(String.valueOf(list.get(position).getMasterBrImg()).replace("null", ""));

        String orderStartTime = list.get(position).getStartTime();
        String orderEndTime = list.get(position).getEndTime();

        // The same null-to-"null"-to-empty step lets an absent discount or fee print as nothing
        // rather than "null".
        String discount = String.valueOf(list.get(position).getDiscount()).replaceAll("null", "");
        String entrust = String.valueOf(list.get(position).getEntrust()).replaceAll("null", "");

        holder.orderTitle.setText(list.get(position).getTitle());
        holder.orderAddress.setText(list.get(position).getSite());
        holder.orderServiceFee.setText("服务费：" + entrust + "元");
        // An empty discount falls back to the service fee. For example, a null discount with a fee
        // of 200 shows "订单折后价格：200元".
        holder.orderTotalPrice.setText("订单折后价格：" + (TextUtils.isEmpty(discount) ? "" + entrust : discount) + "元");

        // When no image is listed, the row falls back to a bundled mipmap.
        Glide.with(context)
                .load(imgList.size() == 0 ? R.mipmap.loading_bj1 : imgList.get(0))
                .into(holder.orderIv);

        // substring(5, 10) needs at least ten characters. For a "yyyy-MM-dd..." value it yields
        // "MM-dd". A shorter start time throws StringIndexOutOfBoundsException. If the start time
        // is empty or the end time shorter, orderDate is not set on this bind.
        if (!TextUtils.isEmpty(orderStartTime) && orderEndTime != null && orderEndTime.length() >= 10)
            holder.orderDate.setText("服务期限：" + orderStartTime.substring(5, 10) + " 至 " + orderEndTime.substring(5, 10));

        // Type 1 is a purchase request, 2 a sale and 3 a rental listing. Every other value, 4 or
        // any unknown code, takes the rent-request wording.
        if (orderType == 1) {
            holder.orderType.setText("求购");
            holder.orderPrice.setText("求购总价：" + list.get(position).getExpectedPrice());
            // "㎡" is appended only when the region text lacks it, so "80-100" becomes "80-100㎡"
            // and "80㎡" is left alone. The "null" strip applies only to the check, not to the
            // shown text.
            holder.orderMessage.setText(list.get(position).getLayoutRegion() + " | " + (list.get(position).getAcreageRegion().replace("null", "").contains("㎡") ? list.get(position).getAcreageRegion() : list.get(position).getAcreageRegion() + "㎡") + " | " + list.get(position).getOrientation());
        } else if (orderType == 2) {
            holder.orderType.setText("售房");
            holder.orderPrice.setText("出售总价：" + list.get(position).getExpectedPrice());
            // Here the whole line has "null" removed afterwards. With layout 3 and living-room
            // count 2 it starts "3室2厅 | ", and missing fields become blanks.
            holder.orderMessage.setText((list.get(position).getLayout() + "室" + list.get(position).getLivingRoomCount() + "厅 | " + list.get(position).getOrientation() + " | " + list.get(position).getAcreage()).replaceAll("null", ""));
        } else if (orderType == 3) {
            holder.orderType.setText("出租");
            holder.orderPrice.setText("租金：" + list.get(position).getExpectedPrice());
            holder.orderMessage.setText((list.get(position).getLayout() + "室" + list.get(position).getLivingRoomCount() + "厅 | " + list.get(position).getOrientation() + " | " + list.get(position).getAcreage()).replaceAll("null", ""));
        } else {
            holder.orderType.setText("求租");
            holder.orderPrice.setText("租金：" + list.get(position).getExpectedPrice());
            holder.orderMessage.setText(list.get(position).getLayoutRegion() + " | " + (list.get(position).getAcreageRegion().replace("null", "").contains("㎡") ? list.get(position).getAcreageRegion() : list.get(position).getAcreageRegion() + "㎡") + " | " + list.get(position).getOrientation());
        }

        // Equal strings mean the current user sent this order, so the row is worded from the
        // sender's side.
        if (TextUtils.equals(uid, String.valueOf(list.get(position).getFromUserId()))) {
            holder.orderTv1.setText("向经纪人：" + String.valueOf(list.get(position).getToNickname()).replaceAll("null", "") + "发送的需求订单");
            // The sender's head image is shown whenever the field is not null. Otherwise the app
            // icon is loaded.
            if (!TextUtils.equals("null", String.valueOf(list.get(position).getFromHeadImg())))
                Glide.with(context)
                        .load(list.get(position).getFromHeadImg())
                        .into(holder.orderIv1);
            else
                Glide.with(context)
                        .load(R.mipmap.icon)
                        .into(holder.orderIv1);
            // On the sender side, only status 6 shows the pay button and only status 5 shows the
            // confirm button, which every other status hides. Status 3 leaves the pay button as
            // the layout or an earlier bind left it. Statuses outside 1–7 change nothing else.
            holder.orderConfirmationCompleted.setVisibility(View.GONE);
            if (orderStatus == 1) {
                holder.orderStatus.setText("待接单");
                holder.orderPay.setVisibility(View.GONE);
            } else if (orderStatus == 2) {
                holder.orderStatus.setText("订单已取消");
                holder.orderPay.setVisibility(View.GONE);
                holder.orderCancel.setVisibility(View.GONE);
            } else if (orderStatus == 3) {
                holder.orderStatus.setText("经纪人已接单");
            } else if (orderStatus == 4) {
                holder.orderStatus.setText("已完成此订单");
                holder.orderPay.setVisibility(View.GONE);
                holder.orderCancel.setVisibility(View.GONE);
            } else if (orderStatus == 5) {
                holder.orderStatus.setText("已支付订单服务费");
                holder.orderPay.setVisibility(View.GONE);
                holder.orderCancel.setVisibility(View.GONE);
                holder.orderConfirmationCompleted.setVisibility(View.VISIBLE);
            } else if (orderStatus == 6) {
                holder.orderStatus.setText("未支付订单服务费");
                holder.orderPay.setVisibility(View.VISIBLE);
                holder.orderCancel.setVisibility(View.GONE);
            } else if (orderStatus == 7) {
                holder.orderStatus.setText("订单已被经纪人取消");
                holder.orderPay.setVisibility(View.GONE);
                holder.orderCancel.setVisibility(View.GONE);
            }
        } else {
            // On the receiving side an empty nickname is replaced by the generic "用户".
            String nickname = list.get(position).getFromNickname().replaceAll("null", "");
            holder.orderTv1.setText((TextUtils.isEmpty(nickname) ? "用户" : nickname) + "向您发送的需求订单");
            if (!TextUtils.equals("null", String.valueOf(list.get(position).getFromHeadImg())))
                Glide.with(context)
                        .load(list.get(position).getFromHeadImg())
                        .into(holder.orderIv1);
            else
                Glide.with(context)
                        .load(R.mipmap.icon)
                        .into(holder.orderIv1);
            // Every receiver status from 1 to 7 hides the pay button, and every one except 1 also
            // hides cancel. The confirm button is left as the layout or an earlier bind set it.
            if (orderStatus == 1) {
                holder.orderStatus.setText("待接单");
                holder.orderPay.setVisibility(View.GONE);
            } else if (orderStatus == 2) {
                holder.orderStatus.setText("订单已取消");
                holder.orderPay.setVisibility(View.GONE);
                holder.orderCancel.setVisibility(View.GONE);
            } else if (orderStatus == 3) {
                holder.orderStatus.setText("已接单");
                holder.orderPay.setVisibility(View.GONE);
                holder.orderCancel.setVisibility(View.GONE);
            } else if (orderStatus == 4) {
                holder.orderStatus.setText("已完成此订单");
                holder.orderPay.setVisibility(View.GONE);
                holder.orderCancel.setVisibility(View.GONE);
            } else if (orderStatus == 5) {
                holder.orderStatus.setText("对方已支付订单服务费");
                holder.orderPay.setVisibility(View.GONE);
                holder.orderCancel.setVisibility(View.GONE);
            } else if (orderStatus == 6) {
                holder.orderStatus.setText("未支付订单服务费");
                holder.orderPay.setVisibility(View.GONE);
                holder.orderCancel.setVisibility(View.GONE);
            } else if (orderStatus == 7) {
                holder.orderStatus.setText("订单已被我方取消");
                holder.orderPay.setVisibility(View.GONE);
                holder.orderCancel.setVisibility(View.GONE);
            }
        }

        // Each listener gets the position captured at this bind, which the host uses to index its
        // own list.
        holder.orderCancel.setOnClickListener(view -> onCancelClick.onCancelClickListener(position));
        holder.orderPay.setOnClickListener(view -> onPayClick.onPayClickListener(position));
        holder.orderConfirmationCompleted.setOnClickListener(view -> onConfirmationCompletedClick.onConfirmationCompletedClickListener(position));
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so no bind runs.
        return list == null ? 0 : list.size();
    }

    /**
     * Returning the position makes each row its own view type, so a recycled holder is reused only
     * for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Looks up the row's views once per holder so binds can set them directly.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ShapeableImageView orderIv1;
        TextView orderTv1, orderType, orderTitle, orderMessage, orderAddress, orderServiceFee, orderPrice, orderDate, orderTotalPrice, orderStatus, orderCancel, orderPay, orderConfirmationCompleted;
        ShapeableImageView orderIv;

        ViewHolder(View itemView) {
            super(itemView);
            orderIv1 = itemView.findViewById(R.id.order_iv1);
            orderTv1 = itemView.findViewById(R.id.order_tv1);
            orderType = itemView.findViewById(R.id.order_type);
            orderIv = itemView.findViewById(R.id.order_iv);
            orderTitle = itemView.findViewById(R.id.order_title);
            orderMessage = itemView.findViewById(R.id.order_message);
            orderAddress = itemView.findViewById(R.id.order_address);
            orderServiceFee = itemView.findViewById(R.id.order_service_fee);
            orderPrice = itemView.findViewById(R.id.order_price);
            orderDate = itemView.findViewById(R.id.order_date);
            orderTotalPrice = itemView.findViewById(R.id.order_total_price);
            orderStatus = itemView.findViewById(R.id.order_status);
            orderCancel = itemView.findViewById(R.id.order_cancel);
            orderPay = itemView.findViewById(R.id.order_pay);
            orderConfirmationCompleted = itemView.findViewById(R.id.order_confirmation_completed);
        }
    }

    /**
     * Callbacks receive the adapter position of the tapped row.
     */
    public interface OnCancelClick {
        void onCancelClickListener(int position);
    }

    public interface OnPayClick {
        void onPayClickListener(int position);
    }

    public interface OnConfirmationCompletedClick {
        void onConfirmationCompletedClickListener(int position);
    }
}
