/*
 * Launches the app the way the launcher does and walks it to each tab. The test checks that the
 * launch intent names LogoA, then idles the looper so LogoA starts MainA and finishes. From
 * MainA's TabHost specs it gathers the tab indicators into a bar of its own and builds each tab's
 * activity from the spec's intent. It lets background requests answer against the StubServerRule
 * and draws each screen above the bar into a PNG. openTab and openMain repeat the same path for
 * other tests, with polling in place of a fixed delay.
 */
package com.elvinex.live.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elvinex.live.finance.m100.ui.LogoA;
import com.elvinex.live.finance.m100.ui.MainA;
import com.elvinex.live.finance.m111.ui.MainHomeA;
import com.elvinex.live.finance.m121.ui.MainPriceListA;
import com.elvinex.live.finance.m131.ui.MainNewsA;
import com.elvinex.live.finance.m141.ui.MainCalendarEventA;
import com.elvinex.live.finance.m151.ui.MainMyselfA;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTabHost;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start as Android runs it: the Application, the launcher LogoA, its delay, then MainA and its
 * five tabs, against the server stand-in. Saves a picture of each tab to target/start-tabN.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * The order must match the tab indices MainA gives its specs, because index tab is checked
     * against TABS[tab] and openTab relies on indexOf.
     */
    private static final Class<?>[] TABS = {MainHomeA.class, MainPriceListA.class, MainNewsA.class,
            MainCalendarEventA.class, MainMyselfA.class};

    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void startsFromTheLauncherAndOpensEveryTab() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(LogoA.class.getName(), launch.getComponent().getClassName());

        LogoA logo = Robolectric.buildActivity(LogoA.class, launch).setup().get();
        // Two seconds of main-looper time run LogoA's posted delay, so its start of MainA is
        // already recorded when the test reads it next.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainA.class.getName(), next.getComponent().getClassName());
        assertTrue(logo.isFinishing());

        MainA main = Robolectric.buildActivity(MainA.class, next).setup().get();
        // Robolectric's TabHost keeps MainA's tab specs but runs no embedded activity, so each
        // tab's activity is started here with the intent MainA gave that tab, after selecting it.
        ShadowTabHost tabs = shadowOf(main.getTabHost());
        // The indicators are moved into this plain bar so that save can draw a tab bar under each
        // screen, since the TabHost itself is never drawn here.
        LinearLayout bar = new LinearLayout(main);
        for (int tab = 0; tab < TABS.length; tab++) {
            main.getTabHost().setCurrentTab(tab);
            ShadowTabHost.ShadowTabSpec spec = Shadow.extract(tabs.getCurrentTabSpec());
            View indicator = spec.getIndicatorAsView();
            // A view can have only one parent, so the indicator is detached from the TabHost
            // first; otherwise addView would throw IllegalStateException.
            if (indicator.getParent() != null) {
                ((ViewGroup) indicator.getParent()).removeView(indicator);
            }
            // A width of 0 with weight 1 splits the bar evenly: 720 px over five indicators gives
            // 144 px each, and -2 is WRAP_CONTENT for the height.
            bar.addView(indicator, new LinearLayout.LayoutParams(0, -2, 1));
        }
        for (int tab = 0; tab < TABS.length; tab++) {
            main.getTabHost().setCurrentTab(tab);
            ShadowTabHost.ShadowTabSpec spec = Shadow.extract(tabs.getCurrentTabSpec());
            Intent intent = spec.getContentAsIntent();
            assertEquals(TABS[tab].getName(), intent.getComponent().getClassName());
            // The cast is unchecked, but every TABS entry is an Activity subclass, and the
            // assertion above has already matched the intent to it.
            Activity content = Robolectric.buildActivity((Class<? extends Activity>) TABS[tab], intent).setup().get();
            // The screen's data arrives on other threads, so it is settled before the screen is
            // checked and drawn.
            settle();
            assertTrue("tab " + (tab + 1), !content.isFinishing());
            save(content.getWindow().getDecorView(), bar, new File("target/start-tab" + (tab + 1) + ".png"));
        }
    }

    /**
     * A tab as a user reaches it: the launcher LogoA, its delay while the start's requests answer,
     * then MainA with that tab selected and its activity started from the tab's intent.
     */
    public static <T extends Activity> ActivityController<T> openTab(Class<T> tab) throws Exception {
        MainA main = openMain();
        main.getTabHost().setCurrentTab(java.util.Arrays.asList(TABS).indexOf(tab));
        ShadowTabHost.ShadowTabSpec spec = Shadow.extract(shadowOf(main.getTabHost()).getCurrentTabSpec());
        return Robolectric.buildActivity(tab, spec.getContentAsIntent()).setup();
    }

    /** The launcher LogoA, its delay while the start's requests answer, then the MainA it starts. */
    public static MainA openMain() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Robolectric.buildActivity(LogoA.class, launch).setup();
        Intent next = null;
        // The loop allows up to 300 rounds of 10 ms looper time plus 10 ms sleep, so LogoA's delay
        // can run while the start's requests answer on other threads. It stops at the first
        // started activity.
        for (int i = 0; i < 300 && next == null; i++) {
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return Robolectric.buildActivity(MainA.class, next).setup().get();
    }

    /** Lets the IO threads answer and the main looper deliver their results. */
    private static void settle() throws InterruptedException {
        // Twenty rounds of idle and a 100 ms sleep give the IO threads about two seconds of real
        // time. The last idle delivers whatever they posted during the final sleep.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Draws the tab's window above MainA's tab bar. */
    private static void save(View view, View bar, File file) throws Exception {
        // 720 by 1280 px is the configured 360 by 640 dp at xhdpi (2x). The bar is measured first
        // because its height decides the content's exact height.
        bar.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        int barHeight = bar.getMeasuredHeight();
        bar.layout(0, 0, 720, barHeight);
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280 - barHeight, View.MeasureSpec.EXACTLY));
        // For example, a 112 px bar leaves the window 1168 px, laid out from the top.
        view.layout(0, 0, 720, 1280 - barHeight);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        // The bar is drawn after shifting the canvas down to where the window ends, so it sits at
        // the bottom of the picture.
        canvas.translate(0, 1280 - barHeight);
        bar.draw(canvas);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
