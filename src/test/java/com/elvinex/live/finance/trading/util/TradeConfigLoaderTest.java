/*
 * Checks that the trading configuration the hub fetches fills TradeConfigManager and its shared
 * preferences. It also checks that a newer version of the configuration is merged into the user's
 * own order and hidden instruments. Each test instance copies the server data folder to a temp
 * directory and serves from that copy, so a test can rewrite config.json without changing the
 * shared files. openHub clears TradeConfigLoader.initialized and waits for the hub's fetch to set
 * it again. The edit test drives TEditDragA with synthetic touches on laid-out rows.
 */
package com.elvinex.live.finance.trading.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.StubServerRule;
import com.elvinex.live.finance.trading.tactivitys.TEditDragA;
import com.elvinex.live.finance.trading.tactivitys.TMainA;
import com.elvinex.live.finance.trading.tactivitys.TabTBuySellA;
import com.elvinex.live.finance.trading.tactivitys.TradingHubTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
public class TradeConfigLoaderTest {

    /** The test's own copy of the stand-in's data, where the server can publish a new configuration. */
    private final Path data = copyOf(Paths.get("stubs/server/data"));

    /**
     * Fields initialize in declaration order, so data is already copied when the rule is built
     * from it.
     */
    @Rule
    public StubServerRule stub = new StubServerRule(data);

    private final Context context = RuntimeEnvironment.getApplication();

    private static Path copyOf(Path from) {
        try (Stream<Path> files = Files.walk(from)) {
            Path to = Files.createTempDirectory("stub-data");
            to.toFile().deleteOnExit();
            // Only files are copied, and each file's parent folders are created first, so empty
            // source folders are not reproduced.
            for (Path file : (Iterable<Path>) files::iterator) {
                if (!Files.isDirectory(file)) {
                    Files.createDirectories(to.resolve(from.relativize(file)).getParent());
                    Files.copy(file, to.resolve(from.relativize(file)));
                }
            }
            return to;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The trading hub, which fetches the configuration as it opens. */
    private static TMainA openHub() throws InterruptedException {
        // Cleared first so that the wait below sees this opening's fetch and not a flag left from
        // an earlier one.
        TradeConfigLoader.initialized = false;
        TMainA hub = TradingHubTest.openHub();
        // Waits up to 200 × 50 ms = 10 s with real sleeps, because the flag is set while the main
        // looper is not being idled.
        for (int i = 0; i < 200 && !TradeConfigLoader.initialized; i++) {
            Thread.sleep(50);
        }
        assertTrue("config loaded", TradeConfigLoader.initialized);
        return hub;
    }

    @Test
    public void configFromServerFillsTheInstrumentsThatTheScreensRead() throws Exception {
        openHub();
        TradeConfigManager config = TradeConfigManager.getInstance();

        assertEquals(Arrays.asList("EURUSD", "GBPUSD", "USDJPY", "XAG", "CONC"), config.getCodes(context));
        assertEquals("WH|EURUSD,WH|GBPUSD,WH|USDJPY,WGJS|XAG,NYMEX|CONC", config.getDefaultCode(context));
        assertEquals("WGJS", config.getNameFor(context, "XAG"));
        assertEquals("现货白银", config.getFullName(context, "XAG"));
        // EURUSD has five decimals, so 1.083449 formats as 1.08345.
        assertEquals("1.08345", config.getDecimalFormat(context, "EURUSD").format(1.083449));
        // CONC has two decimals, and the trailing zero is kept.
        assertEquals("150.10", config.getDecimalFormat(context, "CONC").format(150.1));
        assertEquals(0.001, config.getPriceUnit(context, "USDJPY"), 1e-12);
        assertEquals(0.1, config.getMinOrder(context, "XAG"), 1e-12);
        assertEquals(20, config.getMinVolume(context, "XAG"), 1e-12);
        // the quote list adds this spread to the last price for the buy price
        assertEquals("0.0002", context.getSharedPreferences("ttrade_config", 0).getString("tradeSPEURUSDbuyspread", null));
    }

    @Test
    public void newConfigVersionKeepsTheUsersOrderAndHiddenInstruments() throws Exception {
        // 交易 → 行情 → 编辑: the user drags silver to the top, checks GBPUSD, deletes it and taps 完成.
        TMainA hub = openHub();
        TabTBuySellA quotes = TradingHubTest.tab(hub, 0, TabTBuySellA.class);
        quotes.findViewById(R.id.btn_edit).performClick();
        TEditDragA edit = Robolectric.buildActivity(TEditDragA.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ListView rows = (ListView) edit.findViewById(R.id.draglistview);
        layOut(edit);
        // Pressing row 3 and holding past the long-press timeout starts a drag, and releasing over
        // row 0 drops the row at the top. Row 3 is XAG in the served order EURUSD, GBPUSD, USDJPY,
        // XAG, CONC.
        touch(rows, MotionEvent.ACTION_DOWN, rows.getChildAt(3));
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 10, TimeUnit.MILLISECONDS);
        touch(rows, MotionEvent.ACTION_UP, rows.getChildAt(0));
        // Laid out again so that the children follow the new order XAG, EURUSD, GBPUSD, USDJPY,
        // CONC, which makes row 2 GBPUSD.
        layOut(edit);
        rows.getChildAt(2).findViewById(R.id.item_check).performClick();
        edit.findViewById(R.id.deleteBtn).performClick();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        edit.findViewById(R.id.backbtn).performClick();

        // same version: nothing is sent again
        openHub();
        // A second opening with the same version leaves the stored list as edited: XAG first and
        // GBPUSD gone.
        assertEquals(Arrays.asList("XAG", "EURUSD", "USDJPY", "CONC"), TradeConfigManager.getInstance().getCodes(context));

        // the server publishes another version, which is merged into what the user has
        Path config = data.resolve("trading/config.json");
        // Rewrites the served file in place to change the version from 1 to 2. replaceFirst
        // depends on the exact spacing in the file.
        Files.write(config, new String(Files.readAllBytes(config), StandardCharsets.UTF_8)
                .replaceFirst("\"version\": \"1\"", "\"version\": \"2\"").getBytes(StandardCharsets.UTF_8));
        openHub();
        // The order and the hidden GBPUSD survive the new version, and the stored version becomes
        // 2.
        assertEquals(Arrays.asList("XAG", "EURUSD", "USDJPY", "CONC"), TradeConfigManager.getInstance().getCodes(context));
        assertEquals("2", context.getSharedPreferences("ttrade_config", 0).getString("trade_config_version", null));
    }

    private static void layOut(android.app.Activity screen) {
        // Idles first so that pending list updates are applied before measuring.
        ShadowLooper.idleMainLooper();
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    private static void touch(ListView list, int action, View row) {
        // x is fixed at 100 and y is the row's vertical centre; getTop is relative to the list,
        // which is the view that receives the event. The event is recycled after dispatch, as
        // MotionEvent.obtain expects.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 100, row.getTop() + row.getHeight() / 2f, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }
}
