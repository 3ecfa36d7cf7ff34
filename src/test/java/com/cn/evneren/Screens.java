package com.cn.evneren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.cn.evneren.com.AppStatusManager;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test helpers: start screens as the app does, and run the main looper while the backend's replies arrive. */
public final class Screens {

    private Screens() {
    }

    /** Starts an activity of the app (past the launcher, so the app counts as started). */
    public static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(ApplicationProvider.getApplicationContext(), type));
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        AppStatusManager.getInstance().setAppStatus(1);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity an intent names. */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) {
        try {
            return launch((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper in steps of 100 ms (letting network replies arrive) until the condition holds, at most 10 s. */
    public static boolean await(BooleanSupplier condition) {
        for (int i = 0; i < 100; i++) {
            if (condition.getAsBoolean()) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return condition.getAsBoolean();
    }

    /** The next activity the given one starts, waiting for it as {@link #await} does; null if none. */
    public static Intent nextScreen(Activity activity) {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
