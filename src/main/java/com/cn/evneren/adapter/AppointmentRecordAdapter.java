/*
 * Shows the current user's appointment records in a RecyclerView, one card per entry of a list the
 * caller supplies and may swap through setList. The constructor reads the user id once from the
 * "user_info" preferences. Each bind compares that id with the record's sender and receiver ids to
 * choose which status field and wording apply. Each bind also starts a countdown that fills the
 * cancel row and hides it when done, keeping one timer per position in a shared map that
 * cancelAllTimers stops. Button taps are passed, with the bound position, to whichever optional
 * listeners are set.
 */
package com.cn.evneren.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cn.evneren.R;
import com.cn.evneren.entity.AppointmentRecordRequest;
import com.cn.evneren.util.FunctionByPersonal;
import com.cn.evneren.util.TimeUtil;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.List;

public class AppointmentRecordAdapter extends RecyclerView.Adapter<AppointmentRecordAdapter.ViewHolder> {
    private final Context context;
    /**
     * Read once at construction; if no "uid" is stored it is "", and later changes to the stored
     * id are not seen by this adapter.
     */
    private final String userId;
    /**
     * Rendered by position and replaced wholesale by setList; getItemCount treats null as zero
     * rows.
     */
    private List<AppointmentRecordRequest.AppointmentRecordResult> list;

    private NavigationOnClick navigationOnClick;
    private CancelOnClick cancelOnClick;
    private DeleteOnClick deleteOnClick;
    //Map管理所有倒计时
    private final SparseArray<CountDownTimer> countDownMap = new SparseArray<>();

    /**
     * These setters are named after the listener types; each stores one listener, replacing any
     * earlier one, and a null value makes the matching button do nothing.
     */
    public void NavigationOnClick(NavigationOnClick navigationOnClick) {
        this.navigationOnClick = navigationOnClick;
    }

    public void CancelOnClick(CancelOnClick cancelOnClick) {this.cancelOnClick = cancelOnClick;}

    public void DeleteOnClick(DeleteOnClick deleteOnClick) {
        this.deleteOnClick = deleteOnClick;
    }

    public AppointmentRecordAdapter(Context context, List<AppointmentRecordRequest.AppointmentRecordResult> appointmentRecordResult) {
        this.context = context;
        this.list = appointmentRecordResult;
        SharedPreferences sharedPreferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        userId = sharedPreferences.getString("uid", "");
    }

    public List<AppointmentRecordRequest.AppointmentRecordResult> getList() {
        return list;
    }

    /**
     * Only swaps the reference; the adapter does not refresh itself here, so the caller has to
     * notify the RecyclerView after replacing the list.
     */
    public void setList(List<AppointmentRecordRequest.AppointmentRecordResult> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_appointment_record_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // String.valueOf turns a null state into "null", which matches none of the status branches
        // below, so the status text is left empty.
        final String state = String.valueOf(list.get(position).getState());
        // Same conversion as state: a null receiver state becomes "null" and matches no branch.
        final String ToState = String.valueOf(list.get(position).getToState());
        // The image fields pass through String.valueOf, so a null field reaches StringToList as
        // "null". Meeting photos are tried before living-room photos for the card picture, and the
        // app icon is the last fallback.
        List<String> MeetingImgList = FunctionByPersonal.StringToList(String.valueOf(list.get(position).getMeetingImg()));
        List<String> LivingRoomImgList = FunctionByPersonal.StringToList(String.valueOf(list.get(position).getLivingRoomImg()));
        // Takes the first ten characters of the appointment time, the date part of a "yyyy-MM-dd
        // HH:mm:ss" string, at midnight. The result is treated as seconds because it is multiplied
        // by 1000 below. appointTime must have at least 16 characters, or the substring calls here
        // and below throw.
        final long time = TimeUtil.timeSeparatedBySeconds(list.get(position).getAppointTime().substring(0, 10) + " 00:00:00");

        holder.appointmentRecordHouseTitle.setText(list.get(position).getTitle());
        holder.appointmentRecordHouseOrderNumber.setText("订单号：" + list.get(position).getOrderCode());
        // Shows the first 16 characters, which for a "yyyy-MM-dd HH:mm:ss" value is the date plus
        // hours and minutes.
        holder.appointmentRecordHouseTime.setText("预约时间：" + list.get(position).getAppointTime().substring(0, 16));
        if (!MeetingImgList.isEmpty()) {
            Glide.with(context).load(MeetingImgList.get(0)).into(holder.appointmentRecordHouseImage);
        } else if (!LivingRoomImgList.isEmpty()) {
            Glide.with(context).load(LivingRoomImgList.get(0)).into(holder.appointmentRecordHouseImage);
        } else {
            holder.appointmentRecordHouseImage.setImageResource(R.mipmap.icon);
        }
        // When both parts exist they are joined without a separator, and either one is shown alone
        // if the other is empty; only when both are empty is the incomplete-address text used.
        if (!TextUtils.isEmpty(list.get(position).getDetailAddress()) && !TextUtils.isEmpty(list.get(position).getHouseNumber())) {
            holder.appointmentRecordHouseAddress.setText("预约地址：" + list.get(position).getDetailAddress() + list.get(position).getHouseNumber());
        } else if (!TextUtils.isEmpty(list.get(position).getDetailAddress()) && TextUtils.isEmpty(list.get(position).getHouseNumber())) {
            holder.appointmentRecordHouseAddress.setText("预约地址：" + list.get(position).getDetailAddress());
        } else if (TextUtils.isEmpty(list.get(position).getDetailAddress()) && !TextUtils.isEmpty(list.get(position).getHouseNumber())) {
            holder.appointmentRecordHouseAddress.setText("预约地址：" + list.get(position).getHouseNumber());
        } else {
            holder.appointmentRecordHouseAddress.setText("地址：信息未完善");
        }
        // A fresh timer is made on every bind and ticks each second. Its callbacks write through
        // this holder, so each tick renders the remaining time in the cancel row and the finish
        // hides that row.
        CountDownTimer countDownTimer = new CountDownTimer(time * 1000, 1000) {
            //倒计时
            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long millisUntilFinished) {
                holder.appointmentRecordCancelCountDown.setText(TimeUtil.toClock(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                holder.appointmentRecordCancelLl.setVisibility(View.GONE);
            }
        };
        // Keyed by adapter position: a rebind of the same position cancels the previous timer
        // before storing the new one, so at most one timer per position keeps ticking.
        CountDownTimer oldTimer = countDownMap.get(position);
        if (oldTimer != null) {
            oldTimer.cancel();
        }
        countDownMap.put(position, countDownTimer);
        // Reset to visible before starting, because this holder may have been hidden by an earlier
        // timer's onFinish.
        holder.appointmentRecordCancelLl.setVisibility(View.VISIBLE);
        countDownTimer.start();
        // The status text and action button are reset before the branches, since a case that
        // matches no branch leaves them as set here.
        holder.appointmentRecordHouseTv.setText("");
        holder.appointmentRecordDefine.setVisibility(View.VISIBLE);
        // Cancelled ("7") on either side takes precedence over the per-role wording and hides the
        // action button.
        if (TextUtils.equals("7", state) || TextUtils.equals("7", ToState)) {
            holder.appointmentRecordHouseTv.setText("预约已取消，预约失败");
            holder.appointmentRecordDefine.setVisibility(View.GONE);
        } else if (TextUtils.equals(userId, String.valueOf(list.get(position).getFromUserId()))) {
            if (TextUtils.equals("0", state)) {
                holder.appointmentRecordHouseTv.setText("已发送预约邀请");
            } else if (TextUtils.equals("1", state)) {
                holder.appointmentRecordHouseTv.setText("对方已拒绝，预约失败");
                holder.appointmentRecordDefine.setVisibility(View.GONE);
            } else if (TextUtils.equals("2", state)) {
                holder.appointmentRecordHouseTv.setText("对方已同意，待支付押金");
            } else if (TextUtils.equals("3", state)) {
                holder.appointmentRecordHouseTv.setText("已支付押金");
            } else if (TextUtils.equals("4", state)) {
                holder.appointmentRecordHouseTv.setText("押金支付失败");
                holder.appointmentRecordDefine.setVisibility(View.GONE);
            } else if (TextUtils.equals("5", state)) {
                holder.appointmentRecordHouseTv.setText("已退回押金");
            } else if (TextUtils.equals("6", state)) {
                holder.appointmentRecordHouseTv.setText("预约已完成");
            }
        } else if (TextUtils.equals(userId, String.valueOf(list.get(position).getToUserId()))) {
            // The current user received the invitation, so ToState is used instead. If the user is
            // neither party, the status text stays empty.
            if (TextUtils.equals("0", ToState)) {
                // Unlike the sender side, the receiver's "2" (agreed, deposit pending) hides the
                // action button, while the receiver's "1" (refused) leaves it visible.
                holder.appointmentRecordHouseTv.setText("对方已发送预约邀请");
            } else if (TextUtils.equals("1", ToState)) {
                holder.appointmentRecordHouseTv.setText("已拒绝预约邀请");
            } else if (TextUtils.equals("2", ToState)) {
                holder.appointmentRecordHouseTv.setText("已同意，待支付押金");
                holder.appointmentRecordDefine.setVisibility(View.GONE);
            } else if (TextUtils.equals("3", ToState)) {
                holder.appointmentRecordHouseTv.setText("已支付押金");
            } else if (TextUtils.equals("4", ToState)) {
                holder.appointmentRecordHouseTv.setText("押金支付失败");
                holder.appointmentRecordDefine.setVisibility(View.GONE);
            } else if (TextUtils.equals("5", ToState)) {
                holder.appointmentRecordHouseTv.setText("已退回押金");
            } else if (TextUtils.equals("6", ToState)) {
                holder.appointmentRecordHouseTv.setText("预约已完成");
            }
        }

        // Position is captured at bind time, so every listener reports the position this card was
        // last bound with.
        holder.appointmentRecordDefine.setOnClickListener(v -> {
            if (navigationOnClick != null) {
                navigationOnClick.onClick(position);
            }
        });

        holder.appointmentRecordCancelLl.setOnClickListener(v -> {
            if (cancelOnClick != null) {
                cancelOnClick.onClick(position);
            }
        });

        holder.appointmentRecordDelete.setOnClickListener(v -> {
            if (deleteOnClick != null) {
                deleteOnClick.onDeleteClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    // 取消所有倒计时
    public void cancelAllTimers() {
        if (countDownMap == null) return;

        // Cancels every stored timer by walking the map's entries by index; the entries stay in
        // the map, and a later bind of the same position cancels and replaces its entry.
        for (int i = 0; i < countDownMap.size(); i++) {
            CountDownTimer timer = countDownMap.get(countDownMap.keyAt(i));
            if (timer != null) {
                timer.cancel();
            }
        }
    }

    /**
     * Returning the position makes each row its own view type, so RecyclerView only reuses a
     * holder for a row at that same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        ShapeableImageView appointmentRecordHouseImage;
        TextView appointmentRecordHouseTitle, appointmentRecordHouseOrderNumber, appointmentRecordHouseAddress, appointmentRecordHouseTime, appointmentRecordHouseTv, appointmentRecordDefine;
        LinearLayout appointmentRecordCancelLl;
        TextView appointmentRecordCancelCountDown;
        ImageView appointmentRecordDelete;

        /**
         * Looks up every child view once, so binds reuse the references instead of searching the
         * layout each time.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            appointmentRecordHouseImage = itemView.findViewById(R.id.appointment_record_house_image);
            appointmentRecordHouseTitle = itemView.findViewById(R.id.appointment_record_house_title);
            appointmentRecordHouseOrderNumber = itemView.findViewById(R.id.appointment_record_house_order_number);
            appointmentRecordHouseAddress = itemView.findViewById(R.id.appointment_record_house_address);
            appointmentRecordHouseTime = itemView.findViewById(R.id.appointment_record_house_time);
            appointmentRecordHouseTv = itemView.findViewById(R.id.appointment_record_tv);
            appointmentRecordDefine = itemView.findViewById(R.id.appointment_record_define);
            appointmentRecordCancelLl = itemView.findViewById(R.id.appointment_record_cancel_ll);
            appointmentRecordCancelCountDown = itemView.findViewById(R.id.appointment_record_cancel_count_down);
            appointmentRecordDelete = itemView.findViewById(R.id.appointment_record_delete);

        }
    }

    //导航按钮点击监听
    public interface NavigationOnClick {
        void onClick(int position);
    }

    //取消按钮点击监听
    public interface CancelOnClick {
        /**
         * Fired from a tap anywhere on the cancel row, which can only be tapped while its
         * countdown runs, since onFinish sets the row to GONE.
         */
        void onClick(int position);
    }

    // 删除事件的接口
    public interface DeleteOnClick {
        void onDeleteClick(int position);
    }

}
