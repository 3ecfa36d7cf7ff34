package com.cn.evneren.my;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.cn.evneren.R;
import com.cn.evneren.Screens;
import com.cn.evneren.uiView.main.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/** The "我的" tab of MainActivity, from which every screen of this area is opened. */
final class MyTab {

    final MainActivity main;
    /** The intent of the screen the last {@link #open} started. */
    Intent opened;

    private MyTab(MainActivity main) {
        this.main = main;
    }

    /** Starts MainActivity (a user is signed in) and selects the "我的" tab. */
    static MyTab show() {
        MainActivity main = Screens.launch(MainActivity.class);
        ((BottomNavigationView) main.findViewById(R.id.main_navigation)).setSelectedItemId(R.id.myFragment);
        shadowOf(Looper.getMainLooper()).idle();
        return new MyTab(main);
    }

    /** Taps a tile of the tab and starts the screen it opens. */
    @SuppressWarnings("unchecked")
    <T extends Activity> T open(int tile) {
        main.findViewById(tile).performClick();
        opened = shadowOf(main).getNextStartedActivity();
        assertNotNull("the tile opened no screen", opened);
        return (T) Screens.launch(opened);
    }

    /** Hands a screen's result back to the tab, as the system does when that screen finishes. */
    void receiveResult(Activity screen) {
        shadowOf(main).receiveResult(opened, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }
}
