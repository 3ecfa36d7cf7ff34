/*
 * Binds wallet transaction records to the rows of a RecyclerView list. The adapter holds the
 * caller's list. For each visible row, onBindViewHolder reads the record at that position and sets
 * an icon from its pay type, a title and signed amount from its type, a status line, a shortened
 * timestamp and an amount colour. ViewHolder looks up the five row views once per inflated row, so
 * each bind only writes values into them.
 */
package com.cn.evneren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cn.evneren.R;
import com.cn.evneren.entity.WalletIncomeAndExpenditureRequest;

import java.util.List;

public class WalletIncomeAndExpenditureAdapter extends RecyclerView.Adapter<WalletIncomeAndExpenditureAdapter.ViewHolder> {
    private Context context;
    private List<WalletIncomeAndExpenditureRequest.WalletIncomeAndExpenditureResult> list;
    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show up
     * only after the owner calls one of the notify methods. The context is used for the Glide
     * loads and the colour lookups.
     */
    public WalletIncomeAndExpenditureAdapter(Context context, List<WalletIncomeAndExpenditureRequest.WalletIncomeAndExpenditureResult> walletIncomeAndExpenditureResults){
        this.context = context;
        list = walletIncomeAndExpenditureResults;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves attaching the row to RecyclerView, which adds,
        // removes and recycles rows itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_income_and_expenditure_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Pay types 3 and 4 load the same icon. Any other pay type loads nothing, so a recycled
        // row keeps whatever image it last showed.
        if (list.get(position).getPayType() == 1){
            Glide.with(context).load(R.mipmap.alipay).into(holder.incomeAndExpenditureIv);
        }else if (list.get(position).getPayType() == 2){
            Glide.with(context).load(R.mipmap.wechat).into(holder.incomeAndExpenditureIv);
        }else if (list.get(position).getPayType() == 3){
            Glide.with(context).load(R.mipmap.red_envelope).into(holder.incomeAndExpenditureIv);
        } else if (list.get(position).getPayType() == 4){
            Glide.with(context).load(R.mipmap.red_envelope).into(holder.incomeAndExpenditureIv);
        }
        // Types 1 and 5 (money out) are shown with a "-" sign; types 2 to 4 get "+". Any other type
        // leaves the title and amount text as they were.
        if (list.get(position).getType() == 1){
            holder.incomeAndExpenditureTitle.setText("提现至账户");
            holder.incomeAndExpenditurePrice.setText("-" + list.get(position).getMoney());
        }else if (list.get(position).getType() == 2){
            holder.incomeAndExpenditureTitle.setText("充值到钱包余额");
            holder.incomeAndExpenditurePrice.setText("+" + list.get(position).getMoney());
        }else if (list.get(position).getType() == 3){
            holder.incomeAndExpenditureTitle.setText("发布房源红包奖励");
            holder.incomeAndExpenditurePrice.setText("+" + list.get(position).getMoney());
        } else if (list.get(position).getType() == 4){
            holder.incomeAndExpenditureTitle.setText("提现失败返回余额");
            holder.incomeAndExpenditurePrice.setText("+" + list.get(position).getMoney());
        }else if (list.get(position).getType() == 5){
            holder.incomeAndExpenditureTitle.setText("开通VIP会员");
            holder.incomeAndExpenditurePrice.setText("-" + list.get(position).getMoney());
        }
        // Status 1 appends getReason() to the failure text. A status outside 0 to 2 writes
        // nothing, so a recycled row keeps its previous status text.
        if (list.get(position).getStatus() == 0){
            holder.incomeAndExpenditureType.setText("交易已提交");
        }else if (list.get(position).getStatus() == 1){
            holder.incomeAndExpenditureType.setText("交易失败，失败原因:" + list.get(position).getReason());
        }else if (list.get(position).getStatus() == 2){
            holder.incomeAndExpenditureType.setText("交易成功");
        }
        // Keeps the first 16 characters, so a value shaped like yyyy-MM-dd HH:mm:ss loses its
        // seconds. A shorter string throws StringIndexOutOfBoundsException, and null throws
        // NullPointerException.
        holder.incomeAndExpenditureTime.setText(list.get(position).getCreate_time().substring(0, 16));
        // Yellow goes to money out (types 1 and 5). Every other type is red, including types not handled above.
        holder.incomeAndExpenditurePrice.setTextColor(ContextCompat.getColor(context, list.get(position).getType() == 1 || list.get(position).getType() == 5 ? R.color.yellow : R.color.red));
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder is never asked to read from it.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        ImageView incomeAndExpenditureIv;
        TextView incomeAndExpenditureTitle;
        TextView incomeAndExpenditureTime;
        TextView incomeAndExpenditurePrice;
        TextView incomeAndExpenditureType;
        /**
         * Each lookup runs once per inflated row. An id missing from
         * adapter_income_and_expenditure_layout leaves its field null, and the first bind that
         * writes to it throws.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            incomeAndExpenditureIv = itemView.findViewById(R.id.income_and_expenditure_iv);
            incomeAndExpenditureTitle = itemView.findViewById(R.id.income_and_expenditure_title);
            incomeAndExpenditureTime = itemView.findViewById(R.id.income_and_expenditure_time);
            incomeAndExpenditurePrice = itemView.findViewById(R.id.income_and_expenditure_price);
            incomeAndExpenditureType = itemView.findViewById(R.id.income_and_expenditure_type);
        }
    }
}
