/*
 * Checks that JsonPushParser reads pushed news and calendar-event JSON into getters key by key,
 * and gives null for a cut-off payload.
 */
package com.elvinex.live.finance.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elvinex.live.finance.m132.data.NewsLive;
import com.elvinex.live.finance.m141.model.CalData;

import org.junit.Test;

public class JsonPushParserTest {

    @Test
    public void pushedLiveNewsAndCalendarEventsReadTheirKeys() {
        JsonPushParser parser = new JsonPushParser();
        // Values arrive as JSON strings and come back as the same text, the publish time included.
        NewsLive live = parser.parse("{\"nid\":\"901\",\"title\":\"Gold up\",\"publish\":\"1709600000\"}");
        assertEquals("901", live.getNewsid());
        assertEquals("Gold up", live.getNewstitle());
        assertEquals("1709600000", live.getPublishtime());

        CalData event = parser.parseCalData("{\"ID\":\"77\",\"IDX_ID\":\"5\",\"TITLE\":\"CPI\",\"PUBLISH_TIME\":\"2024-03-05 21:30:00\"}");
        assertEquals("77", event.getId());
        assertEquals("5", event.getIndexId());
        assertEquals("CPI", event.getTitle());

        // The object stops after a key, so the parse fails and must give null rather than throw.
        assertNull(parser.parse("{\"nid\":"));
    }
}
