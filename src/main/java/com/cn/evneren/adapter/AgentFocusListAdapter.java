/*
 * Binds followed-agent records into rows showing avatar, name, company and area/service-count
 * text, and in edit mode also keeps agentIdList in step with each bound row's isSelect flag. The
 * caller supplies data through the constructor or notifyAdapter, switches the selection display
 * with setEditMode, and reads the collected ids through getAttentionAgentIdList. Ids are added or
 * removed only inside onBindViewHolder, so the id list reflects rows bound since the last change,
 * not every item in lists. Icon taps go to OnItemClickListener with the whole list; row taps go to
 * OnAttentionClickListener.
 */
package com.cn.evneren.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cn.evneren.R;
import com.cn.evneren.entity.AgentListRequest;
import com.cn.evneren.util.HttpRequestManager;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the followed-agent list. When mEditMode is not AGENT_FOCUS_MODE_CHECK, each row shows
 * a selection icon that follows the item's isSelect flag.
 */
public class AgentFocusListAdapter extends RecyclerView.Adapter<AgentFocusListAdapter.ViewHolder> {

    private final Context context;
    private List<AgentListRequest.AgentListResult> lists;
    private OnItemClickListener onItemClickListener;
    private OnAttentionClickListener onAttentionClickListener;
    /**
     * Starts at AGENT_FOCUS_MODE_CHECK (0), so the selection icons stay hidden until setEditMode
     * passes some other value.
     */
    private int mEditMode = AGENT_FOCUS_MODE_CHECK;
    private static final int AGENT_FOCUS_MODE_CHECK = 0;
    /**
     * Ids of selected agents, as strings, with the most recently bound first. It is filled and
     * pruned only during binding in edit mode. getAttentionAgentIdList hands out this same list,
     * so callers see later changes to it.
     */
    private final List<String> agentIdList;


    public AgentFocusListAdapter(Context context, List<AgentListRequest.AgentListResult> agentListResults) {
        this.context = context;
        this.lists = agentListResults;
        agentIdList = new ArrayList<>();
    }

    public List<String> getAttentionAgentIdList() {
        return agentIdList;
    }

    /**
     * With isAdd false the adapter adopts data as its list. With isAdd true, data is appended to
     * the current list, which must then be non-null and is the same object the caller supplied
     * earlier. Either way every row is rebound, so in edit mode agentIdList is re-synced for the
     * rows that get bound.
     */
    public void notifyAdapter(List<AgentListRequest.AgentListResult> data, boolean isAdd) {
        if (!isAdd) {
            this.lists = data;
        } else {
            lists.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, first creating an empty one when none is set, so callers
     * never get null. Items added through it appear only after a notify call.
     */
    public List<AgentListRequest.AgentListResult> getFocusEntityList() {
        if (lists == null) {
            lists = new ArrayList<>();
        }
        return lists;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_agent_focus_list_layout, parent, false));
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        final int adapterPosition = holder.getAdapterPosition();
        AgentListRequest.AgentListResult result=lists.get(adapterPosition);

        Glide.with(context).load(HttpRequestManager.getUrl(lists.get(position).getFormalWear())).into(holder.agentFocusListHead);
        holder.agentFocusListName.setText(lists.get(position).getRealName());

        holder.agentFocusListCompany.setText("经济公司：" + lists.get(position).getKaleidoscope());
        // The service count falls back to "0人" when getServiceNnt is empty or null; otherwise "人"
        // is appended, so "12" shows as "12人".
        holder.agentFocusListMessage.setText("主营区域：" + lists.get(position).getServingCell() + "     服务人数：" + (TextUtils.isEmpty(lists.get(position).getServiceNnt()) ? "0人" : (lists.get(position).getServiceNnt() + "人")));

        if (mEditMode == AGENT_FOCUS_MODE_CHECK) {
            holder.agentFocusListCb.setVisibility(View.GONE);
        } else {
            holder.agentFocusListCb.setVisibility(View.VISIBLE);

            // A selected row's id is inserted at the front of agentIdList if not already present.
            // An unselected row removes only the first matching entry.
            if (result.isSelect()){
                holder.agentFocusListCb.setImageResource(R.mipmap.click);
                String usersId = String.valueOf(lists.get(position).getUsersId());
                if (!agentIdList.contains(usersId)) {
                    agentIdList.add(0, usersId);
                }
            }else {
                holder.agentFocusListCb.setImageResource(R.mipmap.un_click);
                agentIdList.remove(String.valueOf(lists.get(position).getUsersId()));
            }
        }

        // The icon tap reads the holder's adapter position at click time and passes the whole
        // backing list alongside it. onItemClickListener must be set before any tap.
        holder.agentFocusListCb.setOnClickListener(v->{//添加对应checkBox点击
            onItemClickListener.onItemClickListener(holder.getAdapterPosition(),lists);
        });

        // The row tap passes the position captured at bind time. onAttentionClickListener must be
        // set before any tap.
        holder.itemView.setOnClickListener(v-> onAttentionClickListener.OnAttentionClickListener(position));

    }


    public int getItemCount() {
        return lists == null ? 0 : lists.size();
    }

    /**
     * Any value other than AGENT_FOCUS_MODE_CHECK shows the selection icons. Rebinding all rows
     * then syncs agentIdList with each bound item's isSelect.
     */
    public void setEditMode(int editMode) {
        mEditMode = editMode;
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ShapeableImageView agentFocusListHead;
        TextView agentFocusListName;
        TextView agentFocusListCompany;
        TextView agentFocusListMessage;
        ImageView agentFocusListStart1;
        ImageView agentFocusListStart2;
        ImageView agentFocusListStart3;
        ImageView agentFocusListStart4;
        ImageView agentFocusListStart5;
        ImageView agentFocusListCb;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            agentFocusListHead = itemView.findViewById(R.id.agent_focus_list_head);
            agentFocusListName = itemView.findViewById(R.id.agent_focus_list_name);
            agentFocusListCompany = itemView.findViewById(R.id.agent_focus_list_company);
            agentFocusListMessage = itemView.findViewById(R.id.agent_focus_list_message);
            agentFocusListStart1 = itemView.findViewById(R.id.agent_focus_list_start1);
            agentFocusListStart2 = itemView.findViewById(R.id.agent_focus_list_start2);
            agentFocusListStart3 = itemView.findViewById(R.id.agent_focus_list_start3);
            agentFocusListStart4 = itemView.findViewById(R.id.agent_focus_list_start4);
            agentFocusListStart5 = itemView.findViewById(R.id.agent_focus_list_start5);
            agentFocusListCb = itemView.findViewById(R.id.agent_focus_list_cb);
        }
    }

    public interface OnItemClickListener {
        void onItemClickListener(int position, List<AgentListRequest.AgentListResult> lists);
    }

    public interface OnAttentionClickListener{
        void OnAttentionClickListener(int position);

    }
    public void setOnAttentionClickListener(OnAttentionClickListener onAttentionClickListener) {
        this.onAttentionClickListener=onAttentionClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
