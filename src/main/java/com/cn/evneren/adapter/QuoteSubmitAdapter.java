/*
 * Shows a list of quoted houses, one row per QuoteResult, and routes taps either to a detail
 * screen or to a delete callback. The list comes in through the constructor or setList and is read
 * by position on every bind, and getItemCount treats a null list as empty. Each bind first checks
 * the house status. For valid rows it then checks the house type, which picks the labels, the
 * price formatting and the detail activity a row tap opens. Deletion is not done here: the delete
 * icon reports its position to the OnDeleteClick registered through setOnDeleteClickListener.
 */
package com.cn.evneren.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cn.evneren.R;
import com.cn.evneren.entity.QuoteRequest;
import com.cn.evneren.uiView.home.details.PreferRentHouseDetailsAct;
import com.cn.evneren.uiView.home.details.PreferSecondHousingDetailsAct;
import com.cn.evneren.util.FunctionByPersonal;
import com.google.android.material.imageview.ShapeableImageView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class QuoteSubmitAdapter extends RecyclerView.Adapter<QuoteSubmitAdapter.ViewHolder> {

    /**
     * The list is not copied: the adapter reads the caller's list directly, so changes to it show
     * up only after the caller notifies the adapter.
     */
    private List<QuoteRequest.QuoteResult> list;
    private final Context context;
    /**
     * Formats the original price with no decimal places. DecimalFormat rounds half-even by
     * default, so 120.6 shows as 121 and 120.5 as 120.
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("0");
    private OnDeleteClick onDeleteClick;

    static class ViewHolder extends RecyclerView.ViewHolder {
        ShapeableImageView quoteSubmitHouseImage;
        TextView quoteSubmitHouseType, quoteSubmitHouseTitle, quoteSubmitHouseMessage;
        TextView quoteSubmitHouseOriginalPrice, quoteSubmitHouseNewPrice, quoteSubmitHouseReleaseTime;
        ImageView quoteSubmitHouseDelete;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            quoteSubmitHouseImage = itemView.findViewById(R.id.quote_submit_house_image);
            quoteSubmitHouseType = itemView.findViewById(R.id.quote_submit_house_type);
            quoteSubmitHouseTitle = itemView.findViewById(R.id.quote_submit_house_title);
            quoteSubmitHouseMessage = itemView.findViewById(R.id.quote_submit_house_message);
            quoteSubmitHouseOriginalPrice = itemView.findViewById(R.id.quote_submit_house_original_price);
            quoteSubmitHouseNewPrice = itemView.findViewById(R.id.quote_submit_house_new_price);
            quoteSubmitHouseReleaseTime = itemView.findViewById(R.id.quote_submit_house_release_time);
            quoteSubmitHouseDelete = itemView.findViewById(R.id.quote_submit_house_delete);
        }
    }

    public QuoteSubmitAdapter(Context context, List<QuoteRequest.QuoteResult> list) {
        this.context = context;
        this.list = list;
    }

    public List<QuoteRequest.QuoteResult> getList() {
        return list;
    }

    /**
     * Swaps the backing list without calling any notify method, so the caller must refresh the
     * RecyclerView afterwards.
     */
    public void setList(List<QuoteRequest.QuoteResult> list) {
        this.list = list;
    }

    public void setOnDeleteClickListener(OnDeleteClick onDeleteClick) {
        this.onDeleteClick = onDeleteClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_quote_submit_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // String.valueOf turns a null logo into the text "null", which replace then removes. The
        // parsed list is read only in the valid branch, where its first entry becomes the row
        // image.
        List<String> imgList = FunctionByPersonal.StringToList(String.valueOf(list.get(position).getHouseLogo()).replace("null", ""));
        // Status -1 marks an invalid house. It shows only the image and title, hides the delete
        // icon, and clears the other texts and the click handlers.
        if (list.get(position).getHouseStatus() == -1) {
            Glide.with(context).load(R.mipmap.loading_bj1).into(holder.quoteSubmitHouseImage);
            holder.quoteSubmitHouseDelete.setVisibility(View.GONE);
            holder.quoteSubmitHouseTitle.setText(R.string.invalid_house);
            holder.quoteSubmitHouseType.setText("");
            holder.quoteSubmitHouseMessage.setText("");
            holder.quoteSubmitHouseOriginalPrice.setText("");
            holder.quoteSubmitHouseNewPrice.setText("");
            holder.quoteSubmitHouseReleaseTime.setText("");
            holder.itemView.setOnClickListener(null);
            holder.quoteSubmitHouseDelete.setOnClickListener(null);
        } else {
            holder.quoteSubmitHouseDelete.setVisibility(View.VISIBLE);
            // The new price is handled as text so that the character trimming below works on its
            // string form.
            String quoteSubmitHousePrice = String.valueOf(list.get(position).getPrice());
            String houseId = String.valueOf(list.get(position).getHouseId());
            int houseType = list.get(position).getHouseType();
            Glide.with(context).load(imgList.get(0)).into(holder.quoteSubmitHouseImage);
            holder.quoteSubmitHouseTitle.setText(list.get(position).getHouseTitle());
            holder.quoteSubmitHouseMessage.setText(list.get(position).getHouseOrientation() + " | " + list.get(position).getHouseRoomCount() + " | " + list.get(position).getHouseAcreage());
            // Keeps only the first ten characters of the update time, so the string must be at
            // least that long.
            String quoteSubmitHouseReleaseTime = "报价日期：" + list.get(position).getUpdateTime().substring(0, 10);
            holder.quoteSubmitHouseReleaseTime.setText(quoteSubmitHouseReleaseTime);
            if (houseType == 2) {
                holder.quoteSubmitHouseType.setText("【卖房】");
                holder.quoteSubmitHouseOriginalPrice.setText("原价:" + decimalFormat.format(list.get(position).getHousePrice()) + "万元");
                // Sale price drops its last six characters, so "3500000" shows as "3". Strings
                // of six characters or fewer are shown as a decimal, so "500000" shows as "0.5".
                if (quoteSubmitHousePrice.length() > 6) {
                    holder.quoteSubmitHouseNewPrice.setText("现价:" + quoteSubmitHousePrice.substring(0, quoteSubmitHousePrice.length() - 6) + "万元");
                } else {
                    holder.quoteSubmitHouseNewPrice.setText("现价:" + new BigDecimal(quoteSubmitHousePrice).movePointLeft(6).stripTrailingZeros().toPlainString() + "万元");
                }
            } else if (houseType == 3) {
                holder.quoteSubmitHouseType.setText("【租房】");
                holder.quoteSubmitHouseOriginalPrice.setText("原价:" + decimalFormat.format(list.get(position).getHousePrice()) + "元/月");
                // Rent prices drop their last two characters, so "350000" shows as "3500". Strings
                // of two characters or fewer, such as "80", are shown unchanged.
                if (quoteSubmitHousePrice.length() <= 2) {
                    holder.quoteSubmitHouseNewPrice.setText("现价:" + quoteSubmitHousePrice + "元/月");
                } else {
                    holder.quoteSubmitHouseNewPrice.setText("现价:" + quoteSubmitHousePrice.substring(0, quoteSubmitHousePrice.length() - 2) + "元/月");
                }
            }
            // houseType and houseId are captured at bind time. A type other than 2 or 3 makes the
            // tap do nothing, and both detail screens get an empty tag extra alongside the id.
            holder.itemView.setOnClickListener(view -> {
                if (houseType == 2) {
                    Intent secondIntent = new Intent(context, PreferSecondHousingDetailsAct.class);
                    secondIntent.putExtra("SECOND_HOUSE_TAG_BY_DETAILS", "");
                    secondIntent.putExtra("SECOND_HOUSE_ID_BY_DETAILS", houseId);
                    context.startActivity(secondIntent);
                } else if (houseType == 3) {
                    Intent rentIntent = new Intent(context, PreferRentHouseDetailsAct.class);
                    rentIntent.putExtra("PREFER_RENT_HOUSE_TAG", "");
                    rentIntent.putExtra("PREFER_RENT_HOUSE_ID", houseId);
                    context.startActivity(rentIntent);
                }
            });
            // The listener is called without a null check, so setOnDeleteClickListener must run
            // before any delete tap. The position passed is the one this row was bound at.
            holder.quoteSubmitHouseDelete.setOnClickListener(view -> onDeleteClick.onDeleteClickListener(position));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the RecyclerView can be attached before data
        // arrives.
        return list == null ? 0 : list.size();
    }

    /**
     * Callback for the delete icon. The int is the adapter position from the row's last bind and
     * is meant to index into getList().
     */
    public interface OnDeleteClick {
        void onDeleteClickListener(int position);
    }

}
