/*
 * Shows at most the first two rental-request posts from the caller's list as RecyclerView rows.
 * Each bound row shows the poster's avatar and nickname, the first ten characters of the publish
 * time, and the rent type in brackets. It also shows the title, the wanted region, a layout, area
 * and price line, and three counters: online days, posts and viewings. Tapping a row opens
 * PreferSeekRentDetailsAct with the post's id as a String extra. The list is the caller's own
 * object, held by reference.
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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cn.evneren.R;
import com.cn.evneren.entity.PreferSeekRentRequest;
import com.cn.evneren.uiView.home.details.PreferSeekRentDetailsAct;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.List;

public class PreferSeekRentAdapter extends RecyclerView.Adapter<PreferSeekRentAdapter.ViewHolder> {

    /**
     * This context is used for Glide, the fallback drawable and starting the details screen; row
     * inflation uses the parent's context instead.
     */
    private final Context context;
    /**
     * The placeholder shows while the avatar loads, and the error image shows if the load fails.
     */
    private final RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.loading_bj2).error(R.mipmap.loading_bj1);
    private final List<PreferSeekRentRequest.PreferSeekRentResult> list;

    public PreferSeekRentAdapter(Context context, List<PreferSeekRentRequest.PreferSeekRentResult> preferSeekRentResultList) {
        this.context = context;
        this.list = preferSeekRentResultList;
    }

    @NonNull
    @Override
    public PreferSeekRentAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_prefer_seek_rent_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PreferSeekRentAdapter.ViewHolder holder, int position) {
        // A null or empty avatar URL clears any pending Glide load and shows the bundled head
        // drawable.
        if (!TextUtils.isEmpty(list.get(position).getHeadImg())) {
            Glide.with(context).load(list.get(position).getHeadImg()).apply(requestOptions).into(holder.preferSeekRentHead);
        } else {
            // Rows are recycled, so a load started for an earlier row could still finish into this
            // view and overwrite the default drawable if it were not cleared first.
            Glide.with(context).clear(holder.preferSeekRentHead);
            holder.preferSeekRentHead.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.head));
        }
        holder.preferSeekRentName.setText(list.get(position).getNickName());
        // This keeps the first ten characters, the date part of a "yyyy-MM-dd HH:mm:ss" text. A
        // shorter string throws StringIndexOutOfBoundsException, and a null one throws
        // NullPointerException.
        holder.preferSeekRentReleaseTime.setText(list.get(position).getPublicTime().substring(0, 10));
        // The rent type is wrapped in 【】, so a type text T shows as "【T】".
        holder.preferSeekRentTv.setText("【" + list.get(position).getRentType() + "】");
        holder.preferSeekRentTitle.setText(list.get(position).getTitle());
        holder.preferSeekRentMessage1.setText("求租区域：" + list.get(position).getCity());
        // ㎡ is appended to the area range only when it lacks one, so "50-80" shows as "50-80㎡".
        // The layout and price ranges are shown unchanged.
        holder.preferSeekRentMessage2.setText("户型:" + list.get(position).getLayoutRegion() + "  面积:" + (list.get(position).getAcreageRegion().contains("㎡") ? list.get(position).getAcreageRegion() : list.get(position).getAcreageRegion() + "㎡") + "  价格:" + list.get(position).getPriceRegion());
        // The three counters are printed raw with their units: days online, posts published and
        // viewing appointments.
        holder.preferSeekRentType1.setText("在线：" + list.get(position).getOnlineDay() + "天");
        holder.preferSeekRentType2.setText("发布：" + list.get(position).getPublicCount() + "条");
        holder.preferSeekRentType3.setText("约看：" + list.get(position).getMeetCount() + "次");
        // The listener is reset on every bind, so a recycled row always opens the post it
        // currently shows.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, PreferSeekRentDetailsAct.class);
            // NEW_TASK is needed when the stored context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The id goes as a String under this key.
            intent.putExtra("PREFER_SEEK_RENT_HOUSE_ID", String.valueOf(list.get(position).getId()));
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // The row count is capped at two, so any later entries in the list are never bound.
        return Math.min(list.size(), 2);
    }

    /**
     * Each row caches its ten views here once, at inflation.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ShapeableImageView preferSeekRentHead;
        TextView preferSeekRentName;
        TextView preferSeekRentReleaseTime;
        TextView preferSeekRentTv;
        TextView preferSeekRentTitle;
        TextView preferSeekRentMessage1;
        TextView preferSeekRentMessage2;
        TextView preferSeekRentType1;
        TextView preferSeekRentType2;
        TextView preferSeekRentType3;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            preferSeekRentHead = itemView.findViewById(R.id.prefer_seek_rent_head);
            preferSeekRentName = itemView.findViewById(R.id.prefer_seek_rent_name);
            preferSeekRentReleaseTime = itemView.findViewById(R.id.prefer_seek_rent_release_time);
            preferSeekRentTv = itemView.findViewById(R.id.prefer_seek_rent_tv);
            preferSeekRentTitle = itemView.findViewById(R.id.prefer_seek_rent_title);
            preferSeekRentMessage1 = itemView.findViewById(R.id.prefer_seek_rent_message1);
            preferSeekRentMessage2 = itemView.findViewById(R.id.prefer_seek_rent_message2);
            preferSeekRentType1 = itemView.findViewById(R.id.prefer_seek_rent_type1);
            preferSeekRentType2 = itemView.findViewById(R.id.prefer_seek_rent_type2);
            preferSeekRentType3 = itemView.findViewById(R.id.prefer_seek_rent_type3);
        }
    }
}
