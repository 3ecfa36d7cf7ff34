/*
 * Renders second-hand house listings from a shared list as RecyclerView rows, and opens the
 * details screen for a tapped listing. Each row is inflated once and its views are cached in
 * ViewHolder. onBindViewHolder fills them from the entry at the position: it takes the first image
 * from the list that FunctionByPersonal.StringToList builds from the entry's image field, maps the
 * release type to a label, and formats the layout, area, publish time, total price and activity
 * counts. The tapped entry's id goes to PreferSecondHousingDetailsAct as a string extra.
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
import com.cn.evneren.entity.HouseRequest;
import com.cn.evneren.uiView.home.details.PreferSecondHousingDetailsAct;
import com.cn.evneren.util.FunctionByPersonal;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.List;

public class BuySecondHouseAdapter extends RecyclerView.Adapter<BuySecondHouseAdapter.ViewHolder> {
    private final Context context;
    private final List<HouseRequest.HouseResult> list;
    /**
     * Options shared by every row: a placeholder while loading, loading_bj1 on failure, and
     * center-crop scaling of the cover.
     */
    private final RequestOptions requestOptions = new RequestOptions()
            .placeholder(R.mipmap.loading_bj2)
            .error(R.mipmap.loading_bj1)
            .centerCrop();

    public BuySecondHouseAdapter(Context context, List<HouseRequest.HouseResult> houseResult) {
        this.context = context;
        this.list = houseResult;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemViewGroup = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_buy_second_house_layout, parent, false);
        return new ViewHolder(itemViewGroup);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Only the first image of the entry is shown. An empty list loads loading_bj1 directly,
        // without the shared options.
        List<String> masterBrImgList = FunctionByPersonal.StringToList(list.get(position).getMasterBrImg());
        if (!masterBrImgList.isEmpty()) {
            Glide.with(context).load(masterBrImgList.get(0)).apply(requestOptions).into(holder.buySecondHouseImage);
        } else {
            Glide.with(context).load(R.mipmap.loading_bj1).into(holder.buySecondHouseImage);
        }
        // Release types "0", "1" and "2" map to personal, agent and platform listings. Any other
        // value clears the label.
        if (TextUtils.equals("0", list.get(position).getReleaseType())) {
            holder.buySecondHouseType.setText("个人房源");
        } else if (TextUtils.equals("1", list.get(position).getReleaseType())) {
            holder.buySecondHouseType.setText("经纪人房源");
        } else if (TextUtils.equals("2", list.get(position).getReleaseType())) {
            holder.buySecondHouseType.setText("平台房源");
        } else {
            holder.buySecondHouseType.setText("");
        }
        holder.buySecondHouseTitle.setText(list.get(position).getTitle());
        // The summary reads city | rooms室 halls厅 | orientation | area. ㎡ is appended to the area
        // only when it is missing, so "89" and "89㎡" both show as "89㎡".
        holder.buySecondHouseMessage.setText(
                list.get(position).getCity() + " | "
                        + list.get(position).getLayout() + "室"
                        + list.get(position).getLivingRoomCount() + "厅 | "
                        + list.get(position).getOrientation() + " | "
                        + (list.get(position).getAcreage().contains("㎡") ? list.get(position).getAcreage() : list.get(position).getAcreage() + "㎡")
        );
        // Keeps the first ten characters of the publish time. The string must be at least ten
        // characters long, or substring throws StringIndexOutOfBoundsException.
        holder.buySecondHouseTime.setText("发布于：" + list.get(position).getPublicTime().substring(0, 10));
        // Drops everything from the first dot, so a total price of "125.50" shows as "125万". A
        // price without a dot is shown whole.
        holder.buySecondHousePrice.setText(list.get(position).getTotalPrice().split("\\.")[0] + "万");
        holder.buySecondHouseStyle1.setText("在线:" + list.get(position).getOnlineDay() + "天");
        holder.buySecondHouseStyle2.setText("发布:" + list.get(position).getPublicCount() + "条");
        holder.buySecondHouseStyle3.setText("约看:" + list.get(position).getMeetCount() + "次");
        // FLAG_ACTIVITY_NEW_TASK lets the start work from a non-Activity context. The id is sent
        // as a string under SECOND_HOUSE_ID_BY_DETAILS and read by the details screen.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, PreferSecondHousingDetailsAct.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("SECOND_HOUSE_ID_BY_DETAILS", String.valueOf(list.get(position).getId()));
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ShapeableImageView buySecondHouseImage;
        TextView buySecondHouseTitle, buySecondHouseType, buySecondHouseMessage, buySecondHouseTime, buySecondHousePrice,
                buySecondHouseStyle1, buySecondHouseStyle2, buySecondHouseStyle3;

        public ViewHolder(View view) {
            super(view);
            buySecondHouseImage = view.findViewById(R.id.buy_second_house_image);
            buySecondHouseTitle = view.findViewById(R.id.buy_second_house_title);
            buySecondHouseType = view.findViewById(R.id.buy_second_house_type);
            buySecondHouseMessage = view.findViewById(R.id.buy_second_house_message);
            buySecondHouseTime = view.findViewById(R.id.buy_second_house_time);
            buySecondHousePrice = view.findViewById(R.id.buy_second_house_price);
            buySecondHouseStyle1 = view.findViewById(R.id.buy_second_house_style_01);
            buySecondHouseStyle2 = view.findViewById(R.id.buy_second_house_style_02);
            buySecondHouseStyle3 = view.findViewById(R.id.buy_second_house_style_03);
        }
    }
}
