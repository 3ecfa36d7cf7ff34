/*
 * Shows recharge options as a single-selection list. Each row shows a content text and a discount
 * price; discounted options also show the original price and two extra views. The selected index
 * starts at 0 and changes only through setSelectItem, which rebinds every row so the old and new
 * selections are recoloured. A row tap does not move the selection itself: it passes the view and
 * the current adapter position to the registered listener, so the caller has to call setSelectItem
 * to move the highlight.
 */
package com.cn.evneren.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.evneren.R;
import com.cn.evneren.entity.RechargeBean;
import com.cn.evneren.util.OnClickListener;

import java.util.List;

/**
 * 会员充值列表-Adapter
 */
public class RechargeAdapter extends RecyclerView.Adapter<RechargeAdapter.ViewHolder> {

    private final List<RechargeBean> list;
    private final Context context;
    private OnClickListener onClickListener;
    /**
     * Index of the highlighted row. 0 highlights the first option until setSelectItem is called.
     */
    private int selectItem = 0;

    public RechargeAdapter(Context context, List<RechargeBean> list) {
        this.list = list;
        this.context = context;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * notifyDataSetChanged rebinds all rows because both the previous and the new selected row
     * need new colours and backgrounds.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView rechargeItemTv0, rechargeItemTv1, rechargeItemTv2, rechargeItemTv3, rechargeItemTv4, rechargeItemTv5;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rechargeItemTv0 = itemView.findViewById(R.id.recharge_item_tv0);
            rechargeItemTv1 = itemView.findViewById(R.id.recharge_item_tv1);
            rechargeItemTv2 = itemView.findViewById(R.id.recharge_item_tv2);
            rechargeItemTv3 = itemView.findViewById(R.id.recharge_item_tv3);
            rechargeItemTv4 = itemView.findViewById(R.id.recharge_item_tv4);
            rechargeItemTv5 = itemView.findViewById(R.id.recharge_item_tv5);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_recharge_item_layout, parent, false));
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.rechargeItemTv1.setText(list.get(position).getContent());
        holder.rechargeItemTv3.setText(list.get(position).getDiscountPrice());
        holder.rechargeItemTv4.setText(list.get(position).getPrice());
        // Tv0, Tv4 and Tv5 are shown or hidden together. Without a discount, the price in Tv4 and
        // its two companions are hidden, leaving the getDiscountPrice value in Tv3.
        if (list.get(position).isDiscount()) {
            holder.rechargeItemTv0.setVisibility(View.VISIBLE);
            holder.rechargeItemTv4.setVisibility(View.VISIBLE);
            holder.rechargeItemTv5.setVisibility(View.VISIBLE);
        } else {
            holder.rechargeItemTv0.setVisibility(View.GONE);
            holder.rechargeItemTv4.setVisibility(View.GONE);
            holder.rechargeItemTv5.setVisibility(View.GONE);
        }
        // Both branches set the text colours and the background, so a recycled row does not keep
        // the highlight from another position.
        if (position == selectItem) {
            holder.rechargeItemTv2.setTextColor(ContextCompat.getColor(context, R.color.recharge_color3));
            holder.rechargeItemTv3.setTextColor(ContextCompat.getColor(context, R.color.recharge_color3));
            holder.itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.button_background_shape_39));
        } else {
            holder.rechargeItemTv2.setTextColor(ContextCompat.getColor(context, R.color.black));
            holder.rechargeItemTv3.setTextColor(ContextCompat.getColor(context, R.color.black));
            holder.itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.button_background_shape_40));
        }
        holder.itemView.setOnClickListener(view -> {
            if (onClickListener != null) {
                // getAdapterPosition is read at tap time rather than using the bound position, so
                // the index stays right if rows move after binding.
                onClickListener.onClick(view, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads size directly, so the list passed to the constructor must not be null.
        return list.size();
    }

}
