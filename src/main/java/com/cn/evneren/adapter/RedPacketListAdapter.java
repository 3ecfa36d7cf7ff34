/*
 * Binds a list of red-packet results to cards that show each amount divided by 100 and the day it
 * expires. When not hidden, tapping a card stores its position in mSelectedPos, rebinds every row
 * so only that card takes the highlight colour, and then hands the position to the optional
 * OnItemClickListener. With isHide set, cards get no click handling and keep whatever background
 * their layout gives them.
 */
package com.cn.evneren.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.evneren.R;
import com.cn.evneren.entity.RedPacketRequest;
import com.cn.evneren.util.OnItemClickListener;

import java.math.BigDecimal;
import java.util.List;

public class RedPacketListAdapter extends RecyclerView.Adapter<RedPacketListAdapter.ViewHolder> {

    private final List<RedPacketRequest.RedPacketResult> listResult;
    private final Context context;
    private final boolean isHide;
    /**
     * Position of the highlighted card; -1 means none, so no row matches it until the first tap.
     */
    private int mSelectedPos = -1;

    public RedPacketListAdapter(Context context, boolean isHide ,List<RedPacketRequest.RedPacketResult> listResult) {
        this.context = context;
        this.isHide = isHide;
        this.listResult = listResult;
    }

    /**
     * Optional; a tap still moves the highlight when no listener has been set.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mOnItemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public RedPacketListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RedPacketListAdapter.ViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_red_packet_item_layout, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RedPacketListAdapter.ViewHolder holder, int position) {
        // The price goes through intValue() and is then divided by 100 exactly, so 1250 gives
        // "12.5元红包" and 1200 gives "12", because the exact quotient of 1200 fits with no digits
        // after the point.
        long longValue = listResult.get(position).getPrice().intValue();
        BigDecimal b = BigDecimal.valueOf(longValue);
        BigDecimal p = new BigDecimal(100);
        BigDecimal p1 = b.divide(p);
        holder.priceTv.setText(p1.toString()+"元红包");

        BigDecimal p2 = b.divide(p);
        holder.price.setText(String.valueOf(p2));

        // Shows only the first ten characters of the expiry time, so that string must be at least
        // ten characters long.
        holder.expirationDate.setText("有效期至："+listResult.get(position).getExpireTime().substring(0,10));
        // The click listener and the background colour are set only in this branch, so a hidden
        // list never changes its selection.
        if (!isHide){
            holder.itemView.setOnClickListener(v -> {
                mSelectedPos= position;
                // Rebinding all rows repaints the previously selected card back to recharge_color9
                // as well as painting the new one with recharge_color12.
                notifyDataSetChanged();
                if (mOnItemClickListener != null){
                    mOnItemClickListener.onItemClickListener(position);
                }
            });
            if (position == mSelectedPos) {
                holder.cv.setCardBackgroundColor(ContextCompat.getColor(context,R.color.recharge_color12));
            } else {
                holder.cv.setCardBackgroundColor(ContextCompat.getColor(context,R.color.recharge_color9));
            }
        }
    }

    @Override
    public int getItemCount() { return listResult == null ? 0 : listResult.size(); }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView price;
        CardView cv;
        TextView priceTv;
        TextView expirationDate;

        public ViewHolder(View itemView) {
            super(itemView);
            cv = itemView.findViewById(R.id.cv);
            price =  itemView.findViewById(R.id.price);
            priceTv =  itemView.findViewById(R.id.price_tv);
            expirationDate =  itemView.findViewById(R.id.expiration_date);
        }
    }
}
