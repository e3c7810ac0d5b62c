package com.elvinex.live.finance.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * The core area's endpoints: the user's authority (m151.login.UserAuthorityManager) and the
 * test push check (m152.ui.AppPushSettingA).
 */
final class CoreEndpoints {

    private CoreEndpoints() {
    }

    static void register(final StubServer s) {
        // openid -> analyst or not, from data/core/analysts.json; key = md5(openid + time).
        s.route("/finapi/1706/analyst/authority.php", query -> {
            String openid = value(query, "openid");
            if (openid.isEmpty() || !md5(openid + value(query, "time")).equals(value(query, "key"))) {
                return reply(1, "参数错误");
            }
            JsonObject data = new JsonObject();
            data.addProperty("is_anlyst", "0");
            data.addProperty("anal_type", "0");
            String text = new String(Files.readAllBytes(s.data.resolve("core/analysts.json")), StandardCharsets.UTF_8);
            for (JsonElement item : JsonParser.parseString(text).getAsJsonArray()) {
                JsonObject analyst = item.getAsJsonObject();
                if (openid.equals(analyst.get("openid").getAsString())) {
                    data.addProperty("is_anlyst", "1");
                    data.add("anal_type", analyst.get("anal_type"));
                }
            }
            JsonObject reply = reply(0, "ok");
            reply.add("data", data);
            return reply;
        });
        // A test push is accepted for a device token signed as md5(platform + token + time).
        s.route("/finapi/1706/check/apnspush.php", query -> {
            String token = value(query, "apnstoken");
            String platform = value(query, "platform");
            if (token.isEmpty() || !md5(platform + token + value(query, "time")).equals(value(query, "key"))) {
                return reply(1, "token无效");
            }
            return reply(0, "已发送");
        });
    }

    private static String value(Map<String, String> query, String key) {
        String value = query.get(key);
        return value == null ? "" : value;
    }

    private static JsonObject reply(int code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        return reply;
    }

    static String md5(String text) throws IOException {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}
