/*
 * Each path answers only when signed() passes: a nonempty s and a key matching the hash of the
 * signed ids plus time; else refused() gives code "1". Signed ids are none for the academy page,
 * classid then id for a category list, id alone for a search. page() keeps ids below the cursor
 * before sorting and cutting, so each page resumes after the last id shown.
 */
package com.elvinex.live.finance.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The finance encyclopedia (m321): its categories with the hot words, one category's articles
 * and the title search, answered from data/baike (classes.csv, articles.csv with each article's
 * hits). Lists run newest (highest id) first, PAGE_SIZE at a time after the id of the last item
 * shown ("0" for the first page); the hot words are the most read titles. Each request is signed:
 * key = md5 of the ids asked for followed by time.
 */
final class BaikeEndpoints {

    private static final int PAGE_SIZE = 20;
    private static final int HOT_SIZE = 10;

    private BaikeEndpoints() {
    }

    static void register(final StubServer s) {
        s.route("/app/1802/xueyuan/xueyuan.php", query -> signed(query, "") ? academy(s) : refused());
        s.route("/app/1802/xueyuan/baikelist.php", query -> signed(query, value(query, "classid") + value(query, "id"))
                ? page(s, value(query, "classid"), null, value(query, "id")) : refused());
        s.route("/app/1802/xueyuan/search.php", query -> signed(query, value(query, "id"))
                ? page(s, null, value(query, "keyword"), value(query, "id")) : refused());
    }

    private static List<String[]> rows(StubServer s, String file) throws IOException {
        return s.rows("baike", file);
    }

    private static JsonObject academy(StubServer s) throws IOException {
        JsonArray classes = new JsonArray();
        for (String[] c : rows(s, "classes.csv")) {
            JsonObject row = new JsonObject();
            row.addProperty("id", c[0]);
            row.addProperty("sName", c[1]);
            classes.add(row);
        }
        List<String[]> articles = rows(s, "articles.csv");
        articles.sort((a, b) -> Integer.parseInt(b[4]) - Integer.parseInt(a[4]));
        JsonArray hot = new JsonArray();
        for (String[] a : articles.subList(0, Math.min(HOT_SIZE, articles.size()))) {
            JsonObject row = new JsonObject();
            row.addProperty("id", a[0]);
            row.addProperty("title", a[2]);
            hot.add(row);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.add("xueyuanClass", classes);
        reply.add("xueyuanHot", hot);
        return reply;
    }

    /** One page of a category's articles, or of the titles holding the keyword. */
    private static JsonObject page(StubServer s, String classId, String keyword, String after) throws IOException {
        int cursor = after.isEmpty() || "0".equals(after) ? Integer.MAX_VALUE : Integer.parseInt(after);
        List<String[]> found = new ArrayList<>();
        for (String[] a : rows(s, "articles.csv")) {
            if (Integer.parseInt(a[0]) < cursor && (classId == null || classId.equals(a[1]))
                    && (keyword == null || a[2].contains(keyword))) {
                found.add(a);
            }
        }
        found.sort((a, b) -> Integer.parseInt(b[0]) - Integer.parseInt(a[0]));
        Map<String, String> classNames = new HashMap<>();
        for (String[] c : rows(s, "classes.csv")) {
            classNames.put(c[0], c[1]);
        }
        JsonArray data = new JsonArray();
        for (String[] a : found.subList(0, Math.min(PAGE_SIZE, found.size()))) {
            JsonObject row = new JsonObject();
            row.addProperty("id", a[0]);
            row.addProperty("title", a[2]);
            if (keyword == null) {
                row.addProperty("sName", classNames.get(a[1]));
                row.addProperty("addTime", a[3]);
                row.addProperty("cover", "");
            }
            data.add(row);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("code", "0");
        reply.addProperty("msg", "ok");
        reply.addProperty("more", String.valueOf(PAGE_SIZE));
        reply.add("data", data);
        return reply;
    }

    private static JsonObject refused() {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", "1");
        reply.addProperty("msg", "签名错误");
        return reply;
    }

    private static boolean signed(Map<String, String> query, String ids) throws IOException {
        return !value(query, "s").isEmpty() && CoreEndpoints.md5(ids + value(query, "time")).equals(value(query, "key"));
    }

    private static String value(Map<String, String> query, String key) {
        String value = query.get(key);
        return value == null ? "" : value;
    }
}
