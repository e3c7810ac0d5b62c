/*
 * Each handler fetches its rows through StubServer.rows and wraps its answer with rest(), paged()
 * or error(). The data-centre paths are not written here: get() reads them at registration from
 * the @GET annotation of the app's Retrofit interfaces, taking the named method or, with no name,
 * any annotated one, and throws IllegalArgumentException when none has it. Indicator turns a row
 * into a schedule and a value formula: holds() tests a rule on a day, releases() walks day by day
 * from a moment, at most 40 days per wanted release, and value() gives base plus step times k, k
 * running from -4 to 4.
 */
package com.elvinex.live.finance.stubserver;

import com.elvinex.live.finance.etf.api.EtfApi;
import com.elvinex.live.finance.m311.interfaces.CftcApi;
import com.elvinex.live.finance.m313.network.EiaApi;
import com.elvinex.live.finance.m314.callback.SentimentApi;
import com.elvinex.live.finance.m315.api.ImmApi;
import com.elvinex.live.finance.m316.api.InvestOrderApi;
import com.elvinex.live.finance.m317.api.SuperviseApi;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in endpoints of the calendar tab (day calendar, events and holidays, central banks, US
 * data, countries and their indicators) and of the data centre (indicator history, IMM report,
 * regulators), computed from the files in data/calendar: each indicator's releases follow its
 * schedule rule, and its values follow from the release number, so any day has its answer.
 * Times are local time of the machine, as the app reads them.
 */
final class CalendarEndpoints {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter DAY_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final int HISTORY = 30;

    private CalendarEndpoints() {
    }

    static void register(final StubServer s) {
        s.route("/finapi/17/calendar/day.php", q -> day(s, q));
        s.route("/finapi/17/calendar/event.php", q -> events(s, q));
        s.route("/finapi/17/calendar/centralbank.php", q -> banks(s));
        s.route("/finapi/17/calendar/usa.php", q -> usa(s));
        s.route("/finapi/17/calendar/country.php", q -> countries(s));
        s.route("/finapi/17/calendar/country_kpi.php", q -> countryKpi(s, q));
        s.route(get(EiaApi.class), q -> kpiHistory(s, q));
        s.route(get(ImmApi.class, "getImmDay"), q -> immDay(s));
        s.route(get(ImmApi.class, "getImmDayItem"), q -> immCode(s, q));
        s.route(get(SuperviseApi.class), q -> supervise(s));
        s.route(get(InvestOrderApi.class), q -> bankOrders(s));
        s.route(get(CftcApi.class), q -> cftc(s, q));
        s.route(get(EtfApi.class), q -> etf(s, q));
        s.route(get(SentimentApi.class), q -> sentiment(s, q));
    }

    /** The path the app's Retrofit interface asks for. */
    private static String get(Class<?> api, String... name) {
        for (Method m : api.getDeclaredMethods()) {
            retrofit2.http.GET get = m.getAnnotation(retrofit2.http.GET.class);
            if (get != null && (name.length == 0 || m.getName().equals(name[0]))) {
                return get.value();
            }
        }
        throw new IllegalArgumentException(api.getName());
    }

    // ---- data files ----

    private static List<String[]> csv(StubServer s, String file) throws IOException {
        return s.rows("calendar", file);
    }

    /** One indicator of indicators.csv. */
    static final class Indicator {
        final String id, countryCn, country, title, importance, rule, currency;
        final LocalTime time;
        final BigDecimal base, step;
        final int digits, good, seed;

        Indicator(String[] c) {
            id = c[0];
            countryCn = c[1];
            country = c[2];
            title = c[3];
            importance = c[4];
            time = LocalTime.parse(c[5]);
            rule = c[6];
            base = new BigDecimal(c[7]);
            step = new BigDecimal(c[8]);
            digits = Integer.parseInt(c[9]);
            currency = c[10];
            good = Integer.parseInt(c[11]);
            seed = (int) (Long.parseLong(id) % 9);
        }

        /** The release number of a day that the rule holds on: days, weeks or months. */
        long release(LocalDate d) {
            if (rule.startsWith("weekday")) {
                return rule.contains("-") ? d.toEpochDay() : d.toEpochDay() / 7;
            }
            return d.getYear() * 12L + d.getMonthValue();
        }

        String value(long n, int salt) {
            long k = Math.floorMod(n * (7 - salt) + seed + salt, 9) - 4;
            return base.add(step.multiply(BigDecimal.valueOf(k))).setScale(digits, RoundingMode.HALF_UP).toPlainString();
        }

        String actual(LocalDate d) {
            return value(release(d), 0);
        }

        String previous(LocalDate d) {
            return value(release(d) - 1, 0);
        }

        String forecast(LocalDate d) {
            return value(release(d), 2);
        }

        LocalDateTime at(LocalDate d) {
            return d.atTime(time);
        }
    }

    private static List<Indicator> indicators(StubServer s) throws IOException {
        List<Indicator> list = new ArrayList<>();
        for (String[] c : csv(s, "indicators.csv")) {
            list.add(new Indicator(c));
        }
        return list;
    }

    /** Whether a schedule rule (weekday:N or N-M, monthday:D, first:N, date:MM-dd) holds on a day. */
    static boolean holds(String rule, LocalDate d) {
        String[] r = rule.split(":");
        switch (r[0]) {
            case "weekday":
                String[] range = r[1].split("-");
                int w = d.getDayOfWeek().getValue();
                return w >= Integer.parseInt(range[0]) && w <= Integer.parseInt(range[range.length - 1]);
            case "monthday":
                return d.getDayOfMonth() == Integer.parseInt(r[1]);
            case "first":
                return d.equals(d.with(TemporalAdjusters.firstInMonth(DayOfWeek.of(Integer.parseInt(r[1])))));
            case "date":
                return d.format(DateTimeFormatter.ofPattern("MM-dd")).equals(r[1]);
            default:
                return false;
        }
    }

    /** The indicator's releases before (step -1) or after (step 1) a moment, nearest first. */
    private static List<LocalDate> releases(Indicator in, LocalDateTime from, int step, int count) {
        List<LocalDate> days = new ArrayList<>();
        LocalDate d = from.toLocalDate();
        for (int i = 0; i < 40 * count && days.size() < count; i++, d = d.plusDays(step)) {
            if (holds(in.rule, d) && (step < 0 ? !in.at(d).isAfter(from) : in.at(d).isAfter(from))) {
                days.add(d);
            }
        }
        return days;
    }

    private static JsonObject rest(JsonArray data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", "0");
        reply.addProperty("msg", "ok");
        reply.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        reply.add("data", data);
        return reply;
    }

    private static JsonObject paged(JsonArray data, int more) {
        JsonObject reply = rest(data);
        reply.addProperty("more", String.valueOf(more));
        return reply;
    }

    private static JsonObject error(String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", "1");
        reply.addProperty("msg", msg);
        return reply;
    }

    private static LocalDate day(Map<String, String> q) {
        String day = q.get("day");
        return day == null || day.isEmpty() ? LocalDate.now() : LocalDate.parse(day, DAY);
    }

    // ---- calendar tab ----

    /** day.php: the day's releases by time; an actual shows once its time has passed. */
    private static Object day(StubServer s, Map<String, String> q) throws IOException {
        LocalDate d = day(q);
        LocalDateTime now = LocalDateTime.now();
        List<Indicator> today = new ArrayList<>();
        for (Indicator in : indicators(s)) {
            if (holds(in.rule, d)) {
                today.add(in);
            }
        }
        today.sort(Comparator.comparing((Indicator in) -> in.time).thenComparing(in -> in.id));
        JsonArray rows = new JsonArray();
        for (Indicator in : today) {
            boolean out = !in.at(d).isAfter(now);
            JsonObject row = new JsonObject();
            row.addProperty("ID", in.id + d.format(DateTimeFormatter.BASIC_ISO_DATE));
            row.addProperty("IDX_ID", in.id);
            row.addProperty("PUBLISH_TIME", in.at(d).format(DAY_TIME));
            row.addProperty("COUNTRY_CN", in.countryCn);
            row.addProperty("TITLE", in.title);
            row.addProperty("IDX_RELEVANCE", in.importance);
            row.addProperty("PREVIOUS_PRICE", in.previous(d));
            row.addProperty("SURVEY_PRICE", in.forecast(d));
            row.addProperty("ACTUAL_PRICE", out ? in.actual(d) : "");
            row.addProperty("STATUS", out ? "1" : "0");
            row.addProperty("Res", out ? impact(in, in.actual(d), in.forecast(d)) : "");
            row.addProperty("UNKNOWN", "");
            rows.add(row);
        }
        return rest(rows);
    }

    /** "bullish|bearish": the currency gains when the actual beats the forecast in its good direction. */
    static String impact(Indicator in, String actual, String forecast) {
        int c = new BigDecimal(actual).compareTo(new BigDecimal(forecast)) * in.good;
        return c > 0 ? in.currency + "|金银" : c < 0 ? "金银|" + in.currency : "";
    }

    /** event.php: the events of a type (1 holidays, 2 major events) that fall on the day. */
    private static Object events(StubServer s, Map<String, String> q) throws IOException {
        LocalDate d = day(q);
        String type = q.get("type");
        JsonArray rows = new JsonArray();
        for (String[] c : csv(s, "events.csv")) {
            if (c[0].equals(type) && holds(c[1], d)) {
                JsonObject row = new JsonObject();
                row.addProperty("country", c[2]);
                row.addProperty("city", c[3]);
                row.addProperty("title", c[4]);
                rows.add(row);
            }
        }
        return rest(rows);
    }

    /** centralbank.php: each bank's last decision day and the next one, from its meeting months. */
    private static Object banks(StubServer s) throws IOException {
        LocalDateTime now = LocalDateTime.now();
        JsonArray rows = new JsonArray();
        for (String[] c : csv(s, "banks.csv")) {
            List<Integer> months = new ArrayList<>();
            for (String m : c[7].split("\\|")) {
                months.add(Integer.parseInt(m));
            }
            int meetingDay = Integer.parseInt(c[8]);
            LocalTime time = LocalTime.parse(c[9]);
            LocalDateTime last = null, next = null;
            for (int i = -13; i <= 13; i++) {
                LocalDate month = now.toLocalDate().withDayOfMonth(1).plusMonths(i);
                if (!months.contains(month.getMonthValue())) {
                    continue;
                }
                LocalDateTime at = month.withDayOfMonth(Math.min(meetingDay, month.lengthOfMonth())).atTime(time);
                if (!at.isAfter(now)) {
                    last = at;
                } else if (next == null) {
                    next = at;
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("country", c[0]);
            row.addProperty("title", c[1]);
            row.addProperty("subtitle", c[2]);
            row.addProperty("rate", c[3]);
            row.addProperty("current", c[3]);
            row.addProperty("previous", c[4]);
            row.addProperty("forecast", c[5]);
            row.addProperty("cpi", c[6]);
            row.addProperty("publishTime", last == null ? "" : last.format(DAY_TIME));
            row.addProperty("nextPublishTime", next == null ? "" : next.format(DAY_TIME));
            rows.add(row);
        }
        return rest(rows);
    }

    private static JsonObject latest(Indicator in, LocalDate d) {
        JsonObject row = new JsonObject();
        row.addProperty("IDX_ID", in.id);
        row.addProperty("IDX_DESC_CN", in.title);
        row.addProperty("PREVIOUS_PRICE", in.previous(d));
        row.addProperty("SURVEY_PRICE", in.forecast(d));
        row.addProperty("ACTUAL_PRICE", in.actual(d));
        return row;
    }

    /** usa.php: each US indicator's latest release, with the time of the next one. */
    private static Object usa(StubServer s) throws IOException {
        LocalDateTime now = LocalDateTime.now();
        JsonArray rows = new JsonArray();
        for (Indicator in : indicators(s)) {
            if (!"usa".equals(in.country)) {
                continue;
            }
            List<LocalDate> last = releases(in, now, -1, 1);
            if (last.isEmpty()) {
                continue;
            }
            List<LocalDate> next = releases(in, now, 1, 1);
            JsonObject row = latest(in, last.get(0));
            row.addProperty("PUBLISH_TIME", in.at(last.get(0)).format(DAY_TIME));
            row.addProperty("NEXT_PUBLISH_TIME", next.isEmpty() ? "" : in.at(next.get(0)).format(DAY_TIME));
            rows.add(row);
        }
        return rest(rows);
    }

    /** country.php: the countries that have indicators, in file order. */
    private static Object countries(StubServer s) throws IOException {
        Map<String, String> names = new LinkedHashMap<>();
        for (Indicator in : indicators(s)) {
            names.putIfAbsent(in.country, in.countryCn);
        }
        JsonArray rows = new JsonArray();
        for (Map.Entry<String, String> e : names.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("COUNTRY", e.getKey());
            row.addProperty("COUNTRY_CN", e.getValue());
            rows.add(row);
        }
        return rest(rows);
    }

    /** country_kpi.php: one country's indicators with their latest release and its time of day. */
    private static Object countryKpi(StubServer s, Map<String, String> q) throws IOException {
        String country = q.get("country");
        if (country == null || country.isEmpty()) {
            return error("country missing");
        }
        LocalDateTime now = LocalDateTime.now();
        JsonArray rows = new JsonArray();
        for (Indicator in : indicators(s)) {
            List<LocalDate> last = in.country.equals(country) ? releases(in, now, -1, 1) : new ArrayList<>();
            if (!last.isEmpty()) {
                JsonObject row = latest(in, last.get(0));
                row.addProperty("IDX_RELEVANCE", in.importance);
                row.addProperty("PUBLISH_TIME", in.time.format(DateTimeFormatter.ofPattern("HH:mm:ss")));
                rows.add(row);
            }
        }
        return rest(rows);
    }

    // ---- data centre ----

    /** kpi.php: an indicator's past releases, newest first, paged after the release id given. */
    private static Object kpiHistory(StubServer s, Map<String, String> q) throws IOException {
        String idxid = q.get("idxid");
        for (Indicator in : indicators(s)) {
            if (in.id.equals(idxid)) {
                long after = parseId(q.get("id"));
                JsonArray rows = new JsonArray();
                for (LocalDate d : releases(in, LocalDateTime.now(), -1, 400)) {
                    long id = Long.parseLong(d.format(DateTimeFormatter.BASIC_ISO_DATE));
                    if ((after == 0 || id < after) && rows.size() < HISTORY) {
                        JsonObject row = new JsonObject();
                        row.addProperty("ID", String.valueOf(id));
                        row.addProperty("PUBLISH_TIME", String.valueOf(in.at(d).atZone(java.time.ZoneId.systemDefault()).toEpochSecond()));
                        row.addProperty("PREVIOUS_PRICE", in.previous(d));
                        row.addProperty("SURVEY_PRICE", in.forecast(d));
                        row.addProperty("ACTUAL_PRICE", in.actual(d));
                        rows.add(row);
                    }
                }
                return paged(rows, HISTORY);
            }
        }
        return error("unknown idxid");
    }

    private static long parseId(String id) {
        try {
            return id == null || id.isEmpty() ? 0 : Long.parseLong(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The last trading days (Monday to Friday) before today, newest first. */
    private static List<LocalDate> tradingDays(int count) {
        List<LocalDate> days = new ArrayList<>();
        for (LocalDate d = LocalDate.now().minusDays(1); days.size() < count; d = d.minusDays(1)) {
            if (d.getDayOfWeek().getValue() <= 5) {
                days.add(d);
            }
        }
        return days;
    }

    private static JsonObject immItem(String[] c, LocalDate d) {
        long n = ChronoUnit.DAYS.between(LocalDate.of(2000, 1, 3), d);
        long k = Math.floorMod(n * 5 + c[0].hashCode(), 11) - 5;
        BigDecimal sett = new BigDecimal(c[2]);
        JsonObject row = new JsonObject();
        row.addProperty("id", String.valueOf(n));
        row.addProperty("code", c[0]);
        row.addProperty("name", c[1]);
        row.addProperty("date", d.format(DAY));
        row.addProperty("sett", sett.add(new BigDecimal(c[3]).multiply(BigDecimal.valueOf(k))).setScale(sett.scale(), RoundingMode.HALF_UP).toPlainString());
        row.addProperty("vol", String.valueOf(Long.parseLong(c[4]) * (100 + k * 7) / 100));
        row.addProperty("open_int", String.valueOf(Long.parseLong(c[5]) * (1000 + k * 3) / 1000));
        return row;
    }

    /** immday.php: each contract with its last two trading days. */
    private static Object immDay(StubServer s) throws IOException {
        List<LocalDate> days = tradingDays(2);
        JsonArray rows = new JsonArray();
        for (String[] c : csv(s, "imm.csv")) {
            JsonObject row = new JsonObject();
            row.addProperty("code", c[0]);
            row.addProperty("name", c[1]);
            JsonArray data = new JsonArray();
            for (LocalDate d : days) {
                data.add(immItem(c, d));
            }
            row.add("data", data);
            rows.add(row);
        }
        return paged(rows, rows.size());
    }

    /** immdaycode.php: one contract's trading days, newest first. */
    private static Object immCode(StubServer s, Map<String, String> q) throws IOException {
        for (String[] c : csv(s, "imm.csv")) {
            if (c[0].equals(q.get("code"))) {
                JsonArray rows = new JsonArray();
                for (LocalDate d : tradingDays(HISTORY)) {
                    rows.add(immItem(c, d));
                }
                return paged(rows, HISTORY);
            }
        }
        return error("unknown code");
    }

    /** supervise.php: the regulators, by country. */
    private static Object supervise(StubServer s) throws IOException {
        List<String[]> list = csv(s, "supervise.csv");
        list.sort(Comparator.comparing(c -> c[0]));
        JsonArray rows = new JsonArray();
        for (String[] c : list) {
            JsonObject row = new JsonObject();
            row.addProperty("country", c[0]);
            row.addProperty("organ", c[1]);
            row.addProperty("website", c[2]);
            row.addProperty("acronym", c[3]);
            row.addProperty("flag", c[4]);
            rows.add(row);
        }
        return paged(rows, rows.size());
    }

    /** bankorder.php: the banks' orders, each with its symbol's last price and the change from its open. */
    private static Object bankOrders(StubServer s) throws IOException {
        Map<String, List<StubServer.Tick>> ticks = s.ticks();
        JsonArray rows = new JsonArray();
        for (String[] c : csv(s, "bankorders.csv")) {
            List<StubServer.Tick> quote = ticks.get("WH|" + c[1]);
            String price = "", change = "";
            if (quote != null) {
                StubServer.Tick last = quote.get(quote.size() - 1);
                BigDecimal open = new BigDecimal(c[2]);
                price = last.price.setScale(last.decimal, RoundingMode.HALF_UP).toPlainString();
                change = last.price.subtract(open).setScale(last.decimal, RoundingMode.HALF_UP).toPlainString();
            }
            JsonObject row = new JsonObject();
            row.addProperty("bankname", c[0]);
            row.addProperty("codename", c[1]);
            row.addProperty("openprice", c[2]);
            row.addProperty("price", price);
            row.addProperty("priceFloat", change);
            row.addProperty("buysell", c[3]);
            row.addProperty("basetech", c[4]);
            row.addProperty("term", c[5]);
            row.addProperty("takeprofit", c[6]);
            row.addProperty("stoploss", c[7]);
            rows.add(row);
        }
        return paged(rows, rows.size());
    }

    /** The step count of a series on a day: a deterministic walk from the day number. */
    private static long walk(long n, int seed) {
        return Math.floorMod(n * 5 + seed, 11) - 5;
    }

    /** cftc.php: one market's weekly reports (Fridays), newest first, paged after the report id given. */
    private static Object cftc(StubServer s, Map<String, String> q) throws IOException {
        for (String[] c : csv(s, "cftc.csv")) {
            if (!c[0].equals(q.get("name"))) {
                continue;
            }
            long after = parseId(q.get("id"));
            long step = Long.parseLong(c[8]);
            JsonArray rows = new JsonArray();
            LocalDate friday = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.FRIDAY));
            for (int i = 0; rows.size() < HISTORY && i < 400; i++, friday = friday.minusWeeks(1)) {
                long id = friday.toEpochDay() / 7;
                if (after != 0 && id >= after) {
                    continue;
                }
                long[] v = new long[7];
                for (int k = 0; k < 7; k++) {
                    v[k] = Long.parseLong(c[k + 1]) + step * walk(id, c[0].hashCode() + k);
                }
                JsonObject row = new JsonObject();
                row.addProperty("ID", String.valueOf(id));
                row.addProperty("NAME", c[0]);
                row.addProperty("UPDATETIME", String.valueOf(friday.atTime(LocalTime.of(15, 30)).atZone(java.time.ZoneId.systemDefault()).toEpochSecond()));
                row.addProperty("NCP_LONG", String.valueOf(v[0]));
                row.addProperty("NCP_SHORT", String.valueOf(v[1]));
                row.addProperty("NCP_SPREAD", String.valueOf(Math.min(v[0], v[1]) / 4));
                row.addProperty("CP_LONG", String.valueOf(v[2]));
                row.addProperty("CP_SHORT", String.valueOf(v[3]));
                row.addProperty("TRP_LOGIN", String.valueOf(v[0] + v[2]));
                row.addProperty("TRP_SHORT", String.valueOf(v[1] + v[3]));
                row.addProperty("NRP_LONG", String.valueOf(v[4]));
                row.addProperty("NRP_SHORT", String.valueOf(v[5]));
                row.addProperty("OPEN_INTERSET", String.valueOf(v[6]));
                rows.add(row);
            }
            return paged(rows, HISTORY);
        }
        return error("unknown name");
    }

    /** etf.php: a fund's holdings on each trading day, newest first, with the change from the trading day before. */
    private static Object etf(StubServer s, Map<String, String> q) throws IOException {
        for (String[] c : csv(s, "etf.csv")) {
            if (!c[0].equals(q.get("en"))) {
                continue;
            }
            long after = parseId(q.get("id"));
            BigDecimal base = new BigDecimal(c[1]), step = new BigDecimal(c[2]);
            int digits = Integer.parseInt(c[3]);
            JsonArray rows = new JsonArray();
            List<LocalDate> days = tradingDays(401);
            for (int i = 0; i < days.size() - 1; i++) {
                LocalDate d = days.get(i);
                long id = d.toEpochDay();
                if ((after != 0 && id >= after) || rows.size() >= HISTORY) {
                    continue;
                }
                BigDecimal today = base.add(step.multiply(BigDecimal.valueOf(walk(id, c[0].hashCode()))));
                BigDecimal before = base.add(step.multiply(BigDecimal.valueOf(walk(days.get(i + 1).toEpochDay(), c[0].hashCode()))));
                JsonObject row = new JsonObject();
                row.addProperty("id", String.valueOf(id));
                row.addProperty("quantity", today.setScale(digits, RoundingMode.HALF_UP).toPlainString());
                row.addProperty("fluctuate", today.subtract(before).setScale(digits, RoundingMode.HALF_UP).toPlainString());
                row.addProperty("publish_date", String.valueOf(d.atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond()));
                rows.add(row);
            }
            return paged(rows, HISTORY);
        }
        return error("unknown fund");
    }

    private static final String[] BROKERS = {"alpari", "dukscopy", "fiboforx", "forxfact", "fxcm", "instfor", "myfxbook", "ftroanda", "saxobank"};

    /**
     * fxssi.php: a symbol's price bars and each broker's share of buyers over the range's points
     * (type minN: N minutes apart, the last 48 up to now), newest first. A broker without data for
     * a point gets "-1"; avg is the mean of the others.
     */
    private static Object sentiment(StubServer s, Map<String, String> q) throws IOException {
        String type = q.get("type");
        int minutes;
        try {
            minutes = Integer.parseInt(type.substring("min".length()));
        } catch (RuntimeException e) {
            return error("bad type");
        }
        for (String[] c : csv(s, "sentiment.csv")) {
            if (!c[0].equals(q.get("code"))) {
                continue;
            }
            BigDecimal price = new BigDecimal(c[1]), step = new BigDecimal(c[2]);
            int digits = Integer.parseInt(c[3]), mean = Integer.parseInt(c[4]);
            long span = minutes * 60L;
            long last = System.currentTimeMillis() / 1000 / span * span;
            JsonArray rows = new JsonArray();
            for (int i = 0; i < 48; i++) {
                long t = last - i * span;
                long n = t / span;
                BigDecimal open = price.add(step.multiply(BigDecimal.valueOf(walk(n, 1))));
                BigDecimal close = price.add(step.multiply(BigDecimal.valueOf(walk(n + 1, 1))));
                JsonObject row = new JsonObject();
                row.addProperty("code", c[0]);
                row.addProperty("t", String.valueOf(t));
                row.addProperty("o", open.setScale(digits, RoundingMode.HALF_UP).toPlainString());
                row.addProperty("h", open.max(close).add(step).setScale(digits, RoundingMode.HALF_UP).toPlainString());
                row.addProperty("l", open.min(close).subtract(step).setScale(digits, RoundingMode.HALF_UP).toPlainString());
                row.addProperty("c", close.setScale(digits, RoundingMode.HALF_UP).toPlainString());
                double sum = 0;
                int count = 0;
                for (int b = 0; b < BROKERS.length; b++) {
                    boolean has = Math.floorMod(n + b * 3, 17) != 0;
                    double share = mean + walk(n, b * 7 + c[0].hashCode()) * 1.5;
                    row.addProperty(BROKERS[b], has ? String.format(java.util.Locale.US, "%.2f", share) : "-1");
                    if (has) {
                        sum += share;
                        count++;
                    }
                }
                row.addProperty("avg", count == 0 ? "-1" : String.format(java.util.Locale.US, "%.2f", sum / count));
                rows.add(row);
            }
            return paged(rows, rows.size());
        }
        return error("unknown code");
    }
}
