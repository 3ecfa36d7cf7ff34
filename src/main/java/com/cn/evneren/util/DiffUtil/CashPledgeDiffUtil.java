package com.cn.evneren.util.DiffUtil;

import androidx.recyclerview.widget.DiffUtil;

import com.cn.evneren.entity.CashPledgeRequest;

import java.util.List;
import java.util.Objects;

/**
 * Diff of two lists of deposits. A row is the same deposit when both appointment ids (the one of
 * each side) match; its content is unchanged when the row's text and both sides' states and
 * appeal flags are equal.
 * A null list counts as empty.
 */
public class CashPledgeDiffUtil extends DiffUtil.Callback {

    private final List<CashPledgeRequest.CashPledgeResult> oldList;
    private final List<CashPledgeRequest.CashPledgeResult> newList;

    public CashPledgeDiffUtil(List<CashPledgeRequest.CashPledgeResult> oldList, List<CashPledgeRequest.CashPledgeResult> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList == null ? 0 : oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList == null ? 0 : newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        CashPledgeRequest.CashPledgeResult oldItem = oldList.get(oldItemPosition);
        CashPledgeRequest.CashPledgeResult newItem = newList.get(newItemPosition);
        return Objects.equals(oldItem.getAppointmentId(), newItem.getAppointmentId())
                && Objects.equals(oldItem.getToAppointmentId(), newItem.getToAppointmentId());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        CashPledgeRequest.CashPledgeResult oldItem = oldList.get(oldItemPosition);
        CashPledgeRequest.CashPledgeResult newItem = newList.get(newItemPosition);
        return Objects.equals(oldItem.getState(), newItem.getState())
                && Objects.equals(oldItem.getToState(), newItem.getToState())
                && Objects.equals(oldItem.getIsSubmitFrom(), newItem.getIsSubmitFrom())
                && Objects.equals(oldItem.getIsSubmitTo(), newItem.getIsSubmitTo())
                && Objects.equals(oldItem.getTitle(), newItem.getTitle())
                && Objects.equals(oldItem.getMasterBrImg(), newItem.getMasterBrImg())
                && Objects.equals(oldItem.getAppointTime(), newItem.getAppointTime())
                && Objects.equals(oldItem.getCreateTime(), newItem.getCreateTime());
    }
}
