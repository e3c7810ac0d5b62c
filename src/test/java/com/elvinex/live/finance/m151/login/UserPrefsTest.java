package com.elvinex.live.finance.m151.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserPrefsTest {

    @Test
    public void readsTheUserThatTheLoginScreenStores() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(UserPrefs.isLoggedIn(context));
        // The keys UserMessageLoginA writes after a successful SMS login.
        context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE).edit()
                .putString("username", "13800000000").putString("mobile", "13800000000")
                .putString("unionid", "13800000000").putString("nickname", "").apply();
        assertTrue(UserPrefs.isLoggedIn(context));
        assertEquals("13800000000", UserPrefs.getDisplayNickname(context));
        assertEquals("13800000000", UserPrefs.unionId);
    }
}
