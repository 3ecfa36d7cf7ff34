package com.cn.evneren.my;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

/**
 * What the user sees and does in this area besides tapping a screen's views: list rows, the app's dialog
 * fragments, the pay password, and the camera.
 */
final class Ui {

    private Ui() {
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

    /** The phone has a camera, the app may use it, and its external Pictures directory is mounted. */
    static void cameraReady() {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        ShadowEnvironment.setExternalStorageState(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), Environment.MEDIA_MOUNTED);
    }
}
