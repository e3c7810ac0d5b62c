package com.elvinex.live.finance.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The endpoints of the rates (m223, m225) and gold-shop (m227) screens, answered from
 * data/m2xx: rates.csv holds each currency's middle rate in CNY per trade unit; gold.csv each
 * shop's price per gold type; products.csv each paid product's price per unit. An order is made
 * at the listed price and becomes a paid order, with its service, only when the payment app's
 * result reports it paid; push tokens are kept per user as they are submitted. analysts.csv holds
 * the analysts (their strategy types joined by ';', named in typelist in the same order),
 * strategies.csv their strategies, questions.csv the questions put to them with their answers and
 * notes.csv their notes, reports.csv the 盈亏公告 of their strategies; collects, upvotes, questions and answers are kept per user as they arrive.
 */
final class M2xxEndpoints {

    /** Board rates: the cash and spot buy/sell prices are the middle rate less or plus these shares. */
    private static final BigDecimal CASH_SPREAD = new BigDecimal("0.010");
    private static final BigDecimal SPOT_SPREAD = new BigDecimal("0.003");
    /** Seconds after which the calculator refreshes its rates. */
    private static final int REFRESH_SECONDS = 60;

    private static final int PAGE_SIZE = 30;
    /** Submitted push tokens by unionid. */
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    /** Paid orders by unionid: an order is paid when the payment app's result says so (9000). */
    private static final Map<String, List<JsonObject>> ORDERS = new ConcurrentHashMap<>();
    /** Orders made and not yet paid, by order number. */
    private static final Map<String, JsonObject> PENDING = new ConcurrentHashMap<>();

    private M2xxEndpoints() {
    }

    static void register(final StubServer s) {
        // A server starts with only the questions and answers of the data file.
        QUESTIONS.clear();
        ANSWERS.clear();
        s.route("/finapi/17/forex/uer.php", query -> rateList(s, false));
        s.route("/finapi/17/forex/paijia.php", query -> rateList(s, true));
        s.route("/finapi/17/forex/exchange.php", query -> converter(s, query));
        s.route("/gold/toprice.php", query -> goldTopPrice(s, query));
        s.route("/finapi/1801/product/list.php", query -> productList(s));
        s.route("/finapi/1801/product/info.php", query -> productInfo(s, query));
        s.route("/finapi/1801/order/list.php", query -> paged(ordersOf(query.get("unionid")), query.get("cursor")));
        s.route("/finapi/1801/order/services.php", query -> services(query));
        s.route("/finapi/1801/order/create.php", query -> createOrder(s, query));
        s.route("/finapi/1801/order/commit.php", query -> commitOrder(query));
        s.route("/finapi/1706/analyst/my_buyed.php", query -> boughtStrategies(query));
        s.route("/finapi/1706/analyst/up_token.php", query -> submitToken(query));
        s.route("/finapi/1706/analyst/checkdevicetoken.php", query -> checkToken(query));
        s.route("/finapi/1706/analyst/strategy_type.php", query -> strategyTypes(s));
        s.route("/finapi/1706/analyst/strategy_list.php", query -> analysts(s, query.get("lineId"), query.get("type"), query.get("kind"), null));
        s.route("/finapi/1706/analyst/teacher_list.php", query -> analysts(s, query.get("type"), query.get("lineId"), query.get("id"), query.get("page")));
        s.route("/finapi/1706/analyst/analyst_list.php", query -> analystStrategies(s, query));
        s.route("/finapi/1706/analyst/analyst_info.php", query -> analystInfo(s, query));
        s.route("/finapi/1706/analyst/analyst_say.php", query -> analystNotes(s, query));
        s.route("/finapi/1706/analyst/answer_list.php", query -> answers(s, query.get("type"), null, query.get("userNo"), null, query.get("page")));
        s.route("/finapi/1706/analyst/answer_detail.php", query -> answers(s, query.get("type"), query.get("userNo"), query.get("quesNo"), null, query.get("page")));
        s.route("/finapi/1706/analyst/answer_search.php", query -> answers(s, query.get("type"), query.get("userNo"), null, query.get("keyword"), null));
        s.route("/finapi/1706/analyst/collect.php", query -> collect(s, query));
        s.route("/finapi/1706/analyst/vote.php", query -> vote(query));
        s.route("/finapi/1706/analyst/collect_list.php", query -> collectList(s, query));
        s.route("/finapi/1706/analyst/collect_result.php", query -> answer(s, query));
        s.route("/finapi/1706/analyst/answer_recommend.php", query -> answerRecommend(s));
        s.route("/finapi/1706/analyst/strategy_report.php", query -> strategyReports(s, query.get("type")));
    }

    private static List<String[]> rows(StubServer s, String file) throws IOException {
        return s.rows("m2xx", file);
    }

    private static String scale(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static JsonObject reply(JsonArray data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", "0");
        reply.addProperty("msg", "ok");
        reply.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        reply.add("data", data);
        return reply;
    }

    /** Uer rows (withBoard false) or Paijia rows (withBoard true), with capitalised keys. */
    private static JsonObject rateList(StubServer s, boolean withBoard) throws IOException {
        String quoteTime = String.valueOf(System.currentTimeMillis() / 1000);
        JsonArray data = new JsonArray();
        for (String[] f : rows(s, "rates.csv")) {
            BigDecimal last = new BigDecimal(f[4]);
            JsonObject row = new JsonObject();
            row.addProperty("Code", f[0]);
            row.addProperty("Name", f[1]);
            row.addProperty("Country", f[2]);
            row.addProperty("TradeUnit", f[3]);
            row.addProperty("Last", scale(last));
            row.addProperty("QuoteTime", quoteTime);
            if (withBoard) {
                row.addProperty("Cbuy", scale(last.multiply(BigDecimal.ONE.subtract(CASH_SPREAD))));
                row.addProperty("Csell", scale(last.multiply(BigDecimal.ONE.add(CASH_SPREAD))));
                row.addProperty("Hbuy", scale(last.multiply(BigDecimal.ONE.subtract(SPOT_SPREAD))));
                row.addProperty("Hsell", scale(last.multiply(BigDecimal.ONE.add(SPOT_SPREAD))));
            } else {
                row.addProperty("scaler", f[3]);
            }
            data.add(row);
        }
        JsonObject reply = reply(data);
        reply.addProperty("refresh", REFRESH_SECONDS);
        return reply;
    }

    /**
     * The RMB converter: for every foreign currency, how much RMB its trade unit buys. A request
     * without its key (s) or signature (key) gets an empty list.
     */
    private static JsonArray converter(StubServer s, Map<String, String> query) throws IOException {
        JsonArray list = new JsonArray();
        if (blank(query, "s") || blank(query, "key")) {
            return list;
        }
        for (String[] f : rows(s, "rates.csv")) {
            if ("CNY".equals(f[0])) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("code", f[0]);
            row.addProperty("name", f[1]);
            row.addProperty("money", f[3]);
            row.addProperty("rmb", scale(new BigDecimal(f[4])));
            list.add(row);
        }
        return list;
    }

    /** The shops' prices for one gold type, quoted on or before the requested day. */
    private static JsonObject goldTopPrice(StubServer s, Map<String, String> query) throws IOException {
        String type = query.get("type");
        String day = day(query.get("date"));
        JsonArray data = new JsonArray();
        for (String[] f : rows(s, "gold.csv")) {
            if (f[0].equals(type) && f[4].substring(0, 10).compareTo(day) <= 0) {
                JsonObject row = new JsonObject();
                row.addProperty("TYPE", f[0]);
                row.addProperty("TYPENAME", f[1]);
                row.addProperty("NAME", f[2]);
                row.addProperty("PRICE", f[3]);
                row.addProperty("CREATETIME", f[4]);
                data.add(row);
            }
        }
        return reply(data);
    }

    /** The day (yyyy-MM-dd) of a seconds or milliseconds timestamp; today when there is none. */
    private static String day(String timestamp) {
        long millis = System.currentTimeMillis();
        if (timestamp != null && timestamp.matches("\\d+")) {
            millis = Long.parseLong(timestamp);
            if (timestamp.length() <= 10) {
                millis *= 1000;
            }
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    private static boolean blank(Map<String, String> query, String key) {
        String value = query.get(key);
        return value == null || value.isEmpty();
    }

    /** One row per product (its first price row), with the fields of ProductPayData. */
    private static JsonObject productList(StubServer s) throws IOException {
        JsonArray data = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (String[] f : rows(s, "products.csv")) {
            if (seen.contains(f[0])) {
                continue;
            }
            seen.add(f[0]);
            JsonObject row = new JsonObject();
            row.addProperty("pid", f[0]);
            row.addProperty("title", f[1]);
            row.addProperty("type", f[2]);
            row.addProperty("summary", f[3]);
            row.addProperty("picture", f[4]);
            row.addProperty("web", f[5]);
            row.addProperty("price", f[8]);
            data.add(row);
        }
        JsonObject reply = reply(data);
        reply.addProperty("more", String.valueOf(PAGE_SIZE));
        return reply;
    }

    /** The price options of one product: unit, price per unit times units, discount, list price. */
    private static JsonObject productInfo(StubServer s, Map<String, String> query) throws IOException {
        List<JsonObject> options = new ArrayList<>();
        for (String[] f : rows(s, "products.csv")) {
            if (f[0].equals(query.get("pid"))) {
                JsonObject row = new JsonObject();
                row.addProperty("pid", f[0]);
                row.addProperty("unit", f[6]);
                row.addProperty("price", f[8]);
                row.addProperty("discount", f[9]);
                BigDecimal discount = new BigDecimal(f[9]);
                row.addProperty("prev", discount.signum() == 0 ? f[8]
                        : new BigDecimal(f[8]).divide(discount, 0, RoundingMode.HALF_UP).toPlainString());
                options.add(row);
            }
        }
        return paged(options, "0");
    }

    /** A page of rows from the cursor (the index of the first row), PAGE_SIZE rows long. */
    private static JsonObject paged(List<JsonObject> rows, String cursor) {
        int from = cursor == null || !cursor.matches("\\d+") ? 0 : Math.min(Integer.parseInt(cursor), rows.size());
        JsonArray data = new JsonArray();
        for (JsonObject row : rows.subList(from, Math.min(from + PAGE_SIZE, rows.size()))) {
            data.add(row);
        }
        JsonObject reply = reply(data);
        reply.addProperty("more", String.valueOf(PAGE_SIZE));
        return reply;
    }

    private static List<JsonObject> ordersOf(String unionId) {
        List<JsonObject> orders = unionId == null ? null : ORDERS.get(unionId);
        return orders == null ? new ArrayList<JsonObject>() : orders;
    }

    /**
     * The services that the user's paid orders give, with their start and end days as the 已购 list
     * shows them (yyyy-MM-dd); code 0 with none when there are no orders.
     */
    private static JsonObject services(Map<String, String> query) {
        JsonObject reply = new JsonObject();
        if (blank(query, "unionid")) {
            reply.addProperty("code", 1);
            reply.addProperty("msg", "未登录");
            return reply;
        }
        JsonArray services = new JsonArray();
        SimpleDateFormat shown = new SimpleDateFormat("yyyy-MM-dd");
        for (JsonObject order : ordersOf(query.get("unionid"))) {
            JsonObject service = order.deepCopy();
            for (String key : new String[]{"starttime", "endtime"}) {
                service.addProperty(key, shown.format(new Date(Long.parseLong(order.get(key).getAsString()) * 1000)));
            }
            services.add(service);
        }
        reply.addProperty("code", 0);
        reply.addProperty("msg", "ok");
        reply.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        reply.add("services", services);
        return reply;
    }

    private static JsonObject status(String code, String status, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("status", status);
        reply.addProperty("msg", msg);
        reply.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        return reply;
    }

    private static JsonObject submitToken(Map<String, String> query) {
        if (blank(query, "unionid") || blank(query, "device_token")) {
            return status("1", "0", "参数错误");
        }
        TOKENS.put(query.get("unionid"), query.get("device_token"));
        return status("0", "6", "ok");
    }

    /** Status 6: this device's token is the user's; 2: another device's is; 0: none submitted. */
    private static JsonObject checkToken(Map<String, String> query) {
        if (blank(query, "unionid")) {
            return status("1", "0", "未登录");
        }
        String token = TOKENS.get(query.get("unionid"));
        if (token == null) {
            return status("0", "0", "ok");
        }
        return status("0", token.equals(query.get("devicetoken")) ? "6" : "2", "ok");
    }

    /** Makes an order for one price option of a product, at the listed price. */
    private static JsonObject createOrder(StubServer s, Map<String, String> query) throws IOException {
        JsonObject reply = new JsonObject();
        reply.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        if (blank(query, "unionid")) {
            reply.addProperty("code", "1");
            reply.addProperty("msg", "未登录");
            return reply;
        }
        for (String[] f : rows(s, "products.csv")) {
            if (f[0].equals(query.get("pid")) && f[6].equals(query.get("unit"))) {
                if (!f[8].equals(query.get("price"))) {
                    break;
                }
                String orderNo = "O" + System.nanoTime();
                JsonObject order = new JsonObject();
                order.addProperty("order_no", orderNo);
                order.addProperty("mobile", query.get("mobile"));
                order.addProperty("unionid", query.get("unionid"));
                order.addProperty("pid", f[0]);
                order.addProperty("name", f[1]);
                order.addProperty("type", f[2]);
                order.addProperty("picture", f[4]);
                order.addProperty("unit", f[6]);
                order.addProperty("unit_name", f[7]);
                order.addProperty("price", f[8]);
                order.addProperty("dp", f[9]);
                order.addProperty("way", "alipay");
                order.addProperty("status", "1");
                order.addProperty("sign", "");
                order.addProperty("payorderstring", "out_trade_no=" + orderNo + "&total_amount=" + f[8]
                        + "&subject=" + f[1]);
                PENDING.put(orderNo, order);
                reply.addProperty("code", "0");
                reply.addProperty("msg", "ok");
                reply.add("data", order);
                return reply;
            }
        }
        reply.addProperty("code", "2");
        reply.addProperty("msg", "商品或价格有误");
        return reply;
    }

    /**
     * Takes the payment app's result for an order: 9000 pays it (status 6, with the service's
     * period of unit x 30 days); any other result leaves it unpaid (status 2).
     */
    private static JsonObject commitOrder(Map<String, String> query) {
        JsonObject reply = new JsonObject();
        reply.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        JsonObject order = query.get("order_no") == null ? null : PENDING.get(query.get("order_no"));
        if (order == null || !order.get("unionid").getAsString().equals(query.get("unionid"))) {
            reply.addProperty("code", "1");
            reply.addProperty("msg", "订单不存在");
            return reply;
        }
        reply.addProperty("code", "0");
        reply.addProperty("msg", "ok");
        if (!"9000".equals(query.get("resultStatus"))) {
            reply.addProperty("status", "2");
            return reply;
        }
        PENDING.remove(query.get("order_no"));
        long start = System.currentTimeMillis() / 1000;
        order.addProperty("sid", "S" + order.get("order_no").getAsString().substring(1));
        order.addProperty("starttime", String.valueOf(start));
        order.addProperty("endtime", String.valueOf(start + Long.parseLong(order.get("unit").getAsString()) * 30 * 86400));
        order.addProperty("status", "6");
        List<JsonObject> orders = ORDERS.get(order.get("unionid").getAsString());
        if (orders == null) {
            orders = new ArrayList<>();
            ORDERS.put(order.get("unionid").getAsString(), orders);
        }
        orders.add(0, order);
        reply.addProperty("status", "6");
        reply.add("data", order);
        return reply;
    }

    /** The user's paid strategy products (type 1 products other than the push service 600001). */
    private static JsonObject boughtStrategies(Map<String, String> query) {
        JsonArray data = new JsonArray();
        for (JsonObject order : ordersOf(query.get("unionid"))) {
            if ("1".equals(order.get("type").getAsString()) && !"600001".equals(order.get("pid").getAsString())) {
                JsonObject row = new JsonObject();
                row.addProperty("name", order.get("name").getAsString());
                row.addProperty("endtime", order.get("endtime").getAsString());
                data.add(row);
            }
        }
        return reply(data);
    }

    private static final int ANALYST_PAGE = 10;
    /** Seconds after which the latest answers refresh. */
    private static final int ANSWER_REFRESH_SECONDS = 60;
    private static final String[] STAR_NAMES = {"", "一星", "二星", "三星", "四星", "五星"};
    /** Collects set through collect.php ("user|lineId:x" or "user|id:x"). */
    private static final Map<String, String> FLAGS = new ConcurrentHashMap<>();
    /** Upvotes set through vote.php, as "user|analyst". */
    private static final Map<String, String> VOTES = new ConcurrentHashMap<>();
    /** Questions asked since the start, as rows of questions.csv with no answer; answers given through collect_result.php by question id. */
    private static final List<String[]> QUESTIONS = new java.util.concurrent.CopyOnWriteArrayList<>();
    private static final Map<String, String[]> ANSWERS = new ConcurrentHashMap<>();

    /** The rows of questions.csv, then the questions asked since the start, each with its answer if given. */
    private static List<String[]> questions(StubServer s) throws IOException {
        List<String[]> all = new ArrayList<>(rows(s, "questions.csv"));
        all.addAll(QUESTIONS);
        for (int i = 0; i < all.size(); i++) {
            String[] r = all.get(i);
            String[] given = ANSWERS.get(r[0]);
            if (given != null) {
                all.set(i, new String[]{r[0], r[1], r[2], r[3], r[4], r[5], given[0], given[1]});
            }
        }
        return all;
    }

    /** Type "0" (全部) or a blank type means every type. */
    private static boolean allTypes(String type) {
        return blank(type) || "0".equals(type);
    }

    /** The analyst's favour count from the data file plus the upvotes sent since the start. */
    private static int favour(String[] analyst) {
        int votes = 0;
        for (String key : VOTES.keySet()) {
            if (key.endsWith("|" + analyst[0])) {
                votes++;
            }
        }
        return Integer.parseInt(analyst[8]) + votes;
    }

    private static String flag(Map<String, String> flags, String key) {
        return flags.containsKey(key) ? "1" : "0";
    }

    /**
     * Analysts of one strategy type (all for "0" or blank) with the given stars (all when blank or
     * "0"), one page of ANALYST_PAGE when page is given (0 is the first page), else all of them;
     * click and collect_strategy are the user's.
     */
    private static JsonObject analysts(StubServer s, String user, String type, String stars, String page) throws IOException {
        List<JsonObject> found = new ArrayList<>();
        for (String[] r : rows(s, "analysts.csv")) {
            boolean ofType = allTypes(type) || java.util.Arrays.asList(r[5].split(";")).contains(type);
            if (ofType && (blank(stars) || "0".equals(stars) || stars.equals(r[4]))) {
                JsonObject row = analystRow(r);
                row.addProperty("buycount", r[9]);
                row.addProperty("image", "");
                row.addProperty("click", flag(VOTES, user + "|" + r[0]));
                row.addProperty("collect_strategy", flag(FLAGS, user + "|lineId:" + r[0]));
                found.add(row);
            }
        }
        int from = 0;
        int to = found.size();
        if (page != null) {
            from = Math.min(found.size(), Math.max(0, Integer.parseInt(page)) * ANALYST_PAGE);
            to = Math.min(found.size(), from + ANALYST_PAGE);
        }
        JsonArray data = new JsonArray();
        for (JsonObject row : found.subList(from, to)) {
            data.add(row);
        }
        JsonObject reply = reply(data);
        reply.addProperty("more", to < found.size() ? 1 : 0);
        return reply;
    }

    /**
     * The strategy types that the analysts cover (their type ids with the names of typelist, in
     * id order) after 全部 (0), and the star levels they hold, highest first, after 全部.
     */
    private static JsonObject strategyTypes(StubServer s) throws IOException {
        java.util.TreeMap<Integer, String> types = new java.util.TreeMap<>();
        java.util.TreeSet<Integer> stars = new java.util.TreeSet<>(java.util.Collections.reverseOrder());
        for (String[] r : rows(s, "analysts.csv")) {
            String[] ids = r[5].split(";");
            String[] names = r[6].split(" ");
            for (int i = 0; i < ids.length && i < names.length; i++) {
                types.put(Integer.parseInt(ids[i]), names[i]);
            }
            stars.add(Integer.parseInt(r[4]));
        }
        JsonArray data = new JsonArray();
        data.add(typeRow("type_id", "0"));
        for (Map.Entry<Integer, String> type : types.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("type_id", String.valueOf(type.getKey()));
            row.addProperty("name", type.getValue());
            data.add(row);
        }
        JsonArray starRows = new JsonArray();
        starRows.add(typeRow("star", "0"));
        for (int star : stars) {
            JsonObject row = new JsonObject();
            row.addProperty("star", String.valueOf(star));
            row.addProperty("name", STAR_NAMES[Math.min(star, STAR_NAMES.length - 1)]);
            starRows.add(row);
        }
        JsonObject reply = reply(data);
        reply.add("stars", starRows);
        return reply;
    }

    private static JsonObject typeRow(String key, String id) {
        JsonObject row = new JsonObject();
        row.addProperty(key, id);
        row.addProperty("name", "全部");
        return row;
    }

    /** An analyst's columns of analysts.csv, its favour counting the upvotes it has had. */
    private static JsonObject analystRow(String[] r) {
        JsonObject row = new JsonObject();
        row.addProperty("anal_id", r[0]);
        row.addProperty("real_name", r[1]);
        row.addProperty("anal_type", r[2]);
        row.addProperty("mon_price", r[3]);
        row.addProperty("stars", r[4]);
        row.addProperty("typelist", r[6]);
        row.addProperty("online", r[7]);
        row.addProperty("favour", String.valueOf(favour(r)));
        return row;
    }

    private static String[] analyst(StubServer s, String id) throws IOException {
        for (String[] r : rows(s, "analysts.csv")) {
            if (r[0].equals(id)) {
                return r;
            }
        }
        return null;
    }

    /**
     * One analyst's profile for the user (type): strategy types as both products and answer
     * fields, rank by favour among all analysts, the user's upvote and collect.
     */
    private static JsonObject analystInfo(StubServer s, Map<String, String> query) throws IOException {
        String user = query.get("type");
        String[] r = analyst(s, query.get("userNo"));
        JsonObject reply = new JsonObject();
        reply.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        if (r == null) {
            reply.addProperty("code", 1);
            reply.addProperty("msg", "分析师不存在");
            return reply;
        }
        int rank = 1;
        for (String[] other : rows(s, "analysts.csv")) {
            if (favour(other) > favour(r)) {
                rank++;
            }
        }
        JsonObject data = analystRow(r);
        data.addProperty("Username", "");
        data.addProperty("rank", String.valueOf(rank));
        data.addProperty("recommend", "1".equals(r[7]) ? "1" : "0");
        data.addProperty("image", "");
        data.addProperty("introduction", "");
        data.addProperty("click", flag(VOTES, user + "|" + r[0]));
        String collected = flag(FLAGS, user + "|lineId:" + r[0]);
        data.addProperty("collect_strategy", collected);
        data.addProperty("collect_ask", collected);
        JsonArray products = new JsonArray();
        String[] ids = r[5].split(";");
        String[] names = r[6].split(" ");
        for (int i = 0; i < ids.length && i < names.length; i++) {
            JsonObject product = new JsonObject();
            product.addProperty("type_id", ids[i]);
            product.addProperty("name", names[i]);
            products.add(product);
        }
        data.add("product", products);
        data.add("product_ask", products);
        reply.addProperty("code", 0);
        reply.addProperty("msg", "ok");
        reply.add("data", data);
        return reply;
    }

    /** One page (page from 0) of an analyst's notes, the newest first; more is the page size. */
    private static JsonObject analystNotes(StubServer s, Map<String, String> query) throws IOException {
        List<String[]> found = new ArrayList<>();
        for (String[] r : rows(s, "notes.csv")) {
            if (r[0].equals(query.get("userNo"))) {
                found.add(r);
            }
        }
        found.sort((a, b) -> Long.compare(Long.parseLong(b[1]), Long.parseLong(a[1])));
        int page = blank(query.get("page")) ? 0 : Math.max(0, Integer.parseInt(query.get("page")));
        int from = Math.min(found.size(), page * ANALYST_PAGE);
        JsonArray data = new JsonArray();
        for (String[] r : found.subList(from, Math.min(found.size(), from + ANALYST_PAGE))) {
            JsonObject row = new JsonObject();
            row.addProperty("create_time", r[1]);
            row.addProperty("note_content", r[2]);
            data.add(row);
        }
        JsonObject reply = reply(data);
        reply.addProperty("more", ANALYST_PAGE);
        return reply;
    }

    /**
     * Answered questions, the newest (highest id) first, below the cursor id (none or "0" for the
     * first page), ANALYST_PAGE at a time: of one analyst (all when blank; one analyst's list
     * holds the questions not yet answered too), of one strategy type
     * (all for "0" or blank), holding the keyword in the question or answer when one is given;
     * collect_question is the user's. more is the page size; refresh the seconds between loads.
     */
    private static JsonObject answers(StubServer s, String user, String analystId, String type, String keyword, String cursor) throws IOException {
        long below = blank(cursor) || "0".equals(cursor) ? Long.MAX_VALUE : Long.parseLong(cursor);
        List<String[]> found = new ArrayList<>();
        for (String[] r : questions(s)) {
            boolean match = Long.parseLong(r[0]) < below && (!blank(r[6]) || !blank(analystId))
                    && (blank(analystId) || r[1].equals(analystId)) && (allTypes(type) || r[2].equals(type))
                    && (blank(keyword) || r[4].contains(keyword) || r[6].contains(keyword));
            if (match) {
                found.add(r);
            }
        }
        found.sort((a, b) -> Long.compare(Long.parseLong(b[0]), Long.parseLong(a[0])));
        JsonArray data = new JsonArray();
        for (String[] r : found.subList(0, Math.min(found.size(), ANALYST_PAGE))) {
            String[] a = analyst(s, r[1]);
            JsonObject row = new JsonObject();
            row.addProperty("id", r[0]);
            row.addProperty("anal_id", r[1]);
            row.addProperty("type", r[2]);
            row.addProperty("image", "");
            row.addProperty("real_name", a == null ? "" : a[1]);
            row.addProperty("online", a == null ? "0" : a[7]);
            row.addProperty("ask_username", r[3]);
            row.addProperty("question", r[4]);
            row.addProperty("create_time", r[5]);
            row.addProperty("answer", r[6]);
            row.addProperty("update_time", r[7]);
            row.addProperty("eftype", "");
            row.addProperty("collect_question", flag(FLAGS, user + "|id:" + r[0]));
            data.add(row);
        }
        JsonObject reply = reply(data);
        reply.addProperty("more", ANALYST_PAGE);
        reply.addProperty("refresh", ANSWER_REFRESH_SECONDS);
        return reply;
    }

    private static JsonObject result(int code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        return reply;
    }

    /** The recommended answerers: the analysts online now, the most favoured first. */
    private static JsonObject answerRecommend(StubServer s) throws IOException {
        List<String[]> online = new ArrayList<>();
        for (String[] r : rows(s, "analysts.csv")) {
            if ("1".equals(r[7])) {
                online.add(r);
            }
        }
        online.sort((a, b) -> favour(b) - favour(a));
        JsonArray data = new JsonArray();
        for (String[] r : online) {
            JsonObject row = new JsonObject();
            row.addProperty("anal_id", r[0]);
            row.addProperty("real_name", r[1]);
            row.addProperty("anal_type", r[2]);
            row.addProperty("typelist", r[6]);
            row.addProperty("online", r[7]);
            row.addProperty("recommend", "1");
            row.addProperty("rank", String.valueOf(data.size() + 1));
            row.addProperty("image", "");
            data.add(row);
        }
        return reply(data);
    }

    private static boolean blank(String value) {
        return value == null || value.trim().isEmpty();
    }

    /** One page (page from 1, count rows) of an analyst's strategies of one type. */
    private static JsonObject analystStrategies(StubServer s, Map<String, String> query) throws IOException {
        List<JsonObject> found = new ArrayList<>();
        for (String[] r : rows(s, "strategies.csv")) {
            if (r[0].equals(query.get("userNo")) && (allTypes(query.get("type")) || r[1].equals(query.get("type")))) {
                JsonObject row = new JsonObject();
                row.addProperty("create_time", r[2]);
                row.addProperty("content", r[3]);
                found.add(row);
            }
        }
        int count = blank(query.get("count")) ? ANALYST_PAGE : Integer.parseInt(query.get("count"));
        int page = blank(query.get("page")) ? 1 : Math.max(1, Integer.parseInt(query.get("page")));
        int from = Math.min(found.size(), (page - 1) * count);
        int to = Math.min(found.size(), from + count);
        JsonArray data = new JsonArray();
        for (JsonObject row : found.subList(from, to)) {
            data.add(row);
        }
        JsonObject reply = reply(data);
        reply.addProperty("more", to < found.size() ? 1 : 0);
        reply.addProperty("buy", "0");
        return reply;
    }

    /**
     * A collect (flag "1" sets, "2" cancels) of the analyst lineId or the question id by the user
     * sent as type, or, with tagId, a question (id) to the analyst lineId under strategy type
     * tagId. Needs a token that a login handed out.
     */
    private static JsonObject collect(StubServer s, Map<String, String> query) throws IOException {
        JsonObject account = CoreEndpoints.accountOf(query.get("token"));
        if (account == null || blank(query.get("type"))) {
            return result(1, "请先登录");
        }
        if (query.containsKey("tagId")) {
            if (blank(query.get("id"))) {
                return result(1, "问题不能为空");
            }
            long id = 0;
            for (String[] r : questions(s)) {
                id = Math.max(id, Long.parseLong(r[0]));
            }
            QUESTIONS.add(new String[]{String.valueOf(id + 1), query.get("lineId"), query.get("tagId"),
                    account.get("name").getAsString(), query.get("id"), String.valueOf(System.currentTimeMillis() / 1000), "", ""});
            return result(0, "ok");
        }
        String item = query.get("type") + "|" + (blank(query.get("lineId")) ? "id:" + query.get("id") : "lineId:" + query.get("lineId"));
        return setFlag(FLAGS, item, query.get("flag"));
    }

    private static JsonObject setFlag(Map<String, String> flags, String item, String flag) {
        if ("1".equals(flag)) {
            flags.put(item, "1");
        } else if ("2".equals(flag)) {
            flags.remove(item);
        } else {
            return result(1, "flag");
        }
        return result(0, "ok");
    }

    /**
     * An upvote of the analyst lineId by the user sent as type: flag "1" sets it, "2" cancels it;
     * a vote with an access number (accessNo) and no flag sets it. Needs a token that a login handed out.
     */
    private static JsonObject vote(Map<String, String> query) {
        if (CoreEndpoints.accountOf(query.get("token")) == null || blank(query.get("type")) || blank(query.get("lineId"))) {
            return result(1, "请先登录");
        }
        String flag = blank(query.get("flag")) && !blank(query.get("accessNo")) ? "1" : query.get("flag");
        return setFlag(VOTES, query.get("type") + "|" + query.get("lineId"), flag);
    }

    /** The analysts that the token's user has collected, one page (page from 0) at a time. */
    private static JsonObject collectList(StubServer s, Map<String, String> query) throws IOException {
        JsonObject account = CoreEndpoints.accountOf(query.get("token"));
        String user = account == null ? null : account.get("mobile").getAsString();
        List<JsonObject> found = new ArrayList<>();
        for (String[] r : rows(s, "analysts.csv")) {
            if (user != null && FLAGS.containsKey(user + "|lineId:" + r[0])) {
                JsonObject row = new JsonObject();
                row.addProperty("anal_id", r[0]);
                row.addProperty("real_name", r[1]);
                row.addProperty("typelist", r[6]);
                row.addProperty("online", r[7]);
                found.add(row);
            }
        }
        int page = blank(query.get("page")) ? 0 : Math.max(0, Integer.parseInt(query.get("page")));
        int from = Math.min(found.size(), page * ANALYST_PAGE);
        JsonArray data = new JsonArray();
        for (JsonObject row : found.subList(from, Math.min(found.size(), from + ANALYST_PAGE))) {
            data.add(row);
        }
        JsonObject reply = reply(data);
        reply.addProperty("more", ANALYST_PAGE);
        return reply;
    }

    /**
     * The analyst lineId's answer (result) to the question id put to them; the answer lists show
     * it from then on. Needs a token that a login handed out.
     */
    private static JsonObject answer(StubServer s, Map<String, String> query) throws IOException {
        if (CoreEndpoints.accountOf(query.get("token")) == null) {
            return result(1, "请先登录");
        }
        if (blank(query.get("result"))) {
            return result(1, "回答不能为空");
        }
        for (String[] r : questions(s)) {
            if (r[0].equals(query.get("id")) && r[1].equals(query.get("lineId"))) {
                ANSWERS.put(r[0], new String[]{query.get("result"), String.valueOf(System.currentTimeMillis() / 1000)});
                return result(0, "ok");
            }
        }
        return result(1, "问题不存在");
    }

    /** The 盈亏公告 of strategy type type ("0" or none: every type), the newest first. */
    private static JsonObject strategyReports(StubServer s, String type) throws IOException {
        List<String[]> found = new ArrayList<>();
        for (String[] r : rows(s, "reports.csv")) {
            if (allTypes(type) || r[1].equals(type)) {
                found.add(r);
            }
        }
        found.sort((a, b) -> Long.compare(Long.parseLong(b[3]), Long.parseLong(a[3])));
        JsonArray data = new JsonArray();
        for (String[] r : found) {
            JsonObject row = new JsonObject();
            row.addProperty("news_id", r[0]);
            row.addProperty("news_column", r[2]);
            row.addProperty("news_time", r[3]);
            row.addProperty("news_title", r[4]);
            data.add(row);
        }
        return reply(data);
    }
}
