package com.elvinex.live.finance.m153.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m151.ui.MainMyselfA;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class TimeZoneATest {

    private final TimeZone deviceZone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(deviceZone);
    }

    @Test
    public void theWorldClockShowsBeijingTimeOnAPhoneSetToAnotherZone() {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-5"));
        MainMyselfA me = Robolectric.buildActivity(MainMyselfA.class).setup().get();
        me.findViewById(R.id.me_time_zone).performClick();
        TimeZoneA clocks = Robolectric.buildActivity(TimeZoneA.class, shadowOf(me).getNextStartedActivity()).setup().get();
        RecyclerView list = (RecyclerView) clocks.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        TextView beijing = (TextView) list.getChildAt(0).findViewById(R.id.zone_time);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        assertEquals(format.format(new Date()), beijing.getText().toString().substring(0, 16));
    }
}
