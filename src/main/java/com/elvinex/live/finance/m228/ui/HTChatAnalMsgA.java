/*
 * Shows the chat room's message history and loads it from the server page by page. onCreate reads
 * the channel and user details from the intent extras, builds the list and asks for the first page
 * with cursor "0". Later pages are requested when a scroll leaves the first item visible or when
 * the adapter's onStatus callback fires, and both paths go through onRefresh(). Each returned page
 * is reversed and flagged for time headers, then either replaces the list on the first load or is
 * inserted at its top, and the cursor moves to the id of the new top item.
 */
package com.elvinex.live.finance.m228.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.util.NetworkUtils;
import com.elvinex.live.finance.m122.bean.ListDataMsg;
import com.elvinex.live.finance.chat.adapter.MsgHistoryAdapter;
import com.elvinex.live.finance.m228.chat.ChatRequests;
import com.elvinex.live.finance.m228.data.WS_MsgHistory;
import com.elvinex.live.finance.chat.listener.StatusCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscriber;

public class HTChatAnalMsgA extends BaseACA {
  private Context context;

  @BindView(R.id.title)
  TextView title;
  @BindView(R.id.pb)
  ProgressBar pb;

  @BindView(R.id.recyclerview)
  RecyclerView recyclerview;
  private MsgHistoryAdapter adapter;

  private String channelId;
  private String realName;
  private String analImage;
  private String unionId;
  public String userTypeVip;
  public String userTypeAnal;

  private List<WS_MsgHistory> messages;
  /**
   * Cursor sent with each history request; "0" or empty marks the first load, which
   * checkTimeIsShow uses to choose between replacing the list and prepending to it.
   */
  private String lastMsgId = "0";
  /**
   * Set once a response's more value is larger than the number of items it returned; from then on
   * onRefresh only shows a toast.
   */
  private boolean noMoreData;
  /**
   * True while a history request is in flight, so that only one request uses the current cursor.
   */
  private boolean loading;
  private int firstVisiblePos = -1, lastVisiblePos = -1;//记录列表的可视第一项

  /**
   * 判断时间间隔
   */
  private final long minTimeGap = 60 * 5;
  /**
   * Time of the last message flagged with a time header in the current batch. It is reset to 0 at
   * the start of each batch, so a batch's first message is flagged whenever its time is at least
   * 300.
   */
  private long lastShownTime = 0;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.m228_chart_a);
    ButterKnife.bind(this);

    context = this;
    channelId = getIntent().getExtras().getString("channel_id");
    realName = getIntent().getExtras().getString("real_name");
    analImage = getIntent().getExtras().getString("anal_image");
    unionId = getIntent().getExtras().getString("unionId");
    userTypeVip = getIntent().getExtras().getString("userTypeVip");
    userTypeAnal = getIntent().getExtras().getString("userTypeAnal");
    title.setText(realName + "老师聊天室");

    setupList();
    lastMsgId = "0";
    onRefresh();
  }

  /**
   * Every load comes through here: the first page, a scroll to the top and the adapter's status
   * callback. loadMessages then ignores the call while offline or while a request is in flight.
   */
  public void onRefresh() {
    if (!noMoreData) {
      loadMessages(lastMsgId);
    } else {
      MyApplication.setToast("已全部加载！");
    }
  }

  public void progressVisible() {
    if (pb != null) {
      pb.setVisibility(View.VISIBLE);
    }
  }

  public void progressGone() {
    if (pb != null) {
      pb.setVisibility(View.GONE);
    }
  }

  private void setupList() {
    LinearLayoutManager layout = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    recyclerview.setLayoutManager(layout);
    messages = new ArrayList<>();
    adapter = new MsgHistoryAdapter(context, messages, new StatusCallback() {
      @Override public void onResult(int status, String reason) {

      }

      @Override public void onStatus(int status) {
        onRefresh();
      }

      @Override public void onStatusMessage(int status, String reason) {

      }
    });
    recyclerview.setAdapter(adapter);
    recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
      }

      @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
          LinearLayoutManager linearLayout = (LinearLayoutManager) layoutManager;
          firstVisiblePos = linearLayout.findFirstVisibleItemPosition();
          lastVisiblePos = linearLayout.findLastVisibleItemPosition();
          // 列表位于顶部时加载更早的消息
          if (hasMessages() && firstVisiblePos == 0) {
            onRefresh();
          }
        }
      }
    });
  }

  private void loadMessages(final String lastMsgId) {
    // Requests are skipped, not queued, when there is no network or one is already running, so
    // repeated scrolls to the top while waiting send no extra requests.
    if (NetworkUtils.isNetworkAvailable(context) && !loading) {
      loading = true;
      progressVisible();
      ChatRequests.fetchHistory(context, unionId, channelId, lastMsgId, userTypeVip,
          userTypeAnal, new Subscriber<ListDataMsg<WS_MsgHistory>>() {
            @Override public void onCompleted() {
              loading = false;
            }

            @Override public void onError(Throwable e) {
              loading = false;
              progressGone();
            }

            @Override public void onNext(ListDataMsg<WS_MsgHistory> data) {
              handleMessages(data);
            }

            public void handleMessages(ListDataMsg<WS_MsgHistory> data) {
              loading = false;
              progressGone();
              if (context == null || adapter == null) {
                return;
              }
              if (data != null) {
                // A page with fewer items than the server's more value marks the end. For example,
                // more = 20 with 12 items sets noMoreData and tells the adapter the history is
                // fully loaded.
                if (data.more > data.data.size()) {
                  noMoreData = true;
                  adapter.setFullyLoaded(noMoreData);
                }
                // Items are merged only for code 0; other codes still clear loading and hide the
                // progress bar.
                if (data.code == 0) {
                  checkTimeIsShow(data.data);
                }
              } else {
                MyApplication.setToast("未知错误！");
              }
            }
          });
    }
  }

  private boolean hasMessages() {
    return messages != null && messages.size() > 0;
  }

  public void checkTimeIsShow(List<WS_MsgHistory> recentList) {
    if (recentList != null && recentList.size() > 0) {
      if (messages == null) {
        messages = new ArrayList<>();
        adapter.setMessages(messages);
      }

      lastShownTime = 0;
      // Reversal puts the batch in the order it will have on screen. The cursor below is then
      // taken from the new first element, which was the last one the server returned.
      Collections.reverse(recentList);
      int size = recentList.size();

      if (TextUtils.isEmpty(lastMsgId) || "0".equals(lastMsgId)) {
        // 首次加载：替换全部消息并滚动到底部
        messages.clear();
        for (int idx = 0; idx < size; idx++) {
          long curTime = recentList.get(idx).time;
          // Worked example with times 1000, 1100 and 1400: 1000 − 0 ≥ 300 flags the first and sets
          // lastShownTime to 1000, 1100 − 1000 = 100 is not flagged, and 1400 − 1000 = 400 is
          // flagged.
          if (curTime - lastShownTime >= minTimeGap) {
            lastShownTime = curTime;
            recentList.get(idx).isShowTime = true;
          }
          messages.add(idx, recentList.get(idx));
        }
        refreshAdapter();
        recyclerview.scrollToPosition(adapter.getItemCount() - 1);
      } else {
        // 更早的消息插入到列表顶部
        for (int idx = 0; idx < size; idx++) {
          long curTime = recentList.get(idx).time;
          if (curTime - lastShownTime >= minTimeGap) {
            lastShownTime = curTime;
            recentList.get(idx).isShowTime = true;
          }

          // Adding at idx rather than at 0 keeps the batch's order: its items take positions
          // 0..size−1 ahead of the existing messages, and the adapter is told about each insertion
          // separately.
          messages.add(idx, recentList.get(idx));
          insertItem(idx);
        }
      }
      // Reached only for a non-empty batch, so an empty page leaves the cursor unchanged.
      lastMsgId = recentList.get(0).id;
    }
  }

  private void refreshAdapter() {
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }

  private void insertItem(int position) {
    if (adapter != null) {
      adapter.notifyItemInserted(position);
    }
  }

  @OnClick({ R.id.iv_back }) public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.iv_back:
        finish();
        break;
    }
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
  }
}
