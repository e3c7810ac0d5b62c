/*
 * Drives the trading hub TMainA through its screens: it opens the hub from a push, starts each
 * tab's activity with the hub as parent, and clicks through quotes, order placing, modifying,
 * closing, history and logout. An RxJava schedule hook counts background work in flight. settle
 * uses that count to idle the main looper until every request has answered and delivered its
 * result. beatUntil advances the clock in 3 s heartbeat steps, with a settle between steps, until
 * a condition holds. openHub and tab are public and static and are reused by other test classes.
 */
package com.elvinex.live.finance.trading.tactivitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.StubServerRule;
import com.elvinex.live.finance.m131.ui.NewsUmengPushA;
import com.elvinex.live.finance.m151.ui.UserLoginScreensTest;
import com.elvinex.live.finance.m151.ui.UserMessageLoginA;
import com.elvinex.live.finance.trading.session.LoginPrefs;
import com.elvinex.live.finance.trading.session.PriceDataCache;
import com.elvinex.live.finance.trading.session.TradeUtils;
import com.elvinex.live.finance.trading.session.UserDataCache;
import com.elvinex.live.finance.trading.tdata.TUserOrderItem;
import com.elvinex.live.finance.trading.tfragments.LimitCloseFragment;
import com.elvinex.live.finance.trading.tservice.TLoginHeartBeatS;
import com.elvinex.live.finance.trading.tservice.TLogoutIS;
import com.elvinex.live.finance.trading.util.TradeConfigLoader;
import com.elvinex.live.finance.trading.util.TradeConfigManager;
import com.elvinex.live.finance.m121.data.PriceData;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTabHost;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import rx.functions.Action0;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;

/** The trading hub's tabs, each started as TMainA embeds it, clicked through their layouts. */
@RunWith(RobolectricTestRunner.class)
public class TradingHubTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    /** RxJava work (the app's requests) scheduled on a background thread and not yet done. */
    private static final AtomicInteger inFlight = new AtomicInteger();
    /**
     * The hook that was installed before this test; stopCounting puts it back so that later tests
     * run with RxJava's normal scheduling.
     */
    private Func1<Action0, Action0> scheduleHook;

    @Before
    public void countRequestsInFlight() {
        // The counter is static and survives between test instances, so it is cleared here. Work
        // left over from an earlier test would otherwise keep settle waiting.
        inFlight.set(0);
        scheduleHook = RxJavaHooks.getOnScheduleAction();
        // Each scheduled action counts up when it is scheduled and down when it finishes, even if
        // it throws. A count of zero therefore means no scheduled work is pending.
        RxJavaHooks.setOnScheduleAction(action -> {
            inFlight.incrementAndGet();
            return () -> {
                try {
                    action.call();
                } finally {
                    inFlight.decrementAndGet();
                }
            };
        });
    }

    @After
    public void stopCounting() {
        RxJavaHooks.setOnScheduleAction(scheduleHook);
    }

    /**
     * The trading hub, opened by a push naming it: the one screen that starts it, the quote detail,
     * keeps its 交易 button hidden.
     */
    public static TMainA openHub() {
        // The push screen reads open_activity and starts the named class. The hub is then built
        // from that started intent, so it gets whatever extras the push screen added.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), NewsUmengPushA.class)
                .putExtra("open_activity", TMainA.class.getName());
        NewsUmengPushA tapped = Robolectric.buildActivity(NewsUmengPushA.class, push).setup().get();
        return Robolectric.buildActivity(TMainA.class, shadowOf(tapped).getNextStartedActivity()).setup().get();
    }

    /** Selects a tab of the hub and starts its activity with the hub as its parent. */
    public static <T extends Activity> T tab(TMainA hub, int index, Class<T> type) {
        return tabController(hub, index, type).get();
    }

    static <T extends Activity> ActivityController<T> tabController(TMainA hub, int index, Class<T> type) {
        // The tab is selected first so that the tab host exposes its spec. The spec's content
        // intent is the one the hub would start inside that tab.
        hub.getTabHost().setCurrentTab(index);
        ShadowTabHost.ShadowTabSpec spec = Shadow.extract(shadowOf(hub.getTabHost()).getCurrentTabSpec());
        Intent intent = spec.getContentAsIntent();
        // Fails early when the index names a different activity from the one the caller expects.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // The parent is set before setup so that the tab's creation and any getParent calls reach
        // the hub, as they do for an embedded tab.
        shadowOf(controller.get()).setParent(hub);
        return controller.setup();
    }

    private static String nextStarted() {
        // Each call removes one intent from the application's started queue, so tests must check
        // starts in the order they happen.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    /** Starts the activity that the app asked for last, with the app's intent. */
    private static <T extends Activity> ActivityController<T> startNext(Class<T> type) {
        // Consumes the next started intent, fails if it is not for the given type, then creates
        // and resumes that screen.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * Lets the IO threads answer and the main looper deliver their results, until no request is
     * left in flight (at least 0.8 s, at most 10 s).
     */
    private static void settle() throws InterruptedException {
        // Each pass idles the main looper and then sleeps 100 ms. The count is read before idling,
        // so a request that finishes and posts its result during the pass is delivered on the next
        // pass. A return needs zero both before and after idling, and it comes on the eighth pass
        // at the earliest (i = 7). After 100 passes the loop simply ends, and the caller's
        // assertions report the failure.
        for (int i = 0; i < 100; i++) {
            boolean answered = inFlight.get() == 0;
            ShadowLooper.idleMainLooper();
            if (i >= 7 && answered && inFlight.get() == 0) {
                return;
            }
            Thread.sleep(100);
        }
    }

    /**
     * Runs the hub's heartbeat, one beat every 3 s, until the condition holds. As in a running app,
     * whose beats are 3 s apart, each beat's requests are answered before the next beat.
     */
    private static void beatUntil(String what, Callable<Boolean> condition) throws Exception {
        settle();
        // The condition is checked before each beat, so a condition that already holds costs no
        // beat. After 15 beats (45 s of looper time) the loop stops, and the assertion reports
        // what failed.
        for (int beat = 0; beat < 15 && !condition.call(); beat++) {
            // Advancing 3 s of looper time fires the next heartbeat; settle then lets its requests
            // answer before the next advance.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            settle();
        }
        assertTrue(what, condition.call());
    }

    /** Lays the window out so that lists bind their rows. */
    private static void layOut(Activity screen) {
        View decor = screen.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
    }

    /** Taps the first position of the trade tab and picks a button of its popup. */
    private static void openPosition(TabTUserCenterA trade, int button) {
        layOut(trade);
        RecyclerView list = trade.findViewById(R.id.recyclerview);
        // Position 2 is the first position row, because two rows come before it. This is why the
        // trade test waits for more than two items before opening a position.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The row's click opens a popup. It is taken from the application shadow as the latest
        // popup window, and one of its buttons is clicked by id.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(button).performClick();
    }

    private static <T extends View> T find(View root, Class<T> type, String text) {
        // Depth-first search that returns the first view of the type whose text equals text, or
        // the first view of the type when text is null. When text is given, the type is read as a
        // TextView.
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void pricesKeepComingAfterTheQuoteTabHasShownThem() throws Exception {
        TMainA hub = openHub();
        // Created from the hub's start request so that its beats fetch prices.
        Robolectric.buildService(TLoginHeartBeatS.class, shadowOf(hub.getApplication()).getNextStartedService()).create();
        TabTBuySellA quotes = tab(hub, 0, TabTBuySellA.class);
        // the quote list reloads from the first prices, which clears the fetch flag
        beatUntil("prices shown", () -> PriceDataCache.getInstance().getPrices() != null && !TradeConfigLoader.initialized);
        // Keeps the list instance that was seen first. The next condition waits for a different
        // instance, which shows that a later beat replaced the list after the tab showed it.
        final List<PriceData> shown = PriceDataCache.getInstance().getPrices();
        beatUntil("fresh prices for the order screens", () -> PriceDataCache.getInstance().getPrices() != shown);

        // a row's popup opens the quote screen (行情), which the app declares
        layOut(quotes);
        ((RecyclerView) quotes.findViewById(R.id.priceListView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(hub.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.priceInfo).performClick();
        Intent info = shadowOf(hub.getApplication()).getNextStartedActivity();
        assertEquals(TPriceInfoDrawMiddleA.class.getName(), info.getComponent().getClassName());
        // Exactly one manifest match means the quote screen is declared, so starting it would not
        // fail in the app.
        assertTrue(hub.getPackageManager().queryIntentActivities(info, 0).size() == 1);
    }

    @Test
    public void aUserSignedInByCodeGetsATradeAccountTradesAndLogsOut() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // Signs a user in first; the hub's heartbeat then obtains a trade account and token for
        // that user.
        UserLoginScreensTest.registerAndSignIn("13800138002");

        // the hub, with its heartbeat service and the trade tab in front
        TMainA hub = openHub();
        Intent heartbeat = shadowOf(app).getNextStartedService();
        assertEquals(TLoginHeartBeatS.class.getName(), heartbeat.getComponent().getClassName());
        Robolectric.buildService(TLoginHeartBeatS.class, heartbeat).create();
        ActivityController<TabTUserCenterA> tradeTab = tabController(hub, 1, TabTUserCenterA.class);
        beatUntil("a trade account with a token", () -> LoginPrefs.hasToken(app)
                && PriceDataCache.getInstance().getPrices() != null);

        // a market buy from the trade tab's add button
        tradeTab.get().findViewById(R.id.btn_add).performClick();
        // Paused before the order screen starts, as Android would do, so the later resume follows
        // the lifecycle the tab sees in the app.
        tradeTab.pause();
        ActivityController<TOrderPlaceA> place = startNext(TOrderPlaceA.class);
        place.get().findViewById(R.id.submit_buy).performClick();
        settle();
        // Only the message prefix is checked, since the price and volume that follow it depend on
        // the served quote.
        assertTrue(((TextView) place.get().findViewById(R.id.messageSuccess)).getText().toString().startsWith("市价建仓\n买 "));
        place.pause();
        tradeTab.resume();
        RecyclerView tradeList = tradeTab.get().findViewById(R.id.recyclerview);
        // More than two items: two rows come before the position, which matches index 2 in
        // openPosition.
        beatUntil("the position listed", () -> UserDataCache.getInstance().getPositionOrders().size() == 1
                && tradeList.getAdapter().getItemCount() > 2);
        TUserOrderItem position = UserDataCache.getInstance().getPositionOrders().get(0);
        // Kept for two later checks: the take-profit target and the history's formatted open
        // price.
        double open = TradeUtils.parseDoubleSafe(position.getKeepPrice());

        // modify: a take profit above the buy's open price
        openPosition(tradeTab.get(), R.id.priceModify);
        tradeTab.pause();
        ActivityController<TOrderCloseA> modify = startNext(TOrderCloseA.class);
        settle();
        View page = null;
        // Keeps the view of the last LimitCloseFragment among the screen's fragments; page stays
        // null if there is none.
        for (Fragment f : modify.get().getSupportFragmentManager().getFragments()) {
            page = f instanceof LimitCloseFragment ? f.getView() : page;
        }
        // The target is 110% of the open price, rounded to two decimals. For example, an open of
        // 2373.5 gives round(261085) / 100.0 = 2610.85, which is above the open as a buy's take
        // profit must be.
        String target = String.valueOf(Math.round(open * 110) / 100.0);
        ((EditText) ((ViewGroup) page).getChildAt(1)).setText(target);
        // The submit button is found by its label, since the fragment's layout is searched rather
        // than looked up by id.
        find(page, Button.class, "修改订单").performClick();
        settle();
        assertTrue(((TextView) modify.get().findViewById(R.id.messageSuccess)).getText().toString()
                .startsWith("修改订单\n#" + position.getId() + " 买 "));
        modify.pause();
        tradeTab.resume();
        // Compared as strings, so the position must come back with the target in the same text
        // form that String.valueOf produced.
        beatUntil("the take profit kept", () -> target.equals(UserDataCache.getInstance().getPositionOrders().get(0).getTargetProfit()));

        // close it at the market
        openPosition(tradeTab.get(), R.id.priceClose);
        tradeTab.pause();
        ActivityController<TOrderCloseA> close = startNext(TOrderCloseA.class);
        settle();
        // Submits the close screen as it opens, with no limit price entered.
        close.get().findViewById(R.id.submit).performClick();
        settle();
        close.pause();
        tradeTab.resume();
        beatUntil("the closed position gone", () -> UserDataCache.getInstance().getPositionOrders().isEmpty());

        // the history lists it with its open price
        tradeTab.get().findViewById(R.id.history).performClick();
        ActivityController<THistoryA> history = startNext(THistoryA.class);
        settle();
        ListView lines = history.get().findViewById(R.id.callistview);
        assertEquals(1, lines.getAdapter().getCount());
        View line = lines.getAdapter().getView(0, null, lines);
        // The expected text is built with the same decimal format the app configures for the
        // instrument, so it matches the history's formatting.
        assertEquals(TradeConfigManager.getInstance().getDecimalFormat(app, position.getCode()).format(open),
                ((TextView) line.findViewById(R.id.limitprice_tv)).getText().toString());
        // Only the shape of the close time is checked, since its value depends on when the close
        // ran.
        assertTrue(((TextView) line.findViewById(R.id.closetime_tv)).getText().toString()
                .matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        // leaving the hub logs the trade session out on the server
        String active = LoginPrefs.getAccount(app) + "|" + LoginPrefs.getToken(app);
        // Going back from the hub starts services. The loop drains every started service and keeps
        // the last TLogoutIS intent.
        hub.onBackPressed();
        Intent logout = null;
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            logout = TLogoutIS.class.getName().equals(started.getComponent().getClassName()) ? started : logout;
        }
        // Runs the intent service's work directly; settle then lets any RxJava requests it made
        // finish.
        Robolectric.buildIntentService(TLogoutIS.class, logout).handleIntent();
        settle();
        assertFalse(LoginPrefs.hasToken(app));
        // Asks the server directly about the old account|token value, encoded the way the app
        // encodes it, and compares the reply with the code the test expects once the session has
        // ended.
        assertEquals("-1019", get("/index.aspx?active=" + URLEncoder.encode(TradeUtils.encodeForQuery(active).trim(), "UTF-8")));
    }

    private String get(String path) throws Exception {
        // The \A delimiter makes next() return the whole body up to the end of the stream.
        try (InputStream in = new URL(stub.server.url() + path).openStream()) {
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next().trim();
        }
    }

    @Test
    public void quoteTabTitleButtonsOpenTheListEditorsAndBackLeavesTheHub() {
        TMainA hub = openHub();
        TabTBuySellA quotes = tab(hub, 0, TabTBuySellA.class);
        quotes.findViewById(R.id.btn_edit).performClick();
        // Each title button's start is consumed in order, so the editor and the re-add screen are
        // checked one after the other.
        assertEquals(TEditDragA.class.getName(), nextStarted());
        quotes.findViewById(R.id.btn_add).performClick();
        assertEquals(THide2ShowA.class.getName(), nextStarted());
        quotes.findViewById(R.id.backbtn).performClick();
        // Back on the tab finishes the hub itself, not only the tab.
        assertTrue(hub.isFinishing());
    }

    @Test
    public void tradeTabAddButtonOpensTheOrderScreen() {
        TMainA hub = openHub();
        tab(hub, 1, TabTUserCenterA.class).findViewById(R.id.btn_add).performClick();
        assertEquals(TOrderPlaceA.class.getName(), nextStarted());
    }

    @Test
    public void followListLoggedOutAsksForTheLoginAndKeepsTheOrderList() {
        TMainA hub = openHub();
        // Index 3 of the hub is the records tab.
        TabTTradeOperateA records = tab(hub, 3, TabTTradeOperateA.class);
        records.findViewById(R.id.list_show_follow).performClick();
        assertEquals(UserMessageLoginA.class.getName(), nextStarted());
        // With no user signed in, the follow choice opens the login screen and the order list
        // stays selected.
        assertTrue(((RadioButton) records.findViewById(R.id.list_show_order)).isChecked());
    }
}
