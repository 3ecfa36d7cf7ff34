/*
 * Shows recommended second-hand houses, one row per HouseResult, and opens the second-hand house
 * detail screen for the tapped row. Each bind takes the row image from the living-room image list,
 * or falls back to the head image. It then builds the summary, date, price, release-type and
 * counter texts from the same item. Every position gets its own view type, so holders are not
 * shared between positions.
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
import com.cn.evneren.entity.HouseRequest;
import com.cn.evneren.uiView.home.details.PreferSecondHousingDetailsAct;
import com.cn.evneren.util.FunctionByPersonal;

import java.util.List;

public class RecommendSecondHouseAdapter extends RecyclerView.Adapter<RecommendSecondHouseAdapter.ViewHolder> {

    private final List<HouseRequest.HouseResult> list;
    /**
     * Shared by every image load: loading_bj2 shows while an image loads and loading_bj1 if the
     * load fails.
     */
    private final RequestOptions requestOptions = new RequestOptions()
            .placeholder(R.mipmap.loading_bj2)
            .error(R.mipmap.loading_bj1);
    private final Context context;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView buyNewOrSecondHouseImage;
        TextView buyNewOrSecondHouseTitle, buyNewOrSecondHouseType, buyNewOrSecondHouseMessage;
        TextView buyNewOrSecondHouseTime, buyNewOrSecondHousePrice;
        TextView buyNewOrSecondHouseStyle1, buyNewOrSecondHouseStyle2, buyNewOrSecondHouseStyle3;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            buyNewOrSecondHouseImage = itemView.findViewById(R.id.buy_new_or_second_house_image);
            buyNewOrSecondHouseTitle = itemView.findViewById(R.id.buy_new_or_second_house_title);
            buyNewOrSecondHouseType = itemView.findViewById(R.id.buy_new_or_second_house_type);
            buyNewOrSecondHouseMessage = itemView.findViewById(R.id.buy_new_or_second_house_message);
            buyNewOrSecondHouseTime = itemView.findViewById(R.id.buy_new_or_second_house_time);
            buyNewOrSecondHousePrice = itemView.findViewById(R.id.buy_new_or_second_house_price);
            buyNewOrSecondHouseStyle1 = itemView.findViewById(R.id.buy_new_or_second_house_style_01);
            buyNewOrSecondHouseStyle2 = itemView.findViewById(R.id.buy_new_or_second_house_style_02);
            buyNewOrSecondHouseStyle3 = itemView.findViewById(R.id.buy_new_or_second_house_style_03);
        }
    }

    public RecommendSecondHouseAdapter(Context context, List<HouseRequest.HouseResult> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecommendSecondHouseAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_buy_new_or_second_house_layout
                , parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // String.valueOf turns a null image field into the text "null" before parsing. If the
        // parsed list is empty, the head image becomes the source.
        List<String> imgList = FunctionByPersonal.StringToList(String.valueOf(list.get(position).getLivingRoomImg()));
        Glide.with(context).load(imgList.isEmpty() ? list.get(position).getHeadImg() : imgList.get(0)).apply(requestOptions).into(holder.buyNewOrSecondHouseImage);
        holder.buyNewOrSecondHouseTitle.setText(list.get(position).getTitle());
        // The area gets "㎡" only when missing, so "89" shows as "89㎡" while "89㎡" stays as it is.
        holder.buyNewOrSecondHouseMessage.setText(list.get(position).getCity() + " | " + list.get(position).getLayout() + "室" + list.get(position).getLivingRoomCount() + "厅 | " + list.get(position).getOrientation() + " | " + (list.get(position).getAcreage().contains("㎡") ? list.get(position).getAcreage() : list.get(position).getAcreage() + "㎡"));
        // Takes the first ten characters of the publish time, so the string must have at least ten
        // characters.
        holder.buyNewOrSecondHouseTime.setText("发布于：" + list.get(position).getPublicTime().substring(0, 10));
        // Keeps only the text before the first dot, without rounding, so "125.8" shows as "125万".
        holder.buyNewOrSecondHousePrice.setText(list.get(position).getTotalPrice().split("\\.")[0] + "万");
        holder.buyNewOrSecondHouseStyle1.setText("在线：" + list.get(position).getOnlineDay() + "天");
        holder.buyNewOrSecondHouseStyle2.setText("发布：" + list.get(position).getPublicCount() + "条");
        holder.buyNewOrSecondHouseStyle3.setText("约看：" + list.get(position).getMeetCount() + "次");
        // A release type outside 0 to 2 clears the type text.
        if (TextUtils.equals("0", list.get(position).getReleaseType())) {
            //房源类型：0-个人，1-经纪人，2-平台
            holder.buyNewOrSecondHouseType.setText("个人房源");
        } else if (TextUtils.equals("1", list.get(position).getReleaseType())) {
            holder.buyNewOrSecondHouseType.setText("经纪人房源");
        } else if (TextUtils.equals("2", list.get(position).getReleaseType())) {
            holder.buyNewOrSecondHouseType.setText("平台房源");
        } else {
            holder.buyNewOrSecondHouseType.setText("");
        }
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(context, PreferSecondHousingDetailsAct.class);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The item is looked up at tap time, using the position captured at bind time.
            intent.putExtra("SECOND_HOUSE_ID_BY_DETAILS", String.valueOf(list.get(position).getId()));
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each row its own view type. onCreateViewHolder ignores the
        // type and inflates the same layout, so a holder is reused only for the position it was
        // created for.
        return position;
    }

}
