/*
 * Shows buy-house demand posts as cards, each with the poster's avatar and name, publish date,
 * wanted area, layout, size and price ranges, and activity counts. The list is fixed at
 * construction. A tap on a card opens PreferBuyHouseDetailsAct for that post's id.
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
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cn.evneren.R;
import com.cn.evneren.entity.HouseRequest;
import com.cn.evneren.uiView.home.details.PreferBuyHouseDetailsAct;
import com.cn.evneren.util.FunctionByPersonal;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.List;

public class BuyHouseDemandAdapter extends RecyclerView.Adapter<BuyHouseDemandAdapter.ViewHolder> {

    /**
     * Set once in the constructor; getItemCount treats null as an empty list.
     */
    private final List<HouseRequest.HouseResult> list;
    private final Context context;

    /**
     * Shared across binds: loading_bj2 shows while a remote image loads, and loading_bj1 replaces
     * it if the load fails.
     */
    private final RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.loading_bj2).error(R.mipmap.loading_bj1);

    public BuyHouseDemandAdapter(Context context, List<HouseRequest.HouseResult> demandResult) {
        this.context = context;
        list = demandResult;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_buy_house_demand_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Living-room photos are parsed up front, but only the first one is used, and only as the
        // avatar fallback.
        List<String> LivingRoomImgList = FunctionByPersonal.StringToList(String.valueOf(list.get(position).getLivingRoomImg()));
        // An avatar counts as missing when it is empty or the literal text "null". In that case
        // the first living-room photo is loaded, or the loading_bj1 resource directly when there
        // is none.
        if (TextUtils.isEmpty(list.get(position).getHeadImg()) || TextUtils.equals("null", list.get(position).getHeadImg())) {
            if (!LivingRoomImgList.isEmpty()) {
                Glide.with(context).load(LivingRoomImgList.get(0)).apply(requestOptions).into(holder.buyHouseDemandHead);
            } else {
                Glide.with(context).load(R.mipmap.loading_bj1).into(holder.buyHouseDemandHead);
            }
        } else {
            Glide.with(context).load(list.get(position).getHeadImg()).apply(requestOptions).into(holder.buyHouseDemandHead);
        }
        holder.buyHouseDemandName.setText(list.get(position).getNickName());
        // Keeps the first ten characters, the date part, so publicTime must be at least that long
        // or substring throws.
        holder.buyHouseDemandPublicTime.setText(list.get(position).getPublicTime().substring(0,10));
        holder.buyHouseDemandTitle.setText(list.get(position).getTitle());
        holder.buyHouseDemandMessage1.setText("求购区域: " + list.get(position).getCity());
        // The area unit is appended only when absent: an acreage region of "80-100" shows as
        // "80-100㎡", while "90㎡" is left as is. A null acreage region throws here.
        holder.buyHouseDemandMessage2.setText("户型:" + list.get(position).getLayoutRegion() + "   面积:" + (list.get(position).getAcreageRegion().contains("㎡") ? list.get(position).getAcreageRegion() : (list.get(position).getAcreageRegion() + "㎡")) + "   价格:" + list.get(position).getPriceRegion());
        holder.buyHouseDemandType1.setText("在线：" + list.get(position).getOnlineDay() + "天");
        holder.buyHouseDemandType2.setText("发布：" + list.get(position).getPublicCount() + "条");
        holder.buyHouseDemandType3.setText("约看：" + list.get(position).getMeetCount() + "次");

        // Position and context are captured at bind; the id is sent as a string extra under
        // "PREFER_BUY_HOUSE_ID", so a null id arrives as "null".
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, PreferBuyHouseDetailsAct.class);
            intent.putExtra("PREFER_BUY_HOUSE_ID", String.valueOf(list.get(position).getId()));
            context.startActivity(intent);
        });

    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ShapeableImageView buyHouseDemandHead;
        TextView buyHouseDemandName, buyHouseDemandPublicTime, buyHouseDemandTitle, buyHouseDemandMessage1, buyHouseDemandMessage2, buyHouseDemandType1, buyHouseDemandType2, buyHouseDemandType3;

        /**
         * Resolves all child views once per holder, so each bind only fills in text and images.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            buyHouseDemandHead = itemView.findViewById(R.id.buy_house_demand_head);
            buyHouseDemandName = itemView.findViewById(R.id.buy_house_demand_name);
            buyHouseDemandPublicTime = itemView.findViewById(R.id.buy_house_demand_public_time);
            buyHouseDemandTitle = itemView.findViewById(R.id.buy_house_demand_title);
            buyHouseDemandMessage1 = itemView.findViewById(R.id.buy_house_demand_message1);
            buyHouseDemandMessage2 = itemView.findViewById(R.id.buy_house_demand_message2);
            buyHouseDemandType1 = itemView.findViewById(R.id.buy_house_demand_type1);
            buyHouseDemandType2 = itemView.findViewById(R.id.buy_house_demand_type2);
            buyHouseDemandType3 = itemView.findViewById(R.id.buy_house_demand_type3);
        }
    }

}
