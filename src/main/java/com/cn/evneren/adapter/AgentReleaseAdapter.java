/*
 * Renders a member's published listings as at most two preview rows, each with the first photo,
 * title, publish date and type-specific address and price text. Type 2 rows are formatted as
 * second-hand sales priced in 万, and type 3 rows as rentals priced per month. Tapping either kind
 * opens the matching detail screen with the listing id as an extra. getItemCount caps the display,
 * so longer lists still show only their first two items.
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
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cn.evneren.R;
import com.cn.evneren.entity.MyReleaseRequest;
import com.cn.evneren.uiView.home.details.PreferRentHouseDetailsAct;
import com.cn.evneren.uiView.home.details.PreferSecondHousingDetailsAct;
import com.cn.evneren.util.FunctionByPersonal;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.List;

public class AgentReleaseAdapter extends RecyclerView.Adapter<AgentReleaseAdapter.ViewHolder> {

    private final Context context;
    private final List<MyReleaseRequest.MyReleaseResult> list;

    public AgentReleaseAdapter(FragmentActivity fragmentActivity, List<MyReleaseRequest.MyReleaseResult> myReleaseResult) {
        this.context = fragmentActivity;
        this.list = myReleaseResult;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_agent_release_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder,  int position) {

        final String type = String.valueOf(list.get(position).getType());
        // Only the first entry of the converted image list is loaded, so masterBrImg must yield at
        // least one element.
        final List<String> photoList = FunctionByPersonal.StringToList(String.valueOf(list.get(position).getMasterBrImg()));
        Glide.with(context).load(photoList.get(0)).into(holder.agentReleaseHead);
        holder.agentReleaseTitle.setText(list.get(position).getTitle());
        // Keeps the first ten characters of publicTime; a value shorter than ten characters makes
        // substring throw.
        holder.agentReleasePublishTime.setText("发布时间：" + list.get(position).getPublicTime().substring(0, 10));

        if (TextUtils.equals("2", type)) {
            holder.agentReleaseType.setText("【二手房】");
            // Layout drops every ".0", so 3.0 shows as "3居". Acreage gets "㎡" appended only when
            // the text lacks one.
            holder.agentReleaseAddress.setText(list.get(position).getCity() + list.get(position).getDetailAddress() + " | " + String.valueOf(list.get(position).getLayout()).replaceAll("\\.0", "") + "居" + " | " + (String.valueOf(list.get(position).getAcreage()).contains("㎡") ? list.get(position).getAcreage() : list.get(position).getAcreage() + "㎡") + " | " + list.get(position).getOrientation());
            // Zeros after a decimal point at the end are stripped before "万" is added, so "120.0"
            // becomes "120万" while "120.5" stays "120.5万".
            holder.agentReleasePrice.setText(String.valueOf(list.get(position).getTotalPrice()).replaceAll("\\.0+$", "") + "万");

        } else if (TextUtils.equals("3", type)) {
            holder.agentReleaseType.setText("【出租房】");
            holder.agentReleaseAddress.setText(list.get(position).getCity() + list.get(position).getDetailAddress() + " | " + String.valueOf(list.get(position).getLayout()).replaceAll("\\.0", "") + "居" + " | " + (String.valueOf(list.get(position).getAcreage()).contains("㎡") ? list.get(position).getAcreage() : list.get(position).getAcreage() + "㎡") + " | " + list.get(position).getRenovationType());
            // Rent may arrive with or without the "元/月" unit. "3000.0元/月" becomes "3000元/月" by
            // removing the zeros just before the unit, while "3000.0" becomes "3000" and then gets
            // the unit appended.
            if (String.valueOf(list.get(position).getTotalPrice()).contains("元/月")) {
                holder.agentReleasePrice.setText(String.valueOf(list.get(position).getTotalPrice()).replaceAll("\\.0+(?=元/月$)", ""));
            } else {
                holder.agentReleasePrice.setText(String.valueOf(list.get(position).getTotalPrice()).replaceAll("\\.0+$", "") + "元/月");
            }
        }

        // type and position are captured at bind time. Types other than "2" and "3" start nothing,
        // and each detail screen receives the id under its own extra key.
        holder.itemView.setOnClickListener(view -> {
            if (TextUtils.equals("2", type)) {
                Intent intent = new Intent(context, PreferSecondHousingDetailsAct.class);
                intent.putExtra("SECOND_HOUSE_ID_BY_DETAILS",String.valueOf(list.get(position).getId()));
                context.startActivity(intent);
            } else if (TextUtils.equals("3", type)) {
                Intent intent = new Intent(context, PreferRentHouseDetailsAct.class);
                intent.putExtra("PREFER_RENT_HOUSE_ID",String.valueOf(list.get(position).getId()));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Caps the row count at two: an empty list gives 0, one item gives 1, and two or more give
        // 2.
        int count;
        if (list.size() == 1){
            count = 1;
        }else if (list.size() < 2){
            count = 0;
        }else {
            count = 2;
        }
        return count;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ShapeableImageView agentReleaseHead;
        TextView agentReleaseType;
        TextView agentReleaseTitle;
        TextView agentReleaseAddress;
        TextView agentReleasePublishTime;
        TextView agentReleasePrice;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            agentReleaseHead = itemView.findViewById(R.id.agent_release_head);
            agentReleaseType = itemView.findViewById(R.id.agent_release_type);
            agentReleaseTitle = itemView.findViewById(R.id.agent_release_title);
            agentReleaseAddress = itemView.findViewById(R.id.agent_release_address);
            agentReleasePublishTime = itemView.findViewById(R.id.agent_release_publish_time);
            agentReleasePrice = itemView.findViewById(R.id.agent_release_price);
        }
    }
}
