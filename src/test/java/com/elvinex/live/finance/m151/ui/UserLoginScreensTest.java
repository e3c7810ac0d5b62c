/*
 * Drives the login and register screens from the me tab against the stub server. It also offers
 * static helpers that other tests use to get a registered, signed-in user. Each screen is built
 * from the Intent the previous one started, and settle lets background requests finish before
 * assertions run. The stub server prints the SMS code to System.out, and requestCode captures it
 * so the code can be typed into the form.
 */
package com.elvinex.live.finance.m151.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The me tab's 登录 / 注册 screens, driven through their layouts against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserLoginScreensTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Application context, used to read the stored login preferences.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theMeTabOpensTheLoginWhoseButtonsSendTheCodeAndOpenTheRegister() throws Exception {
        UserMessageLoginA login = openLogin();
        ((EditText) login.findViewById(R.id.edit_name)).setText("13800138000");
        // Tapping verify asks the server to send a code to the number typed in.
        login.findViewById(R.id.verify).performClick();
        settle();
        // the stand-in sent a code, so the button counts down
        assertTrue(((TextView) login.findViewById(R.id.verify)).getText().toString().endsWith("秒后可重新获取"));

        login.findViewById(R.id.register).performClick();
        assertEquals(UserRegisterA.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewUserRegistersThenSignsInByCode() throws Exception {
        registerAndSignIn("13800138001");
        // After signing in, the tlogin_config preferences hold the mobile under unionid. The empty
        // default makes a missing value fail the comparison.
        assertEquals("13800138001", context.getSharedPreferences("tlogin_config", 0).getString("unionid", ""));
    }

    /** Registers a mobile on the register screen, then signs it in on the SMS login screen, as a user does. */
    public static void registerAndSignIn(String mobile) throws Exception {
        // register leaves the login screen it used finished, so signIn gets a fresh one from
        // openLogin.
        register(mobile);
        signIn(openLogin(), mobile);
    }

    /** The me tab's 登录 row, tapped while signed out: the SMS login screen it opens. */
    static UserMessageLoginA openLogin() {
        // A fresh me tab with no stored login is expected to open the SMS login screen from its
        // user row. The assertion fails if another screen starts.
        MainMyselfA me = Robolectric.buildActivity(MainMyselfA.class).setup().get();
        me.findViewById(R.id.me_user).performClick();
        Intent next = shadowOf(me).getNextStartedActivity();
        assertEquals(UserMessageLoginA.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(UserMessageLoginA.class, next).setup().get();
    }

    /**
     * Registers a mobile with the nickname 新手 on the register screen that the me tab's login opens
     * by its 注册; the login closes once the register is done.
     */
    public static void register(String mobile) throws Exception {
        UserMessageLoginA login = openLogin();
        login.findViewById(R.id.register).performClick();
        Intent opened = shadowOf(login).getNextStartedActivity();
        UserRegisterA register = Robolectric.buildActivity(UserRegisterA.class, opened).setup().get();
        ((EditText) register.findViewById(R.id.edit_name)).setText(mobile);
        ((EditText) register.findViewById(R.id.edit_pwd)).setText("abc123");
        ((EditText) register.findViewById(R.id.edit_nickname)).setText("新手");
        ((EditText) register.findViewById(R.id.et_verify)).setText(requestCode(register, R.id.btn_verify, mobile));
        // Submits the form with the code read from the printed SMS. On success the register screen
        // finishes.
        register.findViewById(R.id.edit_submit).performClick();
        settle();
        assertTrue(register.isFinishing());
        // The register result is handed to the login screen by hand, because both activities were
        // built separately. The login is expected to finish on receiving it.
        shadowOf(login).receiveResult(opened, shadowOf(register).getResultCode(), null);
        assertTrue(login.isFinishing());
    }

    /** Signs a registered mobile in by SMS code on a login screen that the app opened. */
    public static void signIn(UserMessageLoginA login, String mobile) throws Exception {
        ((EditText) login.findViewById(R.id.edit_name)).setText(mobile);
        ((EditText) login.findViewById(R.id.edit_pwd)).setText(requestCode(login, R.id.verify, mobile));
        // The SMS code goes into the edit_pwd field, which this screen uses for the code.
        login.findViewById(R.id.edit_submit).performClick();
        settle();
        assertTrue(login.isFinishing());
    }

    /** Clicks a screen's code button and reads the code that the stand-in prints instead of an SMS. */
    private static String requestCode(android.app.Activity screen, int button, String mobile) throws Exception {
        // System.out is swapped for a buffer while the button is clicked and restored in finally,
        // so a failure never leaves output redirected.
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            screen.findViewById(button).performClick();
            settle();
        } finally {
            System.setOut(console);
        }
        // Matches only the stub's line for this mobile and captures its six digits. find takes the
        // first match in the captured text.
        Matcher code = Pattern.compile("stub SMS to " + mobile + ": (\\d{6})").matcher(printed.toString());
        // The captured output is the failure message, so it shows what was printed if no code was
        // found.
        assertTrue(printed.toString(), code.find());
        return code.group(1);
    }

    /** Lets the IO threads answer and the main looper deliver their results. */
    static void settle() throws InterruptedException {
        // Ten rounds of 100 ms give background threads about a second to answer. The final idle
        // delivers anything posted during the last sleep.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
    }
}
