/*
 * Robolectric tests of NewsDbManager, whose second constructor argument picks a channel set: "1"
 * for the default news channels and "101" for the industry ones. One test edits the checked list
 * as the channel panel would, saves it with updateNewsConfigs, and checks that the read-back order
 * and checked flags follow the saved list. Another stores kept news items, checking that a
 * repeated id is kept once and that removal works by id. Every test closes the database at the
 * end.
 */
package com.elvinex.live.finance.m131.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.elvinex.live.finance.m131.data.NewsConfig;
import com.elvinex.live.finance.m131.data.NewsItem;
import com.elvinex.live.finance.m131.data.NewsModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsDbManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static List<String> types(List<NewsConfig> configs) {
        List<String> types = new ArrayList<>();
        for (NewsConfig config : configs) {
            types.add(config.getNews_type());
        }
        return types;
    }

    @Test
    public void channelEditIsSavedInListOrderWithRemovedChannelsUnchecked() {
        // "1" opens the default channel set, which has 11 checked channels at first.
        NewsDbManager db = new NewsDbManager(context, "1");
        ArrayList<NewsConfig> shown = db.getCheckedNewsConfigs();
        assertEquals(11, shown.size());
        assertEquals("FX02", shown.get(0).getNews_type());
        assertEquals("快讯", shown.get(1).getNews_name());

        // The news tab's panel: move FX05 to second place and take FX04 out of the shown channels.
        NewsConfig flash = shown.remove(1);
        // After the first removal, index 2 is FX05, which is re-inserted at index 1 to give FX02,
        // FX05, FX17.
        NewsConfig forex = shown.remove(2);
        shown.add(1, forex);
        flash.setChecked(false);
        // FX04 stays in the saved list but unchecked, which is how a channel is taken out of the
        // shown set.
        shown.add(flash);
        db.updateNewsConfigs(shown);

        // Read back from the database, so the order reflects what was saved, not the in-memory
        // list.
        List<String> checked = types(db.getCheckedNewsConfigs());
        assertEquals(10, checked.size());
        assertEquals("FX02", checked.get(0));
        assertEquals("FX05", checked.get(1));
        assertEquals("FX17", checked.get(2));
        // Only FX04 is unchecked; no other default channel is dropped.
        assertEquals(types(db.getUncheckedNewsConfigs()).toString(), "[FX04]");
        db.closeDatabase();
    }

    @Test
    public void industryNewsUseTheirOwnChannels() {
        // "101" opens the industry set, whose types all start with OB.
        NewsDbManager db = new NewsDbManager(context, "101");
        List<String> checked = types(db.getCheckedNewsConfigs());
        assertEquals("OBT0", checked.get(0));
        for (String type : checked) {
            assertEquals(type, "OB", type.substring(0, 2));
        }
        db.closeDatabase();
    }

    @Test
    public void keptNewsAreStoredOnceAndRemovedById() {
        NewsDbManager db = new NewsDbManager(context, "1");
        NewsModel news = new NewsModel();
        news.setNews_id("2001");
        news.setNews_title("欧元区通胀回落");
        news.setNews_time("1765820180");
        news.setNews_column("FX02");
        db.addKeptNews(news);
        // Adding the same id twice must still leave a single stored row.
        db.addKeptNews(news);
        NewsModel other = new NewsModel();
        other.setNews_id("2002");
        other.setNews_title("原油库存意外增加");
        db.addKeptNews(other);

        List<NewsItem> kept = db.getKeptNews();
        assertEquals(2, kept.size());
        // 2002 was kept last and is listed first.
        assertEquals("2002", kept.get(0).nid);
        assertEquals("FX02", kept.get(1).newsColumn);

        db.removeKeptNews("2002");
        // After removal by id, only the first item's id remains.
        assertEquals("[2001]", db.getKeptNewsIds().toString());
        db.closeDatabase();
    }
}
