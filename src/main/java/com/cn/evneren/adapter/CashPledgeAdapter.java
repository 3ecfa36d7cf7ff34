/*
 * Lists the user's deposit records and runs two countdowns per row: one to the appointment time,
 * and one to the moment an appeal can be filed. The user id is read once in the constructor and
 * decides whether a record counts as refunded. onBindViewHolder cancels any timers left on the
 * row's views. It then either shows the refunded state or starts fresh timers stored in
 * countDownMap, keyed by the hash code of the TextView each timer updates. Refund, appeal and
 * delete taps are forwarded as positions to listeners registered through the three capitalised
 * setter methods. cancelAllTimers stops every stored timer at once.
 */
package com.cn.evneren.adapter;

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
import com.cn.evneren.entity.CashPledgeRequest;
import com.cn.evneren.util.FunctionByPersonal;
import com.cn.evneren.util.TimeUtil;
import com.cn.evneren.util.ToastUtil;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.List;

public class CashPledgeAdapter extends RecyclerView.Adapter<CashPledgeAdapter.ViewHolder> {
    private final Context context;
    private List<CashPledgeRequest.CashPledgeResult> list;
    private CashPledgeRefundClickListener cashPledgeRefundClickListener;
    private CashPledgeAppealClickListener cashPledgeAppealClickListener;
    private CashPledgeDeleteClickListener cashPledgeDeleteClickListener;
    private final String uid;
    /**
     * Running timers, keyed by the hashCode of the countdown TextView they write to. A row's old
     * timers can then be found and cancelled when the row is bound again.
     */
    private final SparseArray<CountDownTimer> countDownMap = new SparseArray<>();

    public CashPledgeAdapter(Context context, List<CashPledgeRequest.CashPledgeResult> cashPledgeResults) {
        this.context = context;
        this.list = cashPledgeResults;
        // The uid is read once here, so a later change to the stored value is not seen by this
        // adapter.
        SharedPreferences sharedPreferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        this.uid = sharedPreferences.getString("uid", "");
    }

    public List<CashPledgeRequest.CashPledgeResult> getList() {
        return list;
    }

    /**
     * Only swaps the reference. Rows change on screen once the caller invokes one of the notify
     * methods.
     */
    public void setList(List<CashPledgeRequest.CashPledgeResult> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_cash_pledge_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // String.valueOf turns a null image field into the text "null" before it becomes a list.
        // The first entry, if there is one, becomes the row image further down.
        List<String> masterBrImgList = FunctionByPersonal.StringToList(String.valueOf(list.get(position).getMasterBrImg()));
        // Timers started for this holder's views by an earlier bind are cancelled before any new
        // ones start. Otherwise an old timer would keep writing the previous record's time into
        // these views.
        cancelTimer(holder.appointmentTimeCountDown.hashCode());
        cancelTimer(holder.appealCountDown.hashCode());
        // A record counts as refunded when its state is "5" and the current user is the sender, or
        // its toState is "7" and the current user is the recipient. Refunded rows skip both timers
        // and allow an appeal at once.
        String state = String.valueOf(list.get(position).getState());
        if (TextUtils.equals("5", state) && TextUtils.equals(uid, String.valueOf(list.get(position).getFromUserId()))) {
            holder.cashPledgeRefund.setText("已退款");
            holder.appointmentTimeCountDown.setText("00时00分00秒");
            appealFunction(holder);
        } else if (TextUtils.equals("7", String.valueOf(list.get(position).getToState())) && TextUtils.equals(uid, String.valueOf(list.get(position).getToUserId()))) {
            holder.cashPledgeRefund.setText("已退款");
            holder.appointmentTimeCountDown.setText("00时00分00秒");
            appealFunction(holder);
        } else {
            // A row bound earlier to a refunded or appealable record gets the layout's state back.
            holder.cashPledgeRefund.setText("申请退款");
            holder.cashPledgeDelete.setVisibility(View.GONE);
            holder.appealTv.setVisibility(View.GONE);
            holder.appealCountDownTv.setVisibility(View.VISIBLE);
            holder.appealCountDown.setVisibility(View.VISIBLE);
            // The value TimeUtil.timeSeparatedBySeconds returns for the appointment time is used
            // as seconds by both timers. For 600 it gives an appointment timer of 600,000 ms and
            // an appeal timer of 2,400,000 ms, each ticking every 1000 ms.
            long timestamp = TimeUtil.timeSeparatedBySeconds(list.get(position).getAppointTime());
            // start() returns the timer itself, so the running instance is what gets stored. A
            // length of zero or less calls onFinish at once.
            countDownMap.put(holder.appointmentTimeCountDown.hashCode(), new CountDownTimer(timestamp * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    holder.appointmentTimeCountDown.setText(TimeUtil.toClock(millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    holder.appointmentTimeCountDown.setText("00时00分00秒");
                }
            }.start());
            // Appeals open 1800 seconds after the appointment time.
            countDownMap.put(holder.appealCountDown.hashCode(), new CountDownTimer((timestamp + 1800) * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    holder.appealCountDown.setText(TimeUtil.toClock(millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    // When the appeal window opens, the row switches to the appealable state
                    // without a rebind.
                    appealFunction(holder);
                }
            }.start());
        }
        if (masterBrImgList.isEmpty()) {
            holder.cashPledgeImage.setImageResource(R.mipmap.loading_bj1);
        } else {
            Glide.with(context).load(masterBrImgList.get(0)).into(holder.cashPledgeImage);
        }
        holder.cashPledgeTitle.setText(list.get(position).getTitle());
        holder.cashPledgeTime.setText("发布时间：" + list.get(position).getCreateTime());
        // The appointment time must be at least 16 characters long, or substring throws.
        holder.cashPledgeAppointmentTime.setText("预约时间：" + list.get(position).getAppointTime().substring(0, 16));
        // Taps are forwarded only while appealTv is visible, which appealFunction sets. Before
        // that, the tap only shows a toast asking the user to wait.
        holder.appealLl.setOnClickListener(v -> {
            if (holder.appealTv.getVisibility() == View.VISIBLE) {
                if (cashPledgeAppealClickListener != null) {
                    cashPledgeAppealClickListener.onAppealClick(position);
                }
            } else {
                ToastUtil.showShortToast("还未到可申诉的时间，请耐心等候");
            }
        });
        // Listeners receive the position captured at bind time; nothing happens while no listener
        // is registered.
        holder.cashPledgeRefund.setOnClickListener(v -> {
            if (cashPledgeRefundClickListener != null) {
                cashPledgeRefundClickListener.onRefundClick(position);
            }
        });
        holder.cashPledgeDelete.setOnClickListener(v -> {
            if (cashPledgeDeleteClickListener != null) {
                cashPledgeDeleteClickListener.onDeleteClick(position);
            }
        });
    }

    public interface CashPledgeRefundClickListener {
        void onRefundClick(int position);
    }

    /**
     * Registers the refund listener. Each setter shares its name with the interface it takes.
     */
    public void CashPledgeRefundClickListener(CashPledgeRefundClickListener cashPledgeRefundClickListener) {
        this.cashPledgeRefundClickListener = cashPledgeRefundClickListener;
    }

    public interface CashPledgeAppealClickListener {
        void onAppealClick(int position);
    }

    public void CashPledgeAppealClickListener(CashPledgeAppealClickListener cashPledgeAppealClickListener) {
        this.cashPledgeAppealClickListener = cashPledgeAppealClickListener;
    }

    public interface CashPledgeDeleteClickListener {
        void onDeleteClick(int position);
    }

    public void CashPledgeDeleteClickListener(CashPledgeDeleteClickListener cashPledgeDeleteClickListener) {
        this.cashPledgeDeleteClickListener = cashPledgeDeleteClickListener;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Cancels every stored timer without removing it from the map. Rows bound afterwards still
     * cancel and replace their own entries through cancelTimer.
     */
    public void cancelAllTimers() {
        if (countDownMap == null) {
            return;
        }
        for (int i = 0, length = countDownMap.size(); i < length; i++) {
            CountDownTimer countDownTimer = countDownMap.get(countDownMap.keyAt(i));
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
    }

    /**
     * Cancels and removes the timer under key; a key with no timer is ignored.
     */
    private void cancelTimer(int key) {
        CountDownTimer countDownTimer = countDownMap.get(key);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownMap.remove(key);
        }
    }

    /**
     * Puts a row into the appealable state: it shows the appeal text and delete icon and hides the
     * appeal countdown and its label. Used for refunded records and when the appeal timer
     * finishes.
     */
    private void appealFunction(ViewHolder holder){
        holder.appealTv.setVisibility(View.VISIBLE);
        holder.cashPledgeDelete.setVisibility(View.VISIBLE);
        holder.appealCountDownTv.setVisibility(View.GONE);
        holder.appealCountDown.setVisibility(View.GONE);
    }

    /**
     * Returning the position gives each row its own view type, so RecyclerView reuses a holder
     * only for the same position, and each position inflates its own row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Caches the row's views once per inflation. Countdown timers are keyed by the hash codes of
     * appointmentTimeCountDown and appealCountDown.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ShapeableImageView cashPledgeImage;
        ImageView cashPledgeDelete;
        TextView cashPledgeTitle, cashPledgeTime, cashPledgeAppointmentTime, cashPledgeRefund,
                appointmentTimeCountDown, appealTv, appealCountDownTv, appealCountDown;
        LinearLayout appointmentTimeLl, appealLl;

        public ViewHolder(View view) {
            super(view);
            cashPledgeImage = view.findViewById(R.id.cash_pledge_image);
            cashPledgeDelete = view.findViewById(R.id.cash_pledge_delete);
            cashPledgeTitle = view.findViewById(R.id.cash_pledge_title);
            cashPledgeTime = view.findViewById(R.id.cash_pledge_time);
            cashPledgeAppointmentTime = view.findViewById(R.id.cash_pledge_appointment_time);
            cashPledgeRefund = view.findViewById(R.id.cash_pledge_refund);
            appointmentTimeLl = view.findViewById(R.id.appointment_time_ll);
            appointmentTimeCountDown = view.findViewById(R.id.appointment_time_count_down);
            appealLl = view.findViewById(R.id.appeal_ll);
            appealTv = view.findViewById(R.id.appeal_tv);
            appealCountDownTv = view.findViewById(R.id.appeal_count_down_tv);
            appealCountDown = view.findViewById(R.id.appeal_count_down);
        }
    }
}
