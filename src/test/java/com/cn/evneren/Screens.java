package com.cn.evneren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.cn.evneren.com.AppStatusManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Test helpers: start screens as the app does, act on them as a user does beyond a tap (typing, pulling a list
 * up), and run the main looper while the backend's replies arrive.
 */
public final class Screens {

    private Screens() {
    }

    /** Starts an activity of the app (past the launcher, so the app counts as started). */
    public static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(ApplicationProvider.getApplicationContext(), type));
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return start(type, intent).get();
    }

    /**
     * Starts a screen as launch does, keeping its controller, so that the test can end it as the system does
     * once it has finished (the controller's pause, stop, destroy).
     */
    public static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        AppStatusManager.getInstance().setAppStatus(1);
        return Robolectric.buildActivity(type, intent).setup();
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

    /**
     * Runs the main looper in steps of 100 ms (letting network replies arrive) until the condition holds, at most 10 s
     * of the app's time; on a busy machine it then goes on running what is due, without moving the clock, until 10 s
     * of real time have passed.
     */
    public static boolean await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        for (int i = 0; i < 100 || System.currentTimeMillis() < deadline; i++) {
            if (condition.getAsBoolean()) {
                return true;
            }
            if (i < 100) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            } else {
                shadowOf(Looper.getMainLooper()).idle();
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return condition.getAsBoolean();
    }

    /**
     * As {@link #await(BooleanSupplier)}, with more time: for a machine busy with other work, for work on other
     * threads (photo conversion, upload) and behind real-time timers (the app's RxJava intervals). Runs the main
     * looper until the condition holds, at most the given number of await's rounds (each at least a second of
     * real time).
     */
    public static boolean await(BooleanSupplier condition, int rounds) {
        for (int round = 0; round < rounds; round++) {
            if (await(condition)) {
                return true;
            }
        }
        return false;
    }

    /** Lets replies that nothing on screen shows arrive: a second of real time, the main looper running. */
    public static void letRepliesArrive() {
        for (int step = 0; step < 20; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The next activity the given one starts, waiting for it as {@link #await(BooleanSupplier)} does; null if none. */
    public static Intent nextScreen(Activity activity) {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Types the text into the screen's EditText of that id. */
    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Drags the finger up over a refresh layout, as at the end of a list to load more. */
    public static void pullUp(View refreshLayout) {
        shadowOf(Looper.getMainLooper()).idle();
        pullUpAtOnce(refreshLayout);
    }

    /** As pullUp, but the main looper does not run first, so a reply that has come in meanwhile is handled only after the pull. */
    public static void pullUpAtOnce(View refreshLayout) {
        float x = refreshLayout.getWidth() / 2f;
        float y = refreshLayout.getHeight() * 0.8f;
        long time = SystemClock.uptimeMillis();
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            refreshLayout.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE, x, y - step * 40, 0));
        }
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(time, time + 120, MotionEvent.ACTION_UP, x, y - 400, 0));
    }
}
