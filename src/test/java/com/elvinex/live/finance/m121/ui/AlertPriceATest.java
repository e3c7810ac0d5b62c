/*
 * End-to-end tests of price alerts against the StubServerRule server. The GLNC quote detail's
 * alert button opens AlertPriceA, whose save sends the alert to the server and writes it to the
 * local DBManager_PA table. The me tab's message box then leads through its manage item to
 * AlertBoxA, where a delete takes the alert off the list. The server's state is read from the warn
 * list for this device's token, and every step that waits on the network polls while advancing the
 * main looper.
 */
package com.elvinex.live.finance.m121.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.StubServerRule;
import com.elvinex.live.finance.m121.data.AlertPrice;
import com.elvinex.live.finance.m121.db.DBManager_PA;
import com.elvinex.live.finance.m122.ui.PriceInfoDrawA;
import com.elvinex.live.finance.m122.ui.PriceInfoDrawATest;
import com.elvinex.live.finance.m151.ui.MainMyselfA;
import com.elvinex.live.finance.m152.ui.SettingsScreensTest;
import com.elvinex.live.finance.quote.tools.HttpGetter;
import com.elvinex.live.finance.umeng.PushTokenHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AlertPriceATest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    /** Saves a rise alert for GLNC through the screen the quote detail's alert button opens. */
    private JsonArray saveRiseAlert(Context ctx) throws Exception {
        PriceInfoDrawA detail = PriceInfoDrawATest.openFromWatchlist("GLNC").get();
        detail.findViewById(R.id.alert_btn).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        ActivityController<AlertPriceA> controller = Robolectric.buildActivity(AlertPriceA.class, intent).setup();
        AlertPriceA screen = controller.get();
        ((SwitchCompat) screen.findViewById(R.id.alertpriceabove_cb)).setChecked(true);
        ((EditText) screen.findViewById(R.id.alertpriceabove_et)).setText("2400.0");
        screen.findViewById(R.id.yes).performClick();

        JsonArray saved = new JsonArray();
        // Each round advances the main looper 20 ms and sleeps 10 ms, so both the background
        // request and the main-thread callbacks get to run. After 200 rounds with nothing saved,
        // an empty array comes back.
        for (int i = 0; i < 200 && saved.size() == 0; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            saved = JsonParser.parseString(HttpGetter.get("http://api.example/finapi/17/warn/list.php?device_token="
                    + PushTokenHelper.getDeviceToken(ctx))).getAsJsonObject().getAsJsonArray("data");
        }
        controller.pause().stop().destroy();
        return saved;
    }

    @Test
    public void aRiseAlertIsSavedOnTheServerAndInTheLocalTable() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        JsonArray saved = saveRiseAlert(ctx);
        assertEquals(1, saved.size());
        assertEquals("2400.0", saved.get(0).getAsJsonObject().get("up").getAsString());
        // Only the rise switch and price were set; the fall price comes back from the server as
        // "0".
        assertEquals("0", saved.get(0).getAsJsonObject().get("down").getAsString());
        DBManager_PA db = new DBManager_PA(ctx);
        // The local table is opened and closed around the read.
        db.openDB();
        AlertPrice row = db.query4res("GLNC");
        db.closeDB();
        // The local row's key is "COMEX", which the screen filled in from the quote, since the
        // test never typed a key.
        assertEquals("COMEX", row.getKey());
        assertTrue(row.isAlertabove_state());
    }

    @Test
    public void deletingAnAlertInTheAlertListTakesItOffTheList() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        saveRiseAlert(ctx);
        // the me tab's 预警消息 row, then the 管理 item of its title bar
        MsgBoxA messages = SettingsScreensTest.open(Robolectric.buildActivity(MainMyselfA.class).setup().get(),
                R.id.me_msg_box, MsgBoxA.class);
        assertTrue(shadowOf(messages).clickMenuItem(R.id.menu_manage));
        // The manage item starts AlertBoxA, and the test builds the screen from the intent it
        // started.
        AlertBoxA box = Robolectric.buildActivity(AlertBoxA.class, shadowOf(messages).getNextStartedActivity()).setup().get();
        ListView list = (ListView) box.findViewById(R.id.newslistview);
        // The list fills from the server, so this waits until the one saved alert is shown.
        waitFor(() -> list.getAdapter().getCount() == 1);
        // the row's swipe menu: its first item deletes
        ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals(0, list.getAdapter().getCount());
    }

    /**
     * Runs up to 200 rounds of 20 ms looper time and a 10 ms sleep. It returns quietly if the
     * condition never holds, so a caller that needs the result must assert afterwards.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }
}
