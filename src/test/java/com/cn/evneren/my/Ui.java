package com.cn.evneren.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.cn.evneren.R;
import com.cn.evneren.Screens;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * What the user sees and does besides tapping a screen's views: the app's dialogs, popups, toasts and loading
 * spinner, list rows, gestures, the camera, and waiting for the backend.
 */
final class Ui {

    private Ui() {
    }

    /** The message of the latest DialogByOneButton / DialogByTwoButton, or null when none shows. */
    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.dialog_message);
        return message == null ? null : message.getText().toString();
    }

    /** Presses the right-hand (positive) button of the latest dialog. */
    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
    }

    /** Whether a loading spinner (DialogForLoading) still shows. */
    static boolean loading() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.avi) != null) {
                return true;
            }
        }
        return false;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * FileProvider keeps the roots it resolved in a static cache, and the test runner reuses its classes from
     * test to test while each test gets new directories: forget the roots of earlier tests.
     */
    static void forgetFileProviderRoots() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The number of rows a list shows (0 before it has an adapter). */
    static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The view of a list's row, laid out. */
    static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Lets fragment transactions and their animations end (one second of the main looper). */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The view of the DialogFragment shown under the tag (the latest), or null. */
    static View dialogFragment(FragmentActivity activity, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment == null || !fragment.isAdded() ? null : fragment.getView();
    }

    /**
     * {@link Screens#await} with more real time for the backend's replies (up to five of its rounds), for a
     * machine busy with other work.
     */
    static boolean await(BooleanSupplier condition) {
        for (int round = 0; round < 5; round++) {
            if (Screens.await(condition)) {
                return true;
            }
        }
        return false;
    }

    /** Lets replies that nothing on screen shows arrive: a second of real time, the main looper running. */
    static void waitForReplies() {
        for (int step = 0; step < 20; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Types the digits into a PayPwdEditText (its own EditText). */
    static void typePassword(View payPwdEditText, String digits) {
        ViewGroup group = (ViewGroup) payPwdEditText;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof EditText) {
                ((EditText) group.getChildAt(i)).setText(digits);
                return;
            }
        }
        throw new AssertionError("no EditText in " + payPwdEditText);
    }

    /** Drags the finger up over a refresh layout, as at the end of a list to load more. */
    static void pullUp(View refreshLayout) {
        shadowOf(Looper.getMainLooper()).idle();
        float x = refreshLayout.getWidth() / 2f;
        float y = refreshLayout.getHeight() * 0.8f;
        long time = SystemClock.uptimeMillis();
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            refreshLayout.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE, x, y - step * 40, 0));
        }
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(time, time + 120, MotionEvent.ACTION_UP, x, y - 400, 0));
    }

    /** The phone has a camera, the app may use it, and its external Pictures directory is mounted. */
    static void cameraReady() {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        ShadowEnvironment.setExternalStorageState(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), Environment.MEDIA_MOUNTED);
        forgetFileProviderRoots();
    }

    /** The camera app the screen started writes its photo and returns; waits for the upload. */
    static void photoTaken(Activity screen) throws IOException {
        Application app = ApplicationProvider.getApplicationContext();
        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The FileProvider address names a file of the app's external Pictures directory.
        File photo = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(await(() -> !loading()));
    }

    /** The latest popup window shown. */
    static PopupWindow popup() {
        return shadowOf(ApplicationProvider.<Application>getApplicationContext()).getLatestPopupWindow();
    }
}
