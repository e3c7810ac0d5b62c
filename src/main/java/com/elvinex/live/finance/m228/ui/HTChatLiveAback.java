/*
 * Runs a chat room screen for one channel, taking the channel, display name and image from the
 * launching intent's extras. onCreate builds the list and socket client, then verifies the user
 * through ChatRequests; success() reads the role flags from the ChatSession singleton, loads the
 * first history page and, 200 later, posts MSG_PING to connect the socket, whose onConnected joins
 * the room. Socket callbacks and history results change the shared messages and onlineUsers lists,
 * and adapter notifications go through uiHandler's dispatchMessage. releaseResources exits the
 * chat and nulls context, and the callbacks check context to ignore later events.
 */
package com.elvinex.live.finance.m228.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.ImageLoader;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.util.NetworkUtils;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.m122.bean.ListDataMsg;
import com.elvinex.live.finance.m151.login.UserPrefs;
import com.elvinex.live.finance.chat.adapter.MsgHistoryAdapter;
import com.elvinex.live.finance.chat.listener.ChatRoomCallback;
import com.elvinex.live.finance.chat.listener.RequestCallback;
import com.elvinex.live.finance.chat.listener.StatusCallback;
import com.elvinex.live.finance.m228.chat.ChatRequests;
import com.elvinex.live.finance.m228.chat.ChatSession;
import com.elvinex.live.finance.m228.chat.ChatSocketManager;
import com.elvinex.live.finance.m228.data.WS_MsgHistory;
import com.elvinex.live.finance.m228.data.WS_UserOnLine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscriber;

public class HTChatLiveAback extends BaseACA implements RequestCallback {

	/**
	 * Set in onCreate and nulled by releaseResources; the socket callbacks and the history result
	 * check it to drop events that arrive after the chat was exited.
	 */
	private Context context;

	private MsgHistoryAdapter adapter;
	/**
	 * Shared with the adapter and kept oldest first: history pages are reversed before they are
	 * added, and pushed messages are appended at the end.
	 */
	private List<WS_MsgHistory> messages;
	/**
	 * Null until the first join or login event arrives; its size is the count shown in the title.
	 */
	private ArrayList<WS_UserOnLine> onlineUsers;
	@BindView(R.id.btn_send)
	Button btn_send;
	@BindView(R.id.choose_anal_msg)
	ImageView choose_anal_msg;
	@BindView(R.id.et_msg)
	EditText et_msg;
	@BindView(R.id.pb)
	ProgressBar pb;
	@BindView(R.id.recyclerview)
	RecyclerView recyclerview;
	@BindView(R.id.title)
	TextView title;
	@BindView(R.id.rg_msg_send_type)
	RadioGroup rg_msg_send_type;

	// 分析师头像
	private String analImage;
	private String channelId, realName;
	private String userId, unionId, sessionToken, roomId;

	private ChatSocketManager chatClient;

	private InputMethodManager imeManager;

	/**
	 * Updated only in onScrollStateChanged, so both stay -1 until the first scroll; MSG_INSERT
	 * uses lastVisiblePos to decide whether to follow new messages.
	 */
	private int firstVisiblePos = -1, lastVisiblePos = -1;// 可视区域内的发言的第一条和最后一条
	private int changeUserClicks = 0;// 点击切换用户的次数
	public String userTypeVip = "0";// 是否是VIP，0否，1是，默认是0
	public String userTypeAnan = "0";// 是否是分析师，0否，1是，默认0否

	// 分析师为true
	private boolean isAnalyst, isResumed = false;

	/**
	 * hasMoreHistory is set only by a response whose more exceeds its data size and is never
	 * cleared here; once set, onRefresh shows a toast instead of fetching. isScrolling stays true
	 * for 800 after each adapter notification and keeps the scroll listener from calling
	 * showKeyboard.
	 */
	private boolean hasMoreHistory, isScrolling;
	// True while a history request is in flight, so that only one request uses the current cursor.
	private boolean loading;
	/**
	 * A message gets isShowTime when its time is at least this much past the last flagged one, in
	 * msg.time's units. Example: times 1000, 1200, 1350 flag 1000 (1000 - 0), skip 1200 (gap 200)
	 * and flag 1350 (gap 350).
	 */
	private final long timeGapMs = 300;

	@Override
	protected void onResume() {
		super.onResume();
		uiHandler.sendEmptyMessageDelayed(MSG_SHOWKEYBOARD, 50);
		// Gates adapter notifications in the socket callbacks and the handling of history results.
		isResumed = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isResumed = false;
	}

	private boolean isActivityResumed() {
		return this.isResumed;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m228_chart_live_a_back);
		ButterKnife.bind(this);
		context = this;

		et_msg.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				btn_send.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// The launching intent must carry extras, or getExtras() returns null here; the channel is
		// also stored in the ChatSession singleton.
		channelId = getIntent().getExtras().getString("channel_id");
		realName = getIntent().getExtras().getString("real_name");
		analImage = getIntent().getExtras().getString("anal_image");
		ChatSession.getInstance().channel = channelId;
		ImageLoader.loadRoundedImage(context, analImage, choose_anal_msg, R.drawable.m151user_default_img);

		unionId = UserPrefs.getUnionid(context);
		userId = UserPrefs.getNickname(context);
		sessionToken = UserPrefs.getAvatar(context);

		// Must run before login4WS: success() calls adapter.refreshConfig(), and the chat client
		// is created inside initRecycler.
		initRecycler();

		updateTitle();

		uiHandler.sendEmptyMessage(MSG_SHOWKEYBOARD);

		login4WS();
	}

	/**
	 * Shows the online count in the title, falling back to 1 while the online list is null or
	 * empty; for example, three online users put 3 in the brackets.
	 */
	private void updateTitle() {
		if (onlineUsers != null && onlineUsers.size() > 0) {
			title.setText(realName + "聊天室（" + onlineUsers.size() + "）");
		} else {
			title.setText(realName + "聊天室（1）");
		}
	}

	private void initRecycler() {
		LinearLayoutManager layoutManager1 = new LinearLayoutManager(
				context, LinearLayoutManager.VERTICAL, false);
		recyclerview.setLayoutManager(layoutManager1);
		messages = new ArrayList<>();
		// onStatus asks for an older page. For an analyst, onResult only asks the server to
		// delete, and the row goes when onMessageDeleted arrives; for other users the row is
		// removed locally at once.
		adapter = new MsgHistoryAdapter(context, messages, new StatusCallback() {
			@Override
			public void onStatus(int status) {
				onRefresh();
			}

			@Override
			public void onStatusMessage(int status, String message) {
				uiHandler.sendEmptyMessage(MSG_SHOWKEYBOARD);
			}

			@Override
			public void onResult(int position, String msgId) {
				if (isAnalyst) {
					deleteMsg(msgId);
				} else {
					messages.remove(position);
					sendRemoveMsg(position);
				}
			}
		});
		recyclerview.setAdapter(adapter);
		recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
				if (manager instanceof LinearLayoutManager) {
					LinearLayoutManager linearLayoutManager = (LinearLayoutManager) manager;
					firstVisiblePos = linearLayoutManager.findFirstVisibleItemPosition();
					lastVisiblePos = linearLayoutManager.findLastVisibleItemPosition();
					// Reaching the top row when the scroll state changes asks for the next older
					// page; the loading flag keeps a second request from starting.
					if (hasLoadedMessages() && firstVisiblePos == 0) {
						onRefresh();
					}

					// The keyboard step runs only while the input is empty and no notification
					// happened in the last 800.
					if (hasLoadedMessages() && TextUtils.isEmpty(et_msg.getText().toString())) {
						if (!isScrolling) {
							showKeyboard();
						}
					}
				}
			}
		});

		// Creating the client does not connect it; connect() runs only from MSG_PING, which
		// success() posts.
		chatClient = new ChatSocketManager(context, listener);
	}

	/**
	 * time is the paging cursor: "0" or empty asks for the first page, and any other value asks
	 * for messages older than that id. The call is skipped when offline or while a request is in
	 * flight.
	 */
	private void loadHistory(final String time) {
		if (NetworkUtils.isNetworkAvailable(context) && !loading) {
			loading = true;
			progressVisible();
			ChatRequests.fetchHistory(context, unionId, channelId, time,
					userTypeVip, userTypeAnan, new Subscriber() {
						@Override
						public void onCompleted() {
							loading = false;
						}

						@Override
						public void onError(Throwable e) {
							loading = false;
							progressGone();
						}

						@Override
						public void onNext(Object t) {
							handleResult((ListDataMsg) t);
						}

						// loading is cleared before the resumed and context checks, so a result
						// that arrives while paused or after exit is dropped without blocking
						// later requests.
						public void handleResult(ListDataMsg<WS_MsgHistory> result) {
							loading = false;
							progressGone();
							if (isActivityResumed() && context != null && adapter != null) {
								if (result != null) {
									// Example: more 50 with 20 items sets hasMoreHistory and
									// passes true to setFullyLoaded, and onRefresh stops fetching
									// from then on.
									if (result.more > result.data.size()) {
										hasMoreHistory = true;
										adapter.setFullyLoaded(hasMoreHistory);
									}
									if (result.code == 0) {
										checkTimeIsShow(time, result.data);
									}
								} else {
									MyApplication.setToast("未知错误！");
								}
							}
						}
					});
		}
	}

	/**
	 * Cursor for the next older page: "0" means the first page, and each non-empty response
	 * replaces it with the id of its last element, taken before the reversal.
	 */
	private String lastMsgId = "0";

	/**
	 * Responses come newest first. The last element, the oldest, becomes the cursor, and the list
	 * is reversed so rows are added oldest first.
	 */
	public void checkTimeIsShow(String time, List<WS_MsgHistory> data) {
		if (data != null && data.size() > 0) {
			int size = data.size();
			long beforeTime = 0l;

			lastMsgId = data.get(size - 1).id;

			Collections.reverse(data);

			if (messages == null) {
				messages = new ArrayList<>();
				adapter.setMessages(messages);
			}
			// The first page replaces the whole list and resets lastShownTime, which live messages
			// keep using afterwards.
			if (TextUtils.isEmpty(time) || "0".equals(time)) {
				if (messages.size() > 0) {
					messages.clear();
				}
				int i=0;
				lastShownTime = 0;
				for (WS_MsgHistory msg : data) {
					if (msg.time - lastShownTime >= timeGapMs) {
						lastShownTime = msg.time;
						msg.isShowTime = true;
					}
					messages.add(i++, msg);
				}
				refreshList();
				// The last row is the newest message, below the loading row when there is one.
				recyclerview.scrollToPosition(adapter.getItemCount() - 1);
			} else {
				// Older pages go to the top in order: reversed data [a, b, c] is inserted at 0, 1
				// and 2 with one insert notification each. beforeTime starts at 0, so the first
				// row of each page always shows its time.
				int i=0;
				for (WS_MsgHistory msg : data) {
					if (msg.time - beforeTime >= timeGapMs) {
						beforeTime = msg.time;
						msg.isShowTime = true;
					}
					messages.add(i, msg);
					sendInsertMsg(i);
					i++;
				}
			}
		}
	}


	private void refreshList() {
		uiHandler.sendEmptyMessage(MSG_REFRESHLIST);
	}

	private void sendInsertMsg(int i) {
		sendMessageWhat(i, MSG_INSERT);
	}

	private void sendRemoveMsg(int i) {
		sendMessageWhat(i, MSG_REMOVE);
	}

	/**
	 * Posting through uiHandler delivers the notifications in the order they were posted, each
	 * after its list change has already been made.
	 */
	private void sendMessageWhat(int i, int what) {
		Message msg = new Message();
		msg.arg1 = i;
		msg.what = what;
		uiHandler.sendMessage(msg);
	}

	/**
	 * Each later call posts another cancel, so the flag clears 800 after the earliest pending one.
	 */
	public void setScoll4Notify() {
		isScrolling = true;
		uiHandler.sendEmptyMessageDelayed(MSG_CANCEL_SCROLL, 800);
	}

	/**
	 * Created with no Looper argument, so it handles messages on the thread that builds the
	 * activity, the main thread.
	 */
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			HTChatLiveAback.this.dispatchMessage(msg);
		}
	};

	/**
	 * Time of the last message flagged to show its time; the first history page and pushed
	 * messages share it, so the gap rule runs across both.
	 */
	private long lastShownTime = 0;

	private void dispatchMessage(Message msg) {
		switch (msg.what) {
			case MSG_PING:
				if (chatClient != null) {
					chatClient.connect();
				}
				break;
			case MSG_REFRESHLIST:
				if (adapter != null) {
					setScoll4Notify();
					adapter.notifyDataSetChanged();
				}
				break;
			case MSG_SHOWKEYBOARD:
				showKeyboard();
				break;
			case MSG_CANCEL_SCROLL:
				isScrolling = false;
				break;
			// The list follows the new message only near its end. Example: 40 messages with
			// lastVisiblePos 36 gives 4 < 6 and scrolls; with lastVisiblePos 20 the view stays
			// put.
			case MSG_INSERT:
				if (adapter != null) {
					setScoll4Notify();
					int i = msg.arg1;
					adapter.notifyItemInserted(i);
					if (messages.size() - lastVisiblePos < 6) {
						recyclerview.smoothScrollToPosition(i);
					}
				}
				break;
			case MSG_INSERT2:
				if (adapter != null) {
					int curPos = msg.arg1;
					setScoll4Notify();
					adapter.notifyItemRangeChanged(0, curPos);
					if (recyclerview != null && messages.size() == curPos) {
						recyclerview.scrollToPosition(messages.size() - 1);
					}
				}
				break;
			case MSG_REMOVE:
				if (adapter != null) {
					setScoll4Notify();
					int i = msg.arg1;
					adapter.notifyItemMoved(i, i);
					adapter.notifyDataSetChanged();
				}
				break;
		}
	}

	@OnClick({R.id.btn_anal_fans, R.id.btn_send, R.id.recyclerview, R.id.choose_anal_msg, R.id.btn_change_user})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.btn_anal_fans:// 查看分析师及粉丝
				Bundle bundle1 = new Bundle();
				bundle1.putParcelableArrayList("WS_UserOnLine", onlineUsers);
				bundle1.putString("channel_id", channelId);
				bundle1.putString("real_name", realName);
				bundle1.putString("anal_image", analImage);
				bundle1.putString("unionId", unionId);
				bundle1.putString("userTypeVip", userTypeVip);
				bundle1.putString("userTypeAnal", userTypeAnan);
				NavigationHelper.openActivity(context, bundle1, HTChatAnalFansA.class);
				break;
			case R.id.btn_change_user:// 切换测试账号
				// Cycles through test accounts "test0" to "test9": the eleventh click finds 10,
				// resets it to 0 and uses "test0" again. The result comes back to success() or
				// error().
				if (changeUserClicks > 9) {
					changeUserClicks = 0;
				}
				progressVisible();
				ChatRequests.prepareChat(context, channelId, "test" + changeUserClicks, this);
				changeUserClicks++;
				break;
			case R.id.btn_send:// 发送消息
				if (NetworkUtils.isNetworkAvailable(context)) {
					String text = et_msg.getText().toString();
					if (!TextUtils.isEmpty(text)) {
						// An analyst sends type "1" when the second radio child is checked and "0"
						// otherwise. The input is cleared right after the send call, without
						// waiting for a reply.
						if (isAnalyst) {
							RadioButton radioButton = (RadioButton) rg_msg_send_type.getChildAt(1);
							String msgType = radioButton.isChecked() ? "1" : "0";
							sendTypedMsg(text, msgType);
						} else {
							sendTextMsg(text);
						}
						et_msg.setText("");
					}
				} else {
					MyApplication.setToast("请检查网络！");
				}
				break;
			case R.id.choose_anal_msg:// 进入分析师发言入口
				Bundle bundle2 = new Bundle();
				bundle2.putString("channel_id", channelId);
				bundle2.putString("real_name", realName);
				bundle2.putString("anal_image", analImage);
				bundle2.putString("unionId", unionId);
				bundle2.putString("userTypeVip", userTypeVip);
				bundle2.putString("userTypeAnal", userTypeAnan);
				NavigationHelper.openActivity(context, bundle2, HTChatAnalMsgA.class);
				break;
			case R.id.recyclerview://点击列表
				uiHandler.sendEmptyMessage(MSG_SHOWKEYBOARD);
				break;
		}
	}

	public void login4WS() {
		ChatRequests.verifyUser(context, unionId, userId, sessionToken, channelId, this);
	}

	/**
	 * Called after verifyUser or prepareChat; takes the role flags and room id from ChatSession,
	 * resets the cursor to the first page and posts the socket connect 200 later.
	 */
	@Override
	public void success() {
		userTypeVip = ChatSession.getInstance().vip;
		userTypeAnan = ChatSession.getInstance().anal;
		roomId = ChatSession.getInstance().sessionKey;

		isAnalyst = "1".equals(userTypeAnan);
		adapter.refreshConfig();

		rg_msg_send_type.setVisibility(isAnalyst ? View.VISIBLE : View.GONE);

		progressGone();
		lastMsgId = "0";
		onRefresh();
		uiHandler.sendEmptyMessageDelayed(MSG_PING, 200);
	}

	@Override
	public void error() {
		// The send-type selector is hidden, so a failed switch leaves the user with plain text
		// sending.
		rg_msg_send_type.setVisibility(View.GONE);

		progressGone();
	}

	private ChatRoomCallback listener = new ChatRoomCallback() {
		/**
		 * 接收到推送上来的消息
		 */
		@Override
		public void onMessageReceived(final WS_MsgHistory message) {
			if (context == null || messages == null) {
				return;
			}
			// Uses the same gap rule and the shared lastShownTime as the first history page.
			if (message.time - lastShownTime >= timeGapMs) {
				lastShownTime = message.time;
				message.isShowTime = true;
			}
			messages.add(message);
			// While paused, the list still changes, but the adapter is not notified. The insert is
			// handled at once, before any layout pass can see the longer list.
			if (isActivityResumed()) {
				uiHandler.handleMessage(uiHandler.obtainMessage(MSG_INSERT, adapter.getItemCount() - 1, 0));
			}
		}

		@Override
		public void onConnected() {
			//聊天室连接成功，加入房间
			if (context != null && chatClient != null) {
				chatClient.joinRoom(roomId);
			}
		}

		/**
		 * 服务器告知有消息被删除
		 */
		@Override
		public void onMessageDeleted(String id) {
			// Only the first row with the given id is removed; an unknown or empty id changes
			// nothing.
			if (context == null || messages == null) {
				return;
			}
			if (!TextUtils.isEmpty(id)) {
				final int size = messages.size();
				for (int i = 0; i < size; i++) {
					if (id.equals(messages.get(i).id)) {
						messages.remove(i);
						if (isActivityResumed()) {
							sendRemoveMsg(i);
						}
						return;
					}
				}
			}
		}

		/**
		 * 发消息完毕（暂不使用）
		 */
		@Override
		public void onSendDone() {
		}

		/**
		 * 消息发送成功
		 */
		@Override
		public void onMessageSent(String id) {
		}

		/**
		 * 有人进入聊天室
		 */
		@Override
		public void emitJoin(WS_UserOnLine userOnLine) {
			// 加入
			if (context == null) {
				return;
			}
			// Users are matched by nick, so a repeated join does not add a duplicate.
			if (onlineUsers != null) {
				boolean isTrue = true;
				for (WS_UserOnLine data : onlineUsers) {
					if (data.nick.equals(userOnLine.nick)) {
						isTrue = false;
						break;
					}
				}
				if (isTrue) {
					onlineUsers.add(userOnLine);
				}
				updateTitle();
			} else {
				onlineUsers = new ArrayList<>();
				onlineUsers.add(userOnLine);
			}
		}

		/**
		 * 登录成功，服务器告知在线人数
		 */
		@Override
		public void emitLogin(List<WS_UserOnLine> userOnInfo) {
			if (context == null) {
				return;
			}
			// The login event replaces the whole online list with the server's snapshot.
			if (onlineUsers == null) {
				onlineUsers = new ArrayList<>();
			} else if (onlineUsers.size() > 0) {
				onlineUsers.clear();
			}
			onlineUsers.addAll(userOnInfo);
			updateTitle();
		}

		/**
		 * 有人退出聊天室
		 */
		@Override
		public void emitLeave(String name1) {
			// 离开
			if (context == null || onlineUsers == null) {
				return;
			}
			// Removes only the first user whose nick matches and updates the title.
			if (!TextUtils.isEmpty(name1)) {
				for (int i = 0; i < onlineUsers.size(); i++) {
					if (name1.equals(onlineUsers.get(i).nick)) {
						onlineUsers.remove(i);
						updateTitle();
						return;
					}
				}
			}
		}

		/**
		 * 有人被踢出聊天室
		 */
		@Override
		public void emitKick() {
			// 被踢
			if (context == null) {
				return;
			}
			// A kick exits the chat and nulls context, so later socket events are ignored.
			releaseResources();
		}
	};

	private void sendTypedMsg(String msg, String type) {
		chatClient.sendMessageWithLevel(msg, type);
	}

	private void sendTextMsg(String msg) {
		chatClient.sendMessage(msg);
	}

	private void deleteMsg(String id) {
		chatClient.deleteMessage(id);
	}

	private boolean hasLoadedMessages() {
		return messages != null && messages.size() > 0;
	}

	public void onRefresh() {
		if (!hasMoreHistory) {
			loadHistory(lastMsgId);
		} else {
			MyApplication.setToast("已全部加载！");
		}
	}

	// 进度条可见
	public void progressVisible() {
		if (pb != null) {
			pb.setVisibility(View.VISIBLE);
		}
	}

	// 进度条消失
	public void progressGone() {
		if (pb != null) {
			pb.setVisibility(View.GONE);
		}
	}

	/**
	 * what codes for uiHandler, handled in dispatchMessage; they must stay distinct.
	 */
	public static final int MSG_REMOVE = 1014;// 移除某条历史消息

	public static final int MSG_INSERT = 1012;// 插入某条新消息
	public static final int MSG_REFRESHLIST = 1010;// 刷新整个消息列表
	public static final int MSG_INSERT2 = 1013;//刷新到指定
	public static final int MSG_SHOWKEYBOARD = 1100;//显示键盘
	public static final int MSG_CANCEL_SCROLL = 1103;//取消滚动标记
	public static final int MSG_PING = 291;//连接聊天服务

	/**
	 * Clears focus and composing text from et_msg, then requests the soft input and hides it from
	 * the decor window in the same call; imeManager is fetched once and reused.
	 */
	private void showKeyboard() {
		et_msg.clearFocus();
		et_msg.clearComposingText();
		if (imeManager == null) {
			imeManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		imeManager.showSoftInput(getWindow().getDecorView(), InputMethodManager.SHOW_FORCED);
		imeManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// The chat is exited before finishing, so no socket events reach a closing screen.
				releaseResources();
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Can run more than once, for example on back press and again in onDestroy; each run calls
	 * exit on the client.
	 */
	private void releaseResources() {
		if (chatClient != null) {
			chatClient.exit(userId);
		}
		this.context = null;
	}

	@Override
	public void onBackPressed() {
		releaseResources();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		releaseResources();
		super.onDestroy();
	}
}
