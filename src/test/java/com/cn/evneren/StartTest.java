/*
 * Checks which screens the launch passes through, as AppStart.walk lists them, for three states of
 * the user-info preferences: empty, an is_first flag alone, and that flag with a stored phone and
 * password. Each test sets the preferences before the walk starts.
 */
package com.cn.evneren;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.IOException;
import java.util.Arrays;

/** The start from the launcher, through the app's own screens as the manifest joins them. */
public class StartTest extends BackendTestCase {

    @Test
    public void firstRunShowsTheGuideThenHome() {
        assertEquals(Arrays.asList("WelcomeAct", "WelcomeGuideAct", "MainActivity / 首页"), AppStart.walk());
    }

    @Test
    public void aUserStoredByAnEarlierLoginIsLoggedInAgain() throws IOException {
        String phone = newPhone();
        register(phone, "abc123");
        // The account is registered with the backend before its phone and password are stored.
        // commit writes synchronously, so the values are in place before the walk begins.
        userInfo().edit().putString("is_first", "true").putString("phone", phone).putString("password", "abc123").commit();
        assertEquals(Arrays.asList("WelcomeAct", "MainActivity / 首页"), AppStart.walk());
    }

    @Test
    public void withoutAStoredUserTheStartOpensLogin() {
        userInfo().edit().putString("is_first", "true").commit();
        assertEquals(Arrays.asList("WelcomeAct", "LoginAct"), AppStart.walk());
    }
}
