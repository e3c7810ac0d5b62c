/*
 * Unit tests of ChannelAdapter's in-memory editing of a news channel list. Each adapter is built
 * from NewsConfig items whose type and name are one letter, so reading adapter.items in order
 * gives a string such as ACBD. The tests check moveItem in both directions, and that
 * removeSelected clears the selection so that calling it again does nothing.
 */
package com.elvinex.live.finance.m131.adapter;

import static org.junit.Assert.assertEquals;

import com.elvinex.live.finance.m131.data.NewsConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelAdapterTest {

    /**
     * Type and name are both set to the letter, so the order string reads the same whichever field
     * the adapter shows.
     */
    private static ChannelAdapter adapter(String... types) {
        List<NewsConfig> items = new ArrayList<>();
        for (String type : types) {
            NewsConfig config = new NewsConfig();
            config.setNews_type(type);
            config.setNews_name(type);
            items.add(config);
        }
        // The third constructor argument is passed as false as it stands.
        return new ChannelAdapter(RuntimeEnvironment.getApplication(), items, false);
    }

    private static String order(ChannelAdapter adapter) {
        StringBuilder order = new StringBuilder();
        for (NewsConfig config : adapter.items) {
            order.append(config.getNews_type());
        }
        return order.toString();
    }

    @Test
    public void draggedChannelLandsOnTheDropPositionInBothDirections() {
        ChannelAdapter forward = adapter("A", "B", "C", "D");
        // Moving B from 1 to 2 takes it out and inserts it after C: ACBD.
        forward.moveItem(1, 2);
        assertEquals("ACBD", order(forward));

        ChannelAdapter backward = adapter("A", "B", "C", "D");
        // Moving C from 2 to 0 puts it in front and shifts A and B right: CABD.
        backward.moveItem(2, 0);
        assertEquals("CABD", order(backward));
    }

    @Test
    public void removingTheSelectedChannelClearsTheSelection() {
        ChannelAdapter adapter = adapter("A", "B", "C");
        adapter.setSelectedPosition(1);
        adapter.removeSelected();
        assertEquals("AC", order(adapter));
        // -1 is the no-selection value, so a removal leaves nothing selected.
        assertEquals(-1, adapter.selectedPosition);
        // With nothing selected, a second call leaves the list as it was.
        adapter.removeSelected();
        assertEquals("AC", order(adapter));
    }
}
