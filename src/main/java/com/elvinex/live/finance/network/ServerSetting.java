/*
 * Redirects the app's network traffic through a single system property, read afresh on every call,
 * so a change applies from the next request. INTERCEPTOR covers OkHttp clients, open covers
 * URLConnection, map covers URLs handed elsewhere, and host and port cover sockets. All of them go
 * through server() and return their input unchanged when it gives null.
 */
package com.elvinex.live.finance.network;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The one setting that points the app at another server: the Java system property
 * "finance.server", for example http://127.0.0.1:8080. Unset, every address in the code stands.
 * Set, every address of the app's own servers goes to that scheme, host and port (web pages of
 * other sites keep theirs, see map); HTTP requests carry the host they were meant for in the
 * X-Original-Host header, so one server can tell the services apart. Sockets (UDP push) go to
 * the setting's host and port number; their payloads tell the services apart.
 */
public class ServerSetting {

    public static final String PROPERTY = "finance.server";
    public static final String HOST_HEADER = "X-Original-Host";

    /** Rewrites each request of a client that it is added to. */
    public static final Interceptor INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            // Read on each request, so the property can change without the client being rebuilt.
            HttpUrl server = server();
            if (server == null) {
                return chain.proceed(request);
            }
            HttpUrl url = request.url();
            // Unlike map, this rewrites every request, not only those for the app's own hosts.
            // Path, query and body are kept, and any existing X-Original-Host header is replaced.
            return chain.proceed(request.newBuilder()
                    .url(url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build())
                    .header(HOST_HEADER, originalHost(url.host(), url.port()))
                    .build());
        }
    };

    /** The server that the setting names, or null when it is unset. */
    public static HttpUrl server() {
        String value = System.getProperty(PROPERTY);
        return value == null || value.trim().isEmpty() ? null : HttpUrl.parse(value.trim());
    }

    /**
     * The URL as the app should open it: unchanged when the setting is unset, or when it is a site
     * that is not the app's own (a regulator's site, say), which is an outside server.
     */
    public static String map(String url) {
        HttpUrl server = server();
        // A null url, or one that HttpUrl cannot parse, is returned as given.
        HttpUrl parsed = server == null || url == null ? null : HttpUrl.parse(url);
        if (parsed == null || !isOwnHost(parsed.host())) {
            return url;
        }
        return parsed.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build().toString();
    }

    /** Opens a connection to the URL as the setting maps it, telling the server the original host. */
    public static URLConnection open(URL url) throws IOException {
        if (server() == null) {
            return url.openConnection();
        }
        URLConnection connection = new URL(map(url.toString())).openConnection();
        connection.setRequestProperty(HOST_HEADER, originalHost(url.getHost(), url.getPort() < 0 ? url.getDefaultPort() : url.getPort()));
        return connection;
    }

    /** Host name for a socket: the setting's host when it is set. */
    public static String host(String host) {
        HttpUrl server = server();
        // Only the host is used here; the setting's scheme does not matter to a socket.
        return server == null ? host : server.host();
    }

    /** Port for a socket: the setting's port when it is set. */
    public static int port(int port) {
        HttpUrl server = server();
        return server == null ? port : server.port();
    }

    /** The app's own servers: the code names each under the top-level name "example", or by an IP address. */
    private static boolean isOwnHost(String host) {
        return host.endsWith(".example") || host.matches("[0-9.]+");
    }

    private static String originalHost(String host, int port) {
        // Ports 80 and 443 are left off, as in a Host header. For example, api.example with port
        // 443 gives api.example, and with port 8080 it gives api.example:8080.
        return port == 80 || port == 443 ? host : host + ":" + port;
    }
}
