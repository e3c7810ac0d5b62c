package com.elvinex.live.finance.m135.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.StubServerRule;
import com.elvinex.live.finance.m131.ui.NewsUmengPushA;
import com.elvinex.live.finance.m135.data.NewsMagazineOrderItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsMagazineDetailATest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void showsTheMagazinesArticles() throws InterruptedException {
        NewsMagazineOrderItem magazine = new NewsMagazineOrderItem();
        magazine.pid = "502";
        magazine.name = "期货日报";
        Intent push = new Intent(RuntimeEnvironment.getApplication(), NewsUmengPushA.class)
                .putExtra("open_activity", NewsMagazineDetailA.class.getName()).putExtra("rss_news", magazine);
        NewsUmengPushA tapped = Robolectric.buildActivity(NewsUmengPushA.class, push).setup().get();
        NewsMagazineDetailA screen = Robolectric.buildActivity(NewsMagazineDetailA.class,
                shadowOf(tapped).getNextStartedActivity()).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.newslistview);
        // Its three articles and the list's footer.
        for (int i = 0; i < 250 && list.getAdapter().getCount() != 4; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(4, list.getAdapter().getCount());
    }
}
