/*
 * Tells RecyclerView's DiffUtil which appointment rows stayed, moved or changed between two
 * snapshots, so only changed rows rebind. Identity is the id, and content is nine fields, each
 * compared with Objects.equals, which counts two nulls as equal.
 */
package com.cn.evneren.util.DiffUtil;

import androidx.recyclerview.widget.DiffUtil;

import com.cn.evneren.entity.AppointmentRecordRequest;

import java.util.List;
import java.util.Objects;

/**
 * Diff of two lists of appointment records. A row is the same appointment when the appointment
 * id matches; its content is unchanged when everything the row shows, both sides' states
 * included, is equal.
 * A null list counts as empty.
 */
public class AppointmentRecordDiffUtil extends DiffUtil.Callback {

    /**
     * Both lists are held by reference; changing one after the diff starts makes positions refer
     * to other items.
     */
    private final List<AppointmentRecordRequest.AppointmentRecordResult> oldList;
    private final List<AppointmentRecordRequest.AppointmentRecordResult> newList;

    public AppointmentRecordDiffUtil(List<AppointmentRecordRequest.AppointmentRecordResult> oldList, List<AppointmentRecordRequest.AppointmentRecordResult> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        // With size 0 for a null list, DiffUtil never asks the item methods for a position in it,
        // so they need no null check.
        return oldList == null ? 0 : oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList == null ? 0 : newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        AppointmentRecordRequest.AppointmentRecordResult oldItem = oldList.get(oldItemPosition);
        AppointmentRecordRequest.AppointmentRecordResult newItem = newList.get(newItemPosition);
        // Objects.equals makes records whose ids are both null match each other.
        return Objects.equals(oldItem.getId(), newItem.getId());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        AppointmentRecordRequest.AppointmentRecordResult oldItem = oldList.get(oldItemPosition);
        AppointmentRecordRequest.AppointmentRecordResult newItem = newList.get(newItemPosition);
        // DiffUtil calls this only for pairs the id check accepted; a field shown by the row but
        // missing here can change without the row rebinding.
        return Objects.equals(oldItem.getState(), newItem.getState())
                && Objects.equals(oldItem.getToState(), newItem.getToState())
                && Objects.equals(oldItem.getTitle(), newItem.getTitle())
                && Objects.equals(oldItem.getOrderCode(), newItem.getOrderCode())
                && Objects.equals(oldItem.getAppointTime(), newItem.getAppointTime())
                && Objects.equals(oldItem.getHouseNumber(), newItem.getHouseNumber())
                && Objects.equals(oldItem.getDetailAddress(), newItem.getDetailAddress())
                && Objects.equals(oldItem.getMeetingImg(), newItem.getMeetingImg())
                && Objects.equals(oldItem.getLivingRoomImg(), newItem.getLivingRoomImg());
    }
}
