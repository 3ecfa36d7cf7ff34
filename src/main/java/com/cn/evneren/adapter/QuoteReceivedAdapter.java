/*
 * Feeds an ExpandableListView. Each group is one house entry from the caller's list, and its
 * children are the quotes in that entry's quote list. Group rows show the house image, type,
 * summary, original price and date, plus an expand label and an arrow that is rotated each time
 * the row binds. Child rows show the quoter's type, name, quote number, formatted price and date,
 * and two icons. Those icons pass the group and child positions to whichever OnChatClick and
 * OnDeleteClick listeners the caller has set. Both row kinds reuse convertView and keep a holder
 * in the view's tag. Price formatting depends on houseType: 2 means sale and 3 means rent.
 */
package com.cn.evneren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cn.evneren.R;
import com.cn.evneren.entity.QuoteRequest;
import com.cn.evneren.util.FunctionByPersonal;
import com.google.android.material.imageview.ShapeableImageView;

import java.math.BigDecimal;
import java.util.List;

public class QuoteReceivedAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final List<QuoteRequest.QuoteResult> list;
    /**
     * Both animations are rebuilt each time a group row binds, so these fields hold only the most
     * recently built instance, shared by every group.
     */
    private RotateAnimation LeftRotate;
    private RotateAnimation RightRotate;
    /**
     * The two click listeners are optional; while either is null, taps on its icon do nothing.
     */
    private OnChatClick onChatClick;
    private OnDeleteClick onDeleteClick;

    public QuoteReceivedAdapter(Context context, List<QuoteRequest.QuoteResult> quoteResults) {
        this.context = context;
        this.list = quoteResults;
    }

    public void setOnChatClickListener(OnChatClick onChatClick) {
        this.onChatClick = onChatClick;
    }

    public void setOnDeleteClickListener(OnDeleteClick onDeleteClick) {
        this.onDeleteClick = onDeleteClick;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is the size of that group's quote list, so an empty list makes the group
        // expand to nothing.
        return list.get(groupPosition).getQuoteList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // This returns the group's whole quote list, whatever childPosition is.
        return list.get(groupPosition).getQuoteList();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        // A new row is inflated only when no view is offered for reuse; its holder is stored in
        // the tag so that reused rows skip findViewById.
        if (convertView == null) {
            groupViewHolder = new QuoteReceivedAdapter.GroupViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_quote_received_group_layout, parent, false);
            groupViewHolder.quoteReceivedHouseImage = convertView.findViewById(R.id.quote_received_house_image);
            groupViewHolder.quoteReceivedHouseType = convertView.findViewById(R.id.quote_received_house_type);
            groupViewHolder.quoteReceivedHouseTitle = convertView.findViewById(R.id.quote_received_house_title);
            groupViewHolder.quoteReceivedHouseMessage = convertView.findViewById(R.id.quote_received_house_message);
            groupViewHolder.quoteReceivedHouseOriginalPrice = convertView.findViewById(R.id.quote_received_house_original_price);
            groupViewHolder.quoteReceivedHouseReleaseTime = convertView.findViewById(R.id.quote_received_house_release_time);
            groupViewHolder.quoteReceivedHouseIsExpandedTv = convertView.findViewById(R.id.quote_received_house_is_expanded_tv);
            groupViewHolder.quoteReceivedHouseIsExpandedIv = convertView.findViewById(R.id.quote_received_house_is_expanded_iv);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (QuoteReceivedAdapter.GroupViewHolder) convertView.getTag();
        }
        // String.valueOf turns a null logo into "null", and replace then deletes that text (and
        // any "null" inside a real value) before the split.
        List<String> url = FunctionByPersonal.StringToList(String.valueOf(list.get(groupPosition).getHouseLogo()).replace("null", ""));
        int houseType = list.get(groupPosition).getHouseType();

        // When the split gives no URLs, Glide receives a null model. Unlike the other adapters, no
        // placeholder or error options are applied here.
        Glide.with(context).load(url.size() == 0 ? null : url.get(0)).into(groupViewHolder.quoteReceivedHouseImage);
        groupViewHolder.quoteReceivedHouseTitle.setText(list.get(groupPosition).getHouseTitle());
        groupViewHolder.quoteReceivedHouseMessage.setText(list.get(groupPosition).getHouseOrientation() + " | " + list.get(groupPosition).getHouseRoomCount() + " | " + list.get(groupPosition).getHouseAcreage());
        // The first ten characters are the date part; a creation time shorter than ten characters
        // throws.
        groupViewHolder.quoteReceivedHouseReleaseTime.setText("日期：" + list.get(groupPosition).getCreateTime().substring(0, 10));
        // For type 2 the price is shown in 万元, and for type 3 in 元/月. Any other type sets neither
        // text, so a reused row keeps the type and price it showed before.
        if (houseType == 2) {
            groupViewHolder.quoteReceivedHouseType.setText("【卖房】");
            groupViewHolder.quoteReceivedHouseOriginalPrice.setText("原价：" + list.get(groupPosition).getHousePrice() + "万元");
        } else if (houseType == 3) {
            groupViewHolder.quoteReceivedHouseType.setText("【租房】");
            groupViewHolder.quoteReceivedHouseOriginalPrice.setText("原价：" + list.get(groupPosition).getHousePrice() + "元/月");
        }
        // Each bind builds and starts a fresh animation, so the arrow replays its rotation on
        // every rebind, not only on toggle. fillAfter leaves it at 90° when expanded and at 0°
        // when collapsed.
        if (isExpanded) {
            showLeftAnim();
            groupViewHolder.quoteReceivedHouseIsExpandedTv.setText("关闭");
            groupViewHolder.quoteReceivedHouseIsExpandedIv.startAnimation(LeftRotate);
        } else {
            showRightAnim();
            groupViewHolder.quoteReceivedHouseIsExpandedTv.setText("展开");
            groupViewHolder.quoteReceivedHouseIsExpandedIv.startAnimation(RightRotate);
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        QuoteReceivedAdapter.ChildViewHolder childViewHolder;
        // Child rows follow the same reuse pattern as group rows, with their holder kept in the
        // tag.
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_quote_received_child_layout, parent, false);
            childViewHolder.quoteReceivedName = convertView.findViewById(R.id.quote_received_name);
            childViewHolder.quoteReceivedType = convertView.findViewById(R.id.quote_received_type);
            childViewHolder.quoteReceivedName = convertView.findViewById(R.id.quote_received_name);
            childViewHolder.quoteReceivedCount = convertView.findViewById(R.id.quote_received_count);
            childViewHolder.quoteReceivedPrice = convertView.findViewById(R.id.quote_received_price);
            childViewHolder.quoteReceivedReleaseTime = convertView.findViewById(R.id.quote_received_release_time);
            childViewHolder.quoteReceivedChat = convertView.findViewById(R.id.quote_received_chat);
            childViewHolder.quoteReceivedDelete = convertView.findViewById(R.id.quote_received_delete);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (QuoteReceivedAdapter.ChildViewHolder) convertView.getTag();
        }
        int houseType = list.get(groupPosition).getQuoteList().get(childPosition).getHouseType();
        int userType = list.get(groupPosition).getQuoteList().get(childPosition).getUserType();
        // The price is formatted from its decimal text, so the digit count decides which branch
        // runs below.
        String price = String.valueOf(list.get(groupPosition).getQuoteList().get(childPosition).getPrice());

        // A userType of 0 is shown as an individual; every other value is shown as an agent.
        childViewHolder.quoteReceivedType.setText(userType == 0 ? "【个人用户】" : "【经纪人用户】");
        childViewHolder.quoteReceivedName.setText(list.get(groupPosition).getQuoteList().get(childPosition).getUserName());
        // The count is the number of times this user has quoted, shown as "第N次报价".
        childViewHolder.quoteReceivedCount.setText("第" + list.get(groupPosition).getQuoteList().get(childPosition).getTimes() + "次报价");
        childViewHolder.quoteReceivedReleaseTime.setText("报价时间：" + list.get(groupPosition).getQuoteList().get(childPosition).getCreateTime().substring(0, 10));
        // The positions are captured when the row binds and handed to the caller's listener, which
        // must map them back to the list.
        childViewHolder.quoteReceivedChat.setOnClickListener(v -> {
            if (onChatClick != null) {
                onChatClick.onChatClickListener(groupPosition, childPosition);
            }
        });
        childViewHolder.quoteReceivedDelete.setOnClickListener(v -> {
            if (onDeleteClick != null) {
                onDeleteClick.onDeleteClickListener(groupPosition, childPosition);
            }
        });
        // Sale quotes drop the last six characters of the price text, so "12345678" shows as 12万元.
        // Texts of six characters or fewer are shown as a decimal, so "500000" shows as 0.5万元.
        if (houseType == 2) {
            if (price.length() > 6) {
                childViewHolder.quoteReceivedPrice.setText("报价:" + price.substring(0, price.length() - 6) + "万元");
            } else {
                // "500000" becomes 0.500000, and stripTrailingZeros gives 0.5. A text that is not
                // a number, such as "null", makes the BigDecimal constructor throw.
                childViewHolder.quoteReceivedPrice.setText("报价:" + new BigDecimal(price).movePointLeft(6).stripTrailingZeros().toPlainString() + "万元");
            }
        } else if (houseType == 3) {
            // Rent quotes of two characters or fewer are shown whole, so "99" shows as 99元/月.
            // Longer texts lose their last two characters, so "350000" shows as 3500元/月.
            if (price.length() <= 2) {
                childViewHolder.quoteReceivedPrice.setText("报价:" + price + "元/月");
            } else {
                childViewHolder.quoteReceivedPrice.setText("报价:" + price.substring(0, price.length() - 2) + "元/月");
            }
        }
        return convertView;
    }

    // rotates the expand arrow around its centre
    private void showLeftAnim() {
        // The arrow turns from 0° to 90° over 200 ms, and fillAfter keeps it at 90° once the
        // animation ends.
        LeftRotate = new RotateAnimation(0f, 90f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LeftRotate.setDuration(200);
        LeftRotate.setFillAfter(true);
    }

    private void showRightAnim() {
        // This is the reverse turn, from 90° back to 0° over 200 ms, holding the final angle.
        RightRotate = new RotateAnimation(90f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        RightRotate.setDuration(200);
        RightRotate.setFillAfter(true);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list deliver child click events for every child.
        return true;
    }

    /**
     * The chat callback receives the group and child positions of the tapped chat icon.
     */
    public interface OnChatClick {
        void onChatClickListener(int group, int child);
    }

    /**
     * The delete callback receives the positions only; removing the quote and refreshing the list
     * are left to the caller.
     */
    public interface OnDeleteClick {
        void onDeleteClickListener(int group, int child);
    }

    /**
     * This is stored in a child row's tag, so reused child views keep their looked-up widgets.
     */
    static class ChildViewHolder {
        TextView quoteReceivedType;
        TextView quoteReceivedName;
        TextView quoteReceivedCount;
        TextView quoteReceivedPrice;
        TextView quoteReceivedReleaseTime;
        ImageView quoteReceivedChat;
        ImageView quoteReceivedDelete;
    }

    /**
     * This is stored in a group row's tag and holds the group widgets, including the expand label
     * and arrow.
     */
    static class GroupViewHolder {
        ShapeableImageView quoteReceivedHouseImage;
        TextView quoteReceivedHouseType;
        TextView quoteReceivedHouseTitle;
        TextView quoteReceivedHouseMessage;
        TextView quoteReceivedHouseOriginalPrice;
        TextView quoteReceivedHouseReleaseTime;
        TextView quoteReceivedHouseIsExpandedTv;
        ImageView quoteReceivedHouseIsExpandedIv;
    }
}
