package com.elvinex.live.finance.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The video endpoints (m229), answered from data/video: videos.json holds the live programmes and
 * replays of each channel (vc) in list order, with the unionids that bought a paid one and, for a
 * channel split into categories, the category (typeid) that lists it; types.json the video
 * categories; comments.json each video's comments, oldest first. Lists are paged by the
 * last vid (or comment id) shown, "0" being the first page. Sent comments and plays are kept per
 * video as they arrive.
 */
final class VideoEndpoints {

    private static final int PAGE_SIZE = 10;
    /** Seconds after which a list is reloaded, and before a start at which a programme is near. */
    private static final int REFRESH_SECONDS = 300;
    private static final int WILL_LIVE_SECONDS = 600;

    /** Comments sent, by vid. */
    private static final Map<String, List<JsonObject>> SENT = new ConcurrentHashMap<>();
    /** Plays counted, by vid. */
    private static final Map<String, AtomicInteger> PLAYS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_COMMENT_ID = new AtomicInteger(100000);

    private VideoEndpoints() {
    }

    static void register(final StubServer s) {
        s.route("/finapi/1706/video/list.php", query -> list(s, query));
        s.route("/finapi/1706/video/types.php", query -> types(s, query));
        s.route("/finapi/1706/video/comments.php", query -> comments(s, query));
        s.route("/finapi/1706/video/comment_send.php", query -> sendComment(query));
        s.route("/finapi/1706/video/play.php", query -> play(query));
    }

    private static JsonArray read(StubServer s, String file) throws IOException {
        String text = new String(Files.readAllBytes(s.data.resolve("video").resolve(file)), StandardCharsets.UTF_8);
        return JsonParser.parseString(text).getAsJsonArray();
    }

    private static String value(Map<String, String> query, String key) {
        String value = query.get(key);
        return value == null ? "" : value;
    }

    private static JsonObject reply(int code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        reply.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        return reply;
    }

    /**
     * One page of a channel's list after the cursor vid; sign = md5(unionid + vc + vid + the fifth
     * parameter, a device id or a time). buy is "1" for a paid video that the unionid bought.
     */
    private static JsonObject list(StubServer s, Map<String, String> query) throws IOException {
        String unionid = value(query, "unionid");
        String vc = value(query, "vc");
        String cursor = value(query, "vid");
        if (!CoreEndpoints.md5(unionid + vc + cursor + value(query, "deviceid")).equals(value(query, "sign"))) {
            JsonObject reply = reply(1, "签名错误");
            reply.add("data", new JsonArray());
            return reply;
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : read(s, "videos.json")) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("vc").getAsString().equals(vc)
                    && (!row.has("typeid") || row.get("typeid").getAsString().equals(value(query, "typeid")))) {
                rows.add(row);
            }
        }
        JsonArray data = new JsonArray();
        for (JsonObject row : after(rows, "vid", cursor)) {
            JsonObject item = row.deepCopy();
            String vid = item.get("vid").getAsString();
            List<String> buyers = Arrays.asList(item.remove("buyers").getAsString().split(";"));
            item.remove("vc");
            item.remove("typeid");
            item.addProperty("buy", !unionid.isEmpty() && buyers.contains(unionid) ? "1" : "0");
            AtomicInteger plays = PLAYS.get(vid);
            if (plays != null) {
                item.addProperty("pv", String.valueOf(Integer.parseInt(item.get("pv").getAsString()) + plays.get()));
            }
            data.add(item);
        }
        JsonObject reply = reply(0, "ok");
        reply.addProperty("refresh", REFRESH_SECONDS);
        reply.addProperty("more", PAGE_SIZE);
        reply.addProperty("will_live_time", WILL_LIVE_SECONDS);
        reply.add("data", data);
        return reply;
    }

    /** Up to PAGE_SIZE rows after the row whose key is the cursor ("0": from the first row). */
    private static List<JsonObject> after(List<JsonObject> rows, String key, String cursor) {
        int from = 0;
        if (!"0".equals(cursor)) {
            from = rows.size();
            for (int i = 0; i < rows.size(); i++) {
                if (rows.get(i).get(key).getAsString().equals(cursor)) {
                    from = i + 1;
                }
            }
        }
        return rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE));
    }

    /** The categories, for a device signed as md5(deviceid). */
    private static JsonObject types(StubServer s, Map<String, String> query) throws IOException {
        String deviceId = value(query, "deviceid");
        boolean signed = !deviceId.isEmpty() && CoreEndpoints.md5(deviceId).equals(value(query, "sign"));
        JsonObject reply = reply(signed ? 0 : 1, signed ? "ok" : "签名错误");
        reply.add("data", signed ? read(s, "types.json") : new JsonArray());
        return reply;
    }

    /** A video's comments, newest first, paged by the last comment id shown. */
    private static JsonObject comments(StubServer s, Map<String, String> query) throws IOException {
        String vid = value(query, "vid");
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : read(s, "comments.json")) {
            if (e.getAsJsonObject().get("vid").getAsString().equals(vid)) {
                all.add(e.getAsJsonObject());
            }
        }
        List<JsonObject> sent = SENT.get(vid);
        if (sent != null) {
            all.addAll(sent);
        }
        List<JsonObject> newestFirst = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            newestFirst.add(all.get(i));
        }
        JsonArray data = new JsonArray();
        for (JsonObject row : after(newestFirst, "id", value(query, "lastid"))) {
            data.add(row);
        }
        JsonObject reply = reply(0, "ok");
        reply.addProperty("more", PAGE_SIZE);
        reply.addProperty("commentcount", String.valueOf(all.size()));
        reply.add("data", data);
        return reply;
    }

    /** Keeps a comment from a signed-in user, named by the user's nickname; sign = md5(unionid + vc + vid + aid + nonce). */
    private static JsonObject sendComment(Map<String, String> query) throws IOException {
        String unionid = value(query, "unionid");
        String vid = value(query, "vid");
        String comment = value(query, "comment").trim();
        if (unionid.isEmpty()) {
            return reply(1, "请先登录");
        }
        if (!CoreEndpoints.md5(unionid + value(query, "vc") + vid + value(query, "aid") + value(query, "nonce")).equals(value(query, "sign"))) {
            return reply(1, "签名错误");
        }
        if (comment.isEmpty()) {
            return reply(1, "评论内容不能为空");
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", String.valueOf(NEXT_COMMENT_ID.incrementAndGet()));
        row.addProperty("vid", vid);
        row.addProperty("nickname", CoreEndpoints.nickname(unionid));
        row.addProperty("question", comment);
        row.addProperty("publish", String.valueOf(System.currentTimeMillis() / 1000));
        SENT.computeIfAbsent(vid, k -> new CopyOnWriteArrayList<>()).add(row);
        return reply(0, "ok");
    }

    /** Counts one play of a video; sign = md5(vc + vid + room + nonce). */
    private static JsonObject play(Map<String, String> query) throws IOException {
        String vid = value(query, "vid");
        if (vid.isEmpty() || !CoreEndpoints.md5(value(query, "vc") + vid + value(query, "room") + value(query, "nonce")).equals(value(query, "sign"))) {
            return reply(1, "签名错误");
        }
        PLAYS.computeIfAbsent(vid, k -> new AtomicInteger()).incrementAndGet();
        return reply(0, "ok");
    }
}
