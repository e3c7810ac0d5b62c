/*
 * Walks the settings screens reached from the me tab. It checks that rows open the right screens,
 * that web rows load pages from the stub server, and that switches and radio buttons write values
 * AppSettings and ThemeSettings read back. Screens are opened by clicking a row and building the
 * activity from the Intent the application recorded. This goes through the openSettings and open
 * helpers, which other tests reuse.
 */
package com.elvinex.live.finance.m152.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Switch;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.StubServerRule;
import com.elvinex.live.finance.m151.ui.MainMyselfA;
import com.elvinex.live.finance.m152.util.AppSettings;
import com.elvinex.live.finance.m152.util.ThemeSettings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Application context, used to read settings and resource colours.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private static Intent nextStarted() {
        // Each call takes the oldest started Intent not yet read, so calls must match the clicks
        // one to one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The me tab's 设置 row: the settings screen it opens. */
    public static AppSettingA openSettings() {
        MainMyselfA me = Robolectric.buildActivity(MainMyselfA.class).setup().get();
        me.findViewById(R.id.me_setting).performClick();
        return Robolectric.buildActivity(AppSettingA.class, nextStarted()).setup().get();
    }

    /** Taps a row of a screen and starts the screen that it opens. */
    public static <T extends Activity> T open(Activity from, int row, Class<T> screen) {
        from.findViewById(row).performClick();
        Intent intent = nextStarted();
        // Fails the test if the row started a different screen than the caller asked for.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The me tab's 设置 row, then 通知设置, then 分析师提示音: each row opens the screen its case names. */
    @Test
    public void settingsRowsReachedFromTheMeTabOpenTheirScreens() {
        AppSettingNotifyA notifySettings = open(openSettings(), R.id.tvnotify, AppSettingNotifyA.class);
        // The analyst sound row is expected to start the sound screen with come4 set to analyst.
        notifySettings.findViewById(R.id.analyst_sound).performClick();
        Intent sound = nextStarted();
        assertEquals(AppSettingNotifySoundA.class.getName(), sound.getComponent().getClassName());
        assertEquals("analyst", sound.getStringExtra("come4"));
    }

    /** 设置's 分享好友, 声明条款 and 应用推荐 rows: each web screen loads its page, which the stand-in serves. */
    @Test
    @SuppressWarnings("unchecked")
    public void theSettingsPageRowsLoadTheirServedPages() throws Exception {
        AppSettingA settings = openSettings();
        // rows and paths are parallel arrays: the row at each index must load the path at the same
        // index.
        int[] rows = {R.id.about_share, R.id.about_shengming, R.id.about_recommended_application};
        String[] paths = {"/app/share/m.php", "/web/disclaimer.html", "/app/recommend/m.php"};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            Intent web = nextStarted();
            // The web screen's class is read from the Intent, so whichever activity the row starts
            // can be built. The cast is unchecked, hence the suppression.
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(web.getComponent().getClassName());
            // loadedPage gives the URL the built screen loaded, and status fetches that URL so a
            // 200 confirms the server serves it.
            String page = StubServerRule.loadedPage(Robolectric.buildActivity(screen, web).setup().get());
            assertEquals(stub.server.url() + paths[i], page);
            assertEquals(200, StubServerRule.status(page));
        }
    }

    /** 主题设置's night switch: back on the me tab, the rows read light on the night background. */
    @Test
    public void theNightThemeShowsTheMeTabsRowsInTheNightTitleColour() {
        AppSettingThemeA theme = open(openSettings(), R.id.tvtheme, AppSettingThemeA.class);
        ((Switch) theme.findViewById(R.id.switch_night_mode)).performClick();
        MainMyselfA me = Robolectric.buildActivity(MainMyselfA.class).setup().get();
        int night = context.getResources().getColor(R.color.tc_title_night);
        assertEquals(night, ((android.widget.TextView) me.findViewById(R.id.me_cftc)).getCurrentTextColor());
        assertEquals(night, ((android.widget.TextView) me.findViewById(R.id.me_video)).getCurrentTextColor());
    }

    @Test
    public void thePersistentAlertModeStaysCheckedWhenTheScreenOpensAgain() {
        AppSettingA settings = openSettings();
        AppSettingNotifyA first = open(settings, R.id.tvnotify, AppSettingNotifyA.class);
        // Choosing the long alert radio is expected to store 0 as the backstage alert setting.
        first.findViewById(R.id.rg_backstage_alert_warn_long).performClick();
        assertEquals(0, AppSettings.getBackstageAlertWarn(context));

        // A second notify screen opened from the same settings screen must show the stored choice
        // as checked.
        AppSettingNotifyA again = open(settings, R.id.tvnotify, AppSettingNotifyA.class);
        assertTrue(((RadioButton) again.findViewById(R.id.rg_backstage_alert_warn_long)).isChecked());
    }

    /** The me tab's 意见反馈 row, then 提交: the stand-in takes the feedback and the form is cleared. */
    @Test
    public void feedbackReachedFromTheMeTabIsSent() throws InterruptedException {
        MainMyselfA me = Robolectric.buildActivity(MainMyselfA.class).setup().get();
        me.findViewById(R.id.me_suggest).performClick();
        AppSuggestA suggest = Robolectric.buildActivity(AppSuggestA.class, nextStarted()).setup().get();
        EditText feedback = (EditText) suggest.findViewById(R.id.suggest_feedback);
        feedback.setText("行情刷新太慢");

        suggest.findViewById(R.id.but_suggest_feedback).performClick();
        // Polls up to 100 times at 50 ms until the form is cleared, which is expected only after
        // the server takes the feedback.
        for (int i = 0; i < 100 && feedback.getText().length() > 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("", feedback.getText().toString());
    }

    @Test
    public void eachSwitchWritesTheSettingItNames() {
        AppSettingA settings = openSettings();
        AppSettingThemeA theme = open(settings, R.id.tvtheme, AppSettingThemeA.class);
        ((Switch) theme.findViewById(R.id.switch_night_mode)).performClick();
        // A single click is expected to turn the stored dark mode on.
        assertTrue(ThemeSettings.isDarkMode(context));

        AppSetting7x24NewsA news = open(settings, R.id.tv7x24news, AppSetting7x24NewsA.class);
        // The sounds screen is reached through the 7x24 news screen's voice row.
        AppSettingSoundsA sounds = open(news, R.id.ll_voice, AppSettingSoundsA.class);
        // The female voice radio is expected to store xiaoyan as the live read voice.
        sounds.findViewById(R.id.rb_voice_female).performClick();
        assertEquals("xiaoyan", AppSettings.getLiveReadVoice(context));

        ((SwitchCompat) settings.findViewById(R.id.switch_wifi_pic)).performClick();
        // These switches sit on the settings screen itself. Each single click is expected to turn
        // its setting on.
        assertTrue(AppSettings.isOnlyWifiPic(context));
        ((SwitchCompat) settings.findViewById(R.id.switch_app_keep_screen_on)).performClick();
        assertTrue(AppSettings.isKeepScreenOn(context));
    }
}
