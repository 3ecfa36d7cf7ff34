/*
 * DiffUtil asks for both sizes, matches rows by house id, and compares what the row shows only for
 * matched pairs. An edited release is rebound in place, and a new or vanished id turns into an
 * insert or a removal. Both lists are kept by reference and must stay unchanged until the diff is
 * done.
 */
package com.cn.evneren.util.DiffUtil;

import androidx.recyclerview.widget.DiffUtil;

import com.cn.evneren.entity.MyReleaseRequest;

import java.util.List;
import java.util.Objects;

/**
 * Diff of two lists of my released houses. A row is the same house when the house id matches; its
 * content is unchanged when everything the release row shows is equal.
 * A null list counts as empty.
 */
public class MyReleaseDiffUtil extends DiffUtil.Callback {

    private final List<MyReleaseRequest.MyReleaseResult> oldList;
    private final List<MyReleaseRequest.MyReleaseResult> newList;

    public MyReleaseDiffUtil(List<MyReleaseRequest.MyReleaseResult> oldList, List<MyReleaseRequest.MyReleaseResult> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        // Zero rows for a null list means no position of that list is ever handed to the
        // comparisons below.
        return oldList == null ? 0 : oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList == null ? 0 : newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        MyReleaseRequest.MyReleaseResult oldItem = oldList.get(oldItemPosition);
        MyReleaseRequest.MyReleaseResult newItem = newList.get(newItemPosition);
        return Objects.equals(oldItem.getId(), newItem.getId());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        MyReleaseRequest.MyReleaseResult oldItem = oldList.get(oldItemPosition);
        MyReleaseRequest.MyReleaseResult newItem = newList.get(newItemPosition);
        // Besides the release fields, the custom message and both certificate values take part, so
        // a change in review state alone redraws the row; a shown field left out here would not.
        return Objects.equals(oldItem.getType(), newItem.getType())
                && Objects.equals(oldItem.getTitle(), newItem.getTitle())
                && Objects.equals(oldItem.getStatus(), newItem.getStatus())
                && Objects.equals(oldItem.getPublicTime(), newItem.getPublicTime())
                && Objects.equals(oldItem.getMasterBrImg(), newItem.getMasterBrImg())
                && Objects.equals(oldItem.getCustomMessageContent(), newItem.getCustomMessageContent())
                && Objects.equals(oldItem.getCertificateStatus(), newItem.getCertificateStatus())
                && Objects.equals(oldItem.getCertificateCheckType(), newItem.getCertificateCheckType());
    }
}
