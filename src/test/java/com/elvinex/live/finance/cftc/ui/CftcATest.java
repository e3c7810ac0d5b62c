package com.elvinex.live.finance.cftc.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.StubServerRule;
import com.elvinex.live.finance.m151.ui.MainMyselfA;
import com.elvinex.live.finance.m311.data.CftcData;
import com.elvinex.live.finance.m311.fragment.CftcSlideF;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CftcATest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    /** The me tab's CFTC row opens the report; its compare table shows the newest served report beside the one before. */
    @Test
    public void opensFromTheMeTabAndComparesTheLastTwoReports() throws Exception {
        MainMyselfA me = Robolectric.buildActivity(MainMyselfA.class).setup().get();
        me.findViewById(R.id.me_cftc).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CftcA activity = Robolectric.buildActivity(CftcA.class, intent).setup().get();

        View latest = activity.findViewById(R.id.cd_latest);
        TextView latestLong = (TextView) latest.findViewById(R.id.cd_text_long1);
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while ("--".equals(latestLong.getText().toString()) && System.nanoTime() < end) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        List<CftcData> rows = CftcSlideF.pageFragments.get(0).getDataList();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cd_layout_type).getVisibility());
        assertEquals(rows.get(0).ncpLong, latestLong.getText().toString());
        assertEquals(rows.get(1).ncpLong, ((TextView) activity.findViewById(R.id.cd_last).findViewById(R.id.cd_text_long1)).getText().toString());
        assertEquals(rows.get(0).openInterset, ((TextView) activity.findViewById(R.id.cd_latest_o)).getText().toString());
    }
}
