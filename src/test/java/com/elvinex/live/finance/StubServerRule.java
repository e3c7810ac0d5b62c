package com.elvinex.live.finance;

import com.elvinex.live.finance.network.ServerSetting;
import com.elvinex.live.finance.stubserver.StubServer;

import org.junit.rules.ExternalResource;

import java.nio.file.Paths;

/**
 * Runs the server stand-in on a free loopback port for one test and points the app at it through
 * the finance.server setting.
 */
public class StubServerRule extends ExternalResource {

    public StubServer server;

    @Override
    protected void before() throws Throwable {
        server = new StubServer(Paths.get("stubs/server/data")).start(0);
        System.setProperty(ServerSetting.PROPERTY, server.url());
    }

    @Override
    protected void after() {
        System.clearProperty(ServerSetting.PROPERTY);
        server.stop();
    }
}
