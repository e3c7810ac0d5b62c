/*
 * Answers the chat routes from in-memory state plus CSV rows that are reread on every verifyUser
 * and history call, and every handler that touches users, sessions, posted, deleted or members is
 * synchronized on this one instance. A client must call verifyUser before prepareChat, then send a
 * join frame carrying the returned key before its amsg or dmsg frames have any effect in a room.
 * The socket listener starts lazily on the first redirect, and nextId is seeded at that point from
 * the largest id in history.csv, so socket messages continue that numbering. History merges the
 * CSV rows with posted messages, drops deleted ids, and returns at most twenty ids below lastid.
 */
package com.elvinex.live.finance.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The chat server of m228 (Const228.URL_WS), answered from data/chat: users.csv gives the roles
 * (vip, anal) of known accounts, anyone else is a plain user; history.csv holds each channel's
 * earlier messages. verifyUser checks a user into a channel, prepareChat then hands out the key
 * the socket joins the room with, history pages a channel's messages newest first. The JDK server
 * can't carry a WebSocket, so /chat/socket redirects to a second listener on the same loopback
 * host (okhttp's MockWebServer, started on the first socket), where the rooms live: joins, leaves,
 * messages (kept for the history), an analyst's deletes, and a kick for an account that joins
 * again elsewhere. The frames are those of m228.chat.ChatSocketManager.
 */
final class ChatEndpoints {

    private static final int PAGE_SIZE = 20;

    private final StubServer s;
    /** Verified users by unionid. */
    private final Map<String, JsonObject> users = new HashMap<>();
    /** Room keys handed out, with their user and channel. */
    private final Map<String, JsonObject> sessions = new HashMap<>();
    /** Messages sent through the socket, and ids an analyst deleted. */
    private final List<JsonObject> posted = new ArrayList<>();
    private final Set<String> deleted = new HashSet<>();
    private final List<Member> members = new ArrayList<>();
    private MockWebServer sockets;
    private int nextId;
    private int nextSocket;

    private ChatEndpoints(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) {
        ChatEndpoints chat = new ChatEndpoints(s);
        s.route("/chat/verifyUser", chat::verifyUser);
        s.route("/chat/prepareChat", chat::prepareChat);
        s.route("/chat/history", chat::history);
        s.http.createContext("/chat/socket", chat::redirect);
    }

    private static JsonObject reply(String code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        reply.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        return reply;
    }

    private static boolean blank(Map<String, String> query, String key) {
        String value = query.get(key);
        return value == null || value.isEmpty();
    }

    private List<String[]> rows(String file) throws IOException {
        return s.rows("chat", file);
    }

    private synchronized Object verifyUser(Map<String, String> query) throws IOException {
        if (blank(query, "unionid") || blank(query, "chnl")) {
            return reply("1", "not logged in");
        }
        String unionid = query.get("unionid");
        JsonObject user = new JsonObject();
        user.addProperty("unionid", unionid);
        user.addProperty("nick", blank(query, "nick") ? unionid : query.get("nick"));
        user.addProperty("uImg", query.containsKey("avatar") ? query.get("avatar") : "");
        user.addProperty("vip", "0");
        user.addProperty("anal", "0");
        for (String[] f : rows("users.csv")) {
            if (f[0].equals(unionid)) {
                user.addProperty("vip", f[1]);
                user.addProperty("anal", f[2]);
            }
        }
        users.put(unionid, user);
        JsonObject reply = reply("0", "ok");
        reply.add("vip", user.get("vip"));
        reply.add("anal", user.get("anal"));
        return reply;
    }

    private synchronized Object prepareChat(Map<String, String> query) {
        JsonObject user = users.get(query.get("unionid"));
        if (user == null || blank(query, "chnl")) {
            return reply("1", "verify the user first");
        }
        JsonObject session = user.deepCopy();
        session.addProperty("chnl", query.get("chnl"));
        String key = UUID.randomUUID().toString();
        sessions.put(key, session);
        JsonObject reply = reply("0", "ok");
        reply.addProperty("encrypt", key);
        return reply;
    }

    /** The channel's messages older than lastid ("0" or none = the newest), newest first. */
    private synchronized Object history(Map<String, String> query) throws IOException {
        String channel = query.get("chnl");
        long before = blank(query, "lastid") ? 0 : Long.parseLong(query.get("lastid"));
        List<JsonObject> all = new ArrayList<>(posted);
        for (String[] f : rows("history.csv")) {
            JsonObject m = new JsonObject();
            String[] keys = {"id", "chnl", "unionid", "nick", "uImg", "vip", "analmsg", "mLv"};
            for (int i = 0; i < keys.length; i++) {
                m.addProperty(keys[i], f[i]);
            }
            m.addProperty("time", Long.parseLong(f[8]));
            m.addProperty("msg", f[9]);
            all.add(m);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : all) {
            long id = m.get("id").getAsLong();
            if (m.get("chnl").getAsString().equals(channel) && !deleted.contains(m.get("id").getAsString())
                    && (before == 0 || id < before)) {
                rows.add(m);
            }
        }
        rows.sort((a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
        JsonArray page = new JsonArray();
        for (JsonObject m : rows.subList(0, Math.min(PAGE_SIZE, rows.size()))) {
            page.add(m);
        }
        JsonObject reply = reply("0", "ok");
        reply.addProperty("more", PAGE_SIZE);
        reply.add("data", page);
        return reply;
    }

    private void redirect(HttpExchange exchange) throws IOException {
        exchange.getResponseHeaders().set("Location", "http://127.0.0.1:" + sockets().getPort() + "/chat/socket");
        exchange.sendResponseHeaders(307, -1);
        exchange.close();
    }

    private synchronized MockWebServer sockets() throws IOException {
        if (sockets == null) {
            for (String[] f : rows("history.csv")) {
                nextId = Math.max(nextId, Integer.parseInt(f[0]));
            }
            sockets = new MockWebServer();
            sockets.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    return new MockResponse().withWebSocketUpgrade(new Member());
                }
            });
            sockets.start(InetAddress.getLoopbackAddress(), 0);
            s.closeOnStop.add(sockets);
        }
        return sockets;
    }

    // ---- the rooms ----

    /** One socket; in a room once it joined with a valid key. */
    private final class Member extends WebSocketListener {
        WebSocket socket;
        JsonObject user;

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            socket = webSocket;
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            receive(this, JsonParser.parseString(text).getAsJsonObject());
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            leave(this);
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            leave(this);
        }

        String channel() {
            return user.get("chnl").getAsString();
        }
    }

    private static String text(JsonObject frame, String key) {
        return frame.has(key) ? frame.get(key).getAsString() : "";
    }

    private void toRoom(String channel, Member except, JsonObject frame) {
        for (Member m : members) {
            if (m != except && m.channel().equals(channel)) {
                m.socket.send(frame.toString());
            }
        }
    }

    private synchronized void receive(Member member, JsonObject frame) {
        String act = text(frame, "act");
        boolean inRoom = members.contains(member);
        if ("join".equals(act)) {
            join(member, sessions.get(text(frame, "sessionKey")));
        } else if ("amsg".equals(act) && inRoom) {
            JsonObject u = member.user;
            JsonObject msg = new JsonObject();
            msg.addProperty("act", "amsg");
            msg.addProperty("id", String.valueOf(++nextId));
            msg.add("unionid", u.get("unionid"));
            msg.add("nick", u.get("nick"));
            msg.add("chnl", u.get("chnl"));
            msg.add("vip", u.get("vip"));
            msg.add("analmsg", u.get("anal"));
            msg.addProperty("msg", text(frame, "msg"));
            msg.addProperty("time", System.currentTimeMillis() / 1000);
            msg.add("uImg", u.get("uImg"));
            msg.addProperty("mLv", frame.has("mLv") ? text(frame, "mLv") : "0");
            posted.add(msg);
            toRoom(member.channel(), null, msg);
        } else if ("dmsg".equals(act) && inRoom && "1".equals(text(member.user, "anal"))) {
            deleted.add(text(frame, "id"));
            JsonObject gone = new JsonObject();
            gone.addProperty("act", "dmsg");
            gone.addProperty("id", text(frame, "id"));
            toRoom(member.channel(), null, gone);
        } else if ("leave".equals(act)) {
            leave(member);
        }
    }

    private void join(Member member, JsonObject session) {
        if (session == null) {
            return;
        }
        members.remove(member);
        String unionid = text(session, "unionid");
        for (Member other : new ArrayList<>(members)) {
            if (text(other.user, "unionid").equals(unionid)) {
                members.remove(other);
                other.socket.send("{\"act\":\"kick\"}");
            }
        }
        JsonObject user = session.deepCopy();
        user.addProperty("SocketId", String.valueOf(++nextSocket));
        user.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
        member.user = user;
        members.add(member);
        JsonArray list = new JsonArray();
        for (Member m : members) {
            if (m.channel().equals(member.channel())) {
                list.add(m.user);
            }
        }
        JsonObject login = new JsonObject();
        login.addProperty("act", "join");
        login.add("data", list);
        member.socket.send(login.toString());
        JsonObject joined = user.deepCopy();
        joined.addProperty("act", "join");
        toRoom(member.channel(), member, joined);
    }

    private synchronized void leave(Member member) {
        if (members.remove(member)) {
            JsonObject left = new JsonObject();
            left.addProperty("act", "leave");
            left.add("nick", member.user.get("nick"));
            toRoom(member.channel(), null, left);
        }
    }
}
