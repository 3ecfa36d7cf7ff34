package com.cn.evneren.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cn.evneren.R;
import com.cn.evneren.Screens;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Small helpers for the home-area tests: finding what the user sees and acting on it. */
final class Ui {

    private Ui() {
    }

    /** Every text shown under root (TextViews, buttons, list rows). */
    static List<String> texts(View root) {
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
    static boolean shows(View root, String text) {
        for (String shown : texts(root)) {
            if (shown.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The first TextView (or button) under root whose text equals text, or null. */
    static TextView withText(View root, String text) {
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

    /** The rows a RecyclerView has laid out after laying it out again at a tall size. */
    static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The row of the list that shows text, or null. */
    static View row(RecyclerView list, String text) {
        for (View row : rows(list)) {
            if (shows(row, text)) {
                return row;
            }
        }
        return null;
    }

    /** The content of the popup window shown last. */
    static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup == null ? null : popup.getContentView();
    }

    /** The root view of the dialog shown last. */
    static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : dialog.getWindow().getDecorView();
    }

    /** Whether any dialog of the app is still showing (a loading dialog left open, too). */
    static boolean anyDialogShowing() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** Clicks the view with that text in the newest showing dialog that has one (a button of an AlertDialog too). */
    static void clickInDialog(String text) {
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
        throw new AssertionError("no \"" + text + "\" in a dialog: " + texts(dialog()));
    }

    /** Waits until a showing dialog shows text. */
    static boolean awaitDialog(String text) {
        return Screens.await(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && shows(dialog.getWindow().getDecorView(), text)) {
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * Like Screens.await, for work done on other threads (photo conversion, compression, upload):
     * runs the main looper and lets real time pass, at most the given seconds.
     */
    static boolean awaitWork(BooleanSupplier condition, int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            if (condition.getAsBoolean()) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return condition.getAsBoolean();
    }

    /**
     * Waits until the photo slot of a publish form holds an uploaded photo: tapping a filled slot
     * offers to view it (an empty one offers camera and album, which is cancelled again).
     */
    static boolean awaitPhotoIn(View slot) {
        return awaitWork(() -> {
            slot.performClick();
            View shown = popup();
            if (shown.findViewById(R.id.replace_image_look) != null) {
                shown.findViewById(R.id.replace_image_cancel).performClick();
                return true;
            }
            shown.findViewById(R.id.choose_photo_cancel).performClick();
            return false;
        }, 20);
    }

    /** Drags the finger up over a pull-to-refresh layout from its lower part, as a user loads more. */
    static void pullUp(View layout) {
        int x = layout.getWidth() / 2;
        float from = layout.getHeight() * 0.8f;
        long time = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int step = 1; step <= 10; step++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE, x, from - step * 60, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 120, MotionEvent.ACTION_UP, x, from - 600, 0));
    }

    /** Writes a small JPEG photo, as a camera or a gallery would hold it. */
    static File writePhoto(File file) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366aa);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return file;
    }

    /**
     * Answers the camera the screen just opened: writes a photo where the app asked the camera to
     * put it (the file named at the end of the output uri, in the app's pictures folder) and
     * reports it taken.
     */
    static void takePhoto(Activity activity) throws IOException {
        Intent camera = opened(activity);
        if (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction())) {
            throw new AssertionError("the camera was not opened: " + camera);
        }
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePhoto(new File(activity.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), output.getLastPathSegment()));
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** The screen the activity just opened for a result (taken off the list of started screens). */
    private static Intent opened(Activity activity) {
        shadowOf(activity).getNextStartedActivity();
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /** Answers the gallery the screen just opened with the given photo files. */
    static void pickPhotos(Activity activity, File... photos) {
        Intent gallery = opened(activity);
        Intent data = new Intent();
        data.setData(Uri.fromFile(photos[0]));
        if (photos.length > 1) {
            android.content.ClipData clip = android.content.ClipData.newRawUri(null, Uri.fromFile(photos[0]));
            for (int i = 1; i < photos.length; i++) {
                clip.addItem(new android.content.ClipData.Item(Uri.fromFile(photos[i])));
            }
            data.setClipData(clip);
        }
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, data);
    }
}
