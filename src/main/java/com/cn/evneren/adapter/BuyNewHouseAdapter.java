/*
 * Renders each new-home listing from a shared list as a card row in a RecyclerView, and opens a
 * details screen when a row is tapped. onCreateViewHolder inflates the card layout, and ViewHolder
 * looks up its views once. onBindViewHolder then fills them from the entry at the given position:
 * it loads the cover image through Glide, splits the label text into up to four tag views, and
 * formats the address, price per square metre and built area. The list and the city name are fixed
 * at construction, and the city name is sent with the tapped entry's id to the details activity.
 */
package com.cn.evneren.adapter;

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
import com.cn.evneren.entity.BuyNewHouseRequest;
import com.cn.evneren.uiView.home.details.PreferNewHousingDetailsAct;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.List;

public class BuyNewHouseAdapter extends RecyclerView.Adapter<BuyNewHouseAdapter.ViewHolder> {
    private final Context context;
    private final String cityName;
    private final List<BuyNewHouseRequest.BuyNewHouseResult> list;
    /**
     * Shared Glide options for cover images: loading_bj2 shows while an image loads, and
     * loading_bj1 replaces it when loading fails.
     */
    private final RequestOptions requestOptions = new RequestOptions()
            .placeholder(R.mipmap.loading_bj2)
            .error(R.mipmap.loading_bj1);

    public BuyNewHouseAdapter(Context context, List<BuyNewHouseRequest.BuyNewHouseResult> buyNewHouseResult, String cityName) {
        this.context = context;
        this.list = buyNewHouseResult;
        this.cityName = cityName;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_buy_house_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // String.valueOf turns a null image into the text "null", so the empty check below only
        // catches an empty string. Any other value takes the URL branch with the shared
        // placeholder and error images.
        String houseImage = String.valueOf(list.get(position).getHouseImage());
        if (TextUtils.isEmpty(houseImage)) {
            Glide.with(context).load(R.mipmap.loading_bj1).into(holder.buyNewHouseImage);
        } else {
            Glide.with(context).load(houseImage).apply(requestOptions).into(holder.buyNewHouseImage);
        }
        // The label is split only when it holds a full-width comma "，", so a label without one
        // hides all four tag views. All four are first made visible so that a row hidden in an
        // earlier bind can show again. The number of pieces then decides which views to hide:
        // "A，B，C" gives three pieces, fills type1 to type3 and hides type4.
        if (!TextUtils.isEmpty(list.get(position).getHouseLabel()) && list.get(position).getHouseLabel().contains("，")) {
            String[] split = list.get(position).getHouseLabel().split("[，]");
            holder.buyNewHouseType1.setVisibility(View.VISIBLE);
            holder.buyNewHouseType2.setVisibility(View.VISIBLE);
            holder.buyNewHouseType3.setVisibility(View.VISIBLE);
            holder.buyNewHouseType4.setVisibility(View.VISIBLE);
            // split drops trailing empty strings, so a label such as "A，" lands here with a single
            // piece.
            if (split.length == 1) {
                holder.buyNewHouseType1.setText(split[0]);
                holder.buyNewHouseType2.setVisibility(View.GONE);
                holder.buyNewHouseType3.setVisibility(View.GONE);
                holder.buyNewHouseType4.setVisibility(View.GONE);
            } else if (split.length == 2) {
                holder.buyNewHouseType1.setText(split[0]);
                holder.buyNewHouseType2.setText(split[1]);
                holder.buyNewHouseType3.setVisibility(View.GONE);
                holder.buyNewHouseType4.setVisibility(View.GONE);
            } else if (split.length == 3) {
                holder.buyNewHouseType1.setText(split[0]);
                holder.buyNewHouseType2.setText(split[1]);
                holder.buyNewHouseType3.setText(split[2]);
                holder.buyNewHouseType4.setVisibility(View.GONE);
            } else if (split.length == 4) {
                holder.buyNewHouseType1.setText(split[0]);
                holder.buyNewHouseType2.setText(split[1]);
                holder.buyNewHouseType3.setText(split[2]);
                holder.buyNewHouseType4.setText(split[3]);
            }
        } else {
            holder.buyNewHouseType1.setVisibility(View.GONE);
            holder.buyNewHouseType2.setVisibility(View.GONE);
            holder.buyNewHouseType3.setVisibility(View.GONE);
            holder.buyNewHouseType4.setVisibility(View.GONE);
        }
        holder.buyNewHouseName.setText(list.get(position).getHeadline());
        holder.buyNewHouseAddress.setText(list.get(position).getArea() + " - " + list.get(position).getHousesSite());
        holder.buyNewHousePrice.setText(list.get(position).getNegotiable() + "元/㎡");
        holder.buyNewHouseArea.setText("建面 " + list.get(position).getCoveredArea() + "㎡");
        // The listener captures the bound position and sends the entry's id as a string, plus the
        // city name. FLAG_ACTIVITY_NEW_TASK lets startActivity work even when context is not an
        // Activity.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, PreferNewHousingDetailsAct.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("BUY_NEW_HOUSE_LIST_POSITION", String.valueOf(this.list.get(position).getId()));
            intent.putExtra("BUY_NEW_HOUSE_CITY_NAME", cityName);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    /**
     * Caches the card's views, looked up once per inflated row so that each bind skips
     * findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ShapeableImageView buyNewHouseImage;
        TextView buyNewHouseName;
        TextView buyNewHouseAddress;
        TextView buyNewHousePrice;
        TextView buyNewHouseArea;
        TextView buyNewHouseType1;
        TextView buyNewHouseType2;
        TextView buyNewHouseType3;
        TextView buyNewHouseType4;

        public ViewHolder(View view) {
            super(view);
            buyNewHouseImage = view.findViewById(R.id.buy_new_house_image);
            buyNewHouseName = view.findViewById(R.id.buy_new_house_name);
            buyNewHouseAddress = view.findViewById(R.id.buy_new_house_address);
            buyNewHousePrice = view.findViewById(R.id.buy_new_house_price);
            buyNewHouseArea = view.findViewById(R.id.buy_new_house_area);
            buyNewHouseType1 = view.findViewById(R.id.buy_new_house_type1);
            buyNewHouseType2 = view.findViewById(R.id.buy_new_house_type2);
            buyNewHouseType3 = view.findViewById(R.id.buy_new_house_type3);
            buyNewHouseType4 = view.findViewById(R.id.buy_new_house_type4);
        }
    }
}
