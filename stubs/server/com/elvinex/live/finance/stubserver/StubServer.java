package com.elvinex.live.finance.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's servers, which can't be had here. It is a small server on the JDK's own
 * HTTP server, on a free loopback port, that answers from the data files in stubs/server/data;
 * every answer is computed from the request. The app reaches it when the system property
 * finance.server names it (see network.ServerSetting); the host that a request was meant for
 * comes in the X-Original-Host header, and the path tells the services apart. UDP push listens on
 * the same port number; the payload tells the quote push from the news-flash push.
 * Run: main() prints the address to pass as -Dfinance.server=...
 */
public class StubServer {

    private static final int PAGE_SIZE = 20;
    private static final TimeZone QUOTE_ZONE = TimeZone.getTimeZone("GMT+8");

    final Path data;
    final Gson gson = new Gson();
    HttpServer http;
    private DatagramSocket udp;
    /** Quote push subscribers and their group: an excode, or codes joined by "|". */
    private final Map<SocketAddress, String> quoteGroups = new ConcurrentHashMap<>();
    /** News-flash push subscribers and their device id. */
    private final Map<SocketAddress, String> newsDevices = new ConcurrentHashMap<>();

    public StubServer(Path data) {
        this.data = data;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StubServer server = new StubServer(Paths.get(System.getProperty("stubserver.data", "stubs/server/data")));
        server.start(port);
        System.out.println("finance.server=" + server.url());
    }

    /** Starts on 127.0.0.1 and the given port (0 = a free one), HTTP and UDP on the same number. */
    public StubServer start(int port) throws IOException {
        for (int attempt = 0; ; attempt++) {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            try {
                udp = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), http.getAddress().getPort()));
                break;
            } catch (BindException e) {
                http.stop(0);
                if (port != 0 || attempt == 10) {
                    throw e;
                }
            }
        }
        ticks = makeTicks();
        route("/finapi/17/general/config.php", this::defaultConfig);
        route("/finapi/17/general/appversion.php", this::version);
        route("/oem/1706/news/home.php", this::homeNews);
        route("/finapi/1708/list.php", this::marketList);
        route("/finapi/1708/custom.php", this::marketCustom);
        serveFiles("/img/");
        // Each area's endpoints, in its own class of this package:
        NewsEndpoints.register(this);
        TradingEndpoints.register(this);
        CalendarEndpoints.register(this);
        QuotesEndpoints.register(this);
        M2xxEndpoints.register(this);
        CoreEndpoints.register(this);
        BaikeEndpoints.register(this);
        ChatEndpoints.register(this);
        VideoEndpoints.register(this);
        http.start();
        Thread push = new Thread(this::serveUdp, "stub-udp");
        push.setDaemon(true);
        push.start();
        return this;
    }

    /** Second listeners an area starts (the chat socket host), closed with the server. */
    final List<java.io.Closeable> closeOnStop = new ArrayList<>();

    public void stop() {
        if (http != null) {
            http.stop(0);
            udp.close();
        }
        for (java.io.Closeable c : closeOnStop) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** The value for the finance.server setting. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    interface Endpoint {
        Object answer(Map<String, String> query) throws IOException;
    }

    /** The pictures under a path, from the data folder of the same name (the launch advert's). */
    private void serveFiles(String path) {
        http.createContext(path, exchange -> {
            Path file = data.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            byte[] body = file.startsWith(data) && Files.isRegularFile(file) ? Files.readAllBytes(file) : new byte[0];
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
    }

    void route(String path, final Endpoint endpoint) {
        http.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body;
                int status = 200;
                String type = "application/json; charset=utf-8";
                try {
                    Object answer = endpoint.answer(query(exchange.getRequestURI().getRawQuery()));
                    // a String is a plain-text answer (the trade servers) or a web page (starting
                    // with "<"); anything else is JSON
                    body = (answer instanceof String ? (String) answer : gson.toJson(answer)).getBytes(StandardCharsets.UTF_8);
                    if (answer instanceof String && ((String) answer).startsWith("<")) {
                        type = "text/html; charset=utf-8";
                    }
                } catch (RuntimeException e) {
                    status = 500;
                    body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
                }
                exchange.getResponseHeaders().set("Content-Type", type);
                exchange.sendResponseHeaders(status, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
    }

    static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> result = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    result.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return result;
    }

    private JsonElement json(String file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(data.resolve(file)), StandardCharsets.UTF_8));
    }

    private static JsonObject reply(int code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        reply.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        return reply;
    }

    private static boolean missing(Map<String, String> query, String key) {
        String value = query.get(key);
        return value == null || value.isEmpty();
    }

    // ---- default config (config.data.DefaultConfigRequester) ----

    private Object defaultConfig(Map<String, String> query) throws IOException {
        if (missing(query, "package")) {
            return reply(1, "package missing");
        }
        JsonObject reply = reply(0, "ok");
        for (Map.Entry<String, JsonElement> entry : json("config.json").getAsJsonObject().entrySet()) {
            reply.add(entry.getKey(), entry.getValue());
        }
        return reply;
    }

    // ---- version check (m000.version: app 0 = up to date, 1 = optional, 2 = blocked, 3 = forced) ----

    private Object version(Map<String, String> query) throws IOException {
        int version;
        try {
            version = Integer.parseInt(query.get("version"));
        } catch (NumberFormatException e) {
            return reply(1, "bad version");
        }
        JsonObject record = json("version.json").getAsJsonObject();
        JsonObject reply = reply(0, "ok");
        int app;
        String info = record.get("info").getAsString();
        if (record.getAsJsonArray("blocked").contains(JsonParser.parseString(String.valueOf(version)))) {
            app = 2;
            info = record.get("blocked_info").getAsString();
        } else if (version < record.get("minimum").getAsInt()) {
            app = 3;
        } else if (version < record.get("latest").getAsInt()) {
            app = 1;
        } else {
            app = 0;
            info = record.get("current").getAsString();
        }
        reply.addProperty("app", app);
        reply.addProperty("info", info);
        reply.addProperty("url", app == 0 ? "" : record.get("url").getAsString());
        return reply;
    }

    // ---- home news list: column nc, newest first, paged by the last nid seen ("0" = first page) ----

    private Object homeNews(Map<String, String> query) throws IOException {
        String column = query.get("nc");
        long cursor = missing(query, "nid") ? 0 : Long.parseLong(query.get("nid"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement item : json("news.json").getAsJsonArray()) {
            JsonObject news = item.getAsJsonObject();
            boolean inColumn = column == null || column.isEmpty() || column.equals(news.get("nc").getAsString());
            if (inColumn && (cursor == 0 || news.get("nid").getAsLong() < cursor)) {
                rows.add(news);
            }
        }
        rows.sort((a, b) -> Long.compare(b.get("nid").getAsLong(), a.get("nid").getAsLong()));
        JsonArray page = new JsonArray();
        for (JsonObject news : rows.subList(0, Math.min(PAGE_SIZE, rows.size()))) {
            page.add(news);
        }
        JsonObject reply = reply(0, "ok");
        reply.addProperty("refresh", 60);
        reply.addProperty("more", rows.size() > PAGE_SIZE ? 1 : 0);
        reply.add("data", page);
        return reply;
    }

    // ---- quotes: the latest tick of each symbol against the last tick of the day before ----

    static final class Tick {
        String excode, code, name, exname;
        int decimal;
        long time;
        BigDecimal price;
    }

    /** The rows of an area's data file (data/<area>/<file>): its first line, blank lines and "#" lines left out. */
    List<String[]> rows(String area, String file) throws IOException {
        List<String> lines = Files.readAllLines(data.resolve(area).resolve(file), StandardCharsets.UTF_8);
        List<String[]> rows = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                rows.add(line.split(",", -1));
            }
        }
        return rows;
    }

    /** The last tick's time: Monday 2025-12-15 17:00 in Beijing. */
    static final long LAST_TICK = 1765789200L;
    private Map<String, List<Tick>> ticks;

    /** The ticks of each symbol ("excode|code"), oldest first, made at start. */
    Map<String, List<Tick>> ticks() {
        return ticks;
    }

    /**
     * Ticks made from a fixed seed and each symbol's last price (data/symbols.csv): a random walk
     * back from that price at LAST_TICK, over the times of tickTimes().
     */
    private Map<String, List<Tick>> makeTicks() throws IOException {
        List<Long> times = tickTimes();
        Map<String, List<Tick>> bySymbol = new LinkedHashMap<>();
        List<String> lines = Files.readAllLines(data.resolve("symbols.csv"), StandardCharsets.UTF_8);
        for (String line : lines.subList(1, lines.size())) {
            String[] f = line.split(",");
            int decimal = Integer.parseInt(f[4]);
            double unit = BigDecimal.ONE.movePointLeft(decimal).doubleValue();
            double price = Double.parseDouble(f[5]);
            Random random = new Random(f[1].hashCode());
            Tick[] walk = new Tick[times.size()];
            for (int i = walk.length - 1; i >= 0; i--) {
                Tick tick = new Tick();
                tick.excode = f[0];
                tick.code = f[1];
                tick.name = f[2];
                tick.exname = f[3];
                tick.decimal = decimal;
                tick.time = times.get(i);
                tick.price = BigDecimal.valueOf(price).setScale(decimal, RoundingMode.HALF_UP);
                walk[i] = tick;
                if (i > 0) {
                    // a step of about 0.06 % of the price per 15 minutes, and at least the last decimal
                    long seconds = Math.min(times.get(i) - times.get(i - 1), 21600);
                    double step = Math.max(price * 0.0006 * Math.sqrt(seconds / 900.0), unit);
                    price = Math.max(price - step * random.nextGaussian(), unit);
                }
            }
            bySymbol.put(f[0] + "|" + f[1], Arrays.asList(walk));
        }
        return bySymbol;
    }

    /**
     * The tick times up to LAST_TICK: 4 a weekday (01:30, 07:30, 13:30 and 19:30 in Beijing) over
     * two years, every 15 minutes over the last four weekdays and every 20 seconds over the last
     * 90 minutes, so bars of every period have their own open, high, low and close.
     */
    private static List<Long> tickTimes() {
        ZoneOffset zone = ZoneOffset.ofHours(8);
        LocalDate last = Instant.ofEpochSecond(LAST_TICK).atOffset(zone).toLocalDate();
        List<LocalDate> days = new ArrayList<>();
        for (LocalDate day = last.minusYears(2); !day.isAfter(last); day = day.plusDays(1)) {
            if (day.getDayOfWeek() != DayOfWeek.SATURDAY && day.getDayOfWeek() != DayOfWeek.SUNDAY) {
                days.add(day);
            }
        }
        List<Long> times = new ArrayList<>();
        for (int i = 0; i < days.size(); i++) {
            long midnight = days.get(i).atStartOfDay().toEpochSecond(zone);
            if (i < days.size() - 4) {
                for (int hour = 1; hour < 24; hour += 6) {
                    times.add(midnight + hour * 3600 + 1800);
                }
            } else {
                for (long t = midnight; t < midnight + 86400 && t <= LAST_TICK - 5400; t += 900) {
                    times.add(t);
                }
            }
        }
        for (long t = LAST_TICK - 5400 + 20; t <= LAST_TICK; t += 20) {
            times.add(t);
        }
        return times;
    }

    private static long day(long seconds) {
        return Math.floorDiv(seconds + QUOTE_ZONE.getRawOffset() / 1000, 86400);
    }

    static JsonObject quote(List<Tick> ticks) {
        Tick last = ticks.get(ticks.size() - 1);
        long today = day(last.time);
        BigDecimal open = null, high = null, low = null, lastClose = null;
        for (Tick tick : ticks) {
            long d = day(tick.time);
            if (d < today) {
                lastClose = tick.price;
            } else if (d == today) {
                open = open == null ? tick.price : open;
                high = high == null || tick.price.compareTo(high) > 0 ? tick.price : high;
                low = low == null || tick.price.compareTo(low) < 0 ? tick.price : low;
            }
        }
        if (lastClose == null) {
            lastClose = open;
        }
        int dec = last.decimal;
        BigDecimal upDown = last.price.subtract(lastClose);
        JsonObject q = new JsonObject();
        q.addProperty("Name", last.name);
        q.addProperty("ExName", last.exname);
        q.addProperty("ed", last.excode);
        q.addProperty("d", last.code);
        q.addProperty("decimal", String.valueOf(dec));
        q.addProperty("o", open.setScale(dec, RoundingMode.HALF_UP).toPlainString());
        q.addProperty("h", high.setScale(dec, RoundingMode.HALF_UP).toPlainString());
        q.addProperty("l", low.setScale(dec, RoundingMode.HALF_UP).toPlainString());
        q.addProperty("c", last.price.setScale(dec, RoundingMode.HALF_UP).toPlainString());
        q.addProperty("p", lastClose.setScale(dec, RoundingMode.HALF_UP).toPlainString());
        q.addProperty("s", lastClose.setScale(dec, RoundingMode.HALF_UP).toPlainString());
        q.addProperty("t", String.valueOf(last.time));
        q.addProperty("UpDown", upDown.setScale(dec, RoundingMode.HALF_UP).toPlainString());
        q.addProperty("UpDownRate", upDown.multiply(BigDecimal.valueOf(100))
                .divide(lastClose, 2, RoundingMode.HALF_UP).toPlainString() + "%");
        // the intraday axis: a quote day runs 00:00 to 24:00, a point every 5 minutes (GJZS: 1)
        q.addProperty("start", "00:00");
        q.addProperty("middle", "12:00");
        q.addProperty("end", "24:00");
        q.addProperty("draw", "GJZS".equals(last.excode) ? "1440" : "288");
        return q;
    }

    private static JsonObject quoteReply(JsonArray rows) {
        JsonObject reply = reply(0, "ok");
        reply.addProperty("refresh", 10);
        reply.add("data", rows);
        return reply;
    }

    /** One market: every symbol whose excode is the requested one. */
    private Object marketList(Map<String, String> query) throws IOException {
        String excode = query.get("excode");
        JsonArray rows = new JsonArray();
        for (List<Tick> ticks : ticks().values()) {
            if (ticks.get(0).excode.equals(excode)) {
                rows.add(quote(ticks));
            }
        }
        return quoteReply(rows);
    }

    /** The watchlist: "ex|code,ex|code", answered in the order asked; unknown symbols are left out. */
    private Object marketCustom(Map<String, String> query) throws IOException {
        Map<String, List<Tick>> all = ticks();
        JsonArray rows = new JsonArray();
        for (String symbol : (query.containsKey("code") ? query.get("code") : "").split(",")) {
            List<Tick> ticks = all.get(symbol.trim());
            if (ticks != null) {
                rows.add(quote(ticks));
            }
        }
        return quoteReply(rows);
    }

    // ---- UDP push ----

    private void serveUdp() {
        byte[] buffer = new byte[2048];
        while (!udp.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                udp.receive(packet);
                String message = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8).trim();
                for (String reply : push(packet.getSocketAddress(), message)) {
                    byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
                    udp.send(new DatagramPacket(bytes, bytes.length, packet.getSocketAddress()));
                }
            } catch (IOException | RuntimeException e) {
                if (udp.isClosed()) {
                    return;
                }
            }
        }
    }

    /**
     * Quote push (quote.tools.UDPtools): "101,group" logs in and gets the group's quotes, "201"
     * keeps alive and gets them again ("203" asks an unknown sender to log in), "301" logs out.
     * News-flash push (m132 FreshUDPtools): "1001=device" logs in, "2001=device" keeps alive,
     * both answered "2001" ("2002" asks an unknown sender to log in); "3001=device" logs out.
     */
    List<String> push(SocketAddress from, String message) throws IOException {
        if (message.startsWith("101,")) {
            quoteGroups.put(from, message.substring(4));
            return groupQuotes(message.substring(4));
        } else if (message.equals("201")) {
            String group = quoteGroups.get(from);
            return group == null ? Collections.singletonList("203") : groupQuotes(group);
        } else if (message.equals("301")) {
            quoteGroups.remove(from);
        } else if (message.startsWith("1001=")) {
            newsDevices.put(from, message.substring(5));
            return Collections.singletonList("2001");
        } else if (message.startsWith("2001=")) {
            return Collections.singletonList(message.substring(5).equals(newsDevices.get(from)) ? "2001" : "2002");
        } else if (message.startsWith("3001=")) {
            newsDevices.remove(from);
        }
        return Collections.emptyList();
    }

    /** One quote JSON per symbol whose excode or code is in the group. */
    private List<String> groupQuotes(String group) throws IOException {
        List<String> quotes = new ArrayList<>();
        List<String> keys = Arrays.asList(group.split("\\|"));
        for (List<Tick> ticks : ticks().values()) {
            if (keys.contains(ticks.get(0).excode) || keys.contains(ticks.get(0).code)) {
                quotes.add(gson.toJson(quote(ticks)));
            }
        }
        return quotes;
    }
}
