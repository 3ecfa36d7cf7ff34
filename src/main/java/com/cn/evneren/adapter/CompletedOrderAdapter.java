/*
 * Binds completed orders to RecyclerView rows. The constructor reads the user type once from the
 * "user_info" preferences. onCreateViewHolder inflates a row, whose child views ViewHolder looks
 * up once, and onBindViewHolder fills them from the OrderResult at the given position. Each row
 * shows the service fee, the finish date, three ratings with their truncated average, a demand
 * label chosen by order type, and a name and avatar chosen by the stored user type. The list is
 * held by reference, not copied, so the caller changes it and notifies the adapter itself.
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
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cn.evneren.R;
import com.cn.evneren.entity.OrderRequest;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.List;

/**
 * 已完成
 */
public class CompletedOrderAdapter extends RecyclerView.Adapter<CompletedOrderAdapter.ViewHolder> {

    private final Context context;
    private final List<OrderRequest.OrderResult> list;
    private final String userType;

    public CompletedOrderAdapter(Context context, List<OrderRequest.OrderResult> beanList) {
        this.context = context;
        this.list = beanList;

        // Read once here, so a later change to the stored "type" does not reach this adapter. A
        // missing key gives "", which takes the broker branch in onBindViewHolder.
        userType = context.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("type", "");
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_completed_order_layout, viewGroup, false));
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        OrderRequest.OrderResult result = list.get(position);

        int type = result.getType();

        viewHolder.completedOrderServicePrice.setText("本单服务费：" + result.getDiscount() + "元");
        // Keeps the first 10 characters of the finish time, the yyyy-MM-dd part of a value that
        // starts with a date.
        viewHolder.completedOrderFulfillTime.setText("完成时间：" + String.valueOf(result.getFinishTime()).substring(0, 10));

        // A null attitude becomes "null" through String.valueOf, which marks the order as unrated.
        // The score then reads "0分" and the three rating bars are not set, so they keep whatever
        // the reused holder last showed.
        if (!TextUtils.equals("null", String.valueOf(result.getAttitude()))) {
            int rb1 = Integer.parseInt(String.valueOf(result.getAttitude())); // 经纪人态度
            int rb2 = Integer.parseInt(String.valueOf(result.getReservationService())); // 经纪人上门预约服务
            int rb3 = Integer.parseInt(String.valueOf(result.getMobileService()));

            // Each value is both a star count and a term of the average. For example 5, 4 and 4
            // give (5+4+4)/3 = 13/3, which int division truncates to 4, shown as "4分".
            viewHolder.completedOrderRatingBar1.setRating(rb1);
            viewHolder.completedOrderRatingBar2.setRating(rb2);
            viewHolder.completedOrderRatingBar3.setRating(rb3);

            // 三项评分的平均分
            String score = (rb1 + rb2 + rb3) / 3 + "分";
            viewHolder.completedOrderScore.setText(score);
        } else {
            String score = "0分";
            viewHolder.completedOrderScore.setText(score);
        }

        // Types 1 to 3 each pick a fixed label. Every other value, including 0 or a negative one,
        // falls through to the rent-seeking label.
        if (type == 1) {
            viewHolder.completedOrderTv2.setText("提出的求购需求");
        } else if (type == 2) {
            viewHolder.completedOrderTv2.setText("提出的出售需求");
        } else if (type == 3) {
            viewHolder.completedOrderTv2.setText("提出的出租需求");
        } else {
            viewHolder.completedOrderTv2.setText("提出的求租需求");
        }

        // Only userType "1" shows the sender's nickname. Every other value shows the broker's
        // nickname. Both show the sender's from_head_img as the avatar.
        if (TextUtils.equals("1", userType)) {
            // replaceAll removes "null" wherever it appears, so a nickname stored as the text
            // "null" becomes empty and the row falls back to "用户".
            String username = result.getFromNickname().replaceAll("null", "");
            viewHolder.completedOrderTv1.setText((TextUtils.isEmpty(username) ? "用户" : username) + "发送的需求订单");

            // A null image becomes "null" through String.valueOf, so no load is started. The
            // ImageView is then cleared so it shows no earlier image.
            if (!TextUtils.equals("null", String.valueOf(result.getFromHeadImg()))) {
                Glide.with(context)
                        .load(result.getFromHeadImg())
                        .into(viewHolder.completedOrderIv1);
            } else {
                Glide.with(context).clear(viewHolder.completedOrderIv1);
            }
        } else {
            viewHolder.completedOrderTv1.setText("向经纪人：" + result.getToNickname());

            // This compares the raw value without String.valueOf. When it equals "null", no load
            // starts and nothing is cleared.
            if (!TextUtils.equals("null", result.getFromHeadImg())) {
                Glide.with(context)
                        .load(result.getFromHeadImg())
                        .into(viewHolder.completedOrderIv1);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows.
        return list == null ? 0 : list.size();
    }

    /**
     * Looks each child view up once per inflated row, so binds reuse the references instead of
     * searching the view tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        ShapeableImageView completedOrderIv1;
        TextView completedOrderTv1;
        TextView completedOrderTv2;
        TextView completedOrderScore;
        TextView completedOrderFulfillTime;
        TextView completedOrderServicePrice;
        /**
         * Bars 1 to 3 are filled in onBindViewHolder from attitude, reservation service and mobile
         * service, in that order.
         */
        AppCompatRatingBar completedOrderRatingBar1;
        AppCompatRatingBar completedOrderRatingBar2;
        AppCompatRatingBar completedOrderRatingBar3;

        ViewHolder(@NonNull View itemView) {
            super(itemView);

            completedOrderIv1 = itemView.findViewById(R.id.completed_order_iv1);
            completedOrderTv1 = itemView.findViewById(R.id.completed_order_tv1);
            completedOrderTv2 = itemView.findViewById(R.id.completed_order_tv2);
            completedOrderScore = itemView.findViewById(R.id.completed_order_score);
            completedOrderFulfillTime = itemView.findViewById(R.id.completed_order_fulfill_time);
            completedOrderServicePrice = itemView.findViewById(R.id.completed_order_service_price);
            completedOrderRatingBar1 = itemView.findViewById(R.id.completed_order_rating_bar1);
            completedOrderRatingBar2 = itemView.findViewById(R.id.completed_order_rating_bar2);
            completedOrderRatingBar3 = itemView.findViewById(R.id.completed_order_rating_bar3);
        }
    }
}
