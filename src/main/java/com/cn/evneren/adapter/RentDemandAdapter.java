/*
 * Binds house results to rows whose wording and tap target depend on fromTag. The tag "租房推荐" shows
 * rental listings with city, layout, area and monthly price and opens PreferRentHouseDetailsAct.
 * Any other tag shows seek-rent entries built from region ranges, hides the release-type label and
 * opens PreferSeekRentDetailsAct. Every row also loads a cover image with Glide, shows the poster
 * name, publish day and three counters, and passes the item id to the details screen as a string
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
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cn.evneren.R;
import com.cn.evneren.entity.HouseRequest;
import com.cn.evneren.uiView.home.details.PreferRentHouseDetailsAct;
import com.cn.evneren.uiView.home.details.PreferSeekRentDetailsAct;
import com.cn.evneren.util.FunctionByPersonal;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.List;

public class RentDemandAdapter extends RecyclerView.Adapter<RentDemandAdapter.ViewHolder> {

    private final List<HouseRequest.HouseResult> list;
    private final Context context;
    private final String fromTag;
    /**
     * Shared by the loads below: loading_bj2 shows while an image loads, and loading_bj1 replaces
     * one that fails.
     */
    private final RequestOptions requestOptions = new RequestOptions()
            .placeholder(R.mipmap.loading_bj2) // 占位图
            .error(R.mipmap.loading_bj1);        // 错误图

    public RentDemandAdapter(Context context, String fromTag,List<HouseRequest.HouseResult> list) {
        this.context = context;
        this.fromTag = fromTag;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_rent_demand_layout, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The first entry of the living-room image list becomes the cover; when the list is empty
        // the poster's head image is used instead.
        List<String> strings = FunctionByPersonal.StringToList(String.valueOf(list.get(position).getLivingRoomImg()));
        if (strings.size() != 0){
            Glide.with(context).load(strings.get(0)).apply(requestOptions).into(holder.rentDemandHead);
        }else {
            // A null or empty head image loads the local loading_bj1 drawable; any other text is
            // loaded as given and falls back to the error image if the load fails.
            if (TextUtils.isEmpty(list.get(position).getHeadImg()) && !TextUtils.equals("null",list.get(position).getHeadImg())){
                Glide.with(context).load(R.mipmap.loading_bj1).apply(requestOptions).into(holder.rentDemandHead);
            }else {
                Glide.with(context).load(list.get(position).getHeadImg()).apply(requestOptions).into(holder.rentDemandHead);
            }

        }

        // fromTag is final, so every row bound by one adapter takes the same branch here and in
        // the click handler.
        if (TextUtils.equals(fromTag,"租房推荐")){
            String layout;
            String livingRoomCount;
            String price;
            // replaceAll drops every ".0" in the text, so a layout or room count of 2.0 shows as
            // "2".
            layout = String.valueOf(list.get(position).getLayout()).replaceAll("\\.0", "");
            livingRoomCount = String.valueOf(list.get(position).getLivingRoomCount()).replaceAll("\\.0", "");
            // Only zeros after a trailing point are removed: "1500.00" becomes "1500", while
            // "1500.50" is kept as it is.
            price = String.valueOf(list.get(position).getTotalPrice()).replaceAll("\\.0+$", "");
            holder.rentDemandMessage1.setText("出租区域："+list.get(position).getCity());
            // Acreage gets "㎡" appended only when it is missing, so "80" and "80㎡" both show as
            // "80㎡".
            holder.rentDemandMessage2.setText("户型："+ layout +"室"+livingRoomCount+"厅  面积："+(list.get(position).getAcreage().contains("㎡")?list.get(position).getAcreage():list.get(position).getAcreage()+"㎡") +"   价格："+price+"元/月");
        }else {
            // Seek-rent rows hide the release-type label; its text is still set below but stays
            // out of view.
            holder.rentDemandHouseType.setVisibility(View.GONE);

            holder.rentDemandMessage1.setText("求租区域："+list.get(position).getCity());
            // Layout, acreage and price here are region texts shown as returned, with "㎡" added to
            // the acreage region only when it lacks one.
            holder.rentDemandMessage2.setText("户型:"+list.get(position).getLayoutRegion()+"  面积:"+(list.get(position).getAcreageRegion().contains("㎡")?list.get(position).getAcreageRegion():list.get(position).getAcreageRegion()+"㎡")+"  价格:"+list.get(position).getPriceRegion());
        }

        // Release type codes: "0" is a personal listing, "1" an agent listing, "2" a platform
        // listing; any other value clears the label.
        if (TextUtils.equals("0",list.get(position).getReleaseType())){
            holder.rentDemandHouseType.setText("个人房源");
        }else if (TextUtils.equals("1",list.get(position).getReleaseType())){
            holder.rentDemandHouseType.setText("经纪人房源");
        }else if (TextUtils.equals("2",list.get(position).getReleaseType())) {
            holder.rentDemandHouseType.setText("平台房源");
        }else {
            holder.rentDemandHouseType.setText("");
        }
        // A poster with no nickname is shown as "CYMF_" followed by the item id.
        holder.rentDemandName.setText(TextUtils.isEmpty(list.get(position).getNickName())?"CYMF_"+list.get(position).getId():list.get(position).getNickName());
        // The publish time must hold at least ten characters; only that prefix is shown.
        holder.rentDemandPublicTime.setText(list.get(position).getPublicTime().substring(0,10));
        holder.rentDemandType.setText("【"+list.get(position).getRentType()+"】");
        holder.rentDemandTitle.setText(list.get(position).getTitle());
        holder.rentDemandType1.setText("在线："+list.get(position).getOnlineDay()+"天");
        holder.rentDemandType2.setText("发布："+list.get(position).getPublicCount()+"条");
        holder.rentDemandType3.setText("约看："+list.get(position).getMeetCount()+"次");

        // The position is the one captured at bind time, and the id is read from the list again
        // when the tap happens.
        holder.itemView.setOnClickListener(v -> {
            if (TextUtils.equals(fromTag,"租房推荐")){
                Intent intent = new Intent(context, PreferRentHouseDetailsAct.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when the context given to
                // the adapter is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("PREFER_RENT_HOUSE_ID",  String.valueOf(list.get(position).getId()));
                context.startActivity(intent);
            }else {
                Intent intent = new Intent(context, PreferSeekRentDetailsAct.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("PREFER_SEEK_RENT_HOUSE_ID", String.valueOf(list.get(position).getId()));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() { return list == null ? 0 : list.size(); }

    /**
     * Holds the row's views, looked up once when the row is inflated so that rebinding skips
     * findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ShapeableImageView rentDemandHead;
        TextView rentDemandName;
        TextView rentDemandPublicTime;
        TextView rentDemandType;
        TextView rentDemandTitle;
        TextView rentDemandHouseType;
        TextView rentDemandMessage1;
        TextView rentDemandMessage2;
        TextView rentDemandType1;
        TextView rentDemandType2;
        TextView rentDemandType3;

        public ViewHolder(View itemView) {
            super(itemView);
            rentDemandHead = itemView.findViewById(R.id.rent_demand_head);
            rentDemandName = itemView.findViewById(R.id.rent_demand_name);
            rentDemandPublicTime = itemView.findViewById(R.id.rent_demand_public_time);
            rentDemandType = itemView.findViewById(R.id.rent_demand_type);
            rentDemandTitle = itemView.findViewById(R.id.rent_demand_title);
            rentDemandHouseType = itemView.findViewById(R.id.rent_demand_house_type);
            rentDemandMessage1 = itemView.findViewById(R.id.rent_demand_message1);
            rentDemandMessage2 = itemView.findViewById(R.id.rent_demand_message2);
            rentDemandType1 = itemView.findViewById(R.id.rent_demand_type1);
            rentDemandType2 = itemView.findViewById(R.id.rent_demand_type2);
            rentDemandType3 = itemView.findViewById(R.id.rent_demand_type3);
        }
    }
}
