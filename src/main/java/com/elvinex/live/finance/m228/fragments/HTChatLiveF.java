/*
 * Shows a live chat room: it loads message history over HTTP in pages, keeps a socket connection
 * for new, deleted and echoed messages, and manages the input box, send button and keyboard. On
 * each resume it rereads the user from UserPrefs. A logged-in user is checked through
 * ChatRequests.verifyUser, whose success callback stores the session values, reloads history and
 * starts the socket, while a guest gets history only. Socket user events are passed on to the host
 * activity's UserEventListener. Most view work is queued through one Handler keyed by message
 * codes, so scrolls, adapter updates and keyboard handling run in order on that handler's thread.
 */
package com.elvinex.live.finance.m228.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.callback.ProgressView;
import com.elvinex.live.finance.m000.ui.AppCompatFragment;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.util.NetworkUtils;
import com.elvinex.live.finance.m122.bean.ListDataMsg;
import com.elvinex.live.finance.m151.login.UserPrefs;
import com.elvinex.live.finance.m151.ui.UserMessageLoginA;
import com.elvinex.live.finance.chat.adapter.MsgHistoryAdapter;
import com.elvinex.live.finance.chat.listener.ChatRoomCallback;
import com.elvinex.live.finance.chat.listener.FocusListener;
import com.elvinex.live.finance.chat.listener.RequestCallback;
import com.elvinex.live.finance.chat.listener.StatusCallback;
import com.elvinex.live.finance.chat.listener.UserEventListener;
import com.elvinex.live.finance.m228.chat.ChatRequests;
import com.elvinex.live.finance.m228.chat.ChatSession;
import com.elvinex.live.finance.m228.chat.ChatSocketManager;
import com.elvinex.live.finance.m228.data.WS_MsgHistory;
import com.elvinex.live.finance.m228.data.WS_UserOnLine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscriber;


/**
 * Implements RequestCallback so verifyUser can report back through success() or error().
 */
public class HTChatLiveF extends AppCompatFragment implements RequestCallback {
    @BindView(R.id.btn_send)
    Button btn_send;
    @BindView(R.id.back_bottom)
    ImageView back_bottom;
    @BindView(R.id.et_clear_focus)
    EditText et_clear_focus;
    @BindView(R.id.btn_send_view)
    View btn_send_view;
    @BindView(R.id.edit_divider_view)
    View edit_divider_view;
    @BindView(R.id.rg_msg_send_type)
    RadioGroup rg_msg_send_type;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.et_msg)
    EditText et_msg;
    /**
     * Kept across view re-creation, so the layout is inflated once and later binds reuse the same
     * tree.
     */
    private View rootView;
    private MsgHistoryAdapter adapter;
    /**
     * Back button can be shown only when this is "1"; it is replaced by the come4 argument in
     * onCreate.
     */
    private String comeFrom = "0";
    private Context context;
    private UserEventListener chatEventListener;
    private FocusListener focusListener;
    private ProgressView progressCallback;
    private String channelId;

    /**
     * Both are filled from ChatSession after verification and sent with each history request.
     * sessionType "1" turns on typed sending and revoking.
     */
    public String sessionType = "";
    public String sessionLevel = "";
    /**
     * True only after verifyUser succeeds and until the next connectSocket or error; onResume uses
     * it to decide whether to poll the socket again.
     */
    private boolean socketReady;
    private ChatSocketManager chatSocket;
    private String userId, userToken, userKey, roomId;
    private InputMethodManager inputMethodManager;
    private List<WS_MsgHistory> messages;
    /**
     * Refreshed on each scroll-state change; both stay -1 until the first one, which keeps the
     * focus listener from scrolling.
     */
    private int firstVisiblePos = -1, lastVisiblePos = -1;
    private int visibleIndex = -1;
    /**
     * Set true when a history page's size differs from the server's more count; while true,
     * loadMore stops fetching and scrollToBottom targets the last message index.
     */
    private boolean hasMore;
    // Minimum time difference between two messages before a timestamp is shown again
    private final long timeGap = 5 * 60;
    /**
     * Id of the oldest loaded message, the last item of a newest-first page; "0" requests the
     * newest page.
     */
    private String lastMsgId = "0";
    /**
     * Used only while marking an older page and reset to 0 for each one. lastShownTime covers the
     * first page and live messages together.
     */
    private long lastDisplayTime = 0;
    private long lastShownTime = 0;
    /**
     * Set for 800 ms after an item insert so that a drag during that time does not close the
     * keyboard.
     */
    private boolean scrollLocked = false;
    /**
     * onResume keeps polling the socket until joinedRoom and loginReceived are both true.
     * sendTypeEnabled is true when sessionType is "1".
     */
    private boolean joinedRoom, loginReceived, sendTypeEnabled;

    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * created the fragment; every code goes to handleMessage2.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handleMessage2(msg);
        }
    };
    /**
     * 291 reconnects the socket and 290 scrolls to the bottom. Codes 1100, 1010, 1012 and 1103 are
     * used as literals.
     */
    private final int MSG_SOCKET_POLL = 291;
    private final int MSG_SCROLL_DELAY = 290;

    /**
     * A failed cast is swallowed, leaving that field and the ones after it null, so every use of
     * these callbacks checks for null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        try {
            progressCallback = (ProgressView) context;
            chatEventListener = (UserEventListener) context;
            focusListener = (FocusListener) context;
        } catch (Exception e) {

        }
    }

    /**
     * An empty id or the value "0" counts as a guest.
     */
    private boolean isLoggedIn() {
        return !TextUtils.isEmpty(userId) && !"0".equals(userId);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateBackBottom();
        // Code 1100 runs toggleKeyboard 80 ms later, clearing focus and hiding the keyboard.
        handler.sendEmptyMessageDelayed(1100, 80);

        boolean before = isLoggedIn();
        loadUserInfo();
        boolean after = isLoggedIn();
        // When the login state changed, the old list is cleared before reloading so another user's
        // messages are not kept; reloadChat runs either way.
        if (after != before) {
            if (after && adapter != null) {
                adapter.refreshConfig();
            }
            if (hasMessages()) {
                messages.clear();
                notifyDataChanged();
            }
            reloadChat();
        } else {
            reloadChat();
        }

        // If verification succeeded but the room join or the online-user list has not arrived,
        // connect is called now and again after 200 ms.
        if (socketReady && chatSocket != null &&
                (!joinedRoom || !loginReceived)) {
            scheduleSocketPoll();
        }

    }

    /**
     * Hides the back button while the keyboard accepts text and the box is not empty; otherwise
     * shows it.
     */
    private void updateBackBottom() {
        boolean show = isInputAccepting() && et_msg != null &&
                !TextUtils.isEmpty(et_msg.getText().toString());
        setBackBottomVisible(show);
    }

    /**
     * True hides the button and false shows it; callers pass whether the input is in use.
     */
    private void setBackBottomVisible(boolean visible) {
        if (visible) {
            hideBackBottom();
        } else {
            showBackBottom();
        }
    }

    private void hideBackBottom() {
        if (back_bottom.getVisibility() == View.VISIBLE) {
            back_bottom.setVisibility(View.GONE);
        }
    }

    private void showBackBottom() {
        // Shown only when comeFrom is "1". Both helpers check the current visibility, so repeated
        // calls change nothing.
        if (back_bottom.getVisibility() == View.GONE && "1".equals(comeFrom)) {
            back_bottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Logged-in users go through verifyUser, whose success() loads history; guests drop any socket
     * and load history at once.
     */
    private void reloadChat() {
        if (isLoggedIn()) {
            connectSocket();
        } else {
            disconnectSocket();
            resetAndLoad();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * These three values go to verifyUser, and userToken is also passed to exit when
     * disconnecting.
     */
    private void loadUserInfo() {
        userId = UserPrefs.getUnionid(context);
        userToken = UserPrefs.getNickname(context);
        userKey = UserPrefs.getAvatar(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not be null here. The channel id is also stored in the shared
        // ChatSession instance.
        comeFrom = getArguments().getString("come4");


        channelId = getArguments().getString("channel_id");
        ChatSession.getInstance().channel = channelId;
        loadUserInfo();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate only once; ButterKnife still binds on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.m228_chart_live_f, container, false);
        }
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // messages is null until initListeners runs, which the hasMessages checks allow for.
        initListeners();
        requestKeyboard();
    }

    private void initListeners() {
        et_msg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button and its spacer appear only while the box holds text.
                btn_send.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
                btn_send_view.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_msg.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // On focus, scrolls to the bottom after 120 ms if more than 6 items lie below the
                // last visible one. Example: 40 messages with last visible 30 gives 10, so it
                // scrolls.
                if (hasFocus && hasMessages() && lastVisiblePos >= 0) {
                    if ((messages.size() - lastVisiblePos) > 6) {
                        sendScrollDelayed();
                    }

                }
                setBackBottomVisible(hasFocus);
                if (focusListener != null) {
                    focusListener.onFocusChange(view, hasFocus);
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(layoutManager);
        // This list is shared with the adapter, so each change to it must be followed by an
        // adapter notification.
        messages = new ArrayList<>();

        // onStatus asks for an older page, onStatusMessage closes the keyboard, and onResult
        // revokes the message id in data only when typed sending is on.
        adapter = new MsgHistoryAdapter(context, messages, new StatusCallback() {
            @Override
            public void onStatus(int status) {
                loadMore();
            }

            @Override
            public void onStatusMessage(int status, String message) {
                requestKeyboard();
            }

            @Override
            public void onResult(int state, String data) {
                if (sendTypeEnabled) {
                    revokeMessage(data);
                }
            }
        });
        recyclerview.setAdapter(adapter);
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // startDy holds the dy of the first onScrolled after a state change, so a negative
            // value means the gesture started upward.
            private int lastState = 0, startDy = 0;
            private boolean isFirst = true;

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                if (isFirst) {
                    startDy = dy;
                    isFirst = false;
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        isFirst = true;
                    } else {
                        if (lastState != newState) {
                            isFirst = true;
                            lastState = newState;
                        }
                    }
                    firstVisiblePos = linearManager.findFirstVisibleItemPosition();
                    lastVisiblePos = linearManager.findLastVisibleItemPosition();
                    if (hasMessages()) {
                        // Reaching the top while the gesture started upward fetches an older page;
                        // startDy is zeroed so one gesture triggers one fetch.
                        if (startDy < 0 && firstVisiblePos == 0) {
                            startDy = 0;
                            loadMore();
                            return;
                        }
                        // On a drag the keyboard is closed when it is not accepting text or more
                        // than 12 items lie below the view, unless an insert locked scrolling in
                        // the last 800 ms.
                        if (newState == RecyclerView.SCROLL_STATE_DRAGGING && !scrollLocked) {
                            if (!isInputAccepting() || (messages.size() - lastVisiblePos) > 12) {
                                requestKeyboard();
                            }
                        }
                    }
                }
            }
        });
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Guests are sent to the login screen instead of sending.
                if (!UserPrefs.isLoggedIn(context)) {
                    NavigationHelper.openActivity(context, UserMessageLoginA.class);
                    return;
                }
                sendScrollDelayed();

                if (!NetworkUtils.isNetworkAvailable(context)) {
                    MyApplication.setToast("请检查网络！");
                    return;
                }
                // Spaces and line breaks are removed only to test for empty content; the
                // unmodified text is what gets sent. Example: two spaces and a newline become
                // empty, so the empty-content toast shows.
                String textMessage = et_msg.getText().toString().replace(" ", "").
                        replace("\r", "").replace("\n", "").replace("\r\n", "");
                if (!TextUtils.isEmpty(textMessage)) {
                    if (sendTypeEnabled) {
                        // With typed sending, flag "1" is sent when the second radio button is
                        // checked, "0" otherwise.
                        RadioButton radioButton = (RadioButton) rg_msg_send_type.getChildAt(1);
                        sendTypedMessage(et_msg.getText().toString(), radioButton.isChecked() ? "1" : "0");
                    } else {
                        sendMessage(et_msg.getText().toString());
                    }
                    et_msg.setText("");
                    requestKeyboard();
                } else {
                    MyApplication.setToast("内容不能为空！");
                }
            }
        });
        back_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HTChatLiveF.this.getActivity().finish();
            }
        });
    }

    /**
     * Does nothing when offline, and no progress is shown then. Otherwise requests the page older
     * than lastId, with "0" for the newest, and hands it to appendHistory; an error only hides
     * progress.
     */
    private void loadHistory(final String lastId) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        showProgress();
        // Null or empty values are sent as empty strings.
        if (TextUtils.isEmpty(userId)) {
            userId = "";
        }
        if (TextUtils.isEmpty(sessionLevel)) {
            sessionLevel = "";
        }
        if (TextUtils.isEmpty(sessionType)) {
            sessionType = "";
        }
        ChatRequests.fetchHistory(context, userId, channelId, lastId, sessionLevel, sessionType, new Subscriber() {


            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
                hideProgress();
            }

            @Override
            public void onNext(Object data) {
                ListDataMsg<WS_MsgHistory> messageItems = (ListDataMsg<WS_MsgHistory>) data;
                handleResult(messageItems);
            }

            public void handleResult(ListDataMsg<WS_MsgHistory> messageItems) {
                hideProgress();
                if (context == null || adapter == null) return;
                if (messageItems != null) {
                    // Example: more 20 with 20 items gives hasMore false, so another page can
                    // still be requested; more 20 with 12 items gives true, and loadMore stops.
                    if (messageItems.more == messageItems.data.size()) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    adapter.setFullyLoaded(hasMore);

                    // A non-zero code marks the load as failed and refreshes row 0 without
                    // changing the list.
                    if (messageItems.code == 0) {
                        adapter.setLoadFailed(false);
                        appendHistory(lastId, messageItems.data);
                    } else {
                        adapter.setLoadFailed(true);
                        adapter.notifyItemChanged(0);
                    }
                } else {
                    MyApplication.setToast("未知错误！");
                }
            }
        });
    }

    /**
     * An empty or null list changes nothing, including lastMsgId. For the first page the list is
     * replaced and scrolled to the bottom; for an older page items go in at the top with one
     * insert notification each.
     */
    public void appendHistory(String lastId, List<WS_MsgHistory> list) {
        if (list != null && list.size() > 0) {
            int size = list.size();
            lastMsgId = list.get(size - 1).id;
            // The server returns newest first; the list shows oldest first
            Collections.reverse(list);
            if (messages == null) {
                messages = new ArrayList<>();
                adapter.setMessages(messages);
            }

            int index = 0;
            if (TextUtils.isEmpty(lastId) || "0".equals(lastId)) {
                if (messages.size() > 0) {
                    messages.clear();
                }
                lastShownTime = 0;
                for (int i = 0; i < size; i++) {
                    // Example with times 1000, 1100 and 1400: 1000 is marked, 1100 is only 100
                    // later so it is not, and 1400 is 400 after 1000 so it is.
                    if (list.get(i).time - lastShownTime >= timeGap) {
                        lastShownTime = list.get(i).time;
                        list.get(i).isShowTime = true;
                    }
                    messages.add(index++, list.get(i));
                }
                notifyDataChanged();
                scrollToBottom();
            } else {
                // lastShownTime is left unchanged here, so live messages still compare against the
                // newest marked time.
                lastDisplayTime = 0;
                for (int i = 0; i < size; i++) {
                    if (list.get(i).time - lastDisplayTime >= timeGap) {
                        lastDisplayTime = list.get(i).time;
                        list.get(i).isShowTime = true;
                    }
                    // index starts at 0, so the older page keeps its order ahead of the existing
                    // items.
                    messages.add(index++, list.get(i));
                    notifyItemAdded(i);
                }
            }
        }
    }

    private void scheduleSocketPoll() {
        // Both calls run code 291, which calls connect once right away and once 200 ms later.
        handler.sendEmptyMessage(MSG_SOCKET_POLL);
        handler.sendEmptyMessageDelayed(MSG_SOCKET_POLL, 200);
    }

    /**
     * Adapter updates are queued on the handler rather than applied directly.
     */
    private void notifyDataChanged() {
        handler.sendEmptyMessage(1010);
    }

    private void notifyItemAdded(int index) {
        Message msg = new Message();
        msg.what = 1012;
        msg.arg1 = index;
        handler.sendMessage(msg);
    }

    public void pauseScroll() {
        // The 800 ms timer restarts on each call, so the lock clears 800 ms after the last insert.
        scrollLocked = true;
        handler.removeMessages(1103);
        handler.sendEmptyMessageDelayed(1103, 800);
    }

    private void sendScrollDelayed() {
        // Dropping any pending scroll first collapses bursts into one scroll 120 ms after the last
        // request.
        handler.removeMessages(MSG_SCROLL_DELAY);
        handler.sendEmptyMessageDelayed(MSG_SCROLL_DELAY, 120);
    }

    private void handleMessage2(Message msg) {
        switch (msg.what) {
            case MSG_SCROLL_DELAY: {
                scrollToBottom();
                break;
            }
            case MSG_SOCKET_POLL: {
                if (chatSocket != null) {
                    chatSocket.connect();
                }
                break;
            }
            case 1100: {
                toggleKeyboard();
                break;
            }
            case 1010: {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            }
            case 1012: {
                if (adapter != null) {
                    pauseScroll();
                    int position = msg.arg1;
                    adapter.notifyItemInserted(position);
                    // Follows the insert only when the user is within 6 items of the end. Example:
                    // 50 messages with last visible 46 gives 4, so it scrolls; with last visible
                    // 20 it gives 30 and stays put.
                    if ((messages.size() - lastVisiblePos) < 6) {
                        recyclerview.smoothScrollToPosition(position);
                    }
                }
                break;
            }
            case 1103: {
                scrollLocked = false;
                break;
            }
        }
    }

    private void scrollToBottom() {
        if (recyclerview != null && hasMessages()) {
            recyclerview.stopScroll();
            // With hasMore true the target is the last message index; otherwise it is
            // messages.size(), one past the last message.
            if (hasMore) {
                recyclerview.scrollToPosition(messages.size() - 1);
            } else {
                recyclerview.scrollToPosition(messages.size());
            }
        }
    }

    /**
     * Reuses an existing socket manager; socketReady stays false until verifyUser reports back.
     */
    public void connectSocket() {
        if (chatSocket == null) {
            chatSocket = new ChatSocketManager(context, socketListener);
        }
        socketReady = false;
        ChatRequests.verifyUser(context, userId, userToken, userKey, channelId, this);
    }

    @Override
    public void success() {
        // roomId is what onConnected joins. History is reloaded before socketReady is set and the
        // socket connects.
        sessionLevel = ChatSession.getInstance().vip;
        sessionType = ChatSession.getInstance().anal;
        roomId = ChatSession.getInstance().sessionKey;
        sendTypeEnabled = "1".equals(sessionType);
        adapter.refreshConfig();
        rg_msg_send_type.setVisibility(sendTypeEnabled ? View.VISIBLE : View.GONE);
        hideProgress();
        resetAndLoad();
        socketReady = true;
        scheduleSocketPoll();
    }

    @Override
    public void error() {
        // History is not reloaded on this path and the socket is not connected.
        socketReady = false;
        rg_msg_send_type.setVisibility(View.GONE);
        hideProgress();
    }

    private void sendTypedMessage(String msg, String analFlag) {
        if (chatSocket != null) {
            chatSocket.sendMessageWithLevel(msg, analFlag);
        }
    }

    private void sendMessage(String msg) {
        if (chatSocket != null) {
            chatSocket.sendMessage(msg);
        }
    }

    private void revokeMessage(String msgId) {
        if (chatSocket != null) {
            chatSocket.deleteMessage(msgId);
        }
    }

    /**
     * Most callbacks return early without a context, and user-list events go to the host's
     * UserEventListener.
     */
    private
    ChatRoomCallback socketListener = new ChatRoomCallback() {

        @Override
        public void onConnected() {
            if (context == null || chatSocket == null) {
                return;
            }
            // Set before joining; onSendDone clears it, so a later onResume polls again.
            joinedRoom = true;
            chatSocket.joinRoom(roomId);
        }

        @Override
        public void onSendDone() {
            if (context == null) return;
            joinedRoom = false;
        }

        @Override
        public void emitJoin(WS_UserOnLine user) {
            if (context == null) return;
            if (chatEventListener != null) {
                chatEventListener.emitJoin(user);
            }
        }

        @Override
        public void emitLogin(List<WS_UserOnLine> list) {
            if (context == null) return;
            loginReceived = true;
            if (chatEventListener != null) {
                chatEventListener.emitLogin(list);
            }
        }

        @Override
        public void onMessageReceived(WS_MsgHistory message) {
            if (context != null && messages != null) {
                // Shares lastShownTime with the first history page, so a message gets a timestamp
                // only when it comes at least timeGap after the last one marked.
                if (message.time - lastShownTime >= timeGap) {
                    lastShownTime = message.time;
                    message.isShowTime = true;
                }
                messages.add(message);
                if (adapter != null) {
                    adapter.notifyItemInserted(adapter.getItemCount() - 1);
                }
                sendScrollDelayed();
            }
        }

        @Override
        public void onMessageDeleted(String msgId) {
            // Removes only the first message with the given id; an empty or unknown id changes
            // nothing.
            if (context == null || messages == null) {
                return;
            }
            if (!TextUtils.isEmpty(msgId)) {
                int size = messages.size();
                for (int j = 0; j < size; j++) {
                    if (msgId.equals(messages.get(j).id)) {
                        messages.remove(j);
                        if (adapter != null) {
                            adapter.notifyItemRemoved(j);
                            adapter.notifyDataSetChanged();
                        }
                        return;
                    }
                }
            }
        }

        @Override
        public void emitLeave(String leaveData) {
            if (context == null) return;
            if (chatEventListener != null) {
                chatEventListener.emitLeave(leaveData);
            }
        }


        @Override
        public void emitKick() {
            if (context == null) return;
            MyApplication.setToast("已下线，您的账号在其他地方登陆！");
            if (chatEventListener != null) {
                chatEventListener.emitKick();
            }
            // The socket manager is dropped, and the next connectSocket, for example on resume,
            // builds a new one.
            disconnectSocket();
        }

        @Override
        public void onMessageSent(String msg) {
            if (context == null) return;
            // Puts the text into the box with the cursor at its end and hides the back button.
            if (et_msg != null && !TextUtils.isEmpty(msg)) {
                hideBackBottom();
                et_msg.findFocus();
                et_msg.setCursorVisible(false);
                et_msg.setText(msg);
                et_msg.setSelection(msg.length());
                et_msg.setCursorVisible(true);
            }
        }


    };

    private boolean hasMessages() {
        return messages != null && messages.size() > 0;
    }

    /**
     * Resets paging so loadMore requests the newest page.
     */
    public void resetAndLoad() {
        hasMore = false;
        lastMsgId = "0";
        loadMore();
    }

    public void loadMore() {
        // Fetches only while hasMore is false; otherwise it shows a toast.
        if (!hasMore) {
            loadHistory(lastMsgId);
        } else {
            MyApplication.setToast("已全部加载！");
        }
    }

    public void showProgress() {
        if (progressCallback != null) {
            progressCallback.progressVisible();
        }
    }

    public void hideProgress() {
        if (progressCallback != null) {
            progressCallback.progressGone();
        }
    }

    public void requestKeyboard() {
        handler.sendEmptyMessage(1100);
    }

    public boolean isInputAccepting() {
        // False until toggleKeyboard has run once, since inputMethodManager is created there.
        return inputMethodManager != null && inputMethodManager.isAcceptingText();
    }

    // Clears the input focus and closes the soft keyboard
    private void toggleKeyboard() {
        et_msg.clearFocus();
        et_clear_focus.findFocus();
        if (inputMethodManager == null) {
            // Context must be the host Activity, because the window is taken from a cast.
            inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // showSoftInput is followed at once by hideSoftInputFromWindow, so the keyboard ends up
        // hidden.
        inputMethodManager.showSoftInput(((Activity) context).getWindow().getDecorView(), InputMethodManager.SHOW_FORCED);
        inputMethodManager.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(), 0);
    }

    public void disconnectSocket() {
        if (chatSocket != null) {
            // exit receives userToken; the field is then cleared so a later connectSocket builds a
            // new manager.
            chatSocket.exit(userToken);
        }
        chatSocket = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending scroll, keyboard and connect messages are removed so none runs after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        disconnectSocket();
    }
}
