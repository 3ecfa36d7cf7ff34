/*
 * Shows agent records as rows with avatar, name, star rating, company and area/service-count text,
 * and reports row taps by position through OnItemClickListener. The list passed to the constructor
 * is kept by reference. Changes the caller makes to it appear only after the caller notifies the
 * adapter, since the adapter offers no method to replace or extend its data.
 */
package com.cn.evneren.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cn.evneren.R;
import com.cn.evneren.entity.AgentListRequest;
import com.cn.evneren.util.HttpRequestManager;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.List;

public class AgentListAdapter extends RecyclerView.Adapter<AgentListAdapter.ViewHolder> {

    private final Context context;
    private final List<AgentListRequest.AgentListResult> listResult;
    private OnItemClickListener mOnItemClickListener;

    //定义一个点击监听接口
    public interface OnItemClickListener {
        void onItemClickListener(int position);
    }

    //为适配器设置点击监听器
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public AgentListAdapter(FragmentActivity fragmentActivity, List<AgentListRequest.AgentListResult> agentListResults) {
        this.context = fragmentActivity;
        this.listResult = agentListResults;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_agent_list_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // The avatar URL is the backend address (backend_url) followed by getFormalWear(), so
        // that value is expected to be a path.
        Glide.with(context).load(HttpRequestManager.getUrl(listResult.get(position).getFormalWear())).into(holder.agentListHead);
        // Name, company and area are shown as returned; a null company or area is concatenated as
        // the text "null".
        holder.agentListName.setText(listResult.get(position).getRealName());
        // starLevel must be a numeric string, for example "4.5" gives 4.5 stars. An empty or
        // missing value shows 0 stars; a non-numeric value makes Float.parseFloat throw.
        holder.agentListStart.setRating(TextUtils.isEmpty(listResult.get(position).getStarLevel()) ? 0f : Float.parseFloat(listResult.get(position).getStarLevel()));
        holder.agentListCompany.setText("经济公司：" + listResult.get(position).getKaleidoscope());
        // An empty or null service count gives "0人"; otherwise "人" is appended, so "8" gives "8人".
        // Area and count are separated by " | ".
        holder.agentListMessage.setText("主营区域：" + listResult.get(position).getServingCell() + " | 服务人数：" + (TextUtils.isEmpty(listResult.get(position).getServiceNnt()) ? "0人" : (listResult.get(position).getServiceNnt() + "人")));

        // The position is read when the row is tapped, not when it is bound, so it follows the
        // item's current place in the adapter. mOnItemClickListener must be set before any tap.
        holder.itemView.setOnClickListener(view -> mOnItemClickListener.onItemClickListener(holder.getAdapterPosition()));
    }


    /**
     * A null list counts as an empty list, so the RecyclerView shows no rows instead of failing.
     */
    public int getItemCount() {
        return this.listResult == null ? 0 : this.listResult.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ShapeableImageView agentListHead;
        TextView agentListName;
        AppCompatRatingBar agentListStart;
        TextView agentListCompany;
        TextView agentListMessage;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            agentListHead = itemView.findViewById(R.id.agent_list_head);
            agentListName = itemView.findViewById(R.id.agent_list_name);
            agentListStart = itemView.findViewById(R.id.agent_list_start);
            agentListCompany = itemView.findViewById(R.id.agent_list_company);
            agentListMessage = itemView.findViewById(R.id.agent_list_message);
        }
    }
}
