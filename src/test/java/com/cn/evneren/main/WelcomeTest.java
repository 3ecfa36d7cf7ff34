/*
 * Covers WelcomeAct, which counts down on a ring before moving on and checks a stored login at
 * startup. Each test sets is_first in user info before it builds the activity. The first test
 * pauses the choreographer so the countdown moves only with the looper clock, then checks that a
 * corner tap is ignored and a tap on the ring opens LoginAct. The other two store a phone and
 * password. A wrong password must open LoginAct and clear the stored session id, and a login that
 * answers only after the countdown must still open MainActivity.
 */
package com.cn.evneren.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;

import com.cn.evneren.BackendTestCase;
import com.cn.evneren.R;
import com.cn.evneren.Screens;
import com.cn.evneren.uiView.main.LoginAct;
import com.cn.evneren.uiView.main.MainActivity;
import com.cn.evneren.uiView.main.WelcomeAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;

/** The splash: the skip ring, and a stored login that no longer holds. */
public class WelcomeTest extends BackendTestCase {

    @Test
    public void onlyATapOnTheRingSkipsTheSplash() {
        userInfo().edit().putString("is_first", "true").commit();
        // Frames only as the clock moves, so the 3 s countdown does not end at once.
        ShadowChoreographer.setPaused(true);
        try {
            WelcomeAct welcome = Robolectric.buildActivity(WelcomeAct.class).setup().get();
            // 50 ms of looper time lets layout finish without ending the 3 s countdown.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            int[] at = new int[2];
            welcome.findViewById(R.id.count_time_view).getLocationInWindow(at);
            // The ring must sit beyond 10 px on both axes, so that the corner tap at (5, 5) below
            // falls outside it.
            assertTrue("the ring is not laid out", at[0] > 10 && at[1] > 10);
            welcome.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
            assertNull("a tap in the corner skipped the splash", shadowOf(welcome).getNextStartedActivity());
            // A tap 10 px inside the ring's top-left corner must start LoginAct.
            welcome.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 10, 0));
            assertEquals(LoginAct.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Restored in finally, so a failing assertion does not leave frames paused.
            ShadowChoreographer.setPaused(false);
        }
    }

    @Test
    public void aStoredLoginWhosePasswordChangedOpensLogin() throws IOException {
        String phone = newPhone();
        register(phone, "abc123");
        // The stored password differs from the registered one, so the stored login fails;
        // sessionId is set to "old" so the test can see it cleared.
        userInfo().edit().putString("is_first", "true").putString("phone", phone).putString("password", "abc999")
                .putString("sessionId", "old").commit();
        WelcomeAct welcome = Robolectric.buildActivity(WelcomeAct.class).setup().get();
        Intent next = Screens.nextScreen(welcome);
        assertEquals(LoginAct.class.getName(), next.getComponent().getClassName());
        // The session id is cleared only after the refused login answers, so it is awaited.
        assertTrue(Screens.await(() -> userInfo().getString("sessionId", "").isEmpty()));
    }

    @Test
    public void aStoredLoginAnsweredAfterTheCountdownOpensTheMainScreen() throws IOException {
        String phone = newPhone();
        register(phone, "abc123");
        userInfo().edit().putString("is_first", "true").putString("phone", phone).putString("password", "abc123").commit();
        WelcomeAct welcome;
        // The backend stand-in answers each call holding its store: the login answers after the 3 s countdown.
        synchronized (ReflectionHelpers.<Object>getField(backend, "store")) {
            welcome = Robolectric.buildActivity(WelcomeAct.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        }
        // Although the countdown ended first, the successful login that answered later must lead
        // to MainActivity.
        assertEquals(MainActivity.class.getName(), Screens.nextScreen(welcome).getComponent().getClassName());
    }
}
