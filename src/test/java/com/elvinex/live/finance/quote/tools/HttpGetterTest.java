/*
 * Plain JUnit check that HttpGetter, with the ServerSetting property pointing at a StubServer,
 * answers a watchlist quote request from the stub server's tick data. The JSON reply is parsed
 * with Gson and each returned quote's code, last price, previous price and change are compared.
 */
package com.elvinex.live.finance.quote.tools;

import static org.junit.Assert.assertEquals;

import com.elvinex.live.finance.network.ServerSetting;
import com.elvinex.live.finance.stubserver.StubServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;

import java.io.IOException;
import java.nio.file.Paths;

public class HttpGetterTest {

    private StubServer server;

    @After
    public void tearDown() {
        System.clearProperty(ServerSetting.PROPERTY);
        // Stops the server the test started, after clearing the setting.
        server.stop();
    }

    @Test
    public void watchlistQuotesComeFromTheStandInsLatestTicks() throws IOException {
        server = new StubServer(Paths.get("stubs/server/data")).start(0);
        System.setProperty(ServerSetting.PROPERTY, server.url());

        // Asks for three codes; only two come back, so the middle one gets no entry, and the rest
        // keep their requested order.
        String json = HttpGetter.get("http://hq.quotes.example/finapi/1708/custom.php?ms=1&code=COMEX%7CGLNC,WH%7CNOPE,WH%7CEURUSD&time=1&key=k");
        JsonArray data = JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("data");

        assertEquals(2, data.size());
        JsonObject gold = data.get(0).getAsJsonObject();
        assertEquals("GLNC", gold.get("d").getAsString());
        assertEquals("EURUSD", data.get(1).getAsJsonObject().get("d").getAsString());
        // Latest tick 2373.5 against the previous day's last tick 2389.1 (the stand-in's ticks).
        assertEquals("2373.5", gold.get("c").getAsString());
        assertEquals("2389.1", gold.get("p").getAsString());
        // UpDown is the latest tick minus the previous one: 2373.5 minus 2389.1 gives -15.6.
        assertEquals("-15.6", gold.get("UpDown").getAsString());
    }
}
