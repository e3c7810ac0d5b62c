package com.elvinex.live.finance.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The core area's endpoints: the user's authority (m151.login.UserAuthorityManager), the test
 * push check (m152.ui.AppPushSettingA), the feedback form (m152.ui.AppSuggestA) and the SMS-code
 * account (m151.ui.UserMessageLoginA / UserRegisterA), and the update package that the version
 * answer names (m000.version.ApkDownloadTask). No SMS is sent: the code is printed on the server's
 * console. A login hands the user a token, which the analyst requests send (M2xxEndpoints).
 * Accounts, codes, tokens and feedback live in memory while the server runs.
 */
final class CoreEndpoints {

    private CoreEndpoints() {
    }

    private static final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private static final Map<String, JsonObject> accounts = new ConcurrentHashMap<>();
    /** The mobile of the account that each token was handed to at login. */
    private static final Map<String, String> tokens = new ConcurrentHashMap<>();
    static final List<JsonObject> feedback = new CopyOnWriteArrayList<>();
    private static final SecureRandom random = new SecureRandom();

    /** The account that a login handed the token to, or null for a token it never handed out. */
    static JsonObject accountOf(String token) {
        String mobile = token == null ? null : tokens.get(token);
        return mobile == null ? null : accounts.get(mobile);
    }

    static void register(final StubServer s) {
        // The APK that data/version.json names under /download/. The release itself can't be had:
        // the answer is a zip archive (an APK's format) that holds that version record.
        s.http.createContext("/download/", exchange -> {
            byte[] record = Files.readAllBytes(s.data.resolve("version.json"));
            String url = JsonParser.parseString(new String(record, StandardCharsets.UTF_8)).getAsJsonObject().get("url").getAsString();
            byte[] body = new byte[0];
            if (url.endsWith(exchange.getRequestURI().getPath())) {
                ByteArrayOutputStream apk = new ByteArrayOutputStream();
                try (ZipOutputStream zip = new ZipOutputStream(apk)) {
                    zip.putNextEntry(new ZipEntry("assets/version.json"));
                    zip.write(record);
                }
                body = apk.toByteArray();
            }
            exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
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
        s.route("/finapi/17/general/feedback.php", query -> {
            if (value(query, "content").trim().isEmpty()) {
                return reply(1, "请输入反馈内容");
            }
            JsonObject entry = new JsonObject();
            for (String key : new String[]{"platform", "info", "content", "contact", "time"}) {
                entry.addProperty(key, value(query, key));
            }
            feedback.add(entry);
            return reply(0, "感谢您的反馈");
        });
        // key = md5(mobile + time)
        s.route("/api/sms_code.php", query -> {
            String mobile = value(query, "mobile");
            if (!mobile.matches("1\\d{10}") || !md5(mobile + value(query, "time")).equals(value(query, "key"))) {
                return reply(1, "手机号码有误");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(mobile, code);
            System.out.println("stub SMS to " + mobile + ": " + code);
            return reply(0, "验证码已发送");
        });
        // key = md5(mobile + password + code + time); the code must be the last one sent.
        s.route("/api/register.php", query -> {
            String mobile = value(query, "mobile");
            String password = value(query, "password");
            String code = value(query, "code");
            if (!md5(mobile + password + code + value(query, "time")).equals(value(query, "key"))) {
                return reply(1, "参数错误");
            } else if (!code.equals(smsCodes.get(mobile))) {
                return reply(1, "验证码错误");
            } else if (accounts.containsKey(mobile)) {
                return reply(1, "该手机号已注册");
            }
            smsCodes.remove(mobile);
            JsonObject user = new JsonObject();
            user.addProperty("mobile", mobile);
            user.addProperty("name", value(query, "name"));
            user.addProperty("user_img", "");
            user.addProperty("password", password);
            accounts.put(mobile, user);
            return reply(0, "注册成功");
        });
        // key = md5(mobile + password + code + type + time); type "2" logs in by SMS code, others
        // by password.
        s.route("/api/login.php", query -> {
            String mobile = value(query, "mobile");
            String password = value(query, "password");
            String code = value(query, "code");
            String type = value(query, "type");
            if (!md5(mobile + password + code + type + value(query, "time")).equals(value(query, "key"))) {
                return reply(1, "参数错误");
            }
            JsonObject account = accounts.get(mobile);
            if (account == null) {
                return reply(1, "该手机号未注册");
            } else if ("2".equals(type) ? !code.equals(smsCodes.get(mobile)) : !password.equals(account.get("password").getAsString())) {
                return reply(1, "2".equals(type) ? "验证码错误" : "密码错误");
            }
            smsCodes.remove(mobile);
            JsonObject user = account.deepCopy();
            user.remove("password");
            String token = String.format("%032x", new BigInteger(128, random));
            tokens.put(token, mobile);
            user.addProperty("token", token);
            JsonObject reply = reply(0, "登录成功");
            reply.add("user", user);
            return reply;
        });
    }

    /** The name that the account of the mobile (a user's unionid) registered with; the mobile when it has none here. */
    static String nickname(String mobile) {
        JsonObject account = accounts.get(mobile);
        return account == null ? mobile : account.get("name").getAsString();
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
