/*
 * Shows recharge records read-only: each row shows opening and expiry times, the number of paid
 * months, a membership level and a payment method. The level and the payment method are each
 * chosen by a switch on an integer code, which sets both a label and a left-side icon on a
 * TextView. There is no listener or selection state. The list is fixed at construction, and a null
 * list counts as zero rows.
 */
package com.cn.evneren.adapter;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.evneren.R;
import com.cn.evneren.entity.RechargeRecordRequest;

import java.util.List;

/**
 * 财务中心-充值记录List-Adapter
 */
public class RechargeRecordAdapter extends RecyclerView.Adapter<RechargeRecordAdapter.ViewHolder> {

    /**
     * Kept as passed in, with no setter, so new records require a new adapter or changes to this
     * same list object followed by a notify call.
     */
    private final List<RechargeRecordRequest.RechargeRecordResult> list;

    public RechargeRecordAdapter(List<RechargeRecordRequest.RechargeRecordResult> list) {
        this.list = list;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView rechargeRecordType, rechargeRecordDate, rechargeRecordOpenTime, rechargeRecordExpireTime, rechargeRecordOpenType;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rechargeRecordType = itemView.findViewById(R.id.recharge_record_type);
            rechargeRecordDate = itemView.findViewById(R.id.recharge_record_date);
            rechargeRecordOpenTime = itemView.findViewById(R.id.recharge_record_open_time);
            rechargeRecordExpireTime = itemView.findViewById(R.id.recharge_record_expire_time);
            rechargeRecordOpenType = itemView.findViewById(R.id.recharge_record_open_type);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_recharge_record_item_layout, parent, false));
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Opening and expiry times are shown exactly as the strings arrive, with no parsing or
        // trimming.
        holder.rechargeRecordOpenTime.setText(list.get(position).getOpeningTime());
        holder.rechargeRecordExpireTime.setText(list.get(position).getExpireTime());
        // The month count is turned into text with "个月" appended, so 6 shows as "6个月".
        holder.rechargeRecordDate.setText(list.get(position).getPayMonth().toString() + "个月");
        int memberType = list.get(position).getMemberType();
        // Member types 2, 3 and 4 map to the silver card, gold card and black-gold card labels.
        // Any other value sets neither text nor icon in this bind.
        switch (memberType) {
            case 2:
                // Icons for both switches are loaded through the context of
                // rechargeRecordOpenType.
                Drawable recharge_record_iv1 = holder.rechargeRecordOpenType.getContext().getDrawable(R.mipmap.recharge_record_iv1);
                //此为必写项，绘制图像的宽高，否则图片无法正常显示！
                recharge_record_iv1.setBounds(0, 0, recharge_record_iv1.getMinimumWidth(), recharge_record_iv1.getMinimumHeight());
                // setCompoundDrawables uses the bounds set just above and places the icon left of
                // the text, clearing the other three sides.
                holder.rechargeRecordType.setCompoundDrawables(recharge_record_iv1, null, null, null);
                holder.rechargeRecordType.setText("VIP银卡");
                break;
            case 3:
                Drawable recharge_record_iv2 = holder.rechargeRecordOpenType.getContext().getDrawable(R.mipmap.recharge_record_iv2);
                recharge_record_iv2.setBounds(0, 0, recharge_record_iv2.getMinimumWidth(), recharge_record_iv2.getMinimumHeight());
                holder.rechargeRecordType.setCompoundDrawables(recharge_record_iv2, null, null, null);
                holder.rechargeRecordType.setText("VIP金卡");
                break;
            case 4:
                Drawable recharge_record_iv3 = holder.rechargeRecordOpenType.getContext().getDrawable(R.mipmap.recharge_record_iv3);
                recharge_record_iv3.setBounds(0, 0, recharge_record_iv3.getMinimumWidth(), recharge_record_iv3.getMinimumHeight());
                holder.rechargeRecordType.setCompoundDrawables(recharge_record_iv3, null, null, null);
                holder.rechargeRecordType.setText("黑金卡会员");
                break;
        }
        int payType = list.get(position).getPayType();
        // Pay types 1 to 4 each set their own icon and label on the open-type view. Other values
        // leave that view as it was.
        switch (payType) {
            case 1:
                Drawable recharge_record_iv4 = holder.rechargeRecordOpenType.getContext().getDrawable(R.mipmap.recharge_record_iv4);
                recharge_record_iv4.setBounds(0, 0, recharge_record_iv4.getMinimumWidth(), recharge_record_iv4.getMinimumHeight());
                holder.rechargeRecordOpenType.setCompoundDrawables(recharge_record_iv4, null, null, null);
                holder.rechargeRecordOpenType.setText("支付宝支付");
                break;
            case 2:
                Drawable recharge_record_iv5 = holder.rechargeRecordOpenType.getContext().getDrawable(R.mipmap.recharge_record_iv5);
                recharge_record_iv5.setBounds(0, 0, recharge_record_iv5.getMinimumWidth(), recharge_record_iv5.getMinimumHeight());
                holder.rechargeRecordOpenType.setCompoundDrawables(recharge_record_iv5, null, null, null);
                holder.rechargeRecordOpenType.setText("微信支付");
                break;
            case 3:
                Drawable recharge_record_iv6 = holder.rechargeRecordOpenType.getContext().getDrawable(R.mipmap.recharge_record_iv6);
                recharge_record_iv6.setBounds(0, 0, recharge_record_iv6.getMinimumWidth(), recharge_record_iv6.getMinimumHeight());
                holder.rechargeRecordOpenType.setCompoundDrawables(recharge_record_iv6, null, null, null);
                holder.rechargeRecordOpenType.setText("余额支付");
                break;
            case 4:
                Drawable recharge_record_iv7 = holder.rechargeRecordOpenType.getContext().getDrawable(R.mipmap.recharge_record_iv7);
                recharge_record_iv7.setBounds(0, 0, recharge_record_iv7.getMinimumWidth(), recharge_record_iv7.getMinimumHeight());
                holder.rechargeRecordOpenType.setCompoundDrawables(recharge_record_iv7, null, null, null);
                holder.rechargeRecordOpenType.setText("红包支付");
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

}
