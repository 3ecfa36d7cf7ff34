/*
 * Shows at most the first two second-hand house listings from the caller's list as RecyclerView
 * rows. onCreateViewHolder inflates a row and its ViewHolder looks up the views once.
 * onBindViewHolder fills the row for one position: it loads a picture with Glide, builds the room
 * and area summary, the total price, the city and a computed unit price, and it attaches a tap
 * handler that opens PreferSecondHousingDetailsAct with the listing's id. The adapter keeps the
 * caller's list object itself, so changes to that list appear only once the adapter is notified.
 */
package com.cn.evneren.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cn.evneren.R;
import com.cn.evneren.entity.PreferSecondHouseRequest;
import com.cn.evneren.uiView.home.details.PreferSecondHousingDetailsAct;
import com.cn.evneren.util.FunctionByPersonal;
import com.google.android.material.imageview.ShapeableImageView;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Objects;

public class PreferSecondHouseAdapter extends RecyclerView.Adapter<PreferSecondHouseAdapter.ViewHolder> {

    private final Context context;
    private final List<PreferSecondHouseRequest.PreferSecondHouseResult> list;
    /**
     * This is shared by every row: the placeholder shows while an image loads, and the error image
     * replaces it if the load fails.
     */
    private final RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.loading_bj2).error(R.mipmap.loading_bj1);
    /**
     * The "0.00" pattern always prints two decimals, so a quotient of 1.3483 becomes "1.35".
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("0.00");

    public PreferSecondHouseAdapter(Context context, List<PreferSecondHouseRequest.PreferSecondHouseResult> preferSecondHouseResults) {
        this.context = context;
        this.list = preferSecondHouseResults;
    }

    @NonNull
    @Override
    public PreferSecondHouseAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_prefer_second_house_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PreferSecondHouseAdapter.ViewHolder holder, int position) {
        // Only the first entry of the split living-room image list is shown; the head image is
        // used when the list is empty.
        List<String> imgList = FunctionByPersonal.StringToList(list.get(position).getLivingRoomImg());
        // Removes a trailing ".0" or ".00" so a whole acreage like "89.0" becomes "89" and then
        // "89㎡". The same string is later parsed with Double.parseDouble, so it must reduce to a
        // number plus an optional ㎡ or binding this row throws.
        String acreage = list.get(position).getAcreage().replaceAll("\\.0+(?=㎡?$)", "");
        // The unit is appended only when it is missing, so "89" becomes "89㎡" and "89㎡" stays as
        // it is.
        String acreageWithUnit = acreage.contains("㎡") ? acreage : acreage + "㎡";
        if (!imgList.isEmpty()) {
            // requireNonNull makes a null context fail here with a NullPointerException, before
            // Glide is reached.
            Glide.with(Objects.requireNonNull(context)).load(imgList.get(0)).apply(requestOptions).into(holder.preferSecondHouseIv);
        } else {
            Glide.with(Objects.requireNonNull(context)).load(list.get(position).getHeadImg()).apply(requestOptions).into(holder.preferSecondHouseIv);
        }
        // Layout 3, living rooms 2 and bathrooms 1 with acreage "89" produce "3室2厅1卫 / 89㎡ / "
        // followed by the orientation text.
        holder.preferSecondHouseMessage.setText(list.get(position).getLayout() + "室" + list.get(position).getLivingRoomCount() + "厅" + list.get(position).getBathroomCount() + "卫 / " + acreageWithUnit + " / " + list.get(position).getOrientation());
        holder.preferSecondHouseTitle.setText(list.get(position).getTitle());
        holder.preferSecondHouseTotalPrice.setText(list.get(position).getTotalPrice() + "万元");
        holder.preferSecondHouseAddress.setText(list.get(position).getCity());
        // unit price = total price / acreage
        holder.preferSecondHouseUnitPrice.setText("单价：" + decimalFormat.format((float) list.get(position).getTotalPrice() / Double.parseDouble(acreage.replace("㎡", ""))) + "万元/㎡");
        // Each bind replaces the listener on the reused row view, and the lambda captures the
        // position of this bind.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, PreferSecondHousingDetailsAct.class);
            // NEW_TASK lets the start succeed when the stored context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The id is sent as a String under this key rather than as a number.
            intent.putExtra("SECOND_HOUSE_ID_BY_DETAILS", String.valueOf(list.get(position).getId()));
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // At most two rows ever show, whatever the list size; an empty list gives none.
        return Math.min(list.size(), 2);
    }

    /**
     * The holder caches view lookups, so binding does no findViewById calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ShapeableImageView preferSecondHouseIv;
        TextView preferSecondHouseTitle;
        TextView preferSecondHouseMessage;
        TextView preferSecondHouseAddress;
        TextView preferSecondHouseTotalPrice;
        TextView preferSecondHouseUnitPrice;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            preferSecondHouseIv = itemView.findViewById(R.id.prefer_second_house_iv);
            preferSecondHouseTitle = itemView.findViewById(R.id.prefer_second_house_title);
            preferSecondHouseMessage = itemView.findViewById(R.id.prefer_second_house_message);
            preferSecondHouseAddress = itemView.findViewById(R.id.prefer_second_house_address);
            preferSecondHouseTotalPrice = itemView.findViewById(R.id.prefer_second_house_total_price);
            preferSecondHouseUnitPrice = itemView.findViewById(R.id.prefer_second_house_unit_price);
        }
    }
}
