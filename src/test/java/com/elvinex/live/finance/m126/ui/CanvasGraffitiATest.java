/*
 * Robolectric tests that each doodle screen saves its picture when share is tapped, with the toast
 * text as the evidence. CanvasGraffitiA is reached from the GLNC detail screen's doodle button
 * with the captured screen picture. CanvasGraffitiA_L and CanvasGraffitiLandA are opened through
 * the push relay NewsUmengPushA, which starts the activity named in its open_activity extra.
 */
package com.elvinex.live.finance.m126.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.StubServerRule;
import com.elvinex.live.finance.m122.ui.PriceInfoDrawA;
import com.elvinex.live.finance.m122.ui.PriceInfoDrawATest;
import com.elvinex.live.finance.m131.ui.NewsUmengPushA;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CanvasGraffitiATest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Runs before every test, so saving to external storage meets no permission request.
     */
    @Before
    public void storageAllowed() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void shareSavesThePictureDrawnOnTheQuoteScreen() throws Exception {
        PriceInfoDrawA detail = PriceInfoDrawATest.openFromWatchlist("GLNC").get();
        detail.findViewById(R.id.btn2draw_canvas).performClick();
        // The captured intent carries the bitmap extra that the doodle screen draws on.
        Intent doodle = shadowOf(detail).getNextStartedActivity();
        CanvasGraffitiA activity = Robolectric.buildActivity(CanvasGraffitiA.class, doodle).setup().get();
        activity.findViewById(R.id.btn_share).performClick();
        // The success toast is the only sign checked that the file was written.
        assertEquals("图片保存成功！", ShadowToast.getTextOfLatestToast());
    }

    /** Nothing in the app opens these two; a push naming them does. */
    private static Activity openByPush(Class<? extends Activity> screen) {
        // The extras pass the target class name to the relay, with the exchange and code a quote
        // screen expects.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), NewsUmengPushA.class)
                .putExtra("open_activity", screen.getName()).putExtra("ex", "COMEX").putExtra("code", "GLNC");
        Activity relay = Robolectric.buildActivity(NewsUmengPushA.class, push).setup().get();
        // The relay's started intent is the one built into the target screen, as a push would open
        // it.
        Intent opened = shadowOf(relay).getNextStartedActivity();
        return Robolectric.buildActivity(screen, opened).setup().get();
    }

    @Test
    public void theOtherPortraitDoodleSavesItsPicture() {
        // Opened with no picture from a quote screen, the share still ends in the success toast.
        openByPush(CanvasGraffitiA_L.class).findViewById(R.id.btn_share).performClick();
        assertEquals("图片保存成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLandscapeCapableDoodleSavesItsPicture() {
        openByPush(CanvasGraffitiLandA.class).findViewById(R.id.btn_share).performClick();
        assertEquals("图片保存成功！", ShadowToast.getTextOfLatestToast());
    }
}
