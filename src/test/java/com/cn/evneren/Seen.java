package com.cn.evneren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * What the user sees besides a screen's own views (toasts, the app's dialogs and popups), the rows of a list,
 * and the texts under a view.
 */
public final class Seen {

    private Seen() {
    }

    /** Waits for the next toast (running the main looper) and answers its text; null if none comes. */
    public static String nextToast() {
        String[] text = new String[1];
        Screens.await(() -> (text[0] = ShadowToast.getTextOfLatestToast()) != null);
        ShadowToast.reset();
        return text[0];
    }

    /** The message of the DialogByOneButton / DialogByTwoButton showing now (the newest, if several), or null. */
    public static String dialogMessage() {
        Dialog dialog = appDialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString();
    }

    /** Presses the confirm (right-hand) button of the DialogByOneButton / DialogByTwoButton showing now. */
    public static void confirm() {
        appDialog().findViewById(R.id.dialog_positive).performClick();
    }

    /** The newest showing DialogByOneButton / DialogByTwoButton; another screen's dialog may show above it. */
    private static Dialog appDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            if (dialog.isShowing() && dialog.findViewById(R.id.dialog_message) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** The root view of the dialog shown last, while it shows; null otherwise. */
    public static View dialogView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : dialog.getWindow().getDecorView();
    }

    /** The newest showing dialog that shows the text, once it shows (other screens' dialogs may show above it); null if none comes. */
    public static Dialog dialogSaying(String text) {
        Dialog[] found = new Dialog[1];
        Screens.await(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && shows(dialog.getWindow().getDecorView(), text)) {
                    found[0] = dialog;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Clicks the view with that text in the newest showing dialog that has one (a button of an AlertDialog too). */
    public static void clickInDialog(String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                TextView button = withText(dialogs.get(i).getWindow().getDecorView(), text);
                if (button != null) {
                    button.performClick();
                    return;
                }
            }
        }
        throw new AssertionError("no \"" + text + "\" in a dialog: " + texts(dialogView()));
    }

    /** Whether the loading spinner (DialogForLoading) shows. */
    public static boolean loading() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.avi) != null) {
                return true;
            }
        }
        return false;
    }

    /** The content of the popup window shown last, while it shows; null otherwise. */
    public static View popup() {
        PopupWindow popup = shadowOf(ApplicationProvider.<Application>getApplicationContext()).getLatestPopupWindow();
        return popup == null || !popup.isShowing() ? null : popup.getContentView();
    }

    /** The rows of a list, top to bottom, after laying it out again at a size that lays out every row. */
    public static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The text of the TextView of that id under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Every text shown under root (TextViews, buttons, list rows); none for no root. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Whether some text under root contains the given text. */
    public static boolean shows(View root, String text) {
        for (String shown : texts(root)) {
            if (shown.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The first TextView (or button) under root whose text equals text, or null. */
    public static TextView withText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of the type under root, depth first, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
