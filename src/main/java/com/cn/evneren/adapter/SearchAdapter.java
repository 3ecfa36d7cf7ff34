/*
 * Binds mixed search results to rows whose tag, price, details and address depend on the item's
 * type code, and opens the matching details screen on tap. Type "1" is a buy post, "2" a sale, "3"
 * a rental, and any other value is treated as a seek-rent post. The type is read once per bind and
 * captured by the click handler, so the label shown and the screen opened come from the same
 * value. Each branch passes the id as a string extra under a key of its own.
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
import com.cn.evneren.R;
import com.cn.evneren.entity.SearchRequest;
import com.cn.evneren.util.FunctionByPersonal;
import com.cn.evneren.uiView.home.details.PreferBuyHouseDetailsAct;
import com.cn.evneren.uiView.home.details.PreferRentHouseDetailsAct;
import com.cn.evneren.uiView.home.details.PreferSecondHousingDetailsAct;
import com.cn.evneren.uiView.home.details.PreferSeekRentDetailsAct;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter <SearchAdapter.ViewHolder>{

    private final List<SearchRequest.SearchResult> list;
    private final Context context;

    public SearchAdapter(Context context, List<SearchRequest.SearchResult> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public SearchAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_search_layout, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull SearchAdapter.ViewHolder holder, final int position) {
        // Converted to text once, so that the display branches and the click handler compare the
        // same value.
        String type = String.valueOf(list.get(position).getType());
        holder.searchHouseTitle.setText(list.get(position).getTitle());
        // The publish time must hold at least ten characters; only that prefix is shown.
        holder.searchHouseTime.setText("发布于："+ list.get(position).getPublicTime().substring(0,10));
        // The cover is the first comma-separated living-room image, so "a.jpg,b.jpg" loads
        // "a.jpg" (a path with the image host before it). With none, the poster's head image is
        // loaded.
        if (!TextUtils.isEmpty(list.get(position).getLivingRoomImg())){
            String imgContext = list.get(position).getLivingRoomImg();
            // TextUtils.isEmpty also catches null, so get(0) is only reached for non-empty image
            // text.
            String firstImg = FunctionByPersonal.StringToList(imgContext).get(0);
            Glide.with(context).load(firstImg).into(holder.searchHouseImage);
        }else {
            // Neither load in this block sets a placeholder or an error image.
            Glide.with(context).load(list.get(position).getHeadImg()).into(holder.searchHouseImage);
        }
        // Buy posts show ranges: the price, layout and acreage regions plus the first area, all
        // taken as text.
        if (TextUtils.equals("1",type)){
            holder.searchType.setText("[买房发布]");
            holder.searchHousePrice.setText(String.valueOf(list.get(position).getPriceRegion()));
            holder.searchHouseMessage.setText(list.get(position).getLayoutRegion()+" | "+list.get(position).getAcreageRegion()+" | "+list.get(position).getOrientation());
            holder.searchHouseAddress.setText(String.valueOf(list.get(position).getFirstArea()));
        }else if (TextUtils.equals("2",type)){
            holder.searchType.setText("[卖房发布]");
            // Sale prices are shown in 万, while rentals below show the same field per month; the
            // total price is appended exactly as returned.
            holder.searchHousePrice.setText(list.get(position).getTotalPrice()+"万");
            // Acreage gets "㎡" only when it is missing, so "120" reads "120㎡".
            holder.searchHouseMessage.setText(list.get(position).getLayout()+"室"+list.get(position).getLivingRoomCount()+"厅 | "+(list.get(position).getAcreage().contains("㎡")?list.get(position).getAcreage():list.get(position).getAcreage()+"㎡")+" | "+list.get(position).getOrientation());
            holder.searchHouseAddress.setText(list.get(position).getCity());
        }else if (TextUtils.equals("3",type)){
            holder.searchType.setText("[租房发布]");
            holder.searchHousePrice.setText(list.get(position).getTotalPrice()+"元/月");
            holder.searchHouseMessage.setText(list.get(position).getLayout()+"室"+list.get(position).getLivingRoomCount()+"厅 | "+(list.get(position).getAcreage().contains("㎡")?list.get(position).getAcreage():list.get(position).getAcreage()+"㎡")+" | "+list.get(position).getOrientation());
            holder.searchHouseAddress.setText(list.get(position).getCity());
        }else {
            // Every code other than 1, 2 or 3 lands here and is labelled a seek-rent post, using
            // the same region fields as buy posts.
            holder.searchType.setText("[求租发布]");
            holder.searchHousePrice.setText(String.valueOf(list.get(position).getPriceRegion()));
            holder.searchHouseMessage.setText(list.get(position).getLayoutRegion()+" | "+list.get(position).getAcreageRegion()+" | "+list.get(position).getOrientation());
            holder.searchHouseAddress.setText(String.valueOf(list.get(position).getFirstArea()));
        }

        // Each type pairs its own details screen with its own extra key, so adding a type needs
        // both a new branch above and a matching one here.
        holder.itemView.setOnClickListener(v -> {
            if (TextUtils.equals("1",type)){
                Intent intent = new Intent(context, PreferBuyHouseDetailsAct.class);
                intent.putExtra("PREFER_BUY_HOUSE_ID",String.valueOf(list.get(position).getId()));
                context.startActivity(intent);
            }else if (TextUtils.equals("2",type)){
                Intent intent = new Intent(context, PreferSecondHousingDetailsAct.class);
                intent.putExtra("SECOND_HOUSE_ID_BY_DETAILS",String.valueOf(list.get(position).getId()));
                context.startActivity(intent);
            }else if (TextUtils.equals("3",type)){
                Intent intent = new Intent(context, PreferRentHouseDetailsAct.class);
                intent.putExtra("PREFER_RENT_HOUSE_ID",String.valueOf(list.get(position).getId()));
                context.startActivity(intent);
            }else {
                Intent intent = new Intent(context, PreferSeekRentDetailsAct.class);
                intent.putExtra("PREFER_SEEK_RENT_HOUSE_ID",String.valueOf(list.get(position).getId()));
                context.startActivity(intent);
            }

        });
    }

    @Override
    public int getItemCount() { return list == null ? 0 :list.size(); }

    /**
     * Holds the row's views, looked up once when the row is inflated.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        ShapeableImageView searchHouseImage;
        TextView searchType;
        TextView searchHouseTitle;
        TextView searchHouseMessage;
        TextView searchHouseAddress;
        TextView searchHouseTime;
        TextView searchHousePrice;

        public ViewHolder(View itemView) {
            super(itemView);
            searchHouseImage = itemView.findViewById(R.id.search_house_image);
            searchType = itemView.findViewById(R.id.search_type);
            searchHouseTitle = itemView.findViewById(R.id.search_house_title);
            searchHouseMessage = itemView.findViewById(R.id.search_house_message);
            searchHouseAddress = itemView.findViewById(R.id.search_house_address);
            searchHouseTime = itemView.findViewById(R.id.search_house_time);
            searchHousePrice = itemView.findViewById(R.id.search_house_price);
        }
    }

}
