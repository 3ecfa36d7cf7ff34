package com.cn.evneren.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.cn.evneren.R;
import com.cn.evneren.Screens;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the user sees besides the screen itself: toasts, the app's dialogs and popups. */
final class Seen {

    private Seen() {
    }

    /** Waits for the next toast (running the main looper) and answers its text; null if none comes. */
    static String nextToast() {
        String[] text = new String[1];
        Screens.await(() -> (text[0] = ShadowToast.getTextOfLatestToast()) != null);
        ShadowToast.reset();
        return text[0];
    }

    /** The message of the DialogByOneButton / DialogByTwoButton showing now, or null. */
    static String dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.dialog_message);
        return message == null ? null : message.getText().toString();
    }

    /** Presses the confirm (right-hand) button of the dialog showing now. */
    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
    }

    /** The content of the latest popup window, or null when none shows. */
    static View popup() {
        PopupWindow popup = shadowOf((Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow();
        return popup == null || !popup.isShowing() ? null : popup.getContentView();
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
            texts.add(text(row(list, i), id));
        }
        return texts;
    }

    /**
     * As Screens.await, for work behind real-time timers (the app's RxJava intervals tick in real time): runs the
     * main looper until the condition holds, at most 8 s of real time.
     */
    static boolean eventually(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            if (Screens.await(condition)) {
                return true;
            }
        }
        return false;
    }

    /** As rows(list, id), for the list with the id listId under root, looked up now (null: no rows). */
    static List<String> rows(View root, int listId, int id) {
        RecyclerView list = root.findViewById(listId);
        return list == null ? new ArrayList<>() : rows(list, id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
