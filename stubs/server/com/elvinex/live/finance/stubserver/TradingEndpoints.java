package com.elvinex.live.finance.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Stand-in for the trade servers (trading.session.TradeRequests, trading.util.TradeConfigLoader,
 * trading.util.TradeApi): the instrument configuration, account sync (which registers a trade
 * account for an app user's openid), login and keep-alive checked against the registered accounts
 * and their tokens, orders placed, listed, closed and cancelled, the account summary, the price
 * list; and the community service: the traders' profit ranking, operations and statistics (from
 * data/trading/traders.json), following traders, and the open-account offers. Accounts and orders live in memory for the server's life;
 * every price is the latest tick of StubServer.ticks() (sell = the tick, buy = tick + spread).
 * The trade servers answer in plain text; the order server's parameters come encoded as the app
 * sends them (base64, case swapped, reversed).
 */
final class TradingEndpoints {

    private static final String OK = "-1018";
    private static final int OPERATES_PAGE = 10;

    private final StubServer server;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> byOpenId = new HashMap<>();
    /** Followed trader ids of each app user ("userid|usertoken"), in the order followed. */
    private final Map<String, Set<String>> follows = new HashMap<>();
    private int nextId = 1;
    private long nextTicket = 100001;

    private static final class Account {
        int id;
        String account, openId, mobile, headImg, nickName, token = "";
        long addTime;
        BigDecimal balance;
        final List<Order> positions = new ArrayList<>();
        final List<Order> pending = new ArrayList<>();
        final List<Order> history = new ArrayList<>();
    }

    private static final class Order {
        String ticket, code, buySell, sl = "", tp = "";
        BigDecimal units, price, closePrice, profit;
        long openTime, closeTime;
    }

    private static final class Instrument {
        String tcode, code, excode;
        int decimal;
        BigDecimal spread, limitPoint, min, max, contract;
        StubServer.Tick last;
        BigDecimal high, low;

        BigDecimal bid() {
            return last.price;
        }

        BigDecimal ask() {
            return last.price.add(spread);
        }
    }

    private TradingEndpoints(StubServer server) {
        this.server = server;
    }

    static void register(StubServer s) {
        final TradingEndpoints t = new TradingEndpoints(s);
        s.route("/gettradeconfig.aspx", t::config);
        s.route("/api/tradesync", t::sync);
        s.route("/index.aspx", t::index);
        s.route("/getnewpriceall.aspx", q -> t.prices());
        s.route("/getuserdata.aspx", t::userData);
        s.route("/getorderdata.aspx", t::orderData);
        s.route("/trade/ranklist.php", t::rankList);
        s.route("/trade/openaccount.php", t::openAccount);
        s.route("/trade/focus.php", t::focus);
        s.route("/trade/operates.php", t::operates);
        s.route("/trade/statistics.php", t::statistics);
        s.route("/trade/focuslist.php", t::focusList);
    }

    private JsonObject configFile() throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(server.data.resolve("trading/config.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The instruments of the configuration that have quotes, with their latest tick. */
    private Map<String, Instrument> instruments() throws IOException {
        Map<String, List<StubServer.Tick>> ticks = server.ticks();
        Map<String, Instrument> result = new LinkedHashMap<>();
        for (JsonElement e : configFile().getAsJsonArray("list")) {
            JsonObject item = e.getAsJsonObject();
            List<StubServer.Tick> list = ticks.get(item.get("excode").getAsString() + "|" + item.get("code").getAsString());
            if (list == null) {
                continue;
            }
            Instrument in = new Instrument();
            in.tcode = item.get("trade_code").getAsString();
            in.code = item.get("code").getAsString();
            in.excode = item.get("excode").getAsString();
            in.decimal = item.get("decimal").getAsInt();
            in.spread = item.get("buyspread").getAsBigDecimal();
            in.limitPoint = item.get("limitpoint").getAsBigDecimal();
            in.min = item.get("min").getAsBigDecimal();
            in.max = item.get("max").getAsBigDecimal();
            in.contract = item.get("contract").getAsBigDecimal();
            in.last = list.get(list.size() - 1);
            JsonObject quote = StubServer.quote(list);
            in.high = quote.get("h").getAsBigDecimal();
            in.low = quote.get("l").getAsBigDecimal();
            result.put(in.tcode, in);
        }
        return result;
    }

    // ---- configuration: the instrument list, left out when the asked version is the current one ----

    private Object config(Map<String, String> query) throws IOException {
        JsonObject file = configFile();
        JsonObject reply = new JsonObject();
        reply.add("version", file.get("version"));
        if (!file.get("version").getAsString().equals(query.get("version"))) {
            reply.add("list", file.get("list"));
        }
        return reply;
    }

    // ---- account sync: the trade account of an app user, registered on its first sync ----

    private synchronized Object sync(Map<String, String> query) throws IOException {
        String openId = query.get("openid");
        JsonObject reply = new JsonObject();
        if (openId == null || openId.isEmpty()) {
            reply.addProperty("Id", 0);
            return reply;
        }
        Account a = byOpenId.get(openId);
        if (a == null) {
            a = new Account();
            a.id = nextId++;
            a.account = String.valueOf(80000000 + a.id);
            a.openId = openId;
            a.addTime = System.currentTimeMillis();
            a.balance = configFile().get("deposit").getAsBigDecimal();
            accounts.put(a.account, a);
            byOpenId.put(openId, a);
        }
        a.mobile = value(query, "mobile");
        a.headImg = value(query, "headimg");
        a.nickName = value(query, "nickname");
        reply.addProperty("Id", a.id);
        reply.addProperty("Account", a.account);
        reply.addProperty("Status", "1");
        reply.addProperty("AddTime", String.valueOf(a.addTime));
        reply.addProperty("OpenId", a.openId);
        reply.addProperty("Mobile", a.mobile);
        reply.addProperty("HeadImg", a.headImg);
        reply.addProperty("NickName", a.nickName);
        return reply;
    }

    private static String value(Map<String, String> query, String key) {
        return query.containsKey(key) ? query.get(key) : "";
    }

    /** The app's encoding of the order server's parameters: base64, case swapped, reversed. */
    static String decode(String encoded) {
        StringBuilder swapped = new StringBuilder();
        for (char c : new StringBuilder(encoded.trim()).reverse().toString().toCharArray()) {
            swapped.append(Character.isUpperCase(c) ? Character.toLowerCase(c) : Character.toUpperCase(c));
        }
        return new String(Base64.getMimeDecoder().decode(swapped.toString()), StandardCharsets.UTF_8);
    }

    // ---- the order server: login, logout, keep-alive, orders ----

    private synchronized Object index(Map<String, String> query) throws IOException {
        if (query.containsKey("login")) {
            String[] f = decode(query.get("login")).split("\\|", -1);
            Account a = accounts.get(f[0]);
            if (a == null) {
                return "-1033";
            }
            a.token = UUID.randomUUID().toString().replace("-", "");
            return "OK|" + a.token;
        } else if (query.containsKey("logout")) {
            String token = decode(query.get("logout"));
            for (Account a : accounts.values()) {
                if (!token.isEmpty() && token.equals(a.token)) {
                    a.token = "";
                }
            }
            return "true";
        } else if (query.containsKey("active")) {
            String[] f = decode(query.get("active")).split("\\|", -1);
            Account a = accounts.get(f[0]);
            return a != null && f.length > 1 && !a.token.isEmpty() && a.token.equals(f[1]) ? "true" : "-1019";
        } else if (query.containsKey("placeorder")) {
            return placeOrder(decode(query.get("placeorder")).trim().split("\\|", -1));
        }
        return "-1021";
    }

    private String placeOrder(String[] f) throws IOException {
        String type = f[0];
        int fields = "LimitOpen".equals(type) ? 9 : "MarketOpen".equals(type) ? 7 : 8;
        if (f.length != fields) {
            return "-1027";
        }
        Account a = accounts.get(f[fields - 2]);
        if (a == null) {
            return "-1033";
        }
        if (a.token.isEmpty() || !a.token.equals(f[fields - 1])) {
            return "-1022";
        }
        Instrument in = instruments().get(f[1]);
        if (in == null) {
            return "-1009";
        }
        BigDecimal units = number(f[2]);
        if (units == null || units.signum() <= 0) {
            return "-1000";
        }
        switch (type) {
            case "MarketOpen":
            case "LimitOpen": {
                if (units.compareTo(in.min) < 0 || units.compareTo(in.max) > 0
                        || units.remainder(in.min).signum() != 0) {
                    return "-1000";
                }
                String dir = f[4];
                if (!"0".equals(dir) && !"1".equals(dir)) {
                    return "-1027";
                }
                Order o = new Order();
                o.code = in.tcode;
                o.buySell = dir;
                o.units = units;
                o.openTime = System.currentTimeMillis() / 1000;
                if ("MarketOpen".equals(type)) {
                    o.price = "0".equals(dir) ? in.ask() : in.bid();
                } else {
                    o.price = number(f[3]);
                    BigDecimal market = "0".equals(dir) ? in.ask() : in.bid();
                    if (o.price == null || o.price.signum() <= 0 || o.price.subtract(market).abs().compareTo(in.limitPoint) < 0) {
                        return "-1012";
                    }
                    BigDecimal sl = number(f[5]), tp = number(f[6]);
                    int side = "0".equals(dir) ? 1 : -1;
                    if (sl != null && sl.signum() > 0 && o.price.subtract(sl).signum() != side
                            || tp != null && tp.signum() > 0 && tp.subtract(o.price).signum() != side) {
                        return "-1037";
                    }
                    o.sl = sl == null || sl.signum() <= 0 ? "" : sl.toPlainString();
                    o.tp = tp == null || tp.signum() <= 0 ? "" : tp.toPlainString();
                }
                if (margin(o, in).compareTo(available(a)) > 0) {
                    return "-1008";
                }
                o.ticket = String.valueOf(nextTicket++);
                ("MarketOpen".equals(type) ? a.positions : a.pending).add(o);
                return OK;
            }
            case "MarketClose": {
                Order o = find(a.positions, f[5], in.tcode);
                if (o == null) {
                    return "-1003";
                }
                // the close goes against the position: a buy is closed by a sell
                if (f[4].equals(o.buySell) || units.compareTo(o.units) > 0) {
                    return "-1035";
                }
                Order closed = new Order();
                closed.ticket = o.ticket;
                closed.code = o.code;
                closed.buySell = o.buySell;
                closed.units = units;
                closed.price = o.price;
                closed.openTime = o.openTime;
                closed.closePrice = closePrice(o, in);
                closed.closeTime = System.currentTimeMillis() / 1000;
                closed.profit = profit(closed, closed.closePrice, in);
                a.balance = a.balance.add(closed.profit);
                a.history.add(0, closed);
                o.units = o.units.subtract(units);
                if (o.units.signum() == 0) {
                    a.positions.remove(o);
                }
                return OK;
            }
            case "Modify": {
                Order o = find(a.positions, f[5], in.tcode);
                if (o == null) {
                    return "-1003";
                }
                BigDecimal sl = number(f[3]), tp = number(f[4]);
                int side = "0".equals(o.buySell) ? 1 : -1;
                if (sl != null && sl.signum() > 0 && o.price.subtract(sl).signum() != side
                        || tp != null && tp.signum() > 0 && tp.subtract(o.price).signum() != side) {
                    return "-1037";
                }
                o.sl = sl == null || sl.signum() <= 0 ? "" : sl.toPlainString();
                o.tp = tp == null || tp.signum() <= 0 ? "" : tp.toPlainString();
                return OK;
            }
            case "Cancelled": {
                Order o = find(a.pending, f[5], in.tcode);
                if (o == null) {
                    return "-1004";
                }
                a.pending.remove(o);
                return OK;
            }
            default:
                return "-1026";
        }
    }

    private static BigDecimal number(String s) {
        try {
            return s == null || s.trim().isEmpty() ? null : new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Order find(List<Order> orders, String ticket, String code) {
        for (Order o : orders) {
            if (o.ticket.equals(ticket) && o.code.equals(code)) {
                return o;
            }
        }
        return null;
    }

    private static BigDecimal closePrice(Order o, Instrument in) {
        return "0".equals(o.buySell) ? in.bid() : in.ask();
    }

    private static BigDecimal profit(Order o, BigDecimal closePrice, Instrument in) {
        BigDecimal move = closePrice.subtract(o.price);
        if ("1".equals(o.buySell)) {
            move = move.negate();
        }
        return move.multiply(o.units).multiply(in.contract).setScale(2, RoundingMode.HALF_UP);
    }

    private BigDecimal margin(Order o, Instrument in) throws IOException {
        return o.units.multiply(in.contract).multiply(o.price)
                .divide(configFile().get("leverage").getAsBigDecimal(), 2, RoundingMode.HALF_UP);
    }

    private BigDecimal floating(Account a, Map<String, Instrument> instruments) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Order o : a.positions) {
            Instrument in = instruments.get(o.code);
            if (in != null) {
                sum = sum.add(profit(o, closePrice(o, in), in));
            }
        }
        return sum;
    }

    private BigDecimal sumMargin(List<Order> orders, Map<String, Instrument> instruments) throws IOException {
        BigDecimal sum = BigDecimal.ZERO;
        for (Order o : orders) {
            Instrument in = instruments.get(o.code);
            if (in != null) {
                sum = sum.add(margin(o, in));
            }
        }
        return sum;
    }

    private BigDecimal available(Account a) throws IOException {
        Map<String, Instrument> instruments = instruments();
        return a.balance.add(floating(a, instruments))
                .subtract(sumMargin(a.positions, instruments)).subtract(sumMargin(a.pending, instruments));
    }

    // ---- price list: 8 fields a record, tcode|buy|sell|high|low|quotetime|limitpoint|buyselldc ----

    private Object prices() throws IOException {
        StringBuilder out = new StringBuilder();
        for (Instrument in : instruments().values()) {
            int d = in.decimal;
            out.append(in.tcode).append('|').append(scale(in.ask(), d)).append('|').append(scale(in.bid(), d))
                    .append('|').append(scale(in.high.add(in.spread), d)).append('|').append(scale(in.low, d))
                    .append('|').append(in.last.time).append('|').append(scale(in.limitPoint, d))
                    .append('|').append(scale(in.spread, d)).append('|');
        }
        return out.toString();
    }

    private static String scale(BigDecimal value, int decimal) {
        return value.setScale(decimal, RoundingMode.HALF_UP).toPlainString();
    }

    // ---- account summary: account|equity|available|used margin|frozen margin|frozen commission|risk %|floating P/L ----

    private synchronized Object userData(Map<String, String> query) throws IOException {
        Account a = accounts.get(value(query, "userid"));
        if (a == null) {
            return "";
        }
        Map<String, Instrument> instruments = instruments();
        BigDecimal floating = floating(a, instruments);
        BigDecimal equity = a.balance.add(floating);
        BigDecimal used = sumMargin(a.positions, instruments);
        BigDecimal frozen = sumMargin(a.pending, instruments);
        BigDecimal risk = used.signum() == 0 ? BigDecimal.ZERO
                : equity.multiply(BigDecimal.valueOf(100)).divide(used, 2, RoundingMode.HALF_UP);
        return a.account + "|" + equity.toPlainString() + "|" + equity.subtract(used).subtract(frozen).toPlainString()
                + "|" + used.toPlainString() + "|" + frozen.toPlainString() + "|0|" + risk.toPlainString()
                + "|" + floating.toPlainString();
    }

    // ---- orders: type 1 positions, 2 pending, 3 history; one line each, in TUserOrderItem's field order ----

    private synchronized Object orderData(Map<String, String> query) throws IOException {
        Account a = accounts.get(value(query, "userid"));
        if (a == null) {
            return "";
        }
        String type = value(query, "type");
        List<Order> orders = "1".equals(type) ? a.positions : "2".equals(type) ? a.pending : "3".equals(type) ? a.history : null;
        if (orders == null) {
            return "";
        }
        Map<String, Instrument> instruments = instruments();
        List<String> lines = new ArrayList<>();
        for (Order o : orders) {
            Instrument in = instruments.get(o.code);
            if (in == null) {
                continue;
            }
            int d = in.decimal;
            BigDecimal margin = margin(o, in);
            String last = "", floating = "", used = "", ratio = "", frozen = "", close = "", profit = "", closeTime = "";
            if ("1".equals(type)) {
                last = scale(closePrice(o, in), d);
                floating = profit(o, closePrice(o, in), in).toPlainString();
                used = margin.toPlainString();
                BigDecimal equity = a.balance.add(floating(a, instruments));
                ratio = equity.signum() == 0 ? "0" : margin.multiply(BigDecimal.valueOf(100)).divide(equity, 2, RoundingMode.HALF_UP).toPlainString();
            } else if ("2".equals(type)) {
                frozen = margin.toPlainString();
            } else {
                last = scale(o.closePrice, d);
                floating = o.profit.toPlainString();
                closeTime = time(o.closeTime);
            }
            String limit = "2".equals(type) ? scale(o.price, d) : "";
            String keep = "2".equals(type) ? "" : scale(o.price, d);
            // id|code|buySell|units|keepPrice|lastPrice|limitPrice|stopLoss|targetProfit|floatProfitLoss|
            // openTime|closeTime|commission|usedMargin|usedMarginRatio|frozenMargin|frozenCommission
            lines.add(String.join("|", o.ticket, o.code, o.buySell, o.units.toPlainString(), keep, last, limit,
                    o.sl, o.tp, floating, time(o.openTime), closeTime, "1".equals(type) || "2".equals(type) ? "" : "0",
                    used, ratio, frozen, "2".equals(type) ? "0" : ""));
        }
        // no order is "0": a line without fields, which the app reads as an empty list
        return lines.isEmpty() ? "0" : String.join("\r\n", lines);
    }

    /** Epoch seconds as the trade lists show them. */
    static String time(long seconds) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return format.format(new Date(seconds * 1000));
    }

    // ---- profit ranking: each trader's closed trades of the last `day` days (0 = a season) ----

    private Object rankList(Map<String, String> query) throws IOException {
        int days;
        try {
            days = Integer.parseInt(value(query, "day"));
        } catch (NumberFormatException e) {
            JsonObject reply = new JsonObject();
            reply.addProperty("code", 1);
            reply.addProperty("msg", "bad day");
            return reply;
        }
        String code = value(query, "code");
        Map<String, Instrument> instruments = instruments();
        long now = 0;
        for (Instrument in : instruments.values()) {
            now = Math.max(now, in.last.time);
        }
        long from = now - (days == 0 ? 90 : days) * 86400L;
        JsonArray traders = traders();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : traders) {
            JsonObject trader = e.getAsJsonObject();
            BigDecimal total = BigDecimal.ZERO;
            Set<String> codes = new LinkedHashSet<>();
            for (JsonElement te : trader.getAsJsonArray("trades")) {
                JsonObject trade = te.getAsJsonObject();
                Instrument in = instruments.get(trade.get("CODE").getAsString());
                long closed = trade.get("CLOSETIME").getAsLong();
                boolean inCode = code.isEmpty() || "0".equals(code) || code.equals(in == null ? null : in.tcode);
                if (in == null || !inCode || closed <= from || closed > now) {
                    continue;
                }
                Order o = new Order();
                o.buySell = trade.get("BUYSELL").getAsString();
                o.units = trade.get("UNITS").getAsBigDecimal();
                o.price = trade.get("OPENPRICE").getAsBigDecimal();
                total = total.add(profit(o, trade.get("CLOSEPRICE").getAsBigDecimal(), in));
                codes.add(in.tcode);
            }
            if (codes.isEmpty()) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.add("TRADERID", trader.get("TRADERID"));
            row.add("NICKNAME", trader.get("NICKNAME"));
            row.add("HEADIMG", trader.get("HEADIMG"));
            row.addProperty("PROFITLOSS", total);
            row.addProperty("CODES", String.join(",", new ArrayList<>(codes).subList(0, Math.min(3, codes.size()))));
            rows.add(row);
        }
        rows.sort((x, y) -> y.get("PROFITLOSS").getAsBigDecimal().compareTo(x.get("PROFITLOSS").getAsBigDecimal()));
        JsonArray data = new JsonArray();
        rows.forEach(data::add);
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.addProperty("msg", "ok");
        reply.add("data", data);
        return reply;
    }

    private JsonArray traders() throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(server.data.resolve("trading/traders.json")),
                StandardCharsets.UTF_8)).getAsJsonArray();
    }

    private static JsonObject status(Object code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", String.valueOf(code));
        reply.addProperty("msg", msg);
        return reply;
    }

    /** The signed-in app user of a request, or null when the user id or token is missing. */
    private static String user(Map<String, String> query) {
        String id = value(query, "userid"), token = value(query, "usertoken");
        return id.isEmpty() || token.isEmpty() ? null : id + "|" + token;
    }

    // ---- following traders: type 1 follows, 2 unfollows ----

    private synchronized Object focus(Map<String, String> query) throws IOException {
        String user = user(query);
        if (user == null) {
            return status(1, "not signed in");
        }
        String traderId = value(query, "traderid");
        boolean known = false;
        for (JsonElement e : traders()) {
            known |= traderId.equals(e.getAsJsonObject().get("TRADERID").getAsString());
        }
        if (!known) {
            return status(2, "no such trader");
        }
        Set<String> followed = follows.computeIfAbsent(user, k -> new LinkedHashSet<>());
        if ("1".equals(query.get("type"))) {
            followed.add(traderId);
        } else if ("2".equals(query.get("type"))) {
            followed.remove(traderId);
        } else {
            return status(3, "bad type");
        }
        return status(0, "ok");
    }

    private synchronized Object focusList(Map<String, String> query) throws IOException {
        String user = user(query);
        if (user == null) {
            return status(1, "not signed in");
        }
        Set<String> followed = follows.getOrDefault(user, new LinkedHashSet<>());
        JsonArray data = new JsonArray();
        int fid = 0;
        for (String id : followed) {
            for (JsonElement e : traders()) {
                JsonObject trader = e.getAsJsonObject();
                if (id.equals(trader.get("TRADERID").getAsString())) {
                    JsonObject row = new JsonObject();
                    row.addProperty("traderid", id);
                    row.addProperty("fid", String.valueOf(++fid));
                    row.add("nickname", trader.get("NICKNAME"));
                    row.add("headimg", trader.get("HEADIMG"));
                    row.addProperty("unionid", "");
                    row.addProperty("mobile", "");
                    data.add(row);
                }
            }
        }
        JsonObject reply = status(0, "ok");
        reply.addProperty("more", "0");
        reply.add("data", data);
        return reply;
    }

    /** Every trader's trades, newest first, each with its trader's name and its P/L; open ones have no close. */
    private List<JsonObject> trades(Map<String, Instrument> instruments, String traderId, String code) throws IOException {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : traders()) {
            JsonObject trader = e.getAsJsonObject();
            if (!traderId.isEmpty() && !traderId.equals(trader.get("TRADERID").getAsString())) {
                continue;
            }
            for (JsonElement te : trader.getAsJsonArray("trades")) {
                JsonObject trade = te.getAsJsonObject().deepCopy();
                Instrument in = instruments.get(trade.get("CODE").getAsString());
                if (in == null || !(code.isEmpty() || "0".equals(code) || code.equals(in.tcode))) {
                    continue;
                }
                Order o = new Order();
                o.buySell = trade.get("BUYSELL").getAsString();
                o.units = trade.get("UNITS").getAsBigDecimal();
                o.price = trade.get("OPENPRICE").getAsBigDecimal();
                trade.addProperty("PROFITLOSS", profit(o, trade.get("CLOSEPRICE").getAsBigDecimal(), in));
                trade.add("TRADERID", trader.get("TRADERID"));
                trade.add("NICKNAME", trader.get("NICKNAME"));
                trade.add("HEADIMG", trader.get("HEADIMG"));
                rows.add(trade);
            }
        }
        rows.sort((x, y) -> Long.compare(y.get("CLOSETIME").getAsLong(), x.get("CLOSETIME").getAsLong()));
        return rows;
    }

    // ---- traders' operations: newest first, a page after the row id lastid ("0" = first page) ----

    private Object operates(Map<String, String> query) throws IOException {
        List<JsonObject> rows = trades(instruments(), value(query, "traderid"), value(query, "code"));
        String lastId = value(query, "lastid");
        int start = 0;
        for (int i = 0; i < rows.size() && !lastId.isEmpty() && !"0".equals(lastId); i++) {
            if (lastId.equals(rows.get(i).get("ID").getAsString())) {
                start = i + 1;
            }
        }
        JsonArray data = new JsonArray();
        for (JsonObject row : rows.subList(start, Math.min(rows.size(), start + OPERATES_PAGE))) {
            row.addProperty("OPENTIME", time(row.get("OPENTIME").getAsLong()));
            row.addProperty("CLOSETIME", time(row.get("CLOSETIME").getAsLong()));
            data.add(row);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.addProperty("msg", "ok");
        reply.addProperty("more", OPERATES_PAGE);
        reply.add("data", data);
        return reply;
    }

    // ---- one trader's profit of the last day, week, month and season, and the running total a trade ----

    private Object statistics(Map<String, String> query) throws IOException {
        String traderId = value(query, "traderid");
        if (traderId.isEmpty()) {
            return status(1, "no trader");
        }
        Map<String, Instrument> instruments = instruments();
        long now = 0;
        for (Instrument in : instruments.values()) {
            now = Math.max(now, in.last.time);
        }
        List<JsonObject> rows = trades(instruments, traderId, value(query, "code"));
        int[] days = {1, 7, 30, 90};
        BigDecimal[] sums = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
        JsonArray data = new JsonArray();
        BigDecimal total = BigDecimal.ZERO;
        for (int i = rows.size() - 1; i >= 0; i--) {
            JsonObject trade = rows.get(i);
            BigDecimal profit = trade.get("PROFITLOSS").getAsBigDecimal();
            for (int d = 0; d < days.length; d++) {
                if (trade.get("CLOSETIME").getAsLong() > now - days[d] * 86400L) {
                    sums[d] = sums[d].add(profit);
                }
            }
            total = total.add(profit);
            JsonObject point = new JsonObject();
            point.add("ID", trade.get("ID"));
            point.addProperty("TOTAL", total.toPlainString());
            point.addProperty("PROFITLOSS", profit.toPlainString());
            point.addProperty("CLOSETIME", time(trade.get("CLOSETIME").getAsLong()));
            data.add(point);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.addProperty("msg", "ok");
        reply.addProperty("timestamp", String.valueOf(now));
        reply.addProperty("day_profit", sums[0].toPlainString());
        reply.addProperty("week_profit", sums[1].toPlainString());
        reply.addProperty("month_profit", sums[2].toPlainString());
        reply.addProperty("quarter_profit", sums[3].toPlainString());
        reply.add("data", data);
        return reply;
    }

    // ---- open-account offers of the asked type, in their order ----

    private Object openAccount(Map<String, String> query) throws IOException {
        if (value(query, "time").isEmpty() || value(query, "sign").isEmpty()) {
            return status(1, "unsigned");
        }
        List<JsonObject> offers = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(new String(Files.readAllBytes(server.data.resolve("trading/offers.json")),
                StandardCharsets.UTF_8)).getAsJsonArray()) {
            if (e.getAsJsonObject().get("type").getAsString().equals(value(query, "type"))) {
                offers.add(e.getAsJsonObject());
            }
        }
        offers.sort((x, y) -> Integer.compare(x.get("order").getAsInt(), y.get("order").getAsInt()));
        JsonArray data = new JsonArray();
        offers.forEach(data::add);
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.add("data", data);
        return reply;
    }
}
