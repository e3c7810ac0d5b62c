/*
 * Each route that register adds re-reads its JSON or CSV file under the server's data folder on
 * every request, so edits to those files show up on the next call. List answers pass through page,
 * which sorts rows by id with the highest first and keeps up to a page of those below the cursor.
 * Comments sent, up-votes and subscription changes live in weak maps keyed by the running
 * StubServer and are merged into what comments and paperList read back. A missing or unknown
 * parameter gets a reply with code 1 instead of data, and a page that is not found gets the same.
 */
package com.elvinex.live.finance.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Stand-in for the news servers: the channel news list (news list.php, and otcbeta list.php for
 * the industry channels), the flash news list (calendar kx.php), the A-share flash
 * (stocknewsflash.php), a topic's articles (feature.php), a columnist's articles
 * (authorarticle.php), expert comments, the experts and an expert's column (pinglun news.php,
 * focuslist.php, authorarticle.php), the magazines, a magazine's articles and subscribing to it
 * (paper list.php, news.php, rss.php) and the comments of a news item (comment.php), with sending a comment (commentsend2.php)
 * and up-voting one (attitude2.php), answered from stubs/server/data/news/. Lists are newest first and
 * paged by the last nid (comments: id) the app has ("0" or empty = the first page). What is posted
 * is kept by the running server.
 */
final class NewsEndpoints {

    /** The channel list's page; the app takes a shorter page as the last one. */
    static final int LIST_PAGE = 30;
    static final int FLASH_PAGE = 20;
    static final int COMMENT_PAGE = 20;

    /** Per running server: the comments sent, and the up-voters (openids) of each comment id. */
    private static final Map<StubServer, List<JsonObject>> SENT = Collections.synchronizedMap(new WeakHashMap<>());
    private static final Map<StubServer, Map<String, Set<String>>> VOTES = Collections.synchronizedMap(new WeakHashMap<>());

    private NewsEndpoints() {
    }

    static void register(final StubServer s) throws IOException {
        s.route("/oem/1706/news/list.php", query -> newsList(s, query));
        s.route("/finapi/1706/calendar/kx.php", query -> flash(s, query));
        s.route("/finapi/1706/news/feature.php", query -> feature(s, query));
        s.route("/finapi/1706/news/authorarticle.php", query -> columnist(s, query));
        s.route("/finapi/1706/news/comment.php", query -> comments(s, query));
        s.route("/finapi/1706/news/commentsend2.php", query -> sendComment(s, query));
        s.route("/finapi/1706/news/attitude2.php", query -> upVote(s, query));
        s.route("/finapi/17/otcbeta/list.php", query -> newsList(s, query));
        s.route("/finapi/17/capture/stocknewsflash.php", query -> stockFlash(s, query));
        s.route("/finapi/17/pinglun/news.php", query -> expertComments(s, query));
        s.route("/finapi/17/pinglun/focuslist.php", query -> expertFollows(s, query));
        s.route("/finapi/17/pinglun/authorarticle.php", query -> expertColumn(s, query));
        s.route("/finapi/17/paper/news.php", query -> paperNews(s, query));
        s.route("/finapi/17/paper/rss.php", query -> paperSubscribe(s, query));
        s.route("/finapi/17/paper/list.php", query -> paperList(s));
        // Web pages: a news item, an article of a columnist, an expert or a magazine, an
        // encyclopedia article and an indicator's explanation.
        s.route("/oem/1706/news/detail.php", query -> newsPage(s, query));
        s.route("/my/1801/news/detail.php", query -> newsPage(s, query));
        s.route("/app/17/otcbeta/detail.php", query -> newsPage(s, query));
        s.route("/oem/1706/news/authorarticledetail.php", query -> newsPage(s, query));
        s.route("/app/17/pinglun/news_detail.php", query -> articlePage(s, "pinglun.json", "articles", query));
        s.route("/app/17/pinglun/authorarticledetail.php", query -> articlePage(s, "pinglun.json", "articles", query));
        s.route("/app/17/paper/detail.php", query -> articlePage(s, "paper.json", "news", query));
        s.route("/app/1802/xueyuan/baikedetail.php", query -> csvPage(s, "baike", "articles.csv", 2, query.get("id")));
        s.route("/finance/17/calendar/kpi_analysis.php", query -> csvPage(s, "calendar", "indicators.csv", 3, query.get("idxid")));
        // The app's other pages (sharing, terms, agreements, products, accounts), by path.
        for (final String[] row : s.rows("news", "pages.csv")) {
            s.route(row[0], query -> page(row[1], row[2]));
        }
    }

    /** A plain web page with a title and the lines below it; a page not found when title is null. */
    private static Object page(String title, String... lines) {
        if (title == null) {
            return reply(1);
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(title)).append("</title></head><body><h1>").append(escape(title)).append("</h1>");
        for (String line : lines) {
            html.append("<p>").append(escape(line)).append("</p>");
        }
        return html.append("</body></html>").toString();
    }

    /** A page's publish line: the time (epoch seconds) as a Beijing date and time. */
    private static String published(String seconds) {
        return "发布时间：" + TradingEndpoints.time(Long.parseLong(seconds)).substring(0, 16);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The row whose nid is the request's nid, or null. */
    private static JsonObject byNid(JsonArray rows, Map<String, String> query) {
        for (JsonElement row : rows) {
            if (row.getAsJsonObject().get("nid").getAsString().equals(query.get("nid"))) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    /** A news item's page (nid), from the channel lists, the home list or the analysts' 盈亏公告. */
    static Object newsPage(StubServer s, Map<String, String> query) throws IOException {
        JsonObject news = byNid(read(s, "list.json").getAsJsonArray(), query);
        if (news == null) {
            news = byNid(JsonParser.parseString(new String(Files.readAllBytes(s.data.resolve("news.json")),
                    StandardCharsets.UTF_8)).getAsJsonArray(), query);
        }
        if (news == null) {
            for (String[] report : s.rows("m2xx", "reports.csv")) {
                if (report[0].equals(query.get("nid"))) {
                    return page(report[4], published(report[3]));
                }
            }
        }
        return news == null ? page(null) : page(news.get("title").getAsString(), published(news.get("publish").getAsString()));
    }

    /** An article's page (nid) from a data file's list. */
    static Object articlePage(StubServer s, String file, String list, Map<String, String> query) throws IOException {
        JsonObject article = byNid(read(s, file).getAsJsonObject().getAsJsonArray(list), query);
        return article == null ? page(null) : page(article.get("title").getAsString(), published(article.get("publish").getAsString()));
    }

    /** The page of the row of an area's data file whose first column is id, titled by its column. */
    static Object csvPage(StubServer s, String area, String file, int column, String id) throws IOException {
        for (String[] row : s.rows(area, file)) {
            if (row[0].equals(id)) {
                return page(row[column]);
            }
        }
        return page(null);
    }

    private static JsonElement read(StubServer s, String file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(s.data.resolve("news").resolve(file)), StandardCharsets.UTF_8));
    }

    private static JsonObject reply(int code) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", code == 0 ? "ok" : "bad request");
        reply.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        return reply;
    }

    private static long cursor(Map<String, String> query) {
        String nid = query.get("nid");
        return nid == null || nid.isEmpty() ? 0 : Long.parseLong(nid);
    }

    /** The rows older than the cursor, newest first, one page of them. */
    private static JsonArray page(List<JsonObject> rows, long cursor, int size) {
        return page(rows, "nid", cursor, size);
    }

    /** The rows whose id (under key) is below the cursor, newest first, one page of them. */
    private static JsonArray page(List<JsonObject> rows, String key, long cursor, int size) {
        rows.sort((a, b) -> Long.compare(b.get(key).getAsLong(), a.get(key).getAsLong()));
        JsonArray page = new JsonArray();
        for (JsonObject row : rows) {
            if (page.size() == size) {
                break;
            }
            if (cursor == 0 || row.get(key).getAsLong() < cursor) {
                page.add(row);
            }
        }
        return page;
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement item : array) {
            rows.add(item.getAsJsonObject());
        }
        return rows;
    }

    /**
     * A-share flash: id "0" gives the newest page; otherwise more "1" gives every item newer than
     * id, more "0" a page of those older than it.
     */
    static Object stockFlash(StubServer s, Map<String, String> query) throws IOException {
        String id = query.get("id");
        String more = query.get("more");
        if (id == null || id.isEmpty() || !("0".equals(more) || "1".equals(more))) {
            return reply(1);
        }
        List<JsonObject> rows = objects(read(s, "stockflash.json").getAsJsonArray());
        long pivot = Long.parseLong(id);
        JsonArray data;
        if (pivot != 0 && "1".equals(more)) {
            rows.removeIf(row -> row.get("id").getAsLong() <= pivot);
            data = page(rows, "id", 0, rows.size());
        } else {
            data = page(rows, "id", pivot, FLASH_PAGE);
        }
        JsonObject reply = reply(0);
        reply.add("data", data);
        return reply;
    }

    /** Expert comments of category nc (comment_all: every category), paged by the last nid. */
    static Object expertComments(StubServer s, Map<String, String> query) throws IOException {
        String category = query.get("nc");
        if (category == null || category.isEmpty()) {
            return reply(1);
        }
        List<JsonObject> rows = objects(read(s, "pinglun.json").getAsJsonObject().getAsJsonArray("articles"));
        if (!"comment_all".equals(category)) {
            rows.removeIf(row -> !category.equals(row.get("nc").getAsString()));
        }
        JsonObject reply = reply(0);
        reply.addProperty("code", "0");
        reply.addProperty("refresh", 60);
        reply.add("data", page(rows, cursor(query), LIST_PAGE));
        return reply;
    }

    /** An expert with the count of his articles. */
    private static JsonObject expert(String id, JsonObject record, List<JsonObject> articles) {
        JsonObject author = record.deepCopy();
        author.addProperty("anal_id", id);
        long count = articles.stream().filter(row -> id.equals(row.get("authorid").getAsString())).count();
        author.addProperty("num", String.valueOf(count));
        return author;
    }

    /** The experts: those followed (authorid, comma-separated ids) first, then the others. */
    static Object expertFollows(StubServer s, Map<String, String> query) throws IOException {
        JsonObject file = read(s, "pinglun.json").getAsJsonObject();
        List<JsonObject> articles = objects(file.getAsJsonArray("articles"));
        Set<String> followed = new HashSet<>();
        String ids = query.get("authorid");
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            followed.add(id.trim());
        }
        JsonArray first = new JsonArray();
        JsonArray rest = new JsonArray();
        for (Map.Entry<String, JsonElement> entry : file.getAsJsonObject("authors").entrySet()) {
            JsonObject author = expert(entry.getKey(), entry.getValue().getAsJsonObject(), articles);
            (followed.contains(entry.getKey()) ? first : rest).add(author);
        }
        first.addAll(rest);
        JsonObject reply = reply(0);
        reply.addProperty("code", "0");
        reply.addProperty("refresh", 60);
        reply.add("data", first);
        return reply;
    }

    /**
     * An expert's column: the expert, and his articles paged by the last nid ("0" first); more is
     * the page size, a shorter page is the last.
     */
    static Object expertColumn(StubServer s, Map<String, String> query) throws IOException {
        JsonObject file = read(s, "pinglun.json").getAsJsonObject();
        String id = query.get("authorid");
        if (id == null || !file.getAsJsonObject("authors").has(id)) {
            return reply(1);
        }
        List<JsonObject> articles = objects(file.getAsJsonArray("articles"));
        List<JsonObject> rows = new ArrayList<>(articles);
        rows.removeIf(row -> !id.equals(row.get("authorid").getAsString()));
        JsonObject reply = reply(0);
        reply.addProperty("refresh", 60);
        reply.addProperty("more", COMMENT_PAGE);
        reply.add("author", expert(id, file.getAsJsonObject("authors").getAsJsonObject(id), articles));
        reply.add("data", page(rows, cursor(query), COMMENT_PAGE));
        return reply;
    }

    /** Per running server: the change in subscribers of each magazine (pid). */
    private static final Map<StubServer, Map<String, Integer>> SUBSCRIBED = Collections.synchronizedMap(new WeakHashMap<>());

    /** A magazine's (pid) articles, paged by the last nid. */
    static Object paperNews(StubServer s, Map<String, String> query) throws IOException {
        String pid = query.get("pid");
        JsonObject file = read(s, "paper.json").getAsJsonObject();
        if (pid == null || !file.getAsJsonObject("magazines").has(pid)) {
            return reply(1);
        }
        List<JsonObject> rows = objects(file.getAsJsonArray("news"));
        rows.removeIf(row -> !pid.equals(row.get("pid").getAsString()));
        JsonObject reply = reply(0);
        reply.addProperty("code", "0");
        reply.add("data", page(rows, cursor(query), LIST_PAGE));
        return reply;
    }

    /** The magazines on offer, each with its subscribers as they stand. */
    static Object paperList(StubServer s) throws IOException {
        Map<String, Integer> changes = SUBSCRIBED.getOrDefault(s, Collections.emptyMap());
        JsonArray data = new JsonArray();
        for (Map.Entry<String, JsonElement> entry : read(s, "paper.json").getAsJsonObject().getAsJsonObject("magazines").entrySet()) {
            JsonObject magazine = entry.getValue().getAsJsonObject().deepCopy();
            magazine.addProperty("pid", entry.getKey());
            magazine.addProperty("rss", String.valueOf(Integer.parseInt(magazine.get("rss").getAsString()) + changes.getOrDefault(entry.getKey(), 0)));
            data.add(magazine);
        }
        JsonObject reply = reply(0);
        reply.addProperty("code", "0");
        reply.add("data", data);
        return reply;
    }

    /** type 1 subscribes to magazine pid, 0 unsubscribes; the answer carries its subscribers. */
    static Object paperSubscribe(StubServer s, Map<String, String> query) throws IOException {
        String pid = query.get("pid");
        String type = query.get("type");
        JsonObject magazines = read(s, "paper.json").getAsJsonObject().getAsJsonObject("magazines");
        if (pid == null || !magazines.has(pid) || !("1".equals(type) || "0".equals(type))) {
            return reply(1);
        }
        int change = SUBSCRIBED.computeIfAbsent(s, k -> new HashMap<>()).merge(pid, "1".equals(type) ? 1 : -1, Integer::sum);
        JsonObject reply = reply(0);
        reply.addProperty("code", "0");
        reply.addProperty("rss", String.valueOf(Integer.parseInt(magazines.getAsJsonObject(pid).get("rss").getAsString()) + change));
        return reply;
    }

    /** Channel news: the items of column nc. */
    static Object newsList(StubServer s, Map<String, String> query) throws IOException {
        String column = query.get("nc");
        if (column == null || column.isEmpty()) {
            return reply(1);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement item : read(s, "list.json").getAsJsonArray()) {
            if (column.equals(item.getAsJsonObject().get("nc").getAsString())) {
                rows.add(item.getAsJsonObject());
            }
        }
        JsonObject reply = reply(0);
        reply.addProperty("refresh", 60);
        reply.add("data", page(rows, cursor(query), LIST_PAGE));
        return reply;
    }

    /**
     * Flash news of tab nf: NF01 all, NF02 the important ones (level above 2), NF03 to NF05 those
     * whose keywords meet the tab's keyword list, which the answer carries too.
     */
    static Object flash(StubServer s, Map<String, String> query) throws IOException {
        String tab = query.get("nf");
        if (tab == null || tab.isEmpty()) {
            return reply(1);
        }
        JsonObject file = read(s, "flash.json").getAsJsonObject();
        JsonObject keywords = file.getAsJsonObject("keyword");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement item : file.getAsJsonArray("data")) {
            JsonObject news = item.getAsJsonObject();
            if (inTab(tab, news, keywords)) {
                rows.add(news);
            }
        }
        JsonObject reply = reply(0);
        reply.addProperty("refresh", 30);
        reply.addProperty("nfpstart", file.get("nfpstart").getAsString());
        reply.addProperty("nfpend", file.get("nfpend").getAsString());
        reply.add("keyword", keywords);
        reply.add("data", page(rows, cursor(query), FLASH_PAGE));
        return reply;
    }

    /** The list items whose nid is in the given ids. */
    private static List<JsonObject> items(StubServer s, JsonArray nids) throws IOException {
        Set<String> wanted = new HashSet<>();
        for (JsonElement nid : nids) {
            wanted.add(nid.getAsString());
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement item : read(s, "list.json").getAsJsonArray()) {
            if (wanted.contains(item.getAsJsonObject().get("nid").getAsString())) {
                rows.add(item.getAsJsonObject());
            }
        }
        return rows;
    }

    /** A topic (nc) with its header picture and its articles. */
    static Object feature(StubServer s, Map<String, String> query) throws IOException {
        JsonObject features = read(s, "features.json").getAsJsonObject();
        String column = query.get("nc");
        if (column == null || !features.has(column)) {
            return reply(1);
        }
        JsonObject feature = features.getAsJsonObject(column);
        List<JsonObject> rows = items(s, feature.getAsJsonArray("nids"));
        JsonArray page = page(rows, cursor(query), LIST_PAGE);
        JsonObject reply = reply(0);
        reply.addProperty("nc", column);
        reply.addProperty("title", feature.get("title").getAsString());
        reply.addProperty("picture", feature.get("picture").getAsString());
        reply.addProperty("more", olderThan(rows, page) ? 1 : 0);
        reply.add("data", page);
        return reply;
    }

    /** A columnist (authorid): the header with the article count, and the articles. */
    static Object columnist(StubServer s, Map<String, String> query) throws IOException {
        JsonObject authors = read(s, "authors.json").getAsJsonObject();
        String id = query.get("authorid");
        if (id == null || !authors.has(id)) {
            return reply(1);
        }
        JsonObject record = authors.getAsJsonObject(id);
        List<JsonObject> rows = items(s, record.getAsJsonArray("nids"));
        JsonObject author = new JsonObject();
        author.addProperty("images", record.get("images").getAsString());
        author.addProperty("NickName", record.get("NickName").getAsString());
        author.addProperty("ArticleNum", String.valueOf(rows.size()));
        author.addProperty("Brief", record.get("Brief").getAsString());
        author.addProperty("WorkerNum", record.get("WorkerNum").getAsString());
        JsonArray page = page(rows, cursor(query), LIST_PAGE);
        JsonObject reply = reply(0);
        reply.addProperty("refresh", 60);
        reply.addProperty("more", olderThan(rows, page) ? 1 : 0);
        reply.add("author", author);
        reply.add("data", page);
        return reply;
    }

    /** Whether rows hold an item older than the last one of the page. */
    private static boolean olderThan(List<JsonObject> rows, JsonArray page) {
        if (page.size() == 0) {
            return false;
        }
        long last = page.get(page.size() - 1).getAsJsonObject().get("nid").getAsLong();
        for (JsonObject row : rows) {
            if (row.get("nid").getAsLong() < last) {
                return true;
            }
        }
        return false;
    }

    private static List<JsonObject> allComments(StubServer s) throws IOException {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement item : read(s, "comments.json").getAsJsonArray()) {
            all.add(item.getAsJsonObject());
        }
        synchronized (SENT) {
            all.addAll(SENT.computeIfAbsent(s, k -> new ArrayList<>()));
        }
        return all;
    }

    /** The comments of news nid in column nc, newest first, older than comment id. */
    static Object comments(StubServer s, Map<String, String> query) throws IOException {
        String column = query.get("nc");
        String nid = query.get("nid");
        if (column == null || nid == null) {
            return reply(1);
        }
        String last = query.get("id");
        long cursor = last == null || last.isEmpty() ? 0 : Long.parseLong(last);
        List<JsonObject> all = allComments(s);
        Map<String, JsonObject> byId = new HashMap<>();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject comment : all) {
            byId.put(comment.get("id").getAsString(), comment);
            if (column.equals(comment.get("nc").getAsString()) && nid.equals(comment.get("nid").getAsString())) {
                rows.add(comment);
            }
        }
        rows.sort((a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
        Map<String, Set<String>> votes = VOTES.computeIfAbsent(s, k -> new HashMap<>());
        JsonArray page = new JsonArray();
        boolean more = false;
        for (JsonObject comment : rows) {
            if (cursor != 0 && comment.get("id").getAsLong() >= cursor) {
                continue;
            }
            if (page.size() == COMMENT_PAGE) {
                more = true;
                break;
            }
            JsonObject row = comment.deepCopy();
            Set<String> voters = votes.get(comment.get("id").getAsString());
            int count = Integer.parseInt(comment.get("attitude_number").getAsString()) + (voters == null ? 0 : voters.size());
            row.addProperty("attitude_number", String.valueOf(count));
            // Every row carries a parent: the quoted comment for a reply, an empty one (no id)
            // for a plain comment.
            JsonObject parent = byId.get(comment.get("parent_id").getAsString());
            JsonObject shown = new JsonObject();
            if (parent != null) {
                shown.add("id", parent.get("id"));
                shown.add("username", parent.get("username"));
                shown.add("comment", parent.get("comment"));
            }
            row.add("parent", shown);
            page.add(row);
        }
        JsonObject reply = reply(0);
        reply.addProperty("more", more ? 1 : 0);
        reply.add("data", page);
        return reply;
    }

    /**
     * Keeps a comment (a reply when parent_id names a comment) under the sender's openid, or its
     * unionid when the login stored no openid.
     */
    static Object sendComment(StubServer s, Map<String, String> query) throws IOException {
        String text = query.get("comment");
        String openid = query.get("openid") == null || query.get("openid").isEmpty() ? query.get("unionid") : query.get("openid");
        if (text == null || text.trim().isEmpty() || openid == null || openid.isEmpty()
                || query.get("nc") == null || query.get("nid") == null) {
            return reply(1);
        }
        long id = 0;
        for (JsonObject comment : allComments(s)) {
            id = Math.max(id, comment.get("id").getAsLong());
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("id", String.valueOf(id + 1));
        comment.addProperty("nc", query.get("nc"));
        comment.addProperty("nid", query.get("nid"));
        comment.addProperty("username", openid);
        comment.addProperty("user_img", "");
        comment.addProperty("comment", text.trim());
        comment.addProperty("create_time", String.valueOf(System.currentTimeMillis() / 1000));
        comment.addProperty("attitude_number", "0");
        String parent = query.get("parent_id");
        comment.addProperty("parent_id", parent == null || parent.isEmpty() ? "0" : parent);
        synchronized (SENT) {
            SENT.computeIfAbsent(s, k -> new ArrayList<>()).add(comment);
        }
        return reply(0);
    }

    /** status 1 adds the openid's up-vote to comment id, 0 takes it back. */
    static Object upVote(StubServer s, Map<String, String> query) {
        String id = query.get("id");
        String openid = query.get("openid");
        String status = query.get("status");
        if (id == null || openid == null || openid.isEmpty() || !("1".equals(status) || "0".equals(status))) {
            return reply(1);
        }
        synchronized (VOTES) {
            Set<String> voters = VOTES.computeIfAbsent(s, k -> new HashMap<>()).computeIfAbsent(id, k -> new HashSet<>());
            if ("1".equals(status)) {
                voters.add(openid);
            } else {
                voters.remove(openid);
            }
        }
        return reply(0);
    }

    private static boolean inTab(String tab, JsonObject news, JsonObject keywords) {
        if ("NF01".equals(tab)) {
            return true;
        }
        if ("NF02".equals(tab)) {
            return Integer.parseInt(news.get("imptlevel").getAsString()) > 2;
        }
        if (!keywords.has(tab)) {
            return false;
        }
        String own = news.get("Keyword").getAsString();
        for (String word : keywords.get(tab).getAsString().split(",")) {
            if (!word.isEmpty() && own.contains(word)) {
                return true;
            }
        }
        return false;
    }
}
