/*
 * Lists the user's published house listings together with their appointment meeting details, one
 * card per list entry. Each bind derives the type label, address line, picture and review status
 * from the entry. It also sets the modify button's wording according to whether the meeting
 * address is complete. A tap on that button is forwarded, with the bound position and the button's
 * current text, to the optional listener set through PerfectModifyClickListener.
 */
package com.cn.evneren.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cn.evneren.R;
import com.cn.evneren.entity.AppointmentRecordPerfectRequest;
import com.cn.evneren.util.FunctionByPersonal;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.List;

public class AppointmentRecordPerfectAdapter extends RecyclerView.Adapter<AppointmentRecordPerfectAdapter.ViewHolder> {
    private final Context context;
    /**
     * Replaced by setList without a refresh, so callers notify the RecyclerView themselves; null
     * means no rows.
     */
    private List<AppointmentRecordPerfectRequest.AppointmentRecordPerfectResult> list;

    private PerfectModifyClickListener perfectModifyClickListener;

    public AppointmentRecordPerfectAdapter(Context context, List<AppointmentRecordPerfectRequest.AppointmentRecordPerfectResult> appointmentRecordPerfectResult) {
        this.context = context;
        this.list = appointmentRecordPerfectResult;
    }

    public List<AppointmentRecordPerfectRequest.AppointmentRecordPerfectResult> getList() {
        return list;
    }

    public void setList(List<AppointmentRecordPerfectRequest.AppointmentRecordPerfectResult> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_appointment_record_prefect_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Stores the bound position on the button as its tag.
        holder.appointmentRecordPerfectModify.setTag(position);
        // String.valueOf maps a null type or status to "null", which falls through to the defaults
        // below: no type label is set, and the status reads as under review.
        final String type = String.valueOf(list.get(position).getType());
        final String status = String.valueOf(list.get(position).getStatus());
        List<String> meetingImgList = FunctionByPersonal.StringToList(String.valueOf(list.get(position).getMeetingImg()));
        List<String> masterBrImgList = FunctionByPersonal.StringToList(String.valueOf(list.get(position).getMasterBrImg()));
        // Type "2" is labelled as a second-hand house and "3" as a rental; no other value sets the
        // label.
        if (TextUtils.equals("2", type)) {
            holder.appointmentRecordPerfectType.setText("【二手房】");
        } else if (TextUtils.equals("3", type)) {
            holder.appointmentRecordPerfectType.setText("【出租房】");
        }
        // The address counts as complete only when the meeting address and house number are both
        // present. In that case the button offers to modify the appointment info; otherwise it
        // offers to complete it.
        if (!TextUtils.isEmpty(list.get(position).getMeetingAddr()) && !TextUtils.isEmpty(list.get(position).getHouseNumber())) {
            holder.appointmentRecordPerfectHouseAddress.setText("预约地址：" + list.get(position).getMeetingAddr() + list.get(position).getHouseNumber());
            holder.appointmentRecordPerfectModify.setText("修改预约信息");
        } else {
            holder.appointmentRecordPerfectHouseAddress.setText("预约地址：预约地址信息未完善");
            holder.appointmentRecordPerfectModify.setText("完善预约信息");
        }
        // Meeting photos are preferred over masterBrImg photos, and the app icon is used when both
        // lists are empty.
        if (!meetingImgList.isEmpty()) {
            Glide.with(context).load(meetingImgList.get(0)).into(holder.appointmentRecordPerfectHouseImage);
        } else if (!masterBrImgList.isEmpty()) {
            Glide.with(context).load(masterBrImgList.get(0)).into(holder.appointmentRecordPerfectHouseImage);
        } else {
            holder.appointmentRecordPerfectHouseImage.setImageResource(R.mipmap.icon);
        }
        holder.appointmentRecordPerfectHouseTitle.setText(list.get(position).getTitle());
        // Shows only the first ten characters of the publish time, so publicTime must be at least
        // that long or substring throws.
        holder.appointmentRecordPerfectHouseTime.setText("发布时间：" + list.get(position).getPublicTime().substring(0, 10));
        // "1" is shown as displaying and "2" as review failed; every other value, including
        // "null", reads as under review.
        if (TextUtils.equals("1", status)) {
            holder.appointmentRecordPerfectHouseTv.setText("显示中");
        } else if (TextUtils.equals("2", status)) {
            holder.appointmentRecordPerfectHouseTv.setText("审核失败");
        } else {
            holder.appointmentRecordPerfectHouseTv.setText("审核中");
        }

        // The button text is read and trimmed at click time, so the listener can tell modify from
        // complete by the wording set above, together with the bound position.
        holder.appointmentRecordPerfectModify.setOnClickListener(v -> {
            //修改按钮
            if(perfectModifyClickListener != null){
                perfectModifyClickListener.onClick(position,holder.appointmentRecordPerfectModify.getText().toString().trim());
            }
        });
    }

    public void PerfectModifyClickListener(PerfectModifyClickListener perfectModifyClickListener){
        this.perfectModifyClickListener = perfectModifyClickListener;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        ShapeableImageView appointmentRecordPerfectHouseImage;
        TextView appointmentRecordPerfectType, appointmentRecordPerfectHouseTitle, appointmentRecordPerfectHouseAddress, appointmentRecordPerfectHouseTime, appointmentRecordPerfectHouseTv, appointmentRecordPerfectModify;

        /**
         * Looks up the child views once per holder, so binds only set their contents.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            appointmentRecordPerfectHouseImage = itemView.findViewById(R.id.appointment_record_perfect_house_image);
            appointmentRecordPerfectType = itemView.findViewById(R.id.appointment_record_perfect_type);
            appointmentRecordPerfectHouseTitle = itemView.findViewById(R.id.appointment_record_perfect_house_title);
            appointmentRecordPerfectHouseAddress = itemView.findViewById(R.id.appointment_record_perfect_house_address);
            appointmentRecordPerfectHouseTime = itemView.findViewById(R.id.appointment_record_perfect_house_time);
            appointmentRecordPerfectHouseTv = itemView.findViewById(R.id.appointment_record_perfect_tv);
            appointmentRecordPerfectModify = itemView.findViewById(R.id.appointment_record_perfect_modify);
        }
    }

    //修改按钮点击监听
    public interface PerfectModifyClickListener{
        /**
         * textContent is either the modify or the complete wording that bind put on the button.
         */
        void onClick(int position,String textContent);
    }

}
