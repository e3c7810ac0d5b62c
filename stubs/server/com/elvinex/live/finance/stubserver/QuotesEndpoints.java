package com.elvinex.live.finance.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the quote server's chart and price-alert endpoints (quotes area): K-line bars and
 * intraday lines built from the stand-in's ticks, and this device's price alerts kept in memory.
 */
final class QuotesEndpoints {

    private static final ZoneOffset QUOTE_ZONE = ZoneOffset.ofHours(8);
    private static final int KLINE_PAGE = 200;
    private static final int NOTICE_PAGE = 30;

    /** device token -> "excode|code" -> alert. */
    private static final Map<String, Map<String, JsonObject>> ALERTS = new LinkedHashMap<>();
    /** device token -> the notices of alerts up to this id were cleared. */
    private static final Map<String, Integer> CLEARED = new LinkedHashMap<>();

    private QuotesEndpoints() {
    }

    static void register(final StubServer s) {
        s.route("/finapi/1708/kline.php", q -> kline(s, q));
        s.route("/finapi/1708/time.php", q -> time(s, q));
        s.route("/finapi/17/warn/list.php", q -> {
            JsonObject reply = reply("0", "ok");
            reply.add("data", alerts(q.get("device_token")));
            return reply;
        });
        s.route("/finapi/17/warn/single.php", q -> single(q));
        s.route("/finapi/17/warn/save.php", q -> save(q));
        s.route("/finapi/17/warn/notice.php", q -> notices(s, q));
        s.route("/finapi/17/warn/remove.php", q -> {
            synchronized (ALERTS) {
                CLEARED.put(String.valueOf(q.get("device_token")), ids);
            }
            return reply("0", "ok");
        });
    }

    private static JsonObject reply(String code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        reply.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        return reply;
    }

    // ---- charts ----

    /**
     * The time (epoch seconds) of the bar of the given period that holds time t: day, week and
     * month bars carry their start; minute and hour bars carry their end, a bar stamped T holding
     * the ticks after T - period up to T (DrawKLineF appends a bar only for a quote past T).
     */
    static long barStart(String period, long t) {
        ZonedDateTime at = Instant.ofEpochSecond(t).atZone(QUOTE_ZONE);
        switch (period) {
            case "day":
                return at.truncatedTo(ChronoUnit.DAYS).toEpochSecond();
            case "week":
                return at.truncatedTo(ChronoUnit.DAYS).with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).toEpochSecond();
            case "month":
                return at.truncatedTo(ChronoUnit.DAYS).withDayOfMonth(1).toEpochSecond();
            default:
                long seconds = period.startsWith("hr") ? 3600L * Integer.parseInt(period.substring(2))
                        : 60L * Integer.parseInt(period.substring(3));
                return Math.floorDiv(t - 1, seconds) * seconds + seconds;
        }
    }

    private static JsonObject bar(long t, List<StubServer.Tick> ticks, int dec) {
        BigDecimal high = ticks.get(0).price, low = ticks.get(0).price;
        for (StubServer.Tick tick : ticks) {
            high = tick.price.max(high);
            low = tick.price.min(low);
        }
        JsonObject bar = new JsonObject();
        bar.addProperty("o", ticks.get(0).price.setScale(dec, RoundingMode.HALF_UP).toPlainString());
        bar.addProperty("h", high.setScale(dec, RoundingMode.HALF_UP).toPlainString());
        bar.addProperty("l", low.setScale(dec, RoundingMode.HALF_UP).toPlainString());
        bar.addProperty("c", ticks.get(ticks.size() - 1).price.setScale(dec, RoundingMode.HALF_UP).toPlainString());
        bar.addProperty("v", String.valueOf(ticks.size()));
        bar.addProperty("t", String.valueOf(t));
        return bar;
    }

    /** Bars of the period, oldest first, from ticks. */
    static List<JsonObject> bars(List<StubServer.Tick> ticks, String period) {
        TreeMap<Long, List<StubServer.Tick>> byStart = new TreeMap<>();
        for (StubServer.Tick tick : ticks) {
            byStart.computeIfAbsent(barStart(period, tick.time), k -> new ArrayList<>()).add(tick);
        }
        List<JsonObject> bars = new ArrayList<>();
        for (Map.Entry<Long, List<StubServer.Tick>> e : byStart.entrySet()) {
            bars.add(bar(e.getKey(), e.getValue(), ticks.get(0).decimal));
        }
        return bars;
    }

    /** num 0: the newest page; otherwise the page of bars older than the bar at time num. */
    private static Object kline(StubServer s, Map<String, String> q) throws IOException {
        List<StubServer.Tick> ticks = s.ticks().get(q.get("excode") + "|" + q.get("code"));
        if (ticks == null) {
            return reply("1", "unknown symbol");
        }
        long before = Long.parseLong(q.getOrDefault("num", "0"));
        List<JsonObject> bars = new ArrayList<>();
        for (JsonObject bar : bars(ticks, q.getOrDefault("period", "day"))) {
            if (before == 0 || bar.get("t").getAsLong() < before) {
                bars.add(bar);
            }
        }
        JsonArray page = new JsonArray();
        for (JsonObject bar : bars.subList(Math.max(0, bars.size() - KLINE_PAGE), bars.size())) {
            page.add(bar);
        }
        JsonObject reply = reply("0", "ok");
        reply.addProperty("more", KLINE_PAGE);
        reply.add("data", page);
        return reply;
    }

    /**
     * type 0: the last trading day's line as "data"; type 1: the last five days, data4 (oldest) ..
     * data. The line has a point every 5 minutes (every minute for GJZS), the spacing the intraday
     * charts give a live quote, from the day's first tick to its last.
     */
    private static Object time(StubServer s, Map<String, String> q) throws IOException {
        List<StubServer.Tick> ticks = s.ticks().get(q.get("excode") + "|" + q.get("code"));
        if (ticks == null) {
            return reply("1", "unknown symbol");
        }
        TreeMap<Long, List<StubServer.Tick>> days = new TreeMap<>();
        for (StubServer.Tick tick : ticks) {
            days.computeIfAbsent(barStart("day", tick.time), k -> new ArrayList<>()).add(tick);
        }
        List<List<StubServer.Tick>> last = new ArrayList<>(days.values());
        int count = "1".equals(q.get("type")) ? 5 : 1;
        JsonObject reply = reply("0", "ok");
        for (int i = 0; i < count; i++) {
            JsonArray line = new JsonArray();
            if (last.size() - 1 - i >= 0) {
                String period = "GJZS".equals(q.get("excode")) ? "min1" : "min5";
                long step = "min1".equals(period) ? 60 : 300;
                JsonObject previous = null;
                for (JsonObject bar : bars(last.get(last.size() - 1 - i), period)) {
                    // a span without ticks holds the last price, with no volume
                    for (long t = previous == null ? Long.MAX_VALUE : previous.get("t").getAsLong() + step; t < bar.get("t").getAsLong(); t += step) {
                        JsonObject flat = new JsonObject();
                        for (String field : new String[]{"o", "h", "l", "c"}) {
                            flat.add(field, previous.get("c"));
                        }
                        flat.addProperty("v", "0");
                        flat.addProperty("t", String.valueOf(t));
                        line.add(flat);
                    }
                    line.add(bar);
                    previous = bar;
                }
            }
            reply.add(i == 0 ? "data" : "data" + i, line);
        }
        return reply;
    }

    // ---- price alerts ----

    private static JsonArray alerts(String token) {
        JsonArray list = new JsonArray();
        synchronized (ALERTS) {
            Map<String, JsonObject> mine = ALERTS.get(String.valueOf(token));
            if (mine != null) {
                for (JsonObject alert : mine.values()) {
                    list.add(alert.deepCopy());
                }
            }
        }
        return list;
    }

    private static Object single(Map<String, String> q) {
        JsonObject reply = reply("0", "ok");
        synchronized (ALERTS) {
            Map<String, JsonObject> mine = ALERTS.get(String.valueOf(q.get("device_token")));
            JsonObject alert = mine == null ? null : mine.get(q.get("excode") + "|" + q.get("code"));
            if (alert == null) {
                return reply("1", "no alert");
            }
            reply.add("warn", alert.deepCopy());
        }
        return reply;
    }

    private static boolean zero(String value) {
        return value == null || value.isEmpty() || new BigDecimal(value).signum() == 0;
    }

    /** Stores the alert; up, down and rate all "0" delete it (answered with an empty msg, which the alert list reads as deleted). */
    private static Object save(Map<String, String> q) {
        String token = q.get("device_token");
        if (token == null || token.isEmpty() || q.get("code") == null || q.get("excode") == null) {
            return reply("1", "missing device_token, excode or code");
        }
        String key = q.get("excode") + "|" + q.get("code");
        synchronized (ALERTS) {
            Map<String, JsonObject> mine = ALERTS.computeIfAbsent(token, k -> new LinkedHashMap<>());
            if (zero(q.get("up")) && zero(q.get("down")) && zero(q.get("rate"))) {
                mine.remove(key);
                return reply("0", "");
            }
            JsonObject alert = new JsonObject();
            alert.addProperty("id", String.valueOf(mine.containsKey(key) ? mine.get(key).get("id").getAsString() : nextId()));
            for (String field : new String[]{"excode", "excode_name", "code", "code_name", "up", "down", "rate", "sound"}) {
                alert.addProperty(field, q.getOrDefault(field, ""));
            }
            alert.addProperty("device_token", token);
            alert.addProperty("platform", q.getOrDefault("platform", ""));
            alert.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            mine.put(key, alert);
        }
        return reply("0", "ok");
    }

    private static int ids = 0;

    private static int nextId() {
        return ++ids;
    }

    /**
     * The device's alerts that the latest price meets (at or above up, at or below down, change
     * at least rate %), newest id first, 30 a page after the id cursor; a clear hides the alerts
     * saved before it.
     */
    private static Object notices(StubServer s, Map<String, String> q) throws IOException {
        String token = String.valueOf(q.get("device_token"));
        long cursor = Long.parseLong(q.getOrDefault("id", "0").isEmpty() ? "0" : q.getOrDefault("id", "0"));
        Map<String, List<StubServer.Tick>> all = s.ticks();
        List<JsonObject> hits = new ArrayList<>();
        synchronized (ALERTS) {
            int cleared = CLEARED.containsKey(token) ? CLEARED.get(token) : 0;
            for (com.google.gson.JsonElement element : alerts(token)) {
                JsonObject alert = element.getAsJsonObject();
                if (alert.get("id").getAsInt() <= cleared) {
                    continue;
                }
                List<StubServer.Tick> ticks = all.get(alert.get("excode").getAsString() + "|" + alert.get("code").getAsString());
                if (ticks == null) {
                    continue;
                }
                JsonObject quote = StubServer.quote(ticks);
                BigDecimal last = new BigDecimal(quote.get("c").getAsString());
                BigDecimal rate = new BigDecimal(quote.get("UpDownRate").getAsString().replace("%", "")).abs();
                String content = null;
                if (!zero(alert.get("up").getAsString()) && last.compareTo(new BigDecimal(alert.get("up").getAsString())) >= 0) {
                    content = "价格涨到 " + last.toPlainString();
                } else if (!zero(alert.get("down").getAsString()) && last.compareTo(new BigDecimal(alert.get("down").getAsString())) <= 0) {
                    content = "价格跌到 " + last.toPlainString();
                } else if (!zero(alert.get("rate").getAsString()) && rate.compareTo(new BigDecimal(alert.get("rate").getAsString())) >= 0) {
                    content = "涨跌幅 " + quote.get("UpDownRate").getAsString();
                }
                if (content != null && (cursor == 0 || alert.get("id").getAsLong() < cursor)) {
                    JsonObject notice = alert.deepCopy();
                    notice.addProperty("content", content);
                    notice.addProperty("timestamp", ZonedDateTime.ofInstant(Instant.ofEpochSecond(
                            Long.parseLong(quote.get("t").getAsString())), QUOTE_ZONE).toLocalDateTime().toString().replace('T', ' '));
                    hits.add(notice);
                }
            }
        }
        hits.sort((a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
        return pageOf(hits.subList(0, Math.min(NOTICE_PAGE, hits.size())));
    }

    private static JsonObject pageOf(List<JsonObject> rows) {
        JsonObject reply = reply("0", "ok");
        JsonArray data = new JsonArray();
        for (JsonObject row : rows) {
            data.add(row);
        }
        reply.add("data", data);
        return reply;
    }
}
