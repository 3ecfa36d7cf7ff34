package com.cn.evneren.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cn.evneren.R;
import com.cn.evneren.Screens;
import com.cn.evneren.Seen;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Small helpers for the home-area tests: a list's row by its text, the photo slots of a publish form. */
final class Ui {

    private Ui() {
    }

    /** The row of the list that shows text, or null. */
    static View row(RecyclerView list, String text) {
        for (View row : Seen.rows(list)) {
            if (Seen.shows(row, text)) {
                return row;
            }
        }
        return null;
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

    /**
     * Waits until the photo slot of a publish form holds an uploaded photo: tapping a filled slot
     * offers to view it (an empty one offers camera and album, which is cancelled again).
     */
    static boolean awaitPhotoIn(View slot) {
        return Screens.await(() -> {
            slot.performClick();
            View shown = Seen.popup();
            if (shown.findViewById(R.id.replace_image_look) != null) {
                shown.findViewById(R.id.replace_image_cancel).performClick();
                return true;
            }
            shown.findViewById(R.id.choose_photo_cancel).performClick();
            return false;
        }, 20);
    }

    /** Answers the gallery the screen just opened with the given photo files. */
    static void pickPhotos(Activity activity, File... photos) {
        Intent gallery = shadowOf(activity).getNextStartedActivity();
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
