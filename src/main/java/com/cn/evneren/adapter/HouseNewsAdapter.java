package com.cn.evneren.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.evneren.R;
import com.cn.evneren.entity.HouseNewsRequest;
import com.cn.evneren.uiView.main.HouseNewsDetailsAct;

import java.util.List;

/**
 * 房产新闻
 */
public class HouseNewsAdapter extends RecyclerView.Adapter<HouseNewsAdapter.ViewHolder> {

    private final Context context;
    private final List<HouseNewsRequest.HouseNewsResult> list;
    private final String tag;

    /**
     * tag is not used for display. It is passed unchanged to the details screen as HOUSE_NEWS_TAG.
     */
    public HouseNewsAdapter(Context context, List<HouseNewsRequest.HouseNewsResult> list, String tag) {
        this.context = context;
        this.list = list;
        this.tag = tag;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_house_news_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        HouseNewsRequest.HouseNewsResult result = list.get(position);

        viewHolder.adapterHouseNewsArea.setText(result.getPHeadline());
        viewHolder.adapterHouseNewsMessage.setText(result.getPText());

        // Only the first 10 characters, the date part, are shown. A non-null time shorter than 10
        // characters throws StringIndexOutOfBoundsException. A null time clears the holder's
        // text.
        if (result.getPUpdateTime() != null) {
            viewHolder.adapterHouseNewsTime.setText(result.getPUpdateTime().substring(0, 10));
        } else {
            viewHolder.adapterHouseNewsTime.setText("");
        }

        // The listener calls list.get(position) at click time with the position captured at bind, so it
        // sends whatever item sits at that index when tapped. The id is sent as a String.
        viewHolder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(context, HouseNewsDetailsAct.class);
            intent.putExtra("HOUSE_NEWS_TAG", tag);
            intent.putExtra("HOUSE_NEWS_DETAILS", list.get(position).getPText());
            intent.putExtra("HOUSE_NEWS_ID", String.valueOf(list.get(position).getId()));
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView adapterHouseNewsArea; // 标题
        TextView adapterHouseNewsTime; // 更新时间
        TextView adapterHouseNewsMessage; // 内容

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            adapterHouseNewsArea = itemView.findViewById(R.id.adapter_house_news_area);
            adapterHouseNewsTime = itemView.findViewById(R.id.adapter_house_news_time);
            adapterHouseNewsMessage = itemView.findViewById(R.id.adapter_house_news_message);
        }
    }
}
