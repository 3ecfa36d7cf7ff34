package com.cn.evneren;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.cn.evneren.uiView.main.MainActivity;
import com.cn.evneren.uiView.main.WelcomeAct;
import com.cn.evneren.uiView.main.WelcomeGuideAct;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: launches the launcher WelcomeAct under Robolectric against the running backend stand-in and
 * prints each screen it reaches, as a user would go: the guide is paged to its end and its button pressed;
 * the walk ends on MainActivity (with its tab) or LoginAct. README: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        for (String screen : walk()) {
            System.out.println("screen: " + screen);
        }
    }

    /** The screens reached from the launcher, each as its class name (MainActivity with its selected tab). */
    static List<String> walk() {
        List<String> screens = new ArrayList<>();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), WelcomeAct.class);
        while (intent != null) {
            Activity activity = launch(intent);
            String name = activity.getClass().getSimpleName();
            if (activity instanceof MainActivity) {
                BottomNavigationView navigation = activity.findViewById(R.id.main_navigation);
                screens.add(name + " / " + navigation.getMenu().findItem(navigation.getSelectedItemId()).getTitle());
                return screens;
            }
            screens.add(name);
            if (activity instanceof WelcomeGuideAct) {
                ViewPager pager = activity.findViewById(R.id.welcome_guide_viewpager);
                pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
                View button = activity.findViewById(R.id.welcome_guide_btn);
                button.performClick();
            }
            intent = Screens.nextScreen(activity);
        }
        return screens;
    }

    /** The launcher is started as the system starts it: the app is not yet marked as started. */
    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) {
        if (intent.getComponent().getClassName().equals(WelcomeAct.class.getName())) {
            return Robolectric.buildActivity(WelcomeAct.class, intent).setup().get();
        }
        return Screens.launch(intent);
    }
}
