/*
 * Checks PriceAlertSync against alerts saved through the app's own API service. setUp registers
 * the push agent and idles the main looper so that a device token can be read; save sends that
 * token with each alert, and sync starts PriceAlertSync for one code and reports whether its
 * Action ran. One test saves an alert, syncs it and reads the local row through DBManager_PA; the
 * other overwrites an alert with all-zero thresholds and checks that the sync finds nothing.
 */
package com.elvinex.live.finance.quote.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.elvinex.live.finance.StubServerRule;
import com.elvinex.live.finance.callback.Action;
import com.elvinex.live.finance.m121.data.AlertPrice;
import com.elvinex.live.finance.m121.db.DBManager_PA;
import com.elvinex.live.finance.network.ApiManager;
import com.elvinex.live.finance.network.ApiService;
import com.elvinex.live.finance.network.RestModel;
import com.elvinex.live.finance.umeng.PushTokenHelper;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class PriceAlertSyncTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    private Context context;
    private String token;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        PushAgent.getInstance(context).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
            }

            @Override
            public void onFailure(String s, String s1) {
            }
        });
        // Runs the registration's posted work so the token helper has a token to return.
        ShadowLooper.idleMainLooper();
        token = PushTokenHelper.getDeviceToken(context);
    }

    /** Saves as the alert screen does: the app's save call with up, down and rate. */
    private RestModel.CommonResponse save(String excode, String code, String up, String down, String rate) {
        ApiService api = ApiManager.getInstance().getApiService(context);
        // Blocks on the first response, so the save has completed before any sync starts.
        return api.setPriceWarn("YOUR_APP_KEY", context.getPackageName(), "android", token, excode, "外汇",
                code, "name", up, down, rate, "1", "k", "default").toBlocking().first();
    }

    private boolean sync(String code) {
        final AtomicBoolean found = new AtomicBoolean();
        // The Action runs only when the sync finds the code, so found stays false when it does
        // not.
        new PriceAlertSync().start(context, code, new Action() {
            @Override
            public void execute() {
                found.set(true);
            }
        });
        // Polls up to 100 rounds of about 30 ms; an interrupted sleep is turned into a test
        // failure rather than ignored.
        for (int i = 0; i < 100 && !found.get(); i++) {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return found.get();
    }

    @Test
    public void aSavedAlertIsSyncedIntoTheLocalTableAndFound() {
        // An up threshold of 7.5, no down threshold and a change rate of 1.5 are saved, and the
        // service answers code "0".
        assertEquals("0", save("WH", "USDCNY", "7.5", "0", "1.5").getCode());

        assertTrue(sync("USDCNY"));
        DBManager_PA db = new DBManager_PA(context);
        // The manager is opened before the query and closed after it.
        db.openDB();
        AlertPrice row = db.query4res("USDCNY");
        db.closeDB();
        assertEquals("WH", row.getKey());
        // The stored name joins the category sent on save and the name with a hyphen.
        assertEquals("外汇-name", row.getName());
        assertEquals("7.5", row.getAlertabove());
        // The non-zero up threshold and rate set their states, while the zero down threshold
        // leaves its state off.
        assertTrue(row.isAlertabove_state());
        assertFalse(row.isAlertbelow_state());
        assertTrue(row.isAlertchange100_state());
    }

    @Test
    public void anAlertDeletedOnTheServerIsNotFound() {
        save("WH", "EURUSD", "1.2", "0", "0");
        // The second save, with every threshold 0, leaves no alert for the code, so the sync never
        // runs its Action.
        save("WH", "EURUSD", "0", "0", "0");

        assertFalse(sync("EURUSD"));
    }
}
