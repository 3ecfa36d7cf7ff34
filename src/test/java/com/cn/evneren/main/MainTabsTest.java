/*
 * Drives MainActivity's bottom navigation and checks which tab fragment is visible in
 * main_frame_layout. select sets the navigation item, then lets pending work and fragment
 * transactions finish; shown answers the first added, unhidden fragment in that frame, and
 * tabsOnScreen counts all of them. A guest who picks a tab needing login gets LoginAct started
 * with INSIDE set to YES while Home stays shown; a signed-in user switches freely. Other tests
 * cover recreation, the My tab's user and identity status, the version fetch, and the floating
 * icon's picture list.
 */
package com.cn.evneren.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.cn.evneren.BackendTestCase;
import com.cn.evneren.R;
import com.cn.evneren.Screens;
import com.cn.evneren.Seen;
import com.cn.evneren.fragment.main.HomeFragment;
import com.cn.evneren.fragment.main.MyFragment;
import com.cn.evneren.fragment.main.RecommendFragment;
import com.cn.evneren.fragment.main.WeChatFragment;
import com.cn.evneren.uiView.main.LoginAct;
import com.cn.evneren.uiView.main.MainActivity;
import com.cn.evneren.uiView.main.QualificationCertificationAct;
import com.cn.evneren.util.PhotoViewAct;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.URL;
import java.util.List;

import javax.imageio.ImageIO;

/** MainActivity: the four tabs; chat, recommend and my need a login. The My tab. */
public class MainTabsTest extends BackendTestCase {

    @Test
    public void aGuestIsAskedToLogInForChatRecommendAndMy() {
        userInfo().edit().putString("is_first", "true").putString("privacy_agreement", "1").commit();
        MainActivity main = Screens.launch(MainActivity.class);
        assertTrue(shown(main) instanceof HomeFragment);
        // Each login-only tab is tried from Home in turn; Home must still be shown after each.
        for (int tab : new int[]{R.id.weChatFragment, R.id.recommendFragment, R.id.myFragment}) {
            select(main, tab);
            Intent login = Screens.nextScreen(main);
            assertEquals(LoginAct.class.getName(), login.getComponent().getClassName());
            assertEquals("YES", login.getStringExtra("INSIDE"));
            assertTrue(shown(main) instanceof HomeFragment);
        }
    }

    @Test
    public void aUserSwitchesBetweenTheFourTabs() throws IOException {
        signIn();
        MainActivity main = Screens.launch(MainActivity.class);
        select(main, R.id.weChatFragment);
        assertTrue(shown(main) instanceof WeChatFragment);
        select(main, R.id.recommendFragment);
        assertTrue(shown(main) instanceof RecommendFragment);
        select(main, R.id.myFragment);
        assertTrue(shown(main) instanceof MyFragment);
        select(main, R.id.homeFragment);
        assertTrue(shown(main) instanceof HomeFragment);
    }

    @Test
    public void aRotationKeepsTheChosenTabAloneOnScreen() throws IOException {
        signIn();
        // Screens.start answers the controller, which recreate below needs.
        ActivityController<MainActivity> screen = Screens.start(MainActivity.class, new Intent(app(), MainActivity.class));
        select(screen.get(), R.id.myFragment);
        // Replies to the My tab's requests are let arrive before the activity is recreated.
        Screens.letRepliesArrive();
        MainActivity main = screen.recreate().get();
        Screens.await(() -> true);
        main.getSupportFragmentManager().executePendingTransactions();
        // After recreation, exactly one tab fragment is visible, the restored My tab.
        assertEquals(1, tabsOnScreen(main));
        assertTrue(shown(main) instanceof MyFragment);
        select(main, R.id.homeFragment);
        // Switching after recreation must also leave a single visible tab.
        assertEquals(1, tabsOnScreen(main));
        assertTrue(shown(main) instanceof HomeFragment);
    }

    @Test
    public void theMyTabShowsTheUserAndLeadsToTheIdentityCheck() throws IOException {
        String phone = signIn();
        MainActivity main = Screens.launch(MainActivity.class);
        select(main, R.id.myFragment);
        View my = shown(main).requireView();
        // The name shown is CYMF_ followed by the stored uid.
        assertEquals("CYMF_" + userInfo().getString("uid", ""), Seen.text(my, R.id.my_name));
        // For an 11-digit number the first three and last four digits stay, with four stars
        // between.
        assertEquals("手机：" + phone.substring(0, 3) + "****" + phone.substring(7), Seen.text(my, R.id.my_phone));
        assertTrue(Screens.await(() -> "未认证".equals(Seen.text(my, R.id.authentication_status_tv))));
        my.findViewById(R.id.authentication_status_tv).performClick();
        Intent check = Screens.nextScreen(main);
        assertEquals(QualificationCertificationAct.class.getName(), check.getComponent().getClassName());
        shadowOf(main).receiveResult(check, Activity.RESULT_OK, new Intent().putExtra("REQUEST_CODE", 1907));
        // The status changes from the activity result alone, with no wait for a request.
        assertEquals("认证中", Seen.text(my, R.id.authentication_status_tv));
    }

    @Test
    public void theStartFetchesTheNewestVersion() {
        userInfo().edit().putString("is_first", "true").putString("privacy_agreement", "1").commit();
        Screens.launch(MainActivity.class);
        // The version is fetched at start and stored as new_version_number.
        assertTrue(Screens.await(() -> "1.0".equals(userInfo().getString("new_version_number", ""))));
    }

    @Test
    public void aTapOnTheFloatingIconShowsThePicturesTheBackendServes() throws IOException {
        signIn();
        MainActivity main = Screens.launch(MainActivity.class);
        View icon = main.findViewById(R.id.main_iv);
        // Raw touch events: down at time 0 and up at time 10, both at (5, 5), so the icon sees a
        // short tap with no movement.
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        Intent photos = Screens.nextScreen(main);
        assertEquals(PhotoViewAct.class.getName(), photos.getComponent().getClassName());
        List<String> list = photos.getStringArrayListExtra("PHOTO_LIST");
        // The backend serves three pictures, and each one must decode as an image.
        assertEquals(3, list.size());
        for (String picture : list) {
            assertNotNull("no picture at " + picture, ImageIO.read(new URL(picture)));
        }
    }

    /**
     * Selects a tab as the user would, then lets pending work and fragment transactions finish so
     * that shown reads the result.
     */
    static void select(MainActivity main, int tab) {
        ((BottomNavigationView) main.findViewById(R.id.main_navigation)).setSelectedItemId(tab);
        Screens.await(() -> true);
        main.getSupportFragmentManager().executePendingTransactions();
    }

    /** How many tabs' fragments show in the main frame at once. */
    private static long tabsOnScreen(MainActivity main) {
        // A frame where tabs are hidden, not removed, holds several added fragments; only unhidden
        // ones count.
        return main.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment.getId() == R.id.main_frame_layout && fragment.isAdded() && !fragment.isHidden()).count();
    }

    /** The tab's fragment the user sees in the main frame. */
    static Fragment shown(MainActivity main) {
        // The first added, unhidden fragment in the main frame wins; null when there is none.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.main_frame_layout && fragment.isAdded() && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }
}
