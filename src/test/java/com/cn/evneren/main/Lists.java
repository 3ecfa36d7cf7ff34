package com.cn.evneren.main;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cn.evneren.Seen;

import java.util.ArrayList;
import java.util.List;

/** The rows of the app's lists, as the user reads them. */
final class Lists {

    private Lists() {
    }

    /**
     * Row i of a list, as the list shows it: the list's own row once it is laid out, else a view made and
     * bound by the list's adapter (enough to read; a tap there reads no adapter position).
     */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int i) {
        RecyclerView.ViewHolder shown = list.findViewHolderForAdapterPosition(i);
        if (shown != null) {
            return shown.itemView;
        }
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    /** The text of one view in each row of a list; empty when the list has no adapter. */
    static List<String> rows(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            texts.add(Seen.text(row(list, i), id));
        }
        return texts;
    }

    /** As rows(list, id), for the list with the id listId under root, looked up now (null: no rows). */
    static List<String> rows(View root, int listId, int id) {
        RecyclerView list = root.findViewById(listId);
        return list == null ? new ArrayList<>() : rows(list, id);
    }
}
