/*
 * Shows browsed listings as RecyclerView cards, one per RecommendResult, and formats each card by
 * the listing's type code. onBindViewHolder fills the title, publish date and three count fields
 * from the item at the position. It then picks one of four branches, for types "1" to "4", to set
 * the label, cover image, summary line and price line. It also sets a click handler that opens the
 * details screen for that type with the listing id. Glide loads every image with one shared
 * placeholder and error image, and the adapter holds the caller's list by reference without
 * changing it.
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
import com.cn.evneren.entity.RecommendRequest;
import com.cn.evneren.uiView.home.details.PreferBuyHouseDetailsAct;
import com.cn.evneren.uiView.home.details.PreferRentHouseDetailsAct;
import com.cn.evneren.uiView.home.details.PreferSecondHousingDetailsAct;
import com.cn.evneren.uiView.home.details.PreferSeekRentDetailsAct;
import com.cn.evneren.util.FunctionByPersonal;
import com.google.android.material.imageview.ShapeableImageView;

import java.text.DecimalFormat;
import java.util.List;

public class MyBrowsingAdapter extends RecyclerView.Adapter<MyBrowsingAdapter.ViewHolder> {
    private final Context context;
    private final List<RecommendRequest.RecommendResult> list;
    /**
     * Used by every image load: loading_bj2 shows while loading and loading_bj1 on failure;
     * loading_bj1 is also the fallback when a listing has no image.
     */
    private final RequestOptions requestOptions = new RequestOptions()
            .placeholder(R.mipmap.loading_bj2)
            .error(R.mipmap.loading_bj1);
    /**
     * Pattern "0" prints numbers with no fraction digits, rounding half-even by DecimalFormat's
     * default, e.g. 3.0 gives "3" and 2.6 gives "3".
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("0");//格式化小数

    /**
     * Keeps the caller's list by reference, so later changes to it show after a notify call; a
     * null list gives an item count of zero.
     */
    public MyBrowsingAdapter(Context context, List<RecommendRequest.RecommendResult> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public MyBrowsingAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, so RecyclerView adds the view itself with
        // the parent's layout params.
        return new MyBrowsingAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_my_browsing_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyBrowsingAdapter.ViewHolder holder, final int position) {
        // The type is compared as text, so a numeric 1 and the string "1" both match branch "1"; a
        // null type becomes "null" and matches no branch.
        final String Types = String.valueOf(list.get(position).getType());
        final String COVER_IMG = list.get(position).getHeadImg();
        // Image list parsed from the listing's image field; String.valueOf passes a null field on
        // as the text "null". Only the sale and rent branches use its first entry.
        List<String> MasterBrImgList = FunctionByPersonal.StringToList(String.valueOf(list.get(position).getMasterBrImg()));
        holder.myFocusHouseTitle.setText(list.get(position).getTitle());
        // Shows only the first ten characters of the publish time; a shorter value makes substring
        // throw.
        holder.myFocusHouseReleaseTime.setText("发布于：" + list.get(position).getPublicTime().substring(0, 10));
        holder.myFocusHouseStyle1.setText("在线：" + list.get(position).getOnlineDay() + "天");
        holder.myFocusHouseStyle2.setText("发布：" + list.get(position).getPublicCount() + "条");
        holder.myFocusHouseStyle3.setText("约看：" + list.get(position).getMeetCount() + "次");
        // Purchase requests use the head image and range fields (layout, area and price ranges)
        // instead of exact values.
        if (TextUtils.equals("1", Types)) {//求购
            holder.myFocusHouseType.setText("【求购】");
            // Falls back to loading_bj1 when the head image is null or empty.
            Glide.with(context).load(TextUtils.isEmpty(COVER_IMG) ? R.mipmap.loading_bj1 : COVER_IMG).apply(requestOptions).into(holder.myFocusHouseImage);
            // Joins city, layout range, area range and orientation with " | "; any literal "null"
            // in the city is removed, and ㎡ is appended to the area unless already present, so
            // "80-100" becomes "80-100㎡".
            holder.myFocusHouseMessage.setText(list.get(position).getCity().replaceAll("null", "") + " | "
                    + list.get(position).getLayoutRegion() + " | " + (String.valueOf(list.get(position).getAcreageRegion()).contains("㎡") ?
                    list.get(position).getAcreageRegion() :
                    list.get(position).getAcreageRegion() + "㎡") + " | " + list.get(position).getOrientation());
            // Keeps only the text before the first dot, e.g. "150.00" becomes "150".
            holder.myFocusHousePrice.setText(String.valueOf(list.get(position).getPriceRegion()).split("\\.")[0]);
        } else if (TextUtils.equals("2", Types)) {//二手房
            holder.myFocusHouseType.setText("【卖房】");
            //有简介图用第一张简介图，没有则用默认图
            Glide.with(context).load(!MasterBrImgList.isEmpty() ? MasterBrImgList.get(0)
                    : R.mipmap.loading_bj1).apply(requestOptions).into(holder.myFocusHouseImage);
            // Room and hall counts go through decimalFormat, so 3.0 and 2.0 give "3室2厅".
            holder.myFocusHouseMessage.setText(list.get(position).getCity().replaceAll("null", "") + " | "
                    + decimalFormat.format(list.get(position).getLayout()) + "室"
                    + decimalFormat.format(list.get(position).getLivingRoomCount()) + "厅 | "
                    + list.get(position).getOrientation() + " | " + (String.valueOf(list.get(position).getAcreage()).contains("㎡") ?
                    list.get(position).getAcreage() :
                    list.get(position).getAcreage() + "㎡"));
            // Total price is rounded to a whole number and shown in 万, e.g. 245.6 gives "246万".
            holder.myFocusHousePrice.setText(decimalFormat.format(list.get(position).getTotalPrice()) + "万");
        } else if (TextUtils.equals("3", Types)) {//出租房
            holder.myFocusHouseType.setText("【租房】");
            //有简介图用第一张简介图，没有则用默认图
            Glide.with(context).load(!MasterBrImgList.isEmpty() ? MasterBrImgList.get(0)
                    : R.mipmap.loading_bj1).apply(requestOptions).into(holder.myFocusHouseImage);
            // The three area parts are joined before "null" is stripped, so a missing middle part
            // such as A + null + C prints as "AC".
            holder.myFocusHouseMessage.setText((list.get(position).getFirstArea() + list.get(position).getSecondArea() +
                    list.get(position).getThirdArea()).replaceAll("null", "") + " | "
                    + decimalFormat.format(list.get(position).getLayout()) + "室"
                    + decimalFormat.format(list.get(position).getLivingRoomCount()) + "厅 | "
                    + (String.valueOf(list.get(position).getAcreage()).contains("㎡") ?
                    list.get(position).getAcreage() :
                    list.get(position).getAcreage() + "㎡"));
            // Keeps the price as it is when it already contains 元/月; otherwise rounds it and
            // appends the unit, e.g. 2500.0 gives "2500元/月".
            holder.myFocusHousePrice.setText(String.valueOf(list.get(position).getTotalPrice()).contains("元/月")
                    ? String.valueOf(list.get(position).getTotalPrice()) : decimalFormat.format(list.get(position).getTotalPrice()) + "元/月");
        } else if (TextUtils.equals("4", Types)) {//求租
            holder.myFocusHouseType.setText("【求租】");
            Glide.with(context).load(TextUtils.isEmpty(COVER_IMG) ? R.mipmap.loading_bj1 : COVER_IMG).apply(requestOptions).into(holder.myFocusHouseImage);
            // The closing replaceAll strips "null" from the whole joined text, so a missing layout
            // range or rent type also disappears and leaves an empty slot between the separators.
            holder.myFocusHouseMessage.setText((list.get(position).getFirstArea() + String.valueOf(list.get(position).getSecondArea()).replaceAll("null", "")
                    + " | " + list.get(position).getLayoutRegion() + " | " + list.get(position).getRentType()).replaceAll("null", ""));
            // Both ways keep only the text before the first dot; the unit is appended only when
            // the original lacks 元/月, e.g. "1500.00" gives "1500元/月".
            holder.myFocusHousePrice.setText(String.valueOf(list.get(position).getPriceRegion()).contains("元/月")
                    ? String.valueOf(list.get(position).getPriceRegion().split("\\.")[0])
                    : list.get(position).getPriceRegion().split("\\.")[0] + "元/月");
        }

        // The listener captures the bound position and reads the item again at click time, so it
        // acts on whatever the list holds at that index then.
        holder.itemView.setOnClickListener(v -> {
            String Types1 = String.valueOf(list.get(position).getType());
            // Each type opens its own details screen under its own extra key, with the id sent as
            // a string; a type outside "1" to "4" does nothing.
            if (TextUtils.equals("1", Types1)) {
                Intent intent = new Intent(context, PreferBuyHouseDetailsAct.class);
                intent.putExtra("PREFER_BUY_HOUSE_ID", String.valueOf(list.get(position).getId()));
                context.startActivity(intent);
            }else if (TextUtils.equals("2", Types1)) {
                Intent intent = new Intent(context, PreferSecondHousingDetailsAct.class);
                intent.putExtra("SECOND_HOUSE_ID_BY_DETAILS", String.valueOf(list.get(position).getId()));
                context.startActivity(intent);
            } else if (TextUtils.equals("3", Types1)) {
                Intent intent = new Intent(context, PreferRentHouseDetailsAct.class);
                intent.putExtra("PREFER_RENT_HOUSE_ID", String.valueOf(list.get(position).getId()));
                context.startActivity(intent);
            } else if (TextUtils.equals("4", Types1)) {
                Intent intent = new Intent(context, PreferSeekRentDetailsAct.class);
                intent.putExtra("PREFER_SEEK_RENT_HOUSE_ID", String.valueOf(list.get(position).getId()));
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so a holder is only reused for
        // the same position.
        return position;
    }

    /**
     * Looks up each child view once when the holder is created, so binding only sets values.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ShapeableImageView myFocusHouseImage;
        TextView myFocusHouseType, myFocusHouseTitle, myFocusHouseMessage,
                myFocusHouseReleaseTime, myFocusHousePrice, myFocusHouseStyle1, myFocusHouseStyle2,
                myFocusHouseStyle3;

        public ViewHolder(View itemView) {
            super(itemView);
            myFocusHouseImage = itemView.findViewById(R.id.my_focus_house_image);
            myFocusHouseType = itemView.findViewById(R.id.my_focus_house_type);
            myFocusHouseTitle = itemView.findViewById(R.id.my_focus_house_title);
            myFocusHouseMessage = itemView.findViewById(R.id.my_focus_house_message);
            myFocusHouseReleaseTime = itemView.findViewById(R.id.my_focus_house_release_time);
            myFocusHousePrice = itemView.findViewById(R.id.my_focus_house_price);
            myFocusHouseStyle1 = itemView.findViewById(R.id.my_focus_house_style_01);
            myFocusHouseStyle2 = itemView.findViewById(R.id.my_focus_house_style_02);
            myFocusHouseStyle3 = itemView.findViewById(R.id.my_focus_house_style_03);
        }
    }
}
