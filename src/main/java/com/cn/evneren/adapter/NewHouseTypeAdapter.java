/*
 * Shows the floor plans of a new-house listing as RecyclerView rows: each row loads the plan image
 * with Glide and fills in the floor, the area with a square-metre suffix, the price and the sales
 * status from the entry at the same position.
 */
package com.cn.evneren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cn.evneren.R;
import com.cn.evneren.entity.NewHouseRequest;

import java.util.List;

public class NewHouseTypeAdapter extends RecyclerView.Adapter<NewHouseTypeAdapter.ViewHolder> {
    private final Context context;
    private final List<NewHouseRequest.NewHouseResult.NewHouseResultData> list;

    public NewHouseTypeAdapter(Context context, List<NewHouseRequest.NewHouseResult.NewHouseResultData> list,String cityName) {
        this.context = context;
        // Keeps a reference to the given list, so rows follow later changes to it once the adapter
        // is notified.
        this.list = list;
    }

    @NonNull
    @Override
    public NewHouseTypeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching, because RecyclerView adds the row to its parent itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_new_house_type_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull NewHouseTypeAdapter.ViewHolder holder, int position) {
        // The Glide request is bound to the adapter's context, so image loads follow that
        // context's lifecycle.
        Glide.with(context).load(list.get(position).getFloorPlan()).into(holder.newHouseTypeImage);
        holder.newHouseTypeFloor.setText(list.get(position).getFloor());
        // The area gets the square-metre sign appended, so a value of 89 shows as "89㎡".
        holder.newHouseTypeFloorSpace.setText(list.get(position).getFloorSpace()+"㎡");
        holder.newHouseTypePrice.setText(list.get(position).getPrice());
        holder.newHouseTypeStatus.setText(list.get(position).getSalesStatus());
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return list == null ? 0 : list.size();
    }


    /**
     * Caches the five child views once per holder so that binding does not search the layout
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView newHouseTypeImage;
        TextView newHouseTypeFloor;
        TextView newHouseTypeFloorSpace;
        TextView newHouseTypePrice;
        TextView newHouseTypeStatus;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            newHouseTypeImage = itemView.findViewById(R.id.new_house_type_image);
            newHouseTypeFloor = itemView.findViewById(R.id.new_house_type_floor);
            newHouseTypeFloorSpace = itemView.findViewById(R.id.new_house_type_floor_space);
            newHouseTypePrice = itemView.findViewById(R.id.new_house_type_price);
            newHouseTypeStatus = itemView.findViewById(R.id.new_house_type_status);
        }
    }
}
