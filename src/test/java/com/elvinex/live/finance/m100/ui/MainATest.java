package com.elvinex.live.finance.m100.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainATest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    /** The launch advert configured for the screen sits in the left drawer; a tap opens its link. */
    @Test
    public void theDrawerAdvertOpensItsLink() {
        Context context = RuntimeEnvironment.getApplication();
        String slot = "ADVERT_LAUNCH_720_1280_A";
        context.getSharedPreferences("com.fx678.finance.ad", Context.MODE_PRIVATE).edit()
                .putString("key" + slot, slot).putString("title" + slot, "开户有礼")
                .putString("url" + slot, "https://m.broker.example/app/open.php").commit();
        MainA main = Robolectric.buildActivity(MainA.class).setup().get();

        main.findViewById(R.id.ad_imageview).performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("开户有礼", web.getStringExtra("web_title"));
        assertEquals("https://m.broker.example/app/open.php", web.getStringExtra("web_url"));
    }
}
