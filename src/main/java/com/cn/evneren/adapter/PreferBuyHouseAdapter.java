/*
 * Shows buy-request posts in a RecyclerView, limited to the first two entries of the list. Each
 * row shows an avatar, nickname, posting date, title, region, layout/area/price line and three
 * counters. Tapping a row opens PreferBuyHouseDetailsAct with the post id passed as a string
 * extra.
 */
package com.cn.evneren.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cn.evneren.R;
import com.cn.evneren.entity.PreferBuyHouseRequest;
import com.cn.evneren.uiView.home.details.PreferBuyHouseDetailsAct;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.List;

public class PreferBuyHouseAdapter extends RecyclerView.Adapter<PreferBuyHouseAdapter.ViewHolder> {

    private final Context context;
    private final List<PreferBuyHouseRequest.PreferBuyHouseResult> list;
    /**
     * Built once and shared by all rows: the first mipmap shows while loading and the second on a
     * failed load.
     */
    private final RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.loading_bj2).error(R.mipmap.loading_bj1);

    public PreferBuyHouseAdapter(Context context, List<PreferBuyHouseRequest.PreferBuyHouseResult> preferBuyHouseResultList) {
        this.context = context;
        list = preferBuyHouseResultList;
    }

    @Override
    public PreferBuyHouseAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PreferBuyHouseAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_prefer_buy_house_layout, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final PreferBuyHouseAdapter.ViewHolder holder, final int position) {
        // A null or empty head URL clears any pending Glide load and sets the local drawable
        // directly.
        if (!TextUtils.isEmpty(list.get(position).getHeadImg()))
            Glide.with(context)
                    .load(list.get(position).getHeadImg())
                    .apply(requestOptions)
                    .into(holder.preferBuyHouseHead);
        else {
            Glide.with(context).clear(holder.preferBuyHouseHead);
            holder.preferBuyHouseHead.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.head));
        }
        holder.preferBuyHouseName.setText(list.get(position).getNickName());
        // substring(0, 10) needs at least ten characters. A "yyyy-MM-dd HH:mm:ss" value yields
        // just the date, and a shorter one throws StringIndexOutOfBoundsException.
        holder.preferBuyHousePublicTime.setText(list.get(position).getCreateTime().substring(0, 10));
        holder.preferBuyHouseTitle.setText(list.get(position).getTitle());
        holder.preferBuyHouseMessage1.setText("求购区域：" + list.get(position).getCity());
        // The area gets "㎡" only when missing, so "90" shows as "90㎡".
        holder.preferBuyHouseMessage2.setText("户型:" + list.get(position).getLayoutRegion() + "  面积:" + (list.get(position).getAcreageRegion().contains("㎡") ? list.get(position).getAcreageRegion() : list.get(position).getAcreageRegion() + "㎡") + "  价格:" + list.get(position).getPriceRegion());
        holder.preferBuyHouseType1.setText("在线：" + list.get(position).getOnlineDay() + "天");
        holder.preferBuyHouseType2.setText("发布：" + list.get(position).getPublicCount() + "条");
        holder.preferBuyHouseType3.setText("约看：" + list.get(position).getMeetCount() + "次");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PreferBuyHouseDetailsAct.class);
                // NEW_TASK lets startActivity work when the stored context is not an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The id is sent as a string under "PREFER_BUY_HOUSE_ID", and a null id becomes
                // "null".
                intent.putExtra("PREFER_BUY_HOUSE_ID", String.valueOf(list.get(position).getId()));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Caps the row count at two, so later entries are never bound. An empty list gives zero
        // rows.
        return Math.min(list.size(), 2);
    }

    /**
     * Holds the row's views, found once when the holder is created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ShapeableImageView preferBuyHouseHead;
        TextView preferBuyHouseName, preferBuyHousePublicTime, preferBuyHouseTitle, preferBuyHouseMessage1, preferBuyHouseMessage2, preferBuyHouseType1, preferBuyHouseType2, preferBuyHouseType3;

        public ViewHolder(View itemView) {
            super(itemView);
            preferBuyHouseHead = itemView.findViewById(R.id.prefer_buy_house_head);
            preferBuyHouseName = itemView.findViewById(R.id.prefer_buy_house_name);
            preferBuyHousePublicTime = itemView.findViewById(R.id.prefer_buy_house_public_time);
            preferBuyHouseTitle = itemView.findViewById(R.id.prefer_buy_house_title);
            preferBuyHouseMessage1 = itemView.findViewById(R.id.prefer_buy_house_message1);
            preferBuyHouseMessage2 = itemView.findViewById(R.id.prefer_buy_house_message2);
            preferBuyHouseType1 = itemView.findViewById(R.id.prefer_buy_house_type1);
            preferBuyHouseType2 = itemView.findViewById(R.id.prefer_buy_house_type2);
            preferBuyHouseType3 = itemView.findViewById(R.id.prefer_buy_house_type3);
        }
    }
}
