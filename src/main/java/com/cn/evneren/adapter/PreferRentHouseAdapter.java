/*
 * Shows rent-request posts in a RecyclerView, limited to the first two entries. Each row shows a
 * cover image, title, payment type, a layout/area/rent-type line and a monthly price. Tapping a
 * row opens PreferRentHouseDetailsAct with the post id as a string extra.
 */
package com.cn.evneren.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cn.evneren.R;
import com.cn.evneren.entity.PreferRentHouseRequest;
import com.cn.evneren.uiView.home.details.PreferRentHouseDetailsAct;
import com.cn.evneren.util.FunctionByPersonal;

import java.util.List;
import java.util.Objects;

public class PreferRentHouseAdapter extends RecyclerView.Adapter<PreferRentHouseAdapter.ViewHolder> {

    private final Context context;
    private final List<PreferRentHouseRequest.PreferRentHouseResult> list;
    /**
     * Shared Glide options: the first mipmap is the loading placeholder and the second is shown on
     * error.
     */
    private final RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.loading_bj2).error(R.mipmap.loading_bj1);

    public PreferRentHouseAdapter(Context context,List<PreferRentHouseRequest.PreferRentHouseResult> list){
        this.context = context;
        this.list = list;
    }
    @Override
    public PreferRentHouseAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PreferRentHouseAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_prefer_rent_house_layout, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final PreferRentHouseAdapter.ViewHolder holder, final int position) {
        // The living-room image string is split by StringToList, and its first element becomes the
        // cover.
        List<String> imgList = FunctionByPersonal.StringToList(list.get(position).getLivingRoomImg());

        String totalPrice = String.valueOf(list.get(position).getTotalPrice());
        String layout = String.valueOf(list.get(position).getLayout());
        String livingRoomCount = String.valueOf(list.get(position).getLivingRoomCount());
        // "㎡" is appended only when absent, so "60" becomes "60㎡".
        String acreage = list.get(position).getAcreage().contains("㎡") ? list.get(position).getAcreage() : list.get(position).getAcreage() + "㎡";

        holder.preferRentHouseTitle.setText(list.get(position).getTitle());
        holder.preferRentHouseType.setText(String.valueOf(list.get(position).getPayType()));
        holder.preferRentHouseMessage.setText(layout + "室" + livingRoomCount + "厅 / " + acreage + " / " + list.get(position).getRentType() + " / " + list.get(position).getRentRequire());
        // A total price whose string form is exactly "0" shows "暂无均价". For example, 1500 shows
        // "1500元/月".
        holder.preferRentHouseTotalPrice.setText(TextUtils.equals("0", totalPrice) ? "暂无均价" : totalPrice + "元/月");

        // With no living-room images, the poster's head image is loaded instead under the same
        // placeholder and error images.
        if(!imgList.isEmpty()){
            Glide.with(Objects.requireNonNull(context))
                    .load(imgList.get(0))
                    .apply(requestOptions)
                    .into(holder.preferRentHouseImage);
        }else{
            Glide.with(Objects.requireNonNull(context))
                    .load(list.get(position).getHeadImg())
                    .apply(requestOptions)
                    .into(holder.preferRentHouseImage);
        }

        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(context, PreferRentHouseDetailsAct.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The id is passed as a string under "PREFER_RENT_HOUSE_ID". NEW_TASK lets a
            // non-activity context start the screen.
            intent.putExtra("PREFER_RENT_HOUSE_ID", String.valueOf(list.get(position).getId()));
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // At most two rows are shown whatever the list size, and zero when the list is empty.
        return Math.min(list.size(), 2);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView preferRentHouseImage;
        TextView preferRentHouseTitle, preferRentHouseMessage, preferRentHouseTotalPrice, preferRentHouseType;

        public ViewHolder(View itemView) {
            super(itemView);
            preferRentHouseImage = itemView.findViewById(R.id.prefer_rent_house_image);
            preferRentHouseTitle = itemView.findViewById(R.id.prefer_rent_house_title);
            preferRentHouseMessage = itemView.findViewById(R.id.prefer_rent_house_message);
            preferRentHouseTotalPrice = itemView.findViewById(R.id.prefer_rent_house_total_price);
            preferRentHouseType = itemView.findViewById(R.id.prefer_rent_house_type);
        }
    }
}
