/*
 * DiffUtil first reads both sizes, then matches rows by quote id and compares contents only for
 * matched pairs. A changed quote is rebound where it stands, while new or vanished ids become
 * inserts or removals. The lists are stored as passed in and must not be changed while the diff
 * runs.
 */
package com.cn.evneren.util.DiffUtil;

import androidx.recyclerview.widget.DiffUtil;

import com.cn.evneren.entity.QuoteRequest;

import java.util.List;
import java.util.Objects;

/**
 * Diff of two lists of submitted quotes. A row is the same quote when the quote id matches; its
 * content is unchanged when everything the quote row shows is equal.
 * A null list counts as empty.
 */
public class QuoteSubmitDiffUtil extends DiffUtil.Callback {

    private final List<QuoteRequest.QuoteResult> oldList;
    private final List<QuoteRequest.QuoteResult> newList;

    public QuoteSubmitDiffUtil(List<QuoteRequest.QuoteResult> oldList, List<QuoteRequest.QuoteResult> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        // With a null list the size is zero, so the get calls in the comparisons never run on it.
        return oldList == null ? 0 : oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList == null ? 0 : newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        QuoteRequest.QuoteResult oldItem = oldList.get(oldItemPosition);
        QuoteRequest.QuoteResult newItem = newList.get(newItemPosition);
        return Objects.equals(oldItem.getId(), newItem.getId());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        QuoteRequest.QuoteResult oldItem = oldList.get(oldItemPosition);
        QuoteRequest.QuoteResult newItem = newList.get(newItemPosition);
        // Both the house's price and the quoted price take part, along with the update time, so a
        // new quote on the same house still redraws the row; any shown field missing from this
        // chain would not.
        return Objects.equals(oldItem.getHouseStatus(), newItem.getHouseStatus())
                && Objects.equals(oldItem.getHouseTitle(), newItem.getHouseTitle())
                && Objects.equals(oldItem.getHouseLogo(), newItem.getHouseLogo())
                && Objects.equals(oldItem.getHouseType(), newItem.getHouseType())
                && Objects.equals(oldItem.getHousePrice(), newItem.getHousePrice())
                && Objects.equals(oldItem.getPrice(), newItem.getPrice())
                && Objects.equals(oldItem.getUpdateTime(), newItem.getUpdateTime())
                && Objects.equals(oldItem.getHouseOrientation(), newItem.getHouseOrientation())
                && Objects.equals(oldItem.getHouseRoomCount(), newItem.getHouseRoomCount())
                && Objects.equals(oldItem.getHouseAcreage(), newItem.getHouseAcreage());
    }
}
