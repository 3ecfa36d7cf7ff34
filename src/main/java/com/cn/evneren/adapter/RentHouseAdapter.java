/*
 * Binds rental house results to rows showing a cover image, a release-type label, the rent type,
 * the title, a line joining city, rooms, orientation and area, the publish day, the monthly price
 * and three counters. Tapping a row opens PreferRentHouseDetailsAct with the item id as a string
 * extra under "PREFER_RENT_HOUSE_ID". Glide loads the cover, using a shared placeholder and error
 * image when it comes from a URL.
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
import com.cn.evneren.util.FunctionByPersonal;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.List;

public class RentHouseAdapter extends RecyclerView.Adapter<RentHouseAdapter.ViewHolder> {

    private final List<HouseRequest.HouseResult> list;
    private final Context context;
    /**
     * Placeholder loading_bj2 shows while a URL loads, and loading_bj1 replaces it on failure.
     */
    private final RequestOptions requestOptions = new RequestOptions()
            .placeholder(R.mipmap.loading_bj2) // 占位图
            .error(R.mipmap.loading_bj1);        // 错误图

    public RentHouseAdapter(Context context, List<HouseRequest.HouseResult> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_rent_house_layout, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Area label: "㎡" is appended unless it is already present, so "95" becomes "95㎡" and
        // "95㎡" stays unchanged.
        String houseMj = list.get(position).getAcreage().contains("㎡")?list.get(position).getAcreage():list.get(position).getAcreage()+"㎡";

        // The cover is the first entry of the list built from getMasterBrImg; an empty list loads
        // the local loading_bj1 drawable directly, without the shared request options.
        List<String> stringList = FunctionByPersonal.StringToList(String.valueOf(list.get(position).getMasterBrImg()));
        if (stringList.size() != 0){
            Glide.with(context).load(stringList.get(0)).apply(requestOptions).into(holder.rentHouseImage);
        }else {
            Glide.with(context).load(R.mipmap.loading_bj1).into(holder.rentHouseImage);
        }

        // Release type codes: "0" is a personal listing, "1" an agent listing, "2" a platform
        // listing; any other value clears the label.
        if (TextUtils.equals("0",list.get(position).getReleaseType())){
            holder.rentHouseType.setText("个人房源");
        }else if (TextUtils.equals("1",list.get(position).getReleaseType())){
            holder.rentHouseType.setText("经纪人房源");
        }else if (TextUtils.equals("2",list.get(position).getReleaseType())) {
            holder.rentHouseType.setText("平台房源");
        }else {
            holder.rentHouseType.setText("");
        }
        holder.rentHouseTitle.setText("【"+list.get(position).getRentType()+"】");
        holder.rentHouseTitleMessage.setText(list.get(position).getTitle());

        // Layout and living-room count are joined into the text exactly as returned, with no
        // stripping of decimals.
        holder.rentHouseMessage.setText(list.get(position).getCity()+" | "+list.get(position).getLayout()+"室"+list.get(position).getLivingRoomCount()+"厅 | "+list.get(position).getOrientation()+" | "+houseMj);
        // At least ten characters of publish time are required; only that prefix is shown.
        holder.rentHouseTime.setText("发布于："+list.get(position).getPublicTime().substring(0,10));
        // Only the part before the first dot is kept, so "2500.00" shows "2500元/月" and "2500"
        // stays "2500元/月".
        holder.rentHousePrice.setText(list.get(position).getTotalPrice().split("\\.")[0]+"元/月");

        holder.rentHouseStyle1.setText("在线:"+list.get(position).getOnlineDay()+"天");
        holder.rentHouseStyle2.setText("发布:"+list.get(position).getPublicCount()+"条");
        holder.rentHouseStyle3.setText("约看:"+list.get(position).getMeetCount()+"次");

        // Uses the position captured at bind time; the id is read from the list again when the tap
        // happens.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, PreferRentHouseDetailsAct.class);
            intent.putExtra("PREFER_RENT_HOUSE_ID",  String.valueOf(list.get(position).getId()));
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() { return list == null ? 0 : list.size(); }

    /**
     * Holds the row's views, looked up once at inflation so that each bind only sets text and
     * images.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ShapeableImageView rentHouseImage;
        TextView rentHouseTitle;
        TextView rentHouseType;
        TextView rentHouseTitleMessage;
        TextView rentHouseMessage;
        TextView rentHouseTime;
        TextView rentHousePrice;
        TextView rentHouseStyle1;
        TextView rentHouseStyle2;
        TextView rentHouseStyle3;

        public ViewHolder(View itemView) {
            super(itemView);
            rentHouseImage = itemView.findViewById(R.id.rent_house_image);
            rentHouseTitle = itemView.findViewById(R.id.rent_house_title);
            rentHouseType = itemView.findViewById(R.id.rent_house_type);
            rentHouseTitleMessage = itemView.findViewById(R.id.rent_house_title_message);
            rentHouseMessage = itemView.findViewById(R.id.rent_house_message);
            rentHouseTime = itemView.findViewById(R.id.rent_house_time);
            rentHousePrice = itemView.findViewById(R.id.rent_house_price);
            rentHouseStyle1 = itemView.findViewById(R.id.rent_house_style_01);
            rentHouseStyle2 = itemView.findViewById(R.id.rent_house_style_02);
            rentHouseStyle3 = itemView.findViewById(R.id.rent_house_style_03);
        }
    }

}
