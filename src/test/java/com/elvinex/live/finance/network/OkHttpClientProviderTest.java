/*
 * Checks the shared OkHttp client's two modes, chosen by the ServerSetting system property. With
 * the property set to a running StubServer's address, a request written for the production host is
 * answered by the stub server at the same path. With it unset, recording appends an interceptor
 * that captures the outgoing request and answers locally, so nothing leaves the test and the
 * unchanged address and absent host header can be checked. tearDown clears the property and stops
 * any server so one test's mode does not leak into the next.
 */
package com.elvinex.live.finance.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elvinex.live.finance.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
public class OkHttpClientProviderTest {

    private static final String VERSION_URL = "https://api.example/finapi/17/general/appversion.php"
            + "?s=YOUR_APP_KEY&package=com.elvinex.live.finance&platform=android&version=102&time=u&key=k&asal=35";

    private StubServer server;

    @After
    public void tearDown() {
        System.clearProperty(ServerSetting.PROPERTY);
        // Only the first test starts a server, so it may be null here.
        if (server != null) {
            server.stop();
        }
    }

    /** The shared client with one more interceptor that records what would go out and answers itself. */
    private static OkHttpClient recording(final AtomicReference<Request> sent) {
        // newBuilder keeps the shared client's own interceptors and appends this one last, so it
        // sees the request after the client has made any changes.
        return OkHttpClientProvider.getInstance().getClient(RuntimeEnvironment.getApplication()).newBuilder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) {
                        sent.set(chain.request());
                        return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                                .code(200).message("OK").body(ResponseBody.create(MediaType.get("text/plain"), "")).build();
                    }
                }).build();
    }

    @Test
    public void settingOnSendsTheSharedClientToTheStandIn() throws IOException {
        // Port 0 lets the server pick a free port, which is why its address is read back through
        // url.
        server = new StubServer(Paths.get("stubs/server/data")).start(0);
        System.setProperty(ServerSetting.PROPERTY, server.url());

        Response response = OkHttpClientProvider.getInstance().getClient(RuntimeEnvironment.getApplication())
                .newCall(new Request.Builder().url(VERSION_URL).build()).execute();
        String body = response.body().string();

        assertEquals(200, response.code());
        // Only the part before the query is compared: the host has changed to the stub server
        // while the path is kept.
        assertEquals(server.url() + "/finapi/17/general/appversion.php", response.request().url().toString().split("\\?")[0]);
        assertTrue(body, body.contains("\"app\":1"));
    }

    @Test
    public void settingOffKeepsTheCodesAddress() throws IOException {
        AtomicReference<Request> sent = new AtomicReference<>();
        recording(sent).newCall(new Request.Builder().url("http://tradeapi.marketdesk.example:8078/x?a=1").build()).execute();

        // The setting is unset in this test, so the request must go out with the address and query
        // it was built with.
        assertEquals("http://tradeapi.marketdesk.example:8078/x?a=1", sent.get().url().toString());
        assertNull(sent.get().header(ServerSetting.HOST_HEADER));
    }
}
