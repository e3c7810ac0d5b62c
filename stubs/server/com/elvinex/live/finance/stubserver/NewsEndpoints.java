package com.elvinex.live.finance.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the news servers' lists: the channel news list (news list.php) and the flash news
 * list (calendar kx.php), answered from stubs/server/data/news/. Lists are newest first and paged
 * by the last nid the app has ("0" or empty = the first page).
 */
final class NewsEndpoints {

    /** The channel list's page; the app takes a shorter page as the last one. */
    static final int LIST_PAGE = 30;
    static final int FLASH_PAGE = 20;

    private NewsEndpoints() {
    }

    static void register(final StubServer s) {
        s.route("/oem/1706/news/list.php", query -> newsList(s, query));
        s.route("/finapi/1706/calendar/kx.php", query -> flash(s, query));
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
        rows.sort((a, b) -> Long.compare(b.get("nid").getAsLong(), a.get("nid").getAsLong()));
        JsonArray page = new JsonArray();
        for (JsonObject row : rows) {
            if (page.size() == size) {
                break;
            }
            if (cursor == 0 || row.get("nid").getAsLong() < cursor) {
                page.add(row);
            }
        }
        return page;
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
