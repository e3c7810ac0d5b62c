/*
 * Starts the flash news service and sends a JSON datagram over loopback to the UDP client socket
 * it opens. The test then checks that the service rebroadcasts the text unchanged under the
 * liveudp action, with type 0. Sending is retried until the broadcast appears, because the socket
 * exists only after the service's own thread has started it.
 */
package com.elvinex.live.finance.m132.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.elvinex.live.finance.StubServerRule;
import com.elvinex.live.finance.m132.threads.FreshUDPtools;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class NewsFlashLiveSTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Returns the first recorded broadcast with the liveudp action, or null when none has been
     * sent yet.
     */
    private static Intent udpBroadcast(Application app) {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("com.elvinex.live.finance.m132.service.liveudp".equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void pushedFlashNewsIsBroadcastToTheFlashScreens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Only create is called, so receiving must start from the service's creation without a
        // start command.
        ServiceController<NewsFlashLiveS> service = Robolectric.buildService(NewsFlashLiveS.class).create();
        try {
            String news = "{\"nid\":\"6001\",\"title\":\"美联储宣布降息\",\"actiontype\":\"1\"}";
            byte[] bytes = news.getBytes(StandardCharsets.UTF_8);
            Intent broadcast = null;
            // The service logs in and starts receiving on its own thread; the datagram is sent
            // until the receiver has passed it on.
            try (DatagramSocket pusher = new DatagramSocket()) {
                // Up to 100 attempts of 50 ms each, about five seconds. The datagram is sent again
                // on each attempt because UDP keeps no copy for a socket that is not yet reading.
                for (int i = 0; i < 100 && broadcast == null; i++) {
                    DatagramSocket client = FreshUDPtools.client;
                    // FreshUDPtools.client is a static field that stays null until the service
                    // sets it. The port is checked too, because getLocalPort gives 0 before the
                    // socket is bound and -1 once it is closed.
                    if (client != null && client.getLocalPort() > 0) {
                        pusher.send(new DatagramPacket(bytes, bytes.length, InetAddress.getLoopbackAddress(), client.getLocalPort()));
                    }
                    Thread.sleep(50);
                    broadcast = udpBroadcast(app);
                }
            }
            assertNotNull(broadcast);
            // The default of -1 would show that the type extra is missing; this packet must give
            // type 0.
            assertEquals(0, broadcast.getIntExtra("news_udp_type", -1));
            assertEquals(news, broadcast.getStringExtra("news_udp_push_data"));
        } finally {
            // The service is destroyed even when an assertion fails, so its receiving thread does
            // not outlive the test.
            service.destroy();
        }
    }
}
