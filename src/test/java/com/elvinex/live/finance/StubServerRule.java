package com.elvinex.live.finance;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.elvinex.live.finance.network.ServerSetting;
import com.elvinex.live.finance.stubserver.StubServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Shadows;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

/**
 * Runs the server stand-in on a free loopback port for one test and points the app at it through
 * the finance.server setting.
 */
public class StubServerRule extends ExternalResource {

    public StubServer server;

    private final Path data;

    public StubServerRule() {
        this(Paths.get("stubs/server/data"));
    }

    /** The stand-in answering from another data folder, such as a test's own copy. */
    public StubServerRule(Path data) {
        this.data = data;
    }

    @Override
    protected void before() throws Throwable {
        server = new StubServer(data).start(0);
        System.setProperty(ServerSetting.PROPERTY, server.url());
    }

    @Override
    protected void after() {
        System.clearProperty(ServerSetting.PROPERTY);
        server.stop();
    }

    /** A copy of the stand-in's data in a new temporary folder, for a test that changes what is served. */
    public static Path copyOfData() throws IOException {
        Path copy = Files.createTempDirectory("data");
        Path original = Paths.get("stubs/server/data");
        try (Stream<Path> files = Files.walk(original)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = copy.resolve(original.relativize(file).toString());
                if (!Files.exists(target)) {
                    Files.copy(file, target);
                }
            }
        }
        return copy;
    }

    /** From now on the stand-in answers from another data folder, such as a test's own copy. */
    public void serve(Path data) throws IOException {
        server.stop();
        server = new StubServer(data).start(0);
        System.setProperty(ServerSetting.PROPERTY, server.url());
    }

    /** The address that the screen's web view loaded last. */
    public static String loadedPage(Activity screen) {
        return Shadows.shadowOf(webView(screen.getWindow().getDecorView())).getLastLoadedUrl();
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The status code of a GET of the address, as a web view gets it. */
    public static int status(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }
}
