package com.elvinex.live.finance.m121.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import com.elvinex.live.finance.quote.tools.HttpGetter;
import com.elvinex.live.finance.umeng.PushTokenHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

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
        PushAgent.getInstance(ctx).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
            }

            @Override
            public void onFailure(String code, String description) {
            }
        });
        ShadowLooper.idleMainLooper();
        // The extras the quote detail's alert button passes.
        Intent intent = new Intent(ctx, AlertPriceA.class).putExtra("code", "GLNC").putExtra("ex", "COMEX")
                .putExtra("name", "纽约黄金连续").putExtra("ex_name", "COMEX").putExtra("df", "1")
                .putExtra("price", "2373.5").putExtra("change", "11.8").putExtra("change100", "0.5%");
        ActivityController<AlertPriceA> controller = Robolectric.buildActivity(AlertPriceA.class, intent).setup();
        AlertPriceA screen = controller.get();
        ((SwitchCompat) screen.findViewById(R.id.alertpriceabove_cb)).setChecked(true);
        ((EditText) screen.findViewById(R.id.alertpriceabove_et)).setText("2400.0");
        screen.findViewById(R.id.yes).performClick();

        JsonArray saved = new JsonArray();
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
        assertEquals("0", saved.get(0).getAsJsonObject().get("down").getAsString());
        DBManager_PA db = new DBManager_PA(ctx);
        db.openDB();
        AlertPrice row = db.query4res("GLNC");
        db.closeDB();
        assertEquals("COMEX", row.getKey());
        assertTrue(row.isAlertabove_state());
    }

    @Test
    public void deletingAnAlertInTheAlertListTakesItOffTheList() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        saveRiseAlert(ctx);
        AlertBoxA box = Robolectric.buildActivity(AlertBoxA.class).setup().get();
        ListView list = (ListView) box.findViewById(R.id.newslistview);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // the row's swipe menu: its first item deletes
        ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals(0, list.getAdapter().getCount());
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }
}
