package com.elvinex.live.finance.m131.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.StubServerRule;
import com.elvinex.live.finance.m131.db.NewsDbManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailVPATest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    private static ArrayList<String> list(String... values) {
        return new ArrayList<>(Arrays.asList(values));
    }

    @Test
    public void keepInThePagedDetailKeepsANewsOfAnOrdinaryColumn() {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), NewsUmengPushA.class)
                .putExtra("open_activity", NewsDetailVPA.class.getName())
                .putStringArrayListExtra("newsData_ids", list("2000", "2001"))
                .putStringArrayListExtra("newsData_titles", list("欧元区通胀回落", "原油库存意外增加"))
                .putStringArrayListExtra("newsData_times", list("1765700000", "1765701800"))
                .putStringArrayListExtra("newsData_images", list("", ""))
                .putStringArrayListExtra("newsData_columns", list("FX02", "FX02"))
                .putExtra("news_position", "0");
        NewsUmengPushA tapped = Robolectric.buildActivity(NewsUmengPushA.class, push).setup().get();
        NewsDetailVPA pages = Robolectric.buildActivity(NewsDetailVPA.class,
                shadowOf(tapped).getNextStartedActivity()).setup().get();
        View decor = pages.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(decor.findViewById(R.id.menu_keep_news).performClick());
        assertTrue(new NewsDbManager(RuntimeEnvironment.getApplication(), "1").getKeptNewsIds().contains("2000"));
    }
}
