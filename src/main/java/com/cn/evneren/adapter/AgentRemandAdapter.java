/*
 * Shows a member's housing posts as rows whose labels and formatting depend on the post type: 1
 * buy request, 2 sale, 3 rental, 4 rent request. The status text depends on status: 1 published, 2
 * failed, 3 pending review. Values are turned into strings before binding, with ".0" removed from
 * counts and prices and the text "null" removed from values that may be missing. Row taps are
 * forwarded by bind-time position to the AgentRemandInterface set through AgentRemandOnClick.
 */
package com.cn.evneren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.evneren.R;
import com.cn.evneren.entity.MyReleaseRequest;

import java.util.List;

public class AgentRemandAdapter extends RecyclerView.Adapter<AgentRemandAdapter.ViewHolder> {

    private AgentRemandInterface agentRemandInterface;
    private final Context context;
    private final List<MyReleaseRequest.MyReleaseResult> list;

    /**
     * Registers the tap callback; it must be set before any row is tapped.
     */
    public void AgentRemandOnClick(AgentRemandInterface agentRemandInterface){
        this.agentRemandInterface = agentRemandInterface;
    }

    public AgentRemandAdapter(Context context, List<MyReleaseRequest.MyReleaseResult> myReleaseResult) {
        this.context = context;
        this.list = myReleaseResult;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_agent_remand_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder,  int position) {
        int type = list.get(position).getType();
        int status = list.get(position).getStatus();
        // Every ".0" is removed, so room counts such as 3.0 and 2.0 read "3" and "2".
        String layout = String.valueOf(list.get(position).getLayout()).replaceAll("\\.0","");
        String livingRoomCount = String.valueOf(list.get(position).getLivingRoomCount()).replaceAll("\\.0","");
        // String.valueOf turns a null value into "null", and removing that text leaves an empty
        // string, so a missing area later prints as just the unit.
        String acreage = String.valueOf(list.get(position).getAcreage()).replaceAll("null","");
        String acreageRegion = String.valueOf(list.get(position).getAcreageRegion()).replaceAll("null","");
        String orientation = list.get(position).getOrientation();
        // Strips the zeros after a decimal point when they sit at the end or just before a
        // trailing "元/月": "150.0" becomes "150", and "2500.00元/月" becomes "2500元/月".
        String price = String.valueOf(list.get(position).getTotalPrice()).replaceAll("\\.0+(?=(元/月)?$)","");

        holder.adapterAgentRemandTitle.setText(list.get(position).getTitle());

        // Types other than 1 to 4 set none of the type, address, message or price views.
        if (type == 1){
            holder.adapterAgentRemandType.setText("求购");
            holder.adapterAgentRemandAddress.setText("房屋求购位置：" + list.get(position).getCity().replaceAll("null",""));
            // The += changes only the local acreageRegion. The unit is appended when it is
            // missing, so "80-100" shows as "80-100㎡".
            holder.adapterAgentRemandMessage.setText("房屋求购详情：" + list.get(position).getLayoutRegion() + " | " + orientation + " | " + (!acreageRegion.contains("㎡") ? acreageRegion += "㎡" : acreageRegion));
            holder.adapterAgentRemandPrice.setText("房屋求购金额：" + list.get(position).getPriceRegion());
        }else if (type == 2){
            holder.adapterAgentRemandType.setText("卖房");
            holder.adapterAgentRemandAddress.setText("房屋出售位置：" + list.get(position).getCity().replaceAll("null",""));
            holder.adapterAgentRemandMessage.setText("房屋出售详情：" + layout + "室" + livingRoomCount + "厅" + " | " + orientation + " | " + (!acreage.contains("㎡") ? acreage += "㎡" : acreage));
            holder.adapterAgentRemandPrice.setText("房屋出售金额：" + price + "万");
        }else if (type == 3){
            holder.adapterAgentRemandType.setText("租房");
            holder.adapterAgentRemandAddress.setText("房屋出租位置：" + list.get(position).getFirstArea() + list.get(position).getSecondArea() + String.valueOf(list.get(position).getThirdArea()).replaceAll("null",""));
            // The null removal applies to the whole assembled text, so a missing acreage leaves "|
            // ㎡" rather than "| null㎡".
            holder.adapterAgentRemandMessage.setText("房屋出租详情：" + (layout + "室" + livingRoomCount + "厅" + " | " + (list.get(position).getAcreage()) + "㎡").replaceAll("null",""));
            holder.adapterAgentRemandPrice.setText("房屋出租金额：" + (!price.contains("元/月") ? price += "元/月" : price));
        }else if (type == 4){
            holder.adapterAgentRemandType.setText("求租");
            holder.adapterAgentRemandAddress.setText("房屋求租位置：" + list.get(position).getFirstArea() + String.valueOf(list.get(position).getSecondArea()).replaceAll("null",""));
            holder.adapterAgentRemandMessage.setText("房屋求租需求：" + list.get(position).getLayoutRegion() + " | " + list.get(position).getRentType());
            // Appends the monthly unit unless the price range already contains it.
            holder.adapterAgentRemandPrice.setText("房屋求租金额：" + (list.get(position).getPriceRegion().contains("元/月") ? list.get(position).getPriceRegion() : list.get(position).getPriceRegion() + "元/月"));
        }

        // Status values other than 1 to 3 leave the status text unchanged.
        if (status == 1){
            holder.adapterAgentRemandStatus.setText("已发布");
        }else if (status == 2){
            holder.adapterAgentRemandStatus.setText("发布失败");
        }else if (status == 3){
            holder.adapterAgentRemandStatus.setText("待审核");
        }

        // The tap reports position as captured at bind time.
        holder.itemView.setOnClickListener(view -> agentRemandInterface.onClick(position));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView adapterAgentRemandType;
        TextView adapterAgentRemandTitle;
        TextView adapterAgentRemandStatus;
        TextView adapterAgentRemandAddress;
        TextView adapterAgentRemandMessage;
        TextView adapterAgentRemandPrice;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            adapterAgentRemandType = itemView.findViewById(R.id.adapter_agent_remand_type);
            adapterAgentRemandTitle = itemView.findViewById(R.id.adapter_agent_remand_title);
            adapterAgentRemandStatus = itemView.findViewById(R.id.adapter_agent_remand_status);
            adapterAgentRemandAddress = itemView.findViewById(R.id.adapter_agent_remand_address);
            adapterAgentRemandMessage = itemView.findViewById(R.id.adapter_agent_remand_message);
            adapterAgentRemandPrice = itemView.findViewById(R.id.adapter_agent_remand_price);
        }
    }

    public interface AgentRemandInterface{
        void onClick(int position);
    }
}
