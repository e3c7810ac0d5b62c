package com.elvinex.live.finance.m219.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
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

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class OrderBuyedFTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    private String get(String path) throws Exception {
        try (InputStream in = new URL(stub.server.url() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void aPaidServiceShowsItsStartAndEndDays() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("tlogin_config", Context.MODE_PRIVATE).edit()
                .putString("unionid", "u8").putString("mobile", "13800000000").commit();
        // The test's own order of 名师策略月卡 for one month, paid as the payment app would report it.
        Matcher order = Pattern.compile("\"order_no\":\"(\\w+)\"").matcher(
                get("/finapi/1801/order/create.php?unionid=u8&mobile=13800000000&pid=600002&unit=1&price=98"));
        order.find();
        get("/finapi/1801/order/commit.php?unionid=u8&resultStatus=9000&order_no=" + order.group(1));

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        OrderBuyedF page = new OrderBuyedF();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.setUserVisibleHint(true);
        ListView list = (ListView) page.getView().findViewById(R.id.list_view);
        for (int i = 0; i < 300 && list.getAdapter().getCount() == 0; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        View row = list.getAdapter().getView(0, null, list);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        long now = System.currentTimeMillis();
        assertEquals(day.format(new Date(now)), ((TextView) row.findViewById(R.id.tvStartTime)).getText().toString());
        assertEquals(day.format(new Date(now + 30L * 86400 * 1000)), ((TextView) row.findViewById(R.id.tvEndTime)).getText().toString());
    }
}
