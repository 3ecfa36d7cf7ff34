/*
 * RecyclerView's DiffUtil reads the two sizes first, then pairs rows by areItemsTheSame, and asks
 * areContentsTheSame only for pairs already matched. A changed row is rebound in place, while a
 * new id becomes an insert and a missing one a removal. The two lists are kept as given, not
 * copied, so neither may change while the diff runs.
 */
package com.cn.evneren.util.DiffUtil;

import androidx.recyclerview.widget.DiffUtil;

import com.cn.evneren.entity.AppointmentRecordPerfectRequest;

import java.util.List;
import java.util.Objects;

/**
 * Diff of two lists of houses whose appointment information is to be completed. A row is the
 * same house when the house id matches; its content is unchanged when everything the row shows
 * is equal.
 * A null list counts as empty.
 */
public class AppointmentRecordPerfectDiffUtil extends DiffUtil.Callback {

    private final List<AppointmentRecordPerfectRequest.AppointmentRecordPerfectResult> oldList;
    private final List<AppointmentRecordPerfectRequest.AppointmentRecordPerfectResult> newList;

    public AppointmentRecordPerfectDiffUtil(List<AppointmentRecordPerfectRequest.AppointmentRecordPerfectResult> oldList, List<AppointmentRecordPerfectRequest.AppointmentRecordPerfectResult> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        // A null list reports zero rows, so DiffUtil never calls the two comparisons with it and
        // their get calls cannot reach a null list.
        return oldList == null ? 0 : oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList == null ? 0 : newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        AppointmentRecordPerfectRequest.AppointmentRecordPerfectResult oldItem = oldList.get(oldItemPosition);
        AppointmentRecordPerfectRequest.AppointmentRecordPerfectResult newItem = newList.get(newItemPosition);
        return Objects.equals(oldItem.getId(), newItem.getId());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        AppointmentRecordPerfectRequest.AppointmentRecordPerfectResult oldItem = oldList.get(oldItemPosition);
        AppointmentRecordPerfectRequest.AppointmentRecordPerfectResult newItem = newList.get(newItemPosition);
        // The id is not compared here because DiffUtil only reaches this for pairs whose ids
        // already matched. A shown field missing from this chain would change without the row
        // being redrawn.
        return Objects.equals(oldItem.getType(), newItem.getType())
                && Objects.equals(oldItem.getTitle(), newItem.getTitle())
                && Objects.equals(oldItem.getStatus(), newItem.getStatus())
                && Objects.equals(oldItem.getPublicTime(), newItem.getPublicTime())
                && Objects.equals(oldItem.getHouseNumber(), newItem.getHouseNumber())
                && Objects.equals(oldItem.getMeetingAddr(), newItem.getMeetingAddr())
                && Objects.equals(oldItem.getMeetingImg(), newItem.getMeetingImg())
                && Objects.equals(oldItem.getMasterBrImg(), newItem.getMasterBrImg());
    }
}
