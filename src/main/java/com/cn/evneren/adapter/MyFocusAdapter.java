/*
 * Shows the user's followed listings as cards and has an edit mode that shows a check icon on each
 * row and collects the ids of selected rows. onBindViewHolder fills the card from the item and
 * chooses new-house, resale or rental text. In edit mode it also syncs houseIdList with each bound
 * item's isSelect flag. Tapping the check icon only calls the registered OnItemClickListener with
 * the position and the list, so a change to the selection flag happens there and shows on the next
 * rebind. Tapping the card opens a details screen, and notifyAdapter replaces or extends the list
 * and redraws all rows.
 */
package com.cn.evneren.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cn.evneren.R;
import com.cn.evneren.entity.FocusRequest;
import com.cn.evneren.uiView.home.details.PreferNewHousingDetailsAct;
import com.cn.evneren.uiView.home.details.PreferRentHouseDetailsAct;
import com.cn.evneren.uiView.home.details.PreferSecondHousingDetailsAct;
import com.cn.evneren.util.FunctionByPersonal;

import java.util.ArrayList;
import java.util.List;

public class MyFocusAdapter extends RecyclerView.Adapter<MyFocusAdapter.ViewHolder> {
    /**
     * Must be set before a check icon is tapped, because the click handler calls it without a null
     * check.
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * Replaced on refresh and appended to on load-more; it may be null until set, and getItemCount
     * and getFocusEntityList handle that case.
     */
    private List<FocusRequest.FocusResult> lists;
    private final Context context;
    private final List<String> houseIdList;//选中的房源id集合
    private int mEditMode = HOUSE_FOCUS_MODE_CHECK;//当前是否属于编辑模式
    private static final int HOUSE_FOCUS_MODE_CHECK = 0; // 普通模式，即隐藏 CheckBox 模式

    /**
     * 暴露接口
     */
    public interface OnItemClickListener {
        /**
         * Receives the tapped row's current adapter position and the whole backing list.
         */
        void onItemClickListener(int position, List<FocusRequest.FocusResult> list);
    }

    /**
     * 设置自定义的OnItemClickListener事件监听接口
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * 设置当前编辑模式
     */
    public void setEditMode(int editMode) {
        // Any value other than HOUSE_FOCUS_MODE_CHECK shows the check icons. The full refresh rebinds
        // every row, so visibility and houseIdList follow the new mode.
        mEditMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * The id list starts empty and is filled only by binding rows while in edit mode.
     */
    public MyFocusAdapter(Context context, List<FocusRequest.FocusResult> lists) {
        this.context = context;
        this.lists = lists;
        houseIdList = new ArrayList<>();
    }

    //获取点击选中的房源id集合
    @NonNull
    public List<String> getAttentionHouseIdList() {
        // Returns the live list rather than a copy, so it keeps changing as rows are rebound; it
        // holds only ids of selected rows bound in edit mode, newest first.
        return houseIdList;
    }

    //刷新或追加数据
    public void notifyAdapter(List<FocusRequest.FocusResult> list, boolean isAdd) {
        // Refresh swaps in the given list by reference, while load-more appends to the current
        // list, which must then be non-null; both redraw every row.
        if (!isAdd) {//刷新操作
            lists = list;
            notifyDataSetChanged();
        } else {//加载更多
            lists.addAll(list);
            notifyDataSetChanged();
        }
    }

    public List<FocusRequest.FocusResult> getFocusEntityList() {
        // Creates an empty list on first use, so callers never get null.
        if (lists == null) {
            lists = new ArrayList<>();
        }
        return lists;
    }

    @NonNull
    @Override
    public MyFocusAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyFocusAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_my_focus_layout, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyFocusAdapter.ViewHolder holder, final int position) {
        // Read at the holder's adapter position for the selection flag, while the rest of the bind
        // uses the position argument.
        final FocusRequest.FocusResult focusEntity = lists.get(holder.getAdapterPosition());
        final String Types = String.valueOf(lists.get(position).getType());
        // Image field parsed into a list; only its first entry is loaded.
        List<String> COVER_IMG = FunctionByPersonal.StringToList(
                String.valueOf(lists.get(position).getMasterBrImg()));
        Glide.with(context).load(COVER_IMG.get(0)).into(holder.myFocusImage);
        holder.myFocusTitle.setText(lists.get(position).getTitle());
        holder.myFocusAddress.setText(lists.get(position).getDetailAddress());
        // Info type "2" is checked first, so a new-house item gets that label whatever its type;
        // its message is cleared so a reused row shows no old text.
        if (TextUtils.equals("2", String.valueOf(lists.get(position).getInfoType()))) {//新房
            holder.myFocusType.setText("【新房】");
            // New-house price is shown per square metre, unlike the totals in the other branches.
            holder.myFocusPrice.setText(lists.get(position).getTotalPrice() + "元/㎡");
            holder.myFocusMessage.setText("");
        } else if (TextUtils.equals("2", Types)) {//二手房
            holder.myFocusType.setText("【二手房】");
            holder.myFocusPrice.setText("总价：" + lists.get(position).getTotalPrice() + "万");
            // Appends ㎡ to the area only when it is missing, e.g. "89" gives "89㎡".
            holder.myFocusMessage.setText(lists.get(position).getLayout() + "居"
                    + lists.get(position).getLivingRoomCount() + "厅 | " +
                    (lists.get(position).getAcreage().contains("㎡") ?
                    lists.get(position).getAcreage() : lists.get(position).getAcreage() + "㎡")
                    + " | " + lists.get(position).getOrientation() + " | " + lists.get(position).getCity());
        } else if (TextUtils.equals("3", Types)) {//出租房
            holder.myFocusType.setText("【出租房】");
            holder.myFocusPrice.setText("租金：" + lists.get(position).getTotalPrice() + "元/月");
            holder.myFocusMessage.setText(lists.get(position).getLayout() + "居"
                    + lists.get(position).getLivingRoomCount() + "厅 | " +
                    (lists.get(position).getAcreage().contains("㎡") ?
                    lists.get(position).getAcreage() : lists.get(position).getAcreage() + "㎡")
                    + " | " + lists.get(position).getOrientation() + " | " + lists.get(position).getCity());
        }

        // Normal mode hides the icon and leaves houseIdList unchanged.
        if (mEditMode == HOUSE_FOCUS_MODE_CHECK) {
            /** 是否多选按钮（CheckBox）*/
            holder.myFocusCb.setVisibility(View.GONE);
        } else {
            holder.myFocusCb.setVisibility(View.VISIBLE);
            // Binding keeps houseIdList in step with the flag: a selected id is added at the front
            // once and an unselected one is removed, so rebinding the same row never duplicates
            // it.
            if (focusEntity.isSelect()) {//当前项选中时
                holder.myFocusCb.setImageResource(R.mipmap.click);//设置选中时的图片
                String houseId = String.valueOf(lists.get(position).getId());
                // 重新绑定时不重复记录同一房源id
                if (!houseIdList.contains(houseId)) {
                    houseIdList.add(0, houseId);
                }
            } else {
                holder.myFocusCb.setImageResource(R.mipmap.un_click);
                houseIdList.remove(String.valueOf(lists.get(position).getId()));
            }
        }

        /**
         * 设置多选按钮的单击事件
         */
        holder.myFocusCb.setOnClickListener(v ->
                mOnItemClickListener.onItemClickListener(holder.getAdapterPosition(), lists));

        // Uses the same order of checks as the bind, so the screen opened matches the label shown.
        holder.focusCl.setOnClickListener(v -> {
            if (TextUtils.equals("2", String.valueOf(lists.get(position).getInfoType()))) {//新房
                Intent intent = new Intent(context, PreferNewHousingDetailsAct.class);
                intent.putExtra("BUY_NEW_HOUSE_LIST_POSITION", String.valueOf(
                        lists.get(position).getId()));
                context.startActivity(intent);
            } else if (TextUtils.equals("2", Types)) {//二手房
                Intent intent = new Intent(context, PreferSecondHousingDetailsAct.class);
                intent.putExtra("SECOND_HOUSE_ID_BY_DETAILS", String.valueOf(lists.get(position).getId()));
                context.startActivity(intent);
            } else if (TextUtils.equals("3", Types)) {//出租房
                Intent intent = new Intent(context, PreferRentHouseDetailsAct.class);
                intent.putExtra("PREFER_RENT_HOUSE_ID", String.valueOf(lists.get(position).getId()));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero rows while no list is set.
        return lists == null ? 0 : lists.size();
    }

    /**
     * Finds each child view once when the holder is created, so binding only sets values and
     * listeners.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout focusCl;
        ImageView myFocusCb, myFocusImage;
        TextView myFocusType, myFocusTitle, myFocusPrice, myFocusMessage,
                myFocusAddress;

        public ViewHolder(View itemView) {
            super(itemView);
            focusCl = itemView.findViewById(R.id.my_focus_cl);
            myFocusCb = itemView.findViewById(R.id.my_focus_cb);
            myFocusImage = itemView.findViewById(R.id.my_focus_image);
            myFocusType = itemView.findViewById(R.id.my_focus_type);
            myFocusTitle = itemView.findViewById(R.id.my_focus_title);
            myFocusPrice = itemView.findViewById(R.id.my_focus_price);
            myFocusMessage = itemView.findViewById(R.id.my_focus_message);
            myFocusAddress = itemView.findViewById(R.id.my_focus_address);
        }
    }
}
