package com.cn.evneren.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.evneren.R;
import com.cn.evneren.entity.AreaRequest;

import java.util.List;

/**
 * 区域列表-Adapter. One row per area name. Tapping a row marks it as the chosen one (its area
 * view is selected and changes colour) and reports it; one row at a time is chosen.
 */
public class AreaAdapter extends RecyclerView.Adapter<AreaAdapter.ViewHolder> {

    private final Context context;
    private final List<AreaRequest.AreaResult> list;
    private AreaClick areaClick;
    /**
     * Position of the chosen row, or NO_POSITION while none is chosen.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    public interface AreaClick {
        void onClick(int position, List<AreaRequest.AreaResult> result);
    }

    public AreaAdapter(Context context, List<AreaRequest.AreaResult> list) {
        this.context = context;
        this.list = list;
    }

    public void AreaClick(AreaClick areaClick) {
        this.areaClick = areaClick;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView area;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            area = itemView.findViewById(R.id.area);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_area_layout, parent, false));
        // The colour follows the selected state, so clearing the state from outside also clears
        // the mark.
        holder.area.setTextColor(new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{ContextCompat.getColor(context, R.color.area_adapter_selected_text), ContextCompat.getColor(context, R.color.area_adapter_text)}));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.area.setText(list.get(position).getName());
        holder.area.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(v -> {
            int clicked = holder.getBindingAdapterPosition();
            if (clicked == RecyclerView.NO_POSITION) {
                return;
            }
            int old = selectedPosition;
            selectedPosition = clicked;
            if (old != RecyclerView.NO_POSITION) {
                notifyItemChanged(old);
            }
            holder.area.setSelected(true);
            if (areaClick != null) {
                areaClick.onClick(clicked, list);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
