package com.elvinex.live.finance.m228.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elvinex.live.finance.chat.listener.ChatRoomCallback;
import com.elvinex.live.finance.m228.data.Const228;
import com.elvinex.live.finance.m228.data.WS_MsgHistory;
import com.elvinex.live.finance.m228.data.WS_UserOnLine;
import com.elvinex.live.finance.network.OkHttpClientProvider;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The chat room socket: a WebSocket to the chat server (Const228.URL_WS, path /chat) carrying one
 * JSON object per frame, told apart by "act". The client sends join (with the room key from
 * verifyUser), amsg (a message, with its level mLv when an analyst picks one), dmsg (delete a
 * message by id) and leave. The server sends join (with "data", the room's users, to the one who
 * joined; one user's fields to the others), amsg (a message in WS_MsgHistory's fields), dmsg,
 * leave (the nick) and kick (the same account joined elsewhere). Events reach the callback on the
 * main thread.
 */
public class ChatSocketManager {

    private final Context context;
    private final ChatRoomCallback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    private WebSocket socket;
    private boolean open;

    public ChatSocketManager(Context context, ChatRoomCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /** Opens the socket; when it is already open the callback hears onConnected again. */
    public void connect() {
        if (socket == null) {
            Request request = new Request.Builder().url(HttpUrl.get(Const228.URL_WS).resolve("/chat")).build();
            socket = OkHttpClientProvider.getInstance().getClient(context).newWebSocket(request, new Listener());
        } else if (open) {
            callback.onConnected();
        }
    }

    public void joinRoom(String sessionKey) {
        send(frame(Const228.JSON_ACT_JOIN).put("sessionKey", sessionKey));
    }

    public void sendMessage(String msg) {
        sendChat(frame(Const228.JSON_ACT_A_MSG).put(Const228.JSON_MSG, msg), msg);
    }

    public void sendMessageWithLevel(String msg, String level) {
        sendChat(frame(Const228.JSON_ACT_A_MSG).put(Const228.JSON_MSG, msg).put(Const228.JSON_M_LV, level), msg);
    }

    public void deleteMessage(String id) {
        send(frame(Const228.JSON_ACT_D_MSG).put(Const228.JSON_ID, id));
    }

    /** Leaves the room under the given nick and closes the socket. */
    public void exit(String nick) {
        if (socket != null) {
            send(frame(Const228.JSON_ACT_LEAVE).put(Const228.JSON_NICK, nick));
            socket.close(1000, null);
            socket = null;
            open = false;
        }
    }

    private void sendChat(Frame frame, String msg) {
        if (send(frame)) {
            callback.onSendDone();
        } else {
            callback.onMessageSent(msg);
        }
    }

    private boolean send(Frame frame) {
        return socket != null && open && socket.send(frame.json.toString());
    }

    private static Frame frame(String act) {
        return new Frame().put(Const228.JSON_ACT, act);
    }

    private static final class Frame {
        final JSONObject json = new JSONObject();

        Frame put(String key, String value) {
            try {
                json.put(key, value);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            return this;
        }
    }

    private static WS_UserOnLine user(JSONObject o) {
        WS_UserOnLine user = new WS_UserOnLine();
        user.socketId = o.optString(Const228.JSON_SOCKET_ID);
        user.nick = o.optString(Const228.JSON_NICK);
        user.uImg = o.optString(Const228.JSON_U_IMG);
        user.chnl = o.optString(Const228.JSON_CHNL);
        user.time = o.optString(Const228.JSON_TIME);
        user.vip = o.optString(Const228.JSON_VIP);
        user.anal = o.optString(Const228.JSON_ANAL);
        return user;
    }

    private void dispatch(String text) throws JSONException {
        JSONObject o = new JSONObject(text);
        String act = o.optString(Const228.JSON_ACT);
        if (Const228.JSON_ACT_JOIN.equals(act)) {
            JSONArray data = o.optJSONArray("data");
            if (data == null) {
                callback.emitJoin(user(o));
                return;
            }
            List<WS_UserOnLine> users = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                users.add(user(data.getJSONObject(i)));
            }
            callback.emitLogin(users);
        } else if (Const228.JSON_ACT_A_MSG.equals(act)) {
            callback.onMessageReceived(gson.fromJson(text, WS_MsgHistory.class));
        } else if (Const228.JSON_ACT_D_MSG.equals(act)) {
            callback.onMessageDeleted(o.optString(Const228.JSON_ID));
        } else if (Const228.JSON_ACT_LEAVE.equals(act)) {
            callback.emitLeave(o.optString(Const228.JSON_NICK));
        } else if (Const228.JSON_ACT_KICK.equals(act)) {
            callback.emitKick();
        }
    }

    /** Runs on OkHttp's threads and hands each event to the main thread for the socket it is on. */
    private final class Listener extends WebSocketListener {

        private void post(final WebSocket webSocket, final Runnable event) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (webSocket == socket) {
                        event.run();
                    }
                }
            });
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            post(webSocket, new Runnable() {
                @Override
                public void run() {
                    open = true;
                    callback.onConnected();
                }
            });
        }

        @Override
        public void onMessage(WebSocket webSocket, final String text) {
            post(webSocket, new Runnable() {
                @Override
                public void run() {
                    try {
                        dispatch(text);
                    } catch (JSONException e) {
                        // not a frame of this protocol
                    }
                }
            });
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            closed(webSocket);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            closed(webSocket);
        }

        private void closed(WebSocket webSocket) {
            post(webSocket, new Runnable() {
                @Override
                public void run() {
                    socket = null;
                    open = false;
                }
            });
        }
    }
}
